/*
 * Base for Robolectric tests that run the app against a StandInServer started before each test and
 * stopped after it. waitFor is the pump every helper uses. It moves the main looper's clock in 50
 * ms steps while sleeping real time, so AsyncTask threads can finish. started and follow read the
 * activity intents the app has issued, dropping permission prompts, and launch the matching
 * activity through Robolectric.
 */
package com.talmetor.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** Runs each job against a fresh backend stand-in, following started activities as Android would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class JobTestBase {

	protected StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		// replies still on their way land in this test, not in the next test's start
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// AsyncTask's shared pool is a ThreadPoolExecutor; the server stops only once no request
		// is running or queued there.
		waitFor("requests in flight", () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
		server.stop();
	}

	/** Lets the main looper and the clock run until the condition holds (or fails after 15 s). */
	protected void waitFor(String what, BooleanSupplier condition) {
		// The 15 s limit is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// Each turn moves the looper clock 50 ms and runs what falls due, while the 10 ms
			// sleep gives background threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever the last turn left due before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper, the clock and the background requests run for about the given time. */
	protected void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The end is wall-clock time, while the looper clock moves 50 ms per turn, so settle(500)
		// takes at least 500 ms and moves the looper clock 50 ms for every turn made meanwhile.
		waitFor("settling", () -> System.currentTimeMillis() > end);
	}

	protected <T extends Activity> T launch(Class<T> clazz, Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/** The next activity the app started, or null; the permission prompt, asked whenever the home page loads, aside. */
	protected Intent nextStarted() {
		Intent i;
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
		return i;
	}

	/** Waits for the app to start an activity of the given class and launches it. */
	protected <T extends Activity> T follow(Class<T> clazz) {
		return launch(clazz, started(clazz));
	}

	/** Waits for the app to start an activity of the given class; its intent. */
	protected Intent started(Class<?> clazz) {
		final Intent[] found = new Intent[1];
		// Each check drains the queue of started intents; intents for other classes are consumed
		// and not seen again.
		waitFor("start of " + clazz.getSimpleName(), () -> {
			Intent i;
			while ((i = nextStarted()) != null) {
				if (i.getComponent() != null && clazz.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The texts of the shown TextViews below the view. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// isShown() is false for a hidden view or one under a hidden ancestor, so a hidden group's
		// whole subtree is skipped.
		if (!v.isShown()) {
			return;
		}
		// Buttons and other TextView subclasses count too; empty texts are left out, and children
		// are visited depth-first in child order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
