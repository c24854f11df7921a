/*
 * Changes the account phone number in two steps. First it requests a verification code for the new
 * number. The code the server returns is stored and later compared locally with what the user
 * typed. Only when the code matches, and the number is unchanged since the code was sent, is
 * modify called. On success, the cached user and any saved auto-login phone are updated, and the
 * new number is returned to the caller.
 */
package com.talmetor.client.action.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.login.model.VerificateReult;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.HashMap;

/**
 * 修改手机号：给新号码发验证码（GETVERICATION，type 0），本地比对后 MODIFY（id、phonenum）；
 * 成功以 RESULT_OK + "newPhone" 返回。带入 prePhone（原号码）
 */
public class PersonalModifyPhoneNumActivity extends BaseActivity {

	private EditText et_new_phone, et_verify_code;
	private String prePhone;
	private String code;      // 服务器给的验证码
	private String codePhone; // 验证码对应的号码
	private String newPhone;
	private UserBean userBean;
	/**
	 * Passed to getVeriCode; on any message it only closes the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
		}
	};

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_modify_phone;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("修改手机号");
		userBean = SMBConfig.getUserBean();
		prePhone = getIntent().getStringExtra("prePhone");
		((MyTextView) findViewById(R.id.tv_pre_phone)).setText("当前手机号：" + StringUtil.getNoEmptyStr(prePhone));
		et_new_phone = (EditText) findViewById(R.id.et_new_phone);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_get_code);
		setViewClick(R.id.bt_submit_phone);
	}

	@Override
	protected void OnViewClick(View v) {
		// Read once for both buttons, so each action checks the number currently in the field.
		String phone = et_new_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.tv_get_code:
				if (checkPhone(phone)) {
					showLoadingDialog();
					// Records which number the code was sent to, so a code cannot be used for a
					// number typed later.
					codePhone = phone;
					LoginLogic.getInstance().getVeriCode(phone, "0", this, mContext, handler);
				}
				break;
			case R.id.bt_submit_phone:
				String input = et_verify_code.getText().toString().trim();
				if (!checkPhone(phone)) {
					return;
				}
				if (StringUtil.isEmpty(input)) {
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isEmpty(code) || !code.equals(input) || !phone.equals(codePhone)) {
					Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
				} else {
					newPhone = phone;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", userBean.getId());
					map.put("phonenum", newPhone);
					showLoadingDialog();
					PersonalLogic.getInstance().modify(this, map);
				}
				break;
		}
	}

	private boolean checkPhone(String phone) {
		String msg = null;
		if (StringUtil.isEmpty(phone)) {
			msg = "手机号不能为空";
		} else if (!StringUtil.isMobileNum(phone)) {
			msg = "手机号格式错误";
		} else if (phone.equals(prePhone)) {
			msg = "新手机号不能与原手机号相同";
		}
		if (msg != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onResponsed(Request request) {
		if (ApiType.GETVERICATION == request.getApi()) {
			VerificateReult result = (VerificateReult) request.getData();
			if (result != null && !StringUtil.isEmpty(result.info)) {
				// Trimmed here so that the comparison against the trimmed input is not thrown off
				// by whitespace.
				code = result.info.trim();
				Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}
		} else if (ApiType.MODIFY == request.getApi()) {
			// The cached user is updated so other screens reading SMBConfig see the new number.
			userBean.setPhonenum(newPhone);
			SMBConfig smbConfig = SMBConfig.getInstance();
			smbConfig.setUser(userBean);
			// 自动登录用保存的号码
			if (!StringUtil.isEmpty(smbConfig.getDefaultPhone())) {
				smbConfig.setDefaultPhone(newPhone);
			}
			Toast.makeText(mContext, "手机号修改成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("newPhone", newPhone);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		if (!request.isDataNull() && !StringUtil.isEmpty(request.getData().getMessage())) {
			Toast.makeText(mContext, request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
