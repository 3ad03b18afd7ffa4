/*
 * Byte offsets into L3S port trace data, and the event codes of layer-2 data traces. A two-byte
 * field uses its offset and the next one.
 */
package h3kv8.trace.analyzer.l3s;

import h3kv8.trace.analyzer.com.CommonDefinitions;

public interface L3SDefinitions extends CommonDefinitions {
    
    /**
     * narrowed down definitions for use with *_L3S_DAT_IN, *_L3S_UDAT_IN,
     * *_L3S_DAT_RQ and *_L3S_UDAT_RQ
     */
    public static final int L3S_TRC_AC_INDEX= 10;
    public static final int L3S_TRC_PORT_NR_INDEX = 12;
    /**
     * Two-byte length of the ISDN payload. When it is zero, no Q.931 message is decoded.
     */
    public static final int L3S_TRC_DATA_LENGTH_INDEX = 14;
    public static final int L3S_TRC_SAPI_INDEX = 16;
    public static final int L3S_TRC_CES_INDEX = 17;
    public static final int L3S_TRC_L2_COMMAND_INDEX = 18;
    public static final int L3S_TRC_NR_TEI_INDEX = 19;
    public static final int L3S_TRC_CALL_LEG_ID_INDEX = 20;
    public static final int L3S_TRC_ACT_CALL_LEG_ID_INDEX = 22;
    public static final int L3S_TRC_NW_CHANNEL_INDEX = 24;
    public static final int L3S_TRC_H225_CTRL_MASK_INDEX = 26;
    public static final int L3S_TRC_H225_CTRL_FLAGS_INDEX = 27;
    public static final int L3S_TRC_RESOURCE_ID_INDEX = 28;
    /**
     * Q.931 message bytes start here and run for the length read at offset 14.
     */
    public static final int L3S_TRC_ISDN_DATA_INDEX = 30;
    
    /**
     * Events 12807 and 12808 are treated as incoming, and the two request events as outgoing.
     */
    public static final int DL_DAT_IN = 0x3207;     // 12807
    public static final int DL_UDAT_IN = 0x3208;    // 12808
    public static final int DL_DAT_RQ = 0x3303;     // 13059
    public static final int DL_UDAT_RQ = 0x3304;    // 13060
    
}
