/*
 * Decodes the fixed header of an L3S layer-2 trace line into typed fields. The constructor reads
 * each field once from the raw trace data at the offsets in L3SDefinitions, splits the short-trace
 * port into slot and port, and sets the direction from the event code. After that, the values come
 * back only through getters.
 */
package h3kv8.trace.analyzer.l3s;

import h3kv8.trace.TraceLine;

public class L3SLayer2TraceLine extends L3SPortTraceLine {

    private int ac = 0;
    private int portNr = 0;
    private int dataLength = 0;
    private short sapi = 0;
    private short ces = 0;
    private short l2Command = 0;
    private short nrTei = 0;
    private int callLegID = 0;
    private int actCallLegID = 0;
    private int nwChannel = 0;
    private short h225CtrlMask = 0;
    private short h225CtrlFlags = 0;
    private int resourceID = 0;

    private short slotNumber = 0;
    private short portNumber = 0;
    private boolean incoming = false;

    public L3SLayer2TraceLine(TraceLine tl) {
        // The superclass keeps only the short trace part; the raw data bytes are read below and
        // not retained.
        super(tl.getShortTrace());

        // Two-byte fields are big-endian: the first byte times 256 plus the second, so 0x00, 0x2A
        // gives 42.
        ac = tl.getDataAtIndex(L3S_TRC_AC_INDEX) * 256;
        ac += tl.getDataAtIndex(L3S_TRC_AC_INDEX + 1);

        portNr = tl.getDataAtIndex(L3S_TRC_PORT_NR_INDEX) * 256;
        portNr += tl.getDataAtIndex(L3S_TRC_PORT_NR_INDEX + 1);

        // Number of ISDN payload bytes that follow at offset 30. The data subclass decodes a Q.931
        // message only when this is above zero.
        dataLength = tl.getDataAtIndex(L3S_TRC_DATA_LENGTH_INDEX) * 256;
        dataLength += tl.getDataAtIndex(L3S_TRC_DATA_LENGTH_INDEX + 1);
        
        // Single-byte fields are taken as read, without combining.
        sapi = tl.getDataAtIndex(L3S_TRC_SAPI_INDEX);
        ces = tl.getDataAtIndex(L3S_TRC_CES_INDEX);
        l2Command = tl.getDataAtIndex(L3S_TRC_L2_COMMAND_INDEX);
        nrTei = tl.getDataAtIndex(L3S_TRC_NR_TEI_INDEX);
        
        callLegID = tl.getDataAtIndex(L3S_TRC_CALL_LEG_ID_INDEX) * 256;
        callLegID += tl.getDataAtIndex(L3S_TRC_CALL_LEG_ID_INDEX + 1);

        actCallLegID = tl.getDataAtIndex(L3S_TRC_ACT_CALL_LEG_ID_INDEX) * 256;
        actCallLegID += tl.getDataAtIndex(L3S_TRC_ACT_CALL_LEG_ID_INDEX + 1);

        nwChannel = tl.getDataAtIndex(L3S_TRC_NW_CHANNEL_INDEX) * 256;
        nwChannel += tl.getDataAtIndex(L3S_TRC_NW_CHANNEL_INDEX + 1);

        h225CtrlMask = tl.getDataAtIndex(L3S_TRC_H225_CTRL_MASK_INDEX);
        h225CtrlFlags = tl.getDataAtIndex(L3S_TRC_H225_CTRL_FLAGS_INDEX);

        resourceID = tl.getDataAtIndex(L3S_TRC_RESOURCE_ID_INDEX) * 256;
        resourceID += tl.getDataAtIndex(L3S_TRC_RESOURCE_ID_INDEX + 1);

        // try to calculate the slot number from the port number of the short trace part
        slotNumber = (short)((getSt().getPort() & 0x0000ff00) >> 8);
        // Low byte of the same port value, so port 0x0305 gives slot 3 and port 5. This pair is
        // used to match messages to calls.
        portNumber = (short)(getSt().getPort() & 0x000000ff);
        
        // check if direction of the signaling message is incoming
        if (tl.getShortTrace().getEvent() == DL_DAT_IN || 
            tl.getShortTrace().getEvent() == DL_UDAT_IN) {
            // Only DL_DAT_IN and DL_UDAT_IN count as incoming. Any other event, including the two
            // request events, leaves the line outgoing.
            incoming = true;
        }
        
    }
    
    public int getAc() {
        return ac;
    }

    public int getPortNr() {
        return portNr;
    }

    public int getDataLength() {
        return dataLength;
    }

    public short getSapi() {
        return sapi;
    }

    public short getCes() {
        return ces;
    }

    public short getL2Command() {
        return l2Command;
    }

    public short getNrTei() {
        return nrTei;
    }

    public int getCallLegID() {
        return callLegID;
    }

    public int getActCallLegID() {
        return actCallLegID;
    }

    public int getNwChannel() {
        return nwChannel;
    }

    public short getH225CtrlMask() {
        return h225CtrlMask;
    }

    public short getH225CtrlFlags() {
        return h225CtrlFlags;
    }

    public int getResourceID() {
        return resourceID;
    }
    
    public short getSlotNumber() {
        return slotNumber;
    }
    public short getPortNumber() {
        return portNumber;
    }
    public boolean isIncoming() {
        return incoming;
    }

}
