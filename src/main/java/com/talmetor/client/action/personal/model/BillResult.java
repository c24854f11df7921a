/*
 * Serializable response result whose payload is a list of BillBean entries in info; getInfo
 * returns null until setInfo is called.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class BillResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
    private List<BillBean> info;

	public List<BillBean> getInfo() {
		return info;
	}

	public void setInfo(List<BillBean> info) {
		this.info = info;
	}
}
