/*
 * Serializable response result carrying one CouponBean, with the coupon count and balance, as its
 * info payload.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

public class CouponResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
    /**
     * Null until setInfo is called, so getInfo can return null.
     */
    private CouponBean info;

	public CouponBean getInfo() {
		return info;
	}

	public void setInfo(CouponBean info) {
		this.info = info;
	}
}
