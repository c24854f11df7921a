/*
 * Adds plain coloured Views to the window's decor view, one pinned to the top at the status bar
 * height and one to the bottom at the navigation bar height. Each view is created the first time
 * its bar is enabled and after that is only shown or hidden. setTintResource colours only the
 * views that exist at that moment, so it must be called after the enable methods.
 */
package com.talmetor.client.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the translucent system bars of KitKat by laying tinted views under them.
 */
public class SystemBarTintManager {

	private final Activity activity;
	private View statusBarView;
	private View navigationBarView;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (enabled && statusBarView == null) {
			statusBarView = addBarView(barHeight("status_bar_height"), Gravity.TOP);
		}
		if (statusBarView != null) {
			// Disabling hides the view with GONE rather than removing it, so enabling again reuses
			// the same view.
			statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (enabled && navigationBarView == null) {
			navigationBarView = addBarView(barHeight("navigation_bar_height"), Gravity.BOTTOM);
		}
		if (navigationBarView != null) {
			navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setTintResource(int colorRes) {
		if (statusBarView != null) {
			statusBarView.setBackgroundResource(colorRes);
		}
		if (navigationBarView != null) {
			navigationBarView.setBackgroundResource(colorRes);
		}
	}

	private int barHeight(String name) {
		Resources res = activity.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		// A missing framework dimen gives height 0, and the bar view then takes no space.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	private View addBarView(int height, int gravity) {
		View view = new View(activity);
		// The decor view is treated as a ViewGroup and given FrameLayout params, so the gravity
		// places the view at the top or bottom edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		((ViewGroup) activity.getWindow().getDecorView()).addView(view);
		return view;
	}
}
