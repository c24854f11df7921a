/*
 * Shows one service project's details inside a pull-to-zoom scroll view and lets the user share a
 * page to WeChat or move on to booking. Creation first requests the project detail, then binds
 * views and builds the share popup. The response fills the text views and the large photo, and it
 * stores the ProjectBean that the taboo tab, the effect tab and the booking button read later.
 * Three tabs share one indicator strip, a text view and a web area, so each click on a tab
 * rewrites the visibility of all of them.
 */
package com.talmetor.client.action.order.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talmetor.client.R;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.Project_Detail_Result;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.pulltozoomview.PullToZoomScrollViewEx;

public class Worker_Exel_Project_DetailActivity extends BaseActivity{
	
	
	private RelativeLayout project_detail_rl;
	/**
	 * Screen height and width in pixels, read once from the display metrics; they size the zoom
	 * header and the project photo.
	 */
	private int default_height;
	private int default_with;
	@Override
	protected void OnActCreate(Bundle paramBundle) {
		setTitle("项目详情");
		// The detail request starts before the views exist; onResponsed later writes into the
		// views that the next two calls bind.
		initData();
		initActivityView();
		initPopWindow();
	}

	@Override
	protected void initData() {
		super.initData();
		project_logic = Project_logic.getInstance();
		// The request is sent only when an orderBean extra is present. Without it no details load
		// and projectBean stays null, so the null-guarded tab and booking branches do nothing.
		String project_id = getIntent().getStringExtra("projectId");
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		if(orderBean != null){
			showLoadingDialog();
			project_logic.get_project_detaildata(this, this, project_id,handler);
		}
	}

	/**
	 * zoomscroll must be looked up before loadViewForCode, which hands it the zoom and content
	 * views. The content-view lookups after that call depend on project_deatil_view having been
	 * inflated there.
	 */
	private void initActivityView(){
		project_detail_rl = (RelativeLayout) findViewById(R.id.project_detail_rl);
		zoomscroll = (PullToZoomScrollViewEx) findViewById(R.id.zoomscroll);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.share_icon);
		setViewClick(R.id.iv_title_right);
		DisplayMetrics displayMetrics = ApkUtil.getDisplayMetrics();
		default_height = displayMetrics.heightPixels;
		default_with = displayMetrics.widthPixels;
		// The header is 16:9 of the screen width. For a width of 1080 the height is 1080/16*9 =
		// 607.5, which truncates to 607.
		LinearLayout.LayoutParams  phone_size = new LinearLayout.LayoutParams(default_with,
				(int) (default_with/16f*9));
		zoomscroll.setHeaderLayoutParams(phone_size);
		loadViewForCode();
		project_detail_infor_tv =(MyTextView) project_deatil_view.findViewById(R.id.project_detail_infor_tv);
		project_detail_ll_space = (LinearLayout) project_deatil_view.findViewById(R.id.project_detail_ll_space);
		project_notice_ll = (LinearLayout) project_deatil_view.findViewById(R.id.project_notice_ll);
		setViewClick(R.id.project_notice_ll);
		project_taboo_ll = (LinearLayout) project_deatil_view.findViewById(R.id.project_taboo_ll);
		setViewClick(R.id.project_taboo_ll);
		project_effect_ll = (LinearLayout) project_deatil_view.findViewById(R.id.project_effect_ll);
		setViewClick(R.id.project_effect_ll);
		project_detail_iv = (ImageView)image_zoomView.findViewById(R.id.project_detail_iv);
		// This runs after default_height and default_with are set, because it uses both.
		setProjectImageViewOperate();
		setViewClick(R.id.my_appont_ok_btn);
	}
	
	private ImageView iv_title_right;
	private View project_deatil_view;

	private PullToZoomScrollViewEx zoomscroll;
	private ProjectBean projectBean;
	private MyTextView project_location_tv ;
	private MyTextView project_name_tv ;
	private MyTextView project_sale_number_tv ;
	private MyTextView project_detail_time_tv ;
	private MyTextView project_lower_price_tv ;
	private Project_logic project_logic;
	private ProgressBar pb;
	private WebView web_view;
	private MyTextView project_progress;
	private LinearLayout web_ll;
	private MyTextView project_detail_infor_tv;
	private LinearLayout project_detail_ll_space;
	private OrderBean orderBean;
	private PopupWindow popupWindow;
	private View image_zoomView;
	private ImageView project_detail_iv;
	private LinearLayout project_notice_ll;
	private LinearLayout project_taboo_ll;
	private LinearLayout project_effect_ll;

	/**
	 * Inflates the zoom header and the scrolling content separately, with no parent. Every later
	 * findViewById for content widgets has to go through these two views.
	 */
	private void loadViewForCode() {
		image_zoomView = LayoutInflater.from(this).inflate(R.layout.project_deatil_image_zoom, null, false);
		project_deatil_view = LayoutInflater.from(this).inflate(R.layout.project_detail, null, false);
		pb = (ProgressBar)project_deatil_view.findViewById(R.id.pb);
		web_ll = (LinearLayout) project_deatil_view.findViewById(R.id.web_ll);
		web_view = (WebView)project_deatil_view.findViewById(R.id.web_view);
		project_location_tv =(MyTextView)project_deatil_view.findViewById(R.id.project_location_tv);
		project_name_tv =(MyTextView)project_deatil_view.findViewById(R.id.project_name_tv);
		project_sale_number_tv =(MyTextView)project_deatil_view.findViewById(R.id.project_sale_number_tv);
		project_detail_time_tv =(MyTextView)project_deatil_view.findViewById(R.id.project_detail_time_tv);
		project_lower_price_tv =(MyTextView)project_deatil_view.findViewById(R.id.project_lower_price_tv);
		project_progress =(MyTextView)project_deatil_view.findViewById(R.id.project_progress);
		zoomscroll.setZoomView(image_zoomView);
		zoomscroll.setScrollContentView(project_deatil_view);
	}
	
	/**
	 * The popup's views use this activity as their click listener, and OnViewClick has a case for
	 * each of their ids.
	 */
	private void initPopWindow() {
		View share_pop_lay = LayoutInflater.from(this).inflate(R.layout.share_pop_lay, null);
		LinearLayout ll_share_lay = (LinearLayout) share_pop_lay.findViewById(R.id.ll_share_lay);
		ll_share_lay.setOnClickListener(this);
		ImageView tv_wx_share = (ImageView) share_pop_lay.findViewById(R.id.tv_wx_share);
		tv_wx_share.setOnClickListener(this);
		ImageView tv_friend_share = (ImageView) share_pop_lay.findViewById(R.id.tv_friend_share);
		tv_friend_share.setOnClickListener(this);
		MyTextView share_pop_cancel_tv =(MyTextView)share_pop_lay.findViewById(R.id.share_pop_cancel_tv);
		share_pop_cancel_tv.setOnClickListener(this);
		// The popup fills the screen, so ll_share_lay acts as a backdrop: tapping it dismisses the
		// popup.
		popupWindow = new PopupWindow(share_pop_lay, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set together with outside-touchable so that touches
        // outside the popup and the back key can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
	}
	
	private void setProjectImageViewOperate(){
		// The photo height is a third of the screen plus one pixel. For a 1920 screen that is 640
		// + 1 = 641.
		FrameLayout.LayoutParams phone_size = new FrameLayout.LayoutParams(default_with,(default_height/3+1));
		project_detail_iv.setLayoutParams(phone_size);
	}
	
	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_right:
			// project_effect_ll serves only as an attached view to supply a window token. With
			// CENTER gravity and zero offsets, the full-screen popup covers the screen.
			popupWindow.showAtLocation(project_effect_ll,Gravity.CENTER,0,0);
			break;
		case R.id.ll_share_lay:
			popupWindow.dismiss();
			break;
		case R.id.tv_wx_share:
			Toast.makeText(this, "微信分享", Toast.LENGTH_SHORT).show();
			// Builds a webpage share card and sends it through ShareSDK's WeChat chat platform,
			// then closes the popup. The branch below does the same for WechatMoments.
			Platform.ShareParams wx_params = new Platform.ShareParams();
			wx_params.setShareType(Platform.SHARE_WEBPAGE);
			wx_params.setTitle("上门“大保健” 上一次爽一次");
			wx_params.setText("上门帮，在家做足疗，首单只需39元，约吗？");
			wx_params.setUrl("http://www.hao123.com/");
			Platform QZone = ShareSDK.getPlatform(this, Wechat.NAME);
			QZone.share(wx_params);
			popupWindow.dismiss();
			break;
		case R.id.tv_friend_share:
			Toast.makeText(this, "朋友圈分享", Toast.LENGTH_SHORT).show();
			Platform.ShareParams params = new Platform.ShareParams();
			params.setShareType(Platform.SHARE_WEBPAGE);
			params.setTitle("上门“大保健” 上一次爽一次");
			params.setText("上门帮，在家做足疗，首单只需39元，约吗？");
			params.setUrl("http://www.hao123.com/");
			Platform wechat = ShareSDK.getPlatform(this, WechatMoments.NAME);
			wechat.share(params);
			popupWindow.dismiss();
			break;
		case R.id.share_pop_cancel_tv:
			popupWindow.dismiss();
			break;
		// The three tabs assume project_detail_ll_space has at least three children. Child 0 marks
		// effect, child 1 taboo and child 2 notice, and exactly one of them is visible at a time.
		case R.id.project_notice_ll:
			project_detail_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
			project_detail_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
			project_detail_ll_space.getChildAt(2).setVisibility(View.VISIBLE);
			web_ll.setVisibility(View.VISIBLE);
			project_detail_infor_tv.setVisibility(View.GONE);
			SMBConfig c = SMBConfig.getInstance();
			// Notice content is loaded into the web view for the configured city code, and pb and
			// handler are passed along. The text view is hidden while the web area is shown.
			project_logic.showWebView(web_view,c.getCityCode(),pb,handler,this);
			break;
		case R.id.project_taboo_ll:
			project_detail_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
			project_detail_ll_space.getChildAt(1).setVisibility(View.VISIBLE);
			project_detail_ll_space.getChildAt(2).setVisibility(View.INVISIBLE);
			web_ll.setVisibility(View.GONE);
			project_detail_infor_tv.setVisibility(View.VISIBLE);
			// project details may not have been loaded yet
			if(projectBean != null){
				project_logic.setTabooSymptom(project_detail_infor_tv,projectBean.getTabooSymptom(),this);
			}
			break;
		case R.id.project_effect_ll:
			project_detail_ll_space.getChildAt(0).setVisibility(View.VISIBLE);
			project_detail_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
			project_detail_ll_space.getChildAt(2).setVisibility(View.INVISIBLE);
			web_ll.setVisibility(View.GONE);
			project_detail_infor_tv.setVisibility(View.VISIBLE);
			if(projectBean != null){
				project_logic.setEfficiency(project_detail_infor_tv,projectBean.getProjectEfficiency(),this);
			}
			break;
		// Booking needs both the incoming order and the loaded project. Both are passed to
		// Add_Order_Activity as extras under the keys "orderBean" and "projectBean".
		case R.id.my_appont_ok_btn:
			if(orderBean != null && projectBean != null){
				Intent intent = new Intent(mContext, Add_Order_Activity.class);
				intent.putExtra("orderBean", orderBean);
				intent.putExtra("projectBean", projectBean);
				mContext.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request response) {
		// The loading dialog is closed for every response, including failures and other APIs.
		// After that, only a successful PROJECT_DETAIL response updates the screen.
		dismissLoadingDialog();
		if(response.isSuccess() && ApiType.PROJECT_DETAIL == response.getApi()){
			if(response.getData() != null){
				Project_Detail_Result data = (Project_Detail_Result) response.getData();
				if(data != null && data.getInfo() != null){
					// The bean is stored before the views are filled, so the tab and booking
					// clicks can use it after this point.
					projectBean = data.getInfo();
					project_logic.setProjectLocation(project_location_tv,projectBean.getProjectGesture());//部位
					project_logic.set_project_name(project_name_tv,projectBean.getProjectName());//项目名称
					project_logic.set_project_sale(project_sale_number_tv,projectBean.getProjectSale());//销售量
					project_logic.set_project_time(project_detail_time_tv,projectBean.getProjectTime());//项目消耗时际
					project_logic.set_project_min_price(project_lower_price_tv,projectBean.getProjectPrices());//最底价格
					project_logic.set_project_progress(project_progress,projectBean.getServiceProcedure());//服务流程
					project_logic.set_project_large_photo(project_detail_iv,projectBean.getProjectDescPhoto());//项目大图
					// Effect text is shown by default, which matches the effect tab's indicator
					// when nothing has been clicked yet.
					project_logic.setEfficiency(project_detail_infor_tv,projectBean.getProjectEfficiency(),this);
				}
			}
		}
	}

	@Override
	protected int getLayout() {
		// Supplies the activity's root layout; project_detail_rl, zoomscroll and iv_title_right
		// are looked up in it.
		return R.layout.project_detail_zoom;
	}
	
	/**
	 * Created as a field, so it binds to the Looper of the thread that constructs the activity. It
	 * is passed into the detail request and the notice web view load; a message with what 913 only
	 * closes the loading dialog, and every other value is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 913:
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
	
}
