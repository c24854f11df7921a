/*
 * Pager adapter for the order page; it reuses HomeAdapter unchanged, passing the fragment manager
 * and fragment list straight through.
 */
package com.talmetor.client.action.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talmetor.client.action.home.adapter.HomeAdapter;

import java.util.ArrayList;

/**
 * 订单页适配器：0 未完成订单，1 已完成订单
 */
public class OrderFragmentAdapter extends HomeAdapter {

	public OrderFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
