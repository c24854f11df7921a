/*
 * Shows an advert page in a WebView and lets that page drive native screens and sharing.
 * OnActCreate reads the AdvertBean and the isShow flag from the intent, loads the advert URL
 * through SMBConfig.serverUrl, and exposes this activity to page scripts under the name android.
 * The @JavascriptInterface methods open project, worker, invitation and balance screens, and some
 * of them first require login through isLogin. shareWX and the title-bar share icon both open the
 * popup built by initPopWindow. Its buttons come back to OnViewClick, which builds the share
 * parameters either from the advert's extend data or from the four share fields.
 */
package com.talmetor.client.action.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talmetor.client.R;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.personal.activity.InvitationActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.logic.HomeAd_WebViewChromeClient;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.MyApp;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.SmbWXUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

public class HomeAdActivity extends BaseActivity {

	private ProgressBar pb;
	private ImageView iv_title_right;
	private PopupWindow sharePopupWindow;
	private AdvertBean advertBean;
	/**
	 * Copied from the isShow extra. It controls whether the share icon is visible and whether
	 * sharing prefers the advert's own extend data over the four default share fields.
	 */
	private boolean isShowIcon;
	/**
	 * Default share title, subtitle, link and icon. shareWX overwrites all four, so a later share
	 * from the title bar reuses whatever the page passed last.
	 */
	private String zhuString = "上门帮幸福接力，红包任性领";
	private String fuString = "上门足疗养生，幸福健康，就在身边";
	private String share_Url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3A%2F%2Fm.app.example%2Fwebs%2Findex.html&response_type=code&scope=snsapi_base&state=order_list#wechat_redirect";
	private String iconUrl = "https://app.example/img/autouser.png";

	@Override
	protected int getLayout() {
		return R.layout.home_ad;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {

        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        // Made visible here, then hidden again below when the isShow extra is false or absent.
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.share_icon);

		setViewClick(R.id.lay_title_left);
		setViewClick(R.id.iv_title_right); /* 分享 */

		setTitle("上门帮");
		
		WebView wv_ad = (WebView) findViewById(R.id.wv_ad);
		pb = (ProgressBar) findViewById(R.id.pb);

		WebSettings s = wv_ad.getSettings();
		s.setJavaScriptEnabled(true);					/* 设置支持JS脚本代码 */
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setUseWideViewPort(true);
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);		/* 不使用缓存 */
	
		advertBean = (AdvertBean) getIntent().getSerializableExtra("advertBean");
		isShowIcon = getIntent().getBooleanExtra("isShow", false);
		if (isShowIcon) {
			iv_title_right.setVisibility(View.VISIBLE);
		} else {
			iv_title_right.setVisibility(View.GONE);
		}
		/* 设置WebViewClient，覆盖WebView打开网址的浏览器 */
		if(!StringUtil.isEmptyObject(advertBean) && !StringUtil.isEmpty(advertBean.getUrl())){
			wv_ad.loadUrl(SMBConfig.serverUrl(advertBean.getUrl()));
			wv_ad.setWebChromeClient(new HomeAd_WebViewChromeClient(pb));	/* 设置WebChromeClient */
			wv_ad.addJavascriptInterface(HomeAdActivity.this,"android");
			// The host of the first page, resolved the same way as the loaded URL, decides for
			// each later navigation whether the script bridge stays attached.
			final String adHost = Uri.parse(SMBConfig.serverUrl(advertBean.getUrl())).getHost();
			wv_ad.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String target = SMBConfig.serverUrl(url);
					if (adHost != null && adHost.equalsIgnoreCase(Uri.parse(target).getHost())) {
						view.addJavascriptInterface(HomeAdActivity.this, "android");
					} else {
						view.removeJavascriptInterface("android");
					}
					view.loadUrl(target);
					return true;
				}
			});			
		}
	}

	/**
	 * projectTypeId is ignored, and the generic project entry point is opened.
	 */
	@JavascriptInterface
    public void goProjectList(int projectTypeId) {
        Order_Logic.getInstance().jumpToProject(mContext);
	}

	@JavascriptInterface
    public void goProjectDetail(String projectId) {
        Intent intent = new Intent();
        intent.setClass(mContext, Project_Detail_NewActivity.class);
        intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
        intent.putExtra("projectId", projectId);
        mContext.startActivity(intent);
	}

	@JavascriptInterface
    public void goWorkerList() {
        // Result code 101 is returned to the caller. The broadcast is posted to the UI thread
        // because bridge methods are called on a WebView background thread.
        // overridePendingTransition(0,0) removes the closing animation.
        setResult(101);
        runOnUiThread(() -> MsgCenter.fireNull("push_workerList"));
        finish();
        overridePendingTransition(0,0);
	}

	@JavascriptInterface
    public void goWorkerDetail(String workerId) {
        CurrentCity city = SMBConfig.getInstance().getCurrentCity();
        // Without a current city there are no coordinates to pass, so the call is dropped without
        // any message.
        if (city == null) {
            return;
        }
        String latitudeOnMap = city.getLatitude();
        String longitudeOnMap = city.getLongitude();

        Intent intent = new Intent();
        intent.setClass(mContext, WorkerDetailNewActivity.class);
        intent.putExtra("workerId", workerId);
        intent.putExtra("latitude", latitudeOnMap);
        intent.putExtra("longitude", longitudeOnMap);
        mContext.startActivity(intent);
	}

	@JavascriptInterface
    public void goInvitation() {
        // When the user is not logged in, isLogin has already opened the login screen and nothing
        // else happens; the page must call again after login.
        if (isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, InvitationActivity.class);
            mContext.startActivity(intent);
        }
	}
	@JavascriptInterface
    public void goPay() {
        if (isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, PersonalRemainActivity.class);
            mContext.startActivity(intent);
        }
	}

	@JavascriptInterface
    public void shareWX(String zhuTitle, String fuTitle, String shareUrl, String iconUrl) {
        // The page-supplied values are stored only when the user is logged in and the share client
        // is supported. The popup is then built on the UI thread, because bridge calls arrive off
        // it. These values are used only when isShowIcon is false or the advert has no extend
        // data.
        if (isLogin()) {
            if (SmbWXUtil.isSupportWX(MyApp.getAppContext())) {
                zhuString = zhuTitle;
                fuString = fuTitle;
                share_Url = shareUrl;
                this.iconUrl = iconUrl;
                runOnUiThread(() -> initPopWindow());
            }else{
                Toast.makeText(MyApp.getAppContext(), "请安装微信", Toast.LENGTH_SHORT).show();
            }
        }
	}

	/**
	 * Returns the login state, and starts LoginActivity as a side effect whenever the user is not
	 * logged in.
	 */
	private boolean isLogin(){
		if (!SMBConfig.isLogin()) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_right: /* 分享 */
			// Sharing from the title bar skips the login check that shareWX applies.
			if (SmbWXUtil.isSupportWX(HomeAdActivity.this)) {
				initPopWindow();
			} else {
				Toast.makeText(HomeAdActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
			break;
		// A tap on the popup's full-screen background dismisses it, just like the cancel text
		// does.
		case R.id.ll_share_lay:
			sharePopupWindow.dismiss();
			break;
		case R.id.share_pop_cancel_tv:
			sharePopupWindow.dismiss();
			break;
		case R.id.tv_friend_share:
			Platform.ShareParams sp2 = new Platform.ShareParams();
			sp2.setShareType(Platform.SHARE_WEBPAGE);  /* 分享网页 */
			// Advert extend data wins only when isShowIcon is set and both the bean and its extend
			// object exist; in that case the extend object is also stored in
			// Constant.advertisingExtend. Each empty extend field becomes an empty string rather
			// than falling back to the default fields.
			if (isShowIcon) {
				if (!StringUtil.isEmptyObject(advertBean) && !StringUtil.isEmptyObject(advertBean.getAdvertisingExtend())) {
					Constant.advertisingExtend= advertBean.getAdvertisingExtend();
					sp2.setTitle(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareMainTitle()) ? "" : advertBean.getAdvertisingExtend().getShareMainTitle());
					sp2.setText(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareSubTitle()) ? "" : advertBean.getAdvertisingExtend().getShareSubTitle());
					sp2.setUrl(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareUrl()) ? "" : advertBean.getAdvertisingExtend().getShareUrl());
					sp2.setImageUrl(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareIconUrl()) ? "" : advertBean.getAdvertisingExtend().getShareIconUrl());
				} else {
					sp2.setTitle(zhuString);
					sp2.setText(fuString);
					sp2.setUrl(share_Url);
					sp2.setImageUrl(iconUrl);
				}
			} else {
				sp2.setTitle(zhuString);
				sp2.setText(fuString);
				sp2.setUrl(share_Url);
				sp2.setImageUrl(iconUrl);
			}

			// The same parameters go to the moments platform here and to the friends platform in
			// the tv_wx_share case.
			Platform pla2 = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
			pla2.share(sp2);

			sharePopupWindow.dismiss();
			break;
		case R.id.tv_wx_share:

			// Mirrors the tv_friend_share case except for the target platform.
			Platform.ShareParams sp3 = new Platform.ShareParams();
			sp3.setShareType(Platform.SHARE_WEBPAGE);  /* 分享网页 */
			if (isShowIcon) {
				if (!StringUtil.isEmptyObject(advertBean) && !StringUtil.isEmptyObject(advertBean.getAdvertisingExtend())) {
					Constant.advertisingExtend= advertBean.getAdvertisingExtend();
					sp3.setTitle(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareMainTitle()) ? "" : advertBean.getAdvertisingExtend().getShareMainTitle());
					sp3.setText(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareSubTitle()) ? "" : advertBean.getAdvertisingExtend().getShareSubTitle());
					sp3.setUrl(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareUrl()) ? "" : advertBean.getAdvertisingExtend().getShareUrl());
					sp3.setImageUrl(StringUtil.isEmpty(advertBean.getAdvertisingExtend().getShareIconUrl()) ? "" : advertBean.getAdvertisingExtend().getShareIconUrl());
				} else {
					sp3.setTitle(zhuString);
					sp3.setText(fuString);
					sp3.setUrl(share_Url);
					sp3.setImageUrl(iconUrl);
				}
			} else {
				sp3.setTitle(zhuString);
				sp3.setText(fuString);
				sp3.setUrl(share_Url);
				sp3.setImageUrl(iconUrl);
			}

			Platform pla3 = ShareSDK.getPlatform(mContext, Wechat.NAME);
			pla3.share(sp3);
			sharePopupWindow.dismiss();
			break;

		}
	}

	/**
	 * Each call inflates a fresh layout and replaces sharePopupWindow. Its click listeners route
	 * back to OnViewClick, which always dismisses the current window.
	 */
	private void initPopWindow() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.share_pop_lay, null);
		LinearLayout ll_share_lay = (LinearLayout) view.findViewById(R.id.ll_share_lay);
		ImageView tv_wx_share = (ImageView) view.findViewById(R.id.tv_wx_share);
		ImageView tv_friend_share = (ImageView) view.findViewById(R.id.tv_friend_share);
		MyTextView share_pop_cancel_tv = (MyTextView) view.findViewById(R.id.share_pop_cancel_tv);
		ll_share_lay.setOnClickListener(this);
		tv_wx_share.setOnClickListener(this);
		tv_friend_share.setOnClickListener(this);
		share_pop_cancel_tv.setOnClickListener(this);
		sharePopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		sharePopupWindow.setFocusable(true);
		sharePopupWindow.setOutsideTouchable(true);
		// 点击外面的控件也可以使得PopUpWindow dismiss
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 刷新状态
		sharePopupWindow.update();
		// pb serves only as the anchor view that supplies a window token; the popup itself fills
		// the screen and is centred.
		sharePopupWindow.showAtLocation(pb, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onResponsed(Request request) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any loading dialog that is still showing when this screen returns to the front.
		dismissLoadingDialog();
	}
}
