/*
 * Popup list of worker type names that reports the tapped index through PopItemClickCallback.
 * initPop builds the adapter over the given string list, so the index handed back matches a
 * position in the caller's list.
 */
package com.talmetor.client.action.worker.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.adapter.WorkerTypeAdapter;

import java.util.List;

public class WorkerTypePop extends PopupWindow implements AdapterView.OnItemClickListener  {

	private View view_show_worker;
	
	private ListView lv_type;

	private TextView preView;

	private WorkerTypeAdapter workerTypeAdapter;
	private Context mContext;
	
	/**
	 * Only the index is returned; the caller maps it back to its own list.
	 */
	public interface PopItemClickCallback{
		public void itemClick(int position);
	}
	private PopItemClickCallback itemClickCallback;
	
	private List<String> workerTypeList;
	
	
	public WorkerTypePop(Context context,PopItemClickCallback popItemClickCallback,List<String> list){
		super();
		this.mContext = context;
		this.itemClickCallback = popItemClickCallback;
		this.workerTypeList = list;
		initPop();
	}

	private void initPop() {
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.worker_type_pop_anim);
		
		// The window sizes itself to the inflated list layout instead of filling the screen.
		setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View contentView = inflater.inflate(R.layout.worker_type_pop, null);
		lv_type = (ListView) contentView.findViewById(R.id.lv_type);

		workerTypeAdapter = new WorkerTypeAdapter(mContext,workerTypeList,0);
		lv_type.setAdapter(workerTypeAdapter);
		lv_type.setOnItemClickListener(this);
		
		setContentView(contentView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The adapter is updated, then the callback fires, then the popup closes.
		workerTypeAdapter.setmPostion(position);
		itemClickCallback.itemClick(position);
		dismiss();
	}
}
