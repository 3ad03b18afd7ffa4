/*
 * JUnit tests that write trace records with the TraceData helpers into a temporary folder, run a
 * ScenarioAnalyzer over the file and check its result, progress, active task and printable calls.
 * Two more tests run a TaskReader and recovery records, then read what they left in the static
 * Parameters, which every test shares, so those checks look for entries instead of comparing whole
 * lists.
 */
package h3kv8;

import static h3kv8.TraceData.*;
import static org.junit.Assert.*;

import com.Parameters;
import com.TaskNumber;

import h3kv8.trace.TraceDefinitions;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScenarioAnalyzerTest implements TraceDefinitions {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Joins the thread, so every getter afterwards reads the state the analysis ended with.
	 */
	private ScenarioAnalyzer analyze(List<short[]> records) throws Exception {
		ScenarioAnalyzer sa = new ScenarioAnalyzer(writeTraceFile(folder.newFile(), records).getPath());
		Thread t = new Thread(sa);
		t.start();
		t.join();
		return sa;
	}

	/**
	 * Call and TaskNumber define toString but no equals, so values are compared as strings.
	 */
	private static List<String> strings(List<?> values){
		List<String> result = new ArrayList<String>();
		for (Object value : values){
			result.add(value.toString());
		}
		return result;
	}

	@Test
	public void netCallOfTraceFileIsSortedAndListed() throws Exception {
		List<short[]> records = new ArrayList<short[]>();
		// the end of the call stands before its start in the file
		records.addAll(shortTrace(300, 0xCC06, 0, 0x59, 3, ncData(7)));
		records.addAll(shortTrace(100, 0xE201, 0, 0x50, 0, ncData(7, 0x29, 2, 0, 42, 0x2A, 2, 0, 43)));
		// a short trace that announces two long records, of which the second is missing
		List<short[]> broken = shortTrace(200, 0xE201, 0, 0x50, 0, ncData(8, 0x29, 2, 0, 44, 0x2A, 2, 0, 45));
		broken.get(0)[5 + STRC_NUM_OF_LTRC_INDEX] = 2;
		records.addAll(broken);
		records.add(record(250, 0x33, new int[0]));

		ScenarioAnalyzer sa = analyze(records);

		assertEquals(TRACE_FILE_CKECK_OK, sa.getAnalysisResult());
		assertEquals(100, sa.getPercentDone());
		// Only one call remains, although its end record comes first in the file and the broken
		// short trace carries its own pair 44 and 45; the 42 and 43 of the start record appear as
		// Task: 00042 and Task: 00043.
		assertEquals(List.of("start 100, end 300, Internal, from Task: 00042 to Task: 00043"),
				strings(sa.getPrintableCalls()));
	}

	@Test
	public void emptyTraceFileIsAnalyzedWithoutCalls() throws Exception {
		ScenarioAnalyzer sa = new ScenarioAnalyzer(writeTraceFile(folder.newFile(), List.of()).getPath());
		// the analyzers are there before the run
		assertTrue(sa.getAllCalls().isEmpty());
		Thread t = new Thread(sa);
		t.start();
		t.join();

		assertEquals("Done!", sa.getActiveTask());
		assertEquals(TRACE_FILE_CKECK_OK, sa.getAnalysisResult());
	}

	@Test
	public void tooShortLineFailsTheCheck() throws Exception {
		File file = writeTraceFile(folder.newFile(), shortTrace(100, 0xE201, 0, 0x50, 0, ncData(7)));
		// A line holding only two values after a valid trace makes the whole check fail, and no
		// call from the valid part is kept.
		Files.write(file.toPath(), "00000000:  00 01\n".getBytes(), StandardOpenOption.APPEND);
		// Runs on the test's own thread through startScenarioAnalysis, with no path given to the
		// constructor.
		ScenarioAnalyzer sa = new ScenarioAnalyzer();
		sa.startScenarioAnalysis(file.getPath());

		assertEquals(TRACE_FILE_CKECK_FAILED, sa.getAnalysisResult());
		assertTrue(sa.getPrintableCalls().isEmpty());
	}

	@Test
	public void taskReaderRegistersTaskNumbers() throws Exception {
		// Fixed width fields of 30, 12, 16, 4 and 10 characters; the call number field "  4711"
		// must come back without its spaces.
		String line = String.format("%-30s%-12s%-16s%-4s%-10s", "STN-1", "  4711", "", "0042", "");
		File file = folder.newFile("hcmagent.txt");
		Files.write(file.toPath(), (line + "\nSTN-short line\n").getBytes());
		TaskReader reader = new TaskReader(file.getPath());
		reader.start();
		reader.join();

		List<String> tasks = strings(Parameters.getTaskNumbers());
		assertTrue(tasks.contains(new TaskNumber("4711", "0042").toString()));
		assertFalse(tasks.toString().contains("short"));
	}

	@Test
	public void recoveryLinesSetTimeRelationAndVersion() throws Exception {
		List<short[]> records = new ArrayList<short[]>();
		records.add(record(500, 0x61, text("RC -> 10:20:30 MON 17.12.26")));
		records.add(record(600, 0x61, text("APS:     V8R1.22.03.04 end")));
		analyze(records);

		Calendar expected = Calendar.getInstance();
		// Calendar months count from 0, so 11 is December; only whole seconds are compared, since
		// getInstance keeps the current milliseconds.
		expected.set(2026, 11, 17, 10, 20, 30);
		assertEquals(expected.getTimeInMillis() / 1000, Parameters.getRealTimeMillis() / 1000);
		assertEquals(500, Parameters.getTraceTime());
		assertEquals("V8R1.22.03.04", Parameters.getVersion());
	}

	private static int[] text(String text){
		int[] data = new int[text.length()];
		for (int i = 0; i < data.length; i++){
			data[i] = text.charAt(i);
		}
		return data;
	}
}
