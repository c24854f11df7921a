/*
 * Holds a coupon count and a prepaid balance as two strings; CouponResult carries one of these as
 * its info payload.
 */
package com.talmetor.client.action.personal.model;

public class CouponBean {
	private static final long serialVersionUID = 1L;
    /**
     * Both values are kept as plain strings; nothing here parses or checks them.
     */
    private String couponCount;//卡券数量
    private String remainSum;//预存款余额

	public String getCouponCount() {
		return couponCount;
	}
	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}
	public String getRemainSum() {
		return remainSum;
	}
	public void setRemainSum(String remainSum) {
		this.remainSum = remainSum;
	}
}
