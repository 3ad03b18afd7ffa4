package q931;

/**
 * Call reference and message type of a Q.931 message.
 */
public class MessageHeader {

    private short crLength = 0;
    private int callReference = 0;
    private short messageType = 0;

    /**
     * @param crLength      length of the call reference in octets, 0 for the dummy reference
     * @param callReference call reference value with its flag bit, high byte first
     * @param messageType   message type
     */
    public MessageHeader(short crLength, int callReference, short messageType) {
        this.crLength = crLength;
        this.callReference = callReference;
        this.messageType = messageType;
    }

    public short getCRLength() {
        return crLength;
    }

    public int getCallReference() {
        return callReference;
    }

    public short getMessageType() {
        return messageType;
    }

}
