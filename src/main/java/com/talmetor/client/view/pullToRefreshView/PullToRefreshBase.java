package com.talmetor.client.view.pullToRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talmetor.client.R;

/**
 * Pull-to-refresh container. Its content (the view made by createRefreshableView, or the children
 * given in the layout) fills it; a header above and a footer below come into view when the content
 * is pulled down at its top or up at its bottom. Releasing past the header (footer) height starts a
 * refresh: the header (footer) stays shown and the listener is called until the matching
 * complete call hides it again.
 */
public class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESH_DOWN = 3, REFRESH_UP = 4;

	private final View header, footer;
	private final TextView headerText, footerText;
	private final View headerProgress;
	private final LinearLayout body;
	private T refreshable;
	private OnRefreshListener<T> refreshListener;
	private boolean pullDownEnabled = true, pullUpEnabled = true;
	private int state = IDLE;
	private int offset;
	private float downX, downY;
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_refresh_header, this, false);
		footer = inflater.inflate(R.layout.pull_refresh_footer, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		body = new LinearLayout(context);
		setOrientation(VERTICAL);
		body.setOrientation(VERTICAL);
		addView(header);
		addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(footer);
		refreshable = createRefreshableView(context, attrs);
		if (refreshable != null) {
			body.addView(refreshable, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		showState();
	}

	/** The content view made in code; null means the children of the layout are the content. */
	protected T createRefreshableView(Context context, AttributeSet attrs) {
		return null;
	}

	/** Once header, content holder and footer are in place, added views go into the content holder. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (body != null && body.getParent() == this && footer.getParent() == this) {
			body.addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@SuppressWarnings("unchecked")
	public T getRefreshableView() {
		if (refreshable == null && body.getChildCount() > 0) {
			return (T) body.getChildAt(0);
		}
		return refreshable;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void onPullDownRefreshComplete() {
		if (state == REFRESH_DOWN) {
			setState(IDLE, 0);
		}
	}

	protected void onPullUpRefreshComplete() {
		if (state == REFRESH_UP) {
			setState(IDLE, 0);
		}
	}

	protected void setPullDownEnabled(boolean enabled) {
		pullDownEnabled = enabled;
	}

	protected void setPullUpEnabled(boolean enabled) {
		pullUpEnabled = enabled;
	}

	protected View getFooterView() {
		return footer;
	}

	/** Called when a pull down is released far enough; tells the OnRefreshListener. */
	protected void onPullDown() {
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	/** Called when a pull up is released far enough; tells the OnRefreshListener. */
	protected void onPullUp() {
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void setState(int newState, int newOffset) {
		state = newState;
		offset = newOffset;
		showState();
		placeChildren();
		invalidate();
	}

	private void showState() {
		boolean headerReady = offset >= header.getMeasuredHeight() && header.getMeasuredHeight() > 0;
		boolean footerReady = -offset >= footer.getMeasuredHeight() && footer.getMeasuredHeight() > 0;
		headerText.setText(state == REFRESH_DOWN ? "正在刷新..." : headerReady ? "松开刷新" : "下拉刷新");
		headerProgress.setVisibility(state == REFRESH_DOWN ? View.VISIBLE : View.GONE);
		footerText.setText(state == REFRESH_UP ? "正在加载..." : footerReady ? "松开加载更多" : "上拉加载更多");
		header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		footer.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
		measureChild(body, widthMeasureSpec, heightMeasureSpec);
		int width = resolveSize(Math.max(body.getMeasuredWidth() + padH, getSuggestedMinimumWidth()), widthMeasureSpec);
		int height = resolveSize(Math.max(body.getMeasuredHeight() + padV, getSuggestedMinimumHeight()), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int inner = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
		body.measure(inner, MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY));
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(inner, getChildMeasureSpec(free, 0, header.getLayoutParams().height));
		footer.measure(inner, getChildMeasureSpec(free, 0, footer.getLayoutParams().height));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	private void placeChildren() {
		int left = getPaddingLeft(), right = left + body.getMeasuredWidth();
		int top = getPaddingTop() + offset, bottom = top + body.getMeasuredHeight();
		body.layout(left, top, right, bottom);
		header.layout(left, top - header.getMeasuredHeight(), right, top);
		footer.layout(left, bottom, right, bottom + footer.getMeasuredHeight());
	}

	/** The first shown list or scroll view in the content decides whether it is at its top or end. */
	private boolean canContentScroll(int direction) {
		View v = findScrollable(body);
		if (v instanceof AbsListView) {
			return ((AbsListView) v).canScrollList(direction);
		}
		return v != null && v.canScrollVertically(direction);
	}

	private View findScrollable(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof AbsListView || v instanceof ScrollView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findScrollable(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts a pull when the move is vertical, past the slop, and the content is at that end. */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
			return false;
		}
		if (dy > 0 && pullDownEnabled && !canContentScroll(-1)) {
			state = PULL_DOWN;
		} else if (dy < 0 && pullUpEnabled && !canContentScroll(1)) {
			state = PULL_UP;
		} else {
			return false;
		}
		downY = ev.getY();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			return (state == IDLE && startPull(ev)) || state == PULL_DOWN || state == PULL_UP;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return state == IDLE;
		case MotionEvent.ACTION_MOVE:
			if (state == IDLE && !startPull(ev)) {
				return true;
			}
			int dy = (int) ((ev.getY() - downY) / 2);
			if (state == PULL_DOWN) {
				setState(PULL_DOWN, Math.max(0, dy));
			} else if (state == PULL_UP) {
				setState(PULL_UP, Math.min(0, dy));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == PULL_DOWN && offset >= header.getMeasuredHeight()) {
				setState(REFRESH_DOWN, header.getMeasuredHeight());
				onPullDown();
			} else if (state == PULL_UP && -offset >= footer.getMeasuredHeight()) {
				setState(REFRESH_UP, -footer.getMeasuredHeight());
				onPullUp();
			} else if (state == PULL_DOWN || state == PULL_UP) {
				setState(IDLE, 0);
			}
			return true;
		}
		return false;
	}
}
