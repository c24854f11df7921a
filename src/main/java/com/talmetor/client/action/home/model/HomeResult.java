/*
 * Pairs the status fields inherited from ResponseResult with a single HomeBean payload in info,
 * which stays null until setInfo is called.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

/**
 * 首页请求
 * Title: HomeResult
 */
public class HomeResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private HomeBean info;

    public HomeBean getInfo() {
        return info;
    }

    public void setInfo(HomeBean info) {
        this.info = info;
    }
}
