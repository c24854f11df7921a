/*
 * File helpers for the app's image cache: they locate the cache folder, copy files, write a bitmap
 * as a size-limited JPEG, and close streams while ignoring close errors.
 */
package com.talmetor.client.util;

import android.graphics.Bitmap;

import com.talmetor.client.base.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class IoUtils {

	/** a compressed photo is kept under this size */
	private static final int MAX_PHOTO_BYTES = 200 * 1024;

	/** 图片缓存目录 */
	public static File getImageCacheDir() {
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache is used instead.
		File root = MyApp.getAppContext().getExternalCacheDir();
		if (root == null) {
			root = MyApp.getAppContext().getCacheDir();
		}
		File dir = new File(root, "image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static boolean copyFile(String srcPath, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		// Parent folders of the destination are created first. Both streams are closed in every
		// case, and any IOException turns into false.
		try {
			File dest = new File(destPath);
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** Writes the bitmap as JPEG to path, lowering the quality until it is under MAX_PHOTO_BYTES. */
	public static boolean compressImageAndSaveLittle(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		// Quality falls in steps of 10 until the JPEG fits; for example, 350 KB at 90 and 260 KB
		// at 80, then 190 KB at 70 stops the loop. At quality 10 the loop stops and the result is
		// written even if it is still over MAX_PHOTO_BYTES.
		while (bos.size() > MAX_PHOTO_BYTES && quality > 10) {
			quality -= 10;
			bos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bos.writeTo(out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Accepts null and only prints a failed close, so it can sit in finally blocks without hiding
	 * the first exception.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
