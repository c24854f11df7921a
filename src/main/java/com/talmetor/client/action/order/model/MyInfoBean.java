/*
 * Plain serializable holder for a contact name, a phone and a latitude/longitude pair. All of them
 * are kept as strings with no parsing or range check.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;

/**
 * 当前选中的联系人和位置，用于地址列表勾选
 */
public class MyInfoBean implements Serializable {

	/**
	 * A fixed serialization version lets instances be passed between components while the fields
	 * stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;
	private String lat;
	private String lon;

	public MyInfoBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
