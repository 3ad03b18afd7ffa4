/*
 * Reads a text trace dump on its own thread, taking a 48-character slice from each line and
 * joining every three consecutive slices into one RawTraceLine. Non-hex characters are stripped
 * before parsing, and records that RawTraceLine rejects are dropped. Callers start it, poll
 * getPercentDone until 100, join, and only then read getCheckResult and getRawTraceLines.
 */
package h3kv8.trace;

import com.Tracer;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TraceReader implements Runnable, TraceDefinitions{
	
	private Thread t	= null;
	/**
	 * The initial 1 keeps getPercentDone from dividing by zero before the file size is known.
	 */
	private volatile long fileLength	= 1;
	private volatile long bytesRead		= 0;
	private String fileName			= "";
	private ArrayList<RawTraceLine> lines = new ArrayList<RawTraceLine>();
	private int checkResult			= TRACE_FILE_CKECK_OK;
	
	public TraceReader(String fileName){
		super();
		this.fileName = fileName;
		t = new Thread(this);
	}
	
	public void run(){
		readTrace(fileName);
	}

	private void readTrace(String fileName){
		File file = new File(fileName);
		if (!file.exists()){
			// Debug Info
			Tracer.appendOutput("File " + fileName + " does not exist!\n");
			checkResult = TRACE_FILE_CKECK_FAILED;
			// report completion so callers polling the progress do not wait forever
			bytesRead = fileLength;
			return;
		}

		// an empty file counts as one byte, so that its progress can be computed
		fileLength = Math.max(file.length(), 1);
		
		try{
			FileInputStream fis 	= new FileInputStream(fileName);
			BufferedReader br 		= new BufferedReader(new InputStreamReader(fis));
			String inputLine		= "";
			StringBuffer helpString	= new StringBuffer();
			int line = 0;

			try(br){
				while ((inputLine = br.readLine()) != null){
					// A line shorter than 60 characters cannot hold the slice taken below, so
					// reading stops and the file is marked failed; records built before then stay
					// in the list.
					if(inputLine.length() < 60){
						Tracer.appendOutput("Trace file cannot be read!\n");
						checkResult = TRACE_FILE_CKECK_FAILED;
						break;
					}
					bytesRead += inputLine.length();
					inputLine = inputLine.substring(11, 59); // characters 11 to 58 hold the trace data
					helpString.append(inputLine);
					line++;
					// One or two leftover lines at the end of the file never reach three and are
					// ignored.
					if (line == LINES_FOR_ONE_RAW_TRACE_LINE){
						line = 0;
						createRawTraceLine(helpString.toString());
						helpString.delete(0, helpString.length());
					}
				}
			}catch(EOFException eofe){

			}catch(IOException ee){
				checkResult = TRACE_FILE_CKECK_FAILED;
			}
		}catch (FileNotFoundException fnfe){
			Tracer.appendOutput("File " + fileName + " does not exist!\n");
			checkResult = TRACE_FILE_CKECK_FAILED;
		}
		// in case something went wrong with bytesRead variable
		bytesRead = fileLength;
	}
	
	// creates a raw trace line out of the input
	private void createRawTraceLine(String input){
		// RawTraceLine accepts exactly 96 hex digits, two per byte of the 48-byte record, so three
		// slices whose filtered length differs add nothing.
		RawTraceLine rtl = new RawTraceLine(rawDataToString(input));
		if (rtl.isOK()){
			lines.add(rtl);
			return;
		}
	}
	
	private String rawDataToString(String input){
		int length = input.length();
		StringBuffer output = new StringBuffer();
		for (int i = 0; i < length; i++){
			if (Character.digit(input.charAt(i), 16) != -1){
				output.append(input.charAt(i));
			}
		}
		return output.toString();
	}
	
	public int getPercentDone(){
		return (int) ((bytesRead * 100) / fileLength);
	}

	public void start(){
		t.start();
	}

	public void join(){
		try{
			t.join();
		}catch(InterruptedException ex){
			
		}
	}

	/**
	 * Returns the live list that the reader thread fills, so it should be read only after join.
	 */
	public ArrayList<RawTraceLine> getRawTraceLines(){
		return this.lines;
	}
	
	public int getCheckResult(){
		return this.checkResult;
	}
	
}
