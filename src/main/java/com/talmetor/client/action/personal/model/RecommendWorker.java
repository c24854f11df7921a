/*
 * Minimal worker record for the recommended list. RecommendWorkerAdapter reads only headPhoto and
 * nickName, and an empty headPhoto leaves the default icon in place.
 */
package com.talmetor.client.action.personal.model;

public class RecommendWorker {
	private String id;
	private String headPhoto;
	private String nickName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
