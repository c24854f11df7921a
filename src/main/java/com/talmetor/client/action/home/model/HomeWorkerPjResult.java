/*
 * Wraps a response whose info payload is a list of HomeWorkerPjBean; the list has no default, so
 * getInfo returns null until set, and setInfo keeps the caller's list without copying.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title: HomeWorkerPjResult
 */

public class HomeWorkerPjResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<HomeWorkerPjBean> info;

    public ArrayList<HomeWorkerPjBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<HomeWorkerPjBean> info) {
        this.info = info;
    }
}
