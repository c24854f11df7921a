/*
 * Sends the text typed into et_feedBack to the server through PersonalLogic when the title-bar
 * confirm icon is tapped. Once the FEEDBACK_INFO response arrives, it thanks the user and closes.
 */
package com.talmetor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyEditText;

/**
 * 意见反馈
 */
public class PersonalFeedBackActivity extends BaseActivity {
	
	private PersonalLogic 	personalLogic;
	private MyEditText		et_feedBack; 
	private UserBean 		userBean;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initData runs last, so personalLogic and userBean are set after the views are bound but
		// before any click can be handled.
		initView();
		initListener();
		initData();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_feedback;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("意见反馈");
		et_feedBack = (MyEditText) findViewById(R.id.et_feedBack);
		ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.location_makesure);
	}

	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
	}
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.iv_title_right);
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
			case R.id.iv_title_right:
				String feedBackStr = et_feedBack.getText().toString().trim();
				// The input is trimmed before the check, so whitespace-only feedback gets the
				// reminder toast and no request is made.
				if (StringUtil.isEmpty(feedBackStr)) {
					Toast.makeText(this, "您还没有填写反馈内容哦", Toast.LENGTH_SHORT).show();
				}else {
					showLoadingDialog();
					// If any of id, nickname or phone is empty, all three are replaced with fixed
					// placeholder strings together, rather than mixing real and placeholder
					// values.
					if (StringUtil.isEmpty(userBean.getId())
							|| StringUtil.isEmpty(userBean.getNickName())
							|| StringUtil.isEmpty(userBean.getPhonenum())) {
						personalLogic.feedbackInfo(this, "默认ID","默认昵称",feedBackStr,"默认号码");
					}else {
						personalLogic.feedbackInfo(this, userBean.getId(), userBean.getNickName(), feedBackStr, userBean.getPhonenum());
					}
				}
				break;
		}
	}
	
	@Override
	protected void onResponsed(Request request) {
		// The loading dialog is dismissed for any response, but only a FEEDBACK_INFO response
		// closes the screen.
		dismissLoadingDialog();
		if (ApiType.FEEDBACK_INFO == request.getApi()) {
			Toast.makeText(this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
}
