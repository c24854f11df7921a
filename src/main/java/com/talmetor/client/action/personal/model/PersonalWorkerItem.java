/*
 * One collected worker in the collect list. PersonalLookCollectAdapter reads headPhoto, nickName
 * and sex from it.
 */
package com.talmetor.client.action.personal.model;

public class PersonalWorkerItem {
	/**
	 * Pass this id, not collectedId, to deleteMyCollect, which sends its argument as the id key.
	 */
	private String id;//收藏记录id
	/**
	 * Identifies the worker rather than the collect entry.
	 */
	private String collectedId;//艺人id
	private String headPhoto;
	private String nickName;
	private String workerProfessionGrade;
	private String sex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCollectedId() {
		return collectedId;
	}

	public void setCollectedId(String collectedId) {
		this.collectedId = collectedId;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getWorkerProfessionGrade() {
		return workerProfessionGrade;
	}

	public void setWorkerProfessionGrade(String workerProfessionGrade) {
		this.workerProfessionGrade = workerProfessionGrade;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
