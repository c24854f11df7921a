package com.talmetor.client.view.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView with a header (holding the zoom view) above the scroll content. Pulled down at its
 * top, the header grows with the finger (so a centre-cropped picture zooms in) and springs back
 * when let go; while scrolling the header moves at half speed.
 */
public class PullToZoomScrollViewEx extends ScrollView implements IPullToZoom<ScrollView> {

	private final LinearLayout root;
	private final FrameLayout headerContainer;
	private View zoomView, contentView;
	private int headerHeight;
	private boolean zooming;
	private float lastY;
	private ValueAnimator springBack;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		root.addView(headerContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
	}

	public void setZoomView(View view) {
		headerContainer.removeAllViews();
		zoomView = view;
		if (view != null) {
			headerContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void setScrollContentView(View view) {
		if (contentView != null) {
			root.removeView(contentView);
		}
		contentView = view;
		if (view != null) {
			root.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public ScrollView getPullRootView() {
		return this;
	}

	@Override
	public View getHeaderView() {
		return headerContainer;
	}

	@Override
	public View getZoomView() {
		return zoomView;
	}

	/** This view takes no styled attributes. */
	@Override
	public void handleStyledAttributes(TypedArray typedArray) {
	}

	@Override
	public boolean isPullToZoomEnabled() {
		return headerHeight > 0;
	}

	@Override
	public boolean isHideHeader() {
		return false;
	}

	@Override
	public boolean isParallax() {
		return true;
	}

	@Override
	public boolean isZooming() {
		return zooming;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (isParallax() && zoomView != null) {
			zoomView.setTranslationY(t / 2f);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPullToZoomEnabled()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			if (springBack != null) {
				springBack.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			int current = headerContainer.getLayoutParams().height;
			if (getScrollY() == 0 && (dy > 0 || current > headerHeight)) {
				zooming = true;
				setHeaderHeight(Math.max(headerHeight, current + (int) (dy / 2)));
				return true;
			}
			zooming = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (zooming) {
				zooming = false;
				springBack = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
				springBack.setDuration(200);
				springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						setHeaderHeight((Integer) animation.getAnimatedValue());
					}
				});
				springBack.start();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
