/*
 * Serializable holder for one page of order rows. rows is null until it is set, and callers must
 * tell that apart from an empty page.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页订单数据
 */
public class Order_Result_Bean implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<OrderBean> rows;

	public Order_Result_Bean() {
	}

	public ArrayList<OrderBean> getRows() {
		return rows;
	}

	public void setRows(ArrayList<OrderBean> rows) {
		this.rows = rows;
	}
}
