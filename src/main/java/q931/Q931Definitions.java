/*
 * Q.931 values the decoder compares against: the first octet of every message, the message types
 * held in the header and the codeset 0 element identifiers.
 */
package q931;

/**
 * Values of the Q.931 message format.
 */
public interface Q931Definitions {

    public static final short Q931_PROTOCOL_DISCRIMINATOR = 0x08;

    // message types
    public static final short Q931_ALERT = 0x01;
    public static final short Q931_CALL_PROC = 0x02;
    public static final short Q931_CONN = 0x07;
    public static final short Q931_REL = 0x4D;
    public static final short Q931_REL_COMP = 0x5A;
    public static final short Q931_INF = 0x7B;
    /**
     * A message of this type carries another message type in its segmented message element.
     */
    public static final short Q931_SEGMENT = 0x60;

    // information element identifiers (codeset 0)
    public static final short Q931_SEGMENTED_MESSAGE = 0x00;
    public static final short Q931_CGPNR = 0x6C;
    public static final short Q931_CDPNR = 0x70;

}
