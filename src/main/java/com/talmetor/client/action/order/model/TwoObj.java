/*
 * Plain holder that pairs a click point with a map of cart projects, so both travel as one object;
 * the setters store the given references without copying or checking them.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.action.projects.model.ProjectBean;

import java.util.Map;

/**
 * 加入购物车时一起发送的点击位置和购物车项目
 */
public class TwoObj {

	private int[] point; // 点击位置(窗口坐标)
	private Map<String, ProjectBean> projectMap;

	public TwoObj() {
	}

	public int[] getPoint() {
		return point;
	}

	public void setPoint(int[] point) {
		this.point = point;
	}

	public Map<String, ProjectBean> getProjectMap() {
		return projectMap;
	}

	public void setProjectMap(Map<String, ProjectBean> projectMap) {
		this.projectMap = projectMap;
	}
}
