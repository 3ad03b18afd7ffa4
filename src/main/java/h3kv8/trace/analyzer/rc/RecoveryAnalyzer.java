/*
 * Derives timing and version settings from DEBUG_RC trace lines. A line containing " -> " gives a
 * wall-clock time and date, which are turned into epoch milliseconds and paired with the trace's
 * own time through Parameters.setTimeRelation. A line containing "APS:" gives a version string
 * instead. In online mode the relation is then reset to the current clock.
 */
package h3kv8.trace.analyzer.rc;

import com.Call;
import com.Parameters;

import h3kv8.trace.RawTraceLine;
import h3kv8.trace.TraceDefinitions;
import h3kv8.trace.TraceLine;
import h3kv8.trace.analyzer.Analyzer;

import java.util.Calendar;
import java.util.LinkedList;

public class RecoveryAnalyzer extends Analyzer implements TraceDefinitions
{
    /**
     * Trace groups handed to the Analyzer base, here only DEBUG_RC.
     */
    private static final short[] groups = {DEBUG_RC};


    //constructor
	public RecoveryAnalyzer()
	{
		super(groups,null);
	}

    /************************************************************************************************/

    public void startAnalysis(TraceLine tl)
    {

		RawTraceLine rtl = tl.getShortTrace().getRawTraceLine();
		String dTrace = rtl.getDataToString();

		if (dTrace.contains(" -> "))
        {
			long time=0;
			// Skips from the first '>' past one character to an eight-character hh:mm:ss time, so
			// " -> 12:30:45 Mon 05.03.21" gives "12:30:45".
			int index = dTrace.indexOf('>')+2;
			String timeStr = dTrace.substring(index, index+8);
			String helpStr = dTrace.substring(index+9);
			index = helpStr.indexOf(' ') +1;
			// The date is the eight characters after the first space that follows the time, so the
			// example gives "05.03.21".
			String dateStr = helpStr.substring(index, index+8);

			time = getTimeInMillis(dateStr, timeStr);
			Parameters.setTimeRelation(time,tl.getShortTrace().getTime());
		}
        else if (dTrace.contains("APS:"))
        {
            // Characters 9 to 21 form a thirteen-character version, and a line shorter than 22
            // characters throws StringIndexOutOfBoundsException.
            String version = dTrace.substring(9,22);
            Parameters.setVersion(version);
        }

        // This check runs after both branches, so in online mode the current clock replaces any
        // relation set just above.
        if (Parameters.isOnlineActive())
        {
            Calendar calender = Calendar.getInstance();
            Parameters.setTimeRelation(calender.getTimeInMillis(),tl.getShortTrace().getTime());
        }
    }

    /************************************************************************************************/

    public LinkedList<Call> getCalls()
    {
        // No calls are built here, so both call getters return null.
        return null;
    }

    /************************************************************************************************/

    public LinkedList<Call> getFinishedCalls()
    {
        return null;
    }
    /************************************************************************************************/
    /************************************************************************************************/
    /* private functions */

	private long getTimeInMillis(String date, String time)
	{
		long millis = 0;
		int day = Integer.parseInt(date.substring(0, 2));
		// Calendar months are zero-based and years have two digits, so "05.03.21" becomes month 2
		// of year 2021.
		int month = Integer.parseInt(date.substring(3, 5))-1;
		int year = Integer.parseInt(date.substring(6, 8));
		int hour = Integer.parseInt(time.substring(0, 2));
		int minute = Integer.parseInt(time.substring(3, 5));
		int second = Integer.parseInt(time.substring(6, 8));
		Calendar calender = Calendar.getInstance();

		calender.set(2000+year, month,day, hour, minute, second);
		// getInstance carries the current milliseconds, which would otherwise leak into the
		// result.
		calender.set(Calendar.MILLISECOND, 0);

		millis = calender.getTime().getTime();

		return millis;
	}
}
