package com.talmetor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.activity.WorkerHeadListActivity;
import com.talmetor.client.action.worker.activity.Worker_SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WorkerCardsAndSearchTest extends WorkerJobBase {

	@Test
	public void cardsSwipeAndOpenAWorker() {
		openWorkerTab(openHome()).getView().findViewById(R.id.iv_title_right_1).performClick();
		WorkerHeadListActivity cards = follow(WorkerHeadListActivity.class);
		View panel = cards.findViewById(R.id.image_slide_panel);
		assertTrue(texts(panel).contains("李师傅"));
		drag(panel, -300, 0); // swiped away, the next card is on top
		settle(300);
		drag(panel, 0, 0);
		assertEquals("w3", detailStarted()); // 张医师
	}

	@Test
	public void searchByKeywordInTheCity() {
		openWorkerTab(openHome()).getView().findViewById(R.id.iv_title_right).performClick();
		Worker_SearchActivity search = follow(Worker_SearchActivity.class);
		search.findViewById(R.id.iv_search).performClick();
		assertEquals("搜索信息不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.et_search)).setText("无此人");
		search.findViewById(R.id.iv_search).performClick();
		waitFor("nothing found", () -> search.findViewById(R.id.tv_desc).getVisibility() == View.VISIBLE);

		((EditText) search.findViewById(R.id.et_search)).setText("李");
		search.findViewById(R.id.iv_search).performClick();
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.worker_search_listview);
		waitFor("found", () -> list.getAdapter().getCount() > 0);
		assertEquals(java.util.Arrays.asList("李师傅"), names(list));
		clickRow(list, 0);
		assertEquals("w1", detailStarted());
	}
}
