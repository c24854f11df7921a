/*
 * Confirms projects being added to an existing order. The order and chosen projects come from the
 * intent and are listed with subtotals, the extra travel fee is requested from the server, and the
 * user then picks a payment method. Choosing one sends the add-order request, whose reply starts
 * payment through Order_Logic.payOrder. Card or cash success, or any Alipay result arriving on the
 * handler, refreshes the unfinished orders and closes the screen. projectInfo, projectPrice and
 * carMoney are shared state: setViewData and the fee reply fill them, and the totals display and
 * submit read them.
 */
package com.talmetor.client.action.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.SerializableMap;
import com.talmetor.client.action.order.model.onPayWayListener;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.CarMoneyResult;
import com.talmetor.client.action.worker.model.WorkerOrderBean;
import com.talmetor.client.action.worker.model.WorkerOrderBeanResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.pay.alipay.Result;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.HashMap;

/**
 * 确认追加到订单的项目：查询车费，选择支付方式后追加下单并支付
 */
public class Add_Order_Activity extends BaseActivity implements onPayWayListener {

	private OrderBean orderBean;
	/**
	 * Keyed by project id, so the same project passed twice ends up as one entry.
	 */
	private HashMap<String, ProjectBean> projectMap = new HashMap<String, ProjectBean>();
	private String projectInfo;
	private String projectTitle = "";
	private double projectPrice;
	private double carMoney;
	/**
	 * Stays -1 until goPayWay accepts an index; payOrder uses the value stored here.
	 */
	private int payWay = -1;
	private Order_pay_Pop payPop;
	private SMBMobConfig.MakeOrderEntryWay make_order_type;

	@Override
	protected int getLayout() {
		return R.layout.add_order_confirm_lay;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("确认追加");
		setViewClick(R.id.tv_add_order_submit);
		initData();
	}

	@Override
	protected void initData() {
		super.initData();
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A bundled map of several projects takes precedence; the single projectBean extra is read
		// only when there is no map.
		if (bundle != null && bundle.getSerializable("projectMap") != null) {
			HashMap<String, ProjectBean> map = ((SerializableMap) bundle.getSerializable("projectMap")).getProjectMap();
			if (map != null) {
				projectMap.putAll(map);
			}
		} else {
			ProjectBean projectBean = (ProjectBean) getIntent().getSerializableExtra("projectBean");
			if (projectBean != null) {
				// A single project with no count is treated as one unit, so the prices and the
				// request never carry a zero count.
				if (projectBean.getCheck_number() <= 0) {
					projectBean.setCheck_number(1);
				}
				projectMap.put(projectBean.getId(), projectBean);
			}
		}
		// Both checks run after parsing, and either failure closes the screen before anything is
		// drawn or requested.
		if (orderBean == null) {
			Toast.makeText(this, "没有拿到订单信息", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (projectMap.isEmpty()) {
			Toast.makeText(this, "请选择项目", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setViewData();
		showLoadingDialog();
		// The fee request needs projectInfo, so setViewData has to run before it.
		WorkerLogic.getInstance().addPrePareCarMoney(this, orderBean.getId(), projectInfo);
	}

	private void setViewData() {
		Order_Logic logic = Order_Logic.getInstance();
		logic.set_order_worker_name((MyTextView) findViewById(R.id.tv_worker_name), orderBean.getWorkerName(), this);
		logic.set_order_serivce_time((MyTextView) findViewById(R.id.tv_time), orderBean.getStartOrderTime(), orderBean.getOrderTime(), 0, this);
		logic.set_order_worker_photo((RoundedImageView) findViewById(R.id.iv_head),
				SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, orderBean.getHeadPhoto(), "@160w_160h_80Q.jpg"), this);
		LinearLayout ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
		StringBuilder sb = new StringBuilder();
		// Reset before summing, so the total covers only this map.
		projectPrice = 0;
		for (ProjectBean bean : projectMap.values()) {
			// Each subtotal is unit price times count, and a price that cannot be parsed counts as
			// 0; price 128 with count 2 gives 256.
			double price = StringUtil.parseDouble(bean.getPrice(), 0) * bean.getCheck_number();
			projectPrice += price;
			// Builds id:count; pairs in the map's iteration order, so projects P1 x2 and P2 x1
			// give P1:2;P2:1;.
			sb.append(bean.getId()).append(":").append(bean.getCheck_number()).append(";");
			// The first project visited names the payment, and HashMap iteration order decides
			// which project that is.
			if (projectTitle.length() == 0) {
				projectTitle = StringUtil.getNoEmpty(bean.getProjectName());
			}
			View row = View.inflate(this, R.layout.add_order_project_item, null);
			((MyTextView) row.findViewById(R.id.tv_project_name)).setText(StringUtil.getNoEmpty(bean.getProjectName()));
			((MyTextView) row.findViewById(R.id.tv_project_count)).setText("x" + bean.getCheck_number());
			((MyTextView) row.findViewById(R.id.tv_project_price)).setText("¥" + logic.formatMoney(price));
			ll_project_list.addView(row);
		}
		projectInfo = sb.toString();
		showTotal();
	}

	private double getTotal() {
		// carMoney is 0 until the fee reply arrives, so before then the total is the project price
		// alone.
		return projectPrice + carMoney;
	}

	private void showTotal() {
		Order_Logic logic = Order_Logic.getInstance();
		((MyTextView) findViewById(R.id.tv_order_price)).setText("¥" + logic.formatMoney(projectPrice));
		((MyTextView) findViewById(R.id.tv_car_money)).setText("¥" + logic.formatMoney(carMoney));
		((MyTextView) findViewById(R.id.tv_total_price)).setText("¥" + logic.formatMoney(getTotal()));
	}

	@Override
	protected void OnViewClick(View view) {
		if (view.getId() == R.id.tv_add_order_submit && orderBean != null) {
			// The pop-up is built once and reused, and its price is refreshed on every click so a
			// fee that arrives late is included.
			if (payPop == null) {
				payPop = new Order_pay_Pop(this, 0, "0", this);
			}
			payPop.setOrderPriece(getTotal());
			payPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void goPayWay(int index) {
		// A negative index means no method was chosen, and the pop-up stays open.
		if (index < 0) {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			return;
		}
		payPop.dismiss();
		payWay = index;
		String remark = ((EditText) findViewById(R.id.et_order_remark)).getText().toString().trim();
		showLoadingDialog();
		// The fee is sent as formatted text along with the chosen method; payment itself starts
		// only after the order reply.
		Order_Logic.getInstance().add_order_new(this, orderBean.getId(), projectInfo, Order_Logic.getInstance().formatMoney(carMoney),
				remark, payWay);
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		if (request.getApi() == ApiType.ADD_ORDER_CAR_MONEY) {
			// An empty fee reply leaves carMoney at its previous value.
			if (!request.isDataNull()) {
				carMoney = StringUtil.parseDouble(((CarMoneyResult) request.getData()).getInfo(), 0);
				showTotal();
			}
		} else if (request.getApi() == ApiType.ADD_ORDER_NEW) {
			WorkerOrderBean order = request.isDataNull() ? null : ((WorkerOrderBeanResult) request.getData()).getInfo();
			if (order == null) {
				Toast.makeText(this, "获取订单信息失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The server total is used when it is positive, otherwise the local total; with a
			// server total of 0 and a local 256 + 30, the amount paid is 286.
			double price = order.getTotalPrice() > 0 ? order.getTotalPrice() : getTotal();
			Order_Logic.getInstance().payOrder(this, payWay, order.getId(), Order_Logic.getInstance().formatMoney(price), projectTitle,
					handler, this, SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_DETAIL);
			// The tracking call is made only when the caller supplied an entry way.
			if (make_order_type != null) {
				WorkerLogic.getInstance().makeOrder(make_order_type, "加钟", orderBean.getOrderGrade());
			}
		} else if (request.getApi() == ApiType.CARD_PAY_FOR || request.getApi() == ApiType.PAY_ORDER_BY_CASHPAY) {
			// The card and cash paths end here; the Alipay path ends in the handler.
			Toast.makeText(this, request.getApi() == ApiType.CARD_PAY_FOR ? "会员卡支付成功!" : "现金预约成功!", Toast.LENGTH_SHORT).show();
			goOrder();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// The base handling runs first, then the server message is shown if there is one.
		if (request.getData() != null && !StringUtil.isEmpty(request.getData().getMessage())) {
			Toast.makeText(this, request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private void goOrder() {
		Order_Logic.getInstance().go_refresh_unfinishOrder(this, true);
		finish();
	}

	/**
	 * 998 支付宝支付结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any 998 message closes the screen, whether payment succeeded or not; success means a
			// resultStatus that contains 9000.
			if (msg.what == 998) {
				Result result = new Result((String) msg.obj);
				result.parseResult();
				if (!StringUtil.isEmpty(result.resultStatus) && result.resultStatus.contains("9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "支付失败，请重新支付", Toast.LENGTH_SHORT).show();
				}
				goOrder();
			}
		}
	};
}
