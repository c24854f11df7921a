/*
 * One day's availability as two raw strings; decoding date and timeslot is left to the readers.
 */
package com.talmetor.client.action.worker.model;

/**
 * 一天的可约时间：date 为 yyyy-MM-dd，timeslot 每小时一位 '0'/'1'
 */
public class WorkerWaitTime {

	private String date;
	private String timeslot;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimeslot() {
		return timeslot;
	}

	public void setTimeslot(String timeslot) {
		this.timeslot = timeslot;
	}
}
