package com.talmetor.client.action.personal.model;

import java.io.Serializable;

public class CouponListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String discountMoney;//优惠金额
	private String useMoneyDemand;//满多少可用
	private String endTime;//毫秒时间
	private String cityId;
	private String cityName;
	private String isUsed;//0 未使用 1 已使用 2 冻结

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
