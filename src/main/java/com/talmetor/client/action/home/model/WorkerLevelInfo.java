/*
 * Response wrapper carrying a list of WorkerLevel in info, initialised empty so getInfo is
 * non-null until setInfo receives null.
 */
package com.talmetor.client.action.home.model;

import com.talmetor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class WorkerLevelInfo extends ResponseResult {
    private List<WorkerLevel> info = new ArrayList<WorkerLevel>();

    public List<WorkerLevel> getInfo() {
        return info;
    }

    public void setInfo(List<WorkerLevel> info) {
        this.info = info;
    }



}
