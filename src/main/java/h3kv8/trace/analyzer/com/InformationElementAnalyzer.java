package h3kv8.trace.analyzer.com;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Splits a payload into information elements.
 */
public class InformationElementAnalyzer {

    /**
     * Each element is an identifier byte, a length byte and that many content bytes. Reading stops
     * at the end of the data, and an element whose length runs past the end is not taken.
     */
    public static ArrayList<InformationElement> analyzeIEs(short[] data) {
        ArrayList<InformationElement> ies = new ArrayList<InformationElement>();
        int index = 0;

        while (index + 1 < data.length) {
            int end = index + 2 + data[index + 1];
            if (end > data.length) {
                break;
            }
            ies.add(new InformationElement(Arrays.copyOfRange(data, index, end)));
            index = end;
        }
        return ies;
    }
}
