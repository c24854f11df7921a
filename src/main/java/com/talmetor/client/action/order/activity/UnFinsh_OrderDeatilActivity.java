/*
 * Shows an unfinished order and lets the user cancel it or request a refund, cancel a refund,
 * confirm completion, add time or contact the worker. Like the finished-order page, it reads
 * orderId from the intent, loads the detail through Order_Logic and fills the shared layout in
 * setViewData. The same cancel button cancels an unpaid order and requests a refund for a paid
 * one, sending the reason box text. Each successful action reply sends the user to a home order
 * list and closes the page.
 */
package com.talmetor.client.action.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.OrderDeatilBean;
import com.talmetor.client.action.order.model.OrderDeatil_Request;
import com.talmetor.client.action.order.popwindow.Contact_Pop;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

/**
 * 未完成订单详情：取消订单(待支付)、申请退款和完成订单(已支付)、取消退款(退款中)、加钟
 */
public class UnFinsh_OrderDeatilActivity extends BaseActivity {

	private String orderId;
	/**
	 * Passed in by the list and only used for add-time; when it is absent, the add-time button
	 * stays hidden.
	 */
	private OrderBean orderBean;
	private OrderDeatilBean orderInfo;
	/**
	 * Its trimmed text is read on every click and sent with cancel and cancel-refund requests.
	 */
	private EditText et_reason;

	@Override
	protected int getLayout() {
		return R.layout.order_deatil_lay;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("订单详情");
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		et_reason = (EditText) findViewById(R.id.et_reason);
		setViewClick(R.id.tv_order_contact);
		setViewClick(R.id.tv_order_cancel);
		setViewClick(R.id.tv_order_cancel_refund);
		setViewClick(R.id.tv_order_finish);
		setViewClick(R.id.tv_order_add);
	}

	@Override
	protected void initData() {
		super.initData();
		orderId = getIntent().getStringExtra("orderId");
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		if (StringUtil.isEmpty(orderId)) {
			Toast.makeText(this, "订单不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		showLoadingDialog();
		Order_Logic.getInstance().getOrderDeatil(this, orderId);
	}

	private void setViewData(OrderDeatilBean info) {
		orderInfo = info;
		Order_Logic.getInstance().show_order_detail(this, info);
		MyTextView stateView = (MyTextView) findViewById(R.id.tv_order_state);
		MyTextView cancelView = (MyTextView) findViewById(R.id.tv_order_cancel);
		String payStatus = info.getOrderPayStatus();
		// Only pay status "1" counts as paid, which enables finish and add-time; unknown statuses
		// get the refund label but neither button.
		boolean paid = "1".equals(payStatus);
		boolean refunding = "2".equals(payStatus);
		// Unpaid orders show the cancel label; the same button requests a refund in the else
		// branch.
		if ("0".equals(payStatus)) {
			stateView.setText("待支付");
			cancelView.setText("取消订单");
		} else if (refunding) {
			stateView.setText("退款中");
		} else {
			// Order status "1" is shown as in service; any other value is shown as waiting for
			// service.
			stateView.setText("1".equals(info.getOrderStatus()) ? "服务中" : "待服务");
			cancelView.setText("申请退款");
		}
		cancelView.setVisibility(refunding ? View.GONE : View.VISIBLE);
		et_reason.setVisibility(refunding ? View.GONE : View.VISIBLE);
		findViewById(R.id.tv_order_cancel_refund).setVisibility(refunding ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_order_finish).setVisibility(paid ? View.VISIBLE : View.GONE);
		// Add-time needs both a paid order and the list's OrderBean, because the next screen is
		// built from that bean.
		findViewById(R.id.tv_order_add).setVisibility(paid && orderBean != null ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_order_contact).setVisibility(View.VISIBLE);
	}

	@Override
	protected void OnViewClick(View view) {
		if (orderInfo == null) {
			return;
		}
		// Trimmed, so a reason made only of spaces counts as empty.
		String reason = et_reason.getText().toString().trim();
		switch (view.getId()) {
		case R.id.tv_order_contact:
			new Contact_Pop(this, view, orderInfo);
			break;
		case R.id.tv_order_cancel:
			// A reason is required only for a paid order (a refund request); an unpaid cancel
			// falls back to the text "用户取消".
			if ("1".equals(orderInfo.getOrderPayStatus()) && StringUtil.isEmpty(reason)) {
				Toast.makeText(this, "请填写退款原因", Toast.LENGTH_SHORT).show();
				return;
			}
			showLoadingDialog();
			Order_Logic.getInstance().cancelOrder(this, SMBConfig.getUserBean().getId(), orderId,
					StringUtil.isEmpty(reason) ? "用户取消" : reason);
			break;
		case R.id.tv_order_cancel_refund:
			showLoadingDialog();
			// The reason box is hidden while refunding, so this sends whatever text it still
			// holds, which is empty unless the user typed some before it was hidden.
			Order_Logic.getInstance().cancelRefund(this, orderId, reason);
			break;
		case R.id.tv_order_finish:
			showLoadingDialog();
			Order_Logic.getInstance().finishOrder(this, orderId);
			break;
		case R.id.tv_order_add:
			Intent intent = new Intent(this, Add_Order_Show_Project_Activity.class);
			intent.putExtra("orderBean", orderBean);
			intent.putExtra("order_flag", "add");
			intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.ADD_TIME);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		if (request.getApi() == ApiType.GET_ORDER_DETAIL_DATA) {
			if (!request.isDataNull() && ((OrderDeatil_Request) request.getData()).getInfo() != null) {
				setViewData(((OrderDeatil_Request) request.getData()).getInfo());
			}
		} else if (request.getApi() == ApiType.SEND_CANCEL_ORDER) {
			// The message follows orderInfo's pay status: "0" means the order was cancelled, any
			// other status means a refund was requested. Both cases go to the finished list.
			Toast.makeText(this, "0".equals(orderInfo.getOrderPayStatus()) ? "订单已取消" : "退款申请已提交", Toast.LENGTH_SHORT).show();
			Order_Logic.getInstance().go_refresh_finishOrder(this);
			finish();
		} else if (request.getApi() == ApiType.CANCEL_SHUT_ORDER) {
			Toast.makeText(this, "已取消退款", Toast.LENGTH_SHORT).show();
			// Cancelling a refund returns the user to the unfinished list with a reload.
			Order_Logic.getInstance().go_refresh_unfinishOrder(this, true);
			finish();
		} else if (request.getApi() == ApiType.SEND_SHUT_UP_ORDER) {
			// A completed order goes to the finished list.
			Toast.makeText(this, "订单已完成", Toast.LENGTH_SHORT).show();
			Order_Logic.getInstance().go_refresh_finishOrder(this);
			finish();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// The server message is shown only when one is present; otherwise only the base class
		// handling applies.
		if (request.getData() != null && !StringUtil.isEmpty(request.getData().getMessage())) {
			Toast.makeText(this, request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
