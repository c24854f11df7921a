/*
 * Same wrapper shape as HomeResult but carrying a HomeBean_Old payload; info is null until setInfo
 * runs.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

public class HomeResult_Old extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private HomeBean_Old info;

    public HomeBean_Old getInfo() {
        return info;
    }

    public void setInfo(HomeBean_Old info) {
        this.info = info;
    }
}
