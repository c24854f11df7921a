/*
 * Shows the signed-in user's unfinished orders and loads them page by page through
 * Order_Logic.getUnFinishData, starting at view creation and again on each pull-to-refresh.
 * Replies arrive in onResponsed. Order pages replace or extend the adapter's list, a
 * GET_MYCARD_BILL reply stores the card balance and then reloads page 1, and an empty first page
 * shows project recommendations. A GET_UNPJ_DATA reply may open the popup from showUnPjPop. The
 * adapter and Order_Logic are given a handler that can close the loading dialog, redraw or reload
 * the list, or report a payment result before reopening the home screen.
 */
package com.talmetor.client.action.order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.HomeBean_Old;
import com.talmetor.client.action.home.model.HomeResult_Old;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.adapter.Order_UnFinishAdapter;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.Order_Result_Bean;
import com.talmetor.client.action.order.model.OrdersResult;
import com.talmetor.client.action.order.model.PjResult;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.adapter.CommonedProjectAdapter;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.HYKResult;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.pay.alipay.Result;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.PullToRefreshView;
import com.talmetor.client.view.PullToRefreshView.OnFooterRefreshListener;
import com.talmetor.client.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

/**
 * 未结工单页面
 */
@SuppressLint("NewApi")
public class Order_UnfinishFragment extends BaseFragment implements
		OnFooterRefreshListener, OnHeaderRefreshListener {

	private PullToRefreshView order_pull_refresh;
	private ListView look_order_listview;
	/**
	 * Holds the rows of the last first-page reply, while the adapter shows tempOrders.
	 */
	private ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();// 订单数据
	/**
	 * This list is handed to the adapter, so it is changed in place with clear and addAll, and the
	 * adapter is then notified.
	 */
	private ArrayList<OrderBean> tempOrders = new ArrayList<OrderBean>();// 订单数据
	private UserBean userBean;
	/**
	 * Page of the last requested batch. onResponsed reads it to choose between replacing and
	 * appending rows.
	 */
	private int page = 1;// 获取订单数据
	private int IndexFlag = 1;
	private View order_empty;
	private MyTextView order_look_project;
	private MyTextView order_look_worker;
	private Context mContext;
	private String ossSubffix = null;
	private static Order_UnfinishFragment order_UnfinishFragment;
	private LinearLayout lay_love;
	private GridView commend_grid;
	private Order_UnFinishAdapter unAdapter;
	private Order_Logic order_Logic;

	/**
	 * Parsed from GET_MYCARD_BILL replies. It is 0 when the reply has no usable amount or the
	 * request fails.
	 */
	private double car_money;//会员卡余额

	/**
	 * 默认构造函数
	 */
	public Order_UnfinishFragment() {
	}

	/**
	 * 通过单例模式返回该对象
	 */
	public static Order_UnfinishFragment getInstance() {
		// Creates the static instance lazily, so every caller gets the same object.
		if (null == order_UnfinishFragment) {
			order_UnfinishFragment = new Order_UnfinishFragment();
		}
		return order_UnfinishFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.look_order_fragment, container,
				false);
		initView(view);
		// Unlike the finished list, orders load here once per view creation, not on every resume.
		initData();
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		order_Logic = Order_Logic.getInstance();
		this.userBean = SMBConfig.getUserBean(); // 获取用户对象

		// 网络获取订单数据
		page = 1;

		// userBean must be set before this call, since getUnFishData reads its id.
		getUnFishData(page);
		IndexFlag++;

	}

	private void getUnFishData(int page2) {
		// The dialog is dismissed in onResponsed and by handler message 913.
		showLoadingDialog();
		order_Logic.getUnFinishData(page2, userBean.getId(), handler,
				getActivity(), this); // 未结工单
	}

	@Override
	protected void OnViewClick(View v) {
		mContext = getMyContext();

	}

	@Override
	public void initView(View view) {
		super.initView(view);
		order_pull_refresh = (PullToRefreshView) view
				.findViewById(R.id.order_pull_refresh);
		order_pull_refresh.setEnablePullLoadMoreDataStatus(true);
		order_pull_refresh.setOnHeaderRefreshListener(this);
		order_pull_refresh.setOnFooterRefreshListener(this);
		look_order_listview = (ListView) view
				.findViewById(R.id.look_order_listview);

		order_empty = view.findViewById(R.id.order_empty);

		// The adapter receives the shared tempOrders list, the handler and the current car_money
		// value.
		unAdapter = new Order_UnFinishAdapter(getParentFragment(),
				getBaseActivity(), tempOrders, handler, car_money, false);
		look_order_listview.setAdapter(unAdapter);

		// The width is half the screen plus 5 before dip2px: a 720-pixel-wide screen gives 720 / 2
		// + 5 = 365.
		ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(ApkUtil
				.getDisplayMetrics().widthPixels / 2 + 5), ApkUtil
				.dip2px(80), 80);
	}

	@Override
	public void onResume() {
		super.onResume();

		unAdapter.setOnResume(true);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The adapter's resume flag is true from onStart until onStop, and onStart also redraws
		// the rows.
		unAdapter.setOnResume(true);

		unAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();

		unAdapter.setOnResume(false);
	}

	@Override
	protected void onResponsed(Request request) {
		// Both refresh indicators stop before any branch runs, whatever the reply holds.
		getDataComplite();

		dismissLoadingDialog();

		// 请求成功
		if (request.isSuccess()) {
			if (request.getApi() == ApiType.GET_ORDERS) { // 订单列表
				if (null != request.getData()) {
					OrdersResult orderResult = (OrdersResult) request.getData();
					if (null != orderResult.getInfo()) {
						Order_Result_Bean orderBean = orderResult.getInfo();

						if (null != orderBean.getRows()
								&& orderBean.getRows().size() > 0) {

							order_empty.setVisibility(View.GONE);
							order_pull_refresh.setVisibility(View.VISIBLE);
							// Page 1 replaces the list, and any later page appends to it.
							if (page == 1) {
								tempOrders.clear();
								orderBeans = orderBean.getRows();
								tempOrders.addAll(orderBeans);
								unAdapter.notifyDataSetChanged();
							} else {
								tempOrders.addAll(orderBean.getRows());
							}

							unAdapter.notifyDataSetChanged();
						} else {
							// An empty first page shows the empty layout and requests
							// recommendations. An empty later page only shows the end-of-list
							// toast.
							if (page == 1) {
								showEmptyLay();
								order_pull_refresh.setVisibility(View.GONE);
							} else {
								Toast.makeText(getActivity(), "亲，已经到底儿了",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} else if (request.getApi() == ApiType.GET_MYCARD_BILL) { // 获取用户会员卡余额

				if (null != request.getData()) {
					HYKResult hykResult = (HYKResult) request.getData();
					if (null != hykResult.getInfo()) {
						String monry = hykResult.getInfo().getCardMoney();
						// Empty, "0" and "0.0" count as a zero balance. Any other value is parsed,
						// so "12.50" gives 12.5.
						if (TextUtils.isEmpty(monry)
								|| "0".equals(monry)
								|| "0.0".equals(monry)) {
							car_money = 0;
						} else {
							car_money = Double.parseDouble(hykResult.getInfo()
									.getCardMoney());
						}
					} else {
						car_money = 0;
					}
				}

				// After a successful balance reply, page 1 is reloaded even when the reply carried
				// no data.
				page = 1;
				getUnFishData(page);// 获取未结工单
			} else if (ApiType.GET_HOME_OLD == request.getApi()) {
				// 首页推荐项目和淘工人
				if (!request.isDataNull()) {
					HomeResult_Old homeDataResult = (HomeResult_Old) request
							.getData();

					HomeBean_Old homeData = homeDataResult.getInfo();

					// Recommendations are shown only for a non-empty project list. Otherwise the
					// grid and lay_love are hidden.
					if (homeData.getProjectList() != null && homeData.getProjectList().size() != 0) {
						final ArrayList<ProjectBean> projectList = HomeLogic
								.getInstance().checkNOYZLProjectList(homeData.getProjectList());
						CommonedProjectAdapter mRecommondeProject = new CommonedProjectAdapter(
								getActivity(), projectList);
						commend_grid.setAdapter(mRecommondeProject);

						// This click sends only projectId, without the entry-way extra that
						// setRecommonedProject adds.
						commend_grid
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent intent = new Intent(
												getActivity(),
												Project_Detail_NewActivity.class);
										intent.putExtra("projectId", projectList
												.get(position).getId());
										getActivity().startActivity(intent);
									}
								});

						// These views and lay_love are looked up in showEmptyLay, the only place
						// in this class that sends the recommendations request.
						order_look_project.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Order_Logic.getInstance().jumpToProject(
										getActivity());
							}
						});

						order_look_worker.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Order_Logic.getInstance().jumpToWorker(
										getActivity());
							}
						});

					} else { // no data
						// 显示空数据
						commend_grid.setVisibility(View.INVISIBLE);
						// INVISIBLE hides the grid but keeps its space in the layout.
						lay_love.setVisibility(View.INVISIBLE);
					}
				} else {
					// 显示空数据
					commend_grid.setVisibility(View.INVISIBLE);
					lay_love.setVisibility(View.INVISIBLE);
				}
			}else if(request.getApi()==ApiType.GET_UNPJ_DATA){
				if (!request.isDataNull()) {
					PjResult pjResult = (PjResult) request.getData();
					// The emptiness check runs first, so equals is called only on a non-empty
					// value. Only the exact string "true" goes on.
					if (!StringUtil.isEmpty(pjResult.getIsExist())) {

						if(pjResult.getIsExist().equals("true"))
						{
							// The popup also needs a logged-in user with a non-empty id. It is
							// anchored to the list's refresh view and opened in the parent
							// fragment's activity.
							if (SMBConfig.isLogin()) {
								if (!StringUtil.isEmptyObject(SMBConfig.getUserBean())) {
									if (!StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
										Order_Logic.getInstance().showUnPjPop(getParentFragment().getActivity(),order_pull_refresh);
									}
								}
							}
						}

					}
				}
			}
		}
	}

	private void setRecommonedProject(LinearLayout members_photo,
			ImageView membercount, MyTextView member_look,
			MyTextView member_charge, final ProjectBean member) {
		String imgPath = SMBImgFactory.imgPath(
				SMBImgFactory.URL_PROJECT_PHOTO, member.getProjectPhoto(),
				ossSubffix);

		// 加载上传项目图片
		ImageLoader.getInstance().displayImage(imgPath, membercount);

		// 设置项目名称
		member_look
				.setText(StringUtil.getNoEmpty(member.getProjectName()));
		// An empty price is shown as "0元". Otherwise the price goes through replaceZero before the
		// unit is added.
		if (!StringUtil.isEmpty(member.getPrice())) {
			member_charge.setText(StringUtil.replaceZero(member.getPrice()) + "元");
		} else {
			member_charge.setText("0元");
		}

		members_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(getActivity(),
						Project_Detail_NewActivity.class);
				mIntent.putExtra("projectId", member.getId());
				mIntent.putExtra("project_entry_way",
						SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
				getActivity().startActivity(mIntent);

			}
		});
	}

	/**
	 * 订单空数据
	 */
	private void showEmptyLay() {
		order_empty.setVisibility(View.VISIBLE); // 显示空数据

		// Views inside the empty layout are looked up each time the empty state is shown.
		order_look_project = (MyTextView) order_empty
				.findViewById(R.id.order_look_project);
		order_look_worker = (MyTextView) order_empty
				.findViewById(R.id.order_look_worker);
		// 推荐
		lay_love = (LinearLayout) order_empty.findViewById(R.id.lay_love);
		commend_grid = (GridView) order_empty.findViewById(R.id.commend_grid);

		// 请求推荐数据
		HomeLogic.getInstance().getHomePageInfo_older(this);

	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Only a failed balance request falls back to a zero balance and still loads page 1. A
		// failed order request for a later page steps page back so it is asked for again. Other
		// failures just show the base error. Unlike the finished list, the refresh spinners are
		// not stopped here.
		if (request.getApi() == ApiType.GET_MYCARD_BILL) {
			car_money = 0;
			page=1;
			getUnFishData(page);
		} else if (request.getApi() == ApiType.GET_ORDERS && page > 1) {
			page--;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// Codes other than 913, 99, 912 and 998 reach the default branch and do nothing.
			switch (msg.what) {
			// 释放 Loading 资源
			case 913:
				dismissLoadingDialog();
				break;
			// 刷新工单列表
			case 99:
				// Redraws the current rows without sending a request.
				unAdapter.notifyDataSetChanged();
				break;
			case 912:
				// The list is cleared only when it has rows, and then page 1 is fetched again.
				page = 1;
				if (!StringUtil.isEmptyList(tempOrders)) {
					tempOrders.clear();
					unAdapter.notifyDataSetChanged();
				}
				getUnFishData(page);
				break;

			// 支付宝回调
			case 998:
				// msg.obj must be a String. It is parsed into a Result, and only resultStatus is
				// examined.
				String resultInfo = (String) msg.obj;
				final Result result = new Result(resultInfo);
				result.parseResult();

				// A status containing "9000" counts as success and records the order-list entry
				// way and PAY_ZFB through WorkerLogic. Anything else, including an empty status,
				// shows the failure toast.
				if (!StringUtil.isEmpty(result.resultStatus)
						&& result.resultStatus.contains("9000")) {// 支付成功
					Toast.makeText(getActivity(), "支付成功",
							Toast.LENGTH_SHORT).show();
					WorkerLogic
							.getInstance()
							.payEntryWay(
									SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_LIST, SMBMobConfig.PayType.PAY_ZFB); // 记录支付来源途径
				} else {
					Toast.makeText(getActivity(), "支付失败，请重新支付",
							Toast.LENGTH_SHORT).show();
				}
				// mContext is set here because go_refresh_unfinishOrder starts the activity from
				// it. Outside this path it is set only in OnViewClick.
				mContext = getMyContext();
				// This runs after both success and failure.
				go_refresh_unfinishOrder();

				break;
			default:
				break;
			}
		};

		/**
		 * 回到首页并刷新工单
		 */
		private void go_refresh_unfinishOrder() {
			Intent intent = new Intent();
			intent.setClass(mContext, HomeActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity. The
			// "refresh" extra carries the value 3 to it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("refresh", 3);
			mContext.startActivity(intent);
		}
	};

	public void getDataComplite() {
		// Both indicators are completed because a reply does not say which pull started it.
		order_pull_refresh.onHeaderRefreshComplete();
		order_pull_refresh.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is advanced before the request. It is stepped back when the request fails, but not
		// when it returns an empty page.
		page++;
		// 网络加载数据
		getUnFishData(page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The old rows stay visible until the page-1 reply replaces them.
		page = 1;
		// 网络加载数据
		getUnFishData(page);
	}
}
