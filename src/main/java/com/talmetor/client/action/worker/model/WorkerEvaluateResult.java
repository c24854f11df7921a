/*
 * Extends ResponseResult with a WorkerEvaluateBean held as info, null until setInfo is called, so
 * callers check it before reading evaluations.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

public class WorkerEvaluateResult extends ResponseResult{

    private WorkerEvaluateBean info;

    public WorkerEvaluateBean getInfo() {
        return info;
    }

    public void setInfo(WorkerEvaluateBean info) {
        this.info = info;
    }
}
