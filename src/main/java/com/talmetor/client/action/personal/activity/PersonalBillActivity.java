/*
 * Loads the signed-in user's card bill list through PersonalLogic and shows it in a
 * pull-to-refresh list. When the list is empty or the load fails, a message panel takes its place.
 * OnActCreate sets up the views, then the data (which sends the first request), then the
 * listeners. Results come back through onResponsed or onResonsedError, which stop the refresh
 * indicators, close the loading dialog and choose which panel is visible. dataFlag is shared by
 * the response handlers and the click handler, and it decides whether tapping the message sends
 * the request again.
 */
package com.talmetor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.adapter.PersonalBillAdapter;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.BillBean;
import com.talmetor.client.action.personal.model.BillResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.PullToRefreshView;

import java.util.List;

/**
 * @Description 钱包Activity 我的钱包
 */
public class PersonalBillActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private ListView lv_bill;
	private PullToRefreshView bill_pull_refresh;
	private PersonalBillAdapter billAdapter;
	private UserBean userBean;
	private View lay_data_fail;
	private MyTextView tv_msg;
	private PersonalLogic personalLogic;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_bill_activity;
	}
	
	@Override
	protected void initView() {
		super.initView();
		this.setTitle("账单");
		lv_bill = (ListView) findViewById(R.id.lv_bill);
		bill_pull_refresh = (PullToRefreshView) findViewById(R.id.bill_pull_refresh);
		// Pull-up loading is switched off, so only a header pull can reload; that is why only the
		// header listener is registered.
		bill_pull_refresh.setEnablePullLoadMoreDataStatus(false);
		bill_pull_refresh.setOnHeaderRefreshListener(this);
		lay_data_fail = findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
	}
	
	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		// The adapter starts with no rows; changeData fills it once the bill response arrives.
		billAdapter = new PersonalBillAdapter(mContext, null);
		lv_bill.setAdapter(billAdapter);
		// Must run after userBean is assigned, because getBill reads the user's id.
		getBill();
	}

	private void getBill(){
		// Without a user id no request is sent and no loading dialog is shown.
		if(userBean.getId() != null){
			showLoadingDialog();
			personalLogic.getMyCradBill(this, userBean.getId());
		}
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_msg);
	}
	
	@Override
	protected void OnViewClick(View v) {
		switch(v.getId()){
			case R.id.tv_msg:
				// Only a failed load (dataFlag 0) retries on tap; after a successful but empty
				// load (dataFlag 1) the text is just a notice and the tap does nothing.
				if(dataFlag == 0){
					getBill();
				}
				break;
		}
	}
	
	/**
	 * 0 means the last load failed or none has finished yet; 1 means the last load succeeded but
	 * returned no bills.
	 */
	private int dataFlag = 0;
	
	private void getDataComplite() {
		// Both header and footer states are reset, whichever one started the reload.
		bill_pull_refresh.onHeaderRefreshComplete();
		bill_pull_refresh.onFooterRefreshComplete();
	}
	
	@Override
	protected void onResponsed(Request request) {
		// Runs before the API check, so every response clears the refresh state and the dialog.
		getDataComplite();
		dismissLoadingDialog();
		if (ApiType.GET_MY_CRADBILL == request.getApi()) {
			if (!request.isDataNull()) {
				BillResult billResult = (BillResult) request.getData();
				List<BillBean> bills = billResult.getInfo();
				// The adapter gets the list even when it is empty, so a refresh that returns
				// nothing clears the old rows.
				billAdapter.changeData(bills);
				if(StringUtil.isEmptySizeList(bills)){
					dataFlag = 1;
					tv_msg.setText("钱包空空如也~赶快充值吧~~");
					getDataFail();
				}else{
					getDataSuc();
				}
			}else{
				// A response with no data is treated the same as a request error.
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		}
	}
	
	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		if (ApiType.GET_MY_CRADBILL == request.getApi()) {
			// A request error is shown as a failed load with dataFlag 0, so tapping the message
			// retries here.
			dataFlag = 0;
			tv_msg.setText(R.string.common_data_fail);
			getDataFail();
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getBill();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}
	
		/**
		 * INVISIBLE hides the view but keeps its layout space, so the two panels swap without
		 * reflowing the screen.
		 */
		private void getDataSuc() {
		bill_pull_refresh.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	private void getDataFail() {
		bill_pull_refresh.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}
	

}
