/*
 * Screen that only sets its title and shows the activity_question layout. It handles no clicks and
 * ignores every network response, so everything on it comes from the layout itself.
 */
package com.talmetor.client.action.projects.activity;

import android.os.Bundle;
import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;

/**
 * 项目常见问题
 */
public class QuestionActivity extends BaseActivity {

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("常见问题");
	}

	@Override
	protected void OnViewClick(View baseView) {
	}

	@Override
	protected void onResponsed(Request request) {
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_question;
	}
}
