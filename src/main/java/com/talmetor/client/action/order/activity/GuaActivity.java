/*
 * Shows the prize text under a grey cover bitmap that the user erases with a finger, as a scratch
 * card after a review. onTouch maps each touch into the fixed-size cover bitmap and clears a round
 * stroke between successive points. It also adds each stroke's length to scratched. When the
 * finger lifts and the total reaches the cover width, openCover hides the cover and touch handling
 * stops. The OK button, the title back button and the hardware back key all leave through goBack.
 */
package com.talmetor.client.action.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

/**
 * 评价后的刮刮卡：刮开涂层显示抽中的金额(或"谢谢惠顾")
 */
public class GuaActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * Size of the cover in bitmap pixels, independent of the view's on-screen size.
	 */
	private static final int COVER_WIDTH = 300;
	private static final int COVER_HEIGHT = 120;

	private String money;
	private int pj_type;
	private ImageView iv_gua_cover;
	private MyTextView tv_gua_tip;
	private Bitmap coverBitmap;
	private Canvas coverCanvas;
	private Paint clearPaint;
	private float lastX, lastY;
	private float scratched; // 已刮开的路径长度(涂层像素)
	/**
	 * Once true, onTouch returns false, so nothing more is drawn or counted.
	 */
	private boolean opened;

	@Override
	protected int getLayout() {
		return R.layout.gua_lay;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("刮刮乐");
		money = getIntent().getStringExtra("money");
		pj_type = getIntent().getIntExtra("pj_type", 0);
		MyTextView tv_gua_money = (MyTextView) findViewById(R.id.tv_gua_money);
		tv_gua_money.setText(getPrizeText());
		tv_gua_tip = (MyTextView) findViewById(R.id.tv_gua_tip);
		iv_gua_cover = (ImageView) findViewById(R.id.iv_gua_cover);
		// ARGB_8888 gives the bitmap an alpha channel, so CLEAR strokes become transparent and
		// reveal the text underneath.
		coverBitmap = Bitmap.createBitmap(COVER_WIDTH, COVER_HEIGHT, Bitmap.Config.ARGB_8888);
		coverCanvas = new Canvas(coverBitmap);
		coverCanvas.drawColor(Color.parseColor("#c0c0c0"));
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setStyle(Paint.Style.STROKE);
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke is a quarter of the cover height: 120 / 4 = 30 bitmap pixels wide.
		clearPaint.setStrokeWidth(COVER_HEIGHT / 4f);
		iv_gua_cover.setImageBitmap(coverBitmap);
		iv_gua_cover.setOnTouchListener(this);
		setViewClick(R.id.tv_gua_ok);
	}

	/**
	 * 金额为数字时显示中奖金额，否则原样显示(如"谢谢惠顾")
	 */
	private String getPrizeText() {
		if (StringUtil.isEmpty(money)) {
			return "谢谢惠顾";
		}
		// A parse failure gives -1, so text such as "谢谢惠顾" and "0" fall through and are shown as
		// they are, while "5" becomes "恭喜您获得5元优惠券".
		if (StringUtil.parseDouble(money, -1) > 0) {
			return "恭喜您获得" + money + "元优惠券";
		}
		return money;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (opened) {
			return false;
		}
		// 触摸坐标换算到涂层位图坐标
		float scaleX = v.getWidth() > 0 ? (float) COVER_WIDTH / v.getWidth() : 1;
		// Example: a view 600 px wide gives scaleX 0.5, so a touch at x = 400 lands at 200 in the
		// bitmap. A view not yet measured uses a scale of 1.
		float scaleY = v.getHeight() > 0 ? (float) COVER_HEIGHT / v.getHeight() : 1;
		float x = event.getX() * scaleX;
		float y = event.getY() * scaleY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			coverCanvas.drawLine(lastX, lastY, x, y, clearPaint);
			// Length is counted in bitmap pixels. One straight stroke across the full 300 width is
			// enough, and repeated strokes over the same spot also add up.
			scratched += Math.hypot(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			iv_gua_cover.invalidate();
			break;
		// The total is checked only when the finger lifts, so the cover stays while the user is
		// still dragging.
		case MotionEvent.ACTION_UP:
			// 刮开的长度超过涂层宽度即全部揭开
			if (scratched >= COVER_WIDTH) {
				openCover();
			}
			break;
		}
		// Returning true claims the gesture, so the MOVE and UP events keep arriving.
		return true;
	}

	private void openCover() {
		opened = true;
		iv_gua_cover.setVisibility(View.GONE);
		// Uses the same numeric test as getPrizeText, so the tip matches what the card showed.
		tv_gua_tip.setText(StringUtil.parseDouble(money, -1) > 0 ? "优惠券已放入您的账户" : "下次好运");
	}

	@Override
	protected void OnViewClick(View view) {
		if (view.getId() == R.id.tv_gua_ok || view.getId() == R.id.lay_title_left) {
			goBack();
		}
	}

	/**
	 * pj_type 0 回到已完成订单，其他直接关闭
	 */
	private void goBack() {
		if (pj_type == 0) {
			Intent intent = new Intent();
			intent.setClass(mContext, HomeActivity.class);
			// CLEAR_TOP removes the activities above an existing HomeActivity in the task, so the
			// user lands on it directly.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("refresh", 4);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through goBack, so the user returns to the same place however
		// they leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This page sends no requests, so replies need no handling.
	 */
	@Override
	protected void onResponsed(Request request) {
	}
}
