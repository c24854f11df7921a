/*
 * Checks user input for login, registration, password reset and code requests, then hands valid
 * input to LoginRequest. Each failed check usually shows a Toast, notifies the caller's Handler
 * through StringUtil.sendErrMesg, and returns without sending anything. Checks run in a fixed
 * order and stop at the first failure, so the user sees at most one message per attempt. The
 * singleton holds no per-request state. The class also offers a text-colouring helper and a way to
 * open LoginActivity.
 */
package com.talmetor.client.action.login.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.login.dao.LoginRequest;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

/**
 * 登陆逻辑层
 */
public class LoginLogic {

    /**
     * Created on the first getInstance call and reused after that; the class has no other fields.
     */
    private static LoginLogic logic;

    private LoginLogic() {
    }

    public static LoginLogic getInstance() {
        if (logic == null) {
            logic = new LoginLogic();
        }
        return logic;
    }

    /**
     * Colours the text from the first 《 through the last 》, both included. The text must contain
     * both brackets; otherwise indexOf or lastIndexOf yields -1 and setSpan gets an invalid range.
     */
    public void setHtml(MyTextView tv, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#18CB6D"));
        // Example: "同意《用户协议》" gives indexOf 2 and lastIndexOf 7, so the span covers 2 to 8 and
        // colours "《用户协议》".
        builder.setSpan(redSpan, text.indexOf("《"), text.lastIndexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * Repeats the checks of judge_phone, judge_pwd, judge_pushi and judge_type inline, in this
     * order: phone empty, phone format, password empty, Chinese characters, length, pushid,
     * phoneType.
     */
    public void login(OnApiDataCallback mOnApiDataCallback, String login_phone,
                      String login_password, String pushid, String phoneType, String versionCode,
                      Context mContext, Handler mHandler, String imei) {
        if (StringUtil.isEmpty(login_phone)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return;
        }

        if (!StringUtil.isMobileNum(login_phone)) {
            Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return;
        }

        if (StringUtil.isEmpty(login_password)) {
            Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return;
        }

        //出现汉字
        if (StringUtil.isChinese(login_password)) {
            Toast.makeText(mContext, "密码不能使汉字", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return;
        }
        //长度6到20位
        if (login_password.length() < 6 || login_password.length() > 20) {
            Toast.makeText(mContext, "请填写6-20位的密码", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return;
        }


        // An empty pushid fails without a Toast; only the Handler is notified.
        if (StringUtil.isEmpty(pushid)) {
            StringUtil.sendErrMesg(mHandler);
            return;
        }

        if (StringUtil.isEmpty(phoneType)) {
            Toast.makeText(mContext, "没有获取到type", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return;
        }


        // versionCode and imei are forwarded without any check.
        LoginRequest.login(mOnApiDataCallback, login_phone, login_password, pushid, phoneType,
                versionCode, mContext, imei);

    }

    /**
     * Like the pushid check in login, it notifies only the Handler and shows no Toast.
     */
    private boolean judge_pushi(String pushid, Context mContext, Handler mHandler) {
        if (StringUtil.isEmpty(pushid)) {
            StringUtil.sendErrMesg(mHandler);
            return false;
        }
        return true;
    }

    /**
     * Applies the same empty, Chinese-character and 6-20 length rules as login, so registration
     * and reset passwords follow the login rules.
     */
    private boolean judge_pwd(String login_password, Context mContext, Handler mHandler) {
        if (StringUtil.isEmpty(login_password)) {
            Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return false;
        }


        //出现汉字
        if (StringUtil.isChinese(login_password)) {
            Toast.makeText(mContext, "密码不能使汉字", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return false;
        }
        //长度6到20位
        if (login_password.length() < 6 || login_password.length() > 20) {
            Toast.makeText(mContext, "请填写6-20位的密码", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return false;
        }
        return true;
    }


    //phoneNum	手机号
    public void getVeriCode(String register_phone,String type, OnApiDataCallback mOnApiDataCallback, Context
            mContext, Handler mHandler) {
        // Because || short-circuits, type is checked only after the phone passes, so at most one
        // Toast appears.
        if (!judge_phone(register_phone, mContext, mHandler) || !judge_type(type, mContext, mHandler)) {
            return;
        }
        LoginRequest.getVeriCode(register_phone, type, mOnApiDataCallback, mContext);
    }
    private boolean judge_type(String type, Context mContext, Handler mHandler) {
        if (StringUtil.isEmpty(type)) {
            Toast.makeText(mContext, "没有获取到type", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return false;
        }
        return true;
    }


    /**
     * First requires a non-empty value, then a value that StringUtil.isMobileNum accepts.
     */
    private boolean judge_phone(String login_phone, Context mContext, Handler mHandler) {
        if (StringUtil.isEmpty(login_phone)) {
            Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return false;
        }

        if (!StringUtil.isMobileNum(login_phone)) {
            Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return false;
        }
        return true;
    }
    /**
     * Differs from judge_type only in the Toast text, which names phoneType.
     */
    private boolean judge_phone_type(String phoneType, Context mContext, Handler mHandler) {
        if (StringUtil.isEmpty(phoneType)) {
            Toast.makeText(mContext, "没有获取到phoneType", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(mHandler);
            return false;
        }
        return true;
    }
    //phoneNum	手机号

    public void getVeriCode_Voice(String phoneNum, String type, OnApiDataCallback
            mOnApiDataCallback, Context mContext, Handler mHandler) {
        if (!judge_phone(phoneNum,mContext,mHandler) || !judge_type(type,mContext,mHandler)) {
            return;
        }
        LoginRequest.getVeriCode_Voice(phoneNum, type, mOnApiDataCallback, mContext);
    }


    //	用户注册
    public void register_user(String login_password, String register_phone, String pushid, String phoneType,
                              OnApiDataCallback mOnApiDataCallback,
                              Context mContext, String imei, Handler mHandler) {
        // Order of checks: phone, password, pushid, then phoneType. phoneType goes through
        // judge_type, so its error message says "type". imei is not checked.
        if (!judge_phone(register_phone,mContext,mHandler) || !judge_pwd(login_password,mContext,mHandler)
                || !judge_pushi(pushid,mContext,mHandler) || !judge_type(phoneType,mContext,mHandler)) {
            return;
        }
        LoginRequest.register_user(login_password, register_phone, pushid, phoneType, imei, mOnApiDataCallback,
                mContext);
    }

    //	忘记密码
    public void set_new_pwd(String phonenum, String new_pwd, OnApiDataCallback
            mOnApiDataCallback, Context mContext, Handler mHandler) {
        // The new password must meet the same rules as a login password.
        if (!judge_phone(phonenum,mContext,mHandler) || !judge_pwd(new_pwd,mContext,mHandler)) {
            return;
        }

        LoginRequest.set_new_pwd(phonenum, new_pwd, mOnApiDataCallback, mContext);
    }




    /**
     * Code, phone, pushid and phoneType are checked in that order before the fast-login request is
     * sent.
     */
    public void fastLogin(String login_phone, String verifyCode, String pushid, String phoneType, OnApiDataCallback
            mOnApiDataCallback, String versionCode, Context mContext, String imei, Handler mHandler) {
        // The value "splash" skips the code check. "" shows a Toast and sends message 93 directly
        // instead of calling sendErrMesg. A code such as "1234" goes on to the phone checks.
        if (!"splash".equals(verifyCode)) {
            if (StringUtil.isEmpty(verifyCode)) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessage(93);
                return;
            }
        }

        if (!judge_phone(login_phone,mContext,mHandler) || !judge_pushi(pushid,mContext,mHandler)
                || !judge_phone_type(phoneType,mContext,mHandler)) {
            return;
        }

        LoginRequest.fastLogin(login_phone, verifyCode, pushid, phoneType, mOnApiDataCallback,
                versionCode, mContext, imei);
    }

    //跳转登陆界面 传入refreshCode
    public void jumpLoginWithParam(Context context, int refreshCode) {
        // The target LoginActivity receives the code under the extra key "refreshCode".
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("refreshCode", refreshCode);
        context.startActivity(intent);
    }

    /**
     * Passes the arguments straight through with no validation; the same is true of
     * getVerifyCodeNew below.
     */
    public void checkPicVerifyCode(String token, String verifyCode, OnApiDataCallback
            mOnApiDataCallback, Context mContext) {
        LoginRequest.checkPicVerifyCode(token,verifyCode,mOnApiDataCallback,mContext);

    }

    public void getVerifyCodeNew(String token, String verifyCode,String phoneNum,
                                 String type, OnApiDataCallback mOnApiDataCallback,
                                 Context mContext) {
        LoginRequest.getVerifyCodeNew(token,verifyCode,phoneNum,type,mOnApiDataCallback,mContext);
    }
}
