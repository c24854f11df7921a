/*
 * Turns a list of OrderBean records into list rows that show the worker, service time, project,
 * total price, avatar and a status label, with buttons to delete the order, book the same worker
 * again, or review it. getView reuses rows through Look_ViewHolder and fills the text through the
 * shared Order_Logic singleton. setButtonAndStatue then resets the buttons and picks the label
 * from the order and pay status codes. Tapping a row opens Finsh_OrderDeatilActivity. A confirmed
 * delete calls the delete API and, on success, posts message 912 to the handler supplied by the
 * owner; reviews start PJActivity through the parent fragment with request code 914.
 */
package com.talmetor.client.action.order.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.order.activity.Finsh_OrderDeatilActivity;
import com.talmetor.client.action.order.activity.PJActivity;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.PJOrderBean;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.MyTimerTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

public class Order_FinishAdapter extends BaseAdapter{
	private BaseActivity mContext;
	private String ossSubffix;
	private ArrayList<OrderBean> orderBeans;
	private Fragment parentFragment;
	private Handler handler;
    private Order_Logic order_Logic;
	/**
	 * Stores the host, the list and the handler: the handler receives the delete-success message
	 * and the fragment receives the review result. setData runs last, so a null list becomes an
	 * empty one before getCount can read it.
	 */
	public Order_FinishAdapter(Fragment fragment ,BaseActivity context, ArrayList<OrderBean> orderBeans, Handler handler) {
		mContext = context;
		this.orderBeans = orderBeans;
		
		parentFragment = fragment;
		
		this.handler = handler;
		
		// Converts 60dp to pixels for the current screen density; the same value is used as both
		// width and height for the suffix.
		int ossPx = ApkUtil.dip2px(60.0F);
		
		ossSubffix = SMBImgFactory.picSubffix(ossPx, ossPx, 70);
        this.order_Logic = Order_Logic.getInstance();
        setData(orderBeans); 
	}
	
	/**
	 * Reads orderBeans directly; it is not null once setData has run, because setData puts an
	 * empty list in place of null.
	 */
	public int getCount() {
		return orderBeans.isEmpty() ? 0 : orderBeans.size();
	}

	/**
	 * A null argument is replaced by a new empty list, so later size and get calls do not see
	 * null; a non-null list is kept by reference.
	 */
	private void setData(ArrayList<OrderBean> orderBeans){
		if(orderBeans == null){
			orderBeans = new ArrayList<OrderBean>();
		}
		this.orderBeans = orderBeans;
	}

	/**
	 * 改变数据
	 * @param orderBeans
	 */
	public void changeData(ArrayList<OrderBean> orderBeans){
		// Notifying after the swap makes the list view call getCount and getView again against the
		// new list.
		setData(orderBeans);
		notifyDataSetChanged();
	}
	
	/**
	 * This adapter reads rows from orderBeans by position, so nothing in the shown code goes
	 * through getItem or getItemId.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View v, ViewGroup parentView) {
		final Look_ViewHolder viewHolder ;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are cached in a holder stored as the tag; recycled rows fetch the holder
		// back instead of searching their views again.
		if(v == null){
			v = LayoutInflater.from(mContext).inflate(R.layout.look_order_item, null);
			viewHolder = new Look_ViewHolder();
			viewHolder.look_order_worker_name_tv = (MyTextView) v.findViewById(R.id.look_order_worker_name_tv);//师傅的名字
			viewHolder.look_order_pay_state_tv = (MyTextView) v.findViewById(R.id.look_order_pay_state_tv);//订单交易状态
			viewHolder.look_order_project_name_tv = (MyTextView) v.findViewById(R.id.look_order_project_name_tv);//项目名称
			viewHolder.look_pro_small_item_img = (RoundedImageView) v.findViewById(R.id.look_pro_small_item_img);
			viewHolder.look_order_cancel_del_tv = (MyTextView) v.findViewById(R.id.look_order_cancel_del_tv);
			viewHolder.look_order_pj_tv = (MyTextView) v.findViewById(R.id.look_order_pj_tv);
			viewHolder.look_order_price_tv = (MyTextView) v.findViewById(R.id.look_order_price_tv);
			viewHolder.look_order_project_time_tv = (MyTextView) v.findViewById(R.id.look_order_project_time_tv);
			viewHolder.look_order_contact_yue_agin_tv = (MyTextView) v.findViewById(R.id.look_order_contact_yue_agin_tv);
			viewHolder.ll_main_content = (LinearLayout) v.findViewById(R.id.ll_main_content);
			viewHolder.order_tv_cancel_time = (MyTimerTextView) v.findViewById(R.id.order_tv_cancel_time);
			v.setTag(viewHolder);
		}else{
			viewHolder = (Look_ViewHolder) v.getTag();
		}
		final OrderBean orderBean = orderBeans.get(position);
		// A recycled row may have shown the countdown before, so it is hidden on every bind;
		// nothing in this adapter shows it again.
		viewHolder.order_tv_cancel_time.setVisibility(View.GONE);
		order_Logic.set_order_worker_name(viewHolder.look_order_worker_name_tv, orderBean.getWorkerName(), mContext);
		order_Logic.set_order_serivce_time(viewHolder.look_order_project_time_tv, orderBean.getStartOrderTime(), orderBean.getOrderTime(), 1, mContext);;
		order_Logic.set_order_project_name(viewHolder.look_order_project_name_tv, orderBean.getProjectName(), mContext);;
		order_Logic.set_order_total_price(viewHolder.look_order_price_tv, orderBean.getOrderPrice(), orderBean.getCarMoney(), orderBean.getCouponPrice(), orderBean.getReducePrice(), mContext);
		setButtonAndStatue(viewHolder, orderBean);
		viewHolder.ll_main_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the order up again at click time instead of using the captured orderBean,
				// so the tap reads whichever list orderBeans holds at that moment.
				OrderBean orderInfo = orderBeans.get(position);
				//点击某条订单查看订单详情
				Intent intent = new Intent(mContext, Finsh_OrderDeatilActivity.class);
				intent.putExtra("orderId", orderInfo.getId());
				intent.putExtra("workerId", orderInfo.getWorkerId());
				intent.putExtra("userEvaluateStatus", orderInfo.getUserEvaluateStatus());
				intent.putExtra("projectName", orderInfo.getProjectName());
				intent.putExtra("projectId", orderInfo.getProjectId());
				mContext.startActivity(intent);
			}
		});
		
		//设定师傅头像
		String photoURL = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, orderBean.getHeadPhoto(), "@160w_160h_80Q.jpg");
		// The URL joins the worker-head base, the bean's photo name and a fixed size suffix before
		// Order_Logic loads it into the round image.
		order_Logic.set_order_worker_photo(viewHolder.look_pro_small_item_img, photoURL, mContext);
		return v;
	}
	
	private void setButtonAndStatue(final Look_ViewHolder viewHolder, final OrderBean orderBean){
		// Each bind first makes the review button visible and drops its old listener, because a
		// recycled row may still carry another order's listener; only an unreviewed completed
		// order gets a new one.
		viewHolder.look_order_pj_tv.setVisibility(View.VISIBLE);
		viewHolder.look_order_pj_tv.setOnClickListener(null);

		viewHolder.look_order_cancel_del_tv.setVisibility(View.VISIBLE);
		//删除订单
		viewHolder.look_order_cancel_del_tv.setText("删除");
		viewHolder.look_order_cancel_del_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is anchored to the delete button, and only its confirm button sends
				// the request.
				final BasePopwindow basePopwindow = new BasePopwindow(mContext,viewHolder.look_order_cancel_del_tv);
				basePopwindow.setTitle("提示");
				basePopwindow.setPopTitle("亲~确认删除订单?删除后无法恢复");
				basePopwindow.setSureClick("删除",new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						basePopwindow.dismiss();
						// The loading dialog is dismissed in the callback whatever the outcome; a
						// failed request sends nothing to the handler and leaves the list as it
						// is.
						mContext.showLoadingDialog();
						RequestParams params = new RequestParams();
						params.put("orderId", orderBean.getId());
						RequestFactory.execApi(ApiType.SEND_DELTE_ORDER, params , new OnApiDataCallback() {

							@Override
							public void onResponse(Request request) {
								mContext.dismissLoadingDialog();
								if(request.isSuccess()){
									// On success, message 912 goes to the owner's handler; the
									// adapter does not change its own list here.
									if(request.getApi()==ApiType.SEND_DELTE_ORDER){
										Message message = handler.obtainMessage();
										message.what = 912;
										handler.sendMessage(message);
									}
								}
							}
						});
					}
				});
				basePopwindow.setCancelClick("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						basePopwindow.dismiss();
					}
				});
			}
		});
		
		// 再次预约
		viewHolder.look_order_contact_yue_agin_tv.setVisibility(View.VISIBLE);
		viewHolder.look_order_contact_yue_agin_tv.setText("再次预约");
		viewHolder.look_order_contact_yue_agin_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The coordinates start as the stored ones, and a set current city replaces them.
				// For example, with a city chosen, the worker page gets that city's latitude and
				// longitude even if the stored position differs.
				String latitude = SMBConfig.getInstance().getLatitude();
				String longitude = SMBConfig.getInstance().getLongitude();
				CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
				if(currentCity != null){
					latitude = currentCity.getLatitude();
					longitude = currentCity.getLongitude();
				}
				Intent intent = new Intent();
				intent.setClass(mContext, WorkerDetailNewActivity.class);
				intent.putExtra("workerId", orderBean.getWorkerId());
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				mContext.startActivity(intent);
			}
		});
		
		// Without an order status or a pay status no label is chosen, so the status label keeps
		// what it showed before and both buttons stay as set above.
		if(StringUtil.isEmpty(orderBean.getOrderStatus())){
			return;
		}
		
		if(StringUtil.isEmpty(orderBean.getOrderPayStatus())){
			return;
		}
		//订单完成:
		if("2".equals(orderBean.getOrderStatus())){
			// Status "2" marks a completed order, and the review button then depends on the
			// evaluate status.
			viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
			viewHolder.look_order_pay_state_tv.setText("已完成");
			// An empty evaluate status returns before the review click handler is set. The button
			// stays visible with no listener.
			if(StringUtil.isEmpty(orderBean.getUserEvaluateStatus())){
				return;
			}else
				/**
				 * 用户评价状态:0->未评价,1->已评价
				 */
				//未评价的：用户在"完成"状态时，可点评
				if("0".equals(orderBean.getUserEvaluateStatus())){
					// Only "0" gets the review listener; a value other than "0" or "1" leaves the
					// button visible with no listener.
					viewHolder.look_order_pj_tv.setVisibility(View.VISIBLE);
					viewHolder.look_order_pj_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Price and time come from the row's displayed text, as formatted by
							// Order_Logic, not from the raw bean fields, so the review screen
							// shows the same strings as the list.
							String orderPrice = viewHolder.look_order_price_tv.getText().toString();
							String orderTime = viewHolder.look_order_project_time_tv.getText().toString();
							//点评
							Intent intent = new Intent(mContext, PJActivity.class);
							intent.putExtra("orderId", orderBean.getId());
							PJOrderBean orderInfo = getPJOrderBean(orderBean, orderPrice, orderTime);
							intent.putExtra("orderInfo", orderInfo);
							intent.putExtra("pj_type", 0);
							// Starting through the fragment instead of the activity sends the
							// result for request code 914 to that fragment's onActivityResult;
							// pj_type 0 is passed unchanged to PJActivity.
							parentFragment.startActivityForResult(intent, 914);
						}
					});
				//已评价：隐藏点评按钮，不可再评分。
				}else if("1".equals(orderBean.getUserEvaluateStatus())){
					viewHolder.look_order_pj_tv.setVisibility(View.GONE);
				}
			//订单取消
		}else if("3".equals(orderBean.getOrderStatus())||"4".equals(orderBean.getOrderStatus())||"5".equals(orderBean.getOrderStatus())){
			//待支付（已取消）: 订单最终状态： 未完成，已取消
			if("1".equals(orderBean.getOrderPayStatus())||"0".equals(orderBean.getOrderPayStatus())){
				// Statuses "3", "4" and "5" share one branch, and the pay status picks the label:
				// "0" or "1" gives cancelled, "2" refund in progress, "3" refunded. Any other pay
				// status leaves the label untouched; all three labelled cases hide the review
				// button.
				viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
				viewHolder.look_order_pay_state_tv.setText("已取消");
				viewHolder.look_order_pj_tv.setVisibility(View.GONE);
				/**
				 * 订单退服务费(退款中)和已退费
				 */
			}else if("2".equals(orderBean.getOrderPayStatus())){
				viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
				viewHolder.look_order_pay_state_tv.setText("退款中");
				viewHolder.look_order_pj_tv.setVisibility(View.GONE);
			}else if("3".equals(orderBean.getOrderPayStatus())){
				viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
				viewHolder.look_order_pay_state_tv.setText("已退款");
				viewHolder.look_order_pj_tv.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Copies the fields the review screen needs into a PJOrderBean; the user name comes from the
	 * order's contact, and the price and time are the display strings passed in.
	 */
	private PJOrderBean getPJOrderBean(OrderBean orderBean,String orderPrice, String orderTime){
		PJOrderBean orderInfo = new PJOrderBean();
		orderInfo.setProjectId(orderBean.getProjectId());
		orderInfo.setProjectName(orderBean.getProjectName());
		orderInfo.setUserName(orderBean.getContact());
		orderInfo.setWorkerId(orderBean.getWorkerId());
		orderInfo.setHeadURL(orderBean.getHeadPhoto());
		orderInfo.setWorkerName(orderBean.getWorkerName());
		orderInfo.setTotalPrice(orderPrice);
		orderInfo.setOrderTime(orderTime);
		return orderInfo;
	}
	
	/**
	 * Holds the child views of one inflated row so recycled rows skip findViewById; the views are
	 * looked up once, when the row is inflated.
	 */
	private class Look_ViewHolder{
		private MyTextView look_order_worker_name_tv;/**服务师傅*/
		private MyTextView look_order_pay_state_tv;/**交易状态*/
		private MyTextView look_order_project_name_tv;/**项目名称*/
		private MyTextView look_order_cancel_del_tv;/**取消或删除订单*/
		private MyTextView look_order_add_pay_tv;/**追加费用*/
		private MyTextView look_order_pj_tv;/**订单点评*/
		private MyTextView look_order_price_tv;/**订单总价*/
		private MyTextView look_order_project_time_tv;/**预约时间*/
		private MyTextView look_order_contact_yue_agin_tv;/**再次预约*/
		private RoundedImageView look_pro_small_item_img;/**师傅头像*/  
		private LinearLayout ll_main_content;//订单内容不包括倒计时区域
		private MyTimerTextView order_tv_cancel_time;
	}

	

}
