/*
 * Logs the user in with a phone number and SMS code, gated by an image captcha. A fresh random
 * token loads the captcha image. Pressing send first checks the typed captcha against that token,
 * and only when the server answers code "0" is the SMS code requested, which starts a 90-second
 * countdown on the send button. The code the server returns is kept and compared locally with the
 * typed one before the fast-login call. A returned user is saved to SMBConfig and the home screen
 * opens. All replies arrive through onResponsed and onResonsedError.
 */
package com.talmetor.client.action.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.login.model.VerificateReult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyEditText;
import com.talmetor.client.view.MyTextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 快速登陆
 * 
 */
public class FastLoginActivity extends BaseActivity {
	/**
	 * Handler what-values for countdown ticks; the timer task in this class only ever sends START.
	 */
	protected static final int START = 0;
	protected static final int GET = 1;
	private Button fast_login;
	private MyTextView fast_info_tv;
	private MyTextView fast_sendcode_tv;
	private MyEditText fast_code_tv;
	private MyEditText fast_phone_et;
	private MyEditText et_pic_ver;
	private ImageView iv_pic_ver;
	private LoginLogic loginLogic;
	private Timer timer;
	/**
	 * Holds the code from the last verification reply, and checkVerify compares the typed code
	 * with it. While it is still empty, any non-empty input fails, so login is blocked until a
	 * code has been received.
	 */
	private String code = "";
	private String voiceCode = "";

	private String uuidToken;// 唯一随机数，图形验证码和验证码使用
	/**
	 * Set true only when an SMS code is requested after a passed captcha, and reset with each new
	 * captcha image. Login requires it.
	 */
	private boolean isPicSuccess = false;

	/**
	 * TimerTask runs on a background thread, so the countdown ticks are posted here to update the
	 * views on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:

				// arg1 counts down from 90. At 0 the timer is cancelled and the button is enabled
				// again; for example, arg1 42 shows the label with "(42)" and keeps the button
				// disabled.
				if (msg.arg1 == 0) {
					timer.cancel();
					fast_sendcode_tv.setText("获取验证码");
					fast_sendcode_tv.setEnabled(true);
				} else {
					fast_sendcode_tv.setText("获取验证码(" + msg.arg1 + ")");
					fast_sendcode_tv.setEnabled(false);
				}
				break;
			case GET:
				if (msg.arg1 == 0) {
					timer.cancel();
					fast_sendcode_tv.setText("重新获取验证码");
					fast_sendcode_tv.setEnabled(true);
				} else {
					fast_sendcode_tv.setText("获取验证码(" + msg.arg1 + ")");
					fast_sendcode_tv.setEnabled(false);
				}
				break;
			// This handler is passed to fastLogin. These cases only close the loading dialog.
			case 93:
				dismissLoadingDialog();
				break;
			case 913:
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener listener;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}

	protected void initData() {
		super.initData();
		loginLogic = LoginLogic.getInstance();
		isPicSuccess = false;
		loginLogic.setHtml(fast_info_tv, fast_info_tv.getText().toString());// 设置协议内容
	}

	protected void initView() {
		super.initView();
		setTitle("快速登录");
		et_pic_ver = (MyEditText) findViewById(R.id.et_pic_ver);
		iv_pic_ver = (ImageView) findViewById(R.id.iv_pic_ver);
		fast_phone_et = (MyEditText) findViewById(R.id.fast_phone_et);
		fast_sendcode_tv = (MyTextView) findViewById(R.id.fast_sendcode_tv);
		fast_code_tv = (MyEditText) findViewById(R.id.fast_code_tv);
		fast_login = (Button) findViewById(R.id.fast_login);
		fast_info_tv = (MyTextView) findViewById(R.id.fast_info_tv);
		if (timer == null) {
			timer = new Timer();
		}

		// Loads the captcha as soon as the views are bound, so it is ready before the user types.
		getPicVerifyCode();
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.fast_sendcode_tv);
		setViewClick(R.id.fast_login);
		setViewClick(R.id.fast_info_tv);
		setViewClick(R.id.iv_pic_ver);
	}

	protected int getLayout() {
		return R.layout.fast_login;
	}

	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.fast_info_tv:
			startActivity(AgreeActivity.class);
			break;
		case R.id.fast_sendcode_tv:
			checkPicVerifyCode();

			break;
		case R.id.iv_pic_ver://点击重新获取图片
			getPicVerifyCode();
			break;
		case R.id.fast_login:// 快速登录
			// Refreshing the captcha image resets this flag, so the user must send a new SMS
			// request before logging in.
			if (!isPicSuccess) {
				Toast.makeText(mContext, "输入的图形验证码有误", Toast.LENGTH_SHORT).show();
				break;
			}
			// Checks run in order: captcha filled in, phone valid, then typed code equal to the
			// received one. Short-circuiting stops at the first failure, which has already shown
			// its own toast.
			if (checkPicVer() && checkPhone() && checkVerify()) {
				showLoadingDialog();
				String verify = fast_code_tv.getText().toString().trim();
				String phone = fast_phone_et.getText().toString()
						.trim();
				String version = ApkUtil.getVersionName();
				// type一律传0
				loginLogic.fastLogin(phone, verify,JPushInterface.getRegistrationID(getApplicationContext()),
						"0", this, version, this, ApkUtil.getEimiCode(),
						handler);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取图片验证码
	 */

	private void getPicVerifyCode() {
		isPicSuccess = false;
		// The hyphen-free UUID gives a 32-character token. The same token is sent with the captcha
		// check and the SMS request, tying both to the image last shown.
		String token = UUID.randomUUID().toString();
		if (!StringUtil.isEmpty(token)) {
			uuidToken = token.replace("-", "");
			String url = SMBImgFactory.URL_PIC_VERIFY_CODE + "?token="
					+ uuidToken;
			ImageLoader.getInstance().displayImage(url, iv_pic_ver);
		}
	}

	/**
	 * 验证图片验证码
	 */
	private void checkPicVerifyCode() {
		// 验证图片验证码，成功后调用发送验证码接口
		if (checkPicVer() && checkPhone()) {
			showLoadingDialog();
			String picVerCode = et_pic_ver.getText().toString();
			// The answer arrives in onResponsed under CHECK_PIC_VERIFY.
			loginLogic.checkPicVerifyCode(uuidToken, picVerCode, this,
					mContext);
		}
	}

	private boolean checkPhone() {
		String phoneNum = fast_phone_et.getText().toString().trim();
		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!StringUtil.isMobileNum(phoneNum)) {
			Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 判断图形验证码
	 */
	private boolean checkPicVer() {
		String picVer = et_pic_ver.getText().toString();
		if (StringUtil.isEmpty(picVer)) {
			Toast.makeText(mContext, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 验证验证码是否正确
	 */
	private boolean checkVerify() {

		String verify = fast_code_tv.getText().toString();
		if (!StringUtil.isEmpty(verify)) {
			if (!verify.equals(code)) {
				Toast.makeText(mContext, "输入验证码错误", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void getVerifyCodeNew() {
		if (checkPicVer() && checkPhone()) {
			showLoadingDialog();
			// Set before the request is sent, so the flag stays true even if the SMS request then
			// fails.
			isPicSuccess = true;
			String phoneNum = fast_phone_et.getText().toString().trim();
			String picVerCode = et_pic_ver.getText().toString();
			loginLogic.getVerifyCodeNew(uuidToken, picVerCode, phoneNum, "2",
					this, mContext);
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// The loading dialog is closed for every reply before the code branches on the API.
		dismissLoadingDialog();
		if (ApiType.GETVERICATION == request.getApi()
				|| ApiType.GET_VERIFY_CODE_NEW == request.getApi()) {
			VerificateReult info = (VerificateReult) request.getData();
			// A missing or empty code leaves the previous code and countdown untouched.
			if (info.info == null || TextUtils.isEmpty(info.info)) {
				// 不成功 获取数据
				Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				return;
			}
			code = info.info;

			// A cancelled java.util.Timer cannot schedule again, so any running countdown is
			// stopped and a new Timer is made. It ticks every 1000 ms starting at once.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				int countdown = 90;

				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = START;
					// Post-decrement: the first tick sends 90, and the 91st sends 0, which cancels
					// the timer.
					msg.arg1 = countdown--;
					handler.sendMessage(msg);
				}
			}, 0, 1000);
		} else if (request.getApi() == ApiType.GETVOICEVERICATION) {
			VerificateReult info = (VerificateReult) request.getData();

			if (info.info == null || TextUtils.isEmpty(info.info)) {
				// 不成功 获取数据
				code = "";
				Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				return;
			}
			showInVoiceBuilder();
			voiceCode = info.info.trim();

		} else if (request.getApi() == ApiType.FAST_LOGIN) {
			if (request.getData() != null) {
				UserResult obj = (UserResult) request.getData();
				UserBean user = obj.getInfo();
				// The phone is saved and the password cleared, so on the next launch the splash
				// takes its phone-only fast-login path. Home opens with CLEAR_TOP and refresh
				// extra 2.
				if (user != null) {
					SMBConfig config = SMBConfig.getInstance();
					config.setUser(user);
					config.setFirstAppStart(true);
					config.setDefaultPhone(fast_phone_et.getText()
							.toString().trim());
					config.setDefaultPassword("");// 清空密码
					Intent mIntent = new Intent();
					mIntent.setClass(this, HomeActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.putExtra("refresh", 2);
					MsgCenter.fireNull("isPj");
					startActivity(mIntent);

					finish();
				}
			}
		}else if (request.getApi() == ApiType.CHECK_PIC_VERIFY) {
			ResponseResult info = request.getData();
			if (info != null) {
				// Code "0" counts as a passed captcha and immediately triggers the SMS code
				// request. Any other code shows the server message, if there is one.
				if ("0".equals(info.getCode())) {
					getVerifyCodeNew();
				}else{
					String msg = info.getMessage();
					if (!StringUtil.isEmpty(msg)) {
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// A message from the server is shown first. Without one, a captcha-specific or generic
		// failure toast is shown instead.
		if (request != null) {
			ResponseResult info = request.getData();
			if (info != null) {
				String msg = info.getMessage();
				if (!StringUtil.isEmpty(msg)) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				if (request.getApi() == ApiType.CHECK_PIC_VERIFY) {
					Toast.makeText(this, "图形验证码失败", Toast.LENGTH_SHORT).show();
				}else{
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A popup with only the confirm button, which just closes it. It is shown only after a voice
	 * code request succeeds.
	 */
	private void showInVoiceBuilder() {
		final BasePopwindow b = new BasePopwindow(this, fast_sendcode_tv);
		b.hidNeg();
		b.setTitle("提示");
		b.setPopTitle("亲，语音验证码发送成功，电话马上就到");
		b.setSureClick("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b.dismiss();
			}
		});
	}

}
