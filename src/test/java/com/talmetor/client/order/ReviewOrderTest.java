/*
 * Takes one order from booking to a stored review. The order is marked paid and shut on the server
 * so it appears in the finished list. The review screen then gets stars, text and a camera photo
 * and is submitted, and the scratch-card screen that follows is swiped across. Finally the order's
 * evaluate status and worker w4's first review are read back to check the text and the photo file
 * name.
 */
package com.talmetor.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.order.activity.GuaActivity;
import com.talmetor.client.action.order.activity.PJActivity;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.fragment.Order_FinishFragment;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
import com.talmetor.client.action.worker.model.EvaluateBean;
import com.talmetor.client.action.worker.model.WorkerEvaluateResult;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ReviewOrderTest extends OrderJobBase {

	/** Finished order: 评价 -> stars, comment, a photo uploaded -> submit -> lottery -> scratch card with the coupon won. */
	@Test
	public void reviewsWithPhotoThenScratchesLottery() throws Exception {
		login();
		String id = book(1, 10);
		server.markPaid(id);
		// send_shut_up_order closes the paid order so it appears in the finished list opened next.
		call(cb -> Order_Request.send_shut_up_order("0", id, "", cb));
		ordersTab().findViewById(R.id.order_finish).performClick();
		View row = row(rows(Order_FinishFragment.getIntance(), 1), 0);
		row.findViewById(R.id.look_order_pj_tv).performClick();

		PJActivity pj = follow(PJActivity.class);
		// Granted before the photo cell is tapped so the permission checks on the photo path pass
		// without a prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		((RatingBar) pj.findViewById(R.id.rb_ztpj)).setRating(5);
		((EditText) pj.findViewById(R.id.et_pj)).setText("手法很好");
		GridView photos = (GridView) pj.findViewById(R.id.order_Pj_List);
		photos.getChildAt(0).findViewById(R.id.order_pj_photo_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera).performClick();
		// Writes a real 40x40 JPEG to the cache so the path handed back to PJActivity points at a
		// readable image to upload.
		File jpg = new File(pj.getCacheDir(), "shot.jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// The camera button started an activity for a result. Its intent is used so the reply,
		// with result code 200 and the path under pic_path, is matched to that request.
		Intent picker = shadowOf(pj).getNextStartedActivityForResult().intent;
		shadowOf(pj).receiveResult(picker, 200, new Intent().putExtra("pic_path", jpg.getPath()));
		// Before the upload the grid had one cell, the one tapped above. A count of 2 means the
		// uploaded photo was added.
		waitFor("photo uploaded", () -> photos.getAdapter().getCount() == 2);
		pj.findViewById(R.id.tv_submit).performClick();

		GuaActivity gua = follow(GuaActivity.class);
		String won = ((TextView) gua.findViewById(R.id.tv_gua_money)).getText().toString();
		// The amount won is one of 5, 10 or 20, so the text is matched by pattern rather than
		// compared.
		assertTrue(won, won.matches("恭喜您获得(5|10|20)元优惠券"));
		View cover = gua.findViewById(R.id.iv_gua_cover);
		// One down-move-up stroke at y = 10, from x = 0 to the cover's full width, scratches
		// across it. All three events share one timestamp.
		long t = SystemClock.uptimeMillis();
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cover.getWidth(), 10, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cover.getWidth(), 10, 0));
		assertEquals("优惠券已放入您的账户", ((TextView) gua.findViewById(R.id.tv_gua_tip)).getText().toString());

		// Evaluate status "1" marks the order as reviewed. The review itself is then read as the
		// first row of worker w4's first page of 10.
		assertEquals("1", stored(id).getUserEvaluateStatus());
		EvaluateBean e = ((WorkerEvaluateResult) call(cb -> WorkerRequsst.getEvaluateListsNew(cb, "w4", "", 1, 10))).getInfo()
				.getEvaluateData().getRows().get(0);
		assertEquals("手法很好", e.getEvaluateDetail());
		// Only the uploaded file's name is stored: "pj", then digits, then ".jpg".
		assertTrue(e.getEvaluatePhoto(), e.getEvaluatePhoto().matches("pj\\d+\\.jpg"));
	}
}
