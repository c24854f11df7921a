/*
 * Lets the user change their nickname. The trimmed text is sent to PersonalLogic.modify along with
 * the user id. When the MODIFY response arrives, the new name goes back to the caller as "newNick"
 * with RESULT_OK, is written into the cached user and saved through SMBConfig, and the screen
 * closes.
 */
package com.talmetor.client.action.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.logic.CopyOfWorkerVideoAsyncTask;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.logic.WorkerVideoCallback;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.view.MyEditText;

import java.util.HashMap;

/**
 * 修改昵称
 */
public class PersonalSettingNickActivity extends BaseActivity {
	private PersonalLogic personalLogic;
	private UserBean userBean;
	private Intent intent;
	private MyEditText et_newNick;
	private String newNick;
	private WorkerVideoCallback videoCallback;

	@Override
	protected void OnActCreate(Bundle arg0) {
		// initView and initListener are not called here; the views and the click listener are set
		// up directly before initData.
		setTitle("修改昵称");
		et_newNick=(MyEditText)this.findViewById(R.id.et_newNick);
		Button submit=(Button)findViewById(R.id.bt_submit_nick);
		submit.setOnClickListener(this);
		initData();
	}
	@Override
	protected void initData() {
		super.initData();
		personalLogic=PersonalLogic.getInstance();
		userBean= SMBConfig.getUserBean();
		intent=getIntent();
	}
	@Override
	protected void OnViewClick(View v) {
		switch(v.getId()){
			case R.id.bt_submit_nick:
				submitNick();
				break;
		}
	}
	private void submitNick() {
		// Trimmed, so input of only spaces sends an empty nickName. It is kept in a field because
		// onResponsed needs it after the request returns.
		newNick = et_newNick.getText().toString().trim();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", userBean.getId());
		map.put("nickName", newNick);
		personalLogic.modify(this, map);
	}
	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		// Only the MODIFY api is handled. The result intent is the launching intent with newNick
		// added.
		if(ApiType.MODIFY==request.getApi()){
			Toast.makeText(this, "昵称修改成功", Toast.LENGTH_SHORT).show();
			intent.putExtra("newNick", newNick);
			setResult(Activity.RESULT_OK, intent);
			userBean.setNickName(newNick);
			SMBConfig.getInstance().setUser(userBean);
			finish();
		}
	}
	@Override
	protected int getLayout() {
		return R.layout.personal_setting_nickname;
	}

}
