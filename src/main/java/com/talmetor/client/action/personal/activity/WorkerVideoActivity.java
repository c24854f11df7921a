/*
 * Lists workers from the current city and marks the ones that have videos. initData installs the
 * adapter and then starts WorkerVideoAsyncTask, whose callback stores the video map in the adapter
 * when the result code is "0". The callback calls watchWorker either way, so the worker request
 * through WorkerLogic.watchWorker_New starts only after the video lookup has finished. onResponsed
 * then hands a non-empty worker list to the adapter, which already holds the map when it draws the
 * rows.
 */
package com.talmetor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.personal.logic.WorkerVideoAsyncTask;
import com.talmetor.client.action.personal.logic.WorkerVideoCallback;
import com.talmetor.client.action.personal.model.WorkerVideoResult;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkerVideoActivity extends BaseActivity {

    private ListView lv_video;
    private WorkerVideoAdapter workAdapter;
    /**
     * Starts as an empty list and is swapped for the response's own list object.
     */
    private List<Worker> workerInfo = new ArrayList<Worker>();
    private String latitude, longitude;

    /**
     * Result of the video lookup; its info is the map from worker id to video URLs given to the
     * adapter.
     */
    private WorkerVideoResult videoURLInfo;
    private WorkerVideoCallback videoCallback;

    @Override
    protected int getLayout() {
        return R.layout.worker_activity_video;
    }

    @Override
    protected void OnViewClick(View v) {

    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initView must run first, because initData sets the adapter on lv_video.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        lv_video = (ListView) findViewById(R.id.lv_video);
    }

    @Override
    protected void initData() {
        super.initData();

        // The adapter exists before the video lookup starts, so the callback always has an adapter
        // to give the map to.
        workAdapter = new WorkerVideoAdapter(mContext, null);
        lv_video.setAdapter(workAdapter);

        getWorkerVideoURL();
    }

    /**
     * Returns without a request when no current city is configured, which leaves the list empty;
     * the numeric arguments are fixed, so every call sends the same request.
     */
    private void watchWorker() {
        SMBConfig sMBConfig = SMBConfig.getInstance();
        CurrentCity currentCity = sMBConfig.getCurrentCity();
        if (currentCity == null) {
            return;
        }
        latitude = currentCity.getLatitude();
        longitude = currentCity.getLongitude();
        String cityCode = SMBConfig.getInstance().getCurrentCity()
                .getCityCode();
        WorkerLogic.getInstance().watchWorker_New(this, cityCode, latitude,
                longitude, 0, 0, 1, 20);
    }

    @Override
    protected void onResponsed(Request request) {
        // Only the worker-list response is handled here, and a null or empty result leaves the
        // rows already shown.
        if (request.getApi() == ApiType.WATCH_WORKER_NEW) {
            if (request.getData() != null) {
                WorkerListInfo wl = (WorkerListInfo) request
                        .getData();
                if (!StringUtil.isEmptySizeList(wl.getInfo())) {
                    // clear() empties the list object the adapter currently holds before the new
                    // list replaces it.
                    workerInfo.clear();
                    workerInfo = wl.getInfo();
                    workAdapter.changeData(workerInfo);
                }
            }
        }
    }

    /**
     * 获取视频的地址
     */
    private void getWorkerVideoURL() {
        videoCallback = new WorkerVideoCallback() {

            @Override
            public void callback(ResponseResult result) {
                // A code other than "0" leaves the adapter's empty map in place, so the rows still
                // load but show no video buttons.
                if ("0".equals(result.getCode())) {
                    videoURLInfo = (WorkerVideoResult) result;
                    workAdapter.setVideoMap(videoURLInfo.getInfo());

                    System.out.println(videoURLInfo);
                }
                // Called outside the code check so the worker list loads even if the video lookup
                // fails.
                watchWorker();
            }
        };

        WorkerVideoAsyncTask workerVideoAsyncTask = new WorkerVideoAsyncTask();
        workerVideoAsyncTask.execute(videoCallback);
    }

}
