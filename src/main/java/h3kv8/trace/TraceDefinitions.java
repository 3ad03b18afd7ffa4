package h3kv8.trace;

import online.OnlineDefinitions;

public interface TraceDefinitions extends OnlineDefinitions{
	
	// number of lines belonging to one raw trace line
	public static final int LINES_FOR_ONE_RAW_TRACE_LINE		= 3;
	// number of bytes inside one trace line in the trace file
	public static final int RAW_TRACE_LINE_LENGTH				= 48;
	// length of data beside time and group inside one raw trace line
	public static final int RAW_TRACE_LINE_DATA_LENGTH			= RAW_TRACE_LINE_LENGTH - 5;
	// number of short trace parameter bytes
	public static final int SHORT_TRACE_PARA_LENGTH				= 3;
	// offset for a line of long trace
	public static final int LONG_TRACE_DATA_OFFSET				= 10;
	/**
	 * Trace and task result codes share values: TASK_FILE_NOT_EXISTS equals
	 * TRACE_FILE_CKECK_FAILED, so the two cannot be told apart by value.
	 */
	public static final int TRACE_FILE_CKECK_OK					= 0;
	public static final int TASK_FILE_CKECK_OK					= 0;
	public static final int TRACE_FILE_CKECK_FAILED				= 1;
	public static final int TASK_FILE_NOT_EXISTS				= 1;
	// indices of different parts of a short trace
	public static final int STRC_EVENT_INDEX					= 0;
	/**
	 * Event and port take two bytes each, so each following field starts two indices later.
	 */
	public static final int STRC_PORT_INDEX						= 2;
	public static final int STRC_SRC_INDEX						= 4;
	public static final int STRC_ID_INDEX						= 5;
	public static final int STRC_STATE_INDEX					= 6;
	public static final int STRC_PARA_INDEX						= 7;
	/**
	 * Indices 41 and 42 are the last two of the 43 data bytes.
	 */
	public static final int STRC_POOL_TYPE_INDEX				= 41;
	public static final int STRC_NUM_OF_LTRC_INDEX				= 42;
	// trace and group IDs
	public static final short TRACE_ID_L3_S_PORT				= 0x15;
	public static final short TRACE_ID_CPN						= 0x50;
	public static final short TRACE_ID_CPP_CP_RM				= 0x59;
	public static final short DEBUG_RC							= 0x61;
	/**
	 * Only these two short trace groups are decoded into fields and may be followed by
	 * DEBUG_LONG_TRC lines.
	 */
	public static final short DEBUG_SHORT_ONL_TRC				= 0xF9;
	public static final short DEBUG_SHORT_TRC					= 0xFD;
	public static final short DEBUG_LONG_TRC					= 0xFE;
	// length of a line inside the hcmagent file
	public static final int TASK_NUMBER_LINE_LENGTH				= 72;
	

}
