/*
 * Runs OnlineConnection against loopback sockets that play the PBX and XTracer. Each test connects
 * it to a fresh PBX server socket, and runSession runs the connection on its own thread while the
 * test writes packets. Packets start with 2, a type character and a little-endian length. 'N'
 * packets carry trace records that become calls, and 'K' packets carry an acknowledge that ends up
 * in Parameters. Parameters is static, so the acknowledge is cleared before each test and the
 * pause flag is reset after it.
 */
package h3kv8.trace.online;

import static h3kv8.TraceData.*;
import static org.junit.Assert.*;

import com.Parameters;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OnlineConnectionTest
{
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

    private OnlineConnection connection = new OnlineConnection();
    private ServerSocket pbxServer = null;
    private ServerSocket xTracerServer = null;
    private Socket pbx = null;
    private Socket xTracer = null;

    @Before
    public void connect() throws Exception
    {
        Parameters.saveOnlineAcknowledge(null);
        // Port 0 lets the system pick a free port. The connect completes through the backlog of 1,
        // so accept afterwards returns the connection's socket without a second thread.
        pbxServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        connection.connect(LOOPBACK, pbxServer.getLocalPort());
        pbx = pbxServer.accept();
    }

    @After
    public void close() throws Exception
    {
        Parameters.setOnlinePaused(false);
        pbxServer.close();
        if (xTracerServer != null)
            xTracerServer.close();
    }

    private void connectXTracer() throws Exception
    {
        xTracerServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        connection.connectXTracer(LOOPBACK, xTracerServer.getLocalPort());
        xTracer = xTracerServer.accept();
    }

    private static byte[] packet(int type, int length, List<short[]> records, int... values)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {2, (byte) type, (byte) length, (byte) (length >> 8)});
        for (short[] record : records)
            for (short value : record)
                out.write(value);
        for (int value : values)
            out.write(value);
        return out.toByteArray();
    }

    // The PBX sends each packet on its own, then closes the connection.
    private void runSession(byte[]... packets) throws Exception
    {
        // The pauses keep packets in separate writes and give the connection time to take what
        // came before closing the PBX socket ends its stream; join waits at most 5 seconds.
        Thread t = new Thread(connection);
        t.start();
        for (byte[] packet : packets)
        {
            pbx.getOutputStream().write(packet);
            Thread.sleep(100);
        }
        Thread.sleep(400);
        pbx.close();
        t.join(5000);
    }

    @Test
    public void tracePacketYieldsFinishedCall() throws Exception
    {
        List<short[]> records = new ArrayList<short[]>();
        records.addAll(shortTrace(100, 0xE201, 0, 0x50, 0, ncData(7, 0x29, 2, 0, 42, 0x2A, 2, 0, 43)));
        // end of the call as a 17-value 0xF9 frame with one long record
        List<short[]> idle = shortTrace(200, 0xCC06, 0, 0x59, 3, ncData(7));
        // The end is sent as a 17-value record whose value 4 becomes group 0xF9 and value 16 a
        // count of one long record, so the length is 3 * 48 + 17 = 161.
        records.add(Arrays.copyOf(idle.get(0), 17));
        records.get(2)[4] = 0xF9;
        records.get(2)[16] = 1;
        records.add(idle.get(1));

        runSession(packet('N', 3 * 48 + 17, records));

        assertEquals("[start 100, end 200, Internal, from Task: 00042 to Task: 00043]",
                     connection.getFinishedCalls().toString());
    }

    @Test
    public void packetsAreTakenFromTheStreamWhateverTheReads() throws Exception
    {
        byte[] trace = packet('N', 2 * 48, shortTrace(100, 0xE201, 0, 0x50, 0, ncData(7, 0x29, 2, 0, 42, 0x2A, 2, 0, 43)));
        byte[] acknowledge = packet('K', 3, List.of(), 1, 2, 3);
        // one read holds the trace packet and the start of the acknowledge, the next its rest
        byte[] first = Arrays.copyOf(trace, trace.length + 2);
        System.arraycopy(acknowledge, 0, first, trace.length, 2);
        runSession(first, Arrays.copyOfRange(acknowledge, 2, acknowledge.length));

        assertEquals(1, connection.getAllCalls().size());
        assertArrayEquals(acknowledge, Parameters.getOnlineAcknowledge());
    }

    @Test
    public void packetsQueuedWhileTheAnalyzerDrainsAreAllAnalyzed() throws Exception
    {
        // the PBX sends while the analyzer drains what came before
        byte[][] writes = new byte[20][];
        // Each write packs 2000 trace packets of 100 bytes with time and path number i, so 20
        // writes open 40000 calls.
        for (int w = 0; w < writes.length; w++)
        {
            ByteArrayOutputStream packets = new ByteArrayOutputStream();
            for (int i = 0; i < 2000; i++)
                packets.writeBytes(packet('N', 2 * 48, shortTrace(i, 0xE201, 0, 0x50, 0, ncData(i, 0x29, 2, 0, 42, 0x2A, 2, 0, 43))));
            writes[w] = packets.toByteArray();
        }
        runSession(writes);

        assertEquals(40000, connection.getAllCalls().size());
    }

    @Test
    public void onlyWellFormedAcknowledgeIsKept() throws Exception
    {
        // Only the first packet is kept: the second starts with 3 instead of 2, and the third
        // claims 2 values but the PBX closes after 1.
        byte[] acknowledge = packet('K', 3, List.of(), 1, 2, 0xFF);
        byte[] wrongHeader = packet('K', 1, List.of(), 9);
        wrongHeader[0] = 3;
        // the last packet claims more values than it holds
        runSession(acknowledge, wrongHeader, packet('K', 2, List.of(), 9));

        assertArrayEquals(acknowledge, Parameters.getOnlineAcknowledge());
    }

    @Test
    public void pausedPacketsAreDroppedAndNotForwarded() throws Exception
    {
        connectXTracer();
        Parameters.setOnlinePaused(true);
        runSession(packet('K', 1, List.of(), 9));

        assertNull(Parameters.getOnlineAcknowledge());
        // readAllBytes returns only once the connection closes its XTracer socket, so an empty
        // result means nothing was forwarded.
        assertEquals(0, xTracer.getInputStream().readAllBytes().length);
    }

    @Test
    public void xTracerGetsPacketsAndReachesPBX() throws Exception
    {
        connectXTracer();
        // These bytes must reach the PBX before runSession starts the connection thread. The
        // timeout turns a missing relay into a failure instead of a hang.
        xTracer.getOutputStream().write(new byte[] {5, 6, 7});
        byte[] received = new byte[3];
        pbx.setSoTimeout(5000);
        assertEquals(3, pbx.getInputStream().read(received));
        byte[] acknowledge = packet('K', 1, List.of(), 9);
        runSession(acknowledge);

        assertArrayEquals(new byte[] {5, 6, 7}, received);
        assertArrayEquals(acknowledge, xTracer.getInputStream().readAllBytes());
    }
}
