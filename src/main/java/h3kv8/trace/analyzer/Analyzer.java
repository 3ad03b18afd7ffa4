package h3kv8.trace.analyzer;

import com.Call;

import h3kv8.trace.ShortTrace;
import h3kv8.trace.TraceLine;

import java.util.LinkedList;

/**
 * Base of the analyzers. A trace line is for an analyzer when its group is one of the analyzer's
 * groups and, where the analyzer names ids, its short trace id is one of them.
 */
public abstract class Analyzer {

	private short[] groups	= null;
	private short[] ids		= null;

	public Analyzer(short[] groups, short[] ids){
		this.groups	= groups;
		this.ids	= ids;
	}

	public boolean isForAnalysis(TraceLine tl){
		ShortTrace st = tl.getShortTrace();
		return contains(groups, st.getGroup()) && (ids == null || contains(ids, st.getId()));
	}

	private boolean contains(short[] values, short value){
		for (int i = 0; i < values.length; i++){
			if (values[i] == value){
				return true;
			}
		}
		return false;
	}

	public abstract void startAnalysis(TraceLine tl);

	public abstract LinkedList<Call> getCalls();

	public abstract LinkedList<Call> getFinishedCalls();
}
