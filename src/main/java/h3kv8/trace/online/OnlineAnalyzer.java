/*
 * Runs a worker thread that turns packets queued by another thread into trace lines for a
 * ScenarioAnalyzer. Every 200 ms the worker drains the synchronized queue. Type 78 packets carry
 * trace data, type 75 packets are stored as acknowledges through Parameters, and type 68 ends the
 * loop. Data packets are cut into raw lines, with short online lines widened to full length. The
 * raw lines are then grouped: a short trace announces how many long traces follow, and their data
 * is joined into one TraceLine. The grouping state is kept in fields, so a group split over
 * packets continues with the next packet.
 */
package h3kv8.trace.online;

import com.Call;
import com.Parameters;
import com.Tracer;

import h3kv8.ScenarioAnalyzer;
import h3kv8.trace.RawTraceLine;
import h3kv8.trace.ShortTrace;
import h3kv8.trace.TraceDefinitions;
import h3kv8.trace.TraceLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import online.OnlineTraceLine;

/***************************************************************************************************************************/
/***************************************************************************************************************************/
/* OnlineAnalyzer */
public class OnlineAnalyzer implements Runnable, TraceDefinitions
{
    /**********************************************************************************************************/
    /* global variables */
    // filled by the connection's thread and drained by the worker thread
    private List<OnlineTraceLine> lines = Collections.synchronizedList(new ArrayList<OnlineTraceLine>());

    /**
     * Written through setOnline by other threads and read by the worker loop; volatile makes the
     * change visible to the worker.
     */
    private volatile boolean isOnline = false;
    private Thread t = null;
    private ScenarioAnalyzer sa = null;

    /**
     * Short trace of a group whose long traces are still being collected, kept across packets.
     */
    private ShortTrace st = null;
    /**
     * Long traces announced by that short trace; nonzero means a group is still open.
     */
    private int numOfLongTraces = 0;
    /**
     * Joined long-trace data, RAW_TRACE_LINE_DATA_LENGTH values per long trace.
     */
    private short[] data = null;

    /**
     * Next write position in data.
     */
    private int index = 0;
    /**
     * Long traces collected so far for the open group.
     */
    private int j = 0;

    /**********************************************************************************************************/
    /* constructor*/

    public OnlineAnalyzer()
    {
        // Set before the thread starts so that run enters its loop.
        isOnline = true;
        sa = new ScenarioAnalyzer();
        t = new Thread(this);
        t.start();
    }

    /**********************************************************************************************************/

    public void run()
    {
        while (isOnline)
        {
            try
            {
                // Polls every 200 ms; an interrupt only cuts the sleep short, and the loop goes on
                // while isOnline holds.
                Thread.sleep(200);
                analyze();
            }
            catch (InterruptedException e){ }
        }
    }

    /**********************************************************************************************************/

    public void join()
    {
        try
        {
            // Blocks until run leaves its loop after setOnline(false) or a type 68 packet; an
            // interrupt ends the wait silently.
            t.join();
        }
        catch (InterruptedException e){}

    }

    /**********************************************************************************************************/

    public LinkedList<Call> getFinishedCalls()
    {
        return sa.getOnlineFinishedCalls();
    }
    /**********************************************************************************************************/

    public LinkedList<Call> getAllCalls()
    {
        return sa.getAllCalls();
    }
    /**********************************************************************************************************/

    public void setOnline(boolean isOnline)
    {
        this.isOnline = isOnline;
    }
    /**********************************************************************************************************/

    public void addTraceLine(OnlineTraceLine otl)
    {
        lines.add(otl);
    }
    /**********************************************************************************************************/

    private void saveOnlineAcknowledge(OnlineTraceLine otl)
    {
        int index = 0;
        // Four header bytes come before the data: header id, message type, then the length low
        // byte and high byte.
        byte[] message = new byte[otl.getLength() + 4];


        message[index++] = (byte)otl.getHeaderID();
        message[index++] = (byte)otl.getMessageType();

        // For a length of 300 this gives a low byte of 44 and a high byte of 1.
        short lengthLow = (short)(otl.getLength() & 0xFF);
        short lengthHigh = (short)((otl.getLength() >> 8) & 0xFF);

        // byte conversion für java
        if (lengthLow >= 128)
            lengthLow = (short)(lengthLow - 256);

        // Values from 128 to 255 are mapped to -128 to -1, so 200 becomes -56, matching Java's
        // signed byte.
        if (lengthHigh >= 128)
            lengthHigh = (short)(lengthHigh - 256);

        message[index++] = (byte)lengthLow;
        message[index++] = (byte)lengthHigh;

        short data = 0;

        for (int i = 0; i < otl.getLength(); i++)
        {
            data = otl.getDataAtIndex(i);

            // byte conversion für java
            if (data >= 128)
                data = (short)(data - 256);

            message[index++] = (byte)data;
        }
        Parameters.saveOnlineAcknowledge(message);

    }
    /**********************************************************************************************************/

    private void analyze()
    {
        ArrayList<RawTraceLine> rtls = null;
        ArrayList<TraceLine> tls = null;
        OnlineTraceLine otl = null;


        // Only this thread removes entries, so an entry counted by size() is still there for
        // remove(0); the oldest packet is handled first.
        while (lines.size() > 0)
        {
            otl = lines.remove(0);

            switch (otl.getMessageType())
            {
                /********************************************************************************************/
                case 78:
                {
                    // Data packets with no data are skipped.
                    if (otl.getLength() > 0)
                    {
                        rtls = createRawTraceLines(otl);
                        tls = createTraceLines(rtls);
                        rtls = null;
                        sa.onlineAnalysis(tls);
                        tls = null;
                    }
                    break;
                }
                /********************************************************************************************/
                case 75:
                {
                    saveOnlineAcknowledge(otl);
                    break;
                }
                /********************************************************************************************/
                case 68:
                {
                    // Only the outer loop in run stops; the packets still queued are still drained
                    // in this call.
                    isOnline = false;
                    break;
                }
                /********************************************************************************************/
				default:
                {
                    // Unknown types are only printed.
                    System.out.println("MessageType =" + otl.getMessageType());
                    break;
                }
                /********************************************************************************************/
            }
        }
    }
    /**********************************************************************************************************/

    private ArrayList<RawTraceLine> createRawTraceLines(OnlineTraceLine otl)
    {
        ArrayList<RawTraceLine> result = new ArrayList<RawTraceLine>();
        short[] data = null;
        int length = otl.getLength();
        // i also serves as the step: after a copy loop it holds the number of values consumed.
        int i = 0;


        // Each raw line holds its group at offset 4, so the condition makes sure that value exists
        // before reading it.
        for (int index = 0; index + 4 < length; index += i)
        {
            switch (otl.getDataAtIndex(index + 4))
            {
                // A short online line takes 17 values: 15 header and data values are copied to
                // slots 0 to 14, and the last two go to slots 46 and 47. The slots in between stay
                // zero, and index moves on by 17.
                case DEBUG_SHORT_ONL_TRC:
                {
                    // shortened line: 15 header/data values plus two trailing values
                    if (index + 17 > length)
                        return result;
                    data = new short[RAW_TRACE_LINE_LENGTH];
                    for (i = 0; i < 15; i++)
                    {
                        data[i] = otl.getDataAtIndex(index + i);
                    }
                    // The line is relabelled, so later steps treat it as an ordinary short trace.
                    data[4] = DEBUG_SHORT_TRC;
                    data[46] = otl.getDataAtIndex(index + i++);
                    data[47] = otl.getDataAtIndex(index + i++);

                    result.add(new RawTraceLine(data));
                    break;
                }
                default:
                {
                    // An incomplete line at the end of the packet is dropped, and the lines
                    // finished so far are returned.
                    if (index + RAW_TRACE_LINE_LENGTH > length)
                        return result;
                    data = new short[RAW_TRACE_LINE_LENGTH];
                    for (i = 0; i < RAW_TRACE_LINE_LENGTH; i++)
                    {
                        data[i] = otl.getDataAtIndex(index + i);
                    }
                    result.add(new RawTraceLine(data));
                    break;
                }
            }
        }
        return result;
    }
    /**********************************************************************************************************/

    private ArrayList<TraceLine> createTraceLines(ArrayList<RawTraceLine> rtlList)
    {
        ArrayList<TraceLine> result = new ArrayList<TraceLine>();
        int i = 0;
        int k = 0;
        int size = rtlList.size();
        RawTraceLine activeRTL = null;
        ShortTrace st = null;

        for (i = 0; i < size; i++)
        {
            activeRTL = rtlList.get(i);

            // A group left open by an earlier packet is continued with the long traces at the
            // start of this list.
            if (numOfLongTraces != 0)
            {
                if (activeRTL.getGroup() == DEBUG_LONG_TRC)
                {
                    // Takes consecutive long lines until the announced count is reached or the
                    // list ends.
                    for (; j < numOfLongTraces && i < size && rtlList.get(i).getGroup() == DEBUG_LONG_TRC; i++)
                    {
                        activeRTL = rtlList.get(i);

                        for (k = 0; k < RAW_TRACE_LINE_DATA_LENGTH; k++)
                        {
                            data[index++] = activeRTL.getDataAtIndex(k);
                        }
                        j++;
                    }
                    // The inner loop has stepped past the last line it consumed; this step back
                    // makes the outer increment land on the next unread line.
                    i--;
                    // The group is emitted only when complete; otherwise its state stays open for
                    // the next packet.
                    if (j == numOfLongTraces)
                    {
                        result.add(new TraceLine(this.st, data));
                        numOfLongTraces = 0;
                        data = null;
                        index = 0;
                        j = 0;
                    }
                }
                else
                {
                    Tracer.appendOutput("OnlineAnalyzer: Long trace line missing!\n");
                    numOfLongTraces = 0;
                    data = null;
                    index = 0;
                    j = 0;
                    // Steps back so that the non-long line is processed again, now with no group
                    // open.
                    i--;
                }
            }
            else
            {
                //if short trace line with long trace line following
                if (activeRTL.getGroup() == DEBUG_SHORT_TRC)
                {
                    this.st = new ShortTrace(activeRTL);
                    // Number of long traces announced in this short trace at
                    // STRC_NUM_OF_LTRC_INDEX.
                    numOfLongTraces = activeRTL.getDataAtIndex(STRC_NUM_OF_LTRC_INDEX);
                    j = 0;

                    if (numOfLongTraces > 0)
                    {
                        //create data
                        data = new short[RAW_TRACE_LINE_DATA_LENGTH * numOfLongTraces];
                        // Collection starts with the line after the short trace.
                        i++;
                        index = 0;
                        j = 0;

                        // When the list ends first, j stays below the count and the fields carry
                        // the group into the next packet.
                        for (; j < numOfLongTraces && i < size; i++)
                        {
                            activeRTL = rtlList.get(i);
                            if (activeRTL.getGroup() == DEBUG_LONG_TRC)
                            {
                                for (k = 0; k < RAW_TRACE_LINE_DATA_LENGTH; k++)
                                {
                                    data[index++] = activeRTL.getDataAtIndex(k);
                                }
                                j++;
                            }
                            else
                            {
                                Tracer.appendOutput("ScenarioAnalyzer: Long trace line missing!\n");
                                // The break leaves i on the non-long line; after the step back
                                // below, the outer loop visits it again while the group is still
                                // open.
                                break;
                            }
                        }
                        // Undoes the extra increment so that the outer loop continues right after
                        // the last line consumed.
                        i--;
                    }
                    //save trace line
                    if (j == numOfLongTraces)
                    {
                        // A short trace that announces zero long traces also arrives here, with j
                        // and the count both 0 and data null.
                        result.add(new TraceLine(this.st, data));
                        numOfLongTraces = 0;
                        data = null;
                        index = 0;
                        j = 0;
                    }
                }
                else
                {
                    //if only long trace line exists without a corresponding short trace
                    if (activeRTL.getGroup() == DEBUG_LONG_TRC)
                    {
                        // The stray long line is reported and skipped.
                        Tracer.appendOutput("OnlineAnalyzer: Long trace without previous short trace!\n");
                    }
                    else
                    {
                        //short trace line without long trace line following
                        st = new ShortTrace(activeRTL);
                        // The local st is used, so the field for an open group is left alone; data
                        // is null here because no group is open.
                        result.add(new TraceLine(st, data));
                    }
                }
            }
        }
        return result;
    }
    /**********************************************************************************************************/
}
