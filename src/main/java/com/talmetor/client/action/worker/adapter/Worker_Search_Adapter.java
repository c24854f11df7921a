/*
 * Passes context and list straight to LookWorkerAdapter and adds nothing, so search rows render
 * identically.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;

import com.talmetor.client.action.worker.model.Worker;

import java.util.List;

/**
 * 搜索艺人结果列表，行样式与艺人列表相同
 */
public class Worker_Search_Adapter extends LookWorkerAdapter {

	public Worker_Search_Adapter(Context context, List<Worker> listAll) {
		super(context, listAll);
	}
}
