/*
 * Serializable holder for the order summary shown on the review screen. The price and the time
 * arrive already formatted as display strings. Unlike the order records, it carries a single total
 * rather than separate amounts.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;

/**
 * 评价页面显示的订单信息
 */
public class PJOrderBean implements Serializable {

	/**
	 * A fixed serialization version lets instances be passed to the review screen while the fields
	 * stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String projectId;
	private String projectName;
	private String userName; // 联系人
	private String workerId;
	private String headURL; // 工人头像文件名
	private String workerName;
	/**
	 * The value is kept as display text, so it is shown as it is rather than recomputed from
	 * parts.
	 */
	private String totalPrice; // 已格式化的总价
	private String orderTime; // 已格式化的服务时间

	public PJOrderBean() {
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
