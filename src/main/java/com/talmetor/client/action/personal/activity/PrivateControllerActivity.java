/*
 * Shows the privacy policy in a WebView. It loads Constant.private_url through SMBConfig.serverUrl
 * with caching off and JavaScript on, and keeps every followed link inside the same WebView. A
 * progress bar tracks loading and hides at 100, and both the title bar's back area and the
 * hardware back key close the screen. It reuses the activity_agree layout and makes no server
 * requests.
 */
package com.talmetor.client.action.personal.activity;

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
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.Request;
import com.talmetor.client.view.MyTextView;

/**
 * 隐私政策
 */

public class PrivateControllerActivity extends BaseActivity {

    /** 标题栏返回按钮 */
    private RelativeLayout lay_title_left;
    /** 标题文字 */
    private MyTextView tv_title;
    private WebView webview;
    private String url = Constant.private_url;
    private ProgressBar pb;
    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        setViewClick(R.id.lay_title_left);
        tv_title = (MyTextView) findViewById(R.id.tv_title);
        tv_title.setText("隐私政策");

        webview = (WebView) findViewById(R.id.web_view);
        pb = (ProgressBar) findViewById(R.id.pb);
        webview.loadUrl(SMBConfig.serverUrl(url));
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebViewChromeClient());
        // Loading the url here and returning true keeps links inside this WebView instead of
        // handing them to an external browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url);
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);// 支持js
    }

    /**
     * Only lay_title_left is registered for clicks, so any click that reaches here closes the
     * screen.
     */
    @Override
    public void OnViewClick(View view) {
        finish();
    }

    private class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            // Once hidden at 100, the bar stays hidden for later link loads, since nothing makes
            // it visible again.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly, so the user does not step back through pages opened
        // from links.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_agree;
    }

    @Override
    public void onResponsed(Request req) {

    }
}
