/*
 * Shows the bundled user-agreement page in a WebView under a fixed title, with a progress bar that
 * hides once loading reaches 100. Links clicked inside the page open in the same WebView. Both the
 * title's back area and the Back key close the screen.
 */
package com.talmetor.client.action.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talmetor.client.R;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;
import com.talmetor.client.view.MyTextView;

public class AgreeActivity extends BaseActivity {

	private RelativeLayout lay_title_left;
	private MyTextView tv_title;
	private WebView webview;
	private ProgressBar pb;
	/**
	 * Loaded from the APK's assets folder, so the page needs no network.
	 */
	private String url = "file:///android_asset/helper.html";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
		setViewClick(R.id.lay_title_left);

		tv_title = (MyTextView) findViewById(R.id.tv_title);
		tv_title.setText("用户协议");

		webview = (WebView) findViewById(R.id.web_view);
		pb = (ProgressBar) findViewById(R.id.pb);
		webview.loadUrl(url);

		webview.setWebChromeClient(new WebViewChromeClient());

		// Returning true after loading the URL itself keeps navigation inside this WebView instead
		// of handing the link to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 新的连接在当前界面显示
				return true;
			}
		});
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 打开JavaScript的支持
	}

	private class WebViewChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			// Once hidden, the bar is never shown again. Later page loads update its progress
			// while it stays invisible.
			if (newProgress == 100) {// 当网页的进度条已经加载完毕之后
				pb.setVisibility(View.GONE);// 使ProgressBar不可见
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void OnViewClick(View v) {
		finish();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_agree;
	}

	// 捕捉回退事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity rather than stepping back through the WebView's
		// history.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponsed(Request request) {

	}

}
