/*
 * Maps PullToRefreshBase onto header and footer listeners, like PullToRefreshView, over a plain
 * View. onPullDown and onPullUp forward to the listeners, skipping any that are null.
 * refreshComplete ends both the pull-down and pull-up states at once. Only pull-up can be switched
 * here, and getmFooterView exposes the base class's footer.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talmetor.client.view.pullToRefreshView.PullToRefreshBase;

/**
 * Pull-to-refresh for the worker lists; its footer (ids pull_to_load_progress and
 * pull_to_load_text) is handed out so the screen can restyle it when no more pages exist.
 */
public class WorkerPullToRefreshView extends PullToRefreshBase<View> {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(WorkerPullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(WorkerPullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public WorkerPullToRefreshView(Context context) {
		super(context);
	}

	public WorkerPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		// Ends only the pull-down side; refreshComplete ends both.
		onPullDownRefreshComplete();
	}

	/** Ends whichever refresh, header or footer, is running. */
	public void refreshComplete() {
		onPullDownRefreshComplete();
		onPullUpRefreshComplete();
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		setPullUpEnabled(enable);
	}

	public View getmFooterView() {
		// Returns whatever footer view the base class holds, so callers can find the progress and
		// text views inside it.
		return getFooterView();
	}

	@Override
	protected void onPullDown() {
		// Called by the base class when a pull down triggers; skipped without a header listener.
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void onPullUp() {
		// Called by the base class when a pull up triggers; skipped without a footer listener.
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}
}
