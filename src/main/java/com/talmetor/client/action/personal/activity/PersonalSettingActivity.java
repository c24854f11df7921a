/*
 * Settings screen that puts icons on its entries, underlines the two agreement links, and opens
 * the matching screen for each tap. The version check runs only when the device is connected: it
 * starts DownloadUtil with this activity's handler and shows a loading dialog, which the handler
 * closes when a result message arrives. No request goes through onResponsed, so that method is
 * empty.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.AgreeActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.DownloadUtil;
import com.talmetor.client.util.NetUtil;
import com.talmetor.client.util.ToastUtil;
import com.talmetor.client.view.MyTextView;

/**
 * 设置中心
 */
public class PersonalSettingActivity extends BaseActivity {
	private PersonalLogic personalLogic;
	private UserBean userBean;
	private Drawable drawableRight;
	
	@Override
	protected void OnActCreate(Bundle arg0) {
		initView();
		initData();
		initListener();
	}
	@Override
	protected void initView() {
		super.initView();
		setTitle("设置");
		MyTextView contact_to_us = (MyTextView) findViewById(R.id.contact_to_us);
		MyTextView check_version = (MyTextView) findViewById(R.id.check_version);
		MyTextView aboutUs = (MyTextView) findViewById(R.id.about_us);
		midifyPic(contact_to_us,R.drawable.contact_us);
		midifyPic(check_version,R.drawable.check_version);
		midifyPic(aboutUs,R.drawable.contact);

		MyTextView user_controller= (MyTextView) findViewById(R.id.tv_user_controller);
		MyTextView private_controller= (MyTextView) findViewById(R.id.tv_private_controller);
		// setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
		// is switched back on straight after.
		user_controller.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		user_controller.getPaint().setAntiAlias(true);
		private_controller.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		private_controller.getPaint().setAntiAlias(true);
	}

	/**
	 * Left icons are forced to a 23dp square, while the right arrow keeps its own minimum size.
	 * Bounds must be set because setCompoundDrawables draws with them. Each call reloads the
	 * arrow, so drawableRight ends up holding the last one loaded.
	 */
	private void midifyPic(MyTextView textView,int id) { //设置左右两边图标
		int leftPx= ApkUtil.dip2px(23);
		drawableRight= mContext.getResources().getDrawable(R.drawable.personal_next_icon);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		Drawable 	drawableLeft=mContext.getResources().getDrawable(id);
		drawableLeft.setBounds(0, 0, leftPx, leftPx);
		textView.setCompoundDrawables(drawableLeft, null, drawableRight, null);
	}

	@Override
	protected void initData() {
		super.initData();
		personalLogic=PersonalLogic.getInstance();
		userBean= SMBConfig.getUserBean();
	}
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.contact_to_us);
		setViewClick(R.id.personal_help);
		setViewClick(R.id.about_us);
		setViewClick(R.id.check_version);
		setViewClick(R.id.tv_user_controller);
		setViewClick(R.id.tv_private_controller);
	}
	@Override
	protected void OnViewClick(View v) {
		switch(v.getId()){
		case R.id.about_us:
			startActivity(new Intent(mContext, PersonalAboutUsActivity.class));
			break;
		case R.id.contact_to_us:
			startActivity(new Intent(mContext, PersonalContactActivity.class));
			break;
			case R.id.tv_user_controller:
				startActivity(new Intent(mContext, AgreeActivity.class));
				break;
			case R.id.tv_private_controller:
				startActivity(new Intent(mContext, PrivateControllerActivity.class));
				break;
		case R.id.check_version:
			startup_update();
			break;
		}
	}

	/**
	 * With no connection only a toast appears and no dialog is shown, so the handler has nothing
	 * to close.
	 */
	private  void  startup_update(){
		if(NetUtil.isConnected(mContext)){
			DownloadUtil download=new DownloadUtil(mContext,handler,null);
			showLoadingDialog();
			download.update();
		}else{
			Toast.makeText(PersonalSettingActivity.this,"连接网络失败",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_setting;
	}
	@Override
	protected void onResponsed(Request request) {
	}
	/**
	 * Closes the loading dialog for every message, including codes other than 2002 and 2003, which
	 * show no toast.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
				case 2002://已是最新版本
					ToastUtil.show("已经是最新版本");
					break;
				case 2003://更新失败
					ToastUtil.show("更新失败,请稍后重试");
					break;
			}
		}
	};
}
