/*
 * Response result whose payload is a list of RecommendWorker entries; info stays null until
 * setInfo, so getInfo can return null.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

import java.util.List;

public class RecommendWorkerResult extends ResponseResult{

    private List<RecommendWorker> info;

    public List<RecommendWorker> getInfo() {
        return info;
    }

    public void setInfo(List<RecommendWorker> info) {
        this.info = info;
    }

}
