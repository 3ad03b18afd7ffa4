package h3kv8.trace.analyzer.l3s;

import com.Call;
import com.Tracer;

import h3kv8.trace.TraceDefinitions;
import h3kv8.trace.TraceLine;
import h3kv8.trace.analyzer.Analyzer;

import java.util.ArrayList;
import java.util.LinkedList;

import q931.Message;
import q931.MessageAnalyzer;
import q931.Q931Definitions;
import q931.Segment;

/**
 * Groups L3S layer-2 data trace lines into calls by slot, port and Q.931 call reference, and hands
 * out Call summaries.
 */
public class L3SPortAnalyzer extends Analyzer
                             implements L3SDefinitions, Q931Definitions {

    private static final short ids[] = new short[] {TraceDefinitions.TRACE_ID_L3_S_PORT};
    private static final short groups[] = new short[] {TraceDefinitions.DEBUG_SHORT_TRC,
                                                       TraceDefinitions.DEBUG_SHORT_ONL_TRC};
    private ArrayList<L3SLayer2DataCall> calls = new ArrayList<L3SLayer2DataCall>();
    /**
     * Only one segmented message is rebuilt at a time, across all ports and calls. Every outgoing
     * segment is appended to it until the last segment arrives.
     */
    private Segment segment = null;

    public L3SPortAnalyzer() {
        super(groups, ids);
    }
    
    /**
     * Only the four layer-2 data events are analysed. Every other event is ignored.
     */
    public void startAnalysis(TraceLine tl) {
        switch (tl.getShortTrace().getEvent()) {
            case DL_DAT_IN:
            case DL_UDAT_IN:
            case DL_DAT_RQ:
            case DL_UDAT_RQ:
                L3SLayer2DataTraceLine activeL2DataTL =
                        new L3SLayer2DataTraceLine(tl);

                // now this message can be added to one of the
                // existing calls or a new call can be created

                manageCalls(activeL2DataTL);
                break;

            default:
                break;
        }
    }

    /**
     * Returns null, not an empty list, when no call has been recorded yet. Calls stay in the list,
     * and still active calls get an end time of 0.
     */
    public LinkedList<Call> getCalls() {
        LinkedList<Call> printableCalls = null;
        L3SLayer2DataCall activeCall = null;

        if (calls.size() > 0) {
            printableCalls = new LinkedList<Call>();
            for (int i = 0; i < calls.size(); i++) {
                activeCall = calls.get(i);
                int numOfMessages = activeCall.getNumOfMessages();
                if (numOfMessages > 0) {
                    long startTime = activeCall.getMessage(0).getSt().getTime();
                    long endTime = 0;
                    
                    // the end time is only set for calls that are finished
                    if (!activeCall.isActive()) {
                        endTime = activeCall.getMessage(numOfMessages -1).getSt().
                                  getTime();
                    }

                    printableCalls.add(new Call(startTime, endTime, (activeCall.isIncoming() ?
                                       "Incoming" : "Outgoing"),
                                       activeCall.getOriginator(),
                                       activeCall.getDestination()));
                }
            }
            return printableCalls;
        }
        return printableCalls;
    }

    /**
     * Removes finished calls from the list and returns their summaries. The list is always
     * returned and is empty when no call is finished. Active calls stay for later rounds.
     */
    public LinkedList<Call> getFinishedCalls() {
        LinkedList<Call> printableCalls = new LinkedList<Call>();
        L3SLayer2DataCall activeCall = null;

        if (calls.size() > 0) {
            for (int i = 0; i < calls.size(); i++) {
                if (!calls.get(i).isActive()) {
                    // call is not active, can be printed
                    activeCall = calls.remove(i--);
                    int numOfMessages = activeCall.getNumOfMessages();
                    if (numOfMessages > 0) {
                        long startTime = activeCall.getMessage(0).getSt().getTime();
                        long endTime = activeCall.getMessage(numOfMessages -1).getSt().
                                  getTime();

                        printableCalls.add(new Call(startTime, endTime, (activeCall.isIncoming() ?
                                           "Incoming" : "Outgoing"),
                                           activeCall.getOriginator(),
                                           activeCall.getDestination()));
                    }
                }
            }

            return printableCalls;
        }
        return printableCalls;
    }

    /**
     * Setup messages start new calls, and all other messages join an existing active call. Lines
     * without a decoded Q.931 message are dropped.
     */
    private void manageCalls(L3SLayer2DataTraceLine activeL2DataTL) {
        Message q931Message = activeL2DataTL.getQ931Message();
        // trace lines without a valid Q.931 message cannot be assigned
        if (q931Message == null) {
            return;
        }
        // 5 is the Setup message type
        if (MessageAnalyzer.checkMessageTypeFast(q931Message, (short) 5)) {
            // get message type to check if message is Setup
            // message is Setup, it cannot be added to an existing call

            boolean segmentedSetup = (q931Message.getMessageHeader().
                    getMessageType() == Q931_SEGMENT);

            // If it is an incoming message (DL_DAT_IN, DL_UDAT_IN)
            // and the segmented Setup is used, ignore this message.
            
            // If the Setup is segmented, store each segment. If the segments
            // for the Setup have been received fully (last segment bit), create the call.

            if (segmentedSetup && activeL2DataTL.isIncoming()) {
                // Incoming segments are dropped and leave any pending segment untouched.
                return;
            } else if (segmentedSetup) {
                if (segment != null) {
                    // Later segments add only their IE data. The header kept is the one from the
                    // first segment.
                    segment.appendData(q931Message.getIEArray());
                    if (MessageAnalyzer.isLastSegmentFast(q931Message)) {
                        // The joined bytes are decoded again. If decoding fails, the setup is
                        // lost, but the buffer is still cleared.
                        MessageAnalyzer ma = new MessageAnalyzer(segment.convertToDataArray());
                        if (ma.getResult() == 0) {
                            activeL2DataTL.setQ931Message(ma.getMessage());
                            // The new call takes its reference and numbers from the rebuilt
                            // message, not from the last segment.
                            calls.add(new L3SLayer2DataCall(activeL2DataTL));
                        }
                        segment = null;
                    }
                } else {
                    // The first segment only opens the buffer. No call is created until the last
                    // segment is in.
                    segment = new Segment(q931Message.getMessageHeader(),
                                          q931Message.getIEArray());
                }
            } else if (!checkSameCall(activeL2DataTL)) {

                // create a new call for this setup message unless it repeats
                // the first message of the last active call
                calls.add(new L3SLayer2DataCall(activeL2DataTL));
            }
        } else {
                // the message type is not Setup, the message has to be assigned to an
                // existing call if the calls exist
            if (calls.size() > 0) {
                // Reached only when at least one call exists. Otherwise the message is dropped,
                // because no call could own it.
                boolean segmentedMessage = (q931Message.getMessageHeader().
                        getMessageType() == Q931_SEGMENT);

                // incoming segmented messages are ignored
                if (segmentedMessage && activeL2DataTL.isIncoming()) {
                    return;
                } else if (segmentedMessage) {
                    if (segment != null) {
                        segment.appendData(q931Message.getIEArray());
                        if (MessageAnalyzer.isLastSegmentFast(q931Message)) {
                            MessageAnalyzer ma = new MessageAnalyzer(segment.convertToDataArray());
                            if (ma.getResult() == 0) {
                                activeL2DataTL.setQ931Message(ma.getMessage());
                                // The rebuilt message, not the final segment, decides which call
                                // receives the line.
                                L3SLayer2DataCall activeCall = getActiveCallForMessage(activeL2DataTL);
                                if (activeCall != null) {
                                    activeCall.addMessage(activeL2DataTL);
                                }
                            }
                            segment = null;
                        }
                    } else {
                        // The first segment only opens the buffer. The call is looked up once the
                        // last segment is in.
                        segment = new Segment(q931Message.getMessageHeader(),
                                              q931Message.getIEArray());
                    }
                }

                // if message is not segmented, it can be related to a
                // call immediately
                else {
                    L3SLayer2DataCall activeCall = getActiveCallForMessage(activeL2DataTL);
                    if (activeCall != null) {
                        activeCall.addMessage(activeL2DataTL);
                    }
                }
            }
        }
    }

    /**
     * Checks if the q931Message equals the first message of the last
     * call, provided that call is still active and comes from the same
     * slot and port.
     */

    private boolean checkSameCall(L3SLayer2DataTraceLine activeL2DataTL) {
        // Only the most recent call is compared, so a repeated Setup is caught only if no other
        // call was created in between.
        boolean result = false;

        // check if there are previous messages available and if
        // the last call is still active
        if (calls.size() > 0 && calls.get(calls.size() -1).isActive()) {
            // still active, get the previous trace line
            L3SLayer2DataTraceLine previousTraceLine =
                    calls.get(calls.size() -1).getMessage(0);

            // check if the calls come from the same port
            if (previousTraceLine.getSlotNumber() == activeL2DataTL.getSlotNumber() &&
                previousTraceLine.getPortNumber() == activeL2DataTL.getPortNumber()) {
                    Message activeMessage = previousTraceLine.getQ931Message();
                    if (activeMessage.equals(activeL2DataTL.getQ931Message())) {
                        // same message, do not create a new call from this one
                        result = true;
                    }
                }
        }
        return result;
    }

    /**
     * Returns the first active call on the same slot and port whose call reference matches, or
     * null. Messages in the call's direction must match exactly. Messages in the opposite
     * direction must equal the call reference with the mascCallReference bit set, so call 0x05
     * with a 1-byte reference matches 0x85.
     */
    private L3SLayer2DataCall getActiveCallForMessage(L3SLayer2DataTraceLine activeL2DataTL) {
        L3SLayer2DataCall activeCall = null;
        boolean callFound = false;

        if (activeL2DataTL.getQ931Message() == null) {
            Tracer.appendOutput("L3SPortAnalyzer: No Q.931 message in data trace line!\n");
            return null;
        }

        short crLength = activeL2DataTL.getQ931Message().getMessageHeader().
                         getCRLength();

        int messageCallReference = activeL2DataTL.getQ931Message().getMessageHeader().
                                   getCallReference();

        short messageType = activeL2DataTL.getQ931Message().getMessageHeader().
                                   getMessageType();

        // The search goes on after a released call is closed, so a later active call with the same
        // reference can still take the message.
        for (int i = 0; i < calls.size(); i++) {
            // Reset for each call so that a match on an earlier call never carries over.
            callFound = false;
            if (calls.get(i).isActive()) {
                // call is still active, compare the call reference and message type
                activeCall = calls.get(i);

                if (activeCall.getSlot() == activeL2DataTL.getSlotNumber() &&
                    activeCall.getPort() == activeL2DataTL.getPortNumber()) {
                    // call from the same port, compare the call reference
                    if (activeCall.isIncoming()) {
                        if (activeL2DataTL.isIncoming()) {
                            // the ongoing message is incoming
                            if (activeCall.getCallReference() == messageCallReference) {
                                // call reference matches
                                callFound = true;
                            }
                        } else if ((activeCall.getCallReference() | mascCallReference(crLength)) == 
                                    messageCallReference) {
                            // call reference matches with MASC
                            callFound = true;
                        }
                    } else if (! activeL2DataTL.isIncoming()) {
                        // the ongoing message is outgoing
                        if (activeCall.getCallReference() == messageCallReference) {
                            // call reference matches
                            callFound = true;
                        }
                    } else if ((activeCall.getCallReference() | mascCallReference(crLength)) == 
                                messageCallReference) {
                        // call reference matches with MASC
                        callFound = true;
                    }
                    if (callFound) {
                        // call found, return it
                        if (messageType == Q931_REL ||
                            messageType == Q931_REL_COMP ||
                            !activeCall.isReleased()) {
                            return activeCall;
                        } else {
                            // call already released and this is no release message,
                            // so the call is finished
                            activeCall.setActive(false);
                        }
                    }
                }
            }
        }
        // no call found
        return null;
    }

    /**
     * The flag bit depends on the reference length: 0x80 for 1 byte and 0x8000 for 2 bytes. Any
     * other length gives 0, so references in the opposite direction must then match exactly.
     */
    private int mascCallReference(short crLength) {
        if (crLength == 1) {
            return 0x80;
        } else if (crLength == 2) {
            return 0x8000;
        } else {
            return 0;
        }
    }

}
