/*
 * Gives PullToRefreshBase a HomeScrollerView as its refreshable view and turns pull-up off in the
 * constructor, so only pull-down refresh is offered. getRefreshableView narrows the return type so
 * callers get a HomeScrollerView without casting.
 */
package com.talmetor.client.view.homeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.talmetor.client.view.pullToRefreshView.PullToRefreshBase;

/**
 * Pull-down refresh around the home page's HomeScrollerView (no pull up).
 */
public class HomePullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public HomePullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public HomePullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullUpEnabled(false);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout attrs are not passed to the inner view, and its vertical scroll bar is
		// hidden.
		HomeScrollerView view = new HomeScrollerView(context);
		view.setVerticalScrollBarEnabled(false);
		return view;
	}

	@Override
	public HomeScrollerView getRefreshableView() {
		// The cast relies on the base class returning the view built in createRefreshableView.
		return (HomeScrollerView) super.getRefreshableView();
	}
}
