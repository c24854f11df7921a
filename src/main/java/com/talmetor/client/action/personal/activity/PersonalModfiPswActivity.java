/*
 * Sets or changes the login password. The submit button checks all fields locally. If a password
 * already exists, the old one is verified first with confirmPassword, and modify is sent only when
 * that succeeds. Without an old password, modify is sent right away. The two requests are chained
 * through onResponsed, so the new password is kept in a field between them. After MODIFY succeeds,
 * the saved password used for auto login is replaced.
 */
package com.talmetor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;

import java.util.HashMap;

/**
 * 修改密码：先验证旧密码（CONFIRM_PWSD）再改（MODIFY）；no_psw 为 true（未设置过密码）时直接设置新密码
 */
public class PersonalModfiPswActivity extends BaseActivity {

	private boolean no_psw;
	private EditText et_old_psw, et_new_psw, et_new_psw_again;
	/**
	 * Holds the validated new password from the click until the MODIFY response, where it is
	 * saved.
	 */
	private String newPsw;
	private UserBean userBean;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_modify_psw;
	}

	@Override
	protected void initView() {
		super.initView();
		no_psw = getIntent().getBooleanExtra("no_psw", false);
		userBean = SMBConfig.getUserBean();
		setTitle(no_psw ? "设置密码" : "修改密码");
		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_new_psw_again = (EditText) findViewById(R.id.et_new_psw_again);
		// With no existing password, the old-password row is hidden and never checked.
		findViewById(R.id.ll_old_psw).setVisibility(no_psw ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.bt_submit_psw);
	}

	@Override
	protected void OnViewClick(View v) {
		if (v.getId() != R.id.bt_submit_psw) {
			return;
		}
		String oldPsw = et_old_psw.getText().toString().trim();
		String psw = et_new_psw.getText().toString().trim();
		String again = et_new_psw_again.getText().toString().trim();
		String msg = null;
		// Checks run in order and only the first failure is shown. For example, "abc12" passes the
		// empty and Chinese checks but fails the 6–20 length rule.
		if (!no_psw && StringUtil.isEmpty(oldPsw)) {
			msg = "请输入原密码";
		} else if (StringUtil.isEmpty(psw)) {
			msg = "请填写新密码";
		} else if (StringUtil.isChinese(psw)) {
			msg = "密码不能是汉字";
		} else if (psw.length() < 6 || psw.length() > 20) {
			msg = "请填写6-20位的密码";
		} else if (!psw.equals(again)) {
			msg = "两次输入的密码不一致";
		}
		if (msg != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		newPsw = psw;
		showLoadingDialog();
		if (no_psw) {
			modify();
		} else {
			// This only verifies the old password; the change itself is sent from onResponsed once
			// CONFIRM_PWSD succeeds.
			PersonalLogic.getInstance().confirmPassword(this, userBean.getId(), oldPsw);
		}
	}

	private void modify() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", userBean.getId());
		map.put("password", newPsw);
		PersonalLogic.getInstance().modify(this, map);
	}

	@Override
	protected void onResponsed(Request request) {
		if (ApiType.CONFIRM_PWSD == request.getApi()) {
			// Shows the loading dialog again for the second request in the chain.
			showLoadingDialog();
			modify();
		} else if (ApiType.MODIFY == request.getApi()) {
			// 自动登录用保存的密码
			SMBConfig.getInstance().setDefaultPassword(newPsw);
			Toast.makeText(mContext, no_psw ? "密码设置成功" : "密码修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Errors with no data show nothing beyond what the base class does; otherwise the server
		// message, or a generic failure text.
		if (!request.isDataNull()) {
			String message = request.getData().getMessage();
			Toast.makeText(mContext, StringUtil.isEmpty(message) ? "密码修改失败" : message, Toast.LENGTH_SHORT).show();
		}
	}
}
