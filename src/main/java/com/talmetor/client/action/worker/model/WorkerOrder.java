package com.talmetor.client.action.worker.model;

/**
 * 订单
 */
public class WorkerOrder {
}
