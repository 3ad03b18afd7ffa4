package h3kv8;

import h3kv8.trace.RawTraceLine;
import h3kv8.trace.ShortTrace;
import h3kv8.trace.TraceLine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds trace records in the layout of the trace file and the online packets, for the tests.
 */
public class TraceData {

	/**
	 * One 48-value record: 4-byte time, group, then data, padded with zeros to 43 values.
	 */
	public static short[] record(long time, int group, int[] data){
		short[] record = new short[48];
		for (int i = 0; i < 4; i++){
			record[i] = (short) ((time >> (24 - 8 * i)) & 0xFF);
		}
		record[4] = (short) group;
		for (int i = 0; i < data.length; i++){
			record[5 + i] = (short) data[i];
		}
		return record;
	}

	/**
	 * A short trace of group 0xFD followed by the long trace records (0xFE) that carry longData.
	 */
	public static List<short[]> shortTrace(long time, int event, int port, int id, int state, int[] longData){
		int numOfLongTraces = (longData.length + 42) / 43;
		int[] data = new int[43];
		data[0] = event >> 8;
		data[1] = event & 0xFF;
		data[2] = port >> 8;
		data[3] = port & 0xFF;
		data[5] = id;
		data[6] = state;
		data[42] = numOfLongTraces;
		List<short[]> records = new ArrayList<short[]>();
		records.add(record(time, 0xFD, data));
		for (int i = 0; i < numOfLongTraces; i++){
			int[] part = new int[43];
			for (int k = 0; k < 43 && i * 43 + k < longData.length; k++){
				part[k] = longData[i * 43 + k];
			}
			records.add(record(time, 0xFE, part));
		}
		return records;
	}

	/**
	 * Long data of an NC trace line: path number at 12-13, payload length at 16-17, payload from 18.
	 */
	public static int[] ncData(int pathNr, int... payload){
		int[] data = new int[18 + payload.length];
		data[12] = pathNr >> 8;
		data[13] = pathNr & 0xFF;
		data[17] = payload.length;
		System.arraycopy(payload, 0, data, 18, payload.length);
		return data;
	}

	/**
	 * Long data of an L3S trace line: message length at 14-15, Q.931 message from 30.
	 */
	public static int[] l3sData(int... message){
		int[] data = new int[30 + message.length];
		data[15] = message.length;
		System.arraycopy(message, 0, data, 30, message.length);
		return data;
	}

	/**
	 * The trace line that a short trace and its long records make.
	 */
	public static TraceLine traceLine(List<short[]> records){
		short[] longData = new short[(records.size() - 1) * 43];
		for (int i = 1; i < records.size(); i++){
			System.arraycopy(records.get(i), 5, longData, (i - 1) * 43, 43);
		}
		return new TraceLine(new ShortTrace(new RawTraceLine(records.get(0))), longData);
	}

	/**
	 * Writes the records as a hex dump: three lines of 16 bytes a record, the bytes in characters
	 * 11 to 58.
	 */
	public static File writeTraceFile(File file, List<short[]> records) throws IOException {
		StringBuilder dump = new StringBuilder();
		int offset = 0;
		for (short[] record : records){
			for (int i = 0; i < 48; i++, offset++){
				if (i % 16 == 0){
					dump.append(String.format("%08X:  ", offset));
				}
				dump.append(String.format("%02X ", record[i]));
				if (i % 16 == 15){
					dump.append(" |................|\n");
				}
			}
		}
		Files.write(file.toPath(), dump.toString().getBytes());
		return file;
	}
}
