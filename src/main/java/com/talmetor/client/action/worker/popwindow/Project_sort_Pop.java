/*
 * Shows a list of WorkerPopItem entries in a popup and reports the tapped entry through
 * OnCallBackChangeData. The constructor inflates the layout, makes the spacer close the window and
 * then calls initPop, which binds the adapter to the same list, so a list position always indexes
 * the item passed back. A tap updates the adapter, fires the callback and then closes the popup.
 */
package com.talmetor.client.action.worker.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.adapter.SortAdapter;
import com.talmetor.client.action.worker.model.WorkerPopItem;
import com.talmetor.client.view.MyTextView;

import java.util.List;

public class Project_sort_Pop extends PopupWindow implements AdapterView.OnItemClickListener{

	private MyTextView preView;
	
	private Context mContext;
	
	private View view;
	
	private List<WorkerPopItem> datas;
	
	private ListView worker_pop_listview;
	
	private View worker_pop_space;
	
	private SortAdapter adapter;
	
	private OnCallBackChangeData backChangeData;

	public Project_sort_Pop(Context context ,List<WorkerPopItem> datas, OnCallBackChangeData callBackChangeData) {
		super();
		mContext = context;
		this.datas = datas;
		backChangeData = callBackChangeData;
		view = LayoutInflater.from(context).inflate(R.layout.worker_pop_list, null);
		worker_pop_listview = (ListView) view.findViewById(R.id.worker_pop_listview);
		worker_pop_space = view.findViewById(R.id.worker_pop_space);
		
		// The spacer view around the list works as a tap-to-close area.
		worker_pop_space.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setContentView(view);
		initPop();
	}

	private void initPop() {
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow needs a background drawable to handle outside touches and the back key on
		// older platform versions, so an empty one is set.
		setBackgroundDrawable(new BitmapDrawable());
		adapter = new SortAdapter(mContext,datas,0);
		worker_pop_listview.setAdapter(adapter);
		worker_pop_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter gets the position before the callback runs, and dismiss comes last, so the
		// popup is still open while the callback runs.
		adapter.setmPostion(position);
		backChangeData.onchangeData(datas.get(position));
		dismiss();
	}
	
	
	
}
