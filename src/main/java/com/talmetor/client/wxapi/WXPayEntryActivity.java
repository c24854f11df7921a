/*
 * Receives WeChat SDK callbacks after a payment or share and reacts before closing itself. The
 * intent that starts the activity, or any later one, is handed to the IWXAPI, which calls back
 * into onResp. For payment responses, the shared Constant.PAY_WX_TYPE picks the flow (booking,
 * recharge, card purchase, or card purchase while choosing a worker), and the error code picks the
 * toast and the next screen. Other responses only report an ad share when one is recorded. The
 * activity always finishes after one response.
 */
package com.talmetor.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler,OnApiDataCallback  {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * Created in onCreate and used again by onNewIntent, so it must exist before any intent is
     * handled.
     */
    private IWXAPI api;
    
    private TextView wx_tv_info;
    /**
     * Holds the last pay error code as text, e.g. errCode 0 becomes "0"; it is overwritten on
     * every pay response before it is read.
     */
    private String payCode="-1";
    private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		wx_tv_info = (TextView) findViewById(R.id.wx_tv_info);
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the intent just passed to the
        // SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}
	
	public void onGetMessageFromWXReq(WXMediaMessage msg) {

        // Brings the app's own launcher entry to the front when WeChat opens it from a message.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // A toast appears only for app-extend media; any other or missing content is ignored.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onResp(BaseResp resp) {
		// The "dissMissDialog" event is fired first, so it goes out for every response type and
		// code.
		MsgCenter.fireNull("dissMissDialog");
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		System.out.println("resp.getType()------>"+resp.getType());
		if(resp.getType()==5){// 5: pay response
			payCode=String.valueOf(resp.errCode);
			// Values other than 0, 1, 2 and 4 match no case and fall through to finish().
			switch (Constant.PAY_WX_TYPE) {
			case 0://预约支付
				if("0".equals(payCode)){//成功 0
					// A duration of 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(WXPayEntryActivity.this,"支付成功", 0).show();
					// Only successful bookings and card purchases report the pay entry; recharges
					// and case 4 do not.
					payEntryWay();
					gotoOrderMsg(true);
				}else if("-1".equals(payCode)){//失败  -1
					Toast.makeText(WXPayEntryActivity.this,"支付失败      -1", 0).show();
					gotoOrderMsg(false);
				}else if("-2".equals(payCode)){//取消
					Toast.makeText(WXPayEntryActivity.this,"取消支付", 0).show();
					goRefresh(0);
				}
				break;
			case 1://充值
				if("0".equals(payCode)){//成功 0
					Toast.makeText(WXPayEntryActivity.this,"充值成功", 0).show();			
				}else if("-1".equals(payCode)){//失败  -1
					Toast.makeText(WXPayEntryActivity.this,"充值失败      -1", 0).show();
				}else if("-2".equals(payCode)){//取消
					Toast.makeText(WXPayEntryActivity.this,"取消充值", 0).show();
				}
				break;
			case 2://购卡
				if("0".equals(payCode)){//成功 0
					Toast.makeText(WXPayEntryActivity.this,"购卡成功", 0).show();			
					payEntryWay();
					goRefresh(1);	

				}else if("-1".equals(payCode)){//失败  -1
					Toast.makeText(WXPayEntryActivity.this,"购卡失败      -1", 0).show();
				}else if("-2".equals(payCode)){//取消
					Toast.makeText(WXPayEntryActivity.this,"取消购卡", 0).show();
				}
				break;
				
			// On success this opens the worker order screen with refreshData 0 rather than
			// returning to home.
			case 4://选择工人 购卡支付
				if("0".equals(payCode)){//成功 0
					Toast.makeText(WXPayEntryActivity.this,"购卡成功", 0).show();			
					Intent intent=new Intent();
					intent.setClass(WXPayEntryActivity.this, WorkerOrderVerifyNewActivity.class);
					intent.putExtra("refreshData", 0);
					startActivity(intent);		
				}else if("-1".equals(payCode)){//失败  -1
					Toast.makeText(WXPayEntryActivity.this,"购卡失败      -1", 0).show();
				}else if("-2".equals(payCode)){//取消
					Toast.makeText(WXPayEntryActivity.this,"取消购卡", 0).show();
				}
				break;
			}	
		}else{
			// Non-pay responses, such as a share, count only on code 0, and only if an ad
			// extension is recorded.
			switch (resp.errCode) {
	        case 0:
	        	   if(!StringUtil.isEmptyObject(Constant.advertisingExtend)){
	           		HomeLogic.getInstance().wxShareSuccess(Constant.advertisingExtend.getAdId(),WXPayEntryActivity.this);
		               }

	         break;
	        case -2:
	            break;
	        default:
	        break;
	        }
		}
		
		// Reached on every path, so this screen never stays open after a callback.
		finish();		
		
	}
	
	private void payEntryWay(){
		SMBMobclickAgent.payEntryWay(Constant.payEntryWay,SMBMobConfig.PayType.PAY_WX);
	}
	
	@Override
	public void onResponse(Request request) {
			
	}
	
	/**
	 * CLEAR_TOP returns to an existing HomeActivity and drops the screens above it; the "refresh"
	 * extra is 0 after a cancelled booking and 1 after a card purchase.
	 */
	private void goRefresh(int index) { // 刷新
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", index);
		startActivity(intent);
	}
	private void gotoOrderMsg(boolean isSuccess) { // 刷新未完成订单
		// Called for both successful and failed bookings with the same arguments.
		Order_Logic.getInstance().go_refresh_unfinishOrder(this,true);		

	}

}
