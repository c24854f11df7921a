/*
 * Lets the user pick one worker from a list passed in through the intent, and filters that list by
 * nickname as the user types. OnActCreate copies the passed list into workerItems, which is never
 * changed afterwards, and mirrors it into showItems. Each text change rebuilds showItems through
 * filter, and the inner adapter renders only showItems. Tapping a row returns that Worker under
 * "workerItem" with result code 915 and closes the screen.
 */
package com.talmetor.client.action.projects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyEditText;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从可约艺人中选择一位，以 915 和 "workerItem" 返回
 */
public class Search_Worker_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Full list received from the caller. filter reads it as the source and never modifies it.
	 */
	private List<Worker> workerItems = new ArrayList<>();
	/**
	 * Subset currently displayed. The adapter and onItemClick both index into this list, so a row
	 * position refers to showItems, not workerItems.
	 */
	private List<Worker> showItems = new ArrayList<>();
	private MyEditText et_search_worker;
	private WorkerAdapter adapter;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("选择艺人");
		// A missing extra leaves workerItems empty instead of failing, so the screen opens with no
		// rows.
		List<Worker> items = (List<Worker>) getIntent().getSerializableExtra("workerItems");
		if (items != null) {
			workerItems.addAll(items);
		}
		// Starts unfiltered, which matches what filter produces for an empty key.
		showItems.addAll(workerItems);
		et_search_worker = (MyEditText) findViewById(R.id.et_search_worker);
		ListView lv_search_worker = (ListView) findViewById(R.id.lv_search_worker);
		adapter = new WorkerAdapter();
		lv_search_worker.setAdapter(adapter);
		lv_search_worker.setOnItemClickListener(this);
		et_search_worker.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so spaces around the typed key do not affect the match.
				filter(s.toString().trim());
			}
		});
	}

	// 按艺人昵称筛选
	private void filter(String key) {
		showItems.clear();
		for (Worker worker : workerItems) {
			// An empty key keeps every worker. Otherwise the test is a plain, case-sensitive
			// substring match on the nickname, and workers without a nickname are dropped.
			// Example: key "an" keeps "Anan" (match at its third letter) but not "ANNA".
			if (StringUtil.isEmpty(key) || (worker.getNickName() != null && worker.getNickName().contains(key))) {
				showItems.add(worker);
			}
		}
		// The empty hint is toggled only here, so it shows the result of the last filter and keeps
		// its layout default until the first text change.
		findViewById(R.id.tv_search_empty).setVisibility(showItems.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The worker is read from showItems because positions come from the filtered adapter.
		data.putExtra("workerItem", showItems.get(position));
		setResult(915, data);
		finish();
	}

	@Override
	protected void OnViewClick(View baseView) {
	}

	@Override
	protected void onResponsed(Request request) {
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_search_worker;
	}

	private class WorkerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return showItems.size();
		}

		@Override
		public Worker getItem(int position) {
			return showItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids change whenever filtering reorders or
			// removes rows.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when there is no recycled view to reuse.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_worker, null);
			}
			// Every field, including the distance text, is rebound on each call, so a reused row
			// never keeps an old worker's data. An empty distance clears the label; otherwise
			// getDistance formats the value and "km" is appended.
			Worker worker = showItems.get(position);
			Project_logic logic = Project_logic.getInstance();
			logic.set_project_worker_photo(worker.getHeadPhoto(), (RoundedImageView) convertView.findViewById(R.id.iv_search_worker_head));
			logic.set_project_worker_name(worker.getNickName(), (MyTextView) convertView.findViewById(R.id.tv_search_worker_name));
			logic.set_project_worker_sax(worker.getSex(), (MyTextView) convertView.findViewById(R.id.tv_search_worker_sex));
			((MyTextView) convertView.findViewById(R.id.tv_search_worker_distance))
					.setText(StringUtil.isEmpty(worker.getDistance()) ? "" : StringUtil.getDistance(worker.getDistance()) + "km");
			return convertView;
		}
	}
}
