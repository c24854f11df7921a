/*
 * Base for the app's activities. It removes the title bar, colors the status bar, registers the
 * activity in the app-wide list, sets the layout from getLayout, wires title bar clicks and then
 * hands control to OnActCreate. Network calls go through execApi with the activity as callback;
 * onResponse closes the loading dialog and routes to onResponsed or onResonsedError. Lifecycle
 * hooks report page and session events to analytics and push services, and page tracking is
 * skipped when hasFragment is set.
 */
package com.talmetor.client.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.SystemBarTintManager;
import com.talmetor.client.view.LoadingDialog;
import com.talmetor.client.view.MyTextView;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,OnApiDataCallback {
	protected Context mContext; // 上下文
	private LoadingDialog progressDialog; // 请求网络数据时显示的进度条对话框，可以停留在页面
	/**
	 * Created only on API 19 and 20, where this overlay paints the status bar color; it stays null
	 * on other versions.
	 */
	public SystemBarTintManager tintManager;
	
	//设置状态栏的颜色资源
	public void setStatusResourceColor(int colorResId) {
		if(android.os.Build.VERSION.SDK_INT >= 21){
			setLevelTranslucentStatus(getResources().getColor(colorResId)); 
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintResource(colorResId);
		}
	}
	
	/**
	 * When true, the activity skips page-level start and end analytics and leaves them to its
	 * fragments; session pause and resume are still reported.
	 */
	public boolean hasFragment = false;
	
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent status bit and leaves the other window flags as
			// they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature may only be requested before setContentView, so this call must stay
		// ahead of it.
		setFullScreen(false);
		setStatusResourceColor(R.color.common_green);
		
		// Added here and removed in onDestroy, so the list holds the activities that are not yet
		// destroyed.
		MyApp.getMyApp().unDestroyActivityList.add(this);
		int layout = getLayout();
		// A layout id of 0 lets a subclass skip setContentView here and set its own view.
		if (layout != 0) {
			setContentView(layout);
		}
		mContext = this;
		// Title bar views are looked up after the layout is set; a layout that lacks them is
		// skipped without error.
		setViewClick(R.id.lay_title_left);
		setViewClick(R.id.lay_title_right);
		
		// Runs last, so subclasses find the content view, mContext and title clicks already in
		// place.
		OnActCreate(savedInstanceState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setStatusResourceColor(R.color.common_green);
	}
	@TargetApi(19)
	protected void setLevelTranslucentStatus(int StatusbarColor){
		if(android.os.Build.VERSION.SDK_INT >= 21){
			Window window = getWindow();
			// The translucent flags are cleared and layout-fullscreen is set so content draws
			// under the status bar; DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor
			// to take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 设置自定义格式，让titleView可以手动设置状态栏颜色
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(StatusbarColor);
		}
	}
	
	protected  void transparentStatus(){
		if(android.os.Build.VERSION.SDK_INT >= 21){
			setLevelTranslucentStatus(getResources().getColor(R.color.transparent)); 
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// Reuses the overlay made by setStatusResourceColor when one exists, instead of
			// creating a second one.
			if (tintManager != null) {
				tintManager.setTintResource(R.color.transparent);
			} else {
				tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setNavigationBarTintEnabled(true);
				tintManager.setTintResource(R.color.transparent);
			}
		}	
	}
	
	/** 
	 *  setContentView时初始化视图后的操作，如初始化数据，设置监听器
	 * @param savedInstanceState 传递进来的Bundle对象
	 * */
	protected abstract void OnActCreate(Bundle savedInstanceState);
    
/**	 
	 * setContentView时初始化视图
	 * */
	protected void initView() {
	}

	/**
	 *  setContentView时初始布局后的操作，获取得到的View引用
	 * @param view
	 */
	protected void initView(View view) {
	}

	
	/** setContentView时初始化数据，数据类型是用来填充Adapter的对象引用*/
	protected void initData() {
	}

	/** setContentView时初始监听器*/
	protected void initListener() {
	}
	
	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	public void execApi(ApiType apiType, RequestParams requestParams) {
		// Passes this activity as the callback, so the result comes back through onResponse.
		RequestFactory.execApi(apiType, requestParams, this);
	}
	
	/** 页面中的点击事件，在onClick方法里调用*/
	protected abstract void OnViewClick(View baseView);

	/** 当网络请求数据成功响应时调用*/
	protected abstract void onResponsed(Request request);
	/**
	 * Does nothing by default; subclasses override it to react to failed requests after any toast
	 * has been shown.
	 */
	protected void onResonsedError(Request request){}
    /** 设置布局文件*/
	protected abstract int getLayout();
	
	@Override
	protected void onPause() {
		super.onPause();
		// Without braces, only the onPageEnd call depends on hasFragment; session pause and push
		// pause always run.
		if(!isHasFragment())
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(mContext);
		JPushInterface.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!isHasFragment()){
			MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		}
		MobclickAgent.onResume(mContext);
		JPushInterface.onResume(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		// Clears the whole image loader memory cache each time any activity is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		MyApp.getMyApp().unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	/** 实现OnApiDataCallback接口，用于网络数据的回调 */
	@Override
	public void onResponse(Request request) {
		dismissLoadingDialog();
		if (null != request) {
			if (request.isSuccess()) {
				onResponsed(request);
			}else{
				if (request.getData() == null && mContext != null) {
					Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				onResonsedError(request);
			}
		} else if (mContext != null) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.lay_title_left) {
			finish();
		}
		OnViewClick(view);
	}
	
	protected void setViewClick(int id, View.OnClickListener listener) {
		// Missing views are ignored, so a layout may lack any of the given ids.
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}
	
	protected void setViewClick(int id) {
		setViewClick(id, this);
	}
	
	/** 启动Activity */
	public void startActivity(Class<? extends BaseActivity> clz) {
		Intent intent = new Intent();
		intent.setClass(this, clz);
		startActivity(intent);
	}
	/** 设置标题 */
	protected void setTitle(String title) {
		// The layout must contain tv_title as a MyTextView, or the cast fails or setText hits a
		// null view; the other title helpers below have the same requirement for their ids.
		MyTextView tv = (MyTextView)findViewById(R.id.tv_title);
		tv.setText(title);
	}
	/** 设置左边TextView */
	protected void setLeftTextView(String string) {
		MyTextView tv = (MyTextView)findViewById(R.id.tv_title_left);
		tv.setText(string);
	}
	/** 设置右边TextView */
	protected void setRightTextView(String string) {
		MyTextView tv = (MyTextView)findViewById(R.id.tv_title_right);
		tv.setText(string);
	}
	/** 设置左边图标*/
	protected void setLeftImageView(int resId) {
		ImageView iv = (ImageView)findViewById(R.id.iv_title_left);
		iv.setImageResource(resId);
	}
	/** 设置右边图标*/
	protected void setRightImageView(int resId) {
		ImageView iv = (ImageView)findViewById(R.id.iv_title_right);
		iv.setImageResource(resId);
	}
	/** 隐藏左边TextView */
	protected void hideLeftTextView() {
		View view = findViewById(R.id.tv_title_left);
		view.setVisibility(View.GONE);
	}
	/** 隐藏右边TextView */
	protected void hideRightTextView() {
		View view = findViewById(R.id.tv_title_right);
		view.setVisibility(View.GONE);
	}
	/** 显示左边图标 */
	protected void showLeftImageView() {
		View view = findViewById(R.id.iv_title_left);
		view.setVisibility(View.VISIBLE);
	}
	/** 显示右边图标 */
	protected void showRightImageView() {
		View view = findViewById(R.id.iv_title_right);
		view.setVisibility(View.VISIBLE);
	}
	/** 隐藏左边图标 */
	protected void hideLeftImageView() {
		View view = findViewById(R.id.iv_title_left);
		view.setVisibility(View.GONE);
	}
	/** 隐藏右边图标 */
	protected void hideRightImageView() {
		View view = findViewById(R.id.iv_title_right);
		view.setVisibility(View.GONE);
	}
	/** 显示左边的TextView */
	protected void showLeftTextView() {
		View view = findViewById(R.id.tv_title_left);
		view.setVisibility(View.VISIBLE);
	}
	/** 显示右边的TextView */
	protected void showRightTextView() {
		View view = findViewById(R.id.tv_title_right);
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置全屏
	 * 
	 * @param enable
	 */
	public void setFullScreen(boolean enable) {
		// Both branches remove the title bar; enable only adds the full-screen flag that hides the
		// status bar.
		if (enable) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	/** 显示ProgressDialog */
	public void showLoadingDialog() {
		showLoadingDialog("");
	}
	
	/** 显示ProgressDialog */
	public void showLoadingDialog(String prompt) {
		// Any dialog still showing is closed and replaced, so this activity shows at most one at a
		// time.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new LoadingDialog(this, prompt, R.anim.loading);
		if (!StringUtil.isEmpty(prompt)) {
			progressDialog.setMessage(prompt);
		}
		// The back key can cancel the dialog, but a tap outside it cannot.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		try{
			progressDialog.show();
		}catch(android.view.WindowManager.BadTokenException e){
			e.printStackTrace();
		}
		
	}

	/** 停止动画并隐藏ProgressDialog */
	public void dismissLoadingDialog() {
		try {
			// A dialog the user already closed with the back key keeps its reference here; the
			// next showLoadingDialog replaces it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.stopAnim();
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 public void hideInputMethod(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
			.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The given view's window token selects which window's keyboard is hidden, with no extra
	    // flags.
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	 }

	public boolean isHasFragment() {
		return hasFragment;
	}

	public void setHasFragment(boolean hasFragment) {
		this.hasFragment = hasFragment;
	}
}
