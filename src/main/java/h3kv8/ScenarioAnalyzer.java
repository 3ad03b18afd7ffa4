/*
 * Reads a trace file and a task-number file on background readers while passing their progress on,
 * then turns the raw trace records into time-ordered trace lines and hands each line to the first
 * registered analyzer that accepts it. A short-trace record is joined with the long-trace records
 * that follow it. The lines are sorted by timestamp with a quicksort that moves a parallel time
 * array and the line list together. After analysis every analyzer's calls are passed to
 * addPrintableCalls. onlineAnalysis and the two call getters use the same analyzer list, which
 * both constructors fill through registerAnalyzers.
 */
package h3kv8;

import com.Call;
import com.Tracer;

import h3kv8.trace.RawTraceLine;
import h3kv8.trace.ShortTrace;
import h3kv8.trace.TraceDefinitions;
import h3kv8.trace.TraceLine;
import h3kv8.trace.TraceReader;
import h3kv8.trace.analyzer.Analyzer;
import h3kv8.trace.analyzer.AnalyzingList;
import h3kv8.trace.analyzer.l3s.L3SPortAnalyzer;
import h3kv8.trace.analyzer.nc.NetAnalyzer;
import h3kv8.trace.analyzer.rc.RecoveryAnalyzer;

import java.util.ArrayList;
import java.util.LinkedList;

import main.MainAnalyzer;

public class ScenarioAnalyzer extends MainAnalyzer implements TraceDefinitions {

	/**
	 * Built by createTraceLines and only read by startAnalyzers, so it is valid only after
	 * createTraceLines has run.
	 */
	private AnalyzingList analyzingList 	= null;
	/**
	 * Order matters: each trace line goes only to the first analyzer in this list that accepts it.
	 */
	private ArrayList<Analyzer> analyzers	= null;
	
	
	public ScenarioAnalyzer(){
		super();
		registerAnalyzers();
	}
	
	public ScenarioAnalyzer(String filePath){
		super(filePath);
		registerAnalyzers();
	}
	
	/**
	 * Blocks the caller until both readers are done; each reader reports 100 only when its thread
	 * sets bytesRead to fileLength at the end, so the polling loops terminate.
	 */
	public void startScenarioAnalysis(String fileName){
		ArrayList<RawTraceLine> rtlList	= new ArrayList<RawTraceLine>();
		setActiveTask("Reading file...");
		TraceReader tr = new TraceReader(fileName);
		tr.start();
		// poll the reader thread and forward its progress
		while (tr.getPercentDone() != 100){
			try{
				Thread.sleep(50);
				// set percentage done here
				setPercentDone(tr.getPercentDone());
			}catch(InterruptedException ex){
				
			}
		}
		tr.join();
		// Look for the task numbers in the same folder as the trace file
		String taskFile = "";
		// Moves every leading segment up to and including a backslash into taskFile, e.g.
		// C:\logs\t.trc gives taskFile C:\logs\ and fileName t.trc; without a backslash taskFile
		// stays empty and hcmagent.txt is looked up relative to the working directory.
		while (fileName.contains("\\")){
			taskFile += fileName.substring(0, fileName.indexOf("\\") + 1);
			fileName = fileName.substring(fileName.indexOf("\\") + 1);
		}
		TaskReader taskReader = new TaskReader(taskFile + "hcmagent.txt");
		taskReader.start();
		while (taskReader.getPercentDone() != 100){
			try{
				Thread.sleep(50);
				// set percentage done here
				setPercentDone(taskReader.getPercentDone());
			}catch(InterruptedException ex){
				
			}
		}
		taskReader.join();
		
		// Only the trace reader's result decides whether analysis runs; the task reader's result
		// is not consulted.
		if(tr.getCheckResult() == TRACE_FILE_CKECK_OK){
			rtlList = tr.getRawTraceLines();
			setActiveTask("Creating Trace Lines...");
			setPercentDone(0);
			createTraceLines(rtlList);
			// Creates new analyzer instances so each run starts without state held from an earlier
			// run.
			registerAnalyzers();
			setActiveTask("Analyzing...");
			setPercentDone(0);
			startAnalyzers();
		}
		else{
			setAnalysisResult(TRACE_FILE_CKECK_FAILED);
		}
		setActiveTask("Done!");
		setPercentDone(100);
	}

	/**
	 * Uses the same first-match dispatch as startAnalyzers but without progress reporting or
	 * collecting calls; results are fetched afterwards through getOnlineFinishedCalls or
	 * getAllCalls.
	 */
	public void onlineAnalysis(ArrayList<TraceLine> tlList){
		int size = tlList.size();
		Analyzer currentAnalyzer = null;
		TraceLine tl = null;
		
		for (int i = 0; i < size; i++){
			tl = tlList.get(i);
			for (int j = 0; j < analyzers.size(); j++){
				currentAnalyzer = analyzers.get(j);
				if (currentAnalyzer.isForAnalysis(tl)){
					currentAnalyzer.startAnalysis(tl);
					break;
				}
			}
		}
	}
	
	/**
	 * Concatenates the finished calls of each analyzer in registration order, skipping null or
	 * empty lists.
	 */
	public LinkedList<Call> getOnlineFinishedCalls(){
		LinkedList<Call> allCalls = new LinkedList<Call>();
		LinkedList<Call> calls = null;
		
		for (int i = 0; i < analyzers.size(); i++){
			calls = analyzers.get(i).getFinishedCalls();
			if (calls != null && calls.size() > 0){
				for (int j = 0; j < calls.size(); j++){
					allCalls.add(calls.get(j));
				}
			}
		}
		return allCalls;
	}
	
	public LinkedList<Call> getAllCalls(){
		LinkedList<Call> allCalls = new LinkedList<Call>();
		LinkedList<Call> calls = null;
		
		for (int i = 0; i < analyzers.size(); i++){
			calls = analyzers.get(i).getCalls();
			if (calls != null && calls.size() > 0){
				for (int j = 0; j < calls.size(); j++){
					allCalls.add(calls.get(j));
				}
			}
		}
		return allCalls;
	}	
	
	private void createTraceLines(ArrayList<RawTraceLine> rtlList){
		ArrayList<TraceLine> tlList = new ArrayList<TraceLine>();
		int size = rtlList.size();
		RawTraceLine activeRTL = null;
		short[] data = null;
		int j;
		int numOfLongTraces;
		
		for (int i = 0; i < size; i++){
			setPercentDone((int) (((float) i / (float) size) * 100f));
			activeRTL = rtlList.get(i);
			if(activeRTL.getGroup() == DEBUG_SHORT_TRC || activeRTL.getGroup() == DEBUG_SHORT_ONL_TRC){
				ShortTrace st = new ShortTrace(activeRTL);
				numOfLongTraces = activeRTL.getDataAtIndex(STRC_NUM_OF_LTRC_INDEX);
				j = 0;
				// Consumes the next numOfLongTraces raw lines as long data, 43 values each; e.g.
				// with i at 5 and two long traces, indices 6 and 7 are copied, the loop leaves i
				// at 8, the step back sets 7 and the outer increment resumes at 8.
				if (numOfLongTraces > 0){
					data = new short[numOfLongTraces * RAW_TRACE_LINE_DATA_LENGTH];
					// next trace line
					i++;
					int index = 0;
					for (j = 0; j < numOfLongTraces && i < size; j++, i++){
						// get long trace data
						activeRTL = rtlList.get(i);
						if(activeRTL.getGroup() == DEBUG_LONG_TRC){
							// copy data
							for (int k = 0; k < RAW_TRACE_LINE_DATA_LENGTH; k++, index++){
								data[index] = activeRTL.getDataAtIndex(k);
							}
						}
						else{
							Tracer.appendOutput("ScenarioAnalyzer: Long trace line missing!\n");
							// The break leaves i on the interrupting entry, so after the step back
							// and the outer increment that entry is processed on its own.
							break;
						}
					}
					// step back so the outer loop continues with the next unread line
					i --;
				}
				// The short trace is kept only if every announced long trace was found; a gap or
				// the end of the list drops it. With zero long traces j and numOfLongTraces are
				// both 0, so it is kept without long data.
				if (j == numOfLongTraces){
					tlList.add(new TraceLine(st, data));
				}
				// Resetting here means the else branch below, which reuses data, always builds
				// lines without long data.
				data = null;
			}
			else if (activeRTL.getGroup() == DEBUG_LONG_TRC){
				Tracer.appendOutput("ScenarioAnalyzer: Long trace without previous short trace!\n");
				continue;
			}
			// any other group becomes a trace line without long trace data
			else{
				ShortTrace st = new ShortTrace(activeRTL);
				tlList.add(new TraceLine(st, data));
			}
		}
		// create array for quicksort
		long[] a = new long[tlList.size()];
		for (int i = 0; i < tlList.size(); i++){
			a[i] = tlList.get(i).getShortTrace().getTime(); 
		}
		// Sorts in place by timestamp; lines with equal timestamps may change relative order
		// because quicksort is not stable. For an empty list right is -1 and nothing happens.
		quickSort(a, 0, a.length - 1, tlList);
		analyzingList = new AnalyzingList(tlList);
	}
	
	private void startAnalyzers(){
		// With no trace lines no analyzer runs and no calls reach addPrintableCalls.
		if (analyzingList.size() == 0){
			return;
		}
		int size = analyzingList.size();
		TraceLine tl = null;
		Analyzer currentAnalyzer = null;
		LinkedList<Call> calls = null;
		
		for (int i = 0; i < size; i++){
			setPercentDone((int) (((float) i / (float) size) * 100f));
			tl = analyzingList.get(i);
			for (int j = 0; j < analyzers.size(); j++){
				currentAnalyzer = analyzers.get(j);
				if (currentAnalyzer.isForAnalysis(tl)){
					currentAnalyzer.startAnalysis(tl);
					break;
				}
			}
		}
		
		// Calls are gathered only after every line has been dispatched, in analyzer registration
		// order.
		for (int i = 0; i < analyzers.size(); i++){
			calls = analyzers.get(i).getCalls();
			if (calls != null){
				for (int j = 0; j < calls.size(); j++){
					addPrintableCalls(calls.get(j));
				}
			}
		}
	}
	
	private void registerAnalyzers(){
		analyzers = new ArrayList<Analyzer>();
		// add all analyzers here
		analyzers.add(new NetAnalyzer());
		analyzers.add(new L3SPortAnalyzer());
		analyzers.add(new RecoveryAnalyzer());
	}
	
	private void quickSort(long[] a, int left, int right, ArrayList<TraceLine> tlList){
		if(right > left){
			int pivotIndex = left + (right - left) / 2;
			int pivotNewIndex = partition(a, left, right, pivotIndex, tlList);
			quickSort(a, left, pivotNewIndex - 1, tlList);
			quickSort(a, pivotNewIndex + 1, right, tlList);
		}
	}
	
	/**
	 * Lomuto partition: entries with time up to the pivot go before storeIndex, then the pivot is
	 * placed there and its index returned; e.g. [5,1,3] with pivot 1 becomes [5,3,1], then
	 * [1,3,5], and 0 is returned.
	 */
	private int partition(long[] a, int left, int right, int pivotIndex, ArrayList<TraceLine> tlList){
		long pivotValue = a[pivotIndex];
		// swap pivot with last entry
		swap(a, pivotIndex, right, tlList);
		int storeIndex = left;
		for (int i = storeIndex; i < right; i++){
			if (a[i] <= pivotValue){
				swap(a, storeIndex, i , tlList);
				storeIndex++;
			}
		}
		swap(a, storeIndex, right, tlList);
		return storeIndex;
	}
	
	/**
	 * Swapping both structures together keeps index k of the array holding the time of tlList
	 * entry k.
	 */
	private void swap(long[] array, int a, int b, ArrayList<TraceLine> tlList){
		long temp = array[a];
		TraceLine tempTL = tlList.get(a);
		array[a] = array[b];
		tlList.set(a, tlList.get(b));
		array[b] = temp;
		tlList.set(b, tempTL);
	}
}
