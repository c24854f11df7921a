/*
 * Shows the user's regular workers as a paged, pull-to-refresh list, loaded through
 * PersonalLogic.getServiceWorker with either the live AMap fix or, failing that, the coordinates
 * stored in SMBConfig. Pulling down resets the page to 1 and pulling up advances it, and both
 * rerun initData, so every refresh repeats the location lookup and the request. onResponsed ends
 * the refresh animations, then replaces the list on page 1 or appends to it on later pages. An
 * empty first page shows the empty view, with a button back to HomeActivity, and asks for nearby
 * workers to fill a horizontal recommendation strip. Tapping a row in either list opens
 * WorkerDetailNewActivity with the worker id and the coordinates as strings.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.personal.adapter.RecommendWorkerAdapter;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.RecommendWorker;
import com.talmetor.client.action.personal.model.RecommendWorkerResult;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.action.worker.adapter.LookWorkerAdapter;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.view.HorizontalListView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.PullToRefreshView;

import java.util.List;

public class Service_WorkerActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener {

    private PullToRefreshView pr_service;
    private ListView list_service_worker;
    private MyTextView look_something;
    private View view_empty;
    private MyTextView tv_msg;
    /**
     * One-based page number sent with every list request and read again in onResponsed to choose
     * between replacing and appending.
     */
    private int page = 1;
    private LookWorkerAdapter workAdapter;
    /**
     * Rows held for the list: set from the first page, then extended by each later non-empty page.
     */
    private List<Worker> workerInfo;
    private AMapLocation location;
    /**
     * Coordinates of the last request; they are also passed to the detail screen and gate the
     * nearby-worker request.
     */
    private double latitude, longitude;

    private RelativeLayout lay_tuijian;
    private HorizontalListView lv_tuijian;
    private RecommendWorkerAdapter recommendWorkerAdapter;

    /**
     * Passed to getServiceWorker together with this activity; any message code other than 93 is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 93: 关闭加载框
            if (msg.what == 93) {
                dismissLoadingDialog();
            }

        }
    };

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // Location is initialised and started before the last fix is read, and that read may still
        // give null or zero coordinates, which the check below handles.
        AMapLatLng.getInstance().initLocation();
        AMapLatLng.getInstance().startLocatoin();
        location = AMapLatLng.getInstance().getLocation();

        String userID = SMBConfig.getUserBean().getId();
        // These views are looked up here rather than in initView, so the lookups repeat on every
        // refresh.
        view_empty = findViewById(R.id.view_empty);
        tv_msg = (MyTextView) view_empty.findViewById(R.id.tv_msg);
        look_something = (MyTextView) view_empty
                .findViewById(R.id.look_something);
        // A fix is used only when it exists and both coordinates are nonzero; for example,
        // latitude 0.0 with any longitude falls through to the stored coordinates.
        if (null != location && 0.0 != location.getLatitude() && 0.0 != location.getLongitude()) {
            showLoadingDialog();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            PersonalLogic.getInstance().getServiceWorker(userID, latitude,
                    longitude, page, this, this, handler);
        } else {
            showLoadingDialog();
            SMBConfig sMBConfig = SMBConfig.getInstance();
            // The stored values are strings; Double.parseDouble throws on text that is not a
            // number and on null.
            latitude = Double.parseDouble(sMBConfig.getLatitude());
            longitude = Double.parseDouble(sMBConfig.getLongitude());
            PersonalLogic.getInstance().getServiceWorker(userID, latitude,
                    longitude, page, this, this, handler);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("常约艺人");

        pr_service = (PullToRefreshView) findViewById(R.id.pr_service);
        list_service_worker = (ListView) findViewById(R.id.list_service_worker);
        pr_service.setOnHeaderRefreshListener(this);
        pr_service.setOnFooterRefreshListener(this);

        lay_tuijian = (RelativeLayout) findViewById(R.id.lay_tuijian);
        lv_tuijian = (HorizontalListView) findViewById(R.id.lv_tuiijan);

        // The adapter starts with no data and is filled by changeData in onResponsed.
        workAdapter = new LookWorkerAdapter(mContext, null);
        list_service_worker.setAdapter(workAdapter);
        list_service_worker.setOnItemClickListener(this);

        // 初始化推荐数据
        recommendWorkerAdapter = new RecommendWorkerAdapter(mContext, null);
        lv_tuijian.setAdapter(recommendWorkerAdapter);
        // Recommended rows send the id and coordinates but, unlike the main list, no head photo.
        lv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                RecommendWorker r = recommendWorkerAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(Service_WorkerActivity.this,
                        WorkerDetailNewActivity.class);
                intent.putExtra("workerId", r.getId());
                intent.putExtra("latitude", "" + latitude);
                intent.putExtra("longitude", "" + longitude);
                startActivity(intent);
            }
        });
    }

    /**
     * Ends both the header and the footer animation, whichever one is running; it is called on
     * success and on error for the list request.
     */
    public void getDataComplited() {
        pr_service.onHeaderRefreshComplete();
        pr_service.onFooterRefreshComplete();
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.look_something:
                go_refresh_workerList();
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front and closes the
     * activities above it; the refresh extra of 6 goes with it for HomeActivity to read.
     */
    private void go_refresh_workerList() {
        Intent intent = new Intent();
        intent.setClass(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", 6);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.service_worker;
    }

    @Override
    protected void onResponsed(Request request) {
        // The loading dialog closes on every response, including the nearby-worker one.
        dismissLoadingDialog();
        // Only the list request ends the pull animations; the recommendation request never started
        // one.
        if (ApiType.SERVICED_WORKER == request.getApi()) {
            getDataComplited();
        }
        if (request.isSuccess()) {
            if (!request.isDataNull()) {
                if (ApiType.SERVICED_WORKER == request.getApi()) {
                    WorkerListInfo wl = (WorkerListInfo) request.getData();
                    List<Worker> infolist = wl.getInfo();
                    // First page: an empty result switches to the empty view, while a non-empty
                    // one, for example 10 workers, becomes the whole list and hides the
                    // recommendation strip.
                    if (page == 1) {
                        if (StringUtil.isEmptyList(infolist)
                                || infolist.size() == 0) {
                            pr_service.setVisibility(View.GONE);
                            view_empty.setVisibility(View.VISIBLE);
                            look_something.setVisibility(View.VISIBLE);
                            // Registering the button makes its clicks reach OnViewClick below.
                            setViewClick(R.id.look_something);
                            tv_msg.setText("每一个艺人，都是您的养生顾问");

                            // 没有常约艺人时，请求附近艺人推荐
                            getNearWorkerListPhoto();
                        } else {
                            lay_tuijian.setVisibility(View.GONE);
                            workerInfo = wl.getInfo();
                            view_empty.setVisibility(View.GONE);
                        }
                    } else if (page > 1) {
                        if (StringUtil.isEmptyList(infolist)
                                || infolist.size() == 0) {
                            Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            workerInfo.addAll(wl.getInfo());
                        }
                    }
                    // The adapter is refreshed after either page branch, even when nothing was
                    // added.
                    workAdapter.changeData(workerInfo);
                } else if (ApiType.GET_NEAR_WORKER_LIST_PHOTO == request
                        .getApi()) {
                    RecommendWorkerResult r = (RecommendWorkerResult) request
                            .getData();
                    List<RecommendWorker> list = r.getInfo();
                    // A null or empty recommendation list hides only the horizontal list, and
                    // lay_tuijian keeps its current visibility.
                    if (StringUtil.isEmptySizeList(list)) {
                        lv_tuijian.setVisibility(View.GONE);
                        return;
                    }

                    recommendWorkerAdapter.changeData(list);
                    lay_tuijian.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        // Base error handling runs first, and then the pull animations are ended so the refresh
        // view does not stay in its loading state.
        super.onResonsedError(request);
        if (ApiType.SERVICED_WORKER == request.getApi()) {
            getDataComplited();
        }
    }

    public void getDatacomplited() {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes onResponsed replace the list; initData also restarts location
        // and shows the loading dialog.
        page = 1;
        initData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The incremented page makes onResponsed append the result instead of replacing the list.
        page++;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Worker w = workAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(Service_WorkerActivity.this,
                WorkerDetailNewActivity.class);
        intent.putExtra("workerId", w.getId());
        // Only this list also passes the head photo, which it reads from the Worker row.
        intent.putExtra("headPhoto", w.getHeadPhoto());
        intent.putExtra("latitude", "" + latitude);
        intent.putExtra("longitude", "" + longitude);
        startActivity(intent);
    }

    /**
     * 获取附近艺人列表
     */
    private void getNearWorkerListPhoto() {
        // Both coordinates must be strictly positive; for example, latitude -33.9 or a zero
        // longitude skips the request, and the strip stays hidden.
        if (latitude > 0 && longitude > 0) {
            PersonalLogic.getInstance();
            PersonalLogic.getNearWorkerListPhoto("" + latitude, "" + longitude,
                    this);
        }
    }

}
