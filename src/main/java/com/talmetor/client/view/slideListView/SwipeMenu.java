package com.talmetor.client.view.slideListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one list row, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<>();

	SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	Context getContext() {
		return context;
	}
}
