/*
 * Feeds each progress update from a WebView into the supplied progress bar and hides the bar at
 * 100. Since this class never shows it again, progress from later page loads goes into a hidden
 * bar.
 */
package com.talmetor.client.action.projects.logic;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 下单须知网页的加载进度
 */
public class Project_WebViewChromeClient extends WebChromeClient {
	private ProgressBar pb;

	public Project_WebViewChromeClient(ProgressBar pb) {
		this.pb = pb;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		pb.setProgress(newProgress);
		if (newProgress == 100) {// 加载完毕后隐藏进度条
			pb.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
