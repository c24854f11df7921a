/*
 * Response result whose payload is a single AliPayBuyCradBean, held in info and read through
 * getInfo.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

public class AliPayBuyCradResult extends ResponseResult {


    /**
     * Null until setInfo is called.
     */
    private AliPayBuyCradBean info;

    public AliPayBuyCradBean getInfo() {
        return info;
    }

    public void setInfo(AliPayBuyCradBean info) {
        this.info = info;
    }
}
