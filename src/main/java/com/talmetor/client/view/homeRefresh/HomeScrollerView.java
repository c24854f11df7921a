package com.talmetor.client.view.homeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The home page's scroll view. While scrollable is on, the listener is told each time the view
 * scrolls onto its bottom end (used to ask for the next page).
 */
public class HomeScrollerView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(HomeScrollerView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;
	private boolean scrollable = true;

	public HomeScrollerView(Context context) {
		super(context);
	}

	public HomeScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		scrollViewListener = listener;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	private boolean atBottom(int y) {
		View child = getChildAt(0);
		return child != null && y + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getMeasuredHeight();
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollable && scrollViewListener != null && y > oldy && atBottom(y) && !atBottom(oldy)) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
