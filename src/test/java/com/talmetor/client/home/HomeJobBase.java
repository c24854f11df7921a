/*
 * Shared helpers for home tests. openHome opens HomeActivity and waits until its home fragment's
 * recommended-projects grid has an adapter. homePage finds that fragment's view, and register
 * creates a logged-in user on the StandInServer through the app's own register and login requests.
 * waitWithinSplash differs from waitFor because it never moves the looper clock, so timed work
 * cannot run while it waits.
 */
package com.talmetor.client.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.talmetor.client.JobTestBase;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.fragment.HomeFragment;
import com.talmetor.client.action.login.dao.LoginRequest;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/** Home jobs: the launcher intent, HomeActivity as the splash opens it, a user registered on the stand-in. */
abstract class HomeJobBase extends JobTestBase {

	static final String PHONE = "13712345678";
	static final String PASSWORD = "abc123";

	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.talmetor.client");
	}

	/** HomeActivity opened with a plain intent (as the splash does), once its home page is filled. */
	protected HomeActivity openHome() {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		waitFor("recommended projects", () -> {
			// The page counts as filled once the grid has an adapter.
			AdapterView<?> grid = (AdapterView<?>) homePage(home).findViewById(R.id.commend_grid);
			return grid.getAdapter() != null;
		});
		return home;
	}

	static View homePage(HomeActivity home) {
		// Looks through the activity's support fragments; a missing HomeFragment fails the test.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no home fragment");
	}

	/** Registers PHONE/PASSWORD and logs in with them, as the register screen does; the stand-in's user. */
	protected UserBean register() {
		// The registration reply must succeed, but only the login reply's user is returned.
		call(cb -> LoginRequest.register_user(PASSWORD, PHONE, "push", "0", "imei", cb, null));
		return ((UserResult) call(cb -> LoginRequest.login(cb, PHONE, PASSWORD, "push", "0", "1.0", null, "imei")).getData()).getInfo();
	}

	private Request call(Consumer<OnApiDataCallback> send) {
		Request[] got = new Request[1];
		send.accept(r -> got[0] = r);
		waitFor("reply", () -> got[0] != null);
		// Every reply must be a success, so a failed register or login fails the test here.
		assertTrue(got[0].isSuccess());
		return got[0];
	}

	/** Runs the main looper without moving the clock: a reply that comes within the splash's 3 s. */
	protected static void waitWithinSplash(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// idle() runs only work that is already due, so the clock stays put and delayed work
			// waits; the 15 s limit is wall-clock time.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
