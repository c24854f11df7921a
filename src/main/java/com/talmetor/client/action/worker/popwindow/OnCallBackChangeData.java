/*
 * Callback a selection popup uses to hand back the list item the user chose.
 */
package com.talmetor.client.action.worker.popwindow;

import com.talmetor.client.action.worker.model.WorkerPopItem;

public interface OnCallBackChangeData {
	public void onchangeData(WorkerPopItem workerPopItem);
}
