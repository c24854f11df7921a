/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and lets them redeem a coupon code.
 * initData fetches the list through PersonalLogic. The shared onResponsed callback then either
 * fills the adapter or swaps the list for the lay_data_fail panel, with dataFlag recording whether
 * that panel shows a load failure or an empty result. A successful redemption hides the code panel
 * and refetches the list. The history and instruction links open separate screens, and history is
 * built from the last loaded list.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.adapter.PersonalCouponAdapter;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.CouponListBean;
import com.talmetor.client.action.personal.model.CouponListResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.AutoClearEditText;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */

public class PersonalCouponListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Shown while coupons are present; the handlers below hide it (INVISIBLE or GONE) whenever
	 * they show lay_data_fail.
	 */
	private PullToRefreshView 		coupon_pull_refresh;
	private ListView 				lv_coupon_listview;
	private View                    lay_data_fail;
	private MyTextView              tv_msg;
	private PersonalLogic 			personalLogic;
	private UserBean				userBean;
	private PersonalCouponAdapter	couponAdapter;
	private AdvertBean				advertBean;
	private ImageView				iv_footer;
	/**
	 * Last list returned by the coupon request. It stays null until a response with a non-empty
	 * list arrives, and it is the source for the history screen.
	 */
	private List<CouponListBean>			couponList;
	private TextView                 tv_coupon_history,tv_coupon_instructions;
	/**
	 * 0 means lay_data_fail shows a load failure and tapping it retries; 1 means it shows the
	 * empty-coupon message and tapping does nothing.
	 */
	private int 					dataFlag = 0;
	String ossSubffix = "";
	// 优惠券兑换
	private AutoClearEditText       auet_coupon_code;
	private MyTextView              bt_coupon_submit;
	private LinearLayout            ll_coupon_convert;



	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initData starts the request, so the views must already be bound for the response to land
		// on them.
		initView();
		initData();
		initListener();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_coupon;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("优惠券");
		// 优惠券兑换
		MyTextView tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("兑换");
		auet_coupon_code = findViewById(R.id.auet_coupon_code);
		ll_coupon_convert = findViewById(R.id.ll_coupon_convert);
		bt_coupon_submit = findViewById(R.id.bt_coupon_submit);


		lv_coupon_listview = (ListView) findViewById(R.id.lv_coupon_listview);
		coupon_pull_refresh = (PullToRefreshView) findViewById(R.id.coupon_pull_refresh);
		coupon_pull_refresh.setOnHeaderRefreshListener(this);
		// Only the header (pull-down) listener is registered, so a refresh refetches the whole
		// list and there is no paging.
		coupon_pull_refresh.setEnablePullLoadMoreDataStatus(false);
		lay_data_fail = (View) findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		tv_coupon_history = (TextView) findViewById(R.id.tv_coupon_history);
		tv_coupon_instructions = (TextView) findViewById(R.id.tv_coupon_instructions);

	}

	@Override
	protected void initData() {
		super.initData();
		int width = ApkUtil.getDisplayMetrics().widthPixels;
		// Image size suffix built from a third of the screen width and 70dp converted to pixels.
		ossSubffix = SMBImgFactory.picSubffix(width/3, ApkUtil.dip2px(70f),70);
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		// The adapter starts with no data and is attached to the ListView only when a coupon
		// response is handled.
		couponAdapter = new PersonalCouponAdapter(mContext, null);

		getCoupon();
	}

	private void getCoupon(){
		// With no user id, nothing is requested and no loading dialog is shown.
		if(!StringUtil.isEmpty(userBean.getId())){
			showLoadingDialog();
			personalLogic.myDiscountCoupon(this, userBean.getId());
		}
	}

	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_title_right);
		setViewClick(R.id.bt_coupon_submit);
		setViewClick(R.id.tv_coupon_history);

		setViewClick(R.id.tv_coupon_instructions);
		setViewClick(R.id.lay_data_fail);
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
			case R.id.tv_title_right:
				// The title-bar button toggles the code entry panel between shown and gone.
				ll_coupon_convert.setVisibility(ll_coupon_convert.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
				break;

			case R.id.bt_coupon_submit:
				// 优惠券兑换
				// 获取用户填写速兑码
				String couponCode = auet_coupon_code.getText().toString().trim();
				if(StringUtil.isEmpty(couponCode)) {
					Toast.makeText(this, "请输入优惠码", Toast.LENGTH_SHORT).show();
					return;
				}
				// After trimming, the code must be exactly 11 characters: "12345" gets the format
				// toast, while an 11-character code goes on to the request.
				if(11!=couponCode.length()) {
					Toast.makeText(this, "优惠码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// 进行网络请求：兑换优惠券
				if(!StringUtil.isEmpty(userBean.getId())){
					showLoadingDialog();
					personalLogic.exchangeDiscountCouponByCode(this, userBean.getId(),couponCode);
				}
				break;

			case R.id.lay_data_fail:// 加载失败
				// Retry is offered only after a failed load; while the panel shows the empty
				// message (dataFlag 1), a tap is ignored.
				if (0 == dataFlag) {
					getCoupon();
				}
				break;
			case R.id.tv_coupon_history:
				goHistroryCouponList();
				break;
			case R.id.tv_coupon_instructions:
				goPersonalCouponInstruction();
				break;
		}
	}

	private void getDataComplite(){
		coupon_pull_refresh.onHeaderRefreshComplete();
		coupon_pull_refresh.onFooterRefreshComplete();
	}
	
	@Override
	protected void onResponsed(Request request) {
		// Both refresh indicators and the loading dialog are cleared first for every API, so the
		// pull indicator stops whichever request finished.
		getDataComplite();
		dismissLoadingDialog();
		if(ApiType.MY_DISCOUNT_COUPON == request.getApi()){
			if(!request.isDataNull()){
				CouponListResult discountCoupon = (CouponListResult)request.getData();
				if (null!=discountCoupon) {
					// Each empty case below gets the same handling: dataFlag 1, the empty-coupon
					// message, and the list hidden with GONE.
					if (!StringUtil.isEmptyObject(discountCoupon.getInfo())) {
						if (!StringUtil.isEmptyList(discountCoupon.getInfo())) {
							if (discountCoupon.getInfo().size()==0) {
								dataFlag = 1;
								tv_msg.setText("变变变~变张优惠券送给您");
								lay_data_fail.setVisibility(View.VISIBLE);
								coupon_pull_refresh.setVisibility(View.GONE);
							}else {
								// 有数据
								getDataSuc();
								couponList = new ArrayList<>();
								couponList = discountCoupon.getInfo();
								// The current list is passed through getCouponList with true; the
								// history screen uses the same method with false on the same raw
								// list.
								couponAdapter.changeData(personalLogic.getCouponList(couponList, true));
							}
						}else {
							dataFlag = 1;
							tv_msg.setText("变变变~变张优惠券送给您");
							lay_data_fail.setVisibility(View.VISIBLE);
							coupon_pull_refresh.setVisibility(View.GONE);
						}
					}else {
						dataFlag = 1;
						tv_msg.setText("变变变~变张优惠券送给您");
						lay_data_fail.setVisibility(View.VISIBLE);
						coupon_pull_refresh.setVisibility(View.GONE);
					}
				}
				// Set after every non-null result, including the empty cases.
				lv_coupon_listview.setAdapter(couponAdapter);
			}else {
				// A response with no data is treated as a failure, and dataFlag 0 lets a tap on
				// the panel retry.
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		}else if (ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE==request.getApi()) {
			// A redeemed code is not inserted locally; the panel closes and getCoupon refetches,
			// so the new coupon comes from the server.
			ll_coupon_convert.setVisibility(View.GONE);
			getCoupon();
		}
	}
	
	/**
	 * Makes the footer image open the advert through HomeLogic when the advert has a URL; with an
	 * empty advert the image is hidden instead.
	 */
	private void setClickImageView(ImageView iv_footer, final AdvertBean advertBean){
		if(!StringUtil.isEmptyObject(advertBean)){
			iv_footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!StringUtil.isEmpty(advertBean.getUrl())){
						HomeLogic homeLogic = HomeLogic.getInstance();
						homeLogic.jumpToAdActivity(PersonalCouponListActivity.this, advertBean, false);
					}
				}
			});
		}else{
			iv_footer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResonsedError(Request request) {
		// For a failed redemption, the server message is toasted if there is one; the list and its
		// panels are left unchanged.
		super.onResonsedError(request);
		if(ApiType.MY_DISCOUNT_COUPON == request.getApi()){
			dataFlag = 0;
			tv_msg.setText(R.string.common_data_fail);
			getDataFail();
		}else if (ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE==request.getApi()) {
			ResponseResult responseResult = (ResponseResult)request.getData();
			if (null!=responseResult) {
				String message = responseResult.getMessage();
				if (!StringUtil.isEmpty(message)) {
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getCoupon();
	}

	/**
	 * Left empty because pull-up loading is disabled in initView.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}
	
	private void getDataSuc(){
		coupon_pull_refresh.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}
	
	private void getDataFail(){
		coupon_pull_refresh.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}
	
	private void goHistroryCouponList() {
		List<CouponListBean> couponBeanList = personalLogic.getCouponList(couponList,false);
		if (!StringUtil.isEmptySizeList(couponBeanList)) {
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, PersonalCouponHistoryListActivity.class);
			Bundle mBundle = new Bundle();
			// The cast requires the list returned by getCouponList to be an ArrayList; any other
			// List type throws ClassCastException here.
			mBundle.putSerializable("couponHistoryList", (java.util.ArrayList<CouponListBean>)couponBeanList);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}else {
			Toast.makeText(mContext, "暂无历史优惠券" , Toast.LENGTH_SHORT).show();
		}
	}
	
	private void goPersonalCouponInstruction() {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, PersonalCouponInstructionActivity.class);
		startActivity(mIntent);
	}
	
}
