package com;

/**
 * One analysed call as the analyzers hand it out. An end time of 0 means the call is still open.
 */
public class Call {

	private long startTime		= 0;
	private long endTime		= 0;
	private String direction	= "";
	private String originator	= "";
	private String destination	= "";

	public Call(long startTime, long endTime, String direction, String originator, String destination){
		this.startTime		= startTime;
		this.endTime		= endTime;
		this.direction		= direction;
		this.originator		= originator;
		this.destination	= destination;
	}

	public String toString(){
		return "start " + startTime + ", end " + endTime + ", " + direction + ", from " + originator
				+ " to " + destination;
	}
}
