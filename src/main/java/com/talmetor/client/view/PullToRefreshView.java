/*
 * Maps PullToRefreshBase onto header and footer names. onPullDown and onPullUp forward to the
 * header and footer listeners, and the complete and enable methods call the base's pull-down and
 * pull-up counterparts. The wrapped view is a plain View. When a listener is null, that callback
 * is skipped.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talmetor.client.view.pullToRefreshView.PullToRefreshBase;

/**
 * Pull-to-refresh around the list given in the layout: a pull down calls the header listener, a
 * pull up (when load-more is enabled) the footer listener; the complete calls hide them.
 */
public class PullToRefreshView extends PullToRefreshBase<View> {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		// The caller ends the pull-down refresh here once its header refresh work is done.
		onPullDownRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		onPullUpRefreshComplete();
	}

	public void setEnablePullTorefresh(boolean enable) {
		// Turns the pull-down gesture on or off in the base class.
		setPullDownEnabled(enable);
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		// Turns the pull-up gesture on or off in the base class.
		setPullUpEnabled(enable);
	}

	@Override
	protected void onPullDown() {
		// Called by the base class when a pull down triggers; without a header listener nothing
		// happens.
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	@Override
	protected void onPullUp() {
		// Called by the base class when a pull up triggers; without a footer listener nothing
		// happens.
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}
}
