package com;

/**
 * Diagnostic output of the analyzers. The text is written to standard error as it is, so callers
 * end their messages with a line break themselves.
 */
public class Tracer {

	public static void appendOutput(String text){
		System.err.print(text);
	}
}
