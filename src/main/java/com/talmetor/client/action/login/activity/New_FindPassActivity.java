/*
 * Runs the password reset as a chain of server replies handled in onResponsed. A successful
 * picture-code check triggers the SMS request, and the code in that reply is kept locally and
 * starts a 90-second resend lock. On submit, the typed SMS code and phone are compared with the
 * ones kept from that reply before the new password is sent, and the screen closes when that
 * request succeeds. Each picture load uses a new random token, which the check and SMS requests
 * send back together with the typed picture code.
 */
package com.talmetor.client.action.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.login.model.VerificateReult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyEditText;
import com.talmetor.client.view.MyTextView;

import java.util.UUID;

/**
 * 找回密码：手机号、图形验证码、短信验证码、新密码
 */
public class New_FindPassActivity extends BaseActivity {
	private MyEditText find_phone_et, et_pic_ver, find_code_et, find_pwd_et;
	private ImageView iv_pic_ver;
	private MyTextView find_sendcode_tv;
	private LoginLogic loginLogic;
	/**
	 * Regenerated on every picture refresh, so a typed picture code only matches the image
	 * currently shown.
	 */
	private String uuidToken; // 图形验证码的 token
	private String code = ""; // 短信验证码
	/**
	 * Kept so that a code received for one number is rejected after the phone field changes.
	 */
	private String codePhone = ""; // 收到验证码的手机号
	private CountDownTimer timer;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 913 is handled, and it only closes the loading dialog; this handler is
			// passed into set_new_pwd.
			if (msg.what == 913) {
				dismissLoadingDialog();
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_find_pass;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("找回密码");
		loginLogic = LoginLogic.getInstance();
		find_phone_et = (MyEditText) findViewById(R.id.find_phone_et);
		et_pic_ver = (MyEditText) findViewById(R.id.et_pic_ver);
		iv_pic_ver = (ImageView) findViewById(R.id.iv_pic_ver);
		find_code_et = (MyEditText) findViewById(R.id.find_code_et);
		find_pwd_et = (MyEditText) findViewById(R.id.find_pwd_et);
		find_sendcode_tv = (MyTextView) findViewById(R.id.find_sendcode_tv);
		setViewClick(R.id.iv_pic_ver);
		setViewClick(R.id.find_sendcode_tv);
		setViewClick(R.id.find_sure_btn);
		getPicVerifyCode();
	}

	private void getPicVerifyCode() {
		// Removing the dashes gives 32 hex characters, which are sent as the token query
		// parameter.
		uuidToken = UUID.randomUUID().toString().replace("-", "");
		ImageLoader.getInstance().displayImage(SMBImgFactory.URL_PIC_VERIFY_CODE + "?token=" + uuidToken, iv_pic_ver);
	}

	private String getPhone() {
		return find_phone_et.getText().toString().trim();
	}

	private boolean checkPhoneAndPic() {
		// Validation stops at the first failure, so only one toast is shown.
		if (!StringUtil.isMobileNum(getPhone())) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isEmpty(et_pic_ver.getText().toString().trim())) {
			Toast.makeText(this, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic_ver:
			getPicVerifyCode();
			break;
		case R.id.find_sendcode_tv:
			if (checkPhoneAndPic()) {
				hideInputMethod(v);
				showLoadingDialog();
				// Only the picture check is sent here; the SMS request follows in onResponsed once
				// this check succeeds.
				loginLogic.checkPicVerifyCode(uuidToken, et_pic_ver.getText().toString().trim(), this, this);
			}
			break;
		case R.id.find_sure_btn:
			String verify = find_code_et.getText().toString().trim();
			if (StringUtil.isEmpty(verify)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!verify.equals(code) || !getPhone().equals(codePhone)) {
				Toast.makeText(this, "输入验证码错误", Toast.LENGTH_SHORT).show();
			} else {
				hideInputMethod(v);
				showLoadingDialog();
				// The new password is sent trimmed as typed; this step does not check its length.
				loginLogic.set_new_pwd(getPhone(), find_pwd_et.getText().toString().trim(), this, this, handler);
			}
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// The dialog is closed for every reply, so the SMS request started just below runs without
		// it.
		dismissLoadingDialog();
		if (request.getApi() == ApiType.CHECK_PIC_VERIFY) {
			// The phone and picture code are read again when the reply arrives, so edits made
			// while waiting go into the SMS request. The literal 1 is passed as it stands.
			loginLogic.getVerifyCodeNew(uuidToken, et_pic_ver.getText().toString().trim(), getPhone(), "1", this, this);
		} else if (request.getApi() == ApiType.GET_VERIFY_CODE_NEW) {
			VerificateReult result = (VerificateReult) request.getData();
			if (result == null || StringUtil.isEmpty(result.info)) {
				Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Trimmed so stray spaces in the reply do not make the submit comparison fail.
			code = result.info.trim();
			codePhone = getPhone();
			startCountDown();
		} else if (request.getApi() == ApiType.MODIFY) {
			Toast.makeText(this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		// Shows the server message if there is one; after a failed picture check, a fresh image
		// and token are also loaded.
		ResponseResult result = request.getData();
		if (result != null && !StringUtil.isEmpty(result.getMessage())) {
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
		if (request.getApi() == ApiType.CHECK_PIC_VERIFY) {
			getPicVerifyCode();
		}
	}

	// 90 秒内不能重复获取
	private void startCountDown() {
		// Cancelling a running timer stops two countdowns from writing to the button at the same
		// time.
		if (timer != null) {
			timer.cancel();
		}
		find_sendcode_tv.setEnabled(false);
		// 90000 ms with 1000 ms ticks; the label shows remaining seconds by integer division, so
		// 45500 ms shows 45, and onFinish re-enables the button.
		timer = new CountDownTimer(90000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				find_sendcode_tv.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			}

			@Override
			public void onFinish() {
				find_sendcode_tv.setText("获取验证码");
				find_sendcode_tv.setEnabled(true);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that no tick touches the button after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
