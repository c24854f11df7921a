/*
 * Shared steps for the worker tests build on JobTestBase. They open the home screen, its worker
 * tab and a worker's detail screen, and they find fragments, rows and texts. They simulate clicks,
 * drags and popup picks and read the starts for result. They also prepare data through the app's
 * own request classes. The screen helpers depend on each other in order: openHome waits for the
 * city that the tab's list needs, and openDetail goes through both before it opens a row.
 * topUpCard needs the user that loginWithAddress sets.
 */
package com.talmetor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmetor.client.JobTestBase;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.dao.LoginRequest;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.AliPayBuyCradResult;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.action.worker.fragment.WorkerFragment;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Worker jobs start from HomeActivity (its home page sets the city), then the worker tab. */
abstract class WorkerJobBase extends JobTestBase {

	/**
	 * One phone number is shared by registration, login and the saved address.
	 */
	static final String PHONE = "13912345678";

	/** In-memory caches start empty, as in a fresh app process. */
	@Before
	public void freshProcess() {
		// SMBConfig holds static state such as workerVideoResult and the user, which would
		// otherwise carry over between tests run in the same JVM.
		SMBConfig.clearCacheData();
	}

	protected HomeActivity openHome() {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		// The home page sets the city code, and the worker list loads for that city.
		waitFor("home page city", () -> SMBConfig.getInstance().getCityCode() != null);
		return home;
	}

	protected WorkerFragment openWorkerTab(HomeActivity home) {
		home.findViewById(R.id.rb_worker).performClick();
		WorkerFragment tab = fragment(home, WorkerFragment.class);
		AdapterView<?> list = (AdapterView<?>) tab.getView().findViewById(R.id.mListView);
		// The adapter is null until the first load, so both checks are needed.
		waitFor("worker list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return tab;
	}

	/** The detail page of the worker in that row of the worker tab, once filled. */
	protected WorkerDetailNewActivity openDetail(int row, String name) {
		View tab = openWorkerTab(openHome()).getView();
		waitFor("video marks", () -> SMBConfig.workerVideoResult != null);
		clickRow((AdapterView<?>) tab.findViewById(R.id.mListView), row);
		WorkerDetailNewActivity detail = follow(WorkerDetailNewActivity.class);
		waitFor("worker detail", () -> name.equals(text(detail, R.id.tv_worker_name)));
		return detail;
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/** The shown row of the list that has this text. */
	static View rowWith(AdapterView<?> list, String text) {
		// Only children that are laid out are searched, so rows scrolled off screen are not found;
		// when nothing matches, the error lists all the texts the list shows.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads every adapter item, not only the shown rows, and each item must be a Worker.
	 */
	static List<String> names(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((Worker) list.getAdapter().getItem(i)).getNickName());
		}
		return out;
	}

	static void clickRow(AdapterView<?> list, int position) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		// The row view is built from the adapter for that position, so even a row that is not laid
		// out can be clicked, and the list's item-click listener gets the real position and id.
		list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
	}

	/** Picks a row of the list (that id) in the popup the app showed last. */
	static void pickInPopup(int listId, int position) {
		// The popup must still be showing, so that a popup which has closed fails the test instead
		// of being clicked.
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		clickRow((AdapterView<?>) pop.getContentView().findViewById(listId), position);
	}

	/** A finger drag over the view (a tap when dx and dy are 0); a vertical one starts at the edge it moves from. */
	static void drag(View v, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// On a view 800 high, dy = -400 starts at y = 790 and ends at 390, while dy > 0 starts 10
		// from the top. Drags with only dx, and taps, start at mid-height and mid-width.
		float x = v.getWidth() / 2f, y = dy > 0 ? 10 : dy < 0 ? v.getHeight() - 10 : v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Sends ten moves 10 ms apart, each a tenth of the offset; a tap skips them, so its up
		// comes at the same point 120 ms after the down.
		for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** The next start for a result of that screen from the activity, or null (earlier starts are passed over). */
	static ShadowActivity.IntentForResult askedFor(Activity a, Class<? extends Activity> screen) {
		ShadowActivity.IntentForResult r;
		// Every start it passes over is consumed and lost, so a later call cannot see it; null
		// when none matches lets callers poll.
		while ((r = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null) {
			if (r.intent.getComponent() != null && screen.getName().equals(r.intent.getComponent().getClassName())) {
				return r;
			}
		}
		return null;
	}

	/** Waits for the reply the loading dialog shown last waits for. */
	protected void replied() {
		// Must follow an action that showed a loading dialog, because it reads whichever dialog
		// was shown last.
		waitFor("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The workerId of the next WorkerDetailNewActivity the app started. */
	protected String detailStarted() {
		// Consumes the next started intent, so it must come right after the click that opens the
		// detail screen.
		Intent i = nextStarted();
		assertEquals(WorkerDetailNewActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("workerId");
	}

	/** Runs one of the app's own requests and waits for its reply. */
	protected Request call(Consumer<OnApiDataCallback> send) {
		Request[] got = new Request[1];
		// The callback only stores the Request, and waitFor polls until it is set. The assertion
		// then fails with the server message, or "no reply" when the data is null, unless the
		// request succeeded.
		send.accept(r -> got[0] = r);
		waitFor("reply", () -> got[0] != null);
		assertTrue(got[0].getData() == null ? "no reply" : got[0].getData().getMessage(), got[0].isSuccess());
		return got[0];
	}

	/** A registered, logged-in user with a default address near worker w1 and coupons of 30 (from 150) and 20 (from 100). */
	protected void loginWithAddress() {
		// Registers and then logs in with the same phone and password. The user is stored in
		// SMBConfig, so later requests and screens use its id.
		call(cb -> LoginRequest.register_user("123456", PHONE, "push", "0", "imei", cb, null));
		UserResult user = (UserResult) call(cb -> LoginRequest.login(cb, PHONE, "123456", "push", "0", "1.0", null, "imei")).getData();
		SMBConfig.getInstance().setUser(user.getInfo());
		String id = user.getInfo().getId();
		// The address is saved at the coordinates that put it at worker w1's location.
		call(cb -> PersonalLogic.getInstance().modifyAddress(cb, null, id, "1号楼", "东城小区1号楼", "39.915", "116.404", "东城小区", "张三",
				PHONE, "1"));
		call(cb -> PersonalLogic.getInstance().exchangeDiscountCouponByCode(cb, id, "BEIJING2025"));
		call(cb -> PersonalLogic.getInstance().exchangeDiscountCouponByCode(cb, id, "TALMETOR888"));
	}

	/** Tops the member card up through a recharge the stand-in sees paid. */
	protected void topUpCard(String cardId) {
		String id = SMBConfig.getUserBean().getId();
		// The recharge number the app gets back is what the server marks paid; the balance then
		// grows by the card's value, which gives 550 for card500 in these tests.
		AliPayBuyCradResult r = (AliPayBuyCradResult) call(cb -> PersonalLogic.getInstance().getAliPayBugCradData(cb, id, cardId)).getData();
		server.markPaid(r.getInfo().getNumber());
	}
}
