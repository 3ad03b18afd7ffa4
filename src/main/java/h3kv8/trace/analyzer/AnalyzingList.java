package h3kv8.trace.analyzer;

import h3kv8.trace.TraceLine;

import java.util.ArrayList;

/**
 * The trace lines of one analysis, in the order the analyzers get them.
 */
public class AnalyzingList {

	private ArrayList<TraceLine> lines	= null;

	public AnalyzingList(ArrayList<TraceLine> lines){
		this.lines = lines;
	}

	public int size(){
		return lines.size();
	}

	public TraceLine get(int index){
		return lines.get(index);
	}
}
