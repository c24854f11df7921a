package com.talmetor.client.view.homecardslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of worker cards. The top card follows the finger; let go far enough sideways and it
 * is swiped away (onCardVanish with type 0 = left, 1 = right) and the next worker's card shows
 * (onShow). A tap on the top card gives onItemClick. Indexes are positions in the list given to
 * fillData, which appendData extends.
 */
public class WorkerCardSlidePanel extends ViewGroup {

	public interface CardSwitchListener {
		void onShow(int index);

		void onCardVanish(int index, int type);

		void onItemClick(View cardView, int index);
	}

	private static final int CARDS = 3;
	private final View[] cards = new View[CARDS];
	private List<Worker> data = new ArrayList<>();
	private int shown;
	private CardSwitchListener listener;
	private final int touchSlop, stackOffset;
	private float downX, downY;
	private boolean dragging;

	public WorkerCardSlidePanel(Context context) {
		this(context, null);
	}

	public WorkerCardSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		stackOffset = (int) (10 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int k = CARDS - 1; k >= 0; k--) {
			cards[k] = inflater.inflate(R.layout.worker_card_item, this, false);
			addView(cards[k]);
		}
		bindCards();
	}

	public void setCardSwitchListener(CardSwitchListener listener) {
		this.listener = listener;
	}

	/** Shows the list from its first worker; the panel keeps and extends this same list. */
	public void fillData(List<Worker> list) {
		data = list != null ? list : new ArrayList<Worker>();
		shown = 0;
		bindCards();
		if (listener != null && !data.isEmpty()) {
			listener.onShow(shown);
		}
	}

	public void appendData(List<Worker> list) {
		if (list != null) {
			data.addAll(new ArrayList<>(list));
		}
		bindCards();
	}

	private void bindCards() {
		int width = getResources().getDisplayMetrics().widthPixels;
		String suffix = SMBImgFactory.picSubffix(width, width, 80);
		for (int k = 0; k < CARDS; k++) {
			View card = cards[k];
			card.setTranslationX(0);
			card.setTranslationY(0);
			card.setRotation(0);
			int index = shown + k;
			if (index >= data.size()) {
				card.setVisibility(View.INVISIBLE);
				continue;
			}
			card.setVisibility(View.VISIBLE);
			Worker w = data.get(index);
			((TextView) card.findViewById(R.id.worker_card_name)).setText(StringUtil.getNoEmpty(w.getNickName()));
			((TextView) card.findViewById(R.id.worker_card_info)).setText(StringUtil.getNoEmpty(w.getAdept()));
			((TextView) card.findViewById(R.id.worker_card_distance)).setText(
					StringUtil.isEmpty(w.getDistance()) ? "" : StringUtil.getDistance(w.getDistance()) + "km");
			ImageView head = (ImageView) card.findViewById(R.id.worker_card_head);
			head.setImageResource(R.drawable.default_icon_big_big);
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, w.getHeadPhoto(), suffix), head);
			}
		}
	}

	private void vanish(int type) {
		int index = shown;
		shown++;
		bindCards();
		if (listener != null) {
			listener.onCardVanish(index, type);
			if (shown < data.size()) {
				listener.onShow(shown);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int cw = Math.max(0, w - getPaddingLeft() - getPaddingRight());
		int ch = Math.max(0, h - getPaddingTop() - getPaddingBottom() - stackOffset * (CARDS - 1));
		for (View card : cards) {
			card.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int k = 0; k < CARDS; k++) {
			View card = cards[k];
			int top = getPaddingTop() + k * stackOffset;
			card.layout(getPaddingLeft(), top, getPaddingLeft() + card.getMeasuredWidth(), top + card.getMeasuredHeight());
			card.setScaleX(1f - 0.05f * k);
		}
	}

	private boolean onTopCard(MotionEvent ev) {
		View top = cards[0];
		return shown < data.size() && ev.getX() >= top.getLeft() && ev.getX() < top.getRight()
				&& ev.getY() >= top.getTop() && ev.getY() < top.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
				&& Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
			dragging = onTopCard(ev);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View top = cards[0];
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return onTopCard(ev);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(dx, dy) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				top.setTranslationX(dx);
				top.setTranslationY(dy);
				top.setRotation(getWidth() > 0 ? 15f * dx / getWidth() : 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				if (listener != null && shown < data.size()) {
					listener.onItemClick(top, shown);
				}
			} else if (Math.abs(dx) > getWidth() / 4f) {
				vanish(dx < 0 ? 0 : 1);
			} else {
				top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			top.setTranslationX(0);
			top.setTranslationY(0);
			top.setRotation(0);
			dragging = false;
			return true;
		}
		return false;
	}
}
