package h3kv8.trace.online;

import com.Call;
import com.Parameters;

import java.io.IOException;
import java.util.LinkedList;

import main.MainOnline;

import online.OnlineDefinitions;
import online.OnlineTraceLine;

/***************************************************************************************************************************/
/***************************************************************************************************************************/
/* OnlineConnection */

public class OnlineConnection extends MainOnline implements OnlineDefinitions
{
    /******************************************************************************************************/
    /* global variables */
    
    OnlineAnalyzer onlineAnalyzer = null;
        
    /******************************************************************************************************/
    // Constructor
    
    public OnlineConnection()
    {
        // The analyzer thread starts here, before any data is read.
        onlineAnalyzer = new OnlineAnalyzer();
    }
    /******************************************************************************************************/
    
    public void run()
    {
        OnlineTraceLine otl = null;
        try
        {
            int length = 0;
            // Values read but not yet taken as a packet. A packet of the longest length (4 + 65535
            // values) that is still incomplete and one more read fit into in.
            int pending = 0;
            byte[] input = new byte[2048];
            short[] in = new short[4 + 65535 + 2048];

            // Packets are taken from the stream whatever the reads: a packet split over several
            // reads waits for its rest, and every packet of one read is taken. While paused, read
            // data is discarded and not forwarded either.
            while ((length = read(input, 0, 2048)) != -1)
            {
                //baue trace paket zusammen
                //falls die verbindung pausiert ist, trace pakete nicht weiterleiten
                if (!Parameters.isOnlinePaused())
                {
                    // The bytes read are converted to values 0..255 behind the pending ones.
                    for (int i = 0; i < length; i++)
                    {
                        //for java positiv/negativ konversion
                        in[pending + i] = input[i];
                        if (in[pending + i] < 0)
                            in[pending + i] = (short)(in[pending + i] + 256);
                    }
                    pending += length;
                    //Onlineverbindung wird weiter komuniziert
                    if (isForwardedToXTracer() && isXTracerConnected())
                        sendToXTracer(input, length);
                        
                    // The signed bytes were already forwarded with the real length, so packets
                    // rejected by the check below still reach the forward target.
                    while (pending >= 4)
                    {
                        otl = new OnlineTraceLine(in);
                        //data that does not start with a header is dropped
                        if (!otl.isHeaderOK())
                            pending = 0;
                        //check if the packet fits into the received data, else wait for its rest
                        else if (otl.getLength() + 4 <= pending)
                        {
                            onlineAnalyzer.addTraceLine(otl);
                            pending -= otl.getLength() + 4;
                            System.arraycopy(in, otl.getLength() + 4, in, 0, pending);
                        }
                        else
                            break;
                    }
                }
                else
                    pending = 0;
            }

            //trace verbindung ist zuende
            closeConnection();
            //beende den analyzer
            onlineAnalyzer.setOnline(false);
            
            
        }
        catch (IOException e)
        {
            closeConnection();
            //beende den analyzer
            onlineAnalyzer.setOnline(false);
        }


        //Online Verbindung weiter kommunizieren
        if (isForwardedToXTracer() && isXTracerConnected())
        {
            closeXTracerConnection();
            joinXTracer();
        }

        // Waits until the analyzer loop has seen setOnline(false), so calls read afterwards
        // include its last pass.
        onlineAnalyzer.join();
    }
    /**********************************************************************************************************/

    public LinkedList<Call> getFinishedCalls()
    {
        return onlineAnalyzer.getFinishedCalls();
    }
    
    /**********************************************************************************************************/

    public LinkedList<Call> getAllCalls()
    {
        return onlineAnalyzer.getAllCalls();
    }
    /**********************************************************************************************************/
}
