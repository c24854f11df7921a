package com.talmetor.client.view.slideListView;

import android.content.Context;

/**
 * One button of a swipe menu: background colour resource, width in px, title, its size (sp) and
 * colour.
 */
public class SwipeMenuItem {

	private final Context context;
	private int background;
	private int width;
	private String title;
	private int titleSize = 14;
	private int titleColor = 0xFFFFFFFF;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(int colorRes) {
		background = colorRes;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	int getBackgroundColor() {
		return background == 0 ? 0 : context.getResources().getColor(background);
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}
}
