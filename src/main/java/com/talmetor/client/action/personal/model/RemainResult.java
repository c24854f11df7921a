/*
 * Serializable response result whose payload is a list of RemainBean entries; getInfo returns null
 * until setInfo is called.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class RemainResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
    private List<RemainBean> info;
	public List<RemainBean> getInfo() {
		return info;
	}

	public void setInfo(List<RemainBean> info) {
		this.info = info;
	}
}
