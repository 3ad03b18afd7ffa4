package h3kv8.trace.analyzer.l3s;

import java.util.ArrayList;

import q931.Message;
import q931.Q931Definitions;
import q931.ies.CS0_CalledPartyNumber;
import q931.ies.CS0_CallingPartyNumber;

/**
 * Collects the Q.931 messages of one call on one slot and port. The call is keyed by the call
 * reference of its first message and tracks the numbers and release state.
 */
public class L3SLayer2DataCall implements Q931Definitions {
    
    private ArrayList<L3SLayer2DataTraceLine> messages = null;
    private boolean active = false;
    private boolean released = false;
    private boolean callProcessed = false;
    private boolean isIncoming = false;
    private int callReference = 0;
    private String originator = "";
    private String destination = "";
    private int slot = 0;
    private int port = 0;

    /**
     * The line must carry a decoded Q.931 message, otherwise getMessageHeader throws a
     * NullPointerException.
     */
    public L3SLayer2DataCall(L3SLayer2DataTraceLine message) {
        messages = new ArrayList<L3SLayer2DataTraceLine>();
        
        callReference = message.getQ931Message().getMessageHeader().
                        getCallReference();
        isIncoming = message.isIncoming();
        active = true;
        slot = message.getSlotNumber();
        port = message.getPortNumber();
        
        messages.add(message);
        // Both numbers start from this first message. The destination can grow later through
        // Q931_INF messages or addDigitsToDestination.
        originator += findOriginator(message.getQ931Message());
        destination += findDestination(message.getQ931Message());
    }
    
    /**
     * Once the call is released, only release and release complete messages are still stored, and
     * any further message ends the call. A release complete ends the call at once.
     */
    public void addMessage(L3SLayer2DataTraceLine message) {
        
        Message q931Message = message.getQ931Message();
        short messType = q931Message.getMessageHeader().getMessageType();
        boolean isRelease = (messType == Q931_REL);
        boolean isReleaseComplete = (messType == Q931_REL_COMP);
        
        // after a release only further release messages are accepted
        if (released) {
            active = false;
            if (isRelease || isReleaseComplete) {
                messages.add(message);
            }
        } else {
            if (isRelease || isReleaseComplete) {
                // A plain release only marks the call. It stays active so the matching release
                // complete can still be attached.
                released = true;
            }
            if (isReleaseComplete) {
                active = false;
            }

            messages.add(message);
            
            // call processed has only an effect if the messages have different origins,
            // from other side these messages are ignored
            if (isIncoming != message.isIncoming() && !callProcessed) {
                if (messType == Q931_ALERT || messType == Q931_CALL_PROC
                                           || messType == Q931_CONN) {
                    callProcessed = true;
                }
            // if overlap dialling is used, complement the destination number
            // from the following messages
            } else if (isIncoming == message.isIncoming() && !callProcessed) {
                // Digits are appended only until the far side has sent Q931_ALERT, Q931_CALL_PROC
                // or Q931_CONN.
                if (messType == Q931_INF) {
                    destination += findDestination(q931Message);
                }
            }
        }
    }
    
    /**
     * Search in the message for the originating number. It uses only
     * the first occurence of the IE Calling party Number for the result.
     *
     * @param q931Message   Q.931 message
     * @return              originating number string
     */
    private String findOriginator(Message q931Message) {
        // Returns an empty string when no codeset 0 calling number IE exists. If the first one
        // fails checkIE, no later IE is tried.
        String result = "";
        int i = 0;
        
        while (i < q931Message.getNumberOfIEs()) {
            if (q931Message.getIE(i).getIdentifier() == Q931_CGPNR &&
                q931Message.getIE(i).getCodeset() == 0) {
                CS0_CallingPartyNumber cgpnr = new CS0_CallingPartyNumber();
                if (cgpnr.checkIE(q931Message.getIE(i))) {
                    result = cgpnr.getDigitsString();
                }
                break;
            }
            i++;
        }
        return result;
    }
    
    /**
     * Search in the message for the destination number.
     *
     * @param q931Message   Q.931 message
     * @return              destination number string
     */
    private String findDestination(Message q931Message) {
        // Only the first codeset 0 called number IE counts. If it fails checkIE, the result is
        // empty and no later IE is tried.
        String result = "";
        int i = 0;
        
        while (i < q931Message.getNumberOfIEs()) {
            if (q931Message.getIE(i).getIdentifier() == Q931_CDPNR &&
                q931Message.getIE(i).getCodeset() == 0) {
                CS0_CalledPartyNumber cdpnr = new CS0_CalledPartyNumber();
                if (cdpnr.checkIE(q931Message.getIE(i))) {
                    result = cdpnr.getDigitsString();
                }
                break;
            }
            i++;
        }
        return result;
    }
    
    /**
     * This makes only sense for incoming calls (overlap dialling).
     * The digits are added to the already acquired originator number.
     * Q.931 digits IE has to be resolved before this method can be used!
     *
     * @param digits    the digits to add to the originator string
     */
    public void addDigitsToOriginator(String digits) {
        originator += digits;
    }
    
    /**
     * This makes only sense for outgoing calls (overlap dialling).
     * The digits are added to the already acquired destination number.
     * Q.931 digits IE has to be resolved before this method can be used!
     *
     * @param digits    the digits to add to the destination string
     */
    public void addDigitsToDestination(String digits) {
        destination += digits;
    }
    
    public L3SLayer2DataTraceLine getMessage(int index) {
        return messages.get(index);
    }
    
    public int getNumOfMessages() {
        return messages.size();
    }
    
    public boolean isActive() {
        return active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    public boolean isReleased() {
        return released;
    }
    
    public boolean isCallProcessed() {
        return callProcessed;
    }
    
    public boolean isIncoming() {
        return isIncoming;
    }
    
    public int getCallReference() {
        return callReference;
    }
    
    public String getOriginator() {
        return originator;
    }
    
    public String getDestination() {
        return destination;
    }

    public int getSlot() {
        return slot;
    }
    
    public int getPort() {
        return port;
    }

}
