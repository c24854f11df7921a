/*
 * Shows the signed-in user's finished orders in a pull-to-refresh list and loads them page by page
 * through Order_Logic.getFinishData. The page number field drives the paging. A header pull,
 * onResume, the "finishdata" message and handler message 912 all reset it to 1 and reload, and a
 * footer pull advances it. In onResponsed, page 1 replaces the shown rows and later pages append
 * to them. An empty first page swaps in an empty layout and requests home-page recommendations,
 * and that reply fills a grid of projects inside the layout. A failed request for a later page
 * steps the page number back.
 */
package com.talmetor.client.action.order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.HomeBean_Old;
import com.talmetor.client.action.home.model.HomeResult_Old;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.adapter.Order_FinishAdapter;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.Order_Result_Bean;
import com.talmetor.client.action.order.model.OrdersResult;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.adapter.CommonedProjectAdapter;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.PullToRefreshView;
import com.talmetor.client.view.PullToRefreshView.OnFooterRefreshListener;
import com.talmetor.client.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

public class Order_FinishFragment extends BaseFragment implements
		OnFooterRefreshListener, OnHeaderRefreshListener {

	private PullToRefreshView order_pull_refresh;
	private ListView look_order_listview;
	private static Order_FinishFragment orderFragment = null;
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
	 * Page of the last requested batch, starting at 1. onResponsed reads it to choose between
	 * replacing and appending, so it must be set before each request is sent.
	 */
	private int page = 1;// 获取订单数据

	private View order_empty;
	private MyTextView order_look_project;
	private MyTextView order_look_worker;
	private Context mContext;
	/**
	 * Image size suffix, computed once in initView and read only by setRecommonedProject.
	 */
	private String ossSubffix = null;
	private Order_FinishAdapter order_FinishAdapter;
	private Order_Logic order_Logic;

	private MyTextView tv_recommened;
	private GridView commend_grid;

	/**
	 * 默认构造函数
	 */
	public Order_FinishFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.look_order_fragment, container,
				false);
		initView(view);

		// Registered on every view creation under the "finishdata" tag. A message there clears the
		// list and reloads page 1.
		MsgCenter.addListener(msgListener, "finishdata");
		return view;
	}

	/**
	 * 通过单例模式返回该对象
	 */
	public static Order_FinishFragment getIntance() {
		// Creates the static instance lazily, so every call after the first returns that same
		// object.
		if (null == orderFragment) {
			orderFragment = new Order_FinishFragment();
		}
		return orderFragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads page 1 on every resume, so returning to this screen always refreshes the list.
		initData();

	}

	MsgListener msgListener=new MsgListener() {
		@Override
		public void onMsg(Object sender, String tag, Object... values) {

			// This is the same reset as handler message 912. The list is cleared only when it has
			// rows, and then page 1 is fetched.
			page = 1;
			if (!StringUtil.isEmptyList(tempOrders)) {
				tempOrders.clear();
				order_FinishAdapter.notifyDataSetChanged();
			}
			getFishData(page);
		}
	};
	@Override
	public void initData() {
		super.initData();

		order_Logic = Order_Logic.getInstance();

		userBean = SMBConfig.getUserBean(); // 获取用户对象

		// 网络获取订单数据
		page = 1;
		getFishData(page);

	}

	private void getFishData(int page2) {
		// The dialog opened here is dismissed in onResponsed and by handler message 913.
		showLoadingDialog();
		// The handler and this fragment go along with the page and the user id, so userBean must
		// already have been set by initData.
		order_Logic.getFinishData(page2, userBean.getId(), handler,
				getActivity(), this); // 已结工单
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
		// The width is half the screen plus 5, using integer division, before dip2px: a
		// 1081-pixel-wide screen gives 1081 / 2 + 5 = 545.
		ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(ApkUtil
				.getDisplayMetrics().widthPixels / 2 + 5), ApkUtil
				.dip2px(80), 80);
		// 设置订单列表布局
		order_FinishAdapter = new Order_FinishAdapter(getParentFragment(),
				getBaseActivity(), tempOrders, handler);
		look_order_listview.setAdapter(order_FinishAdapter);

	}

	@Override
	protected void onResponsed(Request request) {

		// Both refresh indicators stop before any branch runs, so they end even when the reply is
		// unsuccessful or has no rows.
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
							// Page 1 replaces the list: with 20 rows shown and 5 returned after a
							// header pull, 5 remain. Any later page appends its rows to the end.
							if (page == 1) {
								tempOrders.clear();
								orderBeans = orderBean.getRows();
								tempOrders.addAll(orderBeans);
							} else {
								tempOrders.addAll(orderBean.getRows());
							}
							order_FinishAdapter.notifyDataSetChanged();
						} else {
							// An empty reply on page 1 means there are no finished orders at all.
							// On a later page it only means the end was reached, and page stays
							// advanced.
							if (page == 1) {
								// showEmptyLay also sends the recommendations request that the
								// GET_HOME_OLD branch below handles.
								showEmptyLay();
								order_empty.setVisibility(View.VISIBLE); // 显示空数据
								order_pull_refresh.setVisibility(View.GONE);
							} else {
								Toast.makeText(getActivity(), "亲，已经到底儿了",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

			} else if (ApiType.GET_HOME_OLD == request.getApi()) {
				// 首页推荐项目和淘工人
				if (!request.isDataNull()) {
					HomeResult_Old homeDataResult = (HomeResult_Old) request
							.getData();

					HomeBean_Old homeData = homeDataResult.getInfo();

					// Recommendations are shown only for a non-empty project list. Otherwise the
					// grid and its title are hidden.
					if (homeData.getProjectList() != null && homeData.getProjectList().size() != 0) {
						// The grid adapter and the click handler share the filtered list, so a
						// clicked position indexes the same items the grid displays.
						final ArrayList<ProjectBean> projectList = HomeLogic
								.getInstance().checkNOYZLProjectList(homeData.getProjectList());
						CommonedProjectAdapter mRecommondeProject = new CommonedProjectAdapter(
								getActivity(), projectList);
						commend_grid.setAdapter(mRecommondeProject);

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
										intent.putExtra(
												"project_entry_way",
												SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
										getActivity().startActivity(intent);
									}
								});

						// These views are looked up in showEmptyLay, the only place in this class
						// that sends the recommendations request.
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
						tv_recommened.setVisibility(View.INVISIBLE);

					}
				} else {
					// 显示空数据
					commend_grid.setVisibility(View.INVISIBLE);
					tv_recommened.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void showEmptyLay() {
		order_empty.setVisibility(View.VISIBLE); // 显示空数据
		// Views inside the empty layout are looked up here, each time the empty state is shown,
		// rather than in initView.
		order_look_project = (MyTextView) order_empty
				.findViewById(R.id.order_look_project);
		order_look_worker = (MyTextView) order_empty
				.findViewById(R.id.order_look_worker);

		// 推荐
		tv_recommened = (MyTextView) order_empty
				.findViewById(R.id.tv_recommened);

		commend_grid = (GridView) order_empty.findViewById(R.id.commend_grid);

		// 请求推荐数据
		HomeLogic.getInstance().getHomePageInfo_older(this);

	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		getDataComplite();
		// Only order requests for page 2 or later roll back. For example, a footer pull from page
		// 2 sends page 3, and if that fails page returns to 2, so the next pull asks for 3 again.
		if (request.getApi() == ApiType.GET_ORDERS && page > 1) {
			page--;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Both the adapter and Order_Logic are given this handler. Codes other than 913 and 912
		// fall through unhandled.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 913:
				dismissLoadingDialog();
				break;
			case 912:
				page = 1;
				if (!StringUtil.isEmptyList(tempOrders)) {
					tempOrders.clear();
					order_FinishAdapter.notifyDataSetChanged();
				}
				getFishData(page);
				break;
			}
		};
	};

	public void getDataComplite() {
		// Both indicators are completed because a reply does not say whether a header or a footer
		// pull started it.
		order_pull_refresh.onHeaderRefreshComplete();
		order_pull_refresh.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is advanced before the request and stepped back when the request fails.
		page++;
		// 网络加载数据
		getFishData(page);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull resets to page 1 without clearing first, so the old rows stay visible
		// until the reply replaces them.
		page = 1;
		// 网络加载数据
		getFishData(page);

	}

	/**
	 * 设置推荐布局
	 */
	private void setRecommonedProject(LinearLayout members_photo,
			ImageView membercount, MyTextView member_look,
			MyTextView member_charge, final ProjectBean member) {

		// Builds the project image path with the size suffix that initView computed.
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
				getActivity().startActivity(mIntent);

			}
		});
	}
}
