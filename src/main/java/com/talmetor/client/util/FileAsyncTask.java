/*
 * Downloads url into filePath while a horizontal progress dialog is shown, then asks ApkUtil to
 * install the file. onPreExecute builds the dialog on the main thread. doInBackground fetches
 * through HttpUtils and streams through FileUtils, whose ProgressCallback byte counts become
 * percentages published to the dialog. Installing depends on the dialog having reached 100, so a
 * partial write never installs. Network failures arrive as 2000/2001 on mHandler, which toasts and
 * tears the dialog down.
 */
package com.talmetor.client.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileAsyncTask extends AsyncTask<Void, Integer, Void> {

    private String url = null;
    private ProgressDialog dialog;
    private Context mContext;
    private File file;
    private long length;
    /**
     * Bound to the main looper, so errors posted from the background thread or from HttpUtils
     * toast on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    Toast.makeText(mContext, "网络请求失败,请重试", Toast.LENGTH_SHORT).show();
                    // Clears length and drops the dialog. onPostExecute then finds a null dialog
                    // and neither installs nor dismisses.
                    onCancelled();
                    break;
                case 2001:
                    Toast.makeText(mContext, "网络连接超时,请重试", Toast.LENGTH_SHORT).show();
                    onCancelled();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ProgressCallback callback;

    public FileAsyncTask(Context mContext, String url, String filePath) {
        this.mContext = mContext;
        this.url = url;
        file = new File(filePath);
        callback = new ProgressCallback() {
            @Override
            public void updateProgress(long count) {
                // length is the Content-Length. Requiring it above zero avoids dividing by zero
                // and stops updates once onCancelled resets it. Example: length 2,000,000 and
                // count 500,000 give 25.
                if (length > 0) {
                    publishProgress((int) ((count * 100) / length));
                }
            }
        };
    }

    @Override
    protected void onPreExecute() {
        initView();
        super.onPreExecute();
    }

    private void initView() {
        dialog = new ProgressDialog(mContext);
        dialog.setTitle("安装包下载");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        downloadAndWriteFile();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // isEmptyObject acts as a null check here, since a dialog never equals "".
        if (!StringUtil.isEmptyObject(dialog)) {
            int resultFile = dialog.getProgress();
            // Progress reaches 100 only when the written count reached the full length.
            if (resultFile == 100) {
                ApkUtil.installApk(mContext, file);

            }
            dialog.dismiss();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onCancelled() {
        length = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onCancelled();
    }

    // 从HTTP获取并写入文件
    private void downloadAndWriteFile() {
        // 先获取到httpEntity
        HttpEntity httpEntity = HttpUtils.getHttpEntity(mHandler, url);
        // 从httpEntity中获取数据

        if (httpEntity != null) {
            try {
                // The content stream is taken before the length. Both are checked together below.
                InputStream is = httpEntity.getContent();
                length = httpEntity.getContentLength();
                // An unknown length (-1) is treated as a failure, because no percentage could be
                // computed.
                if (length <= 0 || is == null) {
                    mHandler.sendEmptyMessage(2000);
                    return;
                }

                // An I/O error mid-write is only printed. Progress stays below 100, so
                // onPostExecute skips the install.
                FileUtils.write2SDFromInput(file, is, callback);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A null entity, from a non-200 status or a caught exception, is reported as 2000.
            mHandler.sendEmptyMessage(2000);
        }
    }

    //回调接口
    interface ProgressCallback {
        public void updateProgress(long count);
    }

}
