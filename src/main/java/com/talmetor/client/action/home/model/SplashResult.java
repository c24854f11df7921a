/*
 * Response type for the splash image request; it adds the image name in info to the shared
 * ResponseResult fields.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 启动页闪屏：info是图片名
 */
public class SplashResult extends ResponseResult {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
