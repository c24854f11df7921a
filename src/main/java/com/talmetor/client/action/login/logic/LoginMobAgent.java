/*
 * Reports a "login" event to Umeng analytics through MobclickAgent on each call.
 */
package com.talmetor.client.action.login.logic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 登陆模块的统计
 */
public class LoginMobAgent {

    //记录登陆量的统计
    public void login(Context mContext){
        MobclickAgent.onEvent(mContext, "login");
    }

}
