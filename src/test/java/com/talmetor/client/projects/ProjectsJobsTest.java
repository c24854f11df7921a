/*
 * Robolectric tests of the project screens reached from HomeActivity. They cover browsing by
 * category and the detail page, booking with time and worker choice and cash payment, a fractional
 * price, a taken time re-chosen on a wheel, the member and limited lists, and refusals without an
 * address. Helpers talk to the test server through the app's own request classes: send waits for
 * any reply, and call also asserts success. login registers and logs in PHONE and stores the user
 * in SMBConfig. Rows come from the adapter (rowOf), not from laid-out children. giveBack delivers
 * a finished child's result to its parent by hand.
 */
package com.talmetor.client.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmetor.client.JobTestBase;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.login.dao.LoginRequest;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.OrdersResult;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.projects.activity.LevelProjectActivity;
import com.talmetor.client.action.projects.activity.OrderInsActivity;
import com.talmetor.client.action.projects.activity.ProjectSortActivity;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.activity.Project_Maker_Order_NewActivity;
import com.talmetor.client.action.projects.activity.QuestionActivity;
import com.talmetor.client.action.projects.activity.Search_Worker_Activity;
import com.talmetor.client.action.projects.fragment.Project_Fragment;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.talmetor.client.action.worker.activity.WorkerWaitOrderTimesActivity;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.view.wheelView.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Project jobs, from HomeActivity's category grid and policy tiles. */
public class ProjectsJobsTest extends JobTestBase {

	/**
	 * One phone serves registration, login, the default address and the API orders.
	 */
	static final String PHONE = "13912345678";
	/**
	 * Now plus 24 hours as yyyy-MM-dd, computed once when the class loads; it should match the day
	 * tab pickTimeScreen selects.
	 */
	static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 24 * 3600 * 1000L);

	@Test
	public void browseByCategory() {
		// Opening from the 足疗足浴 tile selects its tab, the second of three.
		ProjectSortActivity sort = openCategory(openHome(), "足疗足浴");
		ViewGroup tabs = (ViewGroup) sort.findViewById(R.id.mRadioGroup_content);
		assertEquals(Arrays.asList("推拿按摩", "足疗足浴", "中医理疗"), texts(tabs));
		// Each tab's first child is the text view whose selected state marks the current tab;
		// rows() reads the same flag.
		assertTrue(((ViewGroup) tabs.getChildAt(1)).getChildAt(0).isSelected());
		assertEquals(Arrays.asList("足底按摩", "中药足浴"), rowNames(sort));
		tabs.getChildAt(2).performClick();
		assertEquals(Arrays.asList("艾灸调理", "小儿推拿"), rowNames(sort));

		// Booking needs a user: without one the tap leads to LoginActivity, and after login() the
		// same tap opens the booking with the tapped project.
		rowView(sort, 1).findViewById(R.id.tv_yy).performClick();
		started(LoginActivity.class);
		login();
		rowView(sort, 1).findViewById(R.id.tv_yy).performClick();
		Intent book = started(Project_Maker_Order_NewActivity.class);
		assertEquals("小儿推拿", ((ProjectBean) book.getSerializableExtra("projectBean")).getProjectName());
	}

	@Test
	public void projectDetail() {
		ProjectSortActivity sort = openCategory(openHome(), "推拿按摩");
		clickRow(rows(sort), 0);
		Project_Detail_NewActivity detail = follow(Project_Detail_NewActivity.class);
		// Detail data arrives asynchronously; the name appears once it has loaded.
		waitFor("detail", () -> "全身推拿".equals(text(detail, R.id.project_detail_name)));
		assertEquals("沟通-热身-推拿-放松", text(detail, R.id.tv_service));
		View effect = detail.findViewById(R.id.ll_project_detail_tv_action);
		View taboo = detail.findViewById(R.id.ll_project_detail_tv_jinji);
		// The effect and taboo sections start collapsed, and clicking their headers expands them.
		assertFalse(effect.isShown() || taboo.isShown());
		detail.findViewById(R.id.ll_project_detail_tv_action_ll).performClick();
		detail.findViewById(R.id.ll_project_detail_tv_jinji_ll).performClick();
		assertTrue(texts(effect).toString().contains("以推、拿、按、揉等手法放松全身肌肉"));
		assertTrue(texts(taboo).toString().contains("皮肤破损、孕妇慎做"));

		detail.findViewById(R.id.ll_web_ll).performClick();
		OrderInsActivity notes = follow(OrderInsActivity.class);
		assertEquals("下单须知", text(notes, R.id.tv_title));
		// The notes page URL is built from the server root and the current city code.
		assertEquals(server.root() + "/orderInstruction/" + SMBConfig.getInstance().getCityCode() + ".html",
				shadowOf((WebView) notes.findViewById(R.id.web_view)).getLastLoadedUrl());
		detail.findViewById(R.id.rl_question).performClick();
		QuestionActivity questions = follow(QuestionActivity.class);
		List<String> shown = texts(questions.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("常见问题") && shown.contains("预约后艺人什么时候上门？"));
	}

	@Test
	public void bookProject() throws Exception {
		String userId = loginWithAddress();
		Project_Maker_Order_NewActivity book = openBooking(openHome());
		WorkerWaitOrderTimesActivity times = pickTimeScreen(book);
		// Picks the 14:00 slot on tomorrow's grid; slot finds its adapter position.
		clickRow((AdapterView<?>) times.findViewById(R.id.gv_time), slot(times, "14:00"));
		// The time screen finished with a result, which goes back to the booking screen and makes
		// the worker row appear.
		giveBack(times, book);
		waitFor("worker", () -> book.findViewById(R.id.project_make_order_worker_rl).isShown());
		assertEquals(TOMORROW + " 14:00:00", text(book, R.id.project_make_order_check_time));

		book.findViewById(R.id.project_make_order_choic_worker_ll).performClick();
		Search_Worker_Activity search = follow(Search_Worker_Activity.class);
		AdapterView<?> workers = (AdapterView<?>) search.findViewById(R.id.lv_search_worker);
		// The last row of the search results.
		int last = workers.getAdapter().getCount() - 1;
		String chosen = rowText(workers, last, R.id.tv_search_worker_name);
		assertEquals("王老师", chosen); // w2, the farther of the two who do 全身推拿 near the address
		clickRow(workers, last);
		giveBack(search, book);
		assertEquals(chosen, text(book, R.id.project_make_order_worker_name));

		book.findViewById(R.id.project_make_order_btn).performClick();
		WorkerOrderVerifyNewActivity confirm = follow(WorkerOrderVerifyNewActivity.class);
		// Waits for the car fee to arrive, so the total below is the quoted one.
		waitFor("car money", () -> "¥0".equals(text(confirm, R.id.tv_car_money)));
		// One 全身推拿 with no car fee totals 168.
		assertEquals("168元", text(confirm, R.id.tv_total_money));
		confirm.findViewById(R.id.rb_pay_xj).performClick();
		confirm.findViewById(R.id.tv_pay_submit).performClick();
		waitForToast("现金预约成功!");

		// Reads page 1 of the user's unfinished orders straight from the server to check what was
		// stored.
		List<OrderBean> orders = ((OrdersResult) call(cb -> Order_Request.getUnfinishOrders(1, cb, userId, "0")).getData()).getInfo().getRows();
		assertEquals(1, orders.size());
		assertEquals("全身推拿", orders.get(0).getProjectName());
		assertEquals("w2", orders.get(0).getWorkerId());
		// The start time is stored as the epoch milliseconds, in text, of tomorrow 14:00 in the
		// default time zone.
		assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(TOMORROW + " 14:00").getTime()), orders.get(0).getStartOrderTime());
	}

	/** A price with a fraction books too: the confirm page totals it in full. */
	@Test
	public void bookProjectAtAFractionalPrice() {
		loginWithAddress();
		rowView(openCategory(openHome(), "推拿按摩"), 0).findViewById(R.id.tv_yy).performClick();
		Intent intent = started(Project_Maker_Order_NewActivity.class);
		((ProjectBean) intent.getSerializableExtra("projectBean")).setPrice("168.5");
		Project_Maker_Order_NewActivity book = launch(Project_Maker_Order_NewActivity.class, intent);
		WorkerWaitOrderTimesActivity times = pickTimeScreen(book);
		clickRow((AdapterView<?>) times.findViewById(R.id.gv_time), slot(times, "14:00"));
		giveBack(times, book);
		waitFor("worker", () -> book.findViewById(R.id.project_make_order_worker_rl).isShown());
		book.findViewById(R.id.project_make_order_btn).performClick();
		WorkerOrderVerifyNewActivity confirm = follow(WorkerOrderVerifyNewActivity.class);
		// The fraction is kept, not rounded away to 168.
		assertEquals("168.5元", text(confirm, R.id.tv_total_money));
	}

	/** The workers get booked between picking the time and the worker search: the app offers the other times on its wheel; a drag picks one. */
	@Test
	public void bookWhenChosenTimeIsTaken() {
		String userId = loginWithAddress();
		Project_Maker_Order_NewActivity book = openBooking(openHome());
		WorkerWaitOrderTimesActivity times = pickTimeScreen(book);
		// Both nearby workers are booked at tomorrow 14:00 before the slot is picked. send is used
		// instead of call, so a refused order does not fail the test.
		for (String w : new String[]{"w1", "w2"}) { // w1 is off on Sundays: then its order is refused, and that's fine
			send(cb -> WorkerRequsst.makeMoreOrder(cb, userId, TOMORROW + " 14:00:00", w, null, "p1:1", "李四", null, "东城小区", "1号楼",
					"39.915", "116.404", "", PHONE, 168, "3"));
		}
		clickRow((AdapterView<?>) times.findViewById(R.id.gv_time), slot(times, "14:00"));
		giveBack(times, book);
		// Finding the chosen time taken, the app shows a wheel popup of other times.
		waitFor("time wheel", () -> latestPopup() != null && latestPopup().isShowing());
		WheelView wheel = (WheelView) latestPopup().getContentView().findViewById(R.id.wheel_info);
		// The text just after the selected one, which a one-row drag upward should select.
		String next = ((TextView) wheel.getChildAt(wheel.getSelectedItemPosition() + 1)).getText().toString();
		// The drag starts at the wheel's centre and moves by the height of one row.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, row = wheel.getChildAt(0).getHeight();
		float[] up = {0, 10, row / 2, row, row}; // one row up, slowly, held still at the end
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < up.length; i++) {
			// The first event is DOWN, the last is UP and the ones between are MOVE, 100 ms apart,
			// with y decreasing so the finger moves up.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == up.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, x, y - up[i], 0));
		}
		latestPopup().getContentView().findViewById(R.id.tv_sure).performClick();
		settle(200);
		String time = text(book, R.id.project_make_order_check_time);
		// The new time must be tomorrow on the hour and not 14:00.
		assertTrue(time, time.matches(TOMORROW + " \\d\\d:00") && !time.endsWith("14:00"));
		assertEquals(next, time);
		assertTrue(book.findViewById(R.id.project_make_order_worker_rl).isShown());
	}

	private static PopupWindow latestPopup() {
		// The popup most recently shown anywhere in the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void memberAndLimitedLists() {
		HomeActivity home = openHome();
		// Both policy tiles must be visible on the home screen before they are clicked.
		assertTrue(home.findViewById(R.id.iv_policy_level).isShown() && home.findViewById(R.id.iv_policy_xian).isShown());
		home.findViewById(R.id.iv_policy_level).performClick();
		LevelProjectActivity member = follow(LevelProjectActivity.class);
		assertEquals("会员专享", text(member, R.id.tv_title));
		assertEquals(Arrays.asList("全身推拿", "艾灸调理"), gridNames(member));

		home.findViewById(R.id.iv_policy_xian).performClick();
		LevelProjectActivity limited = follow(LevelProjectActivity.class);
		assertEquals("限时优惠", text(limited, R.id.tv_title));
		assertEquals(Arrays.asList("足底按摩", "肩颈调理"), gridNames(limited));
		// The second limited item opens the detail with its id, p2.
		clickRow((AdapterView<?>) limited.findViewById(R.id.commend_grid), 1);
		assertEquals("p2", started(Project_Detail_NewActivity.class).getStringExtra("projectId"));
	}

	/** Booking without an address: ordering and picking a time are refused, as is a quantity below 1. */
	@Test
	public void bookingRefusals() {
		login();
		Project_Maker_Order_NewActivity book = openBooking(openHome());
		// Only login() ran, so the user has no address; the wait lets the screen finish loading.
		settle(500);
		book.findViewById(R.id.project_make_order_btn).performClick();
		assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
		book.findViewById(R.id.project_make_order_check_time_ll).performClick();
		assertEquals("请选择服务信息", ShadowToast.getTextOfLatestToast());
		// Minus at a quantity of 1 is refused, and the count stays 1.
		book.findViewById(R.id.project_jian_iv).performClick();
		assertEquals("此项目至少要预约1份", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(book, R.id.project_number_show));
		// Drains every started intent. One with a component would be a screen opening, which none
		// of these refusals may do.
		for (Intent i; (i = nextStarted()) != null; ) {
			assertNull("no screen opens", i.getComponent());
		}
	}

	private HomeActivity openHome() {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		// The category grid fills from the server; the tests need at least one tile.
		waitFor("categories", () -> {
			AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.lay_project);
			return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
		});
		return home;
	}

	private ProjectSortActivity openCategory(HomeActivity home, String name) {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.lay_project);
		// Matches tiles by their name label and clicks each match; follow then takes the screen it
		// started.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(rowText(grid, i, R.id.tv_project_sort_name))) {
				clickRow(grid, i);
			}
		}
		ProjectSortActivity sort = follow(ProjectSortActivity.class);
		// Tabs are built after the categories load, so wait for at least one.
		waitFor("category tabs", () -> ((ViewGroup) sort.findViewById(R.id.mRadioGroup_content)).getChildCount() > 0);
		return sort;
	}

	/** 推拿按摩's first row (全身推拿), its book button. */
	private Project_Maker_Order_NewActivity openBooking(HomeActivity home) {
		rowView(openCategory(home, "推拿按摩"), 0).findViewById(R.id.tv_yy).performClick();
		return follow(Project_Maker_Order_NewActivity.class);
	}

	/** Opens the time screen from the booking screen, on tomorrow's tab. */
	private WorkerWaitOrderTimesActivity pickTimeScreen(Project_Maker_Order_NewActivity book) {
		// Waits for the default address from loginWithAddress before asking for times.
		waitFor("default address", () -> "东城小区1号楼".equals(text(book, R.id.project_make_order_address)));
		book.findViewById(R.id.project_make_order_check_time_ll).performClick();
		WorkerWaitOrderTimesActivity times = follow(WorkerWaitOrderTimesActivity.class);
		ViewGroup days = (ViewGroup) times.findViewById(R.id.lay_date);
		waitFor("days", () -> days.getChildCount() > 1);
		// Child 1 of the day strip is tomorrow's tab, matching TOMORROW.
		days.getChildAt(1).performClick();
		return times;
	}

	/**
	 * The grid's items are the hour strings themselves, so equals finds the position. A missing
	 * hour fails the test.
	 */
	private static int slot(Activity times, String hour) {
		AdapterView<?> grid = (AdapterView<?>) times.findViewById(R.id.gv_time);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (hour.equals(grid.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError("no slot " + hour);
	}

	/** The list on the pager page of the selected tab. */
	private AdapterView<?> rows(ProjectSortActivity sort) {
		// Lets a tab switch take effect before the selected tab is read.
		settle(200);
		String tab = null;
		ViewGroup tabs = (ViewGroup) sort.findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView t = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
			if (t.isSelected()) {
				tab = t.getText().toString();
			}
		}
		for (Fragment f : sort.getSupportFragmentManager().getFragments()) {
			// Pages are matched to the tab through their "title" argument.
			if (f instanceof Project_Fragment && tab.equals(f.getArguments().getString("title"))) {
				return (AdapterView<?>) f.getView().findViewById(R.id.list_project_sort);
			}
		}
		throw new AssertionError("no page for tab " + tab);
	}

	private View rowView(ProjectSortActivity sort, int i) {
		return rowOf(rows(sort), i);
	}

	private List<String> rowNames(ProjectSortActivity sort) {
		AdapterView<?> list = rows(sort);
		List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(rowText(list, i, R.id.tv_name));
		}
		return out;
	}

	private List<String> gridNames(LevelProjectActivity level) {
		AdapterView<?> grid = (AdapterView<?>) level.findViewById(R.id.commend_grid);
		waitFor("projects", () -> grid.getAdapter().getCount() > 0);
		List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(rowText(grid, i, R.id.recommen_project_desc));
		}
		return out;
	}

	private static View rowOf(AdapterView<?> list, int i) {
		// Asks the adapter for a new row view (no view to reuse), so any position works whether or
		// not it is on screen.
		return ((ListAdapter) list.getAdapter()).getView(i, null, (ViewGroup) list);
	}

	private static String rowText(AdapterView<?> list, int i, int id) {
		return ((TextView) rowOf(list, i).findViewById(id)).getText().toString();
	}

	private static void clickRow(AdapterView<?> list, int i) {
		// Passes the adapter's item id, as a real item click would.
		list.performItemClick(rowOf(list, i), i, list.getAdapter().getItemId(i));
	}

	/** The child screen finished with a result: hand it to the screen that asked, as Android does. */
	private static void giveBack(Activity child, Activity parent) {
		// The child must have called finish, or there is no result to deliver.
		assertTrue(child.isFinishing());
		// Robolectric does not deliver results by itself; receiveResult matches the child's intent
		// to the parent's request and calls its onActivityResult.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private String login() {
		call(cb -> LoginRequest.register_user("123456", PHONE, "push", "0", "imei", cb, null));
		UserResult user = (UserResult) call(cb -> LoginRequest.login(cb, PHONE, "123456", "push", "0", "1.0", null, "imei")).getData();
		// Storing the user in SMBConfig makes the app screens see a logged-in user.
		SMBConfig.getInstance().setUser(user.getInfo());
		return user.getInfo().getId();
	}

	/** A logged-in user with a default address near workers w1 and w2. */
	private String loginWithAddress() {
		String id = login();
		// Adds the 东城小区1号楼 address at the coordinates near w1 and w2 used by the booking tests.
		call(cb -> PersonalLogic.getInstance().modifyAddress(cb, null, id, "1号楼", "东城小区1号楼", "39.915", "116.404", "东城小区", "张三",
				PHONE, "1"));
		return id;
	}

	private Request call(Consumer<OnApiDataCallback> request) {
		Request r = send(request);
		// On failure the message is the server's text, or "no reply" when nothing arrived.
		assertTrue(r.isDataNull() ? "no reply" : r.getData().getMessage(), r.isSuccess());
		return r;
	}

	private Request send(Consumer<OnApiDataCallback> request) {
		Request[] got = new Request[1];
		// The callback stores the reply, and waitFor runs until it is there.
		request.accept(r -> got[0] = r);
		waitFor("reply", () -> got[0] != null);
		return got[0];
	}

	private void waitForToast(String text) {
		// Polls the latest toast until it shows exactly this text.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
