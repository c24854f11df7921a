/*
 * Shows the order instructions page for the current city in a WebView with a progress bar.
 * OnActCreate builds the page address from SMBConfig's city code, falls back to a fixed code when
 * none is set, and loads it through SMBConfig.serverUrl. Links open inside the same WebView, and
 * both the title-bar back area and the Back key close the screen rather than going back in page
 * history.
 */
package com.talmetor.client.action.projects.activity;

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
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

/**
 * OrderInstructions 下单须知
 */
public class OrderInsActivity extends BaseActivity {
    private ProgressBar pb;
    private RelativeLayout lay_title_left;
    private MyTextView tv_title;
    private WebView webview;

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        setViewClick(R.id.lay_title_left);
        tv_title = (MyTextView) findViewById(R.id.tv_title);
        tv_title.setText("下单须知");
        webview = (WebView) findViewById(R.id.web_view);
        pb = (ProgressBar) findViewById(R.id.pb);
        // An empty city code falls back to the fixed default so a page still loads.
        String citycode = SMBConfig.getInstance().getCityCode();
        if (StringUtil.isEmpty(citycode)) {
            citycode = "60abe656675a44dfb160cd159938e0b1";
        }
        String url = "https://app.example/orderInstruction/" + citycode + ".html";
        webview.loadUrl(SMBConfig.serverUrl(url));
        // LOAD_NO_CACHE makes the page come from the network each time instead of from the WebView
        // cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebViewChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
    }

    private class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            // The bar is hidden once progress reaches 100 and is not shown again for later pages.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void OnViewClick(View v) {
        // lay_title_left is the only registered click, so any click here closes the screen.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once, even after following links in the page.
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

    /**
     * No requests are made here, so there is nothing to handle.
     */
    @Override
    public void onResponsed(Request request) {

    }
}
