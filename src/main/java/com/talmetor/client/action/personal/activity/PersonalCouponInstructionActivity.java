/*
 * Static page: it only sets the title and shows its layout, with no requests, clicks or responses
 * handled.
 */
package com.talmetor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;

/**
 * 优惠券使用说明（文字在 values_personal.xml）
 */
public class PersonalCouponInstructionActivity extends BaseActivity {

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("优惠券使用说明");
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_coupon_instruction;
	}

	@Override
	protected void OnViewClick(View v) {
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
