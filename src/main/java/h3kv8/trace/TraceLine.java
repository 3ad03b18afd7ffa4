package h3kv8.trace;

/**
 * A <code>TraceLine</code> consists of a {@link ShortTrace} and a long trace data array. The long trace 
 * data can be used by the analyzers for the classification of a short trace.
 */
public class TraceLine {
	
	private ShortTrace strc	= null;
	private short[] data	= null;
	
	/**
	 * data may be null. It is copied, so later changes to the caller's array do not affect this
	 * line.
	 */
	public TraceLine(ShortTrace strc, short[] data){
		this.strc	= strc;
		copyData(data);
	}
	
	/**
	 * Makes a copy of the long trace data
	 * @param data	data array from a trace line
	 */
	private void copyData(short[] data){
		if(data != null){
			this.data = new short[data.length];
			for (int i = 0; i < data.length; i++){
				this.data[i] = data[i];
			}
		}
	}
	
	public ShortTrace getShortTrace(){
		return this.strc; 
	}
	
	/**
	 * Gets the long trace data from a tracle line
	 * @return	long trace data or <code>null</code> if there is no long trace associated with the short trace 
	 * 			inside a trace line
	 */
	public short[] getData(){
		// Returns the internal copy, so changes are seen by every holder of this line.
		return this.data;
	}
	
	/**
	 * Gets the long trace data which is located at the given index
	 * @param index	index of searched long trace data
	 * @return		byte value from the long trace data array at the given index, if there is no data or the 
	 * 				index is not below its length <code>-1</code> is returned
	 */
	public short getDataAtIndex(int index){
		// A negative index throws when data is present.
		if (data != null && index < data.length){
			return data[index];
		}
		return -1;
	}
}
