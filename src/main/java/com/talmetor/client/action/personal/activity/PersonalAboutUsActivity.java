/*
 * Shows the about page titled 关于我们; its only dynamic content is the app version text, and it makes
 * no requests, so the click and response callbacks do nothing.
 */
package com.talmetor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.view.MyTextView;

public class PersonalAboutUsActivity extends BaseActivity {

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("关于我们");
		MyTextView version_code = (MyTextView) findViewById(R.id.version_code);
		// Prefixes the version name with v, so 2.1.0 shows as v2.1.0.
		version_code.setText("v" + ApkUtil.getVersionName());
	}

	@Override
	protected void OnViewClick(View v) {

	}

	@Override
	protected void onResponsed(Request request) {

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_about_us;
	}

}
