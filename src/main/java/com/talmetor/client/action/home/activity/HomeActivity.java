/*
 * Hosts the main screen: a pager of four fragments (home, worker, order, personal), switched by a
 * tab group rather than by swiping. OnActCreate looks up the tabs and pager, then runs initView,
 * which builds the fragments and registers message listeners, then initData, which starts
 * location, the update check and up to three requests whose replies arrive in onResponsed, and
 * last wires the tab listener. Pager positions 0 to 3 must match the fragmentList indices and the
 * tab ids, because tab handling and onNewIntent rely on that pairing. Back must be pressed twice
 * within two seconds to end the process.
 */
package com.talmetor.client.action.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.home.adapter.HomeAdapter;
import com.talmetor.client.action.home.fragment.HomeFragment;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.logic.ImageAsynctast;
import com.talmetor.client.action.home.model.SplashResult;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.order.fragment.OrderFragment;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.BasedataResult;
import com.talmetor.client.action.order.model.PjResult;
import com.talmetor.client.action.personal.fragment.PersonalFragment;
import com.talmetor.client.action.worker.fragment.WorkerFragment;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.MyApp;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.DownloadUtil;
import com.talmetor.client.util.SoundUtils;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.ToastUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.view.MyRadioButton;
import com.talmetor.client.view.NestRadioGroup;
import com.talmetor.client.view.NoScrollLazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class HomeActivity extends BaseActivity implements DownloadUtil.isForceListener {
	/**
	 * Tab buttons, paired in order with pager positions 0 (home), 1 (worker), 2 (order) and 3
	 * (personal).
	 */
	private MyRadioButton rb_home, rb_worker, rb_order, rb_personal; // 控制切换显示

	/**
	 * Made visible whenever onForce is called.
	 */
	private View view_show;
	/**
	 * First-visit guide overlay; it is shown on the "show_introduct" message until view_look is
	 * tapped.
	 */
	private RelativeLayout rl_introduct;
	private ImageView view_look;

	private NoScrollLazyViewPager vp_main;
	private HomeAdapter homeAdapter;
	/**
	 * True for two seconds after a first back press; a second press inside that window exits.
	 */
	private boolean isExit = false;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Created with the activity, so its posts run on the main thread; it is shared with
	 * DownloadUtil and the exit timeout.
	 */
	private Handler handler = new Handler();

	private NestRadioGroup tabs;
	/**
	 * Id of the last tab picked through the group listener; it stays 0 until then, so goHome and
	 * goWorkerList skip unchecking it.
	 */
	private int preViewId;// 保存之前选中的ID
	private View pj_tips;
	private boolean isShowRedPoint = false;

	@Override
	protected int getLayout() {
		return R.layout.home_main;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setHasFragment(true);
		rb_home = (MyRadioButton) findViewById(R.id.rb_home);
		rb_worker = (MyRadioButton) findViewById(R.id.rb_worker);
		rb_order = (MyRadioButton) findViewById(R.id.rb_order);
		rb_personal = (MyRadioButton) findViewById(R.id.rb_personal);
		vp_main = (NoScrollLazyViewPager) findViewById(R.id.vp_main);
		fragmentList = new ArrayList<Fragment>();

		// Must follow the lookups above, because initFragment inside initView checks rb_home and
		// gives vp_main its adapter.
		initView();
		initData();
		// Registered after initFragment has already checked the home tab, so that startup check
		// runs none of the tab handling below.
		myRadiouGroup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		transparentStatus();
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setStatusResourceColor(R.color.transparent);
	}

	// 几个按钮的切换显示
	private void myRadiouGroup() {
		tabs = (NestRadioGroup) findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(NestRadioGroup group, int checkedId) {
				SoundUtils.playTap();
				// Stored before the login check, so a refused order tab still records rb_order's
				// id.
				preViewId = checkedId;
				switch (checkedId) {
				case R.id.rb_home:
					rb_home.setChecked(true);
					vp_main.setCurrentItem(0, false);
					MsgCenter.fireNull("scrollTop");
					break;
				case R.id.rb_personal:
					rb_personal.setChecked(true);
					vp_main.setCurrentItem(3, false);
					((PersonalFragment) fragmentList.get(3)).refreshFragmentData();
					break;
				case R.id.rb_worker:
					rb_worker.setChecked(true);
					vp_main.setCurrentItem(1, false);
					((WorkerFragment) fragmentList.get(1)).initData();
					break;
				case R.id.rb_order:
					// The order tab needs login; otherwise the page stays put, the tab of the
					// current page is re-checked so the highlight leaves the order tab, and login
					// opens.
					if (SMBConfig.isLogin()) {
						// Opening the orders page hides the pending-order hint.
						pj_tips.setVisibility(View.GONE);
						vp_main.setCurrentItem(2, false);
						MsgCenter.fireNull("show_unfinsh");
					} else {
						int currentItem = vp_main.getCurrentItem();
						if (currentItem == 0) {
							rb_home.setChecked(true);
						} else if (currentItem == 1) {
							rb_worker.setChecked(true);
						} else if (currentItem == 3) {
							rb_personal.setChecked(true);
						}
						startActivity(LoginActivity.class);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();

		view_show = findViewById(R.id.view_show);
		rl_introduct = (RelativeLayout) findViewById(R.id.rl_introduct);
		view_look = (ImageView) findViewById(R.id.view_look);
		pj_tips = findViewById(R.id.pj_tips);

		setViewClick(R.id.view_show);
		setViewClick(R.id.rl_introduct);
		setViewClick(R.id.view_look);

		initFragment();

		/** 是否显示新手引导页 */
		MsgCenter.addListener(new MsgListener() {
			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				// The guide shows while the first-visit flag is still false; view_look sets it
				// true, so later messages hide it.
				if (!SMBConfig.getInstance().isfrist_in_home_fragment()) {
					rl_introduct.setVisibility(View.VISIBLE);
				} else {
					rl_introduct.setVisibility(View.GONE);
				}
			}
		}, "show_introduct");
		// Lets other code switch to the worker tab by firing "push_workerList".
		MsgCenter.addListener(new MsgListener() {

			@Override
			public void onMsg(Object sender, String msg, Object... args) {
				goWorkerList();
			}
		}, "push_workerList");
	}

	@Override
	protected void initData() {
		super.initData();
		HomeLogic.getInstance().setLocationCity2CurrentCity(); // 设置定位城市
		// Passes this activity as the force listener, so onForce below receives the callback.
		new DownloadUtil(HomeActivity.this, handler, this).update(); // 软件更新
		SMBConfig.getInstance().setCheckVersion(false); // 初始化SMBConfig的检测更新的标志
		// 获取基础数据
		Order_Logic.getInstance().get_baseData(this);
		// 获取待评价的订单
		getUnPjData();
		// 请求启动页图片数据
		getSplashImg();
	}

	/** 获取启动图片数据 */
	private void getSplashImg() {
		HomeLogic.getInstance().getSplashImage(this);
	}

	/**
	 * 获取未评价的数据
	 */
	private void getUnPjData() {
		/* 获取未评价的订单 */
		if (SMBConfig.isLogin() && StringUtil.isEmptyObject(SMBConfig.getUserBean()) == false && StringUtil.isEmpty(SMBConfig.getUserBean().getId()) == false) {
			// Sent only for a logged-in user with a non-empty id; the reply is handled in
			// onResponsed under GET_UNPJ_DATA.
			Order_Logic.getInstance().getUnPjData(this, SMBConfig.getUserBean().getId());
		}
	}

	private void initFragment() {
		// Insertion order fixes the pager positions used everywhere else; the order page is
		// obtained through getInstance, not built fresh.
		fragmentList.add(0, new HomeFragment());
		fragmentList.add(1, new WorkerFragment());
		fragmentList.add(2, OrderFragment.getInstance());
		fragmentList.add(3, new PersonalFragment());
		homeAdapter = new HomeAdapter(getSupportFragmentManager(), fragmentList);
		vp_main.setAdapter(homeAdapter);
		rb_home.setChecked(true);
		vp_main.setCurrentItem(0, false);
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.rl_introduct:
			break;
		case R.id.view_look: // 知道了，点击关闭当前view
			// Persisting the flag keeps later "show_introduct" messages from showing the guide
			// again.
			SMBConfig.getInstance().setfrist_in_home_fragment(true);
			rl_introduct.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// Failed requests are dropped without any message.
		if (request.isSuccess()) {
			if (request.getApi() == ApiType.GET_BASE_DATA && !request.isDataNull()) {
				BasedataResult data = (BasedataResult) request.getData();
				// Base data is stored only when the reply carries info.
				if (data.getInfo() != null)
					SMBConfig.set_default_data(data.getInfo());
			} else if (ApiType.SPLASH_IMAGE == request.getApi()) {
				SplashResult data = (SplashResult) request.getData();
				if (!StringUtil.isEmpty(data.getInfo())) {
					String info = data.getInfo();
					// The image task runs only when info differs from the stored splash photo; a
					// reply repeating the stored value does nothing.
					if (!info.equals(SMBConfig.getInstance().getSpashPhoto()))
						new ImageAsynctast(info).execute();
				}
			} else if (request.getApi() == ApiType.GET_UNPJ_DATA && !request.isDataNull()) {
				PjResult data = (PjResult) request.getData();
				/* 存在待评价或待支付的订单时，显示订单标签上的提示 */
				if (data != null && ((!StringUtil.isEmpty(data.getIsExist()) && "true".equals(data.getIsExist())
						|| (!StringUtil.isEmpty(data.getIsExistPay()) && "true".equals(data.getIsExistPay()))) && SMBConfig.isLogin())) {
					isShowRedPoint = true;
					pj_tips.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is always consumed here, so super never handles it.
		case KeyEvent.KEYCODE_BACK:
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		if (isExit) {
			// Session state is reset before the process ends: first-location flag, current city,
			// version-check flag and location updates.
			Constant.isFirstLocation = false;
			SMBConfig.getInstance().setCurrentCity(null);
			SMBConfig.getInstance().setCheckVersion(true);
			AMapLatLng.getInstance().stopLocation();
			MyApp.getMyApp().quit();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			isExit = true;
			ToastUtil.show("再按一次退出上门帮");
			// After 2000 ms the flag clears, so a later back press starts over with the toast.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so getIntent returns this new intent rather than the one that first started the
		// activity.
		setIntent(intent);
		// 根据refresh参数切换到对应的页面
		int intExtra = getIntent().getIntExtra("refresh", -1);
		switch (intExtra) {
		case 0:
			((RadioButton) findViewById(R.id.rb_order)).setChecked(true);
			vp_main.setCurrentItem(2, false);
			MsgCenter.fireNull("show_unfinsh");
			break;
		case 1:
			((RadioButton) findViewById(R.id.rb_personal)).setChecked(true);
			vp_main.setCurrentItem(3, false);
			MsgCenter.fireNull("refreshYHK");
			break;
		case 2:
			((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
			vp_main.setCurrentItem(0, false);
			MsgCenter.fireNull("refreshHome");
			break;
		case 3:
			((RadioButton) findViewById(R.id.rb_order)).setChecked(true);
			vp_main.setCurrentItem(2, false);
			MsgCenter.fireNull("refreshOrder");
			break;
		case 4:
			RadioButton orderButton = (RadioButton) findViewById(R.id.rb_order);
			// "isFinish" is fired before the tab changes, and "show_finsh" after.
			MsgCenter.fireNull("isFinish");
			orderButton.setChecked(true);
			vp_main.setCurrentItem(2, false);
			MsgCenter.fireNull("show_finsh");
			break;
		case 5:
			goHome();
			break;
		case 6:
			goWorkerList();
			break;
		default:
			break;
		}
	}

	private void goHome() {
		// The lookup runs first, but the result is used only when preViewId is positive.
		RadioButton preView = (RadioButton) findViewById(preViewId);
		if (preViewId > 0) {
			preView.setChecked(false);
		}
		rb_home.setChecked(true);
		vp_main.setCurrentItem(0, false);
	}

	public void goWorkerList() {
		RadioButton preView = (RadioButton) findViewById(preViewId);
		if (preViewId > 0) {
			preView.setChecked(false);
		}
		rb_worker.setChecked(true);
		vp_main.setCurrentItem(1, false);
	}

	@Override
	public void onForce(boolean isForce) {
		// The isForce argument is not consulted.
		view_show.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This local list, taken from the fragment manager, hides the field; every non-null entry
		// is cast to BaseFragment and receives the permission result.
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		if (fragmentList == null) {
			return;
		}
		for (Fragment fragment : fragmentList) {
			if (fragment != null) {
				((BaseFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

}
