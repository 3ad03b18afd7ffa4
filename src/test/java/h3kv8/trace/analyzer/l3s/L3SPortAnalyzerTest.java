/*
 * Checks how L3SPortAnalyzer turns the Q.931 messages of L3S trace lines into calls. Most tests
 * feed lines straight to one analyzer through send, and one test runs a whole session through a
 * trace file read by ScenarioAnalyzer. The expected text shows that DL_DAT_RQ messages open
 * outgoing calls, DL_DAT_IN messages open incoming ones, and an open call shows end 0.
 */
package h3kv8.trace.analyzer.l3s;

import static h3kv8.TraceData.*;
import static org.junit.Assert.*;

import h3kv8.ScenarioAnalyzer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class L3SPortAnalyzerTest implements L3SDefinitions {

    // Setup with calling number 4711 (octet 3a present) and called number 0815, call reference 5
    static final int[] SETUP = {8, 1, 5, 5, 0x6C, 6, 0x21, 0x83, '4', '7', '1', '1',
                                0x70, 5, 0x81, '0', '8', '1', '5'};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private L3SPortAnalyzer analyzer = new L3SPortAnalyzer();

    /**
     * l3sData puts the message at offset 30 of the long data, behind fixed port 0x0102, id 0x15
     * and state 0.
     */
    private List<short[]> line(long time, int event, int... message) {
        return shortTrace(time, event, 0x0102, 0x15, 0, l3sData(message));
    }

    private void send(long time, int event, int... message) {
        analyzer.startAnalysis(traceLine(line(time, event, message)));
    }

    @Test
    public void outgoingCallOfTraceFileIsListed() throws Exception {
        // The call starts with the SETUP at 100 and takes its end from the last message at 150;
        // reference octet 0x85 is call reference 5 with the flag bit that marks the far side's
        // messages.
        List<short[]> records = new ArrayList<short[]>();
        records.addAll(line(100, DL_DAT_RQ, SETUP));
        records.addAll(line(110, DL_DAT_IN, 8, 1, 0x85, 0x02));
        records.addAll(line(120, DL_DAT_IN, 8, 1, 0x85, 0x01));
        records.addAll(line(130, DL_DAT_IN, 8, 1, 0x85, 0x07));
        records.addAll(line(140, DL_DAT_RQ, 8, 1, 0x05, 0x4D));
        records.addAll(line(150, DL_DAT_IN, 8, 1, 0x85, 0x5A));
        ScenarioAnalyzer sa = new ScenarioAnalyzer();
        sa.startScenarioAnalysis(writeTraceFile(folder.newFile(), records).getPath());

        assertEquals("[start 100, end 150, Outgoing, from 4711 to 0815]", sa.getPrintableCalls().toString());
    }

    @Test
    public void incomingSetupMakesIncomingCall() {
        send(100, DL_DAT_IN, SETUP);

        assertEquals("[start 100, end 0, Incoming, from 4711 to 0815]", analyzer.getCalls().toString());
    }

    @Test
    public void informationAddsDigitsUntilFarSideAnswers() {
        // The SETUP holds only the called digits "08" and no calling number, so the calling number
        // prints empty. The INFORMATION at 110 adds "15", but the "9" sent after the far side's
        // reply at 120 is not added.
        send(100, DL_DAT_RQ, 8, 1, 5, 5, 0x70, 3, 0x81, '0', '8');
        send(110, DL_DAT_RQ, 8, 1, 5, 0x7B, 0x70, 3, 0x81, '1', '5');
        send(120, DL_DAT_IN, 8, 1, 0x85, 0x01);
        send(130, DL_DAT_RQ, 8, 1, 5, 0x7B, 0x70, 2, 0x81, '9');

        assertEquals("[start 100, end 0, Outgoing, from  to 0815]", analyzer.getCalls().toString());
    }

    @Test
    public void segmentedSetupMakesOneCall() {
        // No call exists after the first segment; the call takes the second segment's time 110,
        // with numbers from both segments.
        send(100, DL_DAT_RQ, 8, 1, 5, 0x60, 0, 2, 0x81, 5, 0x6C, 6, 0x21, 0x83, '4', '7', '1', '1');
        assertNull(analyzer.getCalls());
        send(110, DL_DAT_RQ, 8, 1, 5, 0x60, 0, 2, 0x00, 5, 0x70, 5, 0x81, '0', '8', '1', '5');

        assertEquals("[start 110, end 0, Outgoing, from 4711 to 0815]", analyzer.getCalls().toString());
    }

    @Test
    public void repeatedSetupMakesNoSecondCall() {
        send(100, DL_DAT_RQ, SETUP);
        send(101, DL_DAT_RQ, SETUP);

        assertEquals(1, analyzer.getCalls().size());
    }

    @Test
    public void messageCutOffInsideElementIsDropped() {
        // The called number claims 9 octets where only 3 follow.
        send(100, DL_DAT_RQ, 8, 1, 5, 5, 0x70, 9, 0x81, '0', '8');

        assertNull(analyzer.getCalls());
    }
}
