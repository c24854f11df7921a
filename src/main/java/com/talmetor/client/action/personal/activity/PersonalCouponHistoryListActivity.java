/*
 * Shows a list of past coupons that the launching screen passes in the intent extra
 * couponHistoryList. initData reads that extra and hands it straight to PersonalCouponAdapter. The
 * screen sends no requests and has no click handling, so it shows exactly what the caller
 * provided.
 */
package com.talmetor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.adapter.PersonalCouponAdapter;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;

import java.util.ArrayList;

/** 
 * @Description 个人中心历史优惠券展示界面
 */
public class PersonalCouponHistoryListActivity extends BaseActivity{

	private ListView lv_coupon_listview; 
	private PersonalCouponAdapter couponAdapter;
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
	}
	
	@Override
	protected int getLayout() {
		return R.layout.personal_history_coupon;
	}
	
	@Override
	protected void initView() {
		super.initView();
		this.setTitle("历史优惠券");
		lv_coupon_listview = (ListView) findViewById(R.id.lv_coupon_listview);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The extra is read as a raw ArrayList and passed on without copying or checking element
		// types; the caller must put a Serializable list of the items PersonalCouponAdapter
		// expects under this key.
		ArrayList couponList = (ArrayList) getIntent().getSerializableExtra("couponHistoryList");
		couponAdapter = new PersonalCouponAdapter(mContext, couponList);
		lv_coupon_listview.setAdapter(couponAdapter);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	@Override
	protected void onResponsed(Request request) {

	}
	
	@Override
	protected void OnViewClick(View v) {

	}
	
	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
	}
}
