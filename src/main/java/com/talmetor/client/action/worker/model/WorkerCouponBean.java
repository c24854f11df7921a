/*
 * Serializable coupon record with every value, money amounts included, held as a string, so
 * comparing against a total or the current time needs parsing by the caller. Nothing is validated,
 * and unset fields stay null.
 */
package com.talmetor.client.action.worker.model;

import java.io.Serializable;

/**
 * 下单可用优惠券，endTime 为毫秒时间戳，isUsed "0"/"1"
 */
public class WorkerCouponBean implements Serializable {

	/**
	 * Fixed at 1, so serialized coupons stay readable as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String discountMoney;
	private String useMoneyDemand;
	private String endTime;
	private String cityId;
	private String cityName;
	private String isUsed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(String discountMoney) {
		this.discountMoney = discountMoney;
	}

	public String getUseMoneyDemand() {
		return useMoneyDemand;
	}

	public void setUseMoneyDemand(String useMoneyDemand) {
		this.useMoneyDemand = useMoneyDemand;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
}
