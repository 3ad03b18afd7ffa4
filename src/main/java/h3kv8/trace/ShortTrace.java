/*
 * Decodes the fields of a short-trace record from a RawTraceLine and exposes them through getters.
 * Only the DEBUG_SHORT_TRC and DEBUG_SHORT_ONL_TRC groups are decoded; for any other group only
 * time and group are set and all other fields stay zero.
 */
package h3kv8.trace;

public class ShortTrace implements TraceDefinitions {

	private RawTraceLine rtl	= null;
	private long time			= 0;
	private short group			= 0;
	private int event			= 0;
	private int port			= 0;
	private short src			= 0;
	private short id			= 0;
	private short state			= 0;
	private short[] para		= new short[SHORT_TRACE_PARA_LENGTH];
	private char poolType		= 0;
	private short numOfLongTraces	= 0;
	
	public ShortTrace(RawTraceLine rtl){
		this.rtl	= rtl;
		time		= rtl.getTime();
		group		= rtl.getGroup();
		if(group == DEBUG_SHORT_TRC || group == DEBUG_SHORT_ONL_TRC){
			// Event and port are two-byte big-endian values, so bytes 0x01 and 0x02 give 258.
			event			= rtl.getDataAtIndex(STRC_EVENT_INDEX) * 256;
			event		   += rtl.getDataAtIndex(STRC_EVENT_INDEX + 1);
			port			= rtl.getDataAtIndex(STRC_PORT_INDEX) * 256;
			port		   += rtl.getDataAtIndex(STRC_PORT_INDEX + 1);
			src				= rtl.getDataAtIndex(STRC_SRC_INDEX);
			id				= rtl.getDataAtIndex(STRC_ID_INDEX);
			state			= rtl.getDataAtIndex(STRC_STATE_INDEX);
			para[0]			= rtl.getDataAtIndex(STRC_PARA_INDEX);
			para[1]			= rtl.getDataAtIndex(STRC_PARA_INDEX + 1);
			para[2]			= rtl.getDataAtIndex(STRC_PARA_INDEX + 2);
			poolType		= (char)rtl.getDataAtIndex(STRC_POOL_TYPE_INDEX);
			numOfLongTraces	= rtl.getDataAtIndex(STRC_NUM_OF_LTRC_INDEX);
		}
	}
	
	public RawTraceLine getRawTraceLine(){
		return this.rtl;
	}
	
	public long getTime(){
		return this.time;
	}
	
	public short getGroup(){
		return this.group;
	}
	
	public int getEvent(){
		return this.event;
	}
	
	public int getPort(){
		return this.port;
	}
	
	public short getSrc(){
		return this.src;
	}
	
	public short getId(){
		return this.id;
	}
	
	public short getState(){
		return this.state;
	}
	
	public short[] getPara(){
		return this.para;
	}
	
	public short getParaAtIndex(int index){
		if (index < SHORT_TRACE_PARA_LENGTH){
			return this.para[index];
		}
		// -1 is returned for an index at or beyond the three stored parameters.
		return -1;
	}
	
	public char getPoolType(){
		return this.poolType;
	}
	
	public short getNumOfLongTraces(){
		return this.numOfLongTraces;
	}
}
