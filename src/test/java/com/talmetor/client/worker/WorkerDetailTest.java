/*
 * Robolectric tests cover the worker detail screen. They check the project and grade texts, the
 * photo row opening the image pager, and the intro video screen. They also cover WeChat sharing
 * through ShareSDK, the screen filling in when the user returns after the data loaded, and the
 * evaluation tab filtered by grade.
 */
package com.talmetor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.activity.WorkerVideoNewActivity;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.action.worker.fragment.WorkerPJFragment;
import com.talmetor.client.view.imgpager.ImagePagerActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class WorkerDetailTest extends WorkerJobBase {

	@Test
	public void detailShowsProjectsPhotosVideoAndShares() {
		// Row 0 of the tab is w1. With nothing in the cart, its page shows the projects and a
		// total of 0.
		WorkerDetailNewActivity detail = openDetail(0, "李师傅");
		List<String> page = texts(detail.findViewById(R.id.view_pager));
		assertTrue(page.toString(), page.containsAll(Arrays.asList("享受级五星服务", "肩颈调理", "专业级四星服务", "全身推拿", "合计:0元")));

		ViewGroup photos = (ViewGroup) detail.findViewById(R.id.lay_pic);
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(1).performClick();
		// The photo at index 1 opens the pager with every image url, and the url at index 1 is the
		// clicked photo.
		Intent viewer = nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getStringArrayExtra("image_urls")[1].contains("w_li_2.jpg"));

		detail.findViewById(R.id.iv_video).performClick();
		Intent video = nextStarted();
		assertEquals(WorkerVideoNewActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getStringArrayListExtra("videoURL").get(0).endsWith("w1_intro.mp4"));

		// The share count is taken before the click, so the new share is the one at that index
		// even if the platform object already holds shares from earlier.
		Platform wx = ShareSDK.getPlatform(detail, Wechat.NAME);
		int before = wx.getShared().size();
		detail.findViewById(R.id.iv_title_right).performClick();
		// The share panel is the latest popup window, and its WeChat item sends the share.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_wx_share).performClick();
		waitFor("shared to WeChat", () -> wx.getShared().size() > before);
		Platform.ShareParams shared = wx.getShared().get(before);
		assertEquals("https://app.example/webs/MasterWorker_share.html?w=w1", shared.getUrl());
		assertEquals("上门帮调理师李明太棒了，强力推荐！", shared.getTitle());
	}

	/** The user leaves the detail before it has loaded: back on it, the worker shows. */
	@Test
	public void detailLoadedWhileAwayShowsOnReturn() {
		clickRow((AdapterView<?>) openWorkerTab(openHome()).getView().findViewById(R.id.mListView), 0);
		Intent open = started(WorkerDetailNewActivity.class);
		ActivityController<WorkerDetailNewActivity> detail;
		// Setup through stop all run inside the lock, so the detail reply can only land once the
		// screen is stopped; settle then gives it time to arrive while the user is away.
		synchronized (server) { // the stand-in answers once the user has left
			detail = Robolectric.buildActivity(WorkerDetailNewActivity.class, open).setup().pause().stop();
		}
		settle(1000);
		detail.restart().resume();
		assertEquals("李师傅", text(detail.get(), R.id.tv_worker_name));
	}

	@Test
	public void evaluationsFilterByGrade() {
		WorkerDetailNewActivity detail = openDetail(2, "王老师"); // one good, one neutral evaluation
		detail.findViewById(R.id.tv_tab_pj).performClick();
		WorkerPJFragment pj = fragment(detail, WorkerPJFragment.class);
		AdapterView<?> list = (AdapterView<?>) pj.getView().findViewById(R.id.evaluate_list);
		// A count of 3 means the header row plus two evaluations.
		waitFor("all evaluations", () -> list.getAdapter().getCount() == 3); // with the header row
		// settle lets the rows bind before their texts are read.
		settle(100);
		assertTrue(texts(list).toString(), texts(list).contains("*******5521")); // the reviewer's phone, masked by the app

		// wanted[type - 1] holds the one text expected for that grade; null means no evaluation of
		// that grade, which leaves only the header (count 1 instead of 2).
		String[] wanted = {"王老师很细心，足浴药包很香。", "还可以，稍微晚到了十分钟。", null};
		for (int type = 1; type <= 3; type++) { // good, neutral, bad
			detail.findViewById(R.id.iv_type).performClick();
			pickInPopup(R.id.lv_type, type);
			String text = wanted[type - 1];
			waitFor("filter " + type, () -> list.getAdapter().getCount() == (text == null ? 1 : 2));
			if (text != null) {
				settle(100);
				assertTrue(texts(list).contains(text));
			}
		}
		// The last filter is the bad grade, which has no evaluations, so the empty-data text is
		// showing.
		assertEquals("该艺人暂无差评", ((TextView) pj.getView().findViewById(R.id.tv_no_data)).getText().toString());
	}
}
