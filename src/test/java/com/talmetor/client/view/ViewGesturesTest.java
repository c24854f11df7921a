package com.talmetor.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.activity.PersonalCollectActivity;
import com.talmetor.client.action.projects.model.BestWorkerPop_New;
import com.talmetor.client.action.projects.model.WorkerMapBean;
import com.talmetor.client.action.worker.activity.WorkerHeadListActivity;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.view.homecardslide.WorkerCardSlidePanel;
import com.talmetor.client.view.slideListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gestures the screens rely on, made with real MotionEvents on the screens' own views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ViewGesturesTest {

	private long downTime;

	/** One finger stroke through the given points, 100 ms apart, held still at the end. */
	private void stroke(View v, float... xy) {
		downTime = SystemClock.uptimeMillis();
		int n = xy.length / 2;
		for (int i = 0; i <= n; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			int p = Math.min(i, n - 1) * 2;
			MotionEvent ev = MotionEvent.obtain(downTime, downTime + i * 100, action, xy[p], xy[p + 1], 0);
			v.dispatchTouchEvent(ev);
			ev.recycle();
		}
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownCallsListenerAndCompleteHidesHeader() {
		PersonalCollectActivity act = Robolectric.buildActivity(PersonalCollectActivity.class).setup().get();
		WorkerPullToRefreshView pull = (WorkerPullToRefreshView) act.findViewById(R.id.collect_pull_refresh);
		List<WorkerPullToRefreshView> calls = new ArrayList<>();
		pull.setOnHeaderRefreshListener(calls::add);
		View header = (View) pull.findViewById(R.id.pull_to_refresh_text).getParent();
		View list = act.findViewById(R.id.personal_collect_listView);
		int listTop = windowY(list);

		stroke(pull, 100, 40, 100, 60, 100, 200, 100, 400);
		assertEquals(1, calls.size());
		assertTrue(header.isShown());
		assertTrue(windowY(list) > listTop);

		pull.onHeaderRefreshComplete();
		idle();
		assertFalse(header.isShown());
		assertEquals(listTop, windowY(list));

		stroke(pull, 100, 40, 100, 60, 100, 70);
		assertEquals("a short pull does not refresh", 1, calls.size());
	}

	@Test
	public void swipeMenuTapReportsRowAndItem() {
		PersonalCollectActivity act = Robolectric.buildActivity(PersonalCollectActivity.class).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) act.findViewById(R.id.personal_collect_listView);
		list.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		List<int[]> taps = new ArrayList<>();
		list.setOnMenuItemClickListener((position, menu, index) -> taps.add(new int[] { position, index }));
		idle();
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();

		stroke(list, w - 20, y, w - 40, y, w - 150, y, w - 250, y);
		assertTrue(taps.isEmpty());

		stroke(list, w - 10, y, w - 10, y);
		assertEquals(1, taps.size());
		assertEquals(1, taps.get(0)[0]);
		assertEquals(0, taps.get(0)[1]);
	}

	@Test
	public void wheelReportsPositionAfterScroll() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
		Map<String, WorkerMapBean> times = new HashMap<>();
		for (String t : new String[] { "2030-01-02 10:00", "2030-01-02 09:00", "2030-01-02 11:00" }) {
			times.put(t, new WorkerMapBean());
		}
		View anchor = act.findViewById(android.R.id.content);
		BestWorkerPop_New pop = new BestWorkerPop_New(act, anchor, times, handler);
		pop.showPop();
		idle();
		View wheel = pop.getContentView().findViewById(R.id.wheel_info);
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, item = wheel.getHeight() / 4f;

		// preselected 10:00; drag up by one row
		stroke(wheel, x, y, x, y - 10, x, y - item / 2, x, y - item, x, y - item);
		pop.getContentView().findViewById(R.id.tv_sure).performClick();
		idle();
		assertEquals(95, got.get(0).what);
		assertEquals("2030-01-02 11:00", got.get(0).obj);
	}

	@Test
	public void cardSwipeReportsDirectionAndShowsNext() {
		ArrayList<Worker> workers = new ArrayList<>();
		for (String name : new String[] { "A", "B", "C" }) {
			Worker w = new Worker();
			w.setId(name);
			w.setNickName(name);
			workers.add(w);
		}
		Intent intent = new Intent().putExtra("workerInfo", workers);
		WorkerHeadListActivity act = Robolectric.buildActivity(WorkerHeadListActivity.class, intent).setup().get();
		WorkerCardSlidePanel panel = (WorkerCardSlidePanel) act.findViewById(R.id.image_slide_panel);
		List<int[]> vanished = new ArrayList<>();
		panel.setCardSwitchListener(new WorkerCardSlidePanel.CardSwitchListener() {
			public void onShow(int index) {
			}

			public void onCardVanish(int index, int type) {
				vanished.add(new int[] { index, type });
			}

			public void onItemClick(View cardView, int index) {
			}
		});
		float cx = panel.getWidth() / 2f, cy = panel.getHeight() / 2f;
		assertEquals("A", topName(panel));

		stroke(panel, cx, cy, cx - 20, cy, cx - 120, cy, cx - 250, cy);
		stroke(panel, cx, cy, cx + 20, cy, cx + 120, cy, cx + 250, cy);
		stroke(panel, cx, cy, cx + 20, cy, cx + 40, cy);
		assertEquals(2, vanished.size());
		assertEquals(0, vanished.get(0)[0]);
		assertEquals("left", 0, vanished.get(0)[1]);
		assertEquals(1, vanished.get(1)[0]);
		assertEquals("right", 1, vanished.get(1)[1]);
		assertEquals("C", topName(panel));
	}

	private static int windowY(View v) {
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		return loc[1];
	}

	private static String topName(ViewGroup panel) {
		View top = panel.getChildAt(panel.getChildCount() - 1);
		return ((TextView) top.findViewById(R.id.worker_card_name)).getText().toString();
	}
}
