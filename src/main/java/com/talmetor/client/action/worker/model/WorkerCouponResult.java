/*
 * Extends ResponseResult with a list of WorkerCouponBean entries held as info.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

import java.util.ArrayList;

public class WorkerCouponResult extends ResponseResult {

	/**
	 * Starts empty so getInfo is non-null until setInfo replaces it, possibly with null.
	 */
	private ArrayList<WorkerCouponBean> info = new ArrayList<WorkerCouponBean>();



	public ArrayList<WorkerCouponBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<WorkerCouponBean> info) {
		this.info = info;
	}

}
