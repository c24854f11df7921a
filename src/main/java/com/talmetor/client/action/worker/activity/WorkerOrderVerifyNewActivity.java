/*
 * Order confirmation and payment. OnActCreate reads the intent in initView. setView then sums the
 * chosen projects into totalPrice, totalTime, projectInfo and endOrderTime. initData starts a
 * fixed request chain: best coupon, then card balance, then car fee. Each response handler starts
 * the next step, and errors on the first two still move the chain on. fillYHQData runs only after
 * the car fee arrives, and only then attaches the payment-method listener. Submitting places the
 * order first; its response dispatches on payType to the chosen payment path, and each finished
 * path returns to HomeActivity through goOrder.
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
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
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
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.pay.alipay.Result;
import com.talmetor.client.pay.baidu.BaiduPayAgent;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

/**
 * 确认订单并支付（项目为 ProjectBean 的新版，旧版见 WorkerOrderVerifyActivity）。
 * 依次查最优优惠券、会员卡余额、车费，之后才可选支付方式；支付时先下单再按方式支付。
 */
public class WorkerOrderVerifyNewActivity extends BaseActivity {

	private Address address;
	private MyTextView tv_car_money;
	private MyTextView tv_total_money;
	private Worker worker;
	private ArrayList<ProjectBean> projectList;
	private String startOrderTime;
	private String endOrderTime;
	private String projectInfo;
	private RadioButton rb_pay_bfb, rb_pay_wx, rb_pay_zfb, rb_pay_hyk, rb_pay_xj;
	/**
	 * These amounts are doubles in the unit shown with 元. Each stays 0 when its response is
	 * missing or unparseable.
	 */
	private double carMoney = 0.0;
	/**
	 * The amount payable: the coupon is applied and the result floored at 0, except under payType
	 * 3, where it is the coupon-free sum. goPay and goToPay both read it.
	 */
	private double total_money = 0.0;
	private double hykMoney = 0.0;
	private double yhqMoney = 0.0;
	private RadioGroup rg_pay;

	private LinearLayout lay_yhq;
	/**
	 * The coupon currently applied. Null means none, which hides lay_yhq and sends no couponId.
	 */
	private WorkerCouponBean yhq = null;
	private HYKBean hykBean = null;
	/**
	 * Full list from the best-coupon response, handed to the coupon list screen. Stays null if
	 * none came back.
	 */
	private ArrayList<WorkerCouponBean> yhqList;
	private MyTextView tv_yhq;
	private int totalTime;// 总时长(分钟)
	private String make_type;
	/**
	 * Accumulated in setView from each project's price times check_number. It starts at 0, and
	 * running setView again would add to it a second time.
	 */
	private double totalPrice;// 项目总价

	private Mob_Type_Bean mob_Type_Bean;
	private SMBMobConfig.PayEntryWay payEntryWay;
	private String orderRemark;
	private WorkerOrderBean order;
	private String couponId;
	/**
	 * The total reported by the placed order. payForZFB passes this, not the locally computed
	 * total.
	 */
	private double totalPriceFromBack;
	private int payType = 0;// 0：支付宝 1：微信 2：会员卡 3:现金 4:bfb

	@Override
	protected int getLayout() {
		return R.layout.worker_order_verify;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView reads the intent extras, so it has to run before the address and worker check
		// below.
		initView();
		// 仅带 refreshData 打开（购卡后返回）且没有订单信息时，无可确认的订单
		if (address == null || worker == null) {
			finish();
			return;
		}
		// setView must come before initData: getBestYHQ sends totalPrice and getCarMoney needs
		// projectInfo, both computed in setView.
		setView();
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
		tv_car_money = (MyTextView) findViewById(R.id.tv_car_money);
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);

		Intent intent = getIntent();
		address = (Address) intent.getSerializableExtra("address");
		// setView cuts this string at its first space and its last colon to format the time range,
		// so it must contain both.
		startOrderTime = intent.getStringExtra("time");
		orderRemark = intent.getStringExtra("et_orderRemark");
		worker = (Worker) intent.getSerializableExtra("worker");
		projectList = (ArrayList<ProjectBean>) intent.getSerializableExtra("projectList");
		mob_Type_Bean = (Mob_Type_Bean) intent.getSerializableExtra("mob_Type_Bean");
		make_type = intent.getStringExtra("make_type");
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.tv_pay_submit);
		setViewClick(R.id.lay_yhq);

		// Attached from fillYHQData, so method changes are ignored until the three initial
		// requests finish. Each change recomputes the shown total.
		rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_pay_zfb:
					payType = 0;
					break;
				case R.id.rb_pay_wx:
					payType = 1;
					Constant.PAY_WX_TYPE = 0;
					break;
				case R.id.rb_pay_hyk:
					payType = 2;
					break;
				case R.id.rb_pay_xj:
					payType = 3;
					break;
				case R.id.rb_pay_bfb:
					payType = 4;
					break;
				default:
					break;
				}
				// 现金支付不能用优惠券
				if (payType == 3) {
					lay_yhq.setVisibility(View.GONE);
					// Under payType 3 the total skips the coupon. For example, projects 100, car
					// fee 10 and a coupon of 20 give 110 here, instead of 90 for other methods.
					total_money = getTotalNotForYHQ();
					tv_total_money.setText(StringUtil.replaceZero("" + total_money) + "元");
				} else {
					// The coupon row reappears only if a coupon exists. getTotalMoney then
					// subtracts yhqMoney and floors the result at 0.
					if (yhq != null) {
						lay_yhq.setVisibility(View.VISIBLE);
					}
					getTotalMoney();
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Defaults to PAY_ENTRY_MAKE_ORDER when the caller passed no entry way. The result is
		// copied into the static Constant.payEntryWay.
		payEntryWay = (SMBMobConfig.PayEntryWay) getIntent().getSerializableExtra("pay_entry_way");
		if (null == payEntryWay) {
			payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
		}
		Constant.payEntryWay = payEntryWay;
		getBestYHQ();
	}

	/**
	 * 购卡成功后带 refreshData 回到本页：重新查会员卡余额
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any other refreshData value, or a missing one (which defaults to -1), is ignored.
		if (intent.getIntExtra("refreshData", -1) == 0) {
			showLoadingDialog();
			// Restarts the chain from the card balance, so the car fee and totals are recomputed
			// and the payment listener is attached again.
			getHYK();
		}
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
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
		if (ApiType.FIND_BEST_COUPONcoupon == req.getApi()) {
			if (!req.isDataNull()) {
				ArrayList<WorkerCouponBean> yhqList = ((WorkerCouponResult) req.getData()).getInfo();
				// Only a non-empty list replaces the coupon, and its first entry is the one
				// applied.
				if (!StringUtil.isEmptySizeList(yhqList)) {
					this.yhqList = yhqList;
					yhq = yhqList.get(0);
					yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0.0);
				}
			}
			// Called whether or not a coupon came back, so the chain continues.
			getHYK();
		} else if (ApiType.GET_MYCARD_BILL == req.getApi()) {
			if (!req.isDataNull()) {
				hykBean = ((HYKResult) req.getData()).getInfo();
				// A null info means no card, which is treated as a 0 balance.
				hykMoney = null == hykBean ? 0.0 : StringUtil.parseDouble(hykBean.getCardMoney(), 0.0);
			}
			getCarMoney();
		} else if (ApiType.PREPARE_MAKEORDER == req.getApi()) {
			if (!req.isDataNull()) {
				// The car fee arrives as a string. fillYHQData runs only when the body is
				// non-null, so a null body leaves the totals and the payment listener as they
				// were.
				carMoney = StringUtil.parseDouble(((CarMoneyResult) req.getData()).getInfo(), 0.0);
				fillYHQData();
			}
		} else if (ApiType.MAKE_MORE_ORDER == req.getApi() || ApiType.MAKE_MORE_WORKER_ORDER == req.getApi()) {
			// Both order endpoints share one handler. Payment starts before the statistics call
			// below.
			go_pay_mony(req);
			// The statistics event is sent only when the entry way and project level are both
			// present.
			if (mob_Type_Bean != null && mob_Type_Bean.getMakeOrderEntryWay() != null && !StringUtil.isEmpty(mob_Type_Bean.getProjectLeve())) {
				SMBMobclickAgent.makeOrder(mob_Type_Bean.getMakeOrderEntryWay(), "下单", mob_Type_Bean.getProjectLeve());
			}
		} else if (ApiType.CARD_PAY_FOR == req.getApi()) {
			WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_HYK);
			Toast.makeText(mContext, "会员卡支付成功!", Toast.LENGTH_SHORT).show();
			goOrder();
		} else if (ApiType.PAY_ORDER_BY_CASHPAY == req.getApi()) {
			WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_XJ);
			Toast.makeText(mContext, "现金预约成功!", Toast.LENGTH_SHORT).show();
			goOrder();
		} else if (ApiType.GET_ALIPAYKEY == req.getApi()) {
			AliPayBean info = req.isDataNull() ? null : ((AliPayBeanResult) req.getData()).getInfo();
			// All three keys must be non-empty before payForZFB runs. Otherwise the user is asked
			// to pay again and stays here, with the order already placed.
			if (null == info || StringUtil.isEmpty(info.getPartner()) || StringUtil.isEmpty(info.getSeller()) || StringUtil.isEmpty(info.getRsa_private_key())) {
				Toast.makeText(mContext, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
				return;
			}
			payForZFB(info.getPartner(), info.getSeller(), info.getRsa_private_key());
		}
	}

	@Override
	protected void onResonsedError(Request req) {
		super.onResonsedError(req);
		// The server message, if any, used by the toasts below.
		String message = req.isDataNull() ? null : req.getData().getMessage();
		if (ApiType.FIND_BEST_COUPONcoupon == req.getApi()) {
			// 没有可用优惠券时继续查会员卡
			getHYK();
		} else if (ApiType.GET_MYCARD_BILL == req.getApi()) {
			// 没有会员卡时余额按 0
			getCarMoney();
		} else if (ApiType.CARD_PAY_FOR == req.getApi()) {
			// Card payment failures show the server text, or a generic message when there is none.
			Toast.makeText(mContext, StringUtil.isEmpty(message) ? "支付失败!" : message, Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isEmpty(message)) {
			// All remaining failures, including order creation and car fee, show a toast only when
			// the server sent a message.
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void go_pay_mony(Request req) {
		// A null body, or a body without info, stops here, so no payment is attempted.
		if (req.isDataNull() || ((WorkerOrderBeanResult) req.getData()).getInfo() == null) {
			Toast.makeText(mContext, "获取订单信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		order = ((WorkerOrderBeanResult) req.getData()).getInfo();
		// Kept for payForZFB, which runs later when the key response arrives.
		totalPriceFromBack = order.getTotalPrice();
		// 微信支付的结果由 WXPayEntryActivity 处理，不显示加载框
		if (payType != 1) {
			showLoadingDialog();
		}
		switch (payType) {
		case 0:
			// payType 0 first fetches keys; the GET_ALIPAYKEY response then calls payForZFB.
			WorkerLogic.getInstance().getAliPayKey(this);
			break;
		case 1:
			WorkerLogic.getInstance().payForWX(this, order.getId(), null);
			break;
		case 2:
			WorkerLogic.getInstance().cardPayOrder(this, order.getId(), null);
			break;
		case 3:
			WorkerLogic.getInstance().payOrderByCash(this, order.getId());
			break;
		case 4:
			// payType 4 hands BaiduPayAgent an address containing the order id, the id itself and
			// the current time in milliseconds.
			new BaiduPayAgent(this, "https://api.example/app/baidu/app?orderId=" + order.getId(), order.getId(), System.currentTimeMillis()).pay();
			break;
		default:
			break;
		}
	}

	private void getCarMoney() {
		// projectInfo is filled by setView from the project list. Without it no fee request is
		// made, and the chain stops here.
		if (StringUtil.isEmpty(projectInfo)) {
			Toast.makeText(mContext, "获取项目信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog();
		// The fee request uses the worker, the address coordinates, the project list string and
		// the start time.
		WorkerLogic.getInstance().prepareMakeOrderGetTraffic(this, worker.getId(), address.getAddressLatitude(), address.getAddressLongitude(),
				projectInfo, startOrderTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only results from the coupon list screen started with request code 203 that also
		// answer with 203.
		if (requestCode == 203 && resultCode == 203 && data != null) {
			WorkerCouponBean tempYHQ = (WorkerCouponBean) data.getSerializableExtra("couponBean");
			if (null != tempYHQ) {
				// Replacing the coupon recomputes the total with the new discount.
				yhq = tempYHQ;
				yhqMoney = StringUtil.parseDouble(yhq.getDiscountMoney(), 0.0);
				lay_yhq.setVisibility(View.VISIBLE);
				tv_yhq.setText("¥" + StringUtil.replaceZero(yhq.getDiscountMoney()) + "元");
				getTotalMoney();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 最优惠的优惠券
	private void getBestYHQ() {
		showLoadingDialog();
		// Sends the project total before car fee and coupon, plus city code, start time and phone.
		// getCurrentCity is dereferenced here, so a current city must be set.
		WorkerLogic.getInstance().findUseDiscountCoupon1(this, SMBConfig.getUserBean().getId(), totalPrice + "", SMBConfig.getInstance().getCurrentCity()
				.getCityCode(), startOrderTime, SMBConfig.getUserBean().getPhonenum());
	}

	// 获取会员卡
	private void getHYK() {
		// Both the chain and onNewIntent use this call; its response or error always leads on to
		// getCarMoney.
		WorkerLogic.getInstance().getMyCradBill(this, SMBConfig.getUserBean().getId());
	}

	private void goPay() {
		// payType 2 needs the balance to cover total_money. For example, balance 50 against a
		// total of 60 gives -10 and blocks payment.
		if (payType == 2) {
			if (compareHYKForTotalMoney() < 0) {
				Toast.makeText(mContext, "会员卡余额不足,请选择其他支付方式!", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (payType != 3 && total_money <= 0) {
			Toast.makeText(mContext, "请选择会员卡支付!", Toast.LENGTH_SHORT).show();
			return;
		}
		// 现金支付不用优惠券
		couponId = (payType != 3 && yhq != null) ? yhq.getId() : null;
		// couponId is set just before this call, so goToPay always sends the current choice.
		goToPay();
	}

	/**
	 * 下单：从项目进入走 makeOrderByProject，从艺人进入走 makeOrderByWorker
	 */
	private void goToPay() {
		showLoadingDialog();
		String userId = SMBConfig.getUserBean().getId();
		// Cash orders send the coupon-free sum; all others send the discounted total_money.
		double totalCost = payType == 3 ? getTotalNotForYHQ() : total_money;
		// make_type decides which order endpoint is called. Both calls take the same arguments.
		if ("make_order_project".equals(make_type)) {
			WorkerRequsst.makeMoreOrder(this, userId, startOrderTime, worker.getId(), endOrderTime, projectInfo, address.getUserName(), couponId,
					address.getCommunityName(), address.getDetailAddress(), address.getAddressLatitude(), address.getAddressLongitude(),
					orderRemark, address.getUserPhone(), totalCost, "" + payType);
		} else {
			WorkerRequsst.worker_MakeMoreOrder(this, userId, startOrderTime, worker.getId(), endOrderTime, projectInfo, address.getUserName(), couponId,
					address.getCommunityName(), address.getDetailAddress(), address.getAddressLatitude(), address.getAddressLongitude(),
					orderRemark, address.getUserPhone(), totalCost, "" + payType);
		}
	}

	private void payForZFB(String partner, String seller, String rsa_private_key) {
		// Uses the placed order and the first project's name, so projectList must not be empty
		// here. The result comes back through handler.
		WorkerLogic.getInstance().payForZFB2(this, partner, seller, rsa_private_key,
				order.getId(), order.getOrderId(), totalPriceFromBack + "", null,
				projectList.get(0).getProjectName(), handler);
	}

	private double getTotalForYHQ() {
		// Can be negative when the coupon exceeds the sum; getTotalMoney floors it.
		return totalPrice + carMoney - yhqMoney;
	}

	private double getTotalNotForYHQ() {
		return totalPrice + carMoney;
	}

	private double compareHYKForTotalMoney() {
		// 会员卡余额减去应付金额，负数表示余额不足
		return hykMoney - total_money;
	}

	private void getTotalMoney() {
		total_money = getTotalForYHQ();
		// For example, price 30, car fee 5 and coupon 50 give -15, which is shown as 0.
		if (total_money <= 0) {
			total_money = 0;
		}
		tv_total_money.setText(StringUtil.replaceZero("" + total_money) + "元");
	}

	private void goOrder() {
		Intent intent = new Intent();
		intent.setClass(mContext, HomeActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and removes the screens above
		// it, including this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("refresh", 3);
		startActivity(intent);
		finish();
	}

	private void getYHQ() {
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerCouponListActivity.class);
		// Passes the list from the best-coupon response, which may be null.
		intent.putExtra("couponList", yhqList);
		startActivityForResult(intent, 203);
	}

	private void fillYHQData() {
		if (yhq != null) {
			lay_yhq.setVisibility(View.VISIBLE);
			tv_yhq.setText("¥" + StringUtil.replaceZero(StringUtil.getNoEmptyNum(yhq.getDiscountMoney())) + "元");
		} else {
			lay_yhq.setVisibility(View.GONE);
		}
		// The int cast truncates the balance to whole units; for example, 99.9 shows as 99.
		rb_pay_hyk.setText("会员卡(余额:" + (int) hykMoney + "元)");
		tv_car_money.setText("¥" + StringUtil.replaceZero("" + carMoney));
		// The listener is attached only now, so the totals exist before any method change is
		// handled.
		initListener();
		// Keeps payType 3's coupon-free total if that method was already selected, as after a card
		// refresh.
		if (payType == 3) {
			total_money = getTotalNotForYHQ();
			tv_total_money.setText(StringUtil.replaceZero("" + total_money) + "元");
		} else {
			getTotalMoney();
		}
	}

	// 支付宝支付结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 998 is handled. Success requires a resultStatus that contains 9000.
			if (msg.what == 998) {
				Result result = new Result((String) msg.obj);
				result.parseResult();
				if (StringUtil.isEmpty(result.resultStatus) || !result.resultStatus.contains("9000")) {
					Toast.makeText(mContext, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
				} else {
					WorkerLogic.getInstance().payEntryWay(payEntryWay, SMBMobConfig.PayType.PAY_ZFB);
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				}
				// Returns to the home screen after both success and failure.
				goOrder();
			}
		}
	};

	private void setView() {
		((MyTextView) findViewById(R.id.tv_constact)).setText(StringUtil.getNoEmpty(address.getUserName()));
		((MyTextView) findViewById(R.id.tv_constact_phone)).setText(StringUtil.getNoEmpty(address.getUserPhone()));
		((MyTextView) findViewById(R.id.tv_address)).setText(StringUtil.getNoEmpty(address.getCommunityName() + address.getDetailAddress()));

		((MyTextView) findViewById(R.id.tv_worker_name)).setText(StringUtil.getNoEmpty(worker.getNickName()));
		((MyTextView) findViewById(R.id.tv_pro_num)).setText(StringUtil.getSex(worker.getSex()));
		// The head photo URL is Constant.URL_WORKER_HEAD followed directly by the stored photo
		// value.
		RoundedImageView iv_worker_head = (RoundedImageView) findViewById(R.id.iv_worker_head);
		ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), iv_worker_head);

		LinearLayout ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
		StringBuilder sb = new StringBuilder();
		if (!StringUtil.isEmptyList(projectList)) {
			for (ProjectBean pro : projectList) {
				View view = View.inflate(mContext, R.layout.select_project_item, null);
				// Each line costs price times count; for example, price 88 with count 2 gives 176.
				// Totals accumulate across all projects.
				int count = pro.getCheck_number();
				double price = StringUtil.parseDouble(pro.getPrice(), 0) * count;
				((MyTextView) view.findViewById(R.id.tv_project_name)).setText(pro.getProjectName() + pro.getProjectTime() + "分钟");
				((MyTextView) view.findViewById(R.id.tv_project_time)).setText("x" + count);
				((MyTextView) view.findViewById(R.id.tv_project_price)).setText("¥" + StringUtil.replaceZero("" + price));
				ll_project_list.addView(view);
				totalPrice += price;
				totalTime += StringUtil.parseInt(pro.getProjectTime(), 0) * count;
				// projectInfo is "id:count;" repeated for each project; for example, two projects
				// give "12:1;15:2;".
				sb.append(pro.getId() + ":");
				sb.append(count + ";");
			}
		}
		projectInfo = sb.toString();
		// The end time is the start plus totalTime minutes in milliseconds; for example, 90
		// minutes adds 5400000. The label below joins the start cut at its last colon, the end's
		// part from its first space to its last colon, and whatever compareData returns for the
		// two date parts.
		endOrderTime = StringUtil.getDate(StringUtil.getLongTime(startOrderTime), totalTime * 60 * 1000);
		((MyTextView) findViewById(R.id.tv_time)).setText(startOrderTime.substring(0, startOrderTime.lastIndexOf(":")) + " -"
				+ endOrderTime.substring(endOrderTime.indexOf(" "), endOrderTime.lastIndexOf(":"))
				+ StringUtil.compareData(endOrderTime.split(" ")[0], startOrderTime.split(" ")[0]));
		// The first total shown is the project sum alone. Car fee and coupon are applied later by
		// fillYHQData.
		tv_total_money.setText(StringUtil.replaceZero("" + totalPrice) + "元");
	}

	private void setRadioIcon(RadioButton rb, int id) {
		// The method icon and the shared selector are both sized to a 30dp square and placed left
		// and right of the button text.
		int size = ApkUtil.dip2px(30f);
		Drawable d = mContext.getResources().getDrawable(id);
		Drawable d_choose = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
		d.setBounds(0, 0, size, size);
		d_choose.setBounds(0, 0, size, size);
		rb.setCompoundDrawables(d, null, d_choose, null);
	}
}
