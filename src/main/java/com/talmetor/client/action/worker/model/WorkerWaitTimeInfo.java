/*
 * Holds a list of WorkerWaitTime entries that starts empty, so getTimeList is non-null until
 * setTimeList replaces it.
 */
package com.talmetor.client.action.worker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 技师等待时间类
 */
public class WorkerWaitTimeInfo{
	
	private List<WorkerWaitTime> timeList = new ArrayList<WorkerWaitTime>();

	public List<WorkerWaitTime> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<WorkerWaitTime> timeList) {
		this.timeList = timeList;
	}
		
}
