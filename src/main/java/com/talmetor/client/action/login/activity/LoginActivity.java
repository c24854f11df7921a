/*
 * Login screen that checks the typed mobile number, resolves a push registration id and sends the
 * credentials through LoginLogic, with the answer arriving later in onResponsed or
 * onResonsedError. On success it stores the user and the typed phone and password in SMBConfig,
 * fires MsgCenter events so other screens refresh, and closes itself. Intent extras read at
 * creation decide whether a push target page is opened afterwards and whether a member-project
 * refresh is fired.
 */
package com.talmetor.client.action.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.talmetor.client.R;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.personal.activity.InvitationActivity;
import com.talmetor.client.action.personal.activity.PersonalCouponListActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyEditText;
import com.talmetor.client.view.MyTextView;

public class LoginActivity extends BaseActivity {

	private MyTextView tv_find_pwd;
	private MyTextView tv_fast_login;
	private MyEditText ed_count;
	private MyEditText ed_pwd;
	private Button bt_login;
	private LoginLogic loginLogic;
	private String pushid;
	private boolean isPush;
	/**
	 * Defaults to -1 so that, without a pushType extra, no case in pushToActivity matches and
	 * nothing is opened.
	 */
	private int pushType =-1;
	private MyTextView tv_title_right;
	private RelativeLayout lay_title_left;
	/**
	 * Compared with Constant.MEMBERPROJECT_CODE after login; reset to -1 once the event has fired,
	 * so a later response cannot fire it again.
	 */
	private int refreshCode;

	@Override
	protected int getLayout() {
		return R.layout.activity_login;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// JPush is initialised here, before any click can ask it for a registration id.
		JPushInterface.init(getApplicationContext());
		initView();
		// Runs before initListener, so loginLogic is already set when bt_login first becomes
		// clickable.
		initData();
		initListener();
	}

	@Override
	protected void initData() {
		super.initData();
		isPush = getIntent().getBooleanExtra("isPush", false);
		pushType = getIntent().getIntExtra("pushType", -1);
		refreshCode =  getIntent().getIntExtra("refreshCode",-1);
		loginLogic = LoginLogic.getInstance();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("登录");
		tv_find_pwd = (MyTextView) findViewById(R.id.tv_find_pwd);
		tv_fast_login = (MyTextView) findViewById(R.id.tv_fast_login);
		tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("立即注册");
		setViewClick(R.id.tv_title_right);
		lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);

		ed_count = (MyEditText) findViewById(R.id.ed_count);
		ed_pwd = (MyEditText) findViewById(R.id.ed_pwd);
		bt_login = (Button) findViewById(R.id.bt_login);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_find_pwd);
		setViewClick(R.id.tv_fast_login);
		setViewClick(R.id.bt_login);
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_right:
			startActivity(My_RegisteActivity.class);
			break;
		case R.id.tv_find_pwd:
			startActivity(New_FindPassActivity.class);
			break;
		case R.id.tv_fast_login:
			this.startActivity(FastLoginActivity.class);
			break;
		case R.id.bt_login:
			// Only the account field is validated; the password is sent as typed, even when empty.
			if (StringUtil.isMobileNum(ed_count.getText().toString())) {
				showLoadingDialog();
				SMBConfig smbConfig = SMBConfig.getInstance();
				// The push id is cached in SMBConfig: the first login reads it from JPush and
				// stores it, and later logins reuse it. An empty stored value makes the next login
				// query JPush again.
				if (StringUtil.isEmpty(smbConfig.getPushid())) {
					pushid = JPushInterface.getRegistrationID(getApplicationContext());
					smbConfig.setPushid(pushid);
				}else {
					pushid = smbConfig.getPushid();
				}
				showLoadingDialog();
				String versionName = ApkUtil.getVersionName();
				hideInputMethod(bt_login);
				// The handler is passed along here; its only handled message, 913, dismisses the
				// loading dialog.
				loginLogic.login(this, ed_count.getText().toString(), ed_pwd.getText().toString(), pushid, "0", versionName, this,handler,ApkUtil.getEimiCode());
			} else {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * Messages other than 913 are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 913:
					dismissLoadingDialog();
					break;
			}
		}
	};
	@Override
	protected void onResponsed(Request request) {
		// Dismissed before any check, so every response closes the dialog, including ones for
		// other APIs.
		dismissLoadingDialog();
		if (ApiType.GET_LOGIN == request.getApi() && request.getData() != null) {
			UserResult result = (UserResult) request.getData();
			// With no info in the result nothing is stored, no message is shown and the screen
			// stays open.
			if (result.getInfo() != null) {
				UserBean userBean = result.getInfo();
				SMBConfig.getInstance().setUser(userBean);
				SMBConfig.getInstance().setFirstAppStart(true);

				SMBConfig config = SMBConfig.getInstance();
				SMBConfig.getInstance().setUser(userBean);
				config.setFirstAppStart(true);
				// Stored values are the field texts at response time, trimmed, not the untrimmed
				// texts that were sent.
				config.setDefaultPassword(ed_pwd.getText().toString().trim());
				config.setDefaultPhone(ed_count.getText().toString().trim());
				// 发送广播
				MsgCenter.fireNull("refreshHome");
				MsgCenter.fireNull("changeHeadPhoto");//更换头像
				MsgCenter.fireNull("isPj");
				if (Constant.MEMBERPROJECT_CODE ==refreshCode){
					MsgCenter.fireNull("refreshMemberProject");
					refreshCode =-1;
				}
				// The screen is finished first; when opened from a push, the target page is then
				// started from the same call.
				finish();
				if (isPush) {
					pushToActivity();
				}
			}
		}

	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// A null request or null data shows a generic toast; data with an empty message shows
		// nothing at all.
		if (request !=null){
			ResponseResult results = request.getData();
			if (results !=null){
				String message =results.getMessage();
				if (!StringUtil.isEmpty(message))
					Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用于跳转指定页面
	 */
	private void pushToActivity() {
			// Only pushType 2, 6, 5 and 31 lead anywhere; any other value, including the default
			// -1, does nothing.
			switch (pushType) {
			case 2:
				this.startActivity(PersonalRemainActivity.class);
				break;
			case 6:
				this.startActivity(PersonalCouponListActivity.class);
				break;
			case 5:
				this.startActivity(InvitationActivity.class);
				break;
			//刷新订单界面
			case 31:
				// Type 31 only asks Order_Logic to refresh when a user with a non-empty id is
				// stored.
				if (SMBConfig.isLogin() && !StringUtil.isEmptyObject(SMBConfig.getUserBean())
						&& !StringUtil.isEmpty(SMBConfig.getUserBean().getId())){
					Order_Logic.getInstance().go_refresh_finishOrder(this);
				}
				break;
			}
	}
}
