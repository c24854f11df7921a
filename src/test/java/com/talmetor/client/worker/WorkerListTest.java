package com.talmetor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.fragment.WorkerFragment;

import java.util.Arrays;

import org.junit.Test;

public class WorkerListTest extends WorkerJobBase {

	@Test
	public void workerTabFiltersSortsPagesAndRefreshes() {
		WorkerFragment tab = openWorkerTab(openHome());
		View root = tab.getView();
		AdapterView<?> list = (AdapterView<?>) root.findViewById(R.id.mListView);
		// nearest to the city centre first
		assertEquals(Arrays.asList("李师傅", "张医师", "王老师", "赵师傅"), names(list));

		root.findViewById(R.id.worker_project_ll).performClick();
		pickInPopup(2); // 中医师
		waitFor("type filter", () -> names(list).equals(Arrays.asList("张医师")));

		root.findViewById(R.id.worker_project_ll).performClick();
		pickInPopup(1); // 健康师
		waitFor("type filter", () -> names(list).size() == 3);
		root.findViewById(R.id.worker_distance_ll).performClick();
		pickInPopup(1); // 接单量最高
		waitFor("sort by orders", () -> names(list).equals(Arrays.asList("李师傅", "王老师", "赵师傅")));

		View pull = root.findViewById(R.id.action_pullToRefreshView);
		drag(pull, 0, -400); // load more: page 2 is empty, the end mark shows
		waitFor("end of list", () -> root.findViewById(R.id.view_worker_space).getVisibility() == View.VISIBLE);
		assertEquals(3, names(list).size());

		drag(pull, 0, 400); // pull to refresh: page 1 again, end mark gone
		assertTrue(texts(root).contains("正在刷新..."));
		waitFor("refresh", () -> !texts(root).contains("正在刷新..."));
		assertEquals(View.GONE, root.findViewById(R.id.view_worker_space).getVisibility());
		assertEquals(Arrays.asList("李师傅", "王老师", "赵师傅"), names(list));
	}
}
