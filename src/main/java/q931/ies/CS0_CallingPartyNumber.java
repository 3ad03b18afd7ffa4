package q931.ies;

import q931.InformationElement;
import q931.Q931Definitions;

/**
 * Calling party number of codeset 0: octet 3 holds type of number and numbering plan; when its
 * bit 8 is 0, octet 3a (presentation and screening) follows. The remaining octets are IA5 digits.
 */
public class CS0_CallingPartyNumber implements Q931Definitions {

    private String digits = "";

    public boolean checkIE(InformationElement ie) {
        if (ie.isSingleOctet() || ie.getIdentifier() != Q931_CGPNR || ie.getCodeset() != 0 ||
            ie.getLength() < 1) {
            return false;
        }
        int firstDigit = 3;
        if ((ie.getDataAtIndex(2) & 0x80) == 0) {
            // octet 3a follows
            if (ie.getLength() < 2) {
                return false;
            }
            firstDigit = 4;
        }
        StringBuilder result = new StringBuilder();
        for (int i = firstDigit; i < ie.getLength() + 2; i++) {
            result.append((char) (ie.getDataAtIndex(i) & 0x7F));
        }
        digits = result.toString();
        return true;
    }

    public String getDigitsString() {
        return digits;
    }

}
