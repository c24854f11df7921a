/*
 * Holder for one evaluation as delivered, with every field a plain string, including the time and
 * the anonymity flag, so date formatting, flag tests or photo handling happen in the code that
 * reads it. Getters and setters do no checks, and a field never set stays null.
 */
package com.talmetor.client.action.worker.model;

/**
 * 用户评价
 */
public class EvaluateBean {

	private String headPhoto;
	private String isAnonymous;
	private String phonenum;
	private String evaluateTime;
	private String projectName;
	private String evaluateDetail;
	private String evaluatePhoto;

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getEvaluateDetail() {
		return evaluateDetail;
	}

	public void setEvaluateDetail(String evaluateDetail) {
		this.evaluateDetail = evaluateDetail;
	}

	public String getEvaluatePhoto() {
		return evaluatePhoto;
	}

	public void setEvaluatePhoto(String evaluatePhoto) {
		this.evaluatePhoto = evaluatePhoto;
	}
}
