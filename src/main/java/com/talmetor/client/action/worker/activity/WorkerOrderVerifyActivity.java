/*
 * Shows the order being paid for, lets the user pick a payment method and coupon, and sends the
 * chosen payment. Setup runs as a chain of requests, each started by the previous response in
 * onResponsed: best coupon, then card balance, then travel fee, then fillYHQData draws the prices
 * and attaches the payment listener. A break anywhere stops the chain, because each step runs only
 * when its response has data. Totals come from totalPrice (summed in setView), carMoney and
 * yhqMoney. The amount sent for payment is taken from the created order. Payment results end in
 * goOrder, which returns to HomeActivity.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.projects.model.Mob_Type_Bean;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.AliPayBean;
import com.talmetor.client.action.worker.model.AliPayBeanResult;
import com.talmetor.client.action.worker.model.CarMoneyResult;
import com.talmetor.client.action.worker.model.HYKBean;
import com.talmetor.client.action.worker.model.HYKResult;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerCouponBean;
import com.talmetor.client.action.worker.model.WorkerCouponResult;
import com.talmetor.client.action.worker.model.WorkerOrderBean;
import com.talmetor.client.action.worker.model.WorkerOrderBeanResult;
import com.talmetor.client.action.worker.model.WorkerProject;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.pay.alipay.Result;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

/**
 * 选择支付方式
 */
public class WorkerOrderVerifyActivity extends BaseActivity {

	private Address address;
	private MyTextView tv_car_money;
	private MyTextView tv_total_money;
	private Worker worker;
	private ArrayList<WorkerProject> projectList;
	/**
	 * Order id from the intent; only the add_order branch of getCarMoney sends it.
	 */
	private String orderid;
	private String startOrderTime;
	/**
	 * Built in setView as "id:count;" pairs, e.g. "12:2;15:1;". An empty value blocks the
	 * travel-fee request in getCarMoney.
	 */
	private String projectInfo;
	private RadioButton rb_pay_bfb, rb_pay_wx, rb_pay_zfb, rb_pay_hyk, rb_pay_xj;
	private double proPrice = 0.0;
	private int proCount = 0;
	private double carMoney = 0.0;
	/**
	 * Amount shown to the user; recomputed on each payment change, and it gates goPay for methods
	 * 0, 1 and 4.
	 */
	private double total_money = 0.0;
	/**
	 * Card balance from GET_MYCARD_BILL; it stays 0.0 when there is no card or the value can't be
	 * parsed.
	 */
	private double hykMoney = 0.0;
	/**
	 * Coupon discount subtracted in getTotalForYHQ; 0.0 while no coupon is set.
	 */
	private double yhqMoney = 0.0;
	private RadioGroup rg_pay;

	private LinearLayout lay_yhq;
	/**
	 * Current coupon: the first of the server list, or the one picked in the list screen. Null
	 * means no coupon row and no couponId.
	 */
	private WorkerCouponBean yhq = null;
	private HYKBean hykBean = null;
	/**
	 * Full coupon list, passed to the list screen in getYHQ; it stays null when the server returns
	 * an empty list.
	 */
	private ArrayList<WorkerCouponBean> yhqList;
	private MyTextView tv_yhq;
	private int totalTime;// 总时长
	/**
	 * True only after a coupon is picked by hand in onActivityResult; any payment-method change
	 * sets it back to false.
	 */
	private boolean checkYHQ;
	/**
	 * Chooses the travel-fee request in getCarMoney: "make_order" or "add_order". Any other value
	 * sends neither.
	 */
	private String make_type;
	/**
	 * Sum of price times count for every project, built in setView. It must be filled before
	 * getBestYHQ sends it.
	 */
	private double totalPrice;// 总价格

	private Mob_Type_Bean mob_Type_Bean;
	private boolean from_project;
	/**
	 * Entry way from the intent, or PAY_ENTRY_MAKE_ORDER when it is absent. It is also copied into
	 * Constant and passed to the success counters.
	 */
	private SMBMobConfig.PayEntryWay payEntryWay;
	private String orderGrade;
	private String orderGradeNum;
	private String orderRemark;
	private WorkerOrderBean order;
	/**
	 * Id of the coupon to use, set by goPay; it is always null for cash.
	 */
	private String couponId;
	/**
	 * Total from the created order; the Alipay call sends this, not the locally computed
	 * total_money.
	 */
	private double totalPriceFromBack;

	@Override
	protected int getLayout() {
		return R.layout.worker_order_verify;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run first: setView, called from it, fills totalPrice, which initData sends
		// with the coupon request.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("支付订单");
		lay_yhq = (LinearLayout) findViewById(R.id.lay_yhq);
		tv_yhq = (MyTextView) findViewById(R.id.tv_yhq);

		rb_pay_bfb = (RadioButton) findViewById(R.id.rb_pay_bfb);
		rb_pay_wx = (RadioButton) findViewById(R.id.rb_pay_wx);
		rb_pay_zfb = (RadioButton) findViewById(R.id.rb_pay_zfb);
		rb_pay_hyk = (RadioButton) findViewById(R.id.rb_pay_hyk);
		rb_pay_xj = (RadioButton) findViewById(R.id.rb_pay_xj);

		setRadioIcon(rb_pay_bfb, R.drawable.bfb_icon);
		setRadioIcon(rb_pay_hyk, R.drawable.hyk_icon);
		setRadioIcon(rb_pay_xj, R.drawable.money_icon);
		setRadioIcon(rb_pay_wx, R.drawable.wx_icon);
		setRadioIcon(rb_pay_zfb, R.drawable.zfb_icon);

		tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);

		Intent intent = getIntent();
		address = (Address) intent.getSerializableExtra("address");
		startOrderTime   = intent.getStringExtra("time");
		orderRemark   = intent.getStringExtra("et_orderRemark");
		worker = (Worker) intent.getSerializableExtra("worker");
		projectList = (ArrayList<WorkerProject>) intent.getSerializableExtra("projectList");
		orderid = intent.getStringExtra("orderid");
		mob_Type_Bean = (Mob_Type_Bean) getIntent().getSerializableExtra("mob_Type_Bean");
		make_type = getIntent().getStringExtra("make_type");
		from_project = getIntent().getBooleanExtra("from_project", false);

		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);

		// Runs after the intent extras are read, because setView uses address, worker, projectList
		// and startOrderTime.
		setView();
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_pay_submit);
		setViewClick(R.id.lay_yhq);

		// In the shown code this is attached only from fillYHQData, so the total shown before that
		// uses the default payType 0.
		rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any method change clears the manual-coupon flag, even when the same coupon is
				// kept.
				checkYHQ = false;
				switch (checkedId) {
				case R.id.rb_pay_zfb:
					payType = 0;
					// The coupon row is shown again only if a coupon exists; cash hides it.
					if (yhq != null) {
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				case R.id.rb_pay_wx:
					payType = 1;
					Constant.PAY_WX_TYPE = 0;
					if (yhq != null) {
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				case R.id.rb_pay_hyk:
					payType = 2;
					if (yhq != null) {
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				case R.id.rb_pay_xj:
					// Cash drops the coupon: with totalPrice 198 and carMoney 20, cash shows 218,
					// while the other methods with a 30 coupon show 188.
					payType = 3;
					lay_yhq.setVisibility(View.GONE);
					total_money = getTotalNotForYHQ();
					tv_total_money.setText(StringUtil.replaceZero("" + total_money) + "元");
					break;
				case R.id.rb_pay_bfb:
					payType = 4;
					if (yhq != null) {
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
					break;
				default:
					break;
				}

			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		// Falls back to PAY_ENTRY_MAKE_ORDER so the global value and the counters never get null.
		payEntryWay = (SMBMobConfig.PayEntryWay) getIntent().getSerializableExtra("pay_entry_way");
		if (null == payEntryWay) {
			payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
		}
		Constant.payEntryWay = payEntryWay;
		// First link of the setup chain; it shows the loading dialog, which the PREPARE_MAKEORDER
		// response closes.
		getBestYHQ();
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.lay_title_left:
			break;
		case R.id.tv_pay_submit:
			goPay();
			break;
		case R.id.lay_yhq:
			getYHQ();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResponsed(Request req) {
		// 根据ID区分请求：
		if (ApiType.FIND_BEST_COUPONcoupon == req.getApi()) {

			// A null response ends the chain here, so no card balance, travel fee or listener
			// follows.
			if (!req.isDataNull()) {
				ArrayList<WorkerCouponBean> yhqList = ((WorkerCouponResult) req.getData()).getInfo();

				// The first entry is used as the best coupon; an empty list leaves yhq null but
				// still moves on to the card request.
				if (!StringUtil.isEmptySizeList(yhqList)) {
					this.yhqList = yhqList;
					yhq = yhqList.get(0);
					yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0.0);
				}
				getHYK();
			}

		} else if (ApiType.GET_MYCARD_BILL == req.getApi()) {

			if (!req.isDataNull()) {
				// A missing card leaves hykMoney at 0.0; the chain still goes on to the travel
				// fee.
				hykBean = ((HYKResult) req.getData()).getInfo();
				if (null != hykBean) {
					hykMoney = StringUtil.parseDouble(hykBean.getCardMoney(), 0.0);
				}
				getCarMoney();
			}

		} else if (ApiType.CARD_PAY_FOR == req.getApi()) {

			if (!req.isDataNull()) {
				// Records the card payment under the entry way, then leaves for the home screen.
				WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_HYK);
				Toast.makeText(mContext, "会员卡支付成功!", Toast.LENGTH_SHORT).show();
				goOrder();
			}

		} else if (ApiType.PAY_ORDER_BY_CASHPAY == req.getApi()) {

			if (!req.isDataNull()) {
				WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_XJ);
				Toast.makeText(mContext, "现金预约成功!", Toast.LENGTH_SHORT).show();
				goOrder();
			}

		} else if (ApiType.PREPARE_MAKEORDER == req.getApi()) {

			// The dialog is closed even when the data is null, so the screen never stays blocked
			// on this step.
			dismissLoadingDialog();
			if (!req.isDataNull()) {
				// The travel fee is parsed with a 0.0 fallback, then fillYHQData draws every price
				// from the values gathered so far.
				carMoney = StringUtil.parseDouble(((CarMoneyResult) req.getData()).getInfo(), 0.0);
				fillYHQData();
			}

		} else if (ApiType.MAKE_MORE_ORDER == req.getApi()) {

			// Order created: go_pay_mony starts the payment for the chosen method, then a
			// make-order event is counted only when both the entry way and project level are set.
			go_pay_mony(req);
			// 统计点
			if (mob_Type_Bean.getMakeOrderEntryWay() != null && mob_Type_Bean.getProjectLeve() != null && !StringUtil.isEmpty(mob_Type_Bean.getProjectLeve())) {
				SMBMobclickAgent.makeOrder(mob_Type_Bean.getMakeOrderEntryWay(), "下单", mob_Type_Bean.getProjectLeve());
			}

		} else if (req.getApi() == ApiType.ADD_ORDER_NEW) {

			go_pay_mony(req);
			// 统计点
			if (mob_Type_Bean.getMakeOrderEntryWay() != null && mob_Type_Bean.getProjectLeve() != null && !StringUtil.isEmpty(mob_Type_Bean.getProjectLeve())) {
				SMBMobclickAgent.makeOrder(mob_Type_Bean.getMakeOrderEntryWay(), "加钟", mob_Type_Bean.getProjectLeve());
			}

		} else if (req.getApi() == ApiType.ADD_ORDER_CAR_MONEY) {

			// Same as the make-order fee response, for the add-order flow.
			if (!req.isDataNull()) {
				carMoney = StringUtil.parseDouble(((CarMoneyResult) req.getData()).getInfo(), 0.0);
				fillYHQData();
			}

		} else if (req.getApi() == ApiType.GET_ALIPAYKEY) {
			
			// All three Alipay values must be non-empty; otherwise a retry message is shown and no
			// payment starts.
			if (!req.isDataNull()) {
				AliPayBean info = ((AliPayBeanResult) req.getData()).getInfo();
				if (null != info) {
					String partner = info.getPartner();
					String seller = info.getSeller();
					String rsa_private_key = info.getRsa_private_key();

					if (StringUtil.isEmpty(partner) || StringUtil.isEmpty(seller) || StringUtil.isEmpty(rsa_private_key)) {
						Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
						return;
					}
					payForZFB(partner, seller, rsa_private_key);
				} else {
					Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Stores the created order and its server total, then sends each method to its own payment
	 * step. Case 4 only stores the order; a null response does nothing.
	 */
	private void go_pay_mony(Request req) {

		if (!req.isDataNull()) {
			order = ((WorkerOrderBeanResult) req.getData()).getInfo();
			totalPriceFromBack = order.getTotalPrice();
			
			switch (payType) {
			case 0:
				getZFBKey();
				break;
			case 1:
				payForWX();
				break;
			case 2:
				payForCard();
				break;
			case 3:
				payForXJ();
				break;
			case 4:
				break;
			default:
				break;
			}

		}

	}
	
	private void getZFBKey(){
		showLoadingDialog();
		WorkerLogic.getInstance().getAliPayKey(this);
	}

	/**
	 * Sends the travel-fee request that matches make_type. make_order sends the worker id, the
	 * address coordinates, projectInfo and the start time; add_order sends the order id and
	 * projectInfo.
	 */
	private void getCarMoney() {

		if (!StringUtil.isEmpty(projectInfo)) {
			if ("make_order".equals(make_type)) {
				WorkerLogic.getInstance().prepareMakeOrderGetTraffic(this, worker.getId(), address.getAddressLatitude(), address.getAddressLongitude(),
						projectInfo, startOrderTime);
			} else if ("add_order".equals(make_type)) {
				WorkerLogic.getInstance().addPrePareCarMoney(this, orderid, projectInfo);
			}
		} else {
			Toast.makeText(mContext, "获取项目信息失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onResonsedError(Request req) {
		super.onResonsedError(req);
		if (ApiType.CARD_PAY_FOR == req.getApi()) {
			dismissLoadingDialog();
			Toast.makeText(mContext, "支付失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the matching request code with the same result code is handled; a null coupon in
		// the result keeps the current one.
		if (requestCode == 203 && resultCode == 203) {
			if (data != null) {
				WorkerCouponBean tempYHQ = (WorkerCouponBean) data.getSerializableExtra("couponBean");
				if (null != tempYHQ) {
					yhq = tempYHQ;
					// The picked coupon replaces the discount, shows its row and recomputes the
					// total.
					yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0.0);
					lay_yhq.setVisibility(View.VISIBLE);
					String discountMoney = yhq.getDiscountMoney();
					discountMoney = StringUtil.replaceZero(discountMoney);
					tv_yhq.setText("¥" + discountMoney + "元");
					checkYHQ = true;
					getTotalMoney();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 最优惠的优惠券
	private void getBestYHQ() {
		// Sends the user id, totalPrice as text, the current city code, the start time and the
		// phone number.
		showLoadingDialog();
		WorkerLogic.getInstance().findUseDiscountCoupon1(this, SMBConfig.getUserBean().getId(), totalPrice + "", SMBConfig.getInstance().getCurrentCity()
				.getCityCode(), startOrderTime, SMBConfig.getUserBean().getPhonenum());

	}

	// 获取会员卡
	private void getHYK() {
		WorkerLogic.getInstance().getMyCradBill(this, SMBConfig.getUserBean().getId());
	}

	// 判断是否有优惠券
	private boolean isHasYHQ() {
		return yhq != null;
	}

	/**
	 * Method currently selected; it drives both goPay and go_pay_mony.
	 */
	private int payType = 0;// 0：支付宝 1：微信 2：会员卡 3:现金 4:bfb

	/**
	 * Checks the chosen method and sets couponId, then calls goToPay. Methods 0, 1 and 4 refuse a
	 * total of 0 or less, method 2 refuses when the card balance is short, and cash always goes on
	 * without a coupon.
	 */
	private void goPay() {

		switch (payType) {
		case 0:
			if (total_money <= 0) {
				Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (isHasYHQ()) {
					couponId = yhq.getId();
				} else {
					couponId = null;
				}
				goToPay();
			}
			break;
		case 1:
			if (total_money <= 0) {
				Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
				return;
			} else {

				if (isHasYHQ()) {
					couponId = yhq.getId();
				} else {
					couponId = null;
				}
				goToPay();
			}
			break;
		case 2:
			// Negative means the card balance can't cover the total after the coupon; a balance
			// exactly equal to the total passes.
			double hykForTotalMoney = compareHYKForTotalMoney();
			if (hykForTotalMoney < 0) {
				Toast.makeText(mContext, "会员卡余额不足,请选择其他支付方式!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (isHasYHQ()) {
				couponId = yhq.getId();
			} else {
				couponId = null;
			}
			goToPay();
			break;
		case 3:
			couponId = null;
			goToPay();
			break;
		case 4:
			if (total_money <= 0) {
				Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (isHasYHQ()) {
					couponId = yhq.getId();
				} else {
					couponId = null;
				}
				goToPay();
			}
			break;
		default:
			Toast.makeText(mContext, "请选择支付方式!", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	private void goToPay() {
		showLoadingDialog();
	}
	
	/**
	 * The order's server total is sent, and the first project's name is used as the item name.
	 * Results arrive in handler.
	 */
	private void payForZFB(String partner, String seller, String rsa_private_key){
		if (order != null) {
			WorkerLogic.getInstance().payForZFB2(this, partner, seller, rsa_private_key,
					order.getId(), order.getOrderId(), totalPriceFromBack+"", null, 
					projectList.get(0).getProjectName(), handler);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void payForWX() {
		showLoadingDialog();
		if (order != null) {
			WorkerLogic.getInstance().payForWX(this, order.getId(), null);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void payForCard() {
		showLoadingDialog();
		if (order != null) {
			WorkerLogic.getInstance().cardPayOrder(this, order.getId(), null);
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void payForXJ() {

		showLoadingDialog();
		if (order != null) {
			WorkerLogic.getInstance().payOrderByCash(this, order.getId());
		} else {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Example: 198 + 20 - 30 = 188. The result can be negative when the coupon is larger than the
	 * total.
	 */
	private double getTotalForYHQ() {
		return totalPrice + carMoney - yhqMoney;
	}

	private double getTotalNotForYHQ() {
		return totalPrice + carMoney;
	}

	/**
	 * Example: with a balance of 150 and a total of 188, the result is -38, so goPay blocks the
	 * card.
	 */
	private double compareHYKForTotalMoney() {
		// 会员卡余额减去应付金额，负数表示余额不足
		return hykMoney - getTotalForYHQ();
	}

	/**
	 * A coupon of 250 on 218 gives -32, which is shown as 0. Because of that, methods 0, 1 and 4
	 * then refuse to pay.
	 */
	private void getTotalMoney() {
		total_money = getTotalForYHQ();
		if (total_money <= 0) {
			total_money = 0;
		}
		tv_total_money.setText(StringUtil.replaceZero("" + total_money) + "元");
	}

	private void goOrder() {
		Intent intent = new Intent();
		intent.setClass(mContext, HomeActivity.class);
		// CLEAR_TOP drops the screens above an existing home screen, and finish() removes this one
		// as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 3);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the coupon list with the stored list; the pick comes back through onActivityResult
	 * under the same request code.
	 */
	private void getYHQ() {
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerCouponListActivity.class);
		intent.putExtra("couponList", yhqList);
		startActivityForResult(intent, 203);
	}
	
	/**
	 * Last step of the setup chain: shows or hides the coupon row, writes the card balance and
	 * travel fee, attaches the listener and computes the first total.
	 */
	private void fillYHQData(){

		if (isHasYHQ()) {
			lay_yhq.setVisibility(View.VISIBLE);
			if (!StringUtil.isEmpty(yhq.getDiscountMoney())) {
				String discountMoney = yhq.getDiscountMoney();
				discountMoney = StringUtil.replaceZero(discountMoney);
				tv_yhq.setText("¥" + discountMoney + "元");
			}
		} else {
			lay_yhq.setVisibility(View.GONE);
		}
		// The cast cuts off the fraction, so a balance of 99.9 shows as 99.
		rb_pay_hyk.setText("会员卡(余额:" + (int) hykMoney + "元)");
		tv_car_money.setText("¥" + StringUtil.replaceZero("" + carMoney));
		initListener();
		getTotalMoney();
	
	}
	
	// 支付宝支付结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The Alipay result text is parsed and its status is checked for the expected code.
			// Only success is counted, but both outcomes end in goOrder.
			case 998: {
				String ret = (String) msg.obj;
				Result result = new Result(ret);
				result.parseResult();
				if (StringUtil.isEmpty(result.resultStatus) || !result.resultStatus.contains("9000")) {
					Toast.makeText(mContext, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
				}else{
					WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_ZFB);
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				}
				goOrder();
			}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Fills the contact, worker and project views. It also accumulates totalPrice and totalTime
	 * and builds projectInfo, so it runs once per screen; a second call would add the totals
	 * again.
	 */
	private void setView(){
		
		// 联系人
		MyTextView tv_constact = (MyTextView) findViewById(R.id.tv_constact);
		// 联系人电话
		MyTextView tv_constact_phone = (MyTextView) findViewById(R.id.tv_constact_phone);
		// 服务地址
		MyTextView tv_address = (MyTextView) findViewById(R.id.tv_address);

		MyTextView tv_time = (MyTextView) findViewById(R.id.tv_time);

		tv_constact.setText(StringUtil.getNoEmpty(address.getUserName()));
		tv_constact_phone.setText(StringUtil.getNoEmpty(address.getUserPhone()));
		tv_address.setText(StringUtil.getNoEmpty(address.getCommunityName() + address.getDetailAddress()));

		MyTextView tv_worker_name = (MyTextView) findViewById(R.id.tv_worker_name);
		MyTextView tv_pro_num = (MyTextView) findViewById(R.id.tv_pro_num);
		MyTextView tv_pro_name = (MyTextView) findViewById(R.id.tv_pro_name);
		MyTextView tv_pro_level = (MyTextView) findViewById(R.id.tv_pro_level);
		MyTextView tv_pro_price = (MyTextView) findViewById(R.id.tv_pro_price);

		tv_car_money = (MyTextView) findViewById(R.id.tv_car_money);

		tv_worker_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		tv_pro_num.setText(StringUtil.getSex(worker.getSex()));
		RoundedImageView iv_worker_head = (RoundedImageView) findViewById(R.id.iv_worker_head);
		ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), iv_worker_head);

		LinearLayout ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
		StringBuilder sb = new StringBuilder();
		if (!StringUtil.isEmptyList(projectList)) {
			for (WorkerProject pro : projectList) {
				View view = View.inflate(mContext, R.layout.select_project_item, null);
				MyTextView tv_project_name = (MyTextView) view.findViewById(R.id.tv_project_name);
				MyTextView tv_project_price = (MyTextView) view.findViewById(R.id.tv_project_price);
				MyTextView tv_project_time = (MyTextView) view.findViewById(R.id.tv_project_time);
				// An empty project price becomes "0" through getTruePrice before parsing, so the
				// row shows a zero price.
				tv_project_name.setText(pro.getProjectName() + pro.getProjectTime() + "分钟");
				tv_project_time.setText("x" + pro.getProjectCount());
				// The same line price, for example 98 × 2 = 196, is also added to totalPrice. The
				// duration is added to totalTime through Integer.parseInt, which throws on a
				// duration that isn't a number.
				tv_project_price.setText("¥" + StringUtil.replaceZero(("" + Double.parseDouble(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(pro)))) * pro.getProjectCount()))); // 项目的价格

				// 累计所有项目的价格
				totalPrice = totalPrice + (Double.parseDouble(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(pro)))) * pro.getProjectCount()); // 总的支付价格
				ll_project_list.addView(view);
				// 总时长
				totalTime += Integer.parseInt(pro.getProjectTime()) * pro.getProjectCount();
				// One "id:count;" pair per project, in list order.
				sb.append(pro.getId() + ":");
				sb.append(pro.getProjectCount() + ";");

			}
		}

		// The end time is the start plus the total minutes in milliseconds; for example, 120
		// minutes adds 7,200,000.
		String end = StringUtil.getDate(StringUtil.getLongTime(startOrderTime), totalTime * 60 * 1000);
		// Shows the start and the end clock, each cut before its last colon, plus the result of
		// comparing the date parts of the two times.
		tv_time.setText(startOrderTime.substring(0, startOrderTime.lastIndexOf(":")) + " -" + end.substring(end.indexOf(" "), end.lastIndexOf(":"))+ StringUtil.compareData(end.split(" ")[0], startOrderTime.split(" ")[0]));
		projectInfo = sb.toString();
	}

	/**
	 * Gives each option a 30dp square icon on the left and the shared selection marker on the
	 * right.
	 */
	private void setRadioIcon(RadioButton rb, int id) {
		int size = ApkUtil.dip2px(30f);
		Drawable d = mContext.getResources().getDrawable(id);
		Drawable d_choose = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
		d.setBounds(0, 0, size, size);
		d_choose.setBounds(0, 0, size, size);
		rb.setCompoundDrawables(d, null, d_choose, null);
	}

	/**
	 * Falls back to "0" so parsing never sees an empty price.
	 */
	private String getTruePrice(WorkerProject project) {
		return StringUtil.isEmpty(project.getPrice()) ? "0" : project.getPrice();
	}

}
