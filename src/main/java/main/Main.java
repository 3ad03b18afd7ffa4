/*
 * Runs one of two modes from the command line and returns its exit code: 0 on success, 1 on a
 * failed check or connection, 2 for wrong arguments. analyze runs a ScenarioAnalyzer on its own
 * thread, polls it every 10 ms to print each new active task, then prints what it left in
 * Parameters and its printable calls. online runs an OnlineConnection on its own thread beside a
 * daemon thread that reads pause and resume from standard input, printing finished calls every 200
 * ms and, at the end, the open calls and the last acknowledge.
 */
package main;

import com.Call;
import com.Parameters;
import com.TaskNumber;

import h3kv8.ScenarioAnalyzer;
import h3kv8.trace.online.OnlineConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * The command line start:
 * analyze TRACE_FILE analyses a trace file,
 * online HOST PORT [XTRACER_HOST XTRACER_PORT] analyses the live trace of the PBX at HOST:PORT.
 */
public class Main {

	public static void main(String[] args){
		if (args.length == 2 && args[0].equals("analyze")){
			System.exit(analyze(args[1]));
		}
		// Only 3 or 5 arguments are accepted, so 4 arguments, where the XTracer port would be
		// missing, fall through to the usage text.
		if ((args.length == 3 || args.length == 5) && args[0].equals("online")){
			System.exit(online(args));
		}
		System.err.println("usage: analyze TRACE_FILE\n"
				+ "       online HOST PORT [XTRACER_HOST XTRACER_PORT]");
		System.exit(2);
	}

	private static int analyze(String traceFile){
		ScenarioAnalyzer sa = new ScenarioAnalyzer(traceFile);
		Thread t = new Thread(sa);
		t.start();
		// Starts empty, so a task is printed only once getActiveTask returns something other than
		// the empty string.
		String shownTask = "";
		boolean running = true;
		// the state read after the thread has ended is shown as well
		while (running){
			running = t.isAlive();
			if (!sa.getActiveTask().equals(shownTask)){
				shownTask = sa.getActiveTask();
				System.out.println(shownTask + " " + sa.getPercentDone() + "%");
			}
			pause(10);
		}
		// A failed check ends with exit code 1 before any version, time relation, task or call is
		// printed.
		if (sa.getAnalysisResult() == ScenarioAnalyzer.TRACE_FILE_CKECK_FAILED){
			System.out.println("Trace file check failed: " + traceFile);
			return 1;
		}
		if (Parameters.getVersion() != null){
			System.out.println("Software version: " + Parameters.getVersion());
		}
		// 0 is the value Parameters starts with, so it stands for no time relation read yet.
		if (Parameters.getRealTimeMillis() != 0){
			System.out.println("Time relation: trace time " + Parameters.getTraceTime() + " = "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Parameters.getRealTimeMillis())));
		}
		for (TaskNumber taskNumber : Parameters.getTaskNumbers()){
			System.out.println("Task number: " + taskNumber);
		}
		printCalls("Call: ", sa.getPrintableCalls());
		return 0;
	}

	private static int online(String[] args){
		Parameters.setOnlineActive(true);
		OnlineConnection connection = new OnlineConnection();
		try{
			connection.connect(args[1], Integer.parseInt(args[2]));
			// The PBX connection is opened first, since connectXTracer passes what XTracer sends
			// on to it.
			if (args.length == 5){
				connection.connectXTracer(args[3], Integer.parseInt(args[4]));
			}
		}catch(IOException ex){
			System.err.println("Connection failed: " + ex.getMessage());
			return 1;
		}
		Thread commands = new Thread(Main::readCommands);
		// As a daemon, the thread blocked in readLine does not keep the JVM running.
		commands.setDaemon(true);
		commands.start();
		Thread t = new Thread(connection);
		t.start();
		boolean running = true;
		// calls that end before the connection closes are shown as well
		while (running){
			running = t.isAlive();
			printCalls("Finished call: ", connection.getFinishedCalls());
			pause(200);
		}
		printCalls("Open call: ", connection.getAllCalls());
		byte[] acknowledge = Parameters.getOnlineAcknowledge();
		// A null acknowledge prints " none"; otherwise each byte prints as two hex digits, & 0xFF
		// turning a negative byte such as -85 into AB, so {2, 5, 1, 0, -85} prints " 02 05 01 00
		// AB".
		StringBuilder hex = new StringBuilder(acknowledge == null ? " none" : "");
		for (int i = 0; acknowledge != null && i < acknowledge.length; i++){
			hex.append(String.format(" %02X", acknowledge[i] & 0xFF));
		}
		System.out.println("Last acknowledge:" + hex);
		return 0;
	}

	/**
	 * Typed lines "pause" and "resume" pause and resume the online trace.
	 */
	private static void readCommands(){
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		try{
			while ((line = in.readLine()) != null){
				if (line.trim().equals("pause") || line.trim().equals("resume")){
					Parameters.setOnlinePaused(line.trim().equals("pause"));
					System.out.println("Trace " + (Parameters.isOnlinePaused() ? "paused" : "resumed"));
				}
			}
		}catch(IOException ex){

		}
	}

	private static void printCalls(String prefix, LinkedList<Call> calls){
		for (Call call : calls){
			System.out.println(prefix + call);
		}
	}

	private static void pause(long millis){
		try{
			Thread.sleep(millis);
		}catch(InterruptedException ex){

		}
	}
}
