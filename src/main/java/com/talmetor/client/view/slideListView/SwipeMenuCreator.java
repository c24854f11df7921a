/*
 * Lets callers fill each SwipeMenu before it is shown.
 */
package com.talmetor.client.view.slideListView;

/**
 * Creates a swipe menu. Different menus can be added to different view types.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
