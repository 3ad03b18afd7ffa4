package q931;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Decodes one Q.931 message: protocol discriminator, call reference length and value, message
 * type, then the information elements.
 */
public class MessageAnalyzer implements Q931Definitions {

    private static final int RESULT_OK = 0;
    // wrong protocol discriminator, or the message ends inside the header
    private static final int RESULT_HEADER_ERROR = 1;
    // the message ends inside an information element
    private static final int RESULT_IE_ERROR = 2;

    private int result = RESULT_OK;
    private Message message = null;

    public MessageAnalyzer(short[] data) {
        if (data.length < 3 || data[0] != Q931_PROTOCOL_DISCRIMINATOR) {
            result = RESULT_HEADER_ERROR;
            return;
        }
        // the low 4 bits give the length of the call reference
        short crLength = (short) (data[1] & 0x0F);
        int typeIndex = 2 + crLength;
        if (typeIndex >= data.length) {
            result = RESULT_HEADER_ERROR;
            return;
        }
        int callReference = 0;
        for (int i = 2; i < typeIndex; i++) {
            callReference = callReference * 256 + data[i];
        }
        short[] ieArray = Arrays.copyOfRange(data, typeIndex + 1, data.length);
        ArrayList<InformationElement> ies = analyzeIEs(ieArray);
        if (ies == null) {
            result = RESULT_IE_ERROR;
            return;
        }
        message = new Message(new MessageHeader(crLength, callReference, data[typeIndex]),
                              ieArray, ies);
    }

    /**
     * Splits the octets after the message type into elements. An octet with bit 8 set is a single
     * octet element, where 0x90 to 0x97 lock the codeset (low 3 bits) for the elements that follow
     * and 0x98 to 0x9F shift it for the next element only. Any other octet is an identifier
     * followed by a length and that many contents.
     *
     * @return the elements, or null when the octets end inside an element
     */
    public static ArrayList<InformationElement> analyzeIEs(short[] ieArray) {
        ArrayList<InformationElement> ies = new ArrayList<InformationElement>();
        short lockedCodeset = 0;
        short codeset = 0;
        int index = 0;

        while (index < ieArray.length) {
            short octet = ieArray[index];
            int end = index + 1;
            if (octet < 0x80) {
                if (end >= ieArray.length || end + 1 + ieArray[end] > ieArray.length) {
                    return null;
                }
                end += 1 + ieArray[end];
            }
            ies.add(new InformationElement(codeset, Arrays.copyOfRange(ieArray, index, end)));
            codeset = lockedCodeset;
            if ((octet & 0xF0) == 0x90) {
                codeset = (short) (octet & 0x07);
                if ((octet & 0x08) == 0) {
                    lockedCodeset = codeset;
                }
            }
            index = end;
        }
        return ies;
    }

    public int getResult() {
        return result;
    }

    /**
     * Null when the message could not be decoded.
     */
    public Message getMessage() {
        return message;
    }

    /**
     * True when the message has the given type, or is a segmented message whose segmented message
     * element names that type.
     */
    public static boolean checkMessageTypeFast(Message message, short type) {
        if (message.getMessageHeader().getMessageType() == type) {
            return true;
        }
        if (message.getMessageHeader().getMessageType() != Q931_SEGMENT) {
            return false;
        }
        InformationElement segmented = findSegmentedMessageIE(message);
        return segmented != null && (segmented.getDataAtIndex(3) & 0x7F) == type;
    }

    /**
     * True when the segmented message element says that no segments remain.
     */
    public static boolean isLastSegmentFast(Message message) {
        InformationElement segmented = findSegmentedMessageIE(message);
        return segmented != null && (segmented.getDataAtIndex(2) & 0x7F) == 0;
    }

    /**
     * A segmented message element holds the first segment bit with the number of segments
     * remaining, then the type of the segmented message.
     */
    static boolean isSegmentedMessageIE(InformationElement ie) {
        return !ie.isSingleOctet() && ie.getIdentifier() == Q931_SEGMENTED_MESSAGE &&
               ie.getCodeset() == 0 && ie.getLength() >= 2;
    }

    private static InformationElement findSegmentedMessageIE(Message message) {
        for (int i = 0; i < message.getNumberOfIEs(); i++) {
            if (isSegmentedMessageIE(message.getIE(i))) {
                return message.getIE(i);
            }
        }
        return null;
    }

}
