/*
 * Lays every adapter item out as a fixed-height row in one column and moves all rows by a single
 * pixel offset, where offset = index × row height puts that index in the middle slot. Touches drag
 * the offset, and a fling or tap ends in settle, which animates through the Scroller to a whole
 * row and updates and reports the selection. computeScroll feeds the animated offset back into
 * placeChildren. fill rebuilds the rows whenever the adapter reports a change, and onLayout
 * resyncs the offset to the selection only while nothing is moving.
 */
package com.talmetor.client.view.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Vertical strip of all the adapter's views (each tagged with its index) that scrolls under a
 * finger, flings, and snaps so that one item sits in the middle; that item becomes the selection
 * and is reported when the gesture ends. A tap on an item scrolls it to the middle.
 */
public class TosGallery extends TosAdapterView<Adapter> {

	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	protected boolean scrollCycle;
	protected float unselectedAlpha = 1f;
	/**
	 * Pixel distance scrolled from item 0 being in the middle; item i is centred when offset
	 * equals i × itemHeight().
	 */
	private int offset;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float downY, lastY;
	private boolean dragging;
	private final int touchSlop, maxFling;
	/**
	 * Any change or invalidation rebuilds every row from scratch.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		maxFling = vc.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(Adapter newAdapter) {
		// The old adapter is unregistered first so it stops calling fill on this view.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	private void fill() {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			child.setTag(i);
			android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, i, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
		}
		// Keeps the old selection where it still fits: selection 7 with 5 new items becomes 4, and
		// -1 becomes 0, so a non-empty adapter always has a selection. No listener call is made
		// here.
		selectedPosition = count == 0 ? -1 : Math.max(0, Math.min(selectedPosition, count - 1));
		scroller.forceFinished(true);
		// If the rows are not measured yet, itemHeight() gives the 45 dp fallback; onLayout
		// recomputes the offset once they are.
		offset = Math.max(selectedPosition, 0) * itemHeight();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return selectedPosition >= 0 && selectedPosition < getChildCount() ? getChildAt(selectedPosition) : null;
	}

	public void setSelection(int position, boolean animate) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// Clamps the requested index into range and, unlike settle, never calls the listener.
		selectedPosition = Math.max(0, Math.min(position, count - 1));
		scroller.forceFinished(true);
		int target = selectedPosition * itemHeight();
		// Animating needs a laid-out view; before the first layout the offset simply jumps to the
		// target.
		if (animate && getHeight() > 0) {
			scroller.startScroll(0, offset, 0, target - offset, 250);
			postInvalidateOnAnimation();
		} else {
			offset = target;
			placeChildren();
		}
	}

	private int itemHeight() {
		// Every row is taken to be as tall as the first one's measured height; 45 dp is used while
		// that is 0, as before measuring or with no rows.
		int h = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
		return h > 0 ? h : Utils.dipToPx(getContext(), 45);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padH = getPaddingLeft() + getPaddingRight();
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec) - padH;
		int maxW = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
			int wSpec = lp.width == LayoutParams.MATCH_PARENT && width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
			// Rows without a fixed pixel height get no height limit, so they take their natural
			// height.
			int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(wSpec, hSpec);
			maxW = Math.max(maxW, child.getMeasuredWidth());
		}
		// The wanted height is five rows plus padding, so with 45 dp rows the wheel asks for 225
		// dp; the parent's spec may still override it.
		setMeasuredDimension(resolveSize(maxW + padH, widthMeasureSpec),
				resolveSize(itemHeight() * 5 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Resyncs only while idle, so a layout pass during a drag or an animation does not make
		// the rows jump.
		if (!dragging && scroller.isFinished()) {
			offset = Math.max(selectedPosition, 0) * itemHeight();
		}
		placeChildren();
	}

	private void placeChildren() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int h = itemHeight(), total = h * count;
		// Top of the middle slot: a 500 px view with no padding and 100 px rows gives 200, and row
		// i is placed at 200 + i × 100 − offset.
		int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
		int nearest = nearest(offset);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int rel = i * h - offset;
			if (scrollCycle) {
				// Wraps the distance into (−total/2, total/2]: with 5 rows of 100 px and offset 0,
				// row 4 has rel 400, which becomes −100, so it sits just above the middle row.
				rel = ((rel % total) + total) % total;
				if (rel > total / 2) {
					rel -= total;
				}
			}
			int left = getPaddingLeft();
			child.layout(left, center + rel, left + child.getMeasuredWidth(), center + rel + h);
			child.setAlpha(i == nearest ? 1f : unselectedAlpha);
		}
	}

	/** Index of the item that the given offset puts in the middle. */
	private int nearest(int value) {
		int count = getChildCount();
		// Rounds to the closest row: offset 260 with 100 px rows gives 3. In cycle mode −1 with 5
		// rows wraps to 4; otherwise it clamps to 0.
		int i = Math.round(value / (float) itemHeight());
		return scrollCycle ? ((i % count) + count) % count : Math.max(0, Math.min(i, count - 1));
	}

	private int clampOffset(int value) {
		// Without cycling, the offset stays between row 0 and the last row being centred.
		return scrollCycle ? value : Math.max(0, Math.min(value, (getChildCount() - 1) * itemHeight()));
	}

	/** Scrolls to the item that the offset value is nearest to, selects it and reports it. */
	private void settle(int value) {
		int h = itemHeight();
		int target = nearest(value);
		// In cycle mode the end is the whole multiple of the row height nearest the current offset
		// rather than target × h, so the wheel goes the short way round; −130 ends at −100 while
		// the target is row 4.
		int end = scrollCycle ? Math.round(value / (float) h) * h : target * h;
		scroller.startScroll(0, offset, 0, end - offset, 250);
		postInvalidateOnAnimation();
		// selectedPosition changes at once, before the animation ends, and only a change of row
		// calls the listener.
		if (target != selectedPosition) {
			selectedPosition = target;
			fireSelected();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrY();
			// When a cycling animation ends, the offset returns to the selected row's base value
			// (−100 becomes 400 with 5 rows of 100 px); the picture is the same.
			if (scroller.isFinished() && scrollCycle) {
				offset = selectedPosition * itemHeight();
			}
			placeChildren();
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
			dragging = true;
			lastY = ev.getY();
		}
		// Rows get taps until the finger passes the touch slop; then the gallery takes the gesture
		// over for dragging.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running snap or fling so the wheel stays under the finger.
			scroller.forceFinished(true);
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				// A finger moving down by 20 px lowers the offset by 20, so the rows follow the
				// finger.
				offset = clampOffset(offset - (int) (y - lastY));
				lastY = y;
				placeChildren();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFling);
				int v = (int) velocityTracker.getYVelocity();
				int h = itemHeight();
				// The velocity is negated because moving the finger down lowers the offset. The
				// fling only computes where it would stop; it is then cancelled, and settle snaps
				// that end point to the nearest row.
				scroller.fling(0, offset, 0, -v, 0, 0, scrollCycle ? Integer.MIN_VALUE / 2 : 0,
						scrollCycle ? Integer.MAX_VALUE / 2 : (getChildCount() - 1) * h);
				int end = scroller.getFinalY();
				scroller.forceFinished(true);
				settle(end);
			} else {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (y >= child.getTop() && y < child.getBottom()) {
						// Scrolls by the distance between the tapped row's top and the middle
						// row's top: tapping 100 px below the middle at offset 300 settles at 400.
						settle(offset + child.getTop() - getChildAt(nearest(offset)).getTop());
						break;
					}
				}
			}
			dragging = false;
			recycleTracker();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture snaps to the row nearest to where it was left.
			settle(offset);
			dragging = false;
			recycleTracker();
			return true;
		}
		return true;
	}

	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
