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
            byte[] input = new byte[2048];
            short[] in = new short[2048];

            // Each read is handled as one packet, so a packet longer than the bytes of one read
            // fails the size check below and is dropped. While paused, read data is discarded and
            // not forwarded either.
            while ((length = read(input, 0, 2048)) != -1)
            {
                //baue trace paket zusammen
                //falls die verbindung pausiert ist, trace pakete nicht weiterleiten
                if (!Parameters.isOnlinePaused())
                {
                    // The whole buffer is converted to values 0..255, including bytes beyond
                    // length left over from earlier reads.
                    for (int i = 0; i < 2048; i++)
                    {
                        //for java positiv/negativ konversion
                        in[i] = input[i];
                        if (in[i] < 0)
                            in[i] = (short)(in[i] + 256);
                    }
                    //Onlineverbindung wird weiter komuniziert
                    if (isForwardedToXTracer() && isXTracerConnected())
                        sendToXTracer(input, length);
                        
                    // The signed bytes were already forwarded with the real length, so packets
                    // rejected by the check below still reach the forward target.
                    otl = new OnlineTraceLine(in);
                    //check if headercheck was successful and the packet fits into the received data
                    if (otl.isHeaderOK() && otl.getLength() >= 0 && otl.getLength() + 4 <= length)
                    {
                        onlineAnalyzer.addTraceLine(new OnlineTraceLine(in));
                    }
                }
            }

            //trace verbindung ist zuende
            closeConnection();
            //beende den analyzer
            onlineAnalyzer.setOnline(false);
            
            
        }
        catch (IOException e)
        {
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
