package com.talmetor.client.action.personal.model;

import com.talmetor.client.action.worker.model.WorkerCouponBean;

/**
 * 我的优惠券：与下单可用优惠券同样的字段，isUsed 0 未使用 1 已使用 2 冻结
 */
public class CouponListBean extends WorkerCouponBean {
}
