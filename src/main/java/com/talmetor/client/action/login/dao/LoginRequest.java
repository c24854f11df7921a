/*
 * Static helpers for login, registration, password reset and verification codes. Each one copies
 * its string arguments into a fresh RequestParams and passes it to RequestFactory.execApi with a
 * fixed ApiType. The server's answer reaches the caller only through the supplied
 * OnApiDataCallback, and nothing is kept between calls. None of these methods validate input;
 * LoginLogic does that before delegating here.
 */
package com.talmetor.client.action.login.dao;

import android.content.Context;

import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;

/**
 * 登陆
 */
public class LoginRequest {

    /**
     * Sends the password login. LoginLogic.login has already checked the phone, the password,
     * pushid and phoneType by the time this runs.
     */
    public static void login(OnApiDataCallback mOnApiDataCallback, String login_phone
            , String login_password, String pushid, String phoneType, String versionCode, Context mContext, String imei) {
        // A new params object per call keeps values from one request out of the next.
        RequestParams params = new RequestParams();
        params.put("phoneType", phoneType);
        params.put("pushid", pushid);//"注册id"
        params.put("password", login_password);//"密码"
        // The key strings are sent verbatim. Note the lower-case "phonenum" here versus "phoneNum"
        // in the code requests, so changing a key's spelling changes what the server receives.
        params.put("phonenum", login_phone);//"手机号"
        params.put("version", versionCode);
        params.put("imei", imei);
        // Returns nothing. The result is delivered only to mOnApiDataCallback.
        RequestFactory.execApi(ApiType.GET_LOGIN, params, mOnApiDataCallback);
    }


    //phoneNum	手机号
    public static void getVeriCode(String register_phone, String type, OnApiDataCallback mOnApiDataCallback, Context mContext) {
        // Uses the key "phoneNum" with a capital N, unlike the login and registration requests.
        RequestParams params = new RequestParams();
        params.put("phoneNum", register_phone);
        params.put("type", type);
        RequestFactory.execApi(ApiType.GETVERICATION, params, mOnApiDataCallback);
    }

    //phoneNum	手机号
    public static void getVeriCode_Voice(String login_phone_ed, String type, OnApiDataCallback
            mOnApiDataCallback, Context mContext) {
        // Builds exactly the same two fields as getVeriCode; only the ApiType below differs.
        RequestParams params = new RequestParams();
        params.put("phoneNum", login_phone_ed);
        params.put("type", type);
        RequestFactory.execApi(ApiType.GETVOICEVERICATION, params, mOnApiDataCallback);
    }


    //	用户注册
    public static void register_user(String login_password, String register_phone, String pushid
            , String phoneType, String imei,
                                     OnApiDataCallback mOnApiDataCallback, Context mContext) {
        // Sends the same account and device fields as login, but without version.
        RequestParams params = new RequestParams();
        params.put("password", login_password);
        params.put("pushid", pushid);
        params.put("phoneType", phoneType);
        params.put("phonenum", register_phone);
        params.put("imei", imei);
        RequestFactory.execApi(ApiType.USER_REGIST_NEW, params, mOnApiDataCallback);
    }

    //	忘记密码
    public static void set_new_pwd(String phonenum, String new_pwd, OnApiDataCallback
            mOnApiDataCallback, Context mContext) {
        // Only the phone number and the new password are sent; no code or token is attached here.
        RequestParams params = new RequestParams();
        params.put("password", new_pwd);//"密码"
        params.put("phonenum", phonenum);//"手机号"

        RequestFactory.execApi(ApiType.MODIFY, params, mOnApiDataCallback);
    }

    public static void fastLogin(String phonenum, String verifyCode, String pushid, String phoneType
            , OnApiDataCallback mOnApiDataCallback, String versionCode, Context mContext,
                                 String imei) {
        // Carries the device fields login sends (pushid, phoneType, version, imei) but no
        // password.
        RequestParams params = new RequestParams();
        params.put("phonenum", phonenum);//"电话号码"
        params.put("pushid", pushid);
        params.put("phoneType", phoneType);
        params.put("version", versionCode);
        params.put("imei", imei);
        RequestFactory.execApi(ApiType.FAST_LOGIN, params, mOnApiDataCallback);
    }

    public static void checkPicVerifyCode(String token, String verifyCode, OnApiDataCallback
            mOnApiDataCallback, Context mContext) {
        // Pairs the token with the code the user typed, for the CHECK_PIC_VERIFY call.
        RequestParams params = new RequestParams();
        params.put("token", token);//"token"
        params.put("verifyCode", verifyCode);//"验证码"
        RequestFactory.execApi(ApiType.CHECK_PIC_VERIFY, params, mOnApiDataCallback);
    }

    public static void getVerifyCodeNew(String token, String verifyCode, String phoneNum,
                                        String type, OnApiDataCallback mOnApiDataCallback,
                                        Context mContext) {
        // Combines the picture-check fields (token, verifyCode) with the phone and type fields
        // used by getVeriCode.
        RequestParams params = new RequestParams();
        params.put("token", token);//"token"
        params.put("verifyCode", verifyCode);//"验证码"
        params.put("phoneNum", phoneNum);//"手机号"
        params.put("type", type);//"类型"
        RequestFactory.execApi(ApiType.GET_VERIFY_CODE_NEW, params, mOnApiDataCallback);
    }
}
