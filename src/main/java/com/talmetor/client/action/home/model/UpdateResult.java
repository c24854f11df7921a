/*
 * Response wrapper whose info holds a single updateInfo object, null until setInfo is called.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

/**
 * @ClassName: UpdateResult
 * @Description: 检测更新请求结果
 */
public class UpdateResult extends ResponseResult {

    private updateInfo info;

    public updateInfo getInfo() {
        return info;
    }

    public void setInfo(updateInfo info) {
        this.info = info;
    }
}
