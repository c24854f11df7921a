/*
 * Runs a three-step phone registration screen that reuses one input box and one button for the
 * phone number, then an SMS or voice code, then a password, with flag_index (0, 1, 2) selecting
 * the step. A captcha image keyed by a random token is shown first. At step 0 the button asks
 * LoginLogic to check that captcha, and a success reply chains an SMS code request whose returned
 * code is stored and compared locally at step 1. Step 2 sends the password to register, a register
 * reply starts a login with the same phone and password, and the login reply saves the user and
 * opens HomeActivity. Every network result comes back through onResponsed or onResonsedError,
 * chosen by the request's ApiType.
 */
package com.talmetor.client.action.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.UUID;

/**
 *
 * @Description: 用户注册
 */
public class My_RegisteActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private MyTextView user_phone;
	private MyEditText et_pic_ver; // 图形验证码
	private ImageView iv_pic_ver; // 图形验证码图片
	
	private String et_infor; // 输入的信息
	private MyTextView tv_phone_show; // 输入手机号
	private MyTextView tv_version_show; // 输入验证码
	private MyTextView set_pwd_show; // 输入密码
	private MyEditText et_put_info; // 手机号、验证码、密码
	private Button bt_agress_yes; // 点击事件
	private LinearLayout show_agress_context_new; // 协议
	private LoginLogic loginLogic;
	private LinearLayout ll_agree, show_phone_ll;
	private MyTextView tv_title_right, tv_get_voice_verific;

	private CheckBox check_agress; // 是否同意

	private String code; // 验证码
	private String voiceCode; // 语音验证码

	/**
	 * Step index read by OnViewClick and setTextColor_Hint. showCodeView or a voice-code reply
	 * sets it to 1, and only a matching code entered at step 1 moves it to 2.
	 */
	private int flag_index = 0; // 在整个过程中设置的标识

	private RelativeLayout lay_title_left; // 返回事件
	private LinearLayout ll_get_code;
	private final int GETCODE = 4;

	private int number = 90;
	protected static final int START = 0;
	protected static final int GET = 1;
	/**
	 * Regenerated on every captcha reload; the typed captcha is always sent with the current value
	 * so the server can pair them.
	 */
	private String uuidToken; // 图形验证码的 token
	/**
	 * Captured at step 0 and reused for resend, voice code, register and login, because
	 * et_put_info is cleared between steps.
	 */
	private String myPhone = ""; // 手机号

	private static final int CLICK_TWO = 7890;
	/**
	 * Mirrors the agreement checkbox; it starts true, so step 0 proceeds unless the user unchecks
	 * the box.
	 */
	private boolean ischeck = true;
	/**
	 * Blocks repeated register requests; set on submit and cleared by the CLICK_TWO message 3000
	 * ms later.
	 */
	private boolean twoSubmit = false;

	/**
	 * Runs on the main thread and is also handed to LoginLogic calls; messages with what 913 close
	 * the loading dialog, and CLICK_TWO re-enables registration.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 913:
				dismissLoadingDialog();
				break;
			case 7890:
				twoSubmit = false;
				break;
			}
		}
	};

	@Override
	public int getLayout() {
		return R.layout.my_register_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Views must exist before setTextColor_Hint dereferences them, and initData must set
		// loginLogic before any click can use it.
		initView();
		initData();
		setTextColor_Hint(flag_index);
	}

	@Override
	protected void initData() {
		super.initData();
		loginLogic = LoginLogic.getInstance();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("注册");
		user_phone = (MyTextView) findViewById(R.id.user_phone);
		// 发送
		tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
		tv_title_right.setText("再次发送");

		et_pic_ver = (MyEditText) findViewById(R.id.et_pic_ver);
		iv_pic_ver = (ImageView) findViewById(R.id.iv_pic_ver);
		setViewClick(R.id.iv_pic_ver);
		
		
		tv_phone_show = (MyTextView) findViewById(R.id.tv_phone_show); // 填写手机号
		tv_version_show = (MyTextView) findViewById(R.id.tv_version_show); // 验证码
		set_pwd_show = (MyTextView) findViewById(R.id.set_pwd_show); // 设置密码
		et_put_info = (MyEditText) findViewById(R.id.et_put_info); // 输入框
		bt_agress_yes = (Button) findViewById(R.id.bt_agress_yes); // 同意

		show_agress_context_new = (LinearLayout) findViewById(R.id.show_agress_context_new); // 点击协议

		tv_title_right = (MyTextView) findViewById(R.id.tv_title_right); // 重新发送
		setViewClick(R.id.tv_title_right);
		tv_get_voice_verific = (MyTextView) findViewById(R.id.tv_get_voice_verific); // 获取语音验证码
		setViewClick(R.id.tv_get_voice_verific);

		check_agress = (CheckBox) findViewById(R.id.check_agress);
		show_phone_ll = (LinearLayout)findViewById(R.id.show_phone_ll);
		check_agress.setOnCheckedChangeListener(this);

		show_agress_context_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AgreeActivity.class);
			}
		});

		ll_get_code = (LinearLayout) findViewById(R.id.ll_get_code);

		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		ll_agree.setVisibility(View.VISIBLE);
		setViewClick(R.id.ll_agree);
		setViewClick(R.id.bt_agress_yes);

		lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
		setViewClick(R.id.lay_title_left);
		
		// The first captcha image loads as soon as the views are bound.
		getPicVerifyCode();
	}

	/**
	 * 
	 * @param flag_index
	 *            根据值来设置效果
	 */
	private void setTextColor_Hint(int flag_index) {
		// Step 0 limits input to a phone keyboard and 11 characters, and step 2 to hidden text of
		// at most 20. Step 1 changes only colours and button text, so the code is typed under the
		// step-0 input type and 11-character limit.
		switch (flag_index) {
		case 0: // 输入手机号
			tv_phone_show.setTextColor(getResources().getColor(R.color.common_green)); // 填写手机号
			bt_agress_yes.setText("获取验证码");
			tv_version_show.setTextColor(getResources().getColor(R.color.common_h5)); // 验证码
			set_pwd_show.setTextColor(getResources().getColor(R.color.common_h5)); // 设置密码
			et_put_info.setInputType(InputType.TYPE_CLASS_PHONE);
			et_put_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			break;
		case 1: // 输入验证码
			tv_phone_show.setTextColor(getResources().getColor(R.color.common_h5)); // 填写手机号
			bt_agress_yes.setText("提交验证码");
			tv_version_show.setTextColor(getResources().getColor(R.color.common_green)); // 验证码
			set_pwd_show.setTextColor(getResources().getColor(R.color.common_h5)); // 设置密码
			break;
		case 2: // 输入密码
			tv_phone_show.setTextColor(getResources().getColor(R.color.common_h5)); // 填写手机号
			bt_agress_yes.setText("注册");
			tv_version_show.setTextColor(getResources().getColor(R.color.common_h5)); // 验证码
			set_pwd_show.setTextColor(getResources().getColor(R.color.common_green)); // 设置密码
			et_put_info.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et_put_info.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			break;
		}
	}

	/**
	 * @Description获取图形验证码
	 */
	private void getPicVerifyCode() {
		String uuid = UUID.randomUUID().toString();
		if(!StringUtil.isEmpty(uuid)){
			// A 36-character UUID becomes 32 characters once its hyphens are removed; that value
			// is sent as the token query parameter of the image URL.
			this.uuidToken = uuid.replace("-", "");//生成图形验证码的 token
			String url = SMBImgFactory.URL_PIC_VERIFY_CODE + "?token="+uuidToken;
			ImageLoader.getInstance().displayImage(url, iv_pic_ver);
		}
	}
	
	/**
	 * @Description验证手机号 
	 */
	private boolean checkPhone(){
		// et_put_info holds the phone number only at step 0, so this check is meaningful only
		// there.
		String str = et_put_info.getText().toString();
		if (StringUtil.isEmpty(str)) {
			Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!StringUtil.isMobileNum(str)) {
			Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private boolean checkPicVer(){
		String code = et_pic_ver.getText().toString();
		if (StringUtil.isEmpty(code)) {
			Toast.makeText(mContext, "图形验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * @Description:校验图片验证码 
	 */
	private void checkPicVerifyCode(){
		// The captcha is validated before the phone, so an empty captcha is reported first.
		if(checkPicVer() && checkPhone()){

			showLoadingDialog();
			
			String picCode = et_pic_ver.getText().toString();
			loginLogic.checkPicVerifyCode(uuidToken, picCode, this, mContext);
		}
	}
	
	private void getVerifyCodeNew(){
		// Reached only after a CHECK_PIC_VERIFY reply with code "0". It validates the inputs again
		// and requests the SMS code, whose reply arrives as GET_VERIFY_CODE_NEW.
		if(checkPicVer() && checkPhone()){

			showLoadingDialog();
			
			String phone = et_put_info.getText().toString().trim();
			String picCode = et_pic_ver.getText().toString();
			
			loginLogic.getVerifyCodeNew(uuidToken, picCode, phone, "0", this, mContext);
		}
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.lay_title_left:
				finish();
				break;
			case R.id.iv_pic_ver:
				getPicVerifyCode();
				break;
			case R.id.bt_agress_yes: // 同意
				switch (flag_index) {
					case 0: // 获取验证码
						hideInputMethod(bt_agress_yes);
						et_infor = et_put_info.getText().toString();
						if (ischeck) {
							if(checkPicVer() && checkPhone()){
								et_infor = et_put_info.getText().toString();
								// The phone is saved here, before any request, because later steps
								// clear the box.
								myPhone = et_infor;
								setTextColor_Hint(flag_index);
								// Closes any open dialog before checkPicVerifyCode opens a new
								// one.
								dismissLoadingDialog();
								checkPicVerifyCode();
							}
						} else {
							Toast.makeText(this, "您同意用户协议才能注册哦！", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1: // 检查验证码
						hideInputMethod(bt_agress_yes);
						et_infor = et_put_info.getText().toString();
						if (!TextUtils.isEmpty(et_infor)) {
							// Either the SMS code or the voice code stored from earlier replies is
							// accepted; if neither was received, equals against null is simply
							// false.
							if (et_infor.equals(code) || et_infor.equals(voiceCode)) {
								flag_index += 1;
								setTextColor_Hint(flag_index);
								et_put_info.setText("");
								et_put_info.setHint("请输入密码");
								ll_get_code.setVisibility(View.GONE);
								tv_title_right.setVisibility(View.GONE);
								show_phone_ll.setVisibility(View.GONE);
								
							} else {
								Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
						}
						break;
					case 2: // 提交注册
						hideInputMethod(bt_agress_yes);
						// The reset message is queued on every press, even while twoSubmit is
						// already true, so each press schedules another reset 3000 ms later.
						Message msgs = handler.obtainMessage();
						msgs.what = CLICK_TWO;
						handler.sendMessageDelayed(msgs, 3000);
						if (!twoSubmit) {
							twoSubmit = true;
							et_infor = et_put_info.getText().toString();
							if (!TextUtils.isEmpty(et_infor)) {
								showLoadingDialog();
								// et_infor now holds the password, which onResponsed reuses for
								// the login call and for the saved default password.
								loginLogic.register_user(et_infor, myPhone, JPushInterface.getRegistrationID(this), "0",
										this, this, ApkUtil.getEimiCode(), handler);
							} else {
								Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
								// Returns with twoSubmit still true, so another press is ignored
								// until the queued reset arrives.
								return;
							}
						}
						break;
					default:
						break;
				}
				break;
			case R.id.ll_agree: // 同意
			case R.id.show_agress_context_new:
				startActivity(AgreeActivity.class);
				break;
			case R.id.tv_title_right: // 点击发送
				showLoadingDialog();
				// Resend uses the stored phone rather than the box, which by now holds the code.
				loginLogic.getVeriCode(myPhone, "0", this, this, handler); 
				break;
			case R.id.tv_get_voice_verific:// 获取语音验证码
				showLoadingDialog();

				hideInputMethod(bt_agress_yes);
				loginLogic.getVeriCode_Voice(myPhone, "0", this, this, handler);

				// After a voice request, the resend control is relabelled and enabled.
				tv_title_right.setText("获取验证码");
				tv_title_right.setEnabled(true);
				break;
		}
	}

	@Override
	public void onResponsed(Request r) {
		// The dialog closes for every reply; failed replies stop here, and their messages are
		// shown by onResonsedError.
		dismissLoadingDialog();
		if (!r.isSuccess())
			return;

		if (r.getApi() == ApiType.GETVERICATION || ApiType.GET_VERIFY_CODE_NEW == r.getApi()) {

			// The screen switches to step 1 before the code is checked, so an empty info still
			// leaves the user at step 1 after the toast.
			showCodeView(r);

			VerificateReult verificateReult = (VerificateReult) r.getData();
			if (verificateReult.info != null && !TextUtils.isEmpty(verificateReult.info)) {
				code = verificateReult.info;
			} else {
				Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				showCodeView(r);
			}
		} else if (r.getApi() == ApiType.GETVOICEVERICATION) {
			VerificateReult verificateReult = (VerificateReult) r.getData();
			if (verificateReult.info != null && !TextUtils.isEmpty(verificateReult.info)) {
				// The voice code is trimmed while the SMS code is stored as received, so trailing
				// spaces matter only for the SMS code.
				voiceCode = verificateReult.info.trim();
				
				et_put_info.setText("");
				et_put_info.setHint("请输入验证码");
				
				flag_index = 1; // 获取验证码的时候输入框为输入
				
				setTextColor_Hint(1);
				showInVoiceBuilder();
			} else {
				code = "";
				Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}
		} else if (r.getApi() == ApiType.USER_REGIST_NEW) {
			// A successful registration immediately logs in with the stored phone and the password
			// from step 2.
			showLoadingDialog();
			String t = ApkUtil.getVersionName();
			loginLogic.login(this, myPhone, et_infor, JPushInterface.getRegistrationID(this), "0", t, this, handler,
					ApkUtil.getEimiCode());
		} else if (r.getApi() == ApiType.GET_LOGIN) {// 登录成功
			if (r.getData() == null)
				return;
			UserResult data = (UserResult) r.getData();
			if (data.getInfo() == null)
				return;
			
			UserBean user = data.getInfo();
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			SMBConfig config = SMBConfig.getInstance();
			// The user, the first-start flag and the default phone and password are stored in the
			// SMBConfig singleton before HomeActivity opens; the "changeHeadPhoto" broadcast
			// follows, then this screen finishes.
			config.setUser(user);
			config.setFirstAppStart(true);
			config.setDefaultPassword(et_infor);
			config.setDefaultPhone(myPhone);
			
			startActivity(HomeActivity.class);
			MsgCenter.fireNull("changeHeadPhoto");
			finish();
		} else if (r.getApi() == ApiType.CHECK_PIC_VERIFY) {// 检验图片验证码
			ResponseResult rr = r.getData();
			if (rr != null) {
				// Code "0" means the captcha was accepted and chains the SMS request; any other
				// code shows the server message if it is present.
				if ("0".equals(rr.getCode())) {
					getVerifyCodeNew();// 获取验证码
				} else {
					String msg = rr.getMessage();
					if (!StringUtil.isEmpty(msg)) {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	protected void onResonsedError(Request r) {
		// A server message takes priority, then a captcha-specific text for CHECK_PIC_VERIFY, then
		// a general failure text.
		super.onResonsedError(r);
		if(r != null){
			ResponseResult rr = r.getData();
			if(rr != null){
				String msg = rr.getMessage();
				if(!StringUtil.isEmpty(msg)){
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
			}else if(r.getApi() == ApiType.CHECK_PIC_VERIFY){
				Toast.makeText(this, "图形验证码失败", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		// For a failed SMS request, this exact already-registered message closes the screen; any
		// other failure still shows the step-1 view so the user can resend or use voice.
		if (r.getApi() == ApiType.GETVERICATION) {
			if(r != null && r.getData() != null && !StringUtil.isEmpty(r.getData().getMessage())){
				if("该手机号已注册，请直接登录".equals(r.getData().getMessage())){
					finish();
				}else{
					showCodeView(r);
				}
			}else{
				showCodeView(r);
			}
		}
	}
	
	/**
	 * Hides the captcha, shows the masked phone and resend controls, forces step 1 and clears the
	 * box for the code; called from both success and error paths.
	 */
	private void showCodeView(Request r){
		ll_get_code.setVisibility(View.VISIBLE);
		tv_title_right.setVisibility(View.VISIBLE);
		show_phone_ll.setVisibility(View.VISIBLE);
		
		et_pic_ver.setVisibility(View.GONE);
		iv_pic_ver.setVisibility(View.GONE);
		
		user_phone.setText(StringUtil.showUserPhone(myPhone));

		flag_index = 1; // 获取验证码的时候输入框为输入
		ll_agree.setVisibility(View.GONE);
		setTextColor_Hint(1);
		et_put_info.setText("");
		et_put_info.setHint("请输入短信中的验证码");
	}

	private void showInVoiceBuilder() {
		// The popup is anchored on the input box and has only a confirm button, which dismisses
		// it.
		final BasePopwindow window = new BasePopwindow(this, et_put_info);
		window.hidNeg();
		window.setTitle("提示");
		window.setPopTitle("亲，语音验证码发送成功，电话马上就到");
		window.setSureClick("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen and consumes the key, whatever the current step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// ischeck simply follows the checkbox state; step 0 reads it on each press.
		if (isChecked) {
			ischeck = true;
		}else{
			ischeck = false;
		}
	}
}
