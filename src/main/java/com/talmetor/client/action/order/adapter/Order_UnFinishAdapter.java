/*
 * List adapter for unfinished orders. Each row shows the worker, time, project, total and photo,
 * plus buttons that depend on the pay status. getView reuses rows through ViewHolder, and
 * setButtonAndStatue first hides every button, then shows only those valid for this order. Paying
 * goes from showPayPop to Order_Logic.payOrder. Card, cash and cancel results reach payCallback,
 * which asks the owning page to reload through the handler. Alipay results go to the handler
 * directly. The page must keep isResume current through setOnResume.
 */
package com.talmetor.client.action.order.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.activity.Add_Order_Show_Project_Activity;
import com.talmetor.client.action.order.activity.Order_pay_Pop;
import com.talmetor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.onPayWayListener;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.MyTimerTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

/**
 * 未完成订单列表：待支付的可支付、取消，已支付的可加钟；
 * 发给 handler 的消息：913 关闭加载框，99 刷新列表，912 重新加载，998 支付宝支付结果
 */
public class Order_UnFinishAdapter extends BaseAdapter {
	/**
	 * Used to start activities and to show and dismiss the loading dialog around card, cash and
	 * cancel requests.
	 */
	private BaseActivity mContext;
	private ArrayList<OrderBean> orderBeans;
	private Handler handler;
	/**
	 * Passed to the payment popup; set only at construction, so it is not updated while the
	 * adapter lives.
	 */
	private double carMoney; // 会员卡余额
	/**
	 * While false, the pay button does nothing, so no popup opens on a page that is not showing.
	 */
	private boolean isResume; // 页面可见
	private Order_Logic order_Logic;

	public Order_UnFinishAdapter(Fragment fragment, BaseActivity context, ArrayList<OrderBean> orderBeans, Handler handler,
								 double carMoney, boolean isResume) {
		this.mContext = context;
		// A null list is replaced with an empty one, so getCount returns 0. A non-null list is
		// kept by reference, so changes the page makes to it show after notifyDataSetChanged.
		this.orderBeans = orderBeans == null ? new ArrayList<OrderBean>() : orderBeans;
		this.handler = handler;
		this.carMoney = carMoney;
		this.isResume = isResume;
		this.order_Logic = Order_Logic.getInstance();
	}

	public void setOnResume(boolean isResume) {
		this.isResume = isResume;
	}

	@Override
	public int getCount() {
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return orderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.look_order_item, null);
			holder = new ViewHolder();
			holder.look_order_worker_name_tv = (MyTextView) v.findViewById(R.id.look_order_worker_name_tv);
			holder.look_order_pay_state_tv = (MyTextView) v.findViewById(R.id.look_order_pay_state_tv);
			holder.look_order_project_name_tv = (MyTextView) v.findViewById(R.id.look_order_project_name_tv);
			holder.look_pro_small_item_img = (RoundedImageView) v.findViewById(R.id.look_pro_small_item_img);
			holder.look_order_cancel_del_tv = (MyTextView) v.findViewById(R.id.look_order_cancel_del_tv);
			holder.look_order_pj_tv = (MyTextView) v.findViewById(R.id.look_order_pj_tv);
			holder.look_order_price_tv = (MyTextView) v.findViewById(R.id.look_order_price_tv);
			holder.look_order_project_time_tv = (MyTextView) v.findViewById(R.id.look_order_project_time_tv);
			holder.look_order_contact_yue_agin_tv = (MyTextView) v.findViewById(R.id.look_order_contact_yue_agin_tv);
			holder.ll_main_content = (LinearLayout) v.findViewById(R.id.ll_main_content);
			holder.order_tv_cancel_time = (MyTimerTextView) v.findViewById(R.id.order_tv_cancel_time);
			// The holder is stored as the view's tag, so recycled rows skip the findViewById
			// lookups.
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final OrderBean orderBean = orderBeans.get(position);
		// Hidden on every bind; no branch in this adapter shows the timer.
		holder.order_tv_cancel_time.setVisibility(View.GONE);
		order_Logic.set_order_worker_name(holder.look_order_worker_name_tv, orderBean.getWorkerName(), mContext);
		// Type 1 asks for a start-end range built from the start time and orderTime.
		order_Logic.set_order_serivce_time(holder.look_order_project_time_tv, orderBean.getStartOrderTime(), orderBean.getOrderTime(), 1, mContext);
		order_Logic.set_order_project_name(holder.look_order_project_name_tv, orderBean.getProjectName(), mContext);
		order_Logic.set_order_total_price(holder.look_order_price_tv, orderBean.getOrderPrice(), orderBean.getCarMoney(),
				orderBean.getCouponPrice(), orderBean.getReducePrice(), mContext);
		String photoURL = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, orderBean.getHeadPhoto(), "@160w_160h_80Q.jpg");
		order_Logic.set_order_worker_photo(holder.look_pro_small_item_img, photoURL, mContext);
		// Listeners are set again on every bind so each one captures this row's orderBean; a
		// recycled view would otherwise act on an older order.
		holder.ll_main_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UnFinsh_OrderDeatilActivity.class);
				intent.putExtra("orderId", orderBean.getId());
				intent.putExtra("workerId", orderBean.getWorkerId());
				// Sent as a Serializable extra; the detail page needs it for add-time.
				intent.putExtra("orderBean", orderBean);
				mContext.startActivity(intent);
			}
		});
		setButtonAndStatue(holder, orderBean);
		return v;
	}

	private void setButtonAndStatue(ViewHolder holder, final OrderBean orderBean) {
		// Resetting first stops a recycled row from still showing a button from its previous
		// order.
		holder.look_order_cancel_del_tv.setVisibility(View.GONE);
		holder.look_order_pj_tv.setVisibility(View.GONE);
		holder.look_order_contact_yue_agin_tv.setVisibility(View.GONE);
		// Unpaid rows get pay and cancel, refunding rows get no buttons, and every other pay
		// status gets add-time.
		if ("0".equals(orderBean.getOrderPayStatus())) {
			holder.look_order_pay_state_tv.setText("待支付");
			holder.look_order_pj_tv.setVisibility(View.VISIBLE);
			holder.look_order_pj_tv.setText("去支付");
			holder.look_order_pj_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPayPop(v, orderBean);
				}
			});
			holder.look_order_cancel_del_tv.setVisibility(View.VISIBLE);
			holder.look_order_cancel_del_tv.setText("取消订单");
			holder.look_order_cancel_del_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelOrder(v, orderBean);
				}
			});
		} else if ("2".equals(orderBean.getOrderPayStatus())) {
			holder.look_order_pay_state_tv.setText("退款中");
		} else {
			// Order status "1" is shown as in service; any other value is shown as waiting for
			// service.
			holder.look_order_pay_state_tv.setText("1".equals(orderBean.getOrderStatus()) ? "服务中" : "待服务");
			// 已支付的订单可加钟
			holder.look_order_contact_yue_agin_tv.setVisibility(View.VISIBLE);
			holder.look_order_contact_yue_agin_tv.setText("加钟");
			holder.look_order_contact_yue_agin_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Add_Order_Show_Project_Activity.class);
					intent.putExtra("orderBean", orderBean);
					intent.putExtra("order_flag", "add");
					intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.ADD_TIME);
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 选择支付方式后支付
	 */
	private void showPayPop(View anchor, final OrderBean orderBean) {
		// Taps are dropped while the page is not resumed.
		if (!isResume) {
			return;
		}
		// Computed the same way as the row's price. Example: price "100", car "10", coupon "20"
		// and reduce "5" give 85.
		final double total = order_Logic.get_order_total(orderBean.getOrderPrice(), orderBean.getCarMoney(),
				orderBean.getCouponPrice(), orderBean.getReducePrice());
		// A one-element array lets the listener passed to the constructor reach the popup it
		// belongs to, which a plain local could not do inside its own initializer.
		final Order_pay_Pop[] pop = new Order_pay_Pop[1];
		pop[0] = new Order_pay_Pop(mContext, carMoney, "0", new onPayWayListener() {
			@Override
			public void goPayWay(int index) {
				// A negative index means no method was chosen; the popup stays open.
				if (index < 0) {
					Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
					return;
				}
				pop[0].dismiss();
				// The amount is sent as formatted text: 85.0 becomes "85" and 85.5 becomes "85.5".
				order_Logic.payOrder(mContext, index, orderBean.getId(), order_Logic.formatMoney(total), orderBean.getProjectName(),
						handler, payCallback, SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_LIST);
			}
		});
		pop[0].setOrderPriece(total);
		pop[0].showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * 会员卡、现金支付以及取消订单的结果
	 */
	private OnApiDataCallback payCallback = new OnApiDataCallback() {
		@Override
		public void onResponse(Request request) {
			mContext.dismissLoadingDialog();
			if (request != null && request.isSuccess()) {
				ApiType api = request.getApi();
				// Card and cash replies get their own messages; any other successful reply, such
				// as a cancel, shows "订单已取消".
				Toast.makeText(mContext, api == ApiType.CARD_PAY_FOR ? "会员卡支付成功!" : api == ApiType.PAY_ORDER_BY_CASHPAY ? "现金预约成功!"
						: "订单已取消", Toast.LENGTH_SHORT).show();
				Message message = handler.obtainMessage();
				// 912 asks the page to reload the list.
				message.what = 912;
				handler.sendMessage(message);
			} else {
				// Falls back to "操作失败" when the request, its data or its message is missing or
				// empty.
				String msg = request == null || request.getData() == null ? null : request.getData().getMessage();
				Toast.makeText(mContext, msg == null || msg.length() == 0 ? "操作失败" : msg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void cancelOrder(View anchor, final OrderBean orderBean) {
		final BasePopwindow basePopwindow = new BasePopwindow(mContext, anchor);
		basePopwindow.setTitle("提示");
		basePopwindow.setPopTitle("亲~确认取消该订单吗?");
		// The cancel request is sent only after confirmation; its reply goes to payCallback, the
		// same path as payment results.
		basePopwindow.setSureClick("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				basePopwindow.dismiss();
				mContext.showLoadingDialog();
				// The list has no reason input, so a fixed reason is sent.
				order_Logic.cancelOrder(payCallback, SMBConfig.getUserBean().getId(), orderBean.getId(), "用户取消");
			}
		});
		basePopwindow.setCancelClick("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				basePopwindow.dismiss();
			}
		});
	}

	/**
	 * Holds one row's views; filled once for each inflated row.
	 */
	private class ViewHolder {
		private MyTextView look_order_worker_name_tv;
		private MyTextView look_order_pay_state_tv;
		private MyTextView look_order_project_name_tv;
		private MyTextView look_order_cancel_del_tv;
		private MyTextView look_order_pj_tv;
		private MyTextView look_order_price_tv;
		private MyTextView look_order_project_time_tv;
		private MyTextView look_order_contact_yue_agin_tv;
		private RoundedImageView look_pro_small_item_img;
		private LinearLayout ll_main_content;
		private MyTimerTextView order_tv_cancel_time;
	}
}
