/*
 * Copies an image into the image cache directory, recompresses the copy on a background thread,
 * and on success posts the copy's path to the given handler as message 2006.
 */
package com.talmetor.client.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CompressImgAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private String srcFilePath; // 待压缩文件的绝对路径
    /**
     * Set only after compression succeeds; onPostExecute reads it on the UI thread once
     * doInBackground returns.
     */
    private String objFilePath;

    private Handler handler;

    public CompressImgAsyncTask(String filePath, Handler handler) {
        this.srcFilePath = filePath;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Named by the millisecond clock, so two tasks started in the same millisecond share one
        // file.
        String filePath = IoUtils.getImageCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        // The copy, not srcFilePath, is recompressed and overwritten.
        IoUtils.copyFile(srcFilePath, filePath);
        boolean result = false;
        try {
            Bitmap bit = ImageUtil.compressImage(new FileInputStream(filePath));
            IoUtils.compressImageAndSaveLittle(bit, filePath);
            result = true;
            objFilePath = filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result && !StringUtil.isEmpty(objFilePath)) {
            // With a null handler the file is still written but nobody is notified.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 2006;
                msg.obj = objFilePath;
                handler.sendMessage(msg);
            }
        }
    }

}
