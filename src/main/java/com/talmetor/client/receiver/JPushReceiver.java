/*
 * Handles JPush broadcasts and turns push extras into in-app navigation. onReceive branches on the
 * intent action: when a notification of type 31 with an order id is delivered, it opens a PJDialog
 * over the last activity in MyApp's list, provided the app is in the foreground and the user is
 * logged in. When a notification is opened, it reads type and url from the extras JSON. In the
 * foreground, runningForegroud routes by type and sends logged-out users to LoginActivity through
 * isLogin; otherwise an update type opens its url directly and any other type is stored in
 * Constant before the launcher activity starts.
 */
package com.talmetor.client.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.activity.HomeAdActivity;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.personal.activity.InvitationActivity;
import com.talmetor.client.action.personal.activity.PersonalCouponListActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.MyApp;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Holds the most recent evaluation dialog; the dialog shows itself once its order detail
     * loads, so this field is only assigned here.
     */
    private PJDialog payDialog;
    
    /**
     * Values of the "type" field in the pushed extras JSON; the opened-notification handler
     * switches on them.
     */
    public static final int UPDATEAPK = 1; // 1-更新应用程序
    public static final int PAY = 2; //2-代转和佣金信息
    public static final int PROJCTTJ = 3; //3-项目推荐
    public static final int WORKERLIST = 4; //4-工人名单
    public static final int INVITATION = 5; //5-邀请好友
    public static final int COUPON = 6; //6-优惠券
    public static final int BANNER = 7; //7-广告
    
    /**
     * Also checked when a notification is merely delivered, where it can raise the evaluation
     * dialog without any tap.
     */
    public static final int UN_PJ_CODE = 31; //31-评价推送 
    
    public static final int UN_GO_ARRIVED = 32; //32-已到达订单刷新 

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.get(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // EXTRA_EXTRA carries the custom JSON attached to the notification; an empty value
            // ends handling.
            String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (StringUtil.isEmpty(str))
              return ;
            try {
                JSONObject obj = new JSONObject(str);
                // Stays -1 when there is no "type" key, and parseInt yields 0 for a non-numeric
                // one; neither value matches a handled type.
                int type = -1;
                String orderId = "";
                if (obj.has("type")) {
                	type = StringUtil.parseInt(obj.getString("type"), 0);
                }
                if (type == UN_PJ_CODE) {
                    if (obj.has("orderid"))
                        orderId = obj.getString("orderid");
                    
                    // Needs a non-empty order id and a foreground app, then a logged-in user and
                    // at least one entry in unDestroyActivityList, because the dialog needs an
                    // Activity as its owner.
                    if (!StringUtil.isEmpty(orderId) && ApkUtil.isRunningForeground(context)) {
                        // The last entry of the list is used as the dialog's host activity.
                        if (SMBConfig.isLogin() && MyApp.getMyApp().unDestroyActivityList.size() > 0)
                            goPJ(MyApp.getMyApp().unDestroyActivityList.get(MyApp.getMyApp().unDestroyActivityList.size() - 1), orderId);//执行跳转到评价的逻辑
                    }
                }
            } catch (JSONException e) {
            	e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
          String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
          if (StringUtil.isEmpty(str))
              return ;
          System.out.println("jsContent---------->" + str);
          try {
              JSONObject obj = new JSONObject(str);
              int type = -1;
              String url = "";
              if (obj.has("type")) {
                  type = StringUtil.parseInt(obj.getString("type"), 0);
              }
              if (obj.has("url"))
                  url = obj.getString("url");
              
              if (ApkUtil.isRunningForeground(context))
            	  runningForegroud(type, context, url);
              else {//程序未启动
                  // An update needs only the url, so it is opened straight away without launching
                  // the app.
                  if (type == UPDATEAPK) {
                      pushUpdate(context, url);
                  } else {
                      // Keeps the type and url in Constant's static fields so code running after
                      // the launch can act on them; this receiver does not read them back.
                      Constant.PUSH_TYPE = type;
                      Constant.PUSH_URL = url;
                      backgroud(context);
                  }
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }
      }
    }
    
    /**
     * Routes an opened notification while the app is in the foreground; types 2, 5, 6, 31 and 32
     * first pass through isLogin, which may redirect to login instead. Unknown types, including -1
     * and 0, do nothing.
     */
    private void runningForegroud(int type, Context context, String url) {
    	System.out.println("程序已启动---->");
        switch (type) {
			case UPDATEAPK:
				pushUpdate(context, url);
				break;//更新应用程序
			case PAY:
			    if (isLogin(context, type))
			        pushPay(context);
				break;//代转和佣金信息
			case PROJCTTJ:pushHome(context);break;//项目推荐
			case WORKERLIST:pushWorkerList(context);break;//工人名单
			case INVITATION:
			     if (isLogin(context, type))
	                 pushInvitation(context);
			     break;//邀请好友
			case COUPON:
			     if (isLogin(context, type))
	                pushCoupon(context);
			     break;//优惠券	
			case BANNER:pushAd(context, url);break;//广告
			case UN_PJ_CODE://评价推送 
				// Beyond isLogin, also requires a stored user bean with a non-empty id before
				// asking Order_Logic to refresh the finished orders.
				if (isLogin(context, type)) {
                    if (SMBConfig.isLogin() && !StringUtil.isEmptyObject(SMBConfig.getUserBean()) && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                        Order_Logic.getInstance().go_refresh_finishOrder_push(context);
                    }
                } break;
			case UN_GO_ARRIVED://已到达订单刷新
			    // Same guard as above, but refreshes the unfinished orders with the flag set to
			    // true.
			    if (isLogin(context, type)) {
                    if (SMBConfig.isLogin() && !StringUtil.isEmptyObject(SMBConfig.getUserBean()) && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                        Order_Logic.getInstance().go_refresh_unfinishOrder_push(context, true);
                    }
                }       
                break;
			default:break;
		}
    }
    
    /**
     * Starts the app from the launcher entry that PackageManager reports for this package.
     */
    private void backgroud(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        intent =  pm.getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
    }
    
    /**
     * Returns whether the user is logged in; when not, it also starts LoginActivity with isPush
     * set to true and the push type, and the caller then skips its own navigation.
     */
    private boolean isLogin(Context context, int type) {
        if (!SMBConfig.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
            // non-Activity context; the helpers below set it for the same reason.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isPush", true);
            intent.putExtra("pushType", type);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 更新应用程序
     * @param url
     */
    private void pushUpdate(Context context, String url) {
        // Opens the pushed url with ACTION_VIEW, leaving it to whatever app handles that link.
        Intent updateIntent = new Intent();
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent.setAction(android.content.Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        updateIntent.setData(content_url);
        context.startActivity(updateIntent);
    }
    
    private void pushHome(Context context) {
        Intent homeIntent = new Intent();
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.setClass(context, HomeActivity.class);
        // Both this method and pushWorkerList open HomeActivity; only the refresh extra differs, 5
        // here and 6 there.
        homeIntent.putExtra("refresh", 5);
        context.startActivity(homeIntent);
    }
    
    private void pushWorkerList(Context context) {
        Intent workerIntent = new Intent();
        workerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        workerIntent.setClass(context, HomeActivity.class);
        workerIntent.putExtra("refresh", 6);
        context.startActivity(workerIntent);
    }
    
    private void pushPay(Context context) {
        Intent payIntent = new Intent();
        payIntent.setClass(context, PersonalRemainActivity.class);
        payIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(payIntent);
    }
    
    private void pushInvitation(Context context) {
        Intent invitationIntent = new Intent();
        invitationIntent.setClass(context, InvitationActivity.class);
        invitationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(invitationIntent);
    }
    
    private void pushCoupon(Context context) {
        Intent couponIntent = new Intent();
        couponIntent.setClass(context, PersonalCouponListActivity.class);
        couponIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(couponIntent);
    }
    
    private void pushAd(Context context, String url) {
        Intent activityIntent = new Intent();
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wraps the pushed url in an AdvertBean for HomeAdActivity and passes isShow as false.
        AdvertBean bean = new AdvertBean();
        bean.setUrl(url);
        activityIntent.putExtra("advertBean", bean);
        activityIntent.putExtra("isShow", false);
        activityIntent.setClass(context, HomeAdActivity.class);
        context.startActivity(activityIntent);
    }
    
    /**
     * Building the dialog starts its order-detail request; PJDialog shows itself only after a
     * successful response, so nothing appears if the request fails.
     */
    private void goPJ(Activity context, String orderId) {
        if (context == null)
            return;
        payDialog = new PJDialog(context, R.style.ChanelDialog, orderId);
    }
}
