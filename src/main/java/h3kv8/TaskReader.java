/*
 * Reads a task file on its own thread and, for each line exactly 72 characters long starting with
 * STN-, registers a call-number and task-number pair with Parameters. Callers start it, poll
 * getPercentDone until it reaches 100 and then join. Completion is signalled by setting bytesRead
 * equal to fileLength, which also happens when the file does not exist.
 */
package h3kv8;

import com.Parameters;
import com.TaskNumber;
import com.Tracer;

import h3kv8.trace.TraceDefinitions;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class TaskReader implements Runnable, TraceDefinitions {

	private Thread t	= null;
	/**
	 * Starts at 1 so getPercentDone never divides by zero, even before the file size is known.
	 */
	private volatile long fileLength	= 1;
	private volatile long bytesRead		= 0;
	private String fileName			= "";
	private int checkResult			= TRACE_FILE_CKECK_OK;

	public TaskReader(String fileName){
		this.fileName = fileName;
		t = new Thread(this);
	}
	
	public void run(){
		readTasks(fileName);
	}
	
	private void readTasks(String fileName){
		File file = new File(fileName);
		if (!file.exists()){
			checkResult = TASK_FILE_NOT_EXISTS;
			Tracer.appendOutput("File " + fileName + " does not exist!\n");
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

			try(br){
				while ((inputLine = br.readLine()) != null){
					if(inputLine.length() == TASK_NUMBER_LINE_LENGTH &&
							inputLine.startsWith("STN-")){
						bytesRead += inputLine.length();
						// Fixed columns: characters 30 to 41 hold the call number and 58 to 61 the
						// task number; spaces are removed before storing.
						String callNum = inputLine.substring(30, 42);
						callNum = callNum.replace(" ", "");
						String taskNum = inputLine.substring(58, 62);
						taskNum = taskNum.replace(" ", "");
						Parameters.addTaskNumber(new TaskNumber(callNum, taskNum));
					}
				}
			}catch(EOFException eofe){

			}catch(IOException ee){

			}
		}catch (FileNotFoundException fnfe){
			Tracer.appendOutput("File " + fileName + " does not exist!\n");
		}
		// in case something went wrong with bytesRead variable
		bytesRead = fileLength;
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
	
	public int getPercentDone(){
		return (int) ((bytesRead * 100) / fileLength);
	}
	
	public int getCheckResult(){
		return this.checkResult;
	}
}
