/*
 * One address suggestion, with coordinates kept as strings to match how SMBConfig returns latitude
 * and longitude. SMBConfig stores lists of these as JSON and parses them back, so renaming a
 * property changes what previously saved lists read into.
 */
package com.talmetor.client.action.worker.model;

import java.io.Serializable;

/**
 * 地址提示：标题、详细地址及坐标
 */
public class WorkerAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String latitude;
	private String longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
