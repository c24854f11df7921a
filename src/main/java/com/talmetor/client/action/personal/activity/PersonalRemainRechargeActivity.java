/*
 * Shows a membership card's pay amount, bonus amount and their sum, and lets the user pay through
 * Alipay or WeChat, chosen with a radio group that sets payType. The card arrives in the launching
 * intent as a serialized RemainBean, along with an optional entry-point ProjectType and a flag
 * that chooses between recharging a card ("rechargecard") and buying one ("buycard"). Alipay takes
 * two server calls, both answered in onResponsed: an order request returns a number and url, and a
 * key request then returns partner, seller and private key, after which PersonalLogic starts the
 * payment and reports back to the handler. On success the handler routes by entry point and closes
 * the screen. WeChat stores a type code in Constant.PAY_WX_TYPE and then sends a single
 * PersonalLogic order call.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.AliPayBuyCradBean;
import com.talmetor.client.action.personal.model.AliPayBuyCradResult;
import com.talmetor.client.action.personal.model.RemainBean;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.AliPayBean;
import com.talmetor.client.action.worker.model.AliPayBeanResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.pay.alipay.Result;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.SmbWXUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

/**
 * @desc 会员卡支付页
 */
public class PersonalRemainRechargeActivity extends BaseActivity {

	private RadioGroup rg_pay_method;
	private MyTextView remain_pay,remain_give,remain_total;
	/**
	 * Starts at 1 to match the WeChat button that initView checks by default. The radio listener
	 * rewrites it on every change, and goPay reads it.
	 */
	private int payType=1;   //0 支付宝，1微信
	private RemainBean remainBean ;
	/**
	 * number and url are the order number and url from the latest Alipay order response. They are
	 * kept in fields because the separate key response needs them to start the payment.
	 */
	private String number;
	private String url;
	/**
	 * initData replaces this default with the intent's "flag" extra. Only "rechargecard" and
	 * "buycard" lead to a server call in the payment methods.
	 */
	private String flag="rechargecard";
	/**
	 * Null when the intent has no "project_entry_way". In that case Alipay success goes to the
	 * home screen and WeChat uses PAY_WX_TYPE 2.
	 */
	private SMBMobConfig.ProjectType member_enter;
    /**
     * Receives the Alipay result from PersonalLogic.payForZFB, which is given this handler.
     * Messages with what 998 carry the raw result string, and all others are ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 998://支付宝返回此次支付结果及加签
                    {
                        Result resultObj = new Result((String) msg.obj);
                        resultObj.parseResult();
                        String resultStatus = resultObj.resultStatus;
                        // Only a status containing "9000" counts as success. Any other status
                        // shows the retry toast and keeps the screen open.
                        if (resultStatus.contains("9000")) {
                            Toast.makeText(PersonalRemainRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            //支付成功后需要跳转到相关界面
							if(!StringUtil.isEmptyObject(member_enter)){
								if(member_enter== SMBMobConfig.ProjectType.MEMBER_PROJECT){//跳转会员验证页
									Intent intent=new Intent();
									intent.setClass(mContext,WorkerOrderVerifyNewActivity.class);
									intent.putExtra("refreshData",0);
									startActivity(intent);
								}else if(member_enter== SMBMobConfig.ProjectType.ORDER_PROJECT){//跳转订单详情
									Order_Logic.getInstance().go_refresh_unfinishOrder(PersonalRemainRechargeActivity.this,true);
								}
							}else{
								Intent intent=new Intent();
								intent.setClass(PersonalRemainRechargeActivity.this, HomeActivity.class);
								// CLEAR_TOP removes the activities above an existing HomeActivity
								// in the task, so the home screen comes forward with refresh 1.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("refresh",1);
								startActivity(intent);
							}
							// Runs on every success path, so the screen closes whichever branch
							// was taken above.
							finish();
                        } else {
                            Toast.makeText(PersonalRemainRechargeActivity.this, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        ;
    };

	@Override
	protected void OnActCreate(Bundle arg0) {
		initView();
		initData();
		initListener();
	}
	@Override
	protected void initView() {
		super.initView();
		setTitle("会员卡充值");
		remain_pay=(MyTextView)findViewById(R.id.remain_pay);
		remain_give=(MyTextView)findViewById(R.id.remain_give);
		remain_total=(MyTextView)findViewById(R.id.remain_total);
		rg_pay_method=(RadioGroup)findViewById(R.id.rg_pay_method);
        /** 设置支付按钮图片 **/
        RadioButton rb_ali_pay = ((RadioButton) findViewById(R.id.rb_wx));
        RadioButton rb_wx_pay = ((RadioButton) findViewById(R.id.rb_zfb));
        setRadioIcon(rb_ali_pay, R.drawable.wx_icon);
        setRadioIcon(rb_wx_pay, R.drawable.zfb_icon);
        // This check runs before initListener installs the listener, so payType keeps its starting
        // value of 1 rather than being set by the listener.
        rg_pay_method.check(R.id.rb_wx);
	}

	@Override
	protected void initData() {
		super.initData();

        Intent intent = getIntent();
        remainBean = (RemainBean) intent.getSerializableExtra("remainBean");
		member_enter=(SMBMobConfig.ProjectType)intent.getSerializableExtra("project_entry_way");
		flag=intent.getStringExtra("flag");
		remain_pay.setText("支付总额："+StringUtil.subStringNoRadix(remainBean.getCardMoney())+"元");
		remain_give.setText("赠送金额："+StringUtil.subStringNoRadix(remainBean.getCardExtendMoney())+"元");
		// Example: if the two amounts read as "100" and "20" after subStringNoRadix, money3 is
		// 120.0 and "120.0" goes to replaceZero for display. Double.parseDouble throws if either
		// string is not numeric.
		double money1=Double.parseDouble(StringUtil.subStringNoRadix(remainBean.getCardMoney()));
		double money2=Double.parseDouble(StringUtil.subStringNoRadix(remainBean.getCardExtendMoney()));
		double	money3=money1+money2;
		remain_total.setText("充值总额："+ StringUtil.replaceZero(money3+"")+"元");

	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.remain_pay_submit);
        rg_pay_method.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zfb:
                        payType=0;
                        break;

                    case R.id.rb_wx:
                        payType=1;
                        break;
                }
            }
        });
	}

	@Override
	protected void OnViewClick(View v) {
		switch(v.getId()){
			case R.id.remain_pay_submit:
				goPay();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any loading dialog left by the last request whenever the screen comes back to the
		// front, for example after an external payment flow.
		dismissLoadingDialog();
	}
	@Override
	protected void onResponsed(Request request) {
		// The two order APIs below are handled the same way; they differ only in which request
		// created them, recharge or buy.
		if(request.isSuccess()){
			if(ApiType.RECHARGE_CAR_ZHIFUBAO==request.getApi()){//会员卡重新充值
				dismissLoadingDialog();
				if (!request.isDataNull()) {
					AliPayBuyCradBean aliPayBuyCradBean= ((AliPayBuyCradResult) request.getData()).getInfo();
					if(aliPayBuyCradBean!=null){
						number=aliPayBuyCradBean.getNumber();
						url=aliPayBuyCradBean.getUrl();
						payForZFB(aliPayBuyCradBean.getNumber(),aliPayBuyCradBean.getUrl());
					}else {
						Toast.makeText(PersonalRemainRechargeActivity.this, "充值出现异常,请重新支付",Toast.LENGTH_SHORT).show();
					}
				}
			}else if(ApiType.BUY_CAR_ZHIFUBAO==request.getApi()){
				dismissLoadingDialog();
				if (!request.isDataNull()) {
					AliPayBuyCradBean aliPayBuyCradBean= ((AliPayBuyCradResult) request.getData()).getInfo();
					if(aliPayBuyCradBean!=null){
						number=aliPayBuyCradBean.getNumber();
						url=aliPayBuyCradBean.getUrl();
						payForZFB(aliPayBuyCradBean.getNumber(),aliPayBuyCradBean.getUrl());
					}else {
						Toast.makeText(PersonalRemainRechargeActivity.this, "充值出现异常,请重新支付",Toast.LENGTH_SHORT).show();
					}
				}
			}else if(request.getApi()==ApiType.GET_ALIPAYKEY){//支付宝 最新密钥
				if (!request.isDataNull()) {
					if (!request.isDataNull()) {
						AliPayBean aliPayBean= ((AliPayBeanResult) request.getData()).getInfo();
						if(aliPayBean!=null){
							String partner = aliPayBean.getPartner();
							String seller = aliPayBean.getSeller();
							String private_key = aliPayBean.getRsa_private_key();
							if (!StringUtil.isEmpty(partner) && !StringUtil.isEmpty(seller)
									&& !StringUtil.isEmpty(private_key)) {
								PersonalLogic.getInstance().
										payForZFB(PersonalRemainRechargeActivity.this, partner,
												seller, private_key, number, remainBean.getCardMoney(),
												remainBean.getCardName(), url, handler);
							} else {
								Toast.makeText(PersonalRemainRechargeActivity.this, "获取订单支付信息失败,请重新支付",Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 分别调用微信，支付宝接口支付会员卡
	 */

	private void goPay(){

		// A payType other than 0 or 1 does nothing.
		switch (payType){
			case 0:
				getAliPayBugCradData();
				break;
			case 1:
				payForWX();
				break;
		}

	}

	/**
	 * @decs 获取支付宝支付订单信息
	 */

	private void getAliPayBugCradData() {
		if(isGetRemain()){
			showLoadingDialog();
			String userId = SMBConfig.getUserBean().getId();
			// Recharge sends the card id, while buying sends the card money passed through
			// replaceZero instead of an id.
			if(flag.equals("rechargecard")){//充值
				PersonalLogic.getInstance().getAliPayBugCradData(PersonalRemainRechargeActivity.this,userId,remainBean.getId());
			}else if(flag.equals("buycard")){//购买
				PersonalLogic.getInstance().getAliPayBugCrad(PersonalRemainRechargeActivity.this,userId, StringUtil.replaceZero(remainBean.getCardMoney()));
			}
		}
	}

	//获取支付宝密钥后发起支付
	private void payForZFB(String number,String url) {
		// Only requests the current Alipay key. The number and url already held in fields are read
		// when the key response arrives in onResponsed.
		if(isGetRemain()){
			showLoadingDialog();
			WorkerLogic.getInstance().getAliPayKey(PersonalRemainRechargeActivity.this);
		}
	}
	/**
	 * @decs 微信支付
	 */
	private void payForWX() {
		if(isGetRemain()){
			// Without WeChat installed, only a toast is shown; no dialog appears and no request is
			// sent.
			boolean isSupportWX= SmbWXUtil.isSupportWX(PersonalRemainRechargeActivity.this);
			if (isSupportWX) {
				//判断入口
				if(!StringUtil.isEmptyObject(member_enter)){
					if(member_enter== SMBMobConfig.ProjectType.MEMBER_PROJECT){
						Constant.PAY_WX_TYPE=4;
					}else if(member_enter== SMBMobConfig.ProjectType.ORDER_PROJECT){
						Constant.PAY_WX_TYPE=0;
					}
				}else{
					Constant.PAY_WX_TYPE = 2;
				}
				String userId = SMBConfig.getUserBean().getId();
				showLoadingDialog();
				if(flag.equals("rechargecard")){//充值
					PersonalLogic.getInstance().payForWX(PersonalRemainRechargeActivity.this,userId,remainBean.getId());
				}else if(flag.equals("buycard")){//购买
					PersonalLogic.getInstance().buyForWX(PersonalRemainRechargeActivity.this,userId, StringUtil.replaceZero(remainBean.getCardMoney()));
				}

			}else{
				Toast.makeText(PersonalRemainRechargeActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 判断会员卡信息是否获取到
	 */
	private boolean isGetRemain(){
		// Guards every payment path: a null card shows a toast and stops before any dialog or
		// request.
		if(remainBean==null){
			Toast.makeText(mContext,"获取会员卡信息失败,请重新选择会员卡",Toast.LENGTH_SHORT).show();
			return false;
		}else{
			return true;
		}
	}

	/**
     * @desc 设置订单支付方式图标
     *
     */
	private void setRadioIcon(RadioButton button,int id){
       // Both drawables get a 30dp square, so the payment logo on the left and selector_worker_pro
       // on the right are the same size. setCompoundDrawables uses bounds already set on the
       // drawables.
       int px=ApkUtil.dip2px(30);
       Drawable drawable = mContext.getResources().getDrawable(id);
       Drawable drawable_pay = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
       drawable.setBounds(0, 0, px, px);
       drawable_pay.setBounds(0, 0, px, px);
       button.setCompoundDrawables(drawable, null,drawable_pay , null);
}

	@Override
	protected int getLayout() {
		return R.layout.personal_remain_recharge;
	}

}
