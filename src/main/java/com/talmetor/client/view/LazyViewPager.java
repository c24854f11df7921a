/*
 * Shows one adapter page at a time inside a FrameLayout. It creates each page the first time it is
 * shown and keeps it in items, keyed by position, until the adapter is replaced. show runs the
 * PagerAdapter's startUpdate, instantiateItem, setPrimaryItem and finishUpdate cycle, then hides
 * every child that is not the current page's view. Touch does not move the page with the finger;
 * it reports progress to the listener and, after a horizontal release past a quarter of the width,
 * switches to the neighbouring page.
 */
package com.talmetor.client.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pager that creates a page only when it is first shown (no neighbours are preloaded) and keeps
 * it afterwards; one page is visible at a time. A horizontal swipe moves one page.
 * Pages come from a PagerAdapter such as a FragmentPagerAdapter (the pager needs a view id).
 */
public class LazyViewPager extends FrameLayout {

	/**
	 * Scroll states passed by this view are 1 when a drag starts and 0 when it ends.
	 */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	private int current;
	/**
	 * Holds the objects returned by instantiateItem; they are destroyed only in setAdapter.
	 */
	private final SparseArray<Object> items = new SparseArray<>();
	private OnPageChangeListener listener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Re-shows the current page clamped into the new count, without notifying; cached
			// items are kept, so a position keeps the object first made for it, and a count of 0
			// resets current to 0.
			show(Math.min(current, Math.max(0, adapter.getCount() - 1)), false);
		}
	};
	private final int touchSlop;
	private float downX, downY;
	private boolean dragging;

	public LazyViewPager(Context context) {
		this(context, null);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			// Old pages are destroyed inside one start/finish update pair before the new adapter
			// is attached.
			adapter.startUpdate(this);
			for (int i = 0; i < items.size(); i++) {
				adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
			}
			adapter.finishUpdate(this);
			items.clear();
		}
		adapter = newAdapter;
		current = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
			show(0, false);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) {
			// With no adapter or no pages, only current is stored (at least 0); a later data
			// change on the same adapter shows it clamped, while setAdapter resets it to 0.
			current = Math.max(0, item);
			return;
		}
		// Clamped into range, so item 7 with 5 pages shows page 4; onPageSelected fires only when
		// the target differs from the current page.
		int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
		show(target, target != current);
	}

	private void show(int position, boolean notify) {
		// current changes even when nothing can be shown.
		current = position;
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		adapter.startUpdate(this);
		Object item = items.get(position);
		// The page is created the first time its position is shown and reused from items
		// afterwards.
		if (item == null) {
			item = adapter.instantiateItem(this, position);
			items.put(position, item);
		}
		adapter.setPrimaryItem(this, position, item);
		adapter.finishUpdate(this);
		// The adapter decides which child belongs to the current item; other page views stay
		// attached but GONE.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(adapter.isViewFromObject(child, item) ? View.VISIBLE : View.GONE);
		}
		if (notify && listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		Object item = items.get(current);
		if (adapter != null && item != null && !adapter.isViewFromObject(child, item)) {
			child.setVisibility(View.GONE);
		}
	}

	/**
	 * Subclasses return false to turn off all swipe handling.
	 */
	protected boolean canSwipe() {
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canSwipe() || adapter == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A drag starts only when horizontal movement passes the slop and exceeds vertical
			// movement, so vertical scrolling inside a page still works.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				if (listener != null) {
					listener.onPageScrollStateChanged(1);
				}
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSwipe() || adapter == null) {
			return false;
		}
		// dx is measured from the down point stored by onInterceptTouchEvent or by ACTION_DOWN
		// below.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (listener != null && getWidth() > 0) {
				// Swiping left reports the current position with offset -dx / width: with width
				// 400 and dx -100 that is 0.25 and 100 px; the position is never below 0.
				int pos = dx < 0 ? current : current - 1;
				float off = dx < 0 ? -dx / getWidth() : 1 + dx / getWidth();
				listener.onPageScrolled(Math.max(pos, 0), Math.min(1, Math.max(0, off)), (int) (off * getWidth()));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// CANCEL is handled like UP; a release past a quarter of the width (100 px at width
			// 400) moves one page, and setCurrentItem's clamp keeps a swipe past either end on the
			// same page.
			if (Math.abs(dx) > getWidth() / 4f) {
				setCurrentItem(dx < 0 ? current + 1 : current - 1, true);
			}
			if (listener != null) {
				listener.onPageScrollStateChanged(0);
			}
			return true;
		}
		return true;
	}
}
