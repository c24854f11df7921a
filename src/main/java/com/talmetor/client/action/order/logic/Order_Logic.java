/*
 * Turns order actions from several screens into requests through Order_Request and RequestFactory.
 * It also formats order fields into text views, computes totals and routes back to HomeActivity
 * with a refresh code. Results reach the OnApiDataCallback passed in. When a request cannot be
 * sent, the page's handler gets 913 so it can close its loading dialog. Payment dispatches by
 * method: Alipay first fetches keys, then pays with its result on the handler, while WeChat, card
 * and cash go through WorkerLogic.
 */
package com.talmetor.client.action.order.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.model.OrderDeatilBean;
import com.talmetor.client.action.projects.model.Project_priceBean;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.AliPayBean;
import com.talmetor.client.action.worker.model.AliPayBeanResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单逻辑层
 */
public class Order_Logic {

	/** 订单列表类型：未完成 / 已完成(含已取消) */
	public static final String ORDER_TYPE_UNFINISH = "0";
	/**
	 * Sent as the type code when listing orders; getOrders chooses between this value and
	 * ORDER_TYPE_UNFINISH.
	 */
	public static final String ORDER_TYPE_FINISH = "1";

	/**
	 * Created on the first getInstance call. It has no other fields, so every method works only on
	 * its arguments.
	 */
	private static Order_Logic logic;

	private Order_Logic() {
	}

	public static Order_Logic getInstance() {
		if (logic == null) {
			logic = new Order_Logic();
		}
		return logic;
	}

	/**
	 * 获取计价规则基础数据
	 */
	public void get_baseData(OnApiDataCallback callback) {
		RequestFactory.execApi(ApiType.GET_BASE_DATA, new RequestParams(), callback);
	}

	/**
	 * 查询是否有未评价、未支付的订单
	 */
	public void getUnPjData(OnApiDataCallback callback, String userId) {
		Order_Request.getUnPjData(callback, userId);
	}

	/**
	 * 获取分享红包数据
	 */
	public void getshareData(Context context, String orderId, String userId, OnApiDataCallback callback, String type) {
		// The argument order differs here: type comes first in the Order_Request call.
		Order_Request.getShareData(type, orderId, userId, callback);
	}

	/**
	 * 未完成订单
	 */
	public void getUnFinishData(int page, String userId, Handler handler, Activity activity, OnApiDataCallback callback) {
		getOrders(page, userId, handler, activity, callback, ORDER_TYPE_UNFINISH);
	}

	/**
	 * 已完成订单
	 */
	public void getFinishData(int page, String userId, Handler handler, Activity activity, OnApiDataCallback callback) {
		getOrders(page, userId, handler, activity, callback, ORDER_TYPE_FINISH);
	}

	/**
	 * Both list loads pass through here; only the type code differs, "0" for unfinished and "1"
	 * for finished.
	 */
	private void getOrders(int page, String userId, Handler handler, Activity activity, OnApiDataCallback callback, String type) {
		// 两个列表只接收 GET_ORDERS 的回复
		if (StringUtil.isEmpty(userId)) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			// Without a user id no request is sent, so this message is what ends the page's
			// loading state.
			sendDismiss(handler);
			return;
		}
		Order_Request.getOrders(page, callback, userId, type);
	}

	/**
	 * 工人可做项目
	 */
	public void send_worker_exeProject(String workerId, Context context, OnApiDataCallback callback, Handler handler) {
		// Missing worker info is handled the same way as a missing user id: a toast, then 913 to
		// the handler.
		if (StringUtil.isEmpty(workerId)) {
			Toast.makeText(context, "缺少工人信息", Toast.LENGTH_SHORT).show();
			sendDismiss(handler);
			return;
		}
		Order_Request.send_worker_exeProject(workerId, callback);
	}

	/**
	 * 评价订单(四项评分)
	 */
	public void send_order_pj(UserBean bean, String projectId, String projectName, String userId, String workerId, String orderId,
							  int grade, int punctuality, int amiable, int skill, String content, Context context,
							  OnApiDataCallback callback, Handler handler, ArrayList<String> photos) {
		// Converts the overall grade to a level through getEvaluate; the three other scores are
		// sent as raw numbers.
		Order_Request.send_order_pj(bean, projectId, projectName, userId, workerId, orderId, getEvaluate(grade),
				punctuality, amiable, skill, content, context, callback, photos);
	}

	/**
	 * 评价订单(总体评分)，userName 作为评价人名称
	 */
	public void send_order_pj(String projectId, String projectName, String userId, String userName, String workerId, String orderId,
							  String grade, String content, ArrayList<String> photos, int isAnonymous, OnApiDataCallback callback) {
		Order_Request.send_order_pj(projectId, projectName, userId, userName, workerId, orderId, grade, content, photos,
				isAnonymous, callback);
	}

	/**
	 * 星级转评价等级：4、5 星好评"0"，3 星中评"1"，其余差评"2"
	 */
	public String getEvaluate(int rate) {
		// Examples: 5 gives "0", 3 gives "1", and 2, 0 or any negative value gives "2".
		if (rate >= 4) {
			return "0";
		} else if (rate == 3) {
			return "1";
		}
		return "2";
	}

	public void checkJiang(String orderId, String userId, OnApiDataCallback callback) {
		Order_Request.checkJiang(orderId, userId, callback);
	}

	public void getChouJiang(String redShareId, String userId, OnApiDataCallback callback) {
		Order_Request.chouJiang(redShareId, userId, callback);
	}

	public void upDataPjphoto(OnApiDataCallback callback, String path) {
		Order_Request.upDataPjphoto(callback, path);
	}

	/** 订单详情 */
	public void getOrderDeatil(OnApiDataCallback callback, String orderId) {
		Order_Request.getOrderDeatil(orderId, callback);
	}

	/** 取消订单(未支付)或申请退款(已支付) */
	public void cancelOrder(OnApiDataCallback callback, String userId, String orderId, String reason) {
		Order_Request.send_cancel_order(userId, orderId, reason, callback);
	}

	/** 取消退款申请 */
	public void cancelRefund(OnApiDataCallback callback, String orderId, String reason) {
		Order_Request.send_cancel_order_new(orderId, reason, callback);
	}

	/** 用户确认完成订单，type "0" 为正常完成 */
	public void finishOrder(OnApiDataCallback callback, String orderId) {
		Order_Request.send_shut_up_order("0", orderId, "", callback);
	}

	/** 删除订单 */
	public void deleteOrder(OnApiDataCallback callback, String orderId) {
		// Builds its parameters directly instead of going through Order_Request.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		RequestFactory.execApi(ApiType.SEND_DELTE_ORDER, params, callback);
	}

	/**
	 * 追加项目下单，projectInfo 为 "项目id:数量;"，payWay 为选择的支付方式
	 */
	public void add_order_new(OnApiDataCallback callback, String orderId, String projectInfo, String carMoney, String remark, int payWay) {
		// payWay is sent as its decimal string, so 2 becomes "2".
		Order_Request.add_order_new(callback, orderId, projectInfo, "", carMoney, remark, "" + payWay);
	}

	/**
	 * 按选择的支付方式支付订单：0 支付宝(结果以 998 发给 handler)，1 微信，2 会员卡，3 现金(结果回 callback)
	 */
	public void payOrder(BaseActivity act, int payWay, String orderId, String price, String title, Handler handler,
						 OnApiDataCallback callback, SMBMobConfig.PayEntryWay entryWay) {
		// Written to shared Constant before dispatch for every method, including invalid ones, and
		// it stays set after this call returns.
		Constant.payEntryWay = entryWay;
		switch (payWay) {
		case 0:
			// 先取支付宝密钥，再以它签名下单，同确认页
			WorkerLogic.getInstance().getAliPayKey(new OnApiDataCallback() {
				@Override
				public void onResponse(Request req) {
					// A reply is used only if it succeeded and has data; otherwise info is null
					// and the toast path below runs.
					AliPayBean info = req.isSuccess() && !req.isDataNull() ? ((AliPayBeanResult) req.getData()).getInfo() : null;
					// Any missing partner, seller or key stops the flow before payForZFB2, so no
					// payment is started.
					if (null == info || StringUtil.isEmpty(info.getPartner()) || StringUtil.isEmpty(info.getSeller()) || StringUtil.isEmpty(info.getRsa_private_key())) {
						Toast.makeText(act, "获取订单支付信息失败,请重新支付", Toast.LENGTH_SHORT).show();
						return;
					}
					// The Alipay result goes to the handler, not to callback.
					WorkerLogic.getInstance().payForZFB2(act, info.getPartner(), info.getSeller(), info.getRsa_private_key(), orderId, orderId, price,
							null, title, handler);
				}
			});
			break;
		case 1:
			Constant.PAY_WX_TYPE = 0;
			WorkerLogic.getInstance().payForWX(act, orderId, null);
			break;
		case 2:
			// Card and cash open the loading dialog here, and the caller's callback must dismiss
			// it, as payCallback does.
			act.showLoadingDialog();
			WorkerLogic.getInstance().cardPayOrder(callback, orderId, null);
			break;
		case 3:
			act.showLoadingDialog();
			WorkerLogic.getInstance().payOrderByCash(callback, orderId);
			break;
		// Any index outside 0 to 3 only shows a toast.
		default:
			Toast.makeText(act, "请选择支付方式", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 按工人(或订单)等级显示项目价格
	 */
	public void set_match_worker_price(MyTextView tv, String grade, List<Project_priceBean> prices, BaseActivity act) {
		// The first price whose grade matches and whose price is non-empty wins. A null list, an
		// empty grade or no match shows "暂无".
		if (prices != null && !StringUtil.isEmpty(grade)) {
			for (Project_priceBean price : prices) {
				if (grade.equals(price.getProjectGrade()) && !StringUtil.isEmpty(price.getProjectPrice())) {
					tv.setText(StringUtil.replaceZero(price.getProjectPrice()) + "元");
					return;
				}
			}
		}
		tv.setText("暂无");
	}

	public void set_order_worker_name(MyTextView tv, String name, BaseActivity act) {
		tv.setText(StringUtil.isEmpty(name) ? "暂无" : name);
	}

	public void set_order_project_name(MyTextView tv, String name, BaseActivity act) {
		tv.setText(StringUtil.isEmpty(name) ? "暂无" : name);
	}

	/**
	 * 服务时间：type 为 1 时显示 开始-结束，否则只显示开始时间；start 可为毫秒数或 yyyy-MM-dd HH:mm:ss
	 */
	public void set_order_serivce_time(MyTextView tv, String start, String orderTime, int type, BaseActivity act) {
		long startTime = getTimeMillis(start);
		// Empty input gives 0, so it shows "暂无", as do negative values.
		if (startTime <= 0) {
			tv.setText("暂无");
		} else if (type == 1 && StringUtil.parseLong(orderTime, -1) >= 0) {
			// The range is used only when orderTime parses as a non-negative number; otherwise
			// only the start time is shown.
			tv.setText(StringUtil.getOrderTimeDuan("" + startTime, "" + StringUtil.parseLong(orderTime, 0)));
		} else {
			// SimpleDateFormat uses the device's default time zone.
			tv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(startTime)));
		}
	}

	private long getTimeMillis(String time) {
		if (StringUtil.isEmpty(time)) {
			return 0;
		}
		// Numeric text is taken as epoch milliseconds. Anything else, such as "2017-07-14
		// 10:40:00", is parsed by StringUtil.getLongTime.
		long millis = StringUtil.parseLong(time, -1);
		return millis >= 0 ? millis : StringUtil.getLongTime(time);
	}

	/**
	 * 实付金额 = 项目金额 + 车费 - 优惠 - 优惠券，最低为 0
	 */
	public double get_order_total(String price, String carMoney, String couponPrice, String reducePrice) {
		// Missing or unparsable parts count as 0. Example: 100 + 10 - 20 - 5 = 85, while 30 + 0 -
		// 50 - 0 = -20 is clamped to 0.
		double total = StringUtil.parseDouble(price, 0) + StringUtil.parseDouble(carMoney, 0)
				- StringUtil.parseDouble(couponPrice, 0) - StringUtil.parseDouble(reducePrice, 0);
		return total < 0 ? 0 : total;
	}

	public String formatMoney(double money) {
		// At most two decimals and no trailing zeros: 85.0 becomes "85" and 85.456 becomes
		// "85.46".
		return new DecimalFormat("0.##").format(money);
	}

	public void set_order_total_price(MyTextView tv, String price, String carMoney, String couponPrice, String reducePrice, BaseActivity act) {
		tv.setText("¥" + formatMoney(get_order_total(price, carMoney, couponPrice, reducePrice)));
	}

	public void set_order_worker_photo(final RoundedImageView iv, String url, BaseActivity act) {
		if (StringUtil.isEmpty(url)) {
			// An empty URL skips the loader and shows the default icon; a failed load ends on the
			// same icon.
			iv.setImageResource(R.drawable.default_icon_small_nor);
			return;
		}
		ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				iv.setImageResource(R.drawable.default_icon_small_nor);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 订单详情页公共部分
	 */
	public void show_order_detail(BaseActivity act, OrderDeatilBean info) {
		// Looks up fixed view ids, so it fills only activities whose layout contains them. The
		// duration comes from projectTime, while the list rows pass orderTime.
		set_order_worker_name((MyTextView) act.findViewById(R.id.tv_worker_name), info.getNickName(), act);
		set_order_project_name((MyTextView) act.findViewById(R.id.tv_pro_name), info.getProjectName(), act);
		set_order_serivce_time((MyTextView) act.findViewById(R.id.tv_time), info.getStartOrderTime(), info.getProjectTime(), 1, act);
		((MyTextView) act.findViewById(R.id.tv_address)).setText(StringUtil.getNoEmpty(info.getOrderAddress()));
		((MyTextView) act.findViewById(R.id.tv_contact)).setText(StringUtil.getNoEmpty(info.getContact()) + "  "
				+ StringUtil.getNoEmpty(info.getContactPhone()));
		((MyTextView) act.findViewById(R.id.tv_order_price)).setText("¥" + formatMoney(StringUtil.parseDouble(info.getOrderPrice(), 0)));
		((MyTextView) act.findViewById(R.id.tv_car_money)).setText("¥" + formatMoney(StringUtil.parseDouble(info.getCarMoney(), 0)));
		((MyTextView) act.findViewById(R.id.tv_coupon_price)).setText("-¥" + formatMoney(StringUtil.parseDouble(info.getCouponPrice(), 0)
				+ StringUtil.parseDouble(info.getReducePrice(), 0)));
		// The discount line above shows coupon and reduce combined, so 20 + 5 shows "-¥25"; this
		// total subtracts both and is never below 0.
		set_order_total_price((MyTextView) act.findViewById(R.id.tv_total_price), info.getOrderPrice(), info.getCarMoney(),
				info.getCouponPrice(), info.getReducePrice(), act);
		// An empty head photo gives a null URL, so set_order_worker_photo shows the default icon.
		String photo = StringUtil.isEmpty(info.getHeadPhoto()) ? null
				: SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, info.getHeadPhoto(), "@160w_160h_80Q.jpg");
		set_order_worker_photo((RoundedImageView) act.findViewById(R.id.iv_head), photo, act);
	}

	/**
	 * 去项目列表(首页)
	 */
	public void jumpToProject(Context context) {
		goHome(context, Constant.PUSH_HOME, false);
	}

	/**
	 * 去工人列表
	 */
	public void jumpToWorker(Context context) {
		goHome(context, Constant.PUSH_WORKER_LIST, false);
	}

	/**
	 * 回到订单页的未完成订单，refresh 为 true 时重新加载列表
	 */
	public void go_refresh_unfinishOrder(Activity activity, boolean refresh) {
		// true uses REFRESH_ORDER_UNFINSH and false uses REFRESH_ORDER, in both cases within the
		// same task.
		goHome(activity, refresh ? Constant.REFRESH_ORDER_UNFINSH : Constant.REFRESH_ORDER, false);
	}

	/**
	 * 回到订单页的已完成订单
	 */
	public void go_refresh_finishOrder(Activity activity) {
		goHome(activity, Constant.REFRESH_ORDER_FINSH, false);
	}

	public void go_refresh_finishOrder_push(Context context) {
		goHome(context, Constant.REFRESH_ORDER_FINSH, true);
	}

	public void go_refresh_unfinishOrder_push(Context context, boolean refresh) {
		goHome(context, refresh ? Constant.REFRESH_ORDER_UNFINSH : Constant.REFRESH_ORDER, true);
	}

	private void goHome(Context context, int refresh, boolean newTask) {
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK is added for push entries, and for any non-Activity context, since starting an
		// activity from such a context requires it.
		if (newTask || !(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("refresh", refresh);
		context.startActivity(intent);
	}

	/**
	 * 有未评价订单时提示去评价
	 */
	public void showUnPjPop(final Activity activity, View anchor) {
		final BasePopwindow popwindow = new BasePopwindow(activity, anchor);
		popwindow.setTitle("提示");
		popwindow.setPopTitle("您有服务完成的订单还没有评价，去评价一下吧~");
		popwindow.setSureClick("去评价", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.dismiss();
				// Sends the user to the finished list, where the unreviewed orders are listed.
				go_refresh_finishOrder(activity);
			}
		});
		popwindow.setCancelClick("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});
	}

	/**
	 * 请求未发出时让页面关闭加载框
	 */
	private void sendDismiss(Handler handler) {
		// With a null handler nothing is sent, and the caller's loading state is left as it is.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = 913;
			handler.sendMessage(msg);
		}
	}
}
