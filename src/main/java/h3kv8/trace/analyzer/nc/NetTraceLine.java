/*
 * Decodes a network trace line's payload. The application code (bytes 10–11), route number (12–13)
 * and data length (16–17) are read as two-byte values, byte 14 is read on its own, and the data
 * block from byte 18 onward is parsed into information elements by InformationElementAnalyzer.
 */
package h3kv8.trace.analyzer.nc;

import h3kv8.trace.ShortTrace;
import h3kv8.trace.TraceLine;
import h3kv8.trace.analyzer.com.InformationElement;
import h3kv8.trace.analyzer.com.InformationElementAnalyzer;

import java.util.ArrayList;

public class NetTraceLine implements NetDefinitions {
    private ShortTrace st = null; //Shorttrace Informationen
    private int ac = 0; // 2 Byte - Applikationscode
    private int wegNr = 0; // laufende Wegenummer
    private short lcn = 0;
    private int dataLength = 0;
    private ArrayList <InformationElement> ies = null;

    public NetTraceLine(TraceLine tl) {
        st = tl.getShortTrace();
        // Each two-byte field is high byte times 256 plus low byte; for example, bytes 0x12 and
        // 0x34 give 0x1234 = 4660.
        ac = tl.getDataAtIndex(10)*256;
        ac = ac + tl.getDataAtIndex(11);
        wegNr = tl.getDataAtIndex(12)*256;
        wegNr = wegNr + tl.getDataAtIndex(13);
        lcn = tl.getDataAtIndex(14);
        dataLength = tl.getDataAtIndex(16)*256;
        dataLength = dataLength + tl.getDataAtIndex(17);
        findIEs(tl);
    }

    private void findIEs(TraceLine tl) {
        short data[] = null;
        // With a data length of 0, ies stays null, and getIE then returns null.
        if(dataLength > 0) {
            data = new short[dataLength];
            for(int i = 0; i < dataLength; i++) {
                data[i] = tl.getDataAtIndex(18+i);
            }
            ies = InformationElementAnalyzer.analyzeIEs(data);
        }
    }

    public ShortTrace getSt() {
        return st;
    }

    public int getAc() {
        return ac;
    }

    public int getWegNr() {
        return wegNr;
    }

    public short getLcn() {
        return lcn;
    }

    public ArrayList <InformationElement> getIEs() {
        return ies;
    }

    public InformationElement getIE(int index) {
        if(ies != null && ies.size() > index) {
            return ies.get(index);
        }
        return null;
    }

    /**
     * This dereferences ies, so callers must first check getIEs() for null, as NetCall does.
     */
    public int getNumberOfIEs() {
        return ies.size();
    }
}
