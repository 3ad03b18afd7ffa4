package com;

/**
 * A call number and the task number it belongs to, as read from the hcmagent file.
 */
public class TaskNumber {

	private String callNumber	= "";
	private String taskNumber	= "";

	public TaskNumber(String callNumber, String taskNumber){
		this.callNumber = callNumber;
		this.taskNumber = taskNumber;
	}

	public String toString(){
		return callNumber + " -> task " + taskNumber;
	}
}
