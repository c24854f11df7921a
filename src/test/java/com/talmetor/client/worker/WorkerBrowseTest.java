/*
 * Robolectric tests cover the worker tab on the home screen. They check the list's project filter
 * and sort popups, paging with pull-to-refresh, and switching the browsing address through the map
 * screen. They also cover the swipeable card screen and keyword search. Each test reads worker
 * nicknames from the list adapter to check their order, and checks the workerId in the started
 * intent to see which detail screen opened.
 */
package com.talmetor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.worker.activity.WorkerHeadListActivity;
import com.talmetor.client.action.worker.activity.WorkerMapAddressActivity;
import com.talmetor.client.action.worker.activity.Worker_SearchActivity;
import com.talmetor.client.action.worker.model.Worker;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The worker tab: list with filter, sort, paging and refresh; browsing address; cards; search. */
public class WorkerBrowseTest extends WorkerJobBase {

	/**
	 * The popup rows are picked by index, and replied() waits for the loading dialog to close
	 * before the list is read again.
	 */
	@Test
	public void workerTabFiltersSortsPagesAndRefreshes() {
		View root = openWorkerTab(openHome()).getView();
		AdapterView<?> list = (AdapterView<?>) root.findViewById(R.id.mListView);
		assertEquals(Arrays.asList("李师傅", "张医师", "王老师", "赵师傅"), names(list)); // nearest to the city centre first

		root.findViewById(R.id.worker_project_ll).performClick();
		pickInPopup(R.id.worker_pop_listview, 2); // 中医师
		replied();
		assertEquals(Arrays.asList("张医师"), names(list));
		root.findViewById(R.id.worker_project_ll).performClick();
		pickInPopup(R.id.worker_pop_listview, 1); // 健康师
		replied();
		assertEquals(Arrays.asList("李师傅", "王老师", "赵师傅"), names(list));

		View pull = root.findViewById(R.id.action_pullToRefreshView);
		// A drag from the bottom edge upward asks for the next page; because that page is empty,
		// the three filtered workers stay and the end marker shows.
		drag(pull, 0, -400); // load more: page 2 is empty, the end mark shows
		waitFor("end of list", () -> root.findViewById(R.id.view_worker_space).getVisibility() == View.VISIBLE);
		assertEquals(3, names(list).size());
		// A drag from the top edge downward reloads page 1 with the filter still applied and hides
		// the end marker again.
		drag(pull, 0, 400); // pull to refresh: page 1 again, end mark gone
		// The refreshing label is checked before waiting, because it is visible only while the
		// reload is pending.
		assertTrue(texts(root).contains("正在刷新..."));
		waitFor("refresh", () -> !texts(root).contains("正在刷新..."));
		assertEquals(View.GONE, root.findViewById(R.id.view_worker_space).getVisibility());
		assertEquals(Arrays.asList("李师傅", "王老师", "赵师傅"), names(list));
	}

	@Test
	public void pickedAddressReloadsTheListFromThereAndSorts() {
		// The map screen lists the user's saved addresses, so a logged-in user with one address is
		// needed.
		loginWithAddress();
		HomeActivity home = openHome();
		View root = openWorkerTab(home).getView();
		AdapterView<?> list = (AdapterView<?>) root.findViewById(R.id.mListView);
		TextView address = (TextView) root.findViewById(R.id.tv_address_location);
		assertEquals("定位失败", address.getText().toString()); // no location fix here

		address.performClick();
		// The start for result is read from the home activity, because the tab is a fragment and
		// its host records the start.
		ShadowActivity.IntentForResult asked = askedFor(home, WorkerMapAddressActivity.class);
		WorkerMapAddressActivity map = launch(WorkerMapAddressActivity.class, asked.intent);
		map.findViewById(R.id.tv_current_address).performClick();
		// No location fix exists here, so choosing the current location is refused and a saved
		// address is used instead.
		assertEquals("定位失败,请选择其他地址", ShadowToast.getTextOfLatestToast());
		AdapterView<?> mine = (AdapterView<?>) map.findViewById(R.id.lv_address);
		waitFor("my addresses", () -> mine.getAdapter().getCount() == 1);
		clickRow(mine, 0);
		// 200 is the result code that carries the picked address back to the tab.
		assertEquals(200, shadowOf(map).getResultCode());
		shadowOf(home).receiveResult(asked.intent, 200, shadowOf(map).getResultIntent());

		assertEquals("东城小区1号楼", address.getText().toString());
		// The reload from the new address shows as the first worker's distance becoming "0",
		// because that worker sits at the saved address.
		waitFor("list from the new address", () -> "0".equals(((Worker) list.getAdapter().getItem(0)).getDistance()));
		assertEquals(Arrays.asList("李师傅", "王老师", "张医师", "赵师傅"), names(list)); // nearest first
		root.findViewById(R.id.worker_distance_ll).performClick();
		// Sort row 1 reorders the same four workers.
		pickInPopup(R.id.worker_pop_listview, 1); // 接单量最高
		replied();
		assertEquals(Arrays.asList("李师傅", "张医师", "王老师", "赵师傅"), names(list));
	}

	@Test
	public void cardsSwipeAndOpenAWorker() {
		View root = openWorkerTab(openHome()).getView();
		// Asks for page 2 before opening the cards, so the test also checks that the card screen
		// does not follow the list's paging.
		drag(root.findViewById(R.id.action_pullToRefreshView), 0, -400); // the list has asked for page 2: the cards still start at the nearest
		waitFor("end of list", () -> root.findViewById(R.id.view_worker_space).getVisibility() == View.VISIBLE);
		root.findViewById(R.id.iv_title_right_1).performClick();
		WorkerHeadListActivity cards = follow(WorkerHeadListActivity.class);
		View panel = cards.findViewById(R.id.image_slide_panel);
		assertTrue(texts(panel).contains("李师傅"));
		// A left drag swipes the top card away, and settle lets its animation finish. A drag of
		// 0,0 is then a tap that opens the card now on top.
		drag(panel, -300, 0); // swiped away, the next card is on top
		settle(300);
		drag(panel, 0, 0);
		assertEquals("w3", detailStarted()); // 张医师
	}

	@Test
	public void searchByKeywordInTheCity() {
		openWorkerTab(openHome()).getView().findViewById(R.id.iv_title_right).performClick();
		Worker_SearchActivity search = follow(Worker_SearchActivity.class);
		// An empty keyword is refused with a toast and sends no search.
		search.findViewById(R.id.iv_search).performClick();
		assertEquals("搜索信息不能为空!", ShadowToast.getTextOfLatestToast());

		EditText keyword = (EditText) search.findViewById(R.id.et_search);
		keyword.setText("无此人");
		search.findViewById(R.id.iv_search).performClick();
		// A keyword with no match shows the empty-result text.
		waitFor("nothing found", () -> search.findViewById(R.id.tv_desc).getVisibility() == View.VISIBLE);
		keyword.setText("李");
		search.findViewById(R.id.iv_search).performClick();
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.worker_search_listview);
		waitFor("found", () -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("李师傅"), names(list));
		// Clicking the only result starts the detail screen of w1.
		clickRow(list, 0);
		assertEquals("w1", detailStarted());
	}
}
