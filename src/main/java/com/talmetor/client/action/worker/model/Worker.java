/*
 * Holds one worker's profile as String fields plus a list of WorkerProject entries, exposed
 * through getter and setter pairs with no logic between them. Counts, distances, times and flags
 * are all kept as text, so a caller doing arithmetic or comparison parses them first and must cope
 * with null or non-numeric values. WorkerProject is also Serializable, so the default list of
 * projects can be serialized with the worker.
 */
package com.talmetor.client.action.worker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 技师详情实体类
 */

public class Worker implements Serializable {

	/**
	 * Only the project list has a starting value; every String field is null until its setter is
	 * called.
	 */
	private String id;
	private String headPhoto; // 头像
	private String workerName;
	private String nickName;
	private String sex;
	private String workerProfessionGrade; // 资格证
	/**
	 * Kept as text like the other counts, e.g. "12", so summing or sorting by it needs
	 * Integer.parseInt first.
	 */
	private String orderCount;  //接单数
	private String adept; // 擅长
	private String lifePhoto; // 生活照
	private String lifeDescPhoto; // 生活状态描述
	private String jobNum;
	private String selfSummary; // 自我描述
	private String evaluateCount; // 评价
	private String isCan; // 可约
	private String isWeekRecommend; // 周推荐
	/**
	 * distanceTest and distance are separate fields with no link in this class; setting one leaves
	 * the other unchanged.
	 */
	private String distanceTest;
	private String distance;
	private String duration;
	private String workerRange;   //工作范围
	private String registerTime;  //注册时间
	private String evaluateDetail; // 评论详情

	/**
	 * Starts as an empty list so getpList returns a non-null value on a fresh Worker;
	 * setpList(null) removes that guarantee.
	 */
	private List<WorkerProject> pList = new ArrayList<WorkerProject>();

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAdept() {
		return adept;
	}

	public void setAdept(String adept) {
		this.adept = adept;
	}

	public String getDistanceTest() {
		return distanceTest;
	}

	public void setDistanceTest(String distanceTest) {
		this.distanceTest = distanceTest;
	}

	public String getIsWeekRecommend() {
		return isWeekRecommend;
	}

	public void setIsWeekRecommend(String isWeekRecommend) {
		this.isWeekRecommend = isWeekRecommend;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWorkerProfessionGrade() {
		return workerProfessionGrade;
	}

	public void setWorkerProfessionGrade(String workerProfessionGrade) {
		this.workerProfessionGrade = workerProfessionGrade;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public String getLifePhoto() {
		return lifePhoto;
	}

	public void setLifePhoto(String lifePhoto) {
		this.lifePhoto = lifePhoto;
	}

	public String getLifeDescPhoto() {
		return lifeDescPhoto;
	}

	public void setLifeDescPhoto(String lifeDescPhoto) {
		this.lifeDescPhoto = lifeDescPhoto;
	}

	public String getJobNum() {
		return jobNum;
	}

	public void setJobNum(String jobNum) {
		this.jobNum = jobNum;
	}

	public String getSelfSummary() {
		return selfSummary;
	}

	public void setSelfSummary(String selfSummary) {
		this.selfSummary = selfSummary;
	}

	public String getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public String getIsCan() {
		return isCan;
	}

	public void setIsCan(String isCan) {
		this.isCan = isCan;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing entries through it changes this
	 * worker's projects.
	 */
	public List<WorkerProject> getpList() {
		return pList;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * show through this worker.
	 */
	public void setpList(List<WorkerProject> pList) {
		this.pList = pList;
	}

	public String getEvaluateDetail() {
		return evaluateDetail;
	}

	public void setEvaluateDetail(String evaluateDetail) {
		this.evaluateDetail = evaluateDetail;
	}

	public String getWorkerRange() {
		return workerRange;
	}

	public void setWorkerRange(String workerRange) {
		this.workerRange = workerRange;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
}
