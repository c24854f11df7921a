/*
 * Response model that adds one field, info: a map from an id string to a list of video address
 * strings. It stays null until setInfo is called.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkerVideoResult extends ResponseResult {
	private HashMap<String, ArrayList<String>> info;//艺人id -> 视频地址

	public HashMap<String, ArrayList<String>> getInfo() {
		return info;
	}

	public void setInfo(HashMap<String, ArrayList<String>> info) {
		this.info = info;
	}
}
