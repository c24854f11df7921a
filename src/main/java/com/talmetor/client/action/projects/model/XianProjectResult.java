/*
 * Response for the limited-time offer list: info carries the projects and advertising carries one
 * banner entry. Either may be null; ProjectCommonAdapter already treats a null project list as
 * empty.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.http.ResponseResult;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 限时优惠项目结果
 */
public class XianProjectResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ProjectBean> info;
	private AdvertBean advertising; // 顶部广告

	public XianProjectResult() {
	}

	public ArrayList<ProjectBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ProjectBean> info) {
		this.info = info;
	}

	public AdvertBean getAdvertising() {
		return advertising;
	}

	public void setAdvertising(AdvertBean advertising) {
		this.advertising = advertising;
	}
}
