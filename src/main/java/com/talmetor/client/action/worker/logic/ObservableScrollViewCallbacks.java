/*
 * Callback contract for scroll events: adjustScroll receives horizontal and vertical scroll
 * offsets, while onListViewScroll forwards AbsListView position data with a scroll state.
 */
package com.talmetor.client.action.worker.logic;

import android.widget.AbsListView;

public interface ObservableScrollViewCallbacks {
    /**
     * 滚动回调
     * @param l
     *            scrollX
     * @param t
     *            scrollY
     */
    void adjustScroll(int l, int t);

    public void  onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int state);

}
