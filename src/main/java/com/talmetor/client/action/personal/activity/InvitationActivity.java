/*
 * Hosts an invitation web page in a WebView and lets that page start a WeChat share through a
 * JavaScript bridge named android. The page calls inviteShare, which requests share data;
 * onResponsed builds share_Url from the reply and only then opens the share popup, whose buttons
 * send a webpage card to a WeChat chat or to Moments. pj_type, read from the intent, decides
 * whether leaving goes back to HomeActivity with a refresh value or just finishes.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.model.OrderShareBean;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.OrderShareResult;
import com.talmetor.client.action.projects.model.ShareBean;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.SmbWXUtil;
import com.talmetor.client.util.StringUtil;

public class InvitationActivity extends BaseActivity {

	private static final String INVITE_URL = "http://m.sample-host.example/webs/redInviteShare.html";

	private WebView webView;
	private RelativeLayout lay_title_left;
	private ShareBean shareBean;
	private PopupWindow sharePopupWindow;
	private String share_Url, orderShareUrl;
	private String orderShareId;
	private String zhuString,fuString;
	/**
	 * Stays -1 until initData reads the intent; only the value 0 changes the back behaviour.
	 */
	private int pj_type = -1;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("邀请有礼");
		lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
		webView = (WebView) findViewById(R.id.wv);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		webView.loadUrl(SMBConfig.serverUrl(INVITE_URL));
		webView.addJavascriptInterface(this, "android");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView; the bridge stays exposed only for http
				// or https pages on the invite host and is removed for any other target.
				if (isInviteHost(url)) {
					view.addJavascriptInterface(InvitationActivity.this, "android");
				} else {
					view.removeJavascriptInterface("android");
				}
				view.loadUrl(url);
				// Returning true tells the WebView the load was handled here, so the view.loadUrl
				// above is the only load.
				return true;
			}

		});
		initPopWindow();
	}

	private boolean isInviteHost(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String host = target.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		return host.equalsIgnoreCase(Uri.parse(INVITE_URL).getHost());
	}

	// 邀请有礼
	@JavascriptInterface
	public void inviteShare() {

		// Runs when page script calls android.inviteShare(); the share request is sent only if
		// SmbWXUtil reports WeChat support, and its reply arrives later in onResponsed.
		if (SmbWXUtil.isSupportWX(this)) {
			Order_Logic.getInstance().getshareData(this, "", SMBConfig.getUserBean().getId(), this, "invite");
		} else {
			Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void initListener() {
		super.initListener();
		lay_title_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		pj_type = getIntent().getIntExtra("pj_type", -1);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wx_share:
			shareWX();
			break;
		case R.id.tv_friend_share:
			shareWXFriend();
			break;
		case R.id.share_pop_cancel_tv:
			sharePopupWindow.dismiss();
			break;
		case R.id.lay_title_left:
			checkAccess();
			break;
		case R.id.ll_share_lay:
			sharePopupWindow.dismiss();
			break;
		}

	}

	@Override
	protected int getLayout() {
		return R.layout.invitation_lay;
	}

	private void initPopWindow() {
		View sharelayout = LayoutInflater.from(mContext).inflate(
				R.layout.share_pop_lay, null);
		sharelayout.findViewById(R.id.ll_share_lay).setOnClickListener(this);
		sharelayout.findViewById(R.id.tv_wx_share).setOnClickListener(this);
		sharelayout.findViewById(R.id.tv_friend_share).setOnClickListener(this);
		sharelayout.findViewById(R.id.share_pop_cancel_tv).setOnClickListener(
				this);
		sharePopupWindow = new PopupWindow(sharelayout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		sharePopupWindow.setFocusable(true);
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.update();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dismissLoadingDialog();
	}

	@Override
	protected void onResponsed(Request request) {
		// Failed requests and requests with no data are ignored, so the popup never opens without
		// share data.
		if (!request.isSuccess() || request.isDataNull())
			return;
		if (request.getApi() == ApiType.GET_ORDER_SHARE) {
			if (request.getData() != null) {
				OrderShareResult result = (OrderShareResult) request.getData();
				if (result.getInfo() != null) {
					// info supplies the share id and base URL, body the title and text used by
					// both share methods.
					OrderShareBean shareBean2 = result.getInfo();
					shareBean = result.getBody();
					orderShareId = shareBean2.getId();
					orderShareUrl = shareBean2.getUrl();
					zhuString = shareBean.getZhu();
					fuString = shareBean.getFu();
					String userName = SMBConfig.getUserBean().getNickName();
					String headPhoto = SMBConfig.getUserBean().getHeadPhoto();
					// A blank head photo is replaced by autouser; for example base U, id 7 and
					// nickname Ann give U?id=7&nickName=Ann&headPhoto=autouser.
					if ("".equals(headPhoto) || StringUtil.isEmpty(headPhoto)) {
						share_Url = orderShareUrl + "?id=" + orderShareId
								+ "&nickName=" + userName
								+ "&headPhoto=autouser";
					} else {
						share_Url = orderShareUrl + "?id=" + orderShareId
								+ "&nickName=" + userName + "&headPhoto="
								+ headPhoto;
					}
					// This is the only place the share popup is shown, so share_Url, zhuString and
					// fuString are set before either share button can be tapped.
					sharePopupWindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
				}
			}

		}
	}

	private void shareWX() {
		showLoadingDialog();
		Platform.ShareParams wechat = new Platform.ShareParams();
		// Shared as a webpage card: title zhuString, text fuString, link share_Url and a fixed
		// thumbnail image.
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		wechat.setTitle(zhuString);
		wechat.setText(fuString);
		wechat.setUrl(share_Url);
		wechat.setImageUrl("https://sample-host.example/samplewx/img/autouser.png");
		Platform facebook = ShareSDK.getPlatform(mContext, Wechat.NAME);
		facebook.share(wechat);
		dismissLoadingDialog();
		sharePopupWindow.dismiss();
	}

	private void shareWXFriend() {
		showLoadingDialog();
		Platform.ShareParams wechatM = new Platform.ShareParams();
		wechatM.setShareType(Platform.SHARE_WEBPAGE);
		wechatM.setTitle(zhuString);
		wechatM.setText(fuString);
		wechatM.setUrl(share_Url);
		wechatM.setImageUrl("https://sample-host.example/samplewx/img/autouser.png");
		// Same card as shareWX, but sent to WechatMoments instead of Wechat.
		Platform facebook = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
		facebook.share(wechatM);
		dismissLoadingDialog();
		sharePopupWindow.dismiss();
	}

	private void checkAccess() {
		// The title-bar back button and the hardware back key share this rule: pj_type 0 returns
		// to HomeActivity, anything else just finishes.
		if (pj_type == 0) {
			goto_refresh_finishorder();
		} else {
			finish();
		}
	}

	private void goto_refresh_finishorder() {
		Intent intent = new Intent();
		intent.setClass(mContext, HomeActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity instance; the
		// refresh extra passed along is 4.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("refresh", 4);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After redirecting to HomeActivity the key still goes to super.onKeyDown, so the
			// default back handling runs too.
			if (pj_type == 0) {
				goto_refresh_finishorder();
			}
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
