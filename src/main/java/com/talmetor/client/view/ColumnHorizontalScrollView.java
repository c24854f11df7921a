/*
 * Toggles two edge shade views beside a horizontal strip of tabs. setParam stores the tab row and
 * the shades and sets them once from the current scroll. After that, every scroll change calls
 * updateShades with the new left offset. Until setParam is called content is null, so nothing is
 * toggled.
 */
package com.talmetor.client.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal tab strip. setParam gives the tab row and the optional edge shades, which are shown
 * only while more tabs lie beyond that edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout content;
	private View shadeLeft, shadeRight;
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * screenWidth stands in for the visible width only while this view has not been laid out yet
	 * (width 0).
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout content, View shadeLeft, View shadeRight) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
		updateShades(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades(l);
	}

	private void updateShades(int x) {
		if (content == null) {
			return;
		}
		int visible = getWidth() > 0 ? getWidth() : screenWidth;
		if (shadeLeft != null) {
			// The left shade shows once scrolled past 0. The right shade shows while the row
			// extends past the visible right edge: with a 1000 px row in a 400 px view, x = 500
			// gives 1000 > 900 and it shows; at x = 600 it hides.
			shadeLeft.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
		}
		if (shadeRight != null) {
			shadeRight.setVisibility(content.getWidth() > x + visible ? View.VISIBLE : View.GONE);
		}
	}
}
