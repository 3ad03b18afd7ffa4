package q931.ies;

import q931.InformationElement;
import q931.Q931Definitions;

/**
 * Called party number of codeset 0: octet 3 holds type of number and numbering plan, the
 * remaining octets are IA5 digits.
 */
public class CS0_CalledPartyNumber implements Q931Definitions {

    private String digits = "";

    public boolean checkIE(InformationElement ie) {
        if (ie.isSingleOctet() || ie.getIdentifier() != Q931_CDPNR || ie.getCodeset() != 0 ||
            ie.getLength() < 1) {
            return false;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 3; i < ie.getLength() + 2; i++) {
            result.append((char) (ie.getDataAtIndex(i) & 0x7F));
        }
        digits = result.toString();
        return true;
    }

    public String getDigitsString() {
        return digits;
    }

}
