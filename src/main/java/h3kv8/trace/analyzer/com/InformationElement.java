package h3kv8.trace.analyzer.com;

/**
 * One information element of an NC payload: identifier, length and that many content bytes.
 * Indices count from the element's first byte, so 0 is the identifier, 1 the length and 2 the
 * first content byte.
 */
public class InformationElement {

    private short[] data = null;

    public InformationElement(short[] data) {
        this.data = data;
    }

    public short getIdentifier() {
        return data[0];
    }

    /**
     * Returns -1 for an index past the end of the element.
     */
    public short getDataAtIndex(int index) {
        if (index < data.length) {
            return data[index];
        }
        return -1;
    }
}
