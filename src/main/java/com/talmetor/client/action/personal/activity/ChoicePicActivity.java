/*
 * Picks one image, either from the camera or from the gallery, and reports its local path to the
 * caller. The activity shows no layout of its own: OnActCreate starts the system picker once, and
 * onActivityResult writes the image to a fresh cache file. If need_zoom is set, it then replaces
 * that file with a centered square copy. It returns the path only when all steps succeed; every
 * other outcome just finishes with no result set.
 */
package com.talmetor.client.action.personal.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图：from_camra 为 true 拍照，否则从相册选；need_zoom 时裁成正方形（头像）。
 * 以结果码 200 + "pic_path"（本地文件路径）返回，取消则直接关闭。
 */
public class ChoicePicActivity extends BaseActivity {

	public static final int RESULT_PIC = 200;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int ZOOM_SIZE = 300;
	private boolean needZoom;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// Read before the recreation check, so the zoom flag is still known when the result
		// arrives after the activity is rebuilt.
		needZoom = getIntent().getBooleanExtra("need_zoom", false);
		// 重建时选图页已经打开，不再打开
		if (savedInstanceState != null) {
			return;
		}
		boolean fromCamera = getIntent().getBooleanExtra("from_camra", false);
		try {
			if (fromCamera) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, REQUEST_GALLERY);
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, fromCamera ? "没有找到相机" : "没有找到相册", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (resultCode == RESULT_OK && data != null) {
			try {
				File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
				// With no output URI, the camera app returns only a small thumbnail Bitmap in the
				// "data" extra, so that extra is what gets saved.
				if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
					saveBitmap((Bitmap) data.getExtras().get("data"), file);
					path = file.getAbsolutePath();
				} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
					path = copyToFile(data.getData(), file);
				}
				// Zooming rereads the saved path and writes the square back into the same cache
				// file, overwriting the unzoomed copy. A gallery file: path is only read, so the
				// source stays untouched.
				if (path != null && needZoom) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						saveBitmap(zoom(bitmap), file);
						path = file.getAbsolutePath();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				path = null;
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
		// On cancel or failure, setResult is never called, so the caller sees the default
		// RESULT_CANCELED.
		if (path != null) {
			Intent intent = new Intent();
			intent.putExtra("pic_path", path);
			setResult(RESULT_PIC, intent);
		}
		finish();
	}

	/** file: 直接用其路径，其他（content:）复制到 file */
	private String copyToFile(Uri uri, File file) throws Exception {
		// A file: URI is already a readable path and is returned without copying; content: URIs
		// must be streamed into the cache file.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** 居中裁成正方形并缩放到 ZOOM_SIZE */
	private Bitmap zoom(Bitmap src) {
		// Crops the centered square of the shorter side. For example, 800x600 gives size 600 at
		// offset (100, 0), which is then scaled to 300x300; 200x250 gives a 200x200 crop at (0,
		// 25) that is left unscaled.
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
		return size > ZOOM_SIZE ? Bitmap.createScaledBitmap(square, ZOOM_SIZE, ZOOM_SIZE, true) : square;
	}

	private void saveBitmap(Bitmap bitmap, File file) throws Exception {
		OutputStream out = new FileOutputStream(file);
		try {
			// JPEG at quality 90, which matches the .jpg name chosen in onActivityResult.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	@Override
	protected int getLayout() {
		// Returns 0 because this activity has no layout of its own; it only hosts the system
		// picker.
		return 0;
	}

	@Override
	protected void OnViewClick(View v) {
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
