package h3kv8.trace;

import com.Tracer;

/**
 * One 48-byte record: a 4-byte timestamp, 1 group byte and 43 data bytes. isOK is set only after a
 * record of the right length has been parsed.
 */
public class RawTraceLine implements TraceDefinitions {

	private long time			= 0;
	private short group			= 0;
	private short[] data		= new short[RAW_TRACE_LINE_DATA_LENGTH];
	private boolean isOK		= false;
	
	/**
	 * The input is hex with two characters per byte, so 96 characters are expected. A wrong length
	 * leaves isOK false and all fields at zero.
	 */
	public RawTraceLine(String input){
		// The input stream string represents the whole trace line which contains 48 bytes
		if(input.length() != RAW_TRACE_LINE_LENGTH * 2){
			Tracer.appendOutput("RawTraceLine: Wrong length of trace data!\n");
			return;
		}

		// first get the timestamp from the data stream
		input = findTime(input);
		// next get the group byte
		input = findGroup(input);
		// finaly the rest contains data
		findData(input);
		
		isOK = true;
		
	}
	
	public RawTraceLine(short[] data){
		// number of bytes for timestamp + group + data
		if(data.length != RAW_TRACE_LINE_LENGTH){
			Tracer.appendOutput("RawTraceLine: Wrong length of trace data!\n");
			return;
		}
		
		// Big-endian, e.g. bytes 00 00 01 02 give 258. Each entry is expected to be in the range 0
		// to 255.
		for (int i = 0; i < 4; i++){
			time <<= 8;
			time  += data[i];
		}
		
		group = data[4];
		
		for (int i = 0; i < RAW_TRACE_LINE_DATA_LENGTH; i++){
			this.data[i] = data[i+5];
		}
		
		isOK = true;
	}
	
	private String findTime(String input){
		String output = input.substring(8, input.length());
		// first 8 hex characters hold the timestamp (4 byte)
		for (int i = 0; i < 8; i++){
			time <<= 8;
			time += Character.digit(input.charAt(i), 16) * 16;
			i++;
			time += Character.digit(input.charAt(i), 16);
		}
		return output;
	}
	
	private String findGroup(String input){
		String output = input.substring(2, input.length());
		// remaining stream first byte is group
		group = (short) (Character.digit(input.charAt(0), 16) * 16);
		group += Character.digit(input.charAt(1), 16);		
		return output;
	}
	
	private void findData(String input){
		// remaining stream is used to find trace data (43 byte)
		int length = input.length();
		// i advances two characters per step and j one byte, so 86 characters fill all 43 entries.
		for (int i = 0, j = 0; i < length; i++, j++){
			data[j] = (short) (Character.digit(input.charAt(i), 16) * 16);
			i++;
			data[j] += Character.digit(input.charAt(i), 16);		
		}
	}
	
	public long getTime(){
		return this.time;
	}
	
	public short getGroup(){
		return this.group;
	}
	
	public short[] getData(){
		return this.data;
	}
	
	/**
	 * Each data byte becomes one char.
	 */
	public String getDataToString(){
		StringBuffer output = new StringBuffer();
		for (int i = 0; i < data.length; i++){
			output.append((char) data[i]);
		}
		return output.toString();
	}
	
	/**
	 * An index of 43 or above returns 0 instead of throwing. A negative index still throws.
	 */
	public short getDataAtIndex(int index){
		if (index < RAW_TRACE_LINE_DATA_LENGTH){
			return this.data[index];
		}
		return 0;
	}
	
	public boolean isOK(){
		return this.isOK;
	}
}
