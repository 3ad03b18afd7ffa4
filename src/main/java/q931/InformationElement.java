package q931;

/**
 * One information element of a Q.931 message with the codeset it belongs to. Indices count from
 * the element's first octet: 0 is the identifier octet, and for a variable length element 1 is the
 * length and 2 the first content octet.
 */
public class InformationElement {

    private short codeset = 0;
    private short[] data = null;

    public InformationElement(short codeset, short[] data) {
        this.codeset = codeset;
        this.data = data;
    }

    /**
     * A single octet element of type 1 (0x80 to 0xFF except 0xA0 to 0xAF) is identified by its
     * upper four bits; every other element by its whole first octet.
     */
    public short getIdentifier() {
        if (data[0] >= 0x80 && (data[0] & 0xF0) != 0xA0) {
            return (short) (data[0] & 0xF0);
        }
        return data[0];
    }

    public short getCodeset() {
        return codeset;
    }

    public boolean isSingleOctet() {
        return data[0] >= 0x80;
    }

    /**
     * Length of the contents, 0 for a single octet element.
     */
    public int getLength() {
        return data.length - (isSingleOctet() ? 1 : 2);
    }

    public short getDataAtIndex(int index) {
        return data[index];
    }

    /**
     * All octets of the element.
     */
    public short[] getData() {
        return data;
    }

}
