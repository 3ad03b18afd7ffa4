package q931;

import java.util.ArrayList;

/**
 * Collects the segments of one segmented message and rebuilds the whole message: the header with
 * the type named by the segmented message element, then the elements of all segments without
 * their segmented message elements.
 */
public class Segment implements Q931Definitions {

    private MessageHeader header = null;
    private short messageType = 0;
    private ArrayList<short[]> elements = new ArrayList<short[]>();

    /**
     * @param header  header of the first segment
     * @param ieArray elements of the first segment, from a decoded message
     */
    public Segment(MessageHeader header, short[] ieArray) {
        this.header = header;
        this.messageType = header.getMessageType();
        appendData(ieArray);
    }

    /**
     * @param ieArray elements of the next segment, from a decoded message
     */
    public void appendData(short[] ieArray) {
        ArrayList<InformationElement> ies = MessageAnalyzer.analyzeIEs(ieArray);
        for (int i = 0; i < ies.size(); i++) {
            if (MessageAnalyzer.isSegmentedMessageIE(ies.get(i))) {
                messageType = (short) (ies.get(i).getDataAtIndex(3) & 0x7F);
            } else {
                elements.add(ies.get(i).getData());
            }
        }
    }

    public short[] convertToDataArray() {
        int crLength = header.getCRLength();
        int length = 3 + crLength;
        for (int i = 0; i < elements.size(); i++) {
            length += elements.get(i).length;
        }
        short[] data = new short[length];
        data[0] = Q931_PROTOCOL_DISCRIMINATOR;
        data[1] = (short) crLength;
        // call reference, high byte first
        for (int i = 0; i < crLength; i++) {
            data[2 + i] = (short) ((header.getCallReference() >> (8 * (crLength - 1 - i))) & 0xFF);
        }
        data[2 + crLength] = messageType;
        int index = 3 + crLength;
        for (int i = 0; i < elements.size(); i++) {
            System.arraycopy(elements.get(i), 0, data, index, elements.get(i).length);
            index += elements.get(i).length;
        }
        return data;
    }

}
