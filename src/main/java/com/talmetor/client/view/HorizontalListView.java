/*
 * Shows every adapter item at once in one horizontal row and scrolls it by touch. fillFromAdapter
 * builds one child per item whenever the adapter is set or reports a change. onMeasure gives
 * children their preferred width, and onLayout places them left to right and records the total
 * content width. The touch methods turn drags past the touch slop into clamped scrolls and turn
 * taps into item clicks. No views are recycled.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * AdapterView that lays all its items out in one row, scrolls it sideways and reports a tap on
 * an item to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Both a change and an invalidation rebuild all children from scratch and scroll back to the
	 * start.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillFromAdapter();
		}

		@Override
		public void onInvalidated() {
			fillFromAdapter();
		}
	};
	private final int touchSlop;
	/**
	 * downX is where the gesture began; lastX is the point the next scroll step is measured from.
	 */
	private float downX, lastX;
	private boolean dragging;
	/**
	 * Set in onLayout and read by clamp.
	 */
	private int contentWidth;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// Unregisters from the old adapter so its changes no longer rebuild this view.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillFromAdapter();
	}

	private void fillFromAdapter() {
		// The InLayout variants add and remove views without a layout request each time; the
		// single requestLayout below covers them all.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// convertView is always null, so the adapter makes a fresh view for every item on
				// each rebuild.
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// Items without layout params get wrap width and full height.
					lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, i, lp, true);
			}
		}
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxH = 0;
		int padV = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed child width is exact and any other width is unspecified, so children take
			// their natural width; height follows the standard child spec inside the vertical
			// padding.
			int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(wSpec, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
			maxH = Math.max(maxH, child.getMeasuredHeight());
		}
		// Width comes from the parent spec; height is the tallest child plus vertical padding.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(maxH + padV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft(), top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Right padding is included so the last item can scroll fully into view.
		contentWidth = x + getPaddingRight();
		// Re-clamped after layout so a shorter row does not leave the view scrolled past its end.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int clamp(int x) {
		// Keeps scrollX within 0..contentWidth - width: 1200 px of content in a 480 px view allows
		// 0..720, and content narrower than the view gives 0.
		return Math.max(0, Math.min(x, contentWidth - getWidth()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Children keep the touch until horizontal movement passes the touch slop; vertical
			// movement is not compared, so a diagonal move also starts a drag.
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				// Moved to the current point so the first scroll step in onTouchEvent starts here,
				// not from the down point.
				lastX = ev.getX();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			// Returning true on down keeps the rest of the gesture coming when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Once dragging, ancestors such as a vertical scroller may no longer take the
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				// A finger moving left scrolls the content further: lastX 200 and x 170 add 30 to
				// scrollX.
				scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// Adding scrollX turns the view x into content x, which matches the child bounds
				// set in onLayout.
				clickAt((int) ev.getX() + getScrollX());
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return false;
	}

	private void clickAt(int x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Gaps between children hit nothing; the item id comes from the adapter at the same
			// index, since children were added in adapter order.
			if (x >= child.getLeft() && x < child.getRight()) {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
