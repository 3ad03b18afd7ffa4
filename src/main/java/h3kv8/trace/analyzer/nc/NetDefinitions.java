/*
 * Holds the node state codes and the signalling event codes that the NC analyzer compares with
 * trace events. NetAnalyzer selects trace lines by SN_RAN and NC_CPRM_WEG_IDLE, and NetCall closes
 * a call on NC_CPRM_WEG_IDLE.
 */
package h3kv8.trace.analyzer.nc;

import h3kv8.trace.analyzer.com.CommonDefinitions;

/**
 * NetAnalyzer, NetCall and NetTraceLine implement this interface so these constants, and those
 * inherited from CommonDefinitions, can be named without qualification.
 */
public interface NetDefinitions extends CommonDefinitions {
    // globale Defines
    // Zustände für Netzknoten
    public static final short NC_S_IDLE = 0;
    /**
     * NetAnalyzer tests for a new call with the literal state 0 rather than NC_S_IDLE, so changing
     * NC_S_IDLE alone would not change which SN_RAN lines open a call.
     */
    public static final short NC_S_WAIT = 1;
    public static final short NC_S_CALL = 2;
    public static final short NC_S_ACTIVE = 3;
    public static final short NC_S_HOLD = 4;
    public static final short NC_S_CALL_TRANS = 5;
    public static final short NC_S_RECALL = 6;
    public static final short NC_S_DISC_IND = 7;
    public static final short NC_S_TRANSIT = 8;
    public static final short NC_S_CF_REQ = 9;
    public static final short NC_S_PR_REQ = 10;
    public static final short NC_S_PR_COOP = 11;
    // NC_Xfer
    public static final short NC_S_XFER = 12;
    /**
     * The state codes run 0 through 13 with no gaps and each value is used once.
     */
    public static final short NC_S_WAIT_CHN_CONF = 13; //(0xD)

    // globale Defines für Signalisierungsnachrichten mit 2 Byte
    public static final int SN_INV_INC = 0xE200;
    /**
     * An SN_RAN line in state 0 opens a NetCall. Its IE 0x29 supplies the caller task and its IE
     * 0x2A the called task.
     */
    public static final int SN_RAN = 0xE201;
    /**
     * Event codes are int because values such as 0xE200 (57856) exceed the short maximum of 32767;
     * stored in a short they would become negative and fail equality checks.
     */
    public static final int SN_ALERT = 0xE202;
    public static final int SN_ACK = 0xE203;
    public static final int SN_SETUP_ACK = 0xE204;
    public static final int SN_GAN = 0xE205;
    public static final int SN_REL = 0xE206;
    public static final int SN_NO_ACK = 0xE207;
    public static final int SU_NC_REL = 0xE208;         // Callreturn
    public static final int SU_NC_CONN_ACK = 0xE209;    // Callreturn
    public static final int SU_NC_REL_COMP = 0xE20A;    // Callreturn
    public static final int SU_NC_FACILITY = 0xE20B;
    public static final int SU_NC_DISC = 0xE20C;
    public static final int SU_NC_NOTIFY = 0xE20D;
    public static final int SU_NC_SS_CO = 0xE20E;
    /**
     * The values jump here from 0xE20E to 0xE220, so the 0xE2xx codes are not contiguous and range
     * checks over them must allow for the gap.
     */
    public static final int SN_HGAN = 0xE220;
    public static final int SN_HTE = 0xE221;
    public static final int SN_HTA = 0xE222;
    public static final int SN_PARK = 0xE223;
    public static final int SN_HFA = 0xE224;
    public static final int SN_HFQ = 0xE225;
    public static final int SN_UBN = 0xE226;
    public static final int SN_GPR = 0xE227;
    public static final int SN_LTN = 0xE228;
    public static final int SN_AUFUVM = 0xE229;
    public static final int SN_AUFENDE = 0xE22A;
    public static final int SN_DOOR = 0xE22B;
    public static final int SN_UVM = 0xE22C;
    public static final int SN_WRA = 0xE22D;
    public static final int SN_UPDATE = 0xE22E;
    public static final int SN_CALL_PROC = 0xE22F;
    public static final int SN_PROGRESS = 0xE230;
    public static final int SN_PROJ_KZ = 0xE231;
    public static final int SU_NC_CTRL_STR = 0xE232;
    public static final int SU_NC_TRANSFER_ACK = 0xE233;
    public static final int SU_NC_PM_ACK = 0xE234;
    public static final int SU_NC_DETACH = 0xE235;
    public static final int SU_NC_DETACH_ACK = 0xE236;
    public static final int SU_NC_SS_CF_INFO = 0xE237;
    public static final int SU_NC_GUNABW_ANF = 0xE238;
    public static final int SU_NC_GUNABW_POS = 0xE239;
    public static final int SU_NC_GUNABW_NEG = 0xE23A;

    /**
     * Continues the 0xE23x sequence straight on from 0xE23A despite the blank line above.
     */
    public static final int SU_NC_DIAL_CTRL_END = 0xE23B;
    public static final int SU_NC_COM_HOLD = 0xE23C;
    public static final int SU_NC_CINT = 0xE23D;
    public static final int SU_NC_SS_CI = 0xE23E;
    public static final int SU_NC_SS_CI_UPD = 0xE23F;
    public static final int SU_NC_RECALL = 0xE240;
    public static final int SU_NC_GIVE_LINE = 0xE241;
    public static final int SU_NC_ACD_ANALOG = 0xE242;
    public static final int SU_NC_CMI_SEARCH = 0xE243;
    public static final int SU_NC_GIVE_COS = 0xE244;
    public static final int SU_NC_RWS_STOP = 0xE245;
    public static final int SU_NC_DEFLECT_CALL = 0xE246;
    public static final int SU_NC_SINGLE_STEP_TRANSFER = 0xE247;
    public static final int SU_NC_ACD_RESET_HOST_CTRL = 0xE248;
    public static final int SU_NC_SINGLE_STEP_CONF = 0xE249;
    public static final int SU_NC_SINGLE_STEP_CONF_END = 0xE24A;
    public static final int SU_NC_DIVERT = 0xE24B;
    /**
     * The 0xE3xx codes start here. They are grouped by their third hex digit (0xE30x, 0xE31x up to
     * 0xE3Fx), with unused values between groups.
     */
    public static final int SN_RREIN = 0xE300;
    public static final int SN_RRQUIT = 0xE301;
    public static final int SN_RRR = 0xE302;
    public static final int SU_NC_MCID_REQ = 0xE310;
    public static final int SU_NC_MCID_ACK = 0xE311;
    public static final int SU_NC_MCID_REJ = 0xE312;

    public static final int SU_NC_MWEIN = 0xE320;
    public static final int SU_NC_MWQUIT = 0xE321;

    public static final int SU_NC_PR = 0xE330;

    public static final int SU_NC_INFO = 0xE340;

    public static final int SU_NC_TRANS_FACILITY = 0xE341;
    public static final int SU_NC_TRANS_NOTIFY = 0xE342;
    public static final int SN_KONF = 0xE350;
    public static final int SU_NC_KONF_END = 0xE351;
    public static final int SU_NC_CONF_BEGIN = 0xE360;
    public static final int SU_NC_CONF_DISC = 0xE361;
    public static final int SU_NC_CONF_INFO = 0xE362;
    public static final int SU_NC_CONF_REDUCE = 0xE363;
    public static final int SU_NC_AD_HOC_CONF = 0xE364;
    public static final int SU_NC_MEET_ME_CONF = 0xE365;
    public static final int SU_NC_MEET_ME_1PTY_CONF = 0xE366;
    public static final int SU_NC_CONF_UPDATE = 0xE362;
    public static final int SU_NC_2PTY_REQ = 0xE367;

    public static final int SU_NC_RESERVE = 0xE370;
    public static final int SU_NC_CANCEL = 0xE371;
    public static final int SU_NC_FORCED_DISC = 0xE380;
    public static final int SU_NC_MEETME_REQ = 0xE390;
    public static final int SU_NC_MEETME_SETUP_ACK = 0xE391;
    public static final int SU_NC_MEETME_DISC = 0xE392;
    public static final int SU_NC_MEETME_REL = 0xE393;
    public static final int SU_NC_TMOM_SEARCH_COMPLETE = 0xE394;
    public static final int SU_NC_ANSAGE_ACK = 0xE3A0;
    public static final int SU_NC_ANSAGE_REJ = 0xE3A1;
    public static final int SU_NC_FAXDW_OPTION = 0xE3B0;
    public static final int SU_NC_FAXDW_ACK = 0xE3B1;
    public static final int SU_NC_FAXDW_REJ = 0xE3B2;
    public static final int SU_NC_API_SETUP = 0xE3C0;
    public static final int SU_NC_REDIRECT = 0xE3C1;
    public static final int SU_NC_HOLD_ACK = 0xE3C2;
    public static final int SU_NC_HOLD_REJ = 0xE3C3;
    public static final int SU_NC_RETRIEVE_ACK = 0xE3C4;
    public static final int SU_NC_RETRIEVE_REJ = 0xE3C5;
    public static final int SU_NC_DROP = 0xE3C6;
    public static final int SU_NC_HOLD_REQ = 0xE3C7;
    public static final int SU_NC_CONF_ACK = 0xE3C8;
    public static final int SU_NC_PAG_CONN = 0xE3D0;
    public static final int SU_NC_PAG_CONN_ACK = 0xE3D1;
    public static final int SU_NC_UPDATE_APP = 0xE3E0;
    public static final int SU_NC_NOT_REACHABLE = 0xE3F0;
    public static final int SU_NC_CHANNEL_CONF = 0xE3F1;
    public static final int SU_NC_FREE_0xE3F2 = 0xE3F2;
    public static final int SU_NC_PICKUP_REQ = 0xE3F3;
    public static final int SU_NC_SSCT_INFO = 0xE3F4;
    public static final int SU_NC_SSCT = 0xE3F5;
    /**
     * The 0xE4xx codes run contiguously from 0xE400 to 0xE408.
     */
    public static final int SU_NC_H225_FACILITY = 0xE400;
    public static final int SU_NC_DMC_INFO = 0xE401;
    public static final int SU_NC_DMC_EXCHANGE = 0xE402;
    public static final int SU_NC_PRE_CONN = 0xE403;
    public static final int SU_NC_DISC_RWS = 0xE404;
    public static final int SU_NC_EARLY_DMC_INFO = 0xE405;
    public static final int SU_NC_HTA_PRE = 0xE406;
    public static final int SU_NC_PR_UPDATE_CONF = 0xE407;
    public static final int SU_NC_SECURITY_STATUS = 0xE408;

    /**
     * These two values sit apart in 0xEFxx, away from the 0xE2xx to 0xE4xx codes.
     */
    public static final int APU_NC_RESERVE = 0xEF00;
    public static final int APU_NC_CANCEL = 0xEF01;

    /**
     * The 0xF0xx codes run contiguously from 0xF000 to 0xF007.
     */
    public static final int CPRM_NC_DSP_DOWN = 0xF000;
    public static final int CPRM_NC_CHANNEL_REJ = 0xF001;
    public static final int CPRM_NC_3PTY_CONF = 0xF002;
    public static final int CPRM_NC_3PTY_REJ = 0xF003;
    public static final int CPRM_NC_3PTY_ADD_CONF = 0xF004;
    public static final int CPRM_NC_3PTY_ADD_REJ = 0xF005;
    public static final int CPRM_NC_3PTY_DOWN = 0xF006;
    public static final int CPRM_NC_CONF_PRE_CONF = 0xF007;

    /**
     * The 0xCCxx codes fill all sixteen values from 0xCC00 to 0xCC0F without gaps.
     */
    public static final int NC_CPRM_3PTY_BEGIN = 0xCC00;
    public static final int NC_CPRM_3PTY_END = 0xCC01;
    public static final int NC_CPRM_3PTY_ADD = 0xCC02;
    public static final int NC_CPRM_3PTY_REDUCE = 0xCC03;
    public static final int NC_CPRM_3PTY_DISC_CONF = 0xCC04;
    public static final int NC_CPRM_CHANNEL_BIND = 0xCC05;
    /**
     * NetAnalyzer gives such a line to the open call with a matching route number.
     * NetCall.addMessage then marks the call inactive, so getFinishedCalls removes it and uses
     * this line's time as the end time.
     */
    public static final int NC_CPRM_WEG_IDLE = 0xCC06; // Weg ist frei, Anruf beendet
    public static final int NC_CPRM_TLN_GAN = 0xCC07;
    public static final int NC_CPRM_UVM = 0xCC08;
    public static final int NC_CPRM_UBN = 0xCC09;
    public static final int NC_CPRM_LTN = 0xCC0A;
    public static final int NC_CPRM_UVM_NEW_LEG = 0xCC0B;
    public static final int NC_CPRM_NOUVM = 0xCC0C;
    public static final int NC_CPRM_CONN_UPDATE = 0xCC0D;
    public static final int NC_CPRM_SSCT = 0xCC0E;
    public static final int NC_CPRM_DEFLECT_CALL = 0xCC0F;
}
