/*
 * Immutable option: all three values are fixed in the constructor and there are no setters, so one
 * instance can be shared between popup lists.
 */
package com.talmetor.client.action.worker.model;

/**
 * 筛选弹窗的一项：workerRange 为艺人类型，ranktype 为排序方式
 */
public class WorkerPopItem {

	private int workerRange;
	private int ranktype;
	private String name;

	public WorkerPopItem(int workerRange, int ranktype, String name) {
		this.workerRange = workerRange;
		this.ranktype = ranktype;
		this.name = name;
	}

	public int getWorkerRange() {
		return workerRange;
	}

	public int getRanktype() {
		return ranktype;
	}

	public String getName() {
		return name;
	}
}
