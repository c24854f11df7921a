/*
 * Checks the server for a newer app version and drives the update UI through mHandler message
 * codes. update() posts a version request, and its callback compares the installed version name
 * with the server's. It then reports no update (2002) or a missing URL (2003), or it shows the
 * dialog built by initUpdateDialog and reports 2005. Accepting in that dialog calls updateApk,
 * which prepares the target file and hands the download to FileAsyncTask. Deferring reports 2004.
 */
package com.talmetor.client.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.talmetor.client.action.home.model.UpdateResult;
import com.talmetor.client.action.home.model.updateInfo;
import com.talmetor.client.base.Constant;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;

import java.io.IOException;

/**
 * 应用更新检查
 */
public class DownloadUtil {
    private Context mContext;
    private Handler mHandler;
    /**
     * The button listeners are created before the dialog exists, so they reach it through this
     * field.
     */
    private Dialog updateDialog;
    /**
     * May be null. It is only told when a forced update is accepted.
     */
    private isForceListener forceListener;

    public DownloadUtil(Context context, Handler handler, isForceListener listener) {
        mContext = context;
        mHandler = handler;
        forceListener = listener;
    }

    /**
     * 检测是否有新版本
     */
    public void update() {
        // Fixed parameters are sent with every check.
        RequestParams params = new RequestParams();
        params.put("terminalOsType", "0");
        params.put("terminalPort", "2");
        RequestFactory.execApi(ApiType.GET_VERSION_CODE, params,
                new OnApiDataCallback() {

                    @Override
                    public void onResponse(Request request) {
                        request.getData();
                        // A failed request, null data or a code other than "0" ends without any
                        // handler message, so a caller waiting for a code receives none.
                        if (request.isSuccess() && !request.isDataNull()) {
                            UpdateResult bean = (UpdateResult) request.getData();
                            if ("0".equals(bean.getCode())) {
                                // Only a non-null info goes on. Otherwise 2002 is sent, the same
                                // code as "already current".
                                if (!"".equals(bean.getInfo()) && bean.getInfo() != null) {
                                    updateInfo infomation = bean.getInfo();
                                    String versionName = ApkUtil.getVersionName();
                                    // Any difference between the two strings counts as an update,
                                    // whatever the order. For example, installed "2.1.0" against
                                    // server "2.0.9" still shows the dialog.
                                    if (!versionName.equals(infomation.getVersion())) {

                                        String isForce = infomation.getIsForce();//是否强制更新
                                        String remark = infomation.getRemark();
                                        // A missing remark gets a default message so the dialog
                                        // body is never null.
                                        if (remark == null) {
                                            remark = "应用功能和界面优化";
                                        }
                                        String url = infomation.getUrl();
                                        if (!StringUtil.isEmpty(url)) {
                                            // The dialog is shown first, then 2005 tells the
                                            // handler an update prompt is up.
                                            initUpdateDialog(isForce, url, remark);
                                            mHandler.sendEmptyMessage(2005);
                                        } else {
                                            mHandler.sendEmptyMessage(2003);
                                        }

                                    } else {
                                        mHandler.sendEmptyMessage(2002);
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(2002);
                                }
                            }
                        }
                    }
                });

    }

    private void initUpdateDialog(final String isForce, final String url, String remark) {
        AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(mContext).setTitle("发现版本更新,是否更新?")
                .setMessage(remark)
                .setCancelable(false)
                .setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener hears about the upgrade only when isForce is "1". It is
                        // told before the download starts.
                        if ("1".equals(isForce) && forceListener != null) {
                            forceListener.onForce(true);
                        }
                        updateDialog.dismiss(); // 关闭对话框
                        updateApk(url);
                    }
                });
        // Only "0" adds a defer button. For "1" or any other value, upgrading is the only choice,
        // because the dialog can be neither cancelled nor dismissed by touching outside.
        if ("0".equals(isForce)) {
            updateDialogBuilder.setNegativeButton("稍后升级", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    updateDialog.dismiss(); // 关闭对话框
                    mHandler.sendEmptyMessage(2004);
                }
            });
        }
        // Assigned before show, so the click listeners, which run later, see a non-null dialog.
        updateDialog = updateDialogBuilder.create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();

    }

    /**
     * 下载新版本
     */
    private void updateApk(String url) {
        // The directory must exist before the file inside it can be created.
        if (!FileUtils.isFileExist(Constant.SAVED_APK_DIR_PATH)) {
            FileUtils.createSDDir(Constant.SAVED_APK_DIR_PATH);
        }
        try {
            FileUtils.createSDFile(Constant.DOWNLOAD_APK);
        } catch (IOException e) {
            // A file that can't be created reports 2003, the same code as a missing URL, and no
            // download starts.
            mHandler.sendEmptyMessage(2003);
            e.printStackTrace();
            return;
        }
        // The task shows its own progress and installs when complete. This method returns right
        // after execute.
        FileAsyncTask updateApkTask = new FileAsyncTask(mContext, url, Constant.DOWNLOAD_APK);
        updateApkTask.execute();
    }

    /**
     * Lets the owner react when a forced update is accepted, for example by blocking further use.
     */
    public interface isForceListener {
        void onForce(boolean isForce);
    }
}
