/*
 * Checks how NetAnalyzer opens a call from an SN_RAN line and ends it with an NC_CPRM_WEG_IDLE
 * line on the same path number. In the SN_RAN payload, the sending task follows 0x29 and the
 * receiving task follows 0x2A, each behind a length octet.
 */
package h3kv8.trace.analyzer.nc;

import static h3kv8.TraceData.*;
import static org.junit.Assert.*;

import com.Call;

import java.util.LinkedList;

import org.junit.Test;

public class NetAnalyzerTest implements NetDefinitions {

    private NetAnalyzer analyzer = new NetAnalyzer();

    private void open(long time, int pathNr, int... payload) {
        analyzer.startAnalysis(traceLine(shortTrace(time, SN_RAN, 0, 0x50, 0, ncData(pathNr, payload))));
    }

    private void idle(long time, int pathNr) {
        analyzer.startAnalysis(traceLine(shortTrace(time, NC_CPRM_WEG_IDLE, 0, 0x59, 3, ncData(pathNr))));
    }

    @Test
    public void idleOnOtherPathLeavesCallOpen() {
        open(100, 7, 0x29, 2, 0, 42, 0x2A, 2, 0, 43);
        idle(200, 8);

        assertEquals("[start 100, end 0, Internal, from Task: 00042 to Task: 00043]",
                     analyzer.getCalls().toString());
    }

    @Test
    public void receiverFFFDIsNotTaken() {
        open(100, 7, 0x29, 2, 0, 42, 0x2A, 2, 0xFF, 0xFD);

        assertNull(analyzer.getCalls());
    }

    @Test
    public void finishedCallsAreHandedOutOnce() {
        open(100, 7, 0x29, 2, 0, 42, 0x2A, 2, 0, 43);
        // Task octets 1, 0 read as 256 and 1, 1 as 257, printed with five digits.
        open(110, 8, 0x29, 2, 1, 0, 0x2A, 2, 1, 1);
        idle(200, 7);

        LinkedList<Call> finished = analyzer.getFinishedCalls();
        assertEquals("[start 100, end 200, Internal, from Task: 00042 to Task: 00043]", finished.toString());
        // A second call returns nothing, while the call on path 8 stays open.
        assertTrue(analyzer.getFinishedCalls().isEmpty());
        assertEquals("[start 110, end 0, Internal, from Task: 00256 to Task: 00257]",
                     analyzer.getCalls().toString());
    }

    @Test
    public void senderRunningPastPayloadIsNotListed() {
        // The second element claims 3 octets where only 2 remain.
        open(100, 7, 0x2A, 2, 0, 43, 0x29, 3, 0, 42);
        idle(200, 7);

        assertTrue(analyzer.getCalls().isEmpty());
    }
}
