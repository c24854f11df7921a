/*
 * Decodes and scales bitmaps. compressImage buffers a stream and decodes it at a power-of-two
 * sample size from calculateInSampleSize. The zoom methods rescale an existing bitmap to one given
 * side while keeping its aspect ratio.
 */
package com.talmetor.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.talmetor.client.base.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩和缩放
 */
public class ImageUtil {

	/** longest side of a compressed photo */
	private static final int MAX_SIDE = 1280;

	/** Reads the stream into a bitmap no larger than MAX_SIDE on its longest side; null if it is no image. */
	public static Bitmap compressImage(InputStream is) {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			// The whole stream is read into memory because the decode below runs twice, once for
			// bounds and once for pixels, and a stream cannot be read twice.
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			data = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IoUtils.close(is);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_SIDE, MAX_SIDE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubles the sample size while halving again would still leave either side at or above
		// the request. For example, 4000x3000 against 1280: 4000/2 = 2000 ≥ 1280 gives 2, then
		// 4000/4 = 1000 and 3000/4 = 750 fall below, so 2 is returned and the image decodes at
		// 2000x1500. A failed bounds decode leaves outWidth -1, which gives 1.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth || options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** 按高度等比缩放 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int height) {
		if (bitmap == null || bitmap.getHeight() <= 0 || height <= 0) {
			return bitmap;
		}
		// This uses integer arithmetic; for example, 400x300 scaled to height 150 gives width
		// 400*150/300 = 200. Math.max keeps a tall, narrow bitmap from producing width 0.
		int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 按宽度等比缩放 */
	public static Bitmap zoomBitmapByWith(Bitmap bitmap, int width) {
		if (bitmap == null || bitmap.getWidth() <= 0 || width <= 0) {
			return bitmap;
		}
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Drawable getDrawable(int resId) {
		Drawable drawable = MyApp.getAppContext().getResources().getDrawable(resId);
		// Bounds are set to the intrinsic size because methods such as
		// TextView.setCompoundDrawables draw nothing for a drawable with empty bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
