/*
 * Robolectric tests on PersonalJobBase for three personal-area screens. The first opens the
 * invitation tile, checks the loaded share page, then calls the page's "android" JS interface and
 * records the share made through the friend-circle option. The second opens a worker's video
 * player from the home list and recreates it. The third opens the collect row before and after an
 * order exists, checking nearby suggestions first and the serviced worker afterwards. child finds
 * rows of a list or grid by any text they contain.
 */
package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.personal.activity.InvitationActivity;
import com.talmetor.client.action.personal.activity.Service_WorkerActivity;
import com.talmetor.client.action.personal.activity.WorkerVideoNewActivity;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The invitation page (opened from the home tiles, shared through its JS bridge); a worker's videos from the home list;
 * the tab's "collect" row (last saved location, no fix): workers who served the user, or nearby suggestions while none.
 */
public class WorkersAndInvitationTest extends PersonalJobBase {

	@Test
	public void invitationPageShares() {
		personalTab();
		home.findViewById(R.id.rb_home).performClick();
		AdapterView<?> tiles = home.findViewById(R.id.lay_project);
		// Home tiles load asynchronously, so wait until the invitation tile is laid out.
		waitFor("home tiles", () -> child(tiles, "邀请有礼") != null);
		View tile = child(tiles, "邀请有礼");
		// Goes through performItemClick so the grid's item listener runs, as a real tap on the
		// tile would.
		tiles.performItemClick(tile, tiles.indexOfChild(tile), 0);
		InvitationActivity invite = follow(InvitationActivity.class);
		WebView page = invite.findViewById(R.id.wv);
		// The page URL is built on the test server root.
		assertEquals(server.root() + "/webs/redInviteShare.html", shadowOf(page).getLastLoadedUrl());
		((InvitationActivity) shadowOf(page).getJavascriptInterface("android")).inviteShare();
		waitFor("share popup", () -> popup() != null && popup().findViewById(R.id.tv_friend_share) != null);
		popup().findViewById(R.id.tv_friend_share).performClick();
		// The platform in this test build keeps every share; the last entry is the one just made.
		List<Platform.ShareParams> shared = ShareSDK.getPlatform(invite, WechatMoments.NAME).getShared();
		Platform.ShareParams sp = shared.get(shared.size() - 1);
		assertEquals("送你一张推拿优惠券", sp.getTitle());
		// The link must carry an id of "s" plus digits, the user's nickname and
		// headPhoto=autouser.
		assertTrue(sp.getUrl(), sp.getUrl().matches("https://service\\.example/webs/share\\.html\\?id=s\\d+&nickName=" + NICK + "&headPhoto=autouser"));
	}

	@Test
	public void workerVideosFromHomeList() {
		// A fresh HomeActivity with no login; the video list does not need a user.
		home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		ViewGroup top = home.findViewById(R.id.list_video_top);
		// Waits until the worker's row is attached and its video mark is visible, meaning that
		// worker has videos.
		waitFor("video mark", () -> child(top, "张医师") != null && child(top, "张医师").findViewById(R.id.iv_video).isShown());
		child(top, "张医师").findViewById(R.id.iv_video).performClick();
		// The player is built from the intent the click started, under a controller, so the test
		// can recreate and pause it.
		ActivityController<WorkerVideoNewActivity> player = Robolectric.buildActivity(WorkerVideoNewActivity.class,
				started(WorkerVideoNewActivity.class)).setup();
		// One pager page per video of that worker, two in the test data.
		assertEquals(2, ((ViewPager) player.get().findViewById(R.id.view_pager)).getAdapter().getCount());
		VideoView first = player.get().findViewById(R.id.videoView);
		assertEquals("https://service.example/app/uploads/video/w3_aijiu.mp4", shadowOf(first).getVideoURIString());
		// recreated as after a rotation, the player shows the same first video and can be left
		player.recreate();
		assertEquals("https://service.example/app/uploads/video/w3_aijiu.mp4",
				shadowOf((VideoView) player.get().findViewById(R.id.videoView)).getVideoURIString());
		player.pause();
	}

	@Test
	public void suggestionsThenServicedWorker() throws Exception {
		// nothing located: the nearby suggestions are around the current city's centre
		View tab = personalTab();
		Service_WorkerActivity none = open(tab, R.id.collect, Service_WorkerActivity.class);
		View strip = none.findViewById(R.id.lay_tuijian);
		waitFor("nearby suggestions", () -> strip.isShown() && texts(strip).contains("赵师傅"));
		assertEquals("每一个艺人，都是您的养生顾问", text(none, R.id.tv_msg));
		// Finished so the later open starts a new screen that loads again.
		none.finish();

		// The order time is tomorrow at 10:00, so it lies in the future.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 10);
		// Places an order directly through the API with worker w4, so that worker now counts as
		// having served the user.
		api("order/makeOrderByProject", "userId", userId, "workerId", "w4", "projectInfo", "p1:1",
				"startOrderTime", String.valueOf(tomorrow.getTimeInMillis()), "addressName", "望京SOHO", "latitude", "39.99", "longitude", "116.31");
		Service_WorkerActivity mine = open(tab, R.id.collect, Service_WorkerActivity.class);
		ListView lv = mine.findViewById(R.id.list_service_worker);
		// Exactly one row, shown, meaning the serviced list replaced the suggestions.
		waitFor("serviced worker", () -> lv.getChildCount() == 1 && lv.isShown());
		assertTrue(texts(lv).toString(), texts(lv).contains("赵师傅"));
		assertFalse(mine.findViewById(R.id.lay_tuijian).isShown());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// A row click opens the worker detail for the worker of that row, w4.
		Intent detail = nextStarted();
		assertEquals(WorkerDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("w4", detail.getStringExtra("workerId"));
	}

	/** The shown child of the list or grid holding that text. */
	private static View child(ViewGroup parent, String text) {
		// Scans only the children currently attached, and returns the first whose texts contain
		// the given text.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (texts(parent.getChildAt(i)).contains(text)) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}
}
