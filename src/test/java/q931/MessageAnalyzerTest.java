/*
 * Checks how MessageAnalyzer splits octets into a Q.931 header and a list of elements; decode
 * expects result 0 for each message.
 */
package q931;

import static org.junit.Assert.*;

import org.junit.Test;

import q931.ies.CS0_CallingPartyNumber;

public class MessageAnalyzerTest {

    private static Message decode(int... octets) {
        short[] data = new short[octets.length];
        for (int i = 0; i < octets.length; i++) {
            data[i] = (short) octets[i];
        }
        MessageAnalyzer ma = new MessageAnalyzer(data);
        assertEquals(0, ma.getResult());
        return ma.getMessage();
    }

    @Test
    public void shiftsGiveLaterElementsTheirCodeset() {
        // non-locking shift to 5, two elements, locking shift to 6, one element
        Message message = decode(8, 2, 0x12, 0x34, 5, 0x9D, 0x6C, 1, 0x80, 0x70, 1, 0x80, 0x96, 0x70, 1, 0x80);

        assertEquals(0x1234, message.getMessageHeader().getCallReference());
        assertEquals(2, message.getMessageHeader().getCRLength());
        // Shift elements are listed too. The calling number at 1 gets codeset 5, the next element
        // is back at 0, and after the locking shift at 3 the last has 6. checkIE rejects the
        // calling number under codeset 5.
        int[] codesets = {0, 5, 0, 0, 6};
        for (int i = 0; i < codesets.length; i++) {
            assertEquals(codesets[i], message.getIE(i).getCodeset());
        }
        assertFalse(new CS0_CallingPartyNumber().checkIE(message.getIE(1)));
    }

    @Test
    public void callingNumberKeepsOnlyItsDigits() {
        // In 0xA1 the top bit is set, so octet 3a is absent, while 0x21 is followed by octet 3a
        // 0x83; both keep only the digits.
        Message message = decode(8, 1, 5, 5, 0x6C, 4, 0xA1, '1', '2', '3', 0x6C, 5, 0x21, 0x83, '4', '5', '6');
        CS0_CallingPartyNumber withoutOctet3a = new CS0_CallingPartyNumber();
        CS0_CallingPartyNumber withOctet3a = new CS0_CallingPartyNumber();

        assertTrue(withoutOctet3a.checkIE(message.getIE(0)));
        assertTrue(withOctet3a.checkIE(message.getIE(1)));
        assertEquals("123", withoutOctet3a.getDigitsString());
        assertEquals("456", withOctet3a.getDigitsString());
    }
}
