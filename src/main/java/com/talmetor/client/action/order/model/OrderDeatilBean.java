/*
 * Serializable record for the full detail of one order. Beyond the list-row data it adds the
 * worker's nickname and phone, the service address and the customer's contact phone. Every value
 * is a string as received, with no parsing, defaults or cross-field checks. Here the duration is
 * named projectTime rather than orderTime, so code that maps between this and a list row must
 * rename it.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderDeatilBean implements Serializable {

	/**
	 * A fixed serialization version keeps instances passed between screens readable while the
	 * fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String workerId;
	private String nickName; // 工人昵称
	private String headPhoto;
	private String phonenum; // 工人电话
	private String projectId;
	private String projectName;
	private String projectTime; // 服务时长(分钟)
	private String startOrderTime;
	/**
	 * The address is a single string, and this record holds no coordinates.
	 */
	private String orderAddress;
	private String contact;
	/**
	 * This is the customer-side contact phone, separate from phonenum, which is the worker's.
	 */
	private String contactPhone;
	/**
	 * The money values are separate strings, and nothing here sums them or checks that they agree.
	 */
	private String orderPrice;
	private String carMoney;
	private String couponPrice;
	private String reducePrice;
	/**
	 * The three status fields hold string codes with no restriction to known values, so a null or
	 * unexpected code reaches callers unchanged.
	 */
	private String orderStatus;
	private String orderPayStatus;
	private String userEvaluateStatus;

	public OrderDeatilBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectTime() {
		return projectTime;
	}

	public void setProjectTime(String projectTime) {
		this.projectTime = projectTime;
	}

	public String getStartOrderTime() {
		return startOrderTime;
	}

	public void setStartOrderTime(String startOrderTime) {
		this.startOrderTime = startOrderTime;
	}

	public String getOrderAddress() {
		return orderAddress;
	}

	public void setOrderAddress(String orderAddress) {
		this.orderAddress = orderAddress;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getCarMoney() {
		return carMoney;
	}

	public void setCarMoney(String carMoney) {
		this.carMoney = carMoney;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getReducePrice() {
		return reducePrice;
	}

	public void setReducePrice(String reducePrice) {
		this.reducePrice = reducePrice;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderPayStatus() {
		return orderPayStatus;
	}

	public void setOrderPayStatus(String orderPayStatus) {
		this.orderPayStatus = orderPayStatus;
	}

	public String getUserEvaluateStatus() {
		return userEvaluateStatus;
	}

	public void setUserEvaluateStatus(String userEvaluateStatus) {
		this.userEvaluateStatus = userEvaluateStatus;
	}
}
