package com;

import java.util.ArrayList;

/**
 * Settings and results shared by the analyzers, the readers and the online connection.
 */
public class Parameters {

	/**
	 * The highest task number that counts as a subscriber. 0xFFFF is left by a missing or rejected
	 * task element, so every task below it passes.
	 */
	private static final int MAX_TLN_PORT					= 0xFFFE;

	private static ArrayList<TaskNumber> taskNumbers		= new ArrayList<TaskNumber>();
	private static long realTimeMillis						= 0;
	private static long traceTime							= 0;
	private static String version							= null;
	private static volatile boolean onlineActive			= false;
	private static volatile boolean onlinePaused			= false;
	private static byte[] onlineAcknowledge					= null;

	public static synchronized void addTaskNumber(TaskNumber taskNumber){
		taskNumbers.add(taskNumber);
	}

	public static synchronized ArrayList<TaskNumber> getTaskNumbers(){
		return new ArrayList<TaskNumber>(taskNumbers);
	}

	/**
	 * Relates a trace time stamp to the real time it stands for.
	 */
	public static synchronized void setTimeRelation(long realTimeMillis, long traceTime){
		Parameters.realTimeMillis	= realTimeMillis;
		Parameters.traceTime		= traceTime;
	}

	public static synchronized long getRealTimeMillis(){
		return realTimeMillis;
	}

	public static synchronized long getTraceTime(){
		return traceTime;
	}

	public static synchronized void setVersion(String version){
		Parameters.version = version;
	}

	/**
	 * Null until a recovery line has named the software version.
	 */
	public static synchronized String getVersion(){
		return version;
	}

	public static int getMaxTLNPort(){
		return MAX_TLN_PORT;
	}

	public static void setOnlineActive(boolean onlineActive){
		Parameters.onlineActive = onlineActive;
	}

	public static boolean isOnlineActive(){
		return onlineActive;
	}

	public static void setOnlinePaused(boolean onlinePaused){
		Parameters.onlinePaused = onlinePaused;
	}

	public static boolean isOnlinePaused(){
		return onlinePaused;
	}

	/**
	 * Keeps the last acknowledge message: header ID, message type, length low and high byte, data.
	 */
	public static synchronized void saveOnlineAcknowledge(byte[] message){
		onlineAcknowledge = message;
	}

	/**
	 * Null until an acknowledge has been received.
	 */
	public static synchronized byte[] getOnlineAcknowledge(){
		return onlineAcknowledge;
	}
}
