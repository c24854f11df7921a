/*
 * Shows a full-screen splash image for a fixed delay, then leaves through a delayed Handler
 * message: it goes to the help screen when the stored first-start flag is false and to the home
 * screen otherwise. When the device is online and the flag is set, it tries a silent login during
 * the delay. It uses a password login when a phone and password are saved in SMBConfig, or a
 * phone-only fast login when only the phone is saved. The login callbacks set isLoginSuc and
 * isLoginPending, and the delayed 909 message reads both to decide whether to wipe the saved user
 * and credentials before opening home. Failed login responses also wipe the saved user, phone and
 * password.
 */
package com.talmetor.client.action.home.splash;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HelpActivity;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.WorkerLevel;
import com.talmetor.client.action.home.model.WorkerLevelInfo;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.NetUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;

import java.io.File;
import java.util.List;

/**
 * The anonymous Handler is an inner class, so it holds a reference to this activity for as long as
 * its delayed message stays queued.
 */
@SuppressLint("HandlerLeak")
public class Splash_NewActivity extends Activity implements OnApiDataCallback {
	private ImageView splash;
	private ImageView iv_splash_title;
	private TextView tv_health;
	private TextView tv_go;

	private String version;
	private boolean firstAppStart;
	/**
	 * Delay in milliseconds before either routing message is handled. It also limits how long a
	 * login started in jumpApp can run before the route is taken.
	 */
	private final int SPLASH_TIME = 3000; // 闪屏显示时间

	/**
	 * Runs on the main thread and carries out the route chosen by msg.what. Every routing branch
	 * finishes the splash so that Back does not return to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 908:
				intent.setClass(Splash_NewActivity.this, HelpActivity.class);
				startActivity(intent);
				Splash_NewActivity.this.finish();
				break;
			case 909:
				// Credentials are wiped only when no login has succeeded and none is still in
				// flight. If a login is pending at the 3-second mark, the saved data is kept and
				// its callback decides later. For example, an offline start reaches here with both
				// flags false, so the user, phone and password are cleared before home opens.
				if (!isLoginSuc && !isLoginPending) {
					SMBConfig config = SMBConfig.getInstance();
					SMBConfig.getInstance().setUser(null);
					config.setDefaultPassword("");
					config.setDefaultPhone("");
				}
				intent.setClass(Splash_NewActivity.this, HomeActivity.class);
				startActivity(intent);
				Splash_NewActivity.this.finish();
				break;
			// Unlike 909, this branch clears the user and credentials whatever the login flags
			// say.
			case 913:
				SMBConfig config = SMBConfig.getInstance();
				SMBConfig.getInstance().setUser(null);
				config.setDefaultPassword("");
				config.setDefaultPhone("");
				Intent mainIntent = new Intent(Splash_NewActivity.this,
						HomeActivity.class);// 跳转主页面
				startActivity(mainIntent);
				Splash_NewActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_new);

		initView();
		initData();

		// Without a network no login is tried, and the route is always home after the delay, even
		// on a first start. Because both login flags stay false, the 909 branch also clears the
		// saved credentials.
		if (NetUtil.isConnected(this)) {
			jumpApp(firstAppStart);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 909;
			handler.sendMessageDelayed(msg, SPLASH_TIME);
		}
	}

	/**
	 * Besides binding views, it starts location and reads the first-start flag and version name
	 * that jumpApp and judgeLogin use. It must run before onCreate calls jumpApp.
	 */
	protected void initView() {
		splash = (ImageView) findViewById(R.id.splash);
		iv_splash_title = (ImageView) findViewById(R.id.iv_splash_title);
		tv_health = (TextView) findViewById(R.id.tv_health);
		tv_go = (TextView) findViewById(R.id.tv_go);

		AMapLatLng.getInstance().initLocation();
		firstAppStart = SMBConfig.getInstance().isFirstAppStart();
		version = ApkUtil.getVersionName();
		// An image saved under this fixed file name replaces the bundled splash drawable when the
		// file exists.
		if (new File(Constant.SAVED_PHOTO_DIR_PATH + "spalsh.jpg").exists()) {
			Bitmap bm = BitmapFactory.decodeFile(Constant.SAVED_PHOTO_DIR_PATH
					+ "spalsh.jpg");
			splash.setImageBitmap(bm);
		} else {

			splash.setImageResource(R.drawable.splash);

		}
	}

	/**
	 * Slides the title up by a quarter of the screen height over 1200 ms, then fades both texts in
	 * together over 350 ms and 550 ms. For example, on a 1920-pixel-high screen the integer
	 * division gives an end translationY of -480.
	 */
	private void showAnim() {
		// 位移
		PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(
				"translationY", iv_splash_title.getTranslationY(),
				-ApkUtil.getDisplayMetrics().heightPixels / 4);
		ObjectAnimator tvTranslation = ObjectAnimator.ofPropertyValuesHolder(
				iv_splash_title, translationY).setDuration(1200);

		// 透明
		PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha",
				0.0f, 1.0f);
		ObjectAnimator t1 = ObjectAnimator
				.ofPropertyValuesHolder(tv_health, alpha1).setDuration(350);

		PropertyValuesHolder alpha2 = PropertyValuesHolder.ofFloat("alpha",
				0.0f, 1.0f);
		ObjectAnimator t2 = ObjectAnimator
				.ofPropertyValuesHolder(tv_go, alpha2).setDuration(550);

		AnimatorSet set = new AnimatorSet();
		set.play(tvTranslation).before(t1);
		set.play(t1).with(t2);
		set.start();
	}

	protected void initData() {
		SMBConfig.clearCacheData();
		initImgF();
	}

	/** 申请存储权限 */
	private void initImgF() {
		// Runtime permissions apply only from API 23. The loop stops at the first permission not
		// granted and requests the whole list once with request code 101. Routing does not wait
		// for the user's answer.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
			for (String permission : mPermissionList) {
				int checkup = this.checkSelfPermission(permission);
				if (checkup != PackageManager.PERMISSION_GRANTED) {
					this.requestPermissions(mPermissionList, 101);
					return;
				}
			}
		}
	}

	/**
	 * Set only by a successful login response and read by the 909 branch.
	 */
	private boolean isLoginSuc = false;//判断登陆成功么，如果不成功且不匿名用户，则需要清空
	/**
	 * True from the moment a login request is started until its response arrives. It keeps the 909
	 * branch from wiping credentials while the login is still in flight.
	 */
	private boolean isLoginPending = false;
	/**
	 * Picks the login form from the saved credentials. If both phone and password are saved, it
	 * uses the password login, answered in onResponse. If only the phone is saved, it uses the
	 * fast login with an inline callback. If neither is saved, it does nothing, so both flags stay
	 * false and the 909 branch clears the stored state.
	 */
	public void judgeLogin() {
		SMBConfig config = SMBConfig.getInstance();
		if (!StringUtil.isEmpty(config.getDefaultPassword())
				&& !StringUtil.isEmpty(config.getDefaultPhone())) {
			System.out.println("登陆------------------>");
			String defaultPWD = config.getDefaultPassword();
			String defaultPhoneNum = config.getDefaultPhone();
			isLoginPending = true;
			LoginLogic.getInstance().login(this, defaultPhoneNum, defaultPWD,
					config.getPushid(), "0", version, this, handler,
					ApkUtil.getEimiCode());

		} else if (!StringUtil.isEmpty(config.getDefaultPhone())) {
			System.out.println("快速登陆------------------>");
			isLoginPending = true;
			LoginLogic.getInstance().fastLogin(config.getDefaultPhone(),
					"splash",JPushInterface.getRegistrationID(getApplicationContext()), "0", new OnApiDataCallback() {

						// Mirrors onResponse for the fast login. It clears the pending flag, wipes
						// the stored credentials on failure or empty data, and on success stores
						// the user and sets the first-start flag.
						@Override
						public void onResponse(Request request) {
							isLoginPending = false;
							if (!request.isSuccess() || request.isDataNull()) {
								SMBConfig config = SMBConfig.getInstance();
								SMBConfig.getInstance().setUser(null);
								config.setDefaultPassword("");
								config.setDefaultPhone("");
								return;
							}
							if (request.getData() != null) {
								UserResult obj = (UserResult) request.getData();
								if (obj.getInfo() != null) {
									isLoginSuc = true;
									UserBean user = obj.getInfo();
									SMBConfig config = SMBConfig.getInstance();
									SMBConfig.getInstance().setUser(user);
									config.setFirstAppStart(true);
								}
							}
						}
					}, version, this, ApkUtil.getEimiCode(), handler);
		}
	}

	/**
	 * 跳转应用
	 */
	private void jumpApp(boolean firstAppStart) {
		Message msg = handler.obtainMessage();
		// With the flag false it schedules the help route and skips any login. Otherwise it starts
		// the login first, so the request runs during the splash delay, and then schedules the
		// home route.
		if (!firstAppStart) {
			msg.what = 908;
		} else {
			judgeLogin();
			msg.what = 909;
		}
		handler.sendMessageDelayed(msg, SPLASH_TIME);
	}

	@Override
	public void onResponse(Request request) {
		// Only the password-login response clears the pending flag here.
		if (ApiType.GET_LOGIN == request.getApi()) {
			isLoginPending = false;
		}
		// For any API, a failure or empty data ends processing, but credentials are wiped only for
		// the login.
		if (!request.isSuccess() || request.isDataNull()) {
			if (ApiType.GET_LOGIN == request.getApi()) {
				SMBConfig config = SMBConfig.getInstance();
				SMBConfig.getInstance().setUser(null);
				config.setDefaultPassword("");
				config.setDefaultPhone("");
			}
			return;
		}
		System.out.println("登陆成功------------------>");
		if (ApiType.GET_LOGIN == request.getApi()) {
			if(request.getData() != null){
				UserResult obj = (UserResult) request.getData();
				if (obj.getInfo() != null) {
					isLoginSuc = true;
					UserBean user = obj.getInfo();
					SMBConfig config = SMBConfig.getInstance();
					SMBConfig.getInstance().setUser(user);
					config.setFirstAppStart(true);
				}
			}else{
				// Reached when the request succeeded with null data. It resets the user the same
				// way a failure does.
				isLoginSuc = false;
				SMBConfig config = SMBConfig.getInstance();
				SMBConfig.getInstance().setUser(null);
				config.setDefaultPassword("");
				config.setDefaultPhone("");
			}
		} else if (ApiType.DICTBYCODE == request.getApi()) {
			WorkerLevelInfo info = (WorkerLevelInfo) request.getData();
			List<WorkerLevel> list = info.getInfo();
			// The worker-level list is handed to HomeLogic only when it is non-empty, so an empty
			// reply keeps whatever HomeLogic already holds.
			if (!StringUtil.isEmptySizeList(list)) {
				HomeLogic.getInstance().setWorkerLevel(list);
			}
		}
	}

}
