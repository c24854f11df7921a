/*
 * Shows one worker's projects in an expandable list, grouped in the fixed GROUPS order, lets the
 * user change per-project counts through WorkerProjectAdapter, and books the chosen ones. The
 * adapter holds the cart state (cart map, total count, total price) and is given handler, whose
 * messages refresh the cart bar. ShopCartPopWindow edits the same cart and calls back changeCart,
 * clearAll or submit. Counts live on the shared ProjectBean objects, so getCheckList can rebuild
 * the selection from childArray at any time. List scrolling is forwarded to the host with this
 * page's position.
 */
package com.talmetor.client.action.worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.action.worker.activity.Worker_Marke_Order_NewActivity;
import com.talmetor.client.action.worker.adapter.WorkerProjectAdapter;
import com.talmetor.client.action.worker.logic.ShopCartTransAnim;
import com.talmetor.client.action.worker.model.WorkerItem_NewBean;
import com.talmetor.client.action.worker.popwindow.ShopCartPopWindow;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 艺人详情的项目页：按等级分组的项目，加减进购物车，选好后去预约
 */
public class WorkerProjectFragment extends BaseScrollViewFragment implements ShopCartPopWindow.ShopCartCallback {
	/**
	 * Argument keys under which newInstance stores the page position and the worker; onCreateView
	 * reads them back.
	 */
	private static final String PAGER_POSITION = "position";
	private static final String WORKER_ITEM = "workerItem";
	/** 分组 id 及名称，按此顺序显示 */
	private static final String[][] GROUPS = {
			{"43b2e92884c4425992a3d19e7d794f99", "享受级五星服务"},
			{"a6a7041367d54872ab2b36a88c3d9917", "专业级四星服务"},
			{"a4ce82ce06604addae0bd741a80c1dac", "入门级三星服务"},
			{"a52b06efccb94335a4f91f62ddd6c678", "加钟项目推荐"}};

	private int mPosition;
	private WorkerItem_NewBean workerItem_NewBean;
	private ExpandableListView project_list;
	private WorkerProjectAdapter projectAdapter;
	/**
	 * One list per shown group, index-aligned with the group names built in initData; the beans
	 * are the ones handed to the adapter, so their check_number is the cart count.
	 */
	private List<List<ProjectBean>> childArray = new ArrayList<List<ProjectBean>>();
	private View iv_shop_cart;
	private TextView tv_cart_total_num;
	private MyTextView tv_cart_total_price;
	private ShopCartTransAnim cartTransAnim;
	private int[] cartLocation = new int[2];

	/**
	 * Values go into the Bundle rather than fields, so a page recreated by the framework still
	 * finds its position and worker.
	 */
	public static Fragment newInstance(int position, WorkerItem_NewBean workerItem_NewBean) {
		WorkerProjectFragment fragment = new WorkerProjectFragment();
		Bundle args = new Bundle();
		args.putInt(PAGER_POSITION, position);
		args.putSerializable(WORKER_ITEM, workerItem_NewBean);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.worker_project_fragment, container, false);
		// Arguments are read before initView and initData, which both rely on them; initData must
		// come after initView because it fills project_list.
		mPosition = getArguments().getInt(PAGER_POSITION);
		workerItem_NewBean = (WorkerItem_NewBean) getArguments().getSerializable(WORKER_ITEM);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		project_list = (ExpandableListView) view.findViewById(R.id.project_list);
		project_list.setGroupIndicator(null);
		project_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 与评价页一样，顶部留出公共头部的高度
		project_list.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_placeholder, project_list, false));
		// Consuming every group click keeps the groups from collapsing, since initData expands
		// them all.
		project_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		project_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// observer is null while detached or when the host lacks the callbacks, so reports
				// are dropped then.
				if (observer != null) {
					observer.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
				}
			}
		});
		iv_shop_cart = view.findViewById(R.id.iv_shop_cart);
		tv_cart_total_num = (TextView) view.findViewById(R.id.tv_cart_total_num);
		tv_cart_total_price = (MyTextView) view.findViewById(R.id.tv_cart_total_price);
		setViewClick(view, R.id.iv_shop_cart);
		setViewClick(view, R.id.tv_cart_total_price);
		setViewClick(view, R.id.tv_cart_submit);
		cartTransAnim = new ShopCartTransAnim(getActivity(), iv_shop_cart);
	}

	@Override
	public void initData() {
		List<String> groupArray = new ArrayList<String>();
		// A missing worker or project map leaves groupArray empty, and the list shows only its
		// header placeholder.
		HashMap<String, ArrayList<ProjectBean>> projectMap = workerItem_NewBean == null ? null : workerItem_NewBean.getProjectList();
		if (projectMap != null) {
			for (String[] group : GROUPS) {
				// Groups follow the GROUPS order, not the map's; an id whose list is missing or
				// empty is skipped together with its name, keeping the two lists aligned. E.g. if
				// only the second and fourth ids have projects, two groups appear, at indexes 0
				// and 1.
				if (!StringUtil.isEmptySizeList(projectMap.get(group[0]))) {
					groupArray.add(group[1]);
					childArray.add(projectMap.get(group[0]));
				}
			}
		}
		// handler is a field initializer, so it already exists when the adapter receives it here.
		projectAdapter = new WorkerProjectAdapter(getActivity(), handler, groupArray, childArray);
		project_list.setAdapter(projectAdapter);
		for (int i = 0; i < groupArray.size(); i++) {
			project_list.expandGroup(i);
		}
		// Runs only after the adapter is set, because changeCartView reads its totals.
		changeCartView();
	}

	/**
	 * Created without a Looper, so it binds to the thread that constructs the fragment and handles
	 * the adapter's messages there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 204:// 加入购物车，小球从加号飞向购物车
				// arg1 and arg2 are used as the ball's start x and y; the cart icon position is
				// read afresh on every message rather than cached.
				iv_shop_cart.getLocationOnScreen(cartLocation);
				cartTransAnim.setBallAnim(new int[]{msg.arg1, msg.arg2}, cartLocation);
				changeCartView();
				break;
			case 208:// 移出购物车
				changeCartView();
				break;
			}
		}
	};

	private void changeCartView() {
		// The badge is hidden at zero, so an empty cart shows only the price line.
		int totalNum = projectAdapter.getTotalNum();
		tv_cart_total_num.setText("" + totalNum);
		tv_cart_total_num.setVisibility(totalNum > 0 ? View.VISIBLE : View.GONE);
		tv_cart_total_price.setText("合计:" + projectAdapter.getTotoalPrice() + "元");
	}

	/** 购物车中的项目，按列表顺序 */
	private ArrayList<ProjectBean> getCheckList() {
		// Walks childArray group by group, so the result follows display order; a project counts
		// as chosen whenever its check_number is above zero, whatever the cart map holds.
		ArrayList<ProjectBean> checkList = new ArrayList<ProjectBean>();
		for (List<ProjectBean> children : childArray) {
			for (ProjectBean bean : children) {
				if (bean.getCheck_number() > 0) {
					checkList.add(bean);
				}
			}
		}
		return checkList;
	}

	private void showShopCart(View anchor) {
		// An empty cart map opens nothing; otherwise the popup gets a freshly built list and the
		// current totals.
		if (!projectAdapter.getCartMap().isEmpty()) {
			ShopCartPopWindow shopCartPopWindow = new ShopCartPopWindow(getActivity(), this, getCheckList(),
					projectAdapter.getTotoalPrice(), projectAdapter.getTotalNum());
			shopCartPopWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 预约：需选了项目、总价不低于起步价、总时长不超限、已登录
	 */
	private void goYuYue() {
		// Checks run in a fixed order and stop at the first failure: nothing chosen, price under
		// the minimum, time over the limit, not logged in; only when all pass does the order
		// screen open.
		ArrayList<ProjectBean> checkList = getCheckList();
		if (checkList.isEmpty()) {
			Toast.makeText(getActivity(), "请选择项目", Toast.LENGTH_SHORT).show();
			return;
		}
		int totalTime = 0;
		for (ProjectBean bean : checkList) {
			// Each projectTime is multiplied by its chosen count, and a time that does not parse
			// counts as 0.
			totalTime += StringUtil.parseInt(bean.getProjectTime(), 0) * bean.getCheck_number();
		}
		// The 58.00 fallback only applies when the configured text does not parse, since
		// getLimitProjectPrice already defaults to "58".
		double limitPrice = StringUtil.parseDouble(SMBConfig.getInstance().getLimitProjectPrice(), 58.00);
		int limitTime = StringUtil.parseInt(SMBConfig.getInstance().getLimitTime(), 0);
		// The limit is truncated to int before comparing: a limit of "58.5" gives a bound of 58,
		// so a total of 58 passes.
		if (projectAdapter.getTotoalPrice() < (int) limitPrice) {
			Toast.makeText(getActivity(), "亲,服务价格需大于" + SMBConfig.getInstance().getLimitProjectPrice() + "元,才可成功预约~", Toast.LENGTH_SHORT).show();
		} else if (limitTime > 0 && totalTime / 60 >= limitTime) {
			// Reached when totalTime / 60, in integer division, meets limitTime: with limitTime 4,
			// a total of 239 gives 3 and passes, while 240 gives 4 and lands here. A limitTime of
			// 0 or unparsable disables the check.
			final BasePopwindow popWindow = new BasePopwindow(getActivity(), project_list);
			popWindow.setTitle("帮帮友情提示");
			popWindow.setPopTitle("亲，您预约的服务已超过" + limitTime + "个小时，为了保证服务质量，请修改~");
			popWindow.hidNeg();
			popWindow.setSureClick("知道了", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
		} else if (!SMBConfig.isLogin()) {
			// Opens login and stops; nothing here resumes the booking afterwards.
			startActivity(LoginActivity.class);
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), Worker_Marke_Order_NewActivity.class);
			intent.putExtra("worker", workerItem_NewBean.getWorkerDetail());
			// checkList is the same list the checks above ran on, so the order screen gets exactly
			// what passed them.
			intent.putExtra("checkList", checkList);
			intent.putExtra("totoal_price", projectAdapter.getTotoalPrice());
			if (getActivity() instanceof WorkerDetailNewActivity) {
				intent.putExtra("make_order_type", ((WorkerDetailNewActivity) getActivity()).make_order_type);
			}
			startActivity(intent);
		}
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		// Both the cart icon and the price text open the cart popup, anchored at whichever one was
		// tapped.
		case R.id.iv_shop_cart:
		case R.id.tv_cart_total_price:
			showShopCart(v);
			break;
		case R.id.tv_cart_submit:
			goYuYue();
			break;
		}
	}

	@Override
	public void clearAll() {
		// Counts are reset on the beans themselves, since getCheckList finds chosen projects by
		// check_number; then the adapter's map and totals are zeroed and the list redrawn.
		for (ProjectBean bean : getCheckList()) {
			bean.setCheck_number(0);
		}
		projectAdapter.getCartMap().clear();
		projectAdapter.setTotalNum(0);
		projectAdapter.setTotoalPrice(0);
		projectAdapter.notifyDataSetChanged();
		changeCartView();
	}

	@Override
	public void submit() {
		goYuYue();
	}

	@Override
	public void changeCart(String sid, int skuNum, int totoalPrice, int totalNum) {
		// sid keys the adapter's cart map; a sid not in the map changes no bean, but the popup's
		// totals are still applied as given.
		ProjectBean bean = projectAdapter.getCartMap().get(sid);
		if (bean != null) {
			bean.setCheck_number(skuNum);
			// The bean takes the new count, and at zero or below its entry leaves the map.
			if (skuNum <= 0) {
				projectAdapter.getCartMap().remove(sid);
			}
		}
		projectAdapter.setTotalNum(totalNum);
		projectAdapter.setTotoalPrice(totoalPrice);
		projectAdapter.notifyDataSetChanged();
		changeCartView();
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		// Does nothing until initView has created the list.
		if (project_list == null) {
			return;
		}
		// Position 0 is the header placeholder, so 1 is the first group row. With scrollHeight 0
		// and the list already at position 1 or beyond, it is left where the user put it;
		// otherwise row 1 is placed scrollHeight pixels from the list top.
		if (scrollHeight == 0 && project_list.getFirstVisiblePosition() >= 1) {
			return;
		}
		project_list.setSelectionFromTop(1, scrollHeight);
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
