/*
 * canSwipe returns false, so LazyViewPager's touch methods return at once and touches go to the
 * pages.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LazyViewPager that ignores swipes: pages change only by setCurrentItem.
 */
public class NoScrollLazyViewPager extends LazyViewPager {

	public NoScrollLazyViewPager(Context context) {
		super(context);
	}

	public NoScrollLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canSwipe() {
		return false;
	}
}
