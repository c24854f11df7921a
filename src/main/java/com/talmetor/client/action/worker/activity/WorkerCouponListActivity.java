/*
 * Shows the coupons passed in the "couponList" extra and, when one is tapped, returns it as
 * "couponBean" with result code 203.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.adapter.WorkerCouponAdapter;
import com.talmetor.client.action.worker.model.WorkerCouponBean;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;

import java.io.Serializable;
import java.util.List;

public class WorkerCouponListActivity extends BaseActivity {
	private ListView lv_coupon_listview;
	private List<WorkerCouponBean> couponList;
	@Override
	protected int getLayout() {
		return R.layout.worker_coupon;
	}
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run before initListener, which attaches the click handler to the list view
		// found there.
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("优惠券");
		lv_coupon_listview=(ListView)findViewById(R.id.lv_coupon_listview);
	}
	@Override
	protected void initData() {
		super.initData();
		// This list backs both the adapter and the click lookup, so a position from the click
		// matches an element here.
		couponList = (List<WorkerCouponBean>) getIntent().getSerializableExtra("couponList");
		WorkerCouponAdapter couponAdapter = new WorkerCouponAdapter(mContext, couponList);
		lv_coupon_listview.setAdapter(couponAdapter);
	}
	@Override
	protected void initListener() {
		super.initListener();
		lv_coupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The cast selects the Serializable overload of putExtra; it fails at runtime if
				// the bean is not Serializable.
				intent.putExtra("couponBean", (Serializable) couponList.get(position));
				setResult(203, intent);
				finish();
			}
		});
	}
	@Override
	protected void OnViewClick(View v) {
	}
	@Override
	protected void onResponsed(Request reqId) {

	}
}
