/*
 * Creates folders and files on given paths and copies a stream into a file in 8 KB blocks. It
 * reports progress through FileAsyncTask.ProgressCallback and closes both streams when done.
 */
package com.talmetor.client.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件操作
 */
public class FileUtils {

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static File createSDDir(String dirPath) {
		File dir = new File(dirPath);
		dir.mkdirs();
		return dir;
	}

	public static File createSDFile(String filePath) throws IOException {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// If the file already exists, createNewFile returns false and the file is returned as is;
		// a later FileOutputStream on it overwrites its content.
		file.createNewFile();
		return file;
	}

	/** 写入下载的文件，每写一块回报已写的字节数 */
	public static File write2SDFromInput(File file, InputStream input, FileAsyncTask.ProgressCallback callback) {
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long count = 0;
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
				count += len;
				if (callback != null) {
					// The count is cumulative. For example, a 20000-byte stream reports 8192,
					// 16384, then 20000 when each read fills the buffer.
					callback.updateProgress(count);
				}
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read or write error, null is returned and whatever was already written stays in
			// the file.
			return null;
		} finally {
			IoUtils.close(output);
			IoUtils.close(input);
		}
		return file;
	}

	public static File writer2SDFromIinput(String path, InputStream input) {
		try {
			return write2SDFromInput(createSDFile(path), input, null);
		} catch (IOException e) {
			e.printStackTrace();
			// The stream is closed here because write2SDFromInput, which would close it, is never
			// reached.
			IoUtils.close(input);
			return null;
		}
	}
}
