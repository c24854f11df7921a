/*
 * Plain serializable record for one order row that keeps every value as the string it was received
 * as: ids, worker and project display data, money amounts, the start time, the duration and three
 * status codes. Nothing here parses, does arithmetic or applies defaults. Callers that total
 * prices or compare statuses must convert the strings and handle null themselves.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;

/**
 * 订单列表中的一条订单
 */
public class OrderBean implements Serializable {

	/**
	 * A fixed serialization version keeps instances passed in intents readable while the fields
	 * stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String workerId;
	private String workerName;
	private String headPhoto; // 工人头像文件名
	private String workerProfessionGrade; // 工人等级
	private String orderGrade; // 订单等级
	private String projectId;
	private String projectName;
	private String contact; // 联系人
	private String startOrderTime; // 开始时间
	/**
	 * For a 90-minute service this holds "90", so an hour display must divide by 60 (1.5 hours).
	 */
	private String orderTime; // 服务时长(分钟)
	/**
	 * The four money fields are stored independently, and nothing here sums them or checks that
	 * they are consistent with each other.
	 */
	private String orderPrice; // 项目金额
	private String carMoney; // 车费
	private String couponPrice; // 优惠券金额
	private String reducePrice; // 优惠金额
	/**
	 * A cancelled order may carry any of "3", "4" or "5", so a test against one of these values
	 * alone misses the other two. A null or unknown code matches no listed state.
	 */
	private String orderStatus; // 0 待服务,1 服务中,2 已完成,3/4/5 已取消
	/**
	 * Pay status is a separate code, and this class does not keep it in step with order status.
	 */
	private String orderPayStatus; // 0 待支付,1 已支付,2 退款中,3 已退款
	private String userEvaluateStatus; // 0 未评价,1 已评价

	public OrderBean() {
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

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getWorkerProfessionGrade() {
		return workerProfessionGrade;
	}

	public void setWorkerProfessionGrade(String workerProfessionGrade) {
		this.workerProfessionGrade = workerProfessionGrade;
	}

	public String getOrderGrade() {
		return orderGrade;
	}

	public void setOrderGrade(String orderGrade) {
		this.orderGrade = orderGrade;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getStartOrderTime() {
		return startOrderTime;
	}

	public void setStartOrderTime(String startOrderTime) {
		this.startOrderTime = startOrderTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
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
