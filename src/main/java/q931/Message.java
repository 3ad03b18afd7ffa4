package q931;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A decoded Q.931 message: its header and its information elements.
 */
public class Message {

    private MessageHeader messageHeader = null;
    private short[] ieArray = null;
    private ArrayList<InformationElement> ies = null;

    /**
     * @param messageHeader call reference and message type
     * @param ieArray       the octets that follow the message type
     * @param ies           the elements decoded from ieArray
     */
    public Message(MessageHeader messageHeader, short[] ieArray, ArrayList<InformationElement> ies) {
        this.messageHeader = messageHeader;
        this.ieArray = ieArray;
        this.ies = ies;
    }

    public MessageHeader getMessageHeader() {
        return messageHeader;
    }

    public int getNumberOfIEs() {
        return ies.size();
    }

    public InformationElement getIE(int index) {
        return ies.get(index);
    }

    public short[] getIEArray() {
        return ieArray;
    }

    /**
     * Two messages are equal when call reference, message type and elements are the same.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Message)) {
            return false;
        }
        MessageHeader otherHeader = ((Message) other).getMessageHeader();
        return messageHeader.getCRLength() == otherHeader.getCRLength() &&
               messageHeader.getCallReference() == otherHeader.getCallReference() &&
               messageHeader.getMessageType() == otherHeader.getMessageType() &&
               Arrays.equals(ieArray, ((Message) other).getIEArray());
    }

    public int hashCode() {
        return Arrays.hashCode(ieArray) * 31 + messageHeader.getCallReference();
    }

}
