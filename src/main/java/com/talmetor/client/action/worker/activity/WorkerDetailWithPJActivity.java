/*
 * Shows one worker's detail page with a ratings tab. It reads workerId and coordinates from the
 * launching Intent, embeds a WorkerPJFragment for the ratings list, and asks WorkerLogic for the
 * detail; the reply arrives in onResponsed and is drawn by changeView. Scroll events from the list
 * drive scrollHeader, which slides a parent header, moves a sub header at a slower rate and
 * toggles a compact top bar. A type icon slides mostly out of view two seconds after data loads
 * and slides back on tap, coordinated through istrans and mHandler message 207. A full-screen
 * popup offers WeChat friend or moments sharing, built from the loaded name, photo and id.
 */
package com.talmetor.client.action.worker.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.personal.activity.WorkerVideoNewActivity;
import com.talmetor.client.action.worker.fragment.WorkerPJFragment;
import com.talmetor.client.action.worker.logic.ObservableScrollViewCallbacks;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerItem_NewBean;
import com.talmetor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.SmbWXUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.GifView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  艺人详情（有评价）
 *
 */
public class WorkerDetailWithPJActivity extends BaseActivity implements
		ObservableScrollViewCallbacks {

	/**
	 * Callback that receives the view a type popup should anchor to; this class calls popShow on
	 * its ratings fragment with ll_includ_iv.
	 */
	public interface PopTypeShowCallback {

		void popShow(View anchor);

	}

	// 类型弹窗间隔时间
	private static final int TYPE_BACK_TIME = 2000;

	/**
	 * Content and retry layouts; getDataSuc and getDataFail keep exactly one of them visible, and
	 * tapping the failure layout re-requests the detail.
	 */
	private View			lay_data_fail;
	private View			lay_data_suc;
	private RelativeLayout	lay_pj;

	// 艺人数据
	private String	workerId;
	/**
	 * Filled by changeView from the server reply and read later by the share buttons and
	 * loadHeadView; null until the detail arrives.
	 */
	private String	headPhoto;
	private String	workerName;
	/**
	 * Passed in as Intent strings and forwarded unchanged to the detail request.
	 */
	private String	longitude;
	private String	latitude;

	// 评价模块
	private WorkerPJFragment	pjFragment;
	/**
	 * Ratings tab label, rewritten with the evaluation count once the detail loads.
	 */
	private TextView			tv_tab_pj;

	// 顶部header布局
	private View			lay_parent_header;
	/**
	 * The sub header moves by a third of the parent header's offset; lay_worker_top is shown only
	 * while the header is fully collapsed.
	 */
	private View			lay_sub_header;
	private View			lay_worker_top;

	// lvHeader高度相关
	private int mHeaderHeight;
	/**
	 * Pixel sizes read from dimens in initValues; mMinHeaderTranslation is the negative of
	 * mMinHeaderHeight and caps how far the header can slide up.
	 */
	private int mMinHeaderHeight;
	private int	mMinHeaderTranslation;

	/**
	 * Bundle keys for saving and restoring both header translations when the activity is
	 * recreated.
	 */
	private static final String	HEADER_SUB_TRANSLATION_Y =
			"image_translation_y";
	private static final String HEADER_PARENT_TRANSLATION_Y =
			"header_translation_y";

	// 专业类型弹窗(显示标缩动画)
	private LinearLayout	ll_includ_iv;
	/**
	 * iv_type is the sliding type icon; ll_includ_iv is passed to the fragment as the popup
	 * anchor.
	 */
	private ImageView		iv_type;
	private View			lay_pro_title;

	// 右上角的分享按钮
	private ImageView iv_title_right;

	/**
	 * Share popup, built once in initPopWindow during creation.
	 */
	private PopupWindow	popupWindow;

	@Override
	protected int getLayout() {
		return R.layout.worker_detail_pj;
	}

	@Override
	protected void OnViewClick(View view) {

	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("艺人详情");

		// initValues must run before any scroll event uses the header sizes, and initView must run
		// before saved translations are applied to the header views.
		initValues();
		initView();
		// 初始化分享popwindow
		initPopWindow();

		// Only on recreation: restores the offsets written in onSaveInstanceState, so the header
		// keeps its collapsed position instead of snapping back to fully expanded.
		if (savedInstanceState != null) {
			lay_sub_header.setTranslationY(savedInstanceState
					.getFloat(HEADER_SUB_TRANSLATION_Y));

			lay_parent_header.setTranslationY(savedInstanceState
					.getFloat(HEADER_PARENT_TRANSLATION_Y));
		}

		initData();
	}

	@Override
	protected void initView() {
		super.initView();

		lay_data_suc = findViewById(R.id.lay_data_suc);
		lay_data_fail = findViewById(R.id.lay_data_fail);

		lay_pj = (RelativeLayout) findViewById(R.id.lay_pj);

		lay_sub_header = findViewById(R.id.lay_sub_header);
		lay_parent_header = findViewById(R.id.lay_parent_header);

		// 评价模块
		tv_tab_pj = (TextView) findViewById(R.id.tv_tab_pj);

		// 专业类型弹窗相关(缩动画、自动弹出)
		iv_type = (ImageView) findViewById(R.id.iv_type);
		ll_includ_iv = (LinearLayout) findViewById(R.id.ll_includ_iv);

		lay_worker_top = findViewById(R.id.lay_worker_top);
		lay_pro_title = findViewById(R.id.lay_pro_title);
		lay_pro_title.setVisibility(View.GONE);

		//右上角的分享图标
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.share_icon);

		// These ids route to onClick; the popup's own views register their listeners separately in
		// initPopWindow.
		setViewClick(R.id.lay_data_fail);
		setViewClick(R.id.tv_tab_project);
		setViewClick(R.id.tv_tab_pj);
		setViewClick(R.id.iv_type);
		setViewClick(R.id.iv_title_right);
	}

	/**
	 * 初始化Popwindow
	 */
	private void initPopWindow() {
		View popView = LayoutInflater.from(this).inflate(R.layout.share_pop_lay, null);
		LinearLayout ll_share_lay = (LinearLayout) popView.findViewById(R.id.ll_share_lay);
		ll_share_lay.setOnClickListener(this);
		ImageView tv_wx_share = (ImageView) popView.findViewById(R.id.tv_wx_share);
		tv_wx_share.setOnClickListener(this);
		ImageView tv_friend_share = (ImageView) popView.findViewById(R.id.tv_friend_share);
		tv_friend_share.setOnClickListener(this);
		MyTextView tv_cancel = (MyTextView) popView.findViewById(R.id.share_pop_cancel_tv);
		tv_cancel.setOnClickListener(this);

		// The popup covers the whole screen, so ll_share_lay acts as a backdrop whose tap
		// dismisses it; focusable plus outside-touchable with a background drawable let outside
		// touches and the back key close it.
		popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
	}

	/**
	 * Last parent header offset applied by scrollHeader.
	 */
	private int transParentY = 0;
	private boolean istrans = true; // 弹窗类型弹出(true)与隐藏(false)距离
	private void initValues() {
		final int tabHeight = getResources().getDimensionPixelSize(
				R.dimen.tab_height);

		mMinHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.min_header_height);

		mHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.header_height);
		// Negative because the header slides upward; e.g. a min height of 200px gives -200.
		mMinHeaderTranslation = -mMinHeaderHeight;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putFloat(HEADER_SUB_TRANSLATION_Y,
				lay_sub_header.getTranslationY());

		outState.putFloat(HEADER_PARENT_TRANSLATION_Y,
				lay_parent_header.getTranslationY());

		super.onSaveInstanceState(outState);
	}

	@Override
	public void adjustScroll(int scrollY, int toolbarHeight) {

	}

	/**
	 * Clamps the header's upward travel to mMinHeaderHeight and moves the sub header down by a
	 * third of that offset for a parallax effect. E.g. with mMinHeaderTranslation -200, scrollY
	 * 150 puts the parent at -150 and the sub header at 50, while scrollY 500 clamps to -200 and
	 * gives 66 after integer division.
	 */
	private void scrollHeader(int scrollY) {
		int headerTranslationParentY = Math.max(-scrollY,
				mMinHeaderTranslation);
		lay_parent_header.setTranslationY(headerTranslationParentY);
		lay_sub_header.setTranslationY(-headerTranslationParentY / 3);

		//记录header隐藏动作
		transParentY = headerTranslationParentY;
		// The compact top bar appears only at full collapse and hides at any other offset; the
		// visibility checks skip redundant set calls.
		if(transParentY == mMinHeaderTranslation){
			if(lay_worker_top.getVisibility() == View.INVISIBLE){
				lay_worker_top.setVisibility(View.VISIBLE);
			}
		}else{
			if(lay_worker_top.getVisibility() == View.VISIBLE){
				lay_worker_top.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Estimates total scroll distance from the first visible row, assuming equal row heights and a
	 * header row of mHeaderHeight at position 0. E.g. first visible 2, top -30, row height 100 and
	 * header 300 give 30 + 200 + 300 = 530. Returns 0 when the list has no children.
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
		scrollHeader(getScrollY(view));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.iv_title_right://分享按钮

				// The share popup is offered only when WeChat support is detected; otherwise a
				// toast asks the user to install it.
				if(SmbWXUtil.isSupportWX(this)){
					//微信分享
					popupWindow.showAtLocation(iv_title_right, Gravity.CENTER,0,0);
				}else{
					Toast.makeText(this,"请安装微信",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.iv_type:

				// If the icon has slid out, it is brought back and message 207 is scheduled to
				// slide it out again after TYPE_BACK_TIME. The popup opens on every tap either
				// way; pjFragment is created in initIntentData during creation.
				if (!istrans) {
					istrans = true;
					transImageTypeIn();
					mHandler.sendEmptyMessageDelayed(207,
							TYPE_BACK_TIME);

				}

				pjFragment.popShow(ll_includ_iv);

				break;
			case R.id.lay_data_fail:
				watchWorkerDetail();
				break;
			case R.id.share_pop_cancel_tv://取消分享
				popupWindow.dismiss();
				break;
			case R.id.ll_share_lay://隐藏分享布局
				popupWindow.dismiss();
				break;
			case R.id.tv_wx_share://微信好友分享
				showLoadingDialog();
				
				// Message 93 closes the loading dialog nine seconds later, whatever the share
				// outcome, so the dialog cannot stay up indefinitely.
				Message m = mHandler.obtainMessage();
				m.what = 93;
				// 延时关闭加载框
				mHandler.sendMessageDelayed(m, 9 * 1000);

				Platform.ShareParams sp= new Platform.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				// The title falls back to a generic phrase when the name is empty or has not
				// loaded.
				if(!StringUtil.isEmpty(workerName)){
					sp.setTitle("上门帮调理师" + workerName + "太棒了，强力推荐！");
				}else{
					sp.setTitle("上门帮调理师服务太棒了，强力推荐！");
				}
				sp.setText("亲身体验，专业、手法好、服务赞，快来预约吧！");
				// Uses a default avatar when no head photo is known; otherwise the photo name is
				// appended to the worker head base URL.
				if(StringUtil.isEmpty(headPhoto)){
					sp.setImageUrl("https://static.example/wx/img/autouser.png");
				}else{
					sp.setImageUrl(Constant.URL_WORKER_HEAD + headPhoto);
				}
				sp.setUrl("http://m.share.example/webs/MasterWorker_share.html?w=" + workerId);
				Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
				weixin.share(sp);
				popupWindow.dismiss();
				break;
			case R.id.tv_friend_share://微信朋友圈分享
				showLoadingDialog();
				
				Message msg = mHandler.obtainMessage();
				msg.what = 93;
				// 延时关闭加载框
				mHandler.sendMessageDelayed(msg, 9 * 1000);

				Platform.ShareParams shareParams = new Platform.ShareParams();
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				if(!StringUtil.isEmpty(workerName)){
					shareParams.setTitle("上门帮调理师" + workerName + "太棒了，强力推荐！");
				}else{
					shareParams.setTitle("上门帮调理师服务" + "太棒了，强力推荐！");
				}
				shareParams.setText("亲身体验，专业、手法好、服务赞，快来预约吧！");
				shareParams.setImageUrl("https://static.example/wx/img/autouser.png");
				shareParams.setUrl("http://m.share.example/webs/MasterWorker_share.html?w="
						+ workerId);
				Platform wxmoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
				wxmoments.share(shareParams);
				popupWindow.dismiss();
				break;
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// The Intent is read first because both the fragment and the request need workerId.
		initIntentData();

		watchWorkerDetail();
	}

	private void initIntentData() {
		workerId = getIntent().getStringExtra("workerId");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");

		showPjList();
	}

	/**
	 * Replaces whatever fragment is in lay_pj with a new ratings fragment for this worker.
	 */
	private void showPjList() {
		pjFragment = (WorkerPJFragment) WorkerPJFragment.newInstance(0,
				workerId);

		FragmentTransaction transaction2 = getSupportFragmentManager()
				.beginTransaction();

		transaction2.replace(R.id.lay_pj, pjFragment);

		transaction2.commit();
	}

	/**
	 * 按坐标查询艺人详情
	 */
	private void watchWorkerDetail() {
		showLoadingDialog();

		// The result comes back asynchronously through onResponsed or onResonsedError.
		WorkerLogic.getInstance().watchWorkerDetail_v3(this, workerId, latitude, longitude);
	}

	@Override
	protected void onResponsed(Request request) {
		// 按坐标查询艺人详情
		if(request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW){
			WorkerItem_NewBeanResult result = (WorkerItem_NewBeanResult) request.getData();

			// A null result shows the retry layout. A non-null result with null info shows the
			// content layout but leaves its fields unfilled.
			if(result != null){
				getDataSuc();

				WorkerItem_NewBean item = result.getInfo();
				if(item != null){
					changeView(item);
				}
			} else {
				getDataFail();
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		// Only failures of the detail request switch the page to the retry layout; the base class
		// still handles every error.
		if (request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {
			getDataFail();
		}

		super.onResonsedError(request);
	}

	/**
	 * Fills both the expanded header and the compact scrolled copies (the tv_scroll_ and
	 * gif_scroll_ views) with the same values, and stores the name and photo for sharing.
	 */
	private void changeView(WorkerItem_NewBean info) {
		Worker workerDetail = info.getWorkerDetail();

		headPhoto = workerDetail.getHeadPhoto();
		workerName = workerDetail.getWorkerName();

		// 评价数
		final int pjNum = StringUtil.parseInt(workerDetail.getEvaluateCount(),
				0);
		// 评价 和 次数（同步更新）
		tv_tab_pj.setText("评价(" + pjNum + "条)");

		MyTextView tv_worker_name = (MyTextView) findViewById(R.id.tv_worker_name);
		tv_worker_name.setText(StringUtil.getNoEmpty(workerDetail.getNickName()));

		MyTextView tv_scroll_name = (MyTextView) findViewById(R.id.tv_scroll_name);
		tv_scroll_name.setText(StringUtil.getNoEmpty(workerDetail.getNickName()));

		// 设置性别
		MyTextView tv_worker_sex = (MyTextView) findViewById(R.id.tv_worker_sex);
		tv_worker_sex.setText(StringUtil.getSex(workerDetail.getSex()));
		MyTextView tv_scroll_sex = (MyTextView) findViewById(R.id.tv_scroll_sex);
		tv_scroll_sex.setText(StringUtil.getSex(workerDetail.getSex()));

		// 设置工号
		MyTextView tv_worker_id = (MyTextView) findViewById(R.id.tv_worker_id);
		tv_worker_id.setText("工号: "
				+ StringUtil.getNoEmpty(workerDetail.getJobNum()));

		// 设置等级
		GifView gfv_worker_level = (GifView) findViewById(R.id.gfv_worker_level);
		GifView gif_scroll_view = (GifView) findViewById(R.id.gif_scroll_view);
		// 等级
		// A--1000000021
		// B-- 1000000022
		// 其余为C
		if ("1000000021".equals(workerDetail.getWorkerProfessionGrade())) {
			gfv_worker_level.setMovieResource(R.drawable.a_new);
			gif_scroll_view.setMovieResource(R.drawable.a_new);
		} else if ("1000000022".equals(workerDetail.getWorkerProfessionGrade())) {
			gfv_worker_level.setMovieResource(R.drawable.b_new);
			gif_scroll_view.setMovieResource(R.drawable.b_new);
		} else {
			gfv_worker_level.setMovieResource(R.drawable.c_new);
			gif_scroll_view.setMovieResource(R.drawable.c_new);
		}

		// 设置接单量
		MyTextView tv_order_num = (MyTextView) findViewById(R.id.tv_order_num);
		tv_order_num.setText("接单量: "
				+ StringUtil.getNoEmptyNum(workerDetail.getOrderCount()));

		MyTextView tv_scroll_num = (MyTextView) findViewById(R.id.tv_scroll_num);
		tv_scroll_num.setText("接单量: "
				+ StringUtil.getNoEmptyNum(workerDetail.getOrderCount()));

		// 设置宣言
		MyTextView tv_worker_desc = (MyTextView) findViewById(R.id.tv_worker_desc);
		tv_worker_desc.setText(StringUtil.getNoEmpty(workerDetail
				.getSelfSummary()));

		// 生活照
		LinearLayout lay_pic = (LinearLayout) findViewById(R.id.lay_pic);

		//艺人视频
		ImageView iv_video = (ImageView) findViewById(R.id.iv_video);

		//艺人视频URL
		final HashMap<String,ArrayList<String>> workerVideoMap = SMBConfig.workerVideoResult;
		// The video icon is shown only when the global map holds a non-empty URL list for this
		// worker id; that list is handed to the video screen with the booking button hidden.
		if(workerVideoMap != null){
			final ArrayList<String> videoURLList = workerVideoMap.get(workerId);
			if(videoURLList != null && videoURLList.size() > 0){
				iv_video.setVisibility(View.VISIBLE);
				WorkerLogic.getInstance().setVideoViewParams(iv_video);
				iv_video.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(mContext, WorkerVideoNewActivity.class);
						intent.putExtra("workerId", workerId);
						intent.putExtra("isHiddenYuyue", true);//隐藏预约按钮
						intent.putExtra("videoURL", videoURLList);
						mContext.startActivity(intent);
					}
				});
			}else{
				iv_video.setVisibility(View.GONE);
			}
		}else{
			iv_video.setVisibility(View.GONE);
		}

		// Life photos arrive as one comma-separated string; the pieces go to WorkerLogic, which
		// builds the thumbnails in lay_pic.
		String lifeDesc = workerDetail.getLifeDescPhoto();
		if (!StringUtil.isEmpty(lifeDesc)) {
			String[] pic = lifeDesc.split(",");
			if (pic != null && pic.length > 0) {
				WorkerLogic.getInstance().initSHPicView(mContext, lay_pic, pic);
			}
		}

		loadHeadView();

		// On first load istrans is true, so the icon slides out two seconds after the data
		// appears; while istrans is false, nothing is scheduled.
		int exitTime = istrans ? TYPE_BACK_TIME : 0;

		if (istrans) {
			mHandler.sendEmptyMessageDelayed(207, exitTime);
		}
	}

	private void loadHeadView() {
		RoundedImageView iv_scroll_head = (RoundedImageView)findViewById(R.id.iv_scroll_head);//顶部头像加载
		// Builds the image path with a size suffix for a 60dp square that matches the round head
		// view.
		int imgWidth = (int) ApkUtil.dip2px(60);

		String picSize = SMBImgFactory
				.picSubffix(imgWidth, imgWidth, 80);

		String headPath = SMBImgFactory.imgPath(
				SMBImgFactory.URL_WORKER_HEAD, headPhoto, picSize);

		ImageLoader.getInstance().displayImage(headPath,
				iv_scroll_head);
	}

	/**
	 * 向左移出(类型弹窗动画)
	 */
	private void transImageTypeOut() {
		// 类似flash中的旧位置
		float tyFrom = 0;
		// 类似flash中的新位置
		float tyTo = -iv_type.getWidth() * 0.8f;
		// Slides the icon left by 80% of its width, which leaves a fifth of it visible to tap,
		// using the animator's default duration.
		PropertyValuesHolder pvhTy = PropertyValuesHolder.ofFloat(
				"translationX", tyFrom, tyTo);
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(iv_type, pvhTy);
		animator.start();
	}

	/**
	 * 向右移回(类型弹窗动画)
	 */
	private void transImageTypeIn() {
		// 类似flash中的旧位置
		float tyFrom = -iv_type.getWidth();
		// 类似flash中的新位置
		float tyTo = 0;
		// Starts a full width to the left rather than at the 80% used on the way out, so the icon
		// jumps slightly further left before animating back to 0 over 300ms.
		PropertyValuesHolder pvhTy = PropertyValuesHolder.ofFloat(
				"translationX", tyFrom, tyTo);
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(iv_type, pvhTy);
		animator.setDuration(300);
		animator.start();
	}

	private void getDataSuc() {
		lay_data_suc.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	private void getDataFail() {
		lay_data_suc.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	/**
	 * Created with the activity, so it runs on the main thread's looper. Message 207 slides the
	 * type icon out once and clears istrans; message 93 closes the loading dialog.
	 */
	private Handler	mHandler	= new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 207:
				if (istrans) {
					// 类弹窗向左移动
					transImageTypeOut();
					istrans = false;
				}
				break;
			case 93:
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
}
