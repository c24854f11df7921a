/*
 * Base for the pages that scroll under a shared header. onAttach takes the host as observer only
 * when it implements ObservableScrollViewCallbacks, and onDetach drops it again, so observer is
 * null outside attachment and subclasses must test it before reporting a scroll. Subclasses must
 * implement adjustScroll, while the filter popup, item click and view click hooks do nothing by
 * default.
 */
package com.talmetor.client.action.worker.fragment;

import android.content.Context;
import android.view.View;

import com.talmetor.client.action.worker.logic.ObservableScrollViewCallbacks;
import com.talmetor.client.action.worker.popwindow.WorkerTypePop;
import com.talmetor.client.base.BaseFragment;

/**
 * 艺人详情 ViewPager 的页面：列表滚动报给宿主 Activity（observer），由它移动公共头部
 */
public abstract class BaseScrollViewFragment extends BaseFragment implements WorkerTypePop.PopItemClickCallback {

	protected ObservableScrollViewCallbacks observer;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ObservableScrollViewCallbacks) {
			observer = (ObservableScrollViewCallbacks) context;
		}
	}

	@Override
	public void onDetach() {
		observer = null;
		super.onDetach();
	}

	/**
	 * 切换页面时把列表对齐到头部当前位置
	 */
	public abstract void adjustScroll(int scrollHeight, int headerHeight);

	/**
	 * 点击标签时显示本页的筛选弹窗，默认没有
	 */
	public void popShow(View view) {
	}

	@Override
	public void itemClick(int position) {
	}

	@Override
	protected void OnViewClick(View v) {
	}
}
