/*
 * Shows a worker's detail page: on create it reads the worker id and a location, requests the
 * detail through WorkerLogic, and fills the header views and a two-page ViewPager of scroll
 * fragments when the response arrives. Scrolling the list on the current page calls back into
 * onListViewScroll, which moves a parallax header and records its offset in transParentY. That
 * offset is handed to a page as it comes into view so both pages line up with the header. A tag
 * image slides out after a delay and back on tap, driven by handler messages, and a popup shares
 * the worker to WeChat friends or Moments. A response that arrives while the activity is not
 * resumed is held until onResume, and a "worker_no_time" broadcast closes the screen.
 */
package com.talmetor.client.action.worker.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.personal.activity.WorkerVideoNewActivity;
import com.talmetor.client.action.worker.adapter.ViewPagerAdapter;
import com.talmetor.client.action.worker.fragment.BaseScrollViewFragment;
import com.talmetor.client.action.worker.logic.ObservableScrollViewCallbacks;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerItem_NewBean;
import com.talmetor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.GifView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the ObservableScrollViewCallbacks target, so page fragments report their list
 * scrolling here through onListViewScroll.
 */
public class WorkerDetailNewActivity extends BaseActivity implements ObservableScrollViewCallbacks{
	
	/**
	 * 下单入口类型
	 */
	public SMBMobConfig.MakeOrderEntryWay make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;
	
	/**
	 * Tag container shown on the second page and made INVISIBLE, not GONE, on the first, so its
	 * space stays reserved while swiping.
	 */
	private LinearLayout ll_includ_iv;// 标签容器
	
	private View lay_data_suc;// 数据展示成功
	private View lay_data_fail;// 数据获取失败
	private ViewPager mViewPager;// 页面容器
	private TextView tv_tab_project;// 项目Tab
	private View lay_project_tabflag;
	private TextView tv_tab_pj;// 评论Tab
	private View lay_pj_tabflag;
	private ViewPagerAdapter viewPagerAdapter;
	
	private View lay_pro_title;// 项目固定显示标项目服务题
	private View lay_worker_top;// 调理师头部
	private View lay_sub_header;// 展示头视图（有背景色）
	private View lay_parent_header;// 展示头视图（有背景色）
	/**
	 * Full and collapsed header heights in pixels, read from dimension resources in initValues
	 * before any scrolling happens.
	 */
	private int mHeaderHeight;// 大的高度
	private int mMinHeaderHeight;// 最小高度
	/**
	 * Always the negative of mMinHeaderHeight; it is the furthest the parent header may be moved
	 * up.
	 */
	private int mMinHeaderTranslation;// 切换具体移动距离
	
	/**
	 * Last header translation set by scrollHeader, between mMinHeaderTranslation and 0; page
	 * changes read it to align the incoming fragment.
	 */
	private int transParentY = 0;// 视图Y轴动画位移
	
	private ImageView iv_type;// 类型标签
	/**
	 * True while the tag image is slid in; message 207 only slides it out when this is still true,
	 * so repeated messages do nothing.
	 */
	private boolean istrans = true;// 标签是否处于展开状态
	private static final int TYPE_BACK_TIME = 2000;// 推荐动画显示延长
	
	private PopupWindow popupWindow;
	
	private boolean isResume;
	
	/**
	 * Holds a detail response that arrived while isResume was false; onResume applies it once and
	 * clears it.
	 */
	private WorkerItem_NewBean pendingWorkerItem;// 暂存未显示的调理师信息
	
	/**
	 * Both are filled by changeView(WorkerItem_NewBean) and read later by the share methods, so
	 * sharing before data loads uses the fallback image and title.
	 */
	private String headPhoto;// 调理师头像信息
	private String workerName;// 调理师名称
	
	private String workerId;
	private String latitude;
	private String longitude;
	private MsgListener noTimeListener;
	
	// 保存头部位移的键
	private static final String HEADER_PARENT_TRANSLATION_Y = "header_translation_y";// 父布局动画Tag
	/**
	 * Keys for the two header translations written in onSaveInstanceState and read back in
	 * OnActCreate.
	 */
	private static final String HEADER_SUB_TRANSLATION_Y = "image_translation_y";// 子布局动画Tag
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Message 207 collapses the tag image; message 93 closes the loading dialog opened by
			// shareWorker, whether or not the share went through.
			switch(msg.what){
			case 207:
				if(istrans){
					transImageTypeOut();
					istrans = false;
				}
				break;
			case 93:
				dismissLoadingDialog();
				break;
			}
		}
		
	};
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("艺人详情");
		initValues();
		initView();
		initPopWindow();
		// The saved header offsets are restored before initData starts the request, so a recreated
		// activity keeps its header position.
		if (savedInstanceState != null) {
			lay_sub_header.setTranslationY(savedInstanceState.getFloat(HEADER_SUB_TRANSLATION_Y));
			lay_parent_header.setTranslationY(savedInstanceState.getFloat(HEADER_PARENT_TRANSLATION_Y));
		}
		initData();
		
		// 监听
		noTimeListener = new MsgListener(){

			@Override
			public void onMsg(Object sender, String type, Object... msg) {
				finish();
			}
			
		};
		MsgCenter.addListener(noTimeListener, "worker_no_time");
	}
	
	@Override
	protected void initView() {
		super.initView();
		lay_data_suc = findViewById(R.id.lay_data_suc);
		lay_data_fail = findViewById(R.id.lay_data_fail);
		
		mViewPager = (ViewPager)findViewById(R.id.view_pager);
		
		lay_sub_header = findViewById(R.id.lay_sub_header);
		lay_parent_header = findViewById(R.id.lay_parent_header);
		lay_project_tabflag = findViewById(R.id.lay_project_tabflag);
		lay_pj_tabflag = findViewById(R.id.lay_pj_tabflag);
		
		tv_tab_project = (TextView)findViewById(R.id.tv_tab_project);
		tv_tab_pj = (TextView)findViewById(R.id.tv_tab_pj);
		
		iv_type = (ImageView)findViewById(R.id.iv_type);
		
		ll_includ_iv = (LinearLayout)findViewById(R.id.ll_includ_iv);
		ll_includ_iv.setVisibility(View.GONE);
		
		lay_worker_top = findViewById(R.id.lay_worker_top);
		lay_pro_title = findViewById(R.id.lay_pro_title);
				
		
		// Clicks on these views arrive in onClick; the share popup's buttons are wired separately
		// in initPopWindow.
		setViewClick(R.id.lay_data_fail);
		setViewClick(R.id.tv_tab_project);
		setViewClick(R.id.tv_tab_pj);
		setViewClick(R.id.iv_type);
		setViewClick(R.id.iv_title_right);
	}
	
	/**
	 * Builds the full-screen share popup once; it is only shown from the title-bar right button,
	 * and every popup button reports to onClick.
	 */
	private void initPopWindow(){
		View view_popup = LayoutInflater.from(this).inflate(R.layout.share_pop_lay, null);
		LinearLayout ll_share_lay = (LinearLayout)view_popup.findViewById(R.id.ll_share_lay);
		ll_share_lay.setOnClickListener(this);
		
		ImageView tv_wx_share = (ImageView) view_popup.findViewById(R.id.tv_wx_share);
		tv_wx_share.setOnClickListener(this);
		ImageView tv_friend_share = (ImageView)view_popup.findViewById(R.id.tv_friend_share);
		tv_friend_share.setOnClickListener(this);
		MyTextView share_pop_cancel_tv = (MyTextView) view_popup.findViewById(R.id.share_pop_cancel_tv);
		share_pop_cancel_tv.setOnClickListener(this);
		
		popupWindow = new PopupWindow(view_popup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so a tap outside the
		// content dismisses the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
	}
	
	private void initValues() {
		getResources().getDimensionPixelSize(R.dimen.tab_height);
		mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// Example: a min header height of 120 px gives a limit of -120, so the header can move at
		// most 120 px up.
		mMinHeaderTranslation = -mMinHeaderHeight;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putFloat(HEADER_SUB_TRANSLATION_Y, lay_sub_header.getTranslationY());
		outState.putFloat(HEADER_PARENT_TRANSLATION_Y, lay_parent_header.getTranslationY());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the same listener under the same key used in OnActCreate, so the broadcast
		// no longer reaches this activity.
		MsgCenter.removeListener(noTimeListener, "worker_no_time");
		super.onDestroy();
	}
	
	@Override
	public void initListener() {
		// Called from setUpAdapter on each detail response; setting a new listener replaces the
		// previous one.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				SparseArrayCompat<BaseScrollViewFragment> mFragments = viewPagerAdapter.ScrollFragments();
				if (null == mFragments) return;
				changeView(position);
				// Position 0 shows the fixed project title and hides the tag container while
				// keeping its space; other pages show the tags instead.
				BaseScrollViewFragment fragment = mFragments.valueAt(position);
				if (position == 0) {
					lay_pro_title.setVisibility(View.VISIBLE);
					ll_includ_iv.setVisibility(View.INVISIBLE);
				}else{
					lay_pro_title.setVisibility(View.GONE);
					ll_includ_iv.setVisibility(View.VISIBLE);
				}

				if (fragment != null) {
					// Passes how far the header is still expanded: with a 120 px min height and
					// transParentY of -50 the fragment receives 70, and a fully collapsed header
					// gives 0.
					fragment.adjustScroll(transParentY + mMinHeaderHeight, mHeaderHeight);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffsetOffset,
					int positionOffsetPixels) {
				// The title and tag visibility is corrected here as well as in onPageSelected, so
				// it switches during a drag before a page is settled.
				int mCurrentPage = mViewPager.getCurrentItem();

				if (mCurrentPage == 0) {
					if (lay_pro_title.getVisibility() == View.GONE) {
						lay_pro_title.setVisibility(View.VISIBLE);
						ll_includ_iv.setVisibility(View.INVISIBLE);// 实现占位效果不消失
					}
				}else {
					if (lay_pro_title.getVisibility() == View.VISIBLE) {
						lay_pro_title.setVisibility(View.GONE);
						ll_includ_iv.setVisibility(View.VISIBLE);
					}
				}
				
				// A positive pixel offset means two pages are on screen; the one that is not the
				// current page is picked and aligned to the header.
				if (positionOffsetPixels > 0) {
					SparseArrayCompat<BaseScrollViewFragment> mFragments = viewPagerAdapter.ScrollFragments();
					if (null == mFragments) return;
					BaseScrollViewFragment fragment;
					// Example: on page 1 dragging back reports position 0, so page 0 is adjusted;
					// on page 0 dragging forward reports position 0, so page 1 is adjusted.
					if (position < mCurrentPage) {
						fragment = mFragments.valueAt(position);//将要隐藏的fragment
					} else {
						fragment = mFragments.valueAt(position + 1);//将要出现的fragment
					}
					
					if (fragment != null) {
						//校正滚动值，以使在转页面上保持其位置
						fragment.adjustScroll(transParentY + mMinHeaderHeight, mHeaderHeight);
					}
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * 根据ScrollView上某种滚动值滚动标题视图。将负的滚动值转换为标题视图的负平移值。
	 */
	private void scrollHeader(int scrollY) {
        //Custom scrolling of header in parallax style.
		// 自定义滚动标题解析。
		int translationY = Math.max(-scrollY, mMinHeaderTranslation);
		// Clamps the list scroll to the collapse limit: with a limit of -120, scrollY 50 gives -50
		// and scrollY 300 gives -120. The sub header moves down a third as far in the opposite
		// direction, 50 / 3 = 16 px by integer division, for the parallax effect.
		lay_parent_header.setTranslationY(translationY);
		lay_sub_header.setTranslationY(-translationY / 3);// 创建差异
		
		transParentY = translationY;
		// The compact top bar is visible only when the header is fully collapsed, and hidden at
		// any other offset.
		if (transParentY == mMinHeaderTranslation) {
			if (lay_worker_top.getVisibility() == View.INVISIBLE) {
				lay_worker_top.setVisibility(View.VISIBLE);
			}
		}else {
			if (lay_worker_top.getVisibility() == View.VISIBLE) {
				lay_worker_top.setVisibility(View.INVISIBLE);
			} 
		}
	}
	
	 /**
	  * Estimates the scroll distance by assuming every row has the height of the first visible
	  * child, adding the full header height once the first row is off screen. Example: first
	  * position 2, top -30, row height 100 and header 400 give 30 + 200 + 400 = 630. An empty list
	  * gives 0.
	  */
	 private int getScrollY(AbsListView view) {
	        View c = view.getChildAt(0);
	        if (c == null) {
	            return 0;
	        }

	        int firstVisiblePosition = view.getFirstVisiblePosition();
	        int top = c.getTop();

	        int headerHeight = 0;
	        if (firstVisiblePosition >= 1) {
	            headerHeight = mHeaderHeight;
	        }

	        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	    }
	
	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
		final int currentItem = mViewPager.getCurrentItem();
		// Only the page on screen drives the header; scroll reports from the off-screen page are
		// ignored.
		if (currentItem == pagePosition) {
			scrollHeader(getScrollY(view));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.tv_tab_project: // 项目
			ll_includ_iv.setVisibility(View.GONE);
			// Switches without animation and updates the tab highlight directly.
			mViewPager.setCurrentItem(0, false);
			changeView(0);
			break;
		case R.id.tv_tab_pj:// 评价
			ll_includ_iv.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(1, false);
			changeView(1);
			break;
		case R.id.iv_type:// 点击标签
			if (null != viewPagerAdapter) {
				// When the tag is collapsed it slides back in and a collapse is scheduled after
				// TYPE_BACK_TIME, 2000 ms.
				if (!istrans) {
					istrans = true;
					transImageTypeIn();
					mHandler.sendEmptyMessageDelayed(207, TYPE_BACK_TIME);
				}
				// The fragment of the current page shows its popup anchored on the tag container.
				BaseScrollViewFragment pcsf = viewPagerAdapter.ScrollFragments().get(mViewPager.getCurrentItem());
				pcsf.popShow(ll_includ_iv);
			}
			break;
		case R.id.lay_data_fail:
			// Tapping the failure layout repeats the detail request as a retry.
			watchWorkerDetail();
			break;
		case R.id.iv_title_right:
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_friend_share:
			shareWorker(1);
			break;
		case R.id.tv_wx_share:
			// 0 targets WeChat friends and 1 targets Moments, matching the branches in
			// shareWorker.
			shareWorker(0);
			break;
		case R.id.share_pop_cancel_tv:
			popupWindow.dismiss();
			break;
		case R.id.ll_share_lay:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	/** 分享 sharePlatform ：0（分享微信好友），1（分享微信朋友圈）*/
	private void shareWorker(final int sharePlatform){
		// The loading dialog is closed by message 93 after 3000 ms, not by the image load, so it
		// closes even if sharing never starts.
		showLoadingDialog();
		// 3秒后关闭加载框
		Message msg = mHandler.obtainMessage();
		msg.what = 93;
		mHandler.sendMessageDelayed(msg, 3000);
		String share_headimg_url = "";
		// With a head photo the URL joins the worker head base, the photo name and a 120x120 size
		// suffix; without one a fixed default image is used.
		if(!StringUtil.isEmpty(headPhoto)){
			share_headimg_url = Constant.URL_WORKER_HEAD + headPhoto + "@120w_120h.png";
		}else{
			share_headimg_url = "https://app.example/share/img/autouser.png";
		}
		
		ImageLoader.getInstance().loadImage(share_headimg_url, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load still shares, passing null so the share methods fall back to the
				// default image URL; a cancelled load shares nothing.
				if(sharePlatform == 0){
					shareWeChat(null);
				}else{
					shareWechatMoments(null);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(sharePlatform == 0){
					shareWeChat(loadedImage);
				}else{
					shareWechatMoments(loadedImage);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		
		// The popup is dismissed right away while the image loads in the background.
		popupWindow.dismiss();
	}
	
	/** 分享微信*/
	private void shareWeChat(Bitmap bitmap){
		// Builds a web-page share whose link carries workerId; the title includes workerName only
		// when it is non-empty.
		String mShareTitle = "";
		String mShareText = "亲身体验，专业、手法好、服务赞，快来预约吧！";
		String mShareURL = "https://app.example/webs/MasterWorker_share.html?w=" + workerId;
		
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		if (!StringUtil.isEmpty(workerName)) {
			mShareTitle = "上门帮调理师" + workerName + "太棒了，强力推荐！";
		}else {
			mShareTitle = "上门帮调理师服务太棒了，强力推荐！";
		}
		sp.setTitle(mShareTitle);
		
		sp.setText(mShareText);
		
		// A null bitmap means the head image did not load, so the default image is given by URL
		// instead of as bitmap data.
		if(bitmap == null){
			sp.setImageUrl("https://app.example/share/img/autouser.png");// 默认分享头像
		}else{
			sp.setImageData(bitmap);
		}
		
		sp.setUrl(mShareURL);
		Platform wx_plfm = ShareSDK.getPlatform(this, Wechat.NAME);
		wx_plfm.share(sp);
	}
	
	/** 分享微信朋友圈*/
	private void shareWechatMoments(Bitmap bitmap){
		// Same share content as shareWeChat, sent through the WechatMoments platform instead.
		String mShareTitle = "";
		String mShareText = "亲身体验，专业、手法好、服务赞，快来预约吧！";
		String mShareURL = "https://app.example/webs/MasterWorker_share.html?w=" + workerId;
		
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		if (!StringUtil.isEmpty(workerName)) {
			mShareTitle = "上门帮调理师" + workerName + "太棒了，强力推荐！";
		}else {
			mShareTitle = "上门帮调理师服务太棒了，强力推荐！";
		}
		sp.setTitle(mShareTitle);
		
		sp.setText(mShareText);
		
		if(bitmap == null){
			sp.setImageUrl("https://app.example/share/img/autouser.png");// 默认分享头像
		}else{
			sp.setImageData(bitmap);
		}
		
		sp.setUrl(mShareURL);
		Platform wechatMoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
		wechatMoments.share(sp);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isResume = true;
		if (null != pendingWorkerItem) {
			WorkerItem_NewBean bean = pendingWorkerItem;
			// Cleared before applying so the same bean is not applied again on a later resume.
			pendingWorkerItem = null;
			changeView(bean);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isResume = false;
	}
	
	@Override
	protected void initData() {
		super.initData();
		showLoadingDialog();
		initIntentData();
		watchWorkerDetail();
	}
	
	private void initIntentData(){
		// The location comes from the current city when one is set, otherwise from the location
		// stored in SMBConfig.
		workerId = getIntent().getStringExtra("workerId");
		CurrentCity cc = SMBConfig.getInstance().getCurrentCity();
		if (cc != null) {
			latitude = cc.getLatitude();
			longitude = cc.getLongitude();
		} else {
			latitude = SMBConfig.getInstance().getLatitude();
			longitude = SMBConfig.getInstance().getLongitude();
		}
		
		// Falls back to WORKER_DETAIL when the caller passed no entry type.
		make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
		if (null == make_order_type) {
			make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;
		}
		
	}
	
	/**
	 * The result arrives in onResponsed or onResonsedError with api WATCH_WORKER_DETAIL_NEW; it is
	 * called both from initData and as the failure-layout retry.
	 */
	private void watchWorkerDetail(){
		// 查看调理师信息
		WorkerLogic.getInstance().watchWorkerDetail_v3(this, workerId,latitude,longitude);
	}
	
	@Override
	protected void onResponsed(Request request) {
		if (request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {// 查看调理师
			WorkerItem_NewBeanResult result = (WorkerItem_NewBeanResult)request.getData();
			// A null result shows the failure layout; a result with null info shows the success
			// layout but fills nothing.
			if (null != result) {
				getDataSuc();
				final WorkerItem_NewBean workerItemBean = result.getInfo();
				if (null != workerItemBean) {
					// Views are filled only while the activity is resumed. A response that arrives
					// after onStop is kept and filled in on resume.
					if (isResume) {
						changeView(workerItemBean);
					} else {
						pendingWorkerItem = workerItemBean;
					}
				}
			}else {
				getDataFail();
			}
		}
	}
	
	@Override
	protected void onResonsedError(Request request) {
		// Only this request switches to the failure layout; every error is still passed to the
		// base class.
		if (request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {// 查看调理师信息失败
			getDataFail();
		}
		super.onResonsedError(request);
	}
	
	private void changeView(final WorkerItem_NewBean workerItemBean){
		// 设置基本信息
		Worker worker = workerItemBean.getWorkerDetail();
		// Stored for the share methods and for loadHeadView, which runs at the end of this method.
		headPhoto = worker.getHeadPhoto();// 头像
		workerName = worker.getWorkerName();
		StringUtil.parseInt(worker.getEvaluateCount(), 0);
		tv_tab_pj.setText("评价");
		
		// 昵称
		MyTextView tv_worker_name = (MyTextView)findViewById(R.id.tv_worker_name);
		tv_worker_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		MyTextView tv_scroll_name = (MyTextView)findViewById(R.id.tv_scroll_name);
		tv_scroll_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		// 性别
		MyTextView tv_worker_sex = (MyTextView)findViewById(R.id.tv_worker_sex);
		tv_worker_sex.setText(StringUtil.getSex(worker.getSex()));
		MyTextView tv_scroll_sex = (MyTextView)findViewById(R.id.tv_scroll_sex);
		tv_scroll_sex.setText(StringUtil.getSex(worker.getSex()));
		// 工号
		MyTextView tv_worker_id = (MyTextView)findViewById(R.id.tv_worker_id);
		tv_worker_id.setText("工号  " + StringUtil.getNoEmpty(worker.getJobNum()));
		
		GifView gfv_worker_level = (GifView) findViewById(R.id.gfv_worker_level);
		GifView gif_scroll_view = (GifView) findViewById(R.id.gif_scroll_view);
		// Two specific grade codes select the a_new and b_new animations; any other value,
		// including null, gets c_new.
		if("1000000021".equals(worker.getWorkerProfessionGrade())){
			gfv_worker_level.setMovieResource(R.drawable.a_new);// 等级
			gif_scroll_view.setMovieResource(R.drawable.a_new);// 滚动最顶部等级
		}else if("1000000022".equals(worker.getWorkerProfessionGrade())){
			gfv_worker_level.setMovieResource(R.drawable.b_new);// 等级
			gif_scroll_view.setMovieResource(R.drawable.b_new);// 滚动最顶部等级
		}else {
			gfv_worker_level.setMovieResource(R.drawable.c_new);// 等级
			gif_scroll_view.setMovieResource(R.drawable.c_new);// 滚动最顶部等级
		}
		
		
		MyTextView tv_order_num = (MyTextView) findViewById(R.id.tv_order_num);
		tv_order_num.setText(StringUtil.getNoEmptyNum(worker.getOrderCount()) + "人选择了TA");
		
		MyTextView tv_scroll_num = (MyTextView) findViewById(R.id.tv_scroll_num);
		tv_scroll_num.setText(StringUtil.getNoEmptyNum(worker.getOrderCount()) + "人选择了TA");
		// 个人简介
		MyTextView tv_worker_desc = (MyTextView)findViewById(R.id.tv_worker_desc);
		tv_worker_desc.setText(StringUtil.getNoEmpty(worker.getSelfSummary()));
		
		LinearLayout lay_pic = (LinearLayout)findViewById(R.id.lay_pic);// 动态设置图片
		ImageView iv_video = (ImageView)findViewById(R.id.iv_video);
		
		// The video button appears only when the shared video map has a non-empty list for this
		// workerId; the list is passed to the video screen as is.
		final HashMap<String, ArrayList<String>> map_video = SMBConfig.workerVideoResult;
		if (map_video != null) {
			final ArrayList<String> videoURLList = map_video.get(workerId);
			if (videoURLList != null && videoURLList.size() > 0) {
				iv_video.setVisibility(View.VISIBLE);
				WorkerLogic.getInstance().setVideoViewParams(iv_video);
				
				iv_video.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mContext, WorkerVideoNewActivity.class);
						intent.putExtra("workerId", workerId);
						intent.putExtra("isHiddenYuyue", true);
						intent.putExtra("videoURL", videoURLList);
						mContext.startActivity(intent);
					}
				});
			}else {
				iv_video.setVisibility(View.GONE);
			}
		}else {
			iv_video.setVisibility(View.GONE);
		}
		
		
		// Life photos arrive as one comma-separated string; WorkerLogic builds the picture views
		// from the split names.
		String lifeDescPhoto = worker.getLifeDescPhoto();
		if (!StringUtil.isEmpty(lifeDescPhoto)) {
			String[] picLength = lifeDescPhoto.split(",");
			if (picLength != null && picLength.length > 0) {
				WorkerLogic.getInstance().initSHPicView(mContext, lay_pic, picLength);
			}
		}
		
		setUpAdapter(workerItemBean);// 为ViewPager设置子布局
		loadHeadView();// 头像
		// Schedules the tag to slide out 2000 ms after the data is shown if it is still expanded.
		if (istrans) {
			mHandler.sendEmptyMessageDelayed(207, TYPE_BACK_TIME);
		}
	}
	
	/** 为ViewPager设置子布局 */
	private void setUpAdapter(WorkerItem_NewBean workerItemBean) {
		// The adapter is created only for the first response, so a later response reuses the
		// adapter built with the first bean.
		if (viewPagerAdapter==null) {
			viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), workerId,workerItemBean);
		}
		// One page on each side stays loaded, so with two pages both fragments are kept and can be
		// aligned while swiping.
		mViewPager.setOffscreenPageLimit(1);
		initListener();// 滑动ViewPager时
		mViewPager.setAdapter(viewPagerAdapter);
	}
	
	private void loadHeadView(){
		// 头像
		RoundedImageView iv_scroll_head = (RoundedImageView)findViewById(R.id.iv_scroll_head);
		// 计算头像大小
		int headSize = ApkUtil.dip2px(60);// 60dp 转 px
		// The head image is requested at 60 dp converted to pixels for both sides, with 80 passed
		// as the third parameter.
		String subffix = SMBImgFactory.picSubffix(headSize, headSize, 80);// 跟据手机分辨率适配尺寸
		String path = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, headPhoto, subffix);
		ImageLoader.getInstance().displayImage(path, iv_scroll_head);
	}
	
    /** 改变界面UI */
	private void changeView(int flag){
		// 0 highlights the project tab and 1 the review tab; any other value leaves both tabs
		// unchanged.
		switch (flag) {
		case 0:
			lay_project_tabflag.setVisibility(View.VISIBLE);
			tv_tab_project.setTextColor(this.getResources().getColor(R.color.common_green));
			lay_pj_tabflag.setVisibility(View.INVISIBLE);
			tv_tab_pj.setTextColor(this.getResources().getColor(R.color.common_gray_6));
			break;
		case 1:
			lay_project_tabflag.setVisibility(View.INVISIBLE);
			tv_tab_project.setTextColor(this.getResources().getColor(R.color.common_gray_6));
			lay_pj_tabflag.setVisibility(View.VISIBLE);
			tv_tab_pj.setTextColor(this.getResources().getColor(R.color.common_green));
			break;
		}
	}
	
	/**
	 * 标签平移收起/展开动画
	 */
	private void transImageTypeOut(){
		// Slides the tag left by 80 % of its width with the default duration, leaving a fifth of
		// it on screen.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("translationX", 0f, -iv_type.getWidth() * 0.8f);
		ObjectAnimator.ofPropertyValuesHolder(iv_type, alpha).start();
	}
	
	private void transImageTypeIn(){
		// Slides the tag in from a full width to the left over 300 ms.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("translationX", -iv_type.getWidth(), 0);
		ObjectAnimator.ofPropertyValuesHolder(iv_type, alpha).setDuration(300).start();
	}
	
	private void getDataSuc(){
		lay_data_suc.setVisibility(View.VISIBLE);
		// INVISIBLE keeps each hidden layout's space, so the screen does not reflow when switching
		// between success and failure.
		lay_data_fail.setVisibility(View.INVISIBLE);
	}
	
	private void getDataFail(){
		lay_data_suc.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Callback with a single method that receives the view a type popup is shown against.
	 */
	public interface PopTypeShowCallback{
		public void popShow(View mView);
	}

	@Override
	protected int getLayout() {
		return R.layout.worker_detail_new;
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		
	}

	@Override
	protected void OnViewClick(View v) {
		
	}

}
