/*
 * Shows a finished or cancelled order and offers review, delete, cancel-refund and contact actions
 * that depend on its status. initData reads the order id from the intent and asks Order_Logic for
 * the detail, passing this activity as the callback. onResponsed routes each reply by its ApiType.
 * The detail reply fills the page through setViewData. Delete and cancel-refund replies send the
 * user to a home order list and close this page. orderInfo stays null until the detail arrives, so
 * every click before that is ignored.
 */
package com.talmetor.client.action.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderDeatilBean;
import com.talmetor.client.action.order.model.OrderDeatil_Request;
import com.talmetor.client.action.order.model.PJOrderBean;
import com.talmetor.client.action.order.popwindow.Contact_Pop;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

/**
 * 已完成(含已取消)订单详情：评价、删除、取消退款(退款中)
 */
public class Finsh_OrderDeatilActivity extends BaseActivity {

	/**
	 * Read once from the intent; all later requests use this value rather than the id inside
	 * orderInfo.
	 */
	private String orderId;
	/**
	 * Set only by setViewData; OnViewClick and getPJOrderBean both depend on it being non-null.
	 */
	private OrderDeatilBean orderInfo;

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
		setViewClick(R.id.tv_order_contact);
		setViewClick(R.id.tv_order_delete);
		setViewClick(R.id.tv_order_pj);
		setViewClick(R.id.tv_order_cancel_refund);
		// The layout is shared with the unfinished-order page, whose reason box has no use here,
		// so it is hidden.
		findViewById(R.id.et_reason).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		orderId = getIntent().getStringExtra("orderId");
		// A missing id closes the page before any request is sent, so no loading dialog is opened.
		if (StringUtil.isEmpty(orderId)) {
			Toast.makeText(this, "订单不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// onResponsed dismisses this dialog first for every reply it receives.
		showLoadingDialog();
		Order_Logic.getInstance().getOrderDeatil(this, orderId);
	}

	private void setViewData(OrderDeatilBean info) {
		orderInfo = info;
		Order_Logic.getInstance().show_order_detail(this, info);
		MyTextView stateView = (MyTextView) findViewById(R.id.tv_order_state);
		String payStatus = info.getOrderPayStatus();
		// Pay status "2" marks a refund in progress and decides which of cancel-refund and delete
		// is shown.
		boolean refunding = "2".equals(payStatus);
		boolean canPj = false;
		// Order status "2" is checked before pay status. A completed order keeps the completed
		// label even when refunding is true, but the refund buttons below still follow refunding.
		if ("2".equals(info.getOrderStatus())) {
			stateView.setText("已完成");
			// If the detail has no evaluate status, the value passed in by the list is used. Only
			// "0" enables review, so null from both sources hides the button.
			String evaluate = StringUtil.isEmpty(info.getUserEvaluateStatus()) ? getIntent().getStringExtra("userEvaluateStatus")
					: info.getUserEvaluateStatus();
			canPj = "0".equals(evaluate);
		} else if (refunding) {
			stateView.setText("退款中");
		} else if ("3".equals(payStatus)) {
			stateView.setText("已退款");
		} else {
			stateView.setText("已取消");
		}
		findViewById(R.id.tv_order_pj).setVisibility(canPj ? View.VISIBLE : View.GONE);
		// Cancel-refund and delete are exclusive: refunding shows the first and hides the second,
		// otherwise the reverse.
		findViewById(R.id.tv_order_cancel_refund).setVisibility(refunding ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_order_delete).setVisibility(refunding ? View.GONE : View.VISIBLE);
		findViewById(R.id.tv_order_contact).setVisibility(View.VISIBLE);
	}

	@Override
	protected void OnViewClick(View view) {
		// Ignores taps until the detail has loaded, which also keeps getPJOrderBean from reading a
		// null orderInfo.
		if (orderInfo == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.tv_order_contact:
			new Contact_Pop(this, view, orderInfo);
			break;
		case R.id.tv_order_cancel_refund:
			showLoadingDialog();
			// This page has no reason input, so an empty reason is sent.
			Order_Logic.getInstance().cancelRefund(this, orderId, "");
			break;
		case R.id.tv_order_pj:
			Intent intent = new Intent(this, PJActivity.class);
			intent.putExtra("orderId", orderId);
			// getPJOrderBean copies text that show_order_detail has already written to the page,
			// so it gives useful values only after setViewData has run.
			intent.putExtra("orderInfo", getPJOrderBean());
			intent.putExtra("pj_type", 0);
			startActivity(intent);
			// Closing here means leaving the review screen does not come back to this detail page.
			finish();
			break;
		case R.id.tv_order_delete:
			final BasePopwindow basePopwindow = new BasePopwindow(this, view);
			basePopwindow.setTitle("提示");
			basePopwindow.setPopTitle("亲~确认删除订单?删除后无法恢复");
			basePopwindow.setSureClick("删除", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					basePopwindow.dismiss();
					showLoadingDialog();
					Order_Logic.getInstance().deleteOrder(Finsh_OrderDeatilActivity.this, orderId);
				}
			});
			basePopwindow.setCancelClick("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					basePopwindow.dismiss();
				}
			});
			break;
		}
	}

	private PJOrderBean getPJOrderBean() {
		PJOrderBean bean = new PJOrderBean();
		// Each id or name prefers the server detail and falls back to the intent extra of the same
		// name; both can be null.
		bean.setProjectId(StringUtil.isEmpty(orderInfo.getProjectId()) ? getIntent().getStringExtra("projectId") : orderInfo.getProjectId());
		bean.setProjectName(StringUtil.isEmpty(orderInfo.getProjectName()) ? getIntent().getStringExtra("projectName") : orderInfo.getProjectName());
		bean.setUserName(orderInfo.getContact());
		bean.setWorkerId(StringUtil.isEmpty(orderInfo.getWorkerId()) ? getIntent().getStringExtra("workerId") : orderInfo.getWorkerId());
		bean.setHeadURL(orderInfo.getHeadPhoto());
		bean.setWorkerName(orderInfo.getNickName());
		// Total and time are copied as the formatted screen text, such as "¥85" and the start-end
		// range, not as raw numbers.
		bean.setTotalPrice(((MyTextView) findViewById(R.id.tv_total_price)).getText().toString());
		bean.setOrderTime(((MyTextView) findViewById(R.id.tv_time)).getText().toString());
		return bean;
	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		if (request.getApi() == ApiType.GET_ORDER_DETAIL_DATA) {
			// A reply without data or info leaves the page unfilled and orderInfo null, so every
			// button stays inert.
			if (!request.isDataNull() && ((OrderDeatil_Request) request.getData()).getInfo() != null) {
				setViewData(((OrderDeatil_Request) request.getData()).getInfo());
			}
		} else if (request.getApi() == ApiType.SEND_DELTE_ORDER) {
			Toast.makeText(this, "订单已删除", Toast.LENGTH_SHORT).show();
			// Returns to the home finished list with its refresh code; finish then removes this
			// page.
			Order_Logic.getInstance().go_refresh_finishOrder(this);
			finish();
		} else if (request.getApi() == ApiType.CANCEL_SHUT_ORDER) {
			Toast.makeText(this, "已取消退款", Toast.LENGTH_SHORT).show();
			// Cancelling a refund sends the user to the unfinished list with a reload instead.
			Order_Logic.getInstance().go_refresh_unfinishOrder(this, true);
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
