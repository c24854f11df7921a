/*
 * Draws a floating group header over an ExpandableListView. After the list draws its rows,
 * placeHeader finds the group and child of the first visible row and asks the HeaderAdapter for
 * its state. It then fills, measures and lays out the header view, and dispatchDraw draws it on
 * top of the rows. In state 2 the header slides up and fades as the first row's bottom rises past
 * the header's height. The header is never added as a child; it is only measured, laid out and
 * drawn by hand.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that pins a header for the group at the top of the list. The adapter (a
 * HeaderAdapter) fills the header and says per row whether it is hidden (0), shown (1) or pushed
 * up by the next group (2).
 */
public class AddHeaderExpandableListView extends ExpandableListView {

	/**
	 * Must be implemented by the same object given to setAdapter, or headerAdapter stays null and
	 * no header is drawn; the two click-status methods are not called by this view.
	 */
	public interface HeaderAdapter {
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private View header;
	private HeaderAdapter headerAdapter;
	/**
	 * Recomputed by placeHeader on every draw pass; dispatchDraw draws the header only when it is
	 * true.
	 */
	private boolean headerShown;

	public AddHeaderExpandableListView(Context context) {
		super(context);
	}

	public AddHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(View view) {
		header = view;
		// Default params (full width, wrapped height) are needed because placeHeader reads
		// getLayoutParams().height without a null check; passing null turns the header off.
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Adapters that do not implement HeaderAdapter leave the list without a pinned header.
		headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	private void placeHeader() {
		// Cleared first so every early return below leaves the header hidden for this frame.
		headerShown = false;
		if (header == null || headerAdapter == null || getChildCount() == 0) {
			return;
		}
		// The flat position of the first visible row becomes a packed group/child pair; child is
		// -1 on a group row, and group is negative when the row is neither a group nor a child.
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		if (group < 0) {
			return;
		}
		int state = headerAdapter.getHeaderState(group, child);
		if (state == 0) {
			return;
		}
		// Alpha 255 is fully opaque; state 2 may configure the header again with a lower alpha.
		headerAdapter.configureHeader(header, group, child, 255);
		// A fixed height is measured exactly, while wrap or match height is measured unspecified
		// so the header takes its natural height; the width is the list width minus horizontal
		// padding.
		int hSpec = header.getLayoutParams().height >= 0
				? MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), hSpec);
		int h = header.getMeasuredHeight();
		int y = 0;
		if (state == 2) {
			int bottom = getChildAt(0).getBottom();
			// Header bottom is pinned to the first row's bottom and alpha falls in step: with h =
			// 60 and bottom = 45, y = -15 and alpha = 255 * 45 / 60 = 191.
			if (bottom < h) {
				y = bottom - h;
				headerAdapter.configureHeader(header, group, child, 255 * (h + y) / h);
			}
		}
		int left = getPaddingLeft();
		header.layout(left, y, left + header.getMeasuredWidth(), y + h);
		headerShown = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Runs after the rows are drawn so the header paints over them, and is redone every frame
		// because scrolling changes the first visible row.
		placeHeader();
		if (headerShown) {
			drawChild(canvas, header, getDrawingTime());
		}
	}
}
