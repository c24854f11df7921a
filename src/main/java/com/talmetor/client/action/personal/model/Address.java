/*
 * Serializable address record. Its fields match the keys modifyAddress sends, except address,
 * which this class does not hold.
 */
package com.talmetor.client.action.personal.model;

import java.io.Serializable;

public class Address implements Serializable {
	/**
	 * Kept fixed so that stored serialized copies stay readable while the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String userId;
	private String communityName;//小区/地点
	private String detailAddress;//门牌号等详细地址
	/**
	 * Latitude and longitude are strings, the form in which check tests them and modifyAddress
	 * sends them.
	 */
	private String addressLatitude;
	private String addressLongitude;
	private String userName;//联系人
	private String userPhone;//联系电话
	private String isDefault;//1 默认地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getAddressLatitude() {
		return addressLatitude;
	}

	public void setAddressLatitude(String addressLatitude) {
		this.addressLatitude = addressLatitude;
	}

	public String getAddressLongitude() {
		return addressLongitude;
	}

	public void setAddressLongitude(String addressLongitude) {
		this.addressLongitude = addressLongitude;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
