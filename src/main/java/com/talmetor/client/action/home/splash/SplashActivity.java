/*
 * Shows the launch screen with an animation, then routes to the guide screen or the home screen,
 * trying an automatic login on the way. onCreate reads the stored first-start flag and the app
 * version in initView. It then calls jumpApp if the network is connected, or otherwise posts
 * message 909 three seconds later. jumpApp opens HelpActivity through message 908 when the flag is
 * false; otherwise judgeLogin picks a full login, a phone-only fastLogin or, with no stored phone,
 * message 909. Each login outcome stores or clears the user in SMBConfig before starting
 * HomeActivity and finishing.
 */
package com.talmetor.client.action.home.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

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
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.NetUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;

import java.util.List;

public class SplashActivity extends Activity implements OnApiDataCallback {

    private ImageView iv_point;
    private Animation translate;

    private boolean firstAppStart;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        initView();
        // Offline, no login is attempted: after the three-second splash, 909 clears any stored
        // user and credentials and goes straight home.
        if (NetUtil.isConnected(SplashActivity.this)) {
            jumpApp(firstAppStart);
        } else {
            Message message = handler.obtainMessage();
            message.what = 909;
            handler.sendMessageDelayed(message, 3000);
        }

    }

    protected void initView() {

        //定位
        AMapLatLng.getInstance().initLocation();

        // Read before onCreate checks connectivity, because jumpApp needs the flag; version is
        // later sent with both login calls.
        firstAppStart = SMBConfig.getInstance().isFirstAppStart();
        version = ApkUtil.getVersionName();

        iv_point = (ImageView) findViewById(R.id.iv_point);
        //获得动画
        translate = AnimationUtils.loadAnimation(this, R.anim.splash_loading_1);
    }

    @Override
    protected void onResume() {
        // The animation starts on every resume, not only the first, so returning to this screen
        // replays it.
        super.onResume();
        // 开始动画 
        iv_point.startAnimation(translate);
    }

    protected void initData() {

        // Requests worker levels with this activity as callback; the reply is handled in the
        // DICTBYCODE branch of onResponse.
        HomeLogic.getInstance().getWorkerLevel(this);


    }

    /**
     * @Method: judgeLogin
     * @Description: 判断是否自动登录
     */
    public void judgeLogin() {

        SMBConfig the = SMBConfig.getInstance();
        // The full login needs both a stored password and a stored phone. It passes this activity
        // as callback, so the result is handled in onResponse under GET_LOGIN.
        if (!StringUtil.isEmpty(the.getDefaultPassword()) && !StringUtil.isEmpty(the.getDefaultPhone())) {

            String passWord = the.getDefaultPassword();
            String userPhone = the.getDefaultPhone();
            LoginLogic.getInstance().login(this, userPhone, passWord, the.getPushid(),
                    "0", version, this, handler, ApkUtil.getEimiCode());

        } else if (!StringUtil.isEmpty(the.getDefaultPhone())) {
            //不用密码登入
            String userPhone = the.getDefaultPhone();
            String type = "splash";
            String pushId = JPushInterface.getRegistrationID(getApplicationContext());
            String deviceType = "0";
            // The phone-only path uses this inline callback rather than onResponse; its success
            // and failure branches mirror the GET_LOGIN handling there.
            OnApiDataCallback requesCallback = new OnApiDataCallback() {
                @Override
                public void onResponse(Request request) {
                    if (request.isSuccess() && !request.isDataNull()) {
                        //用户信息
                        if (request.getData() != null) {
                            UserResult result = (UserResult) request.getData();
                            if (result.getInfo() != null) {
                                UserBean user = result.getInfo();
                                SMBConfig the = SMBConfig.getInstance();
                                the.setUser(user);
                                // Setting the flag to true means the next launch skips the guide,
                                // since jumpApp opens HelpActivity only when the flag is false.
                                the.setFirstAppStart(true);
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }
                    } else {
                        // Any failure drops the stored user and both saved credentials, so the
                        // next launch takes the no-credential path and waits for 909.
                        SMBConfig the = SMBConfig.getInstance();
                        the.setUser(null);
                        the.setDefaultPassword("");
                        the.setDefaultPhone("");
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            LoginLogic.getInstance().fastLogin(userPhone, type, pushId, deviceType, requesCallback, version, this, ApkUtil.getEimiCode(), handler);
        } else {
            //无自动登录
            Message message = handler.obtainMessage();
            // With no stored phone, wait the same three seconds and let 909 open home with cleared
            // credentials.
            message.what = 909;
            handler.sendMessageDelayed(message, 3000);
        }

    }

    /**
     * @param firstAppStart
     * @Method jumpApp
     * @Description: 首次运行进入引导界面, 否则尝试自动登录
     */
    private void jumpApp(boolean firstAppStart) {
        // When the flag is true, the message keeps what 0 but is still posted; handleMessage
        // ignores it through the default branch, leaving navigation to judgeLogin.
        Message message = handler.obtainMessage();
        if (!firstAppStart) {
            message.what = 908;
        } else {
            judgeLogin();
        }
        handler.sendMessageDelayed(message, 3000);


    }

    /**
     * Receives the delayed splash messages, and also gets passed into the login and fastLogin
     * calls; nothing in this class sends 913.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {

                case 908:// 第一次打开app的引导界面
                    intent.setClass(SplashActivity.this, HelpActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                // 909 and 913 do the same work: clear the user and saved credentials, then open
                // HomeActivity and finish.
                case 909:// 有网没网都进home
                    SMBConfig the = SMBConfig.getInstance();

                    the.setUser(null);
                    the.setDefaultPassword("");
                    the.setDefaultPhone("");
                    intent.setClass(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 913:// 登录失败
                    SMBConfig the2 = SMBConfig.getInstance();
                    the2.setUser(null);
                    the2.setDefaultPassword("");
                    the2.setDefaultPhone("");
                    Intent intent3 = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent3);
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onResponse(Request request) {

        // The else branch covers any failed or empty response, whatever the API, so a failed
        // worker-level request also clears credentials and opens HomeActivity.
        if (request.isSuccess() && !request.isDataNull()) {
            if (ApiType.GET_LOGIN == request.getApi()) {
                //用户信息
                if (request.getData() != null) {
                    UserResult result = (UserResult) request.getData();
                    if (result.getInfo() != null) {
                        UserBean user = result.getInfo();
                        SMBConfig the = SMBConfig.getInstance();
                        the.setUser(user);
                        the.setFirstAppStart(true);

                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            } else if (ApiType.DICTBYCODE == request.getApi()) {

                // Casts the DICTBYCODE payload to WorkerLevelInfo; an empty list leaves
                // HomeLogic's stored levels untouched.
                List<WorkerLevel> levels = ((WorkerLevelInfo) request.getData()).getInfo();
                if (!StringUtil.isEmptySizeList(levels)) {
                    HomeLogic.getInstance().setWorkerLevel(levels);
                }

            }
        } else {
            SMBConfig the = SMBConfig.getInstance();
            the.setUser(null);
            the.setDefaultPassword("");
            the.setDefaultPhone("");
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

    }

}
