package main;

import com.Call;

import java.util.LinkedList;

/**
 * Base of the trace file analysis. run() analyses the path given to the constructor, so a caller
 * can run the analysis on its own thread and follow the active task, the percentage, the result
 * and the printable calls through the getters.
 */
public abstract class MainAnalyzer implements Runnable {

	private String filePath					= null;
	private volatile String activeTask		= "";
	private volatile int percentDone		= 0;
	// 0 is TRACE_FILE_CKECK_OK
	private volatile int analysisResult		= 0;
	private LinkedList<Call> printableCalls	= new LinkedList<Call>();

	public MainAnalyzer(){
	}

	public MainAnalyzer(String filePath){
		this.filePath = filePath;
	}

	public void run(){
		startScenarioAnalysis(filePath);
	}

	public abstract void startScenarioAnalysis(String fileName);

	public void setActiveTask(String activeTask){
		this.activeTask = activeTask;
	}

	public String getActiveTask(){
		return this.activeTask;
	}

	public void setPercentDone(int percentDone){
		this.percentDone = percentDone;
	}

	public int getPercentDone(){
		return this.percentDone;
	}

	public void setAnalysisResult(int analysisResult){
		this.analysisResult = analysisResult;
	}

	public int getAnalysisResult(){
		return this.analysisResult;
	}

	public synchronized void addPrintableCalls(Call call){
		printableCalls.add(call);
	}

	public synchronized LinkedList<Call> getPrintableCalls(){
		return new LinkedList<Call>(printableCalls);
	}
}
