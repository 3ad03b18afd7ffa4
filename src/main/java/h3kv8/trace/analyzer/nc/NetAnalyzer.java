/*
 * Builds call records from network trace lines. startAnalysis passes on only SN_RAN and
 * NC_CPRM_WEG_IDLE events. An SN_RAN with state 0 opens a NetCall, and an NC_CPRM_WEG_IDLE line is
 * appended to the first active call with the same route number, which closes that call. The calls
 * list is shared between the analysis and the two readers: getCalls reports stored calls without
 * changing the list, while getFinishedCalls removes closed calls as it reports them, so it returns
 * each closed call at most once.
 */
package h3kv8.trace.analyzer.nc;

import com.Call;
import com.Parameters;

import h3kv8.trace.TraceDefinitions;
import h3kv8.trace.TraceLine;
import h3kv8.trace.analyzer.Analyzer;

import java.util.ArrayList;
import java.util.LinkedList;

public class NetAnalyzer extends Analyzer implements NetDefinitions
{
    private static final short ids[] = {TraceDefinitions.TRACE_ID_CPN, TraceDefinitions.TRACE_ID_CPP_CP_RM}; //0x0050 und 0x0059 als IDs für NC
    private static final short groups[] = {TraceDefinitions.DEBUG_SHORT_TRC, TraceDefinitions.DEBUG_SHORT_ONL_TRC}; //Gruppen für NC

    private ArrayList<NetCall> calls = new ArrayList<NetCall>(); //für jeden Anruf existiert ein NetCall-Objekt

    public NetAnalyzer() {
        super(groups, ids);
    }

    public void startAnalysis(TraceLine tl) {
        switch(tl.getShortTrace().getEvent())
        {
            case NC_CPRM_WEG_IDLE:
            case SN_RAN:
            {
                NetTraceLine activeNetTL = new NetTraceLine(tl);
                manageCalls(activeNetTL);
                break;
            }
            // Every other event is ignored, so no other trace line ever reaches a NetCall.
            default:
        }
    }

    private void manageCalls(NetTraceLine activeNetTL) {
        // Only state 0 opens a call; an SN_RAN in any other state is dropped. A new NetCall is
        // created even if an active call with the same route number already exists.
        if (activeNetTL.getSt().getEvent() == SN_RAN && activeNetTL.getSt().getState() == 0) {  //Neuer Anruf wird aufgebaut
            NetCall newCall = new NetCall(activeNetTL);
            // A call whose destination IE is missing or fails checkIE keeps 0xFFFF and is still
            // stored here; getCalls and getFinishedCalls decide whether it is reported.
            if (newCall.getIntDestination() != 0xFFFD) //Telefonnis zum installieren des Telefons (Auslieferung) nicht übernehmen
                calls.add(newCall);
        } else if (activeNetTL.getSt().getEvent() == NC_CPRM_WEG_IDLE) {
            NetCall activeCall = getActiveCallForMessage(activeNetTL);
            // An NC_CPRM_WEG_IDLE with no matching active call is discarded.
            if(activeCall != null)
                activeCall.addMessage(activeNetTL);
        }
    }

    /**
     * Scans in insertion order and skips closed calls, so a reused route number reaches an open
     * call. If two open calls share a route number, the older one gets the message.
     */
    private NetCall getActiveCallForMessage(NetTraceLine activeNetTL) {
        NetCall activeCall = null;
        for(int i = 0; i < calls.size(); i++)
        {
            if (calls.get(i).isActive()) {
                activeCall = calls.get(i);
                if (activeCall.getWegNr() == activeNetTL.getWegNr())
                    return activeCall;
            }
        }
        return null;
    }

    public LinkedList<Call> getCalls() {
        // Returns null, not an empty list, when no calls are stored, so callers must check for
        // null. getFinishedCalls never returns null.
        LinkedList <Call> printableCalls = null;
        NetCall activeCall = null;
        if(calls.size() > 0)
        {
            printableCalls = new LinkedList <Call>();
            for(int i = 0; i < calls.size(); i++)
            {
                activeCall = calls.get(i);
                // A task number left at 0xFFFF is skipped whenever it exceeds
                // Parameters.getMaxTLNPort().
                if(activeCall.getIntDestination() <= Parameters.getMaxTLNPort() && activeCall.getIntOriginator() <= Parameters.getMaxTLNPort()) { //Tasknummern(TLN) prüfen
                    int numOfMessages = activeCall.getNumOfMessages();
                    if(numOfMessages > 0) //gibt es überhaupt Nachrichten in diesem Aufruf?
                    {
                        long startTime = activeCall.getMessage(0).getSt().getTime(); // Zeitpunkt der ersten Message
                        // Example: a call with messages at times 100 and 250 reports end 0 while
                        // still open and 250 once closed.
                        long endTime = 0; //Zeitpunkt für die letzte Nachricht, 0 wenn Anruf nicht beendet ist
                        if (!activeCall.isActive())
                            endTime = activeCall.getMessage(numOfMessages - 1).getSt().getTime();
                        printableCalls.add(new Call(startTime, endTime, activeCall.getDirection(), activeCall.getOriginator(), activeCall.getDestination()));
                    }
                }
            }
            return printableCalls;
        }
        return printableCalls;
    }

    public LinkedList<Call> getFinishedCalls() {
        LinkedList <Call> printableCalls = new LinkedList <Call>();
        NetCall activeCall = null;
        if(calls.size() > 0)
        {
            for(int i = 0; i < calls.size(); i++)
            {
                if(!calls.get(i).isActive())
                {
                    // The decrement makes the loop re-examine slot i, which now holds the next
                    // call. Example: for [A closed, B closed], A is removed at i=0, i becomes -1
                    // and then 0, and B is checked. Closed calls are removed even when the filter
                    // below skips them.
                    activeCall = calls.remove(i--);
                    if(activeCall.getIntDestination() <= Parameters.getMaxTLNPort() && activeCall.getIntOriginator() <= Parameters.getMaxTLNPort()) { //Tasknummern(TLN) prüfen
                        int numOfMessages = activeCall.getNumOfMessages();
                        if(numOfMessages > 0) //gibt es überhaupt Nachrichten in diesem Aufruf?
                        {
                            long startTime = activeCall.getMessage(0).getSt().getTime(); // Zeitpunkt der ersten Message
                            long endTime = activeCall.getMessage(numOfMessages-1).getSt().getTime(); // Zeitpunkt der letzten Message
                            printableCalls.add(new Call(startTime, endTime, activeCall.getDirection(), activeCall.getOriginator(), activeCall.getDestination()));
                        }
                    }
                }
            }
            return printableCalls;
        }
        return printableCalls;
    }
}
