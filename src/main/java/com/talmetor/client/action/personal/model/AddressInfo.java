/*
 * Response result whose payload is a list of Address entries, read and replaced through getInfo
 * and setInfo.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class AddressInfo extends ResponseResult {



	/**
	 * Starts as an empty list, so getInfo returns non-null unless setInfo is given null.
	 */
	private List<Address> info=new ArrayList<>();

	public List<Address> getInfo() {

		return info;

	}



	public void setInfo(List<Address> info) {

		this.info = info;

	}



}
