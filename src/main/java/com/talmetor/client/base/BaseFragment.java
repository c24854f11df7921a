/*
 * Base for the app's fragments that mirrors BaseActivity: a click on the left title button
 * finishes the host activity, every click goes on to OnViewClick, network calls made through
 * execApi return to onResponse, and the fragment keeps its own loading dialog. Page analytics are
 * always reported here, and hosts that set hasFragment leave page tracking to these calls.
 */
package com.talmetor.client.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements OnApiDataCallback,
		View.OnClickListener {
	private LoadingDialog progressDialog; // 请求网络数据时显示的进度条对话框，可以停留在页面

	/**
	 * The host must be a BaseActivity or the cast fails; before attach or after detach getActivity
	 * returns null, so getMyContext would throw.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public Context getMyContext() {
		return getBaseActivity().getmContext();
	}

	/**
	 * 初始化布局后的操作，获取得到的View引用和数据类型，一般用来填充Adapter的类型
	 * 
	 * @param baseView
	 *            布局的根View
	 * */
	public void initView(View baseView) {
	}

	/**
	 * 初始化页面视图后的操作，如初始化数据，设置监听器
	 * */
	public void initView() {
	}

	/** 初始化数据 */
	public void initData() {
	}

	/** 设置监听器 */
	public void initListener() {
	}

	/** 设置监听器 */
	public void initListener(View baseView) {
	}

	@Override
	public void onClick(View baseView) {
		if (baseView.getId() == R.id.lay_title_left) {
			// Finishes the host activity, then still passes the click on to OnViewClick.
			getActivity().finish();
		}
		OnViewClick(baseView);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unlike BaseActivity, page end and start are reported here without any condition.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
	}

	/**
	 * 页面中的点击事件，在onClick方法里调用
	 * 
	 * @param baseView
	 *            被点击的按钮的引用
	 * */
	protected abstract void OnViewClick(View baseView);

	public void execApi(ApiType apiType, RequestParams requestParams) {
		RequestFactory.execApi(apiType, requestParams, this);
	}

	/**
	 * Searches only under the given root view, usually the fragment's inflated layout; a missing
	 * id is ignored.
	 */
	protected void setViewClick(View view, int viewId, View.OnClickListener listener) {
		View view2 = view.findViewById(viewId);
		if (view2 != null) {
			view2.setOnClickListener(listener);
		}
	}

	protected void setViewClick(View view, int viewId) {
		setViewClick(view, viewId, this);
	}

	/**
	 * 当网络请求数据成功响应时调用
	 * 
	 * @param request
	 *            请求数据响应得到的Request对象
	 */
	protected abstract void onResponsed(Request request);

	/** 启动Activity */
	public void startActivity(Class<? extends BaseActivity> clz) {
		Intent intent = new Intent();
		intent.setClass(this.getBaseActivity(), clz);
		startActivity(intent);
	}

	protected void onResonsedError(Request request) {
	}

	/** 实现OnApiDataCallback接口，用于网络数据的回调 */
	@Override
	public void onResponse(Request request) {
		dismissLoadingDialog();
		if (null != request) {
			if (request.isSuccess()) {
				onResponsed(request);
			} else {
				ResponseResult responseResult = request.getData();
				if (responseResult != null) {
					String message = responseResult.getMessage();
					if (!StringUtil.isEmpty(message)) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), "获取数据失败",
							Toast.LENGTH_SHORT).show();
				}
				onResonsedError(request);
			}
		} else if (getActivity() != null) {
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 显示ProgressDialog */
	public void showLoadingDialog() {
		showLoadingDialog("");
	}

	/** 显示ProgressDialog */
	public void showLoadingDialog(String prompt) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Built on the host activity, so calling this while detached passes a null context.
		progressDialog = new LoadingDialog(this.getActivity(), prompt,
				R.anim.loading);
		if (!StringUtil.isEmpty(prompt)) {
			progressDialog.setMessage(prompt);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (android.view.WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/** 停止动画并隐藏ProgressDialog */
	public void dismissLoadingDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.stopAnim();
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overrides the framework hook with a no-op; subclasses override it to handle permission
	 * results.
	 */
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		
	}
}
