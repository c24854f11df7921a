/*
 * Displays a paged, filterable list of workers for the current location, with header and footer
 * pull refresh, two dropdown filter popups, a search entry, a card view and a map address picker.
 * onCreateView runs initView, which binds views and registers listeners, and then initData, which
 * reads the location, builds the popups and either shows the cached first page or requests it.
 * Every list request goes through watchWorker, using the shared fields page, workerRange,
 * projectType, cityId, latitude and longitude. Its reply is handled in onResponsed under
 * ApiType.WATCH_WORKER_NEW, which replaces the list on page 1 and appends to it on later pages.
 * The isEmpty flag marks that a later page came back empty and drives the end-of-list image and
 * the footer look.
 */
package com.talmetor.client.action.worker.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.action.worker.activity.WorkerHeadListActivity;
import com.talmetor.client.action.worker.activity.WorkerMapAddressActivity;
import com.talmetor.client.action.worker.activity.Worker_SearchActivity;
import com.talmetor.client.action.worker.adapter.LookWorkerAdapter;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.action.worker.model.WorkerPopItem;
import com.talmetor.client.action.worker.popwindow.OnCallBackChangeData;
import com.talmetor.client.action.worker.popwindow.Project_sort_Pop;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.ImageUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.util.amap.AMapUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.WorkerPullToRefreshView;
import com.talmetor.client.view.slideListView.SwipeMenu;
import com.talmetor.client.view.slideListView.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览艺人
 */
public class WorkerFragment extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, OnCallBackChangeData, WorkerPullToRefreshView.OnHeaderRefreshListener, WorkerPullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {

    /**
     * Status-bar spacer, hidden in onResume on platform levels below KitKat.
     */
    private View lay_status;

    /**
     * Failure layout (tap to retry) and empty-result layout; getDataFail and getDataEmpty show
     * them in place of the pull-to-refresh view, and getDataSuc hides both.
     */
    private View lay_data_fail, lay_data_fail_empty;

    /**
     * Last item picked in either filter popup, set by onchangeData and read by initWatchType.
     */
    private WorkerPopItem popItem;
    /**
     * project_sort_Pop offers the three worker kinds and distance_sort_Pop the three sort orders;
     * both report a pick back to onchangeData.
     */
    private Project_sort_Pop project_sort_Pop, distance_sort_Pop;

    private ListView mListView;
    private WorkerPullToRefreshView action_pullToRefreshView;
    private LookWorkerAdapter workAdapter;
    /**
     * Second filter value sent with each request; onchangeData fills it from getRanktype when the
     * distance popup was the one opened.
     */
    private int projectType = 0;
    /**
     * Which popup was opened last: 0 for the project popup, 1 for the distance popup; onchangeData
     * uses it to decide which filter field a pick updates.
     */
    private int index;

    private LinearLayout worker_project_ll, worker_distance_ll, worker_ll_space, worker_project_ll_space, worker_distance_ll_space;
    private MyTextView worker_project_sort, worker_distance_tv;

    private TextView tv_address;
    private ImageView iv_address;
    private MyTextView tv_change_address, tv_msg;

    private Drawable drawable_up, drawable_down;
    private BasePopwindow basePopwindow;

    /**
     * 1-based page number of the next list request; every fresh load resets it to 1 and each
     * footer pull raises it by one.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private final static int rows = 20;

    /**
     * Rows shown in the list; a page 1 reply replaces it and caches it in SMBConfig, while later
     * pages are appended to it.
     */
    private List<Worker> workerInfo = new ArrayList<Worker>();
    /**
     * First filter value sent with each request; onchangeData fills it from getWorkerRange when
     * the project popup was the one opened.
     */
    private int workerRange = 0;

    private ImageView view_worker_space;//没有更多数据时显示的底部提示图

    private Context mContext;

    /**
     * Coordinates are kept as strings and passed unchanged to requests and to the activities
     * started from here.
     */
    private String longitude;
    private String latitude;
    private String address;
    private int ranktype;
    private String cityId;

    /**
     * Rows from the card request, handed to WorkerHeadListActivity as a Serializable extra.
     */
    private List<Worker> workerInfoCard = new ArrayList<Worker>();

    /**
     * True once a page after the first came back empty, meaning there are no more rows; every
     * fresh load clears it.
     */
    private boolean isEmpty = false;
    private boolean isListViewBottom = false;

    /**
     * Footer view of the pull-to-refresh view, captured once in initView so mFooterShow can
     * restyle it.
     */
    private View getmFooterView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView has to run before initData, since initData sets the adapter on mListView and
        // initPop touches the header views that initView finds.
        View view = inflater.inflate(R.layout.work_main_fragment, container, false);

        mContext = getMyContext();

        initView(view);
        initData();

        return view;
    }

    @Override
    public void initListener(View parentView) {
        super.initListener(parentView);
        // These ids are the ones OnViewClick switches on; iv_title_right_1 gets its listener
        // separately in initView.
        setViewClick(parentView, R.id.lay_data_fail);
        setViewClick(parentView, R.id.worker_project_ll);
        setViewClick(parentView, R.id.worker_distance_ll);
        setViewClick(parentView, R.id.iv_title_right);
        setViewClick(parentView, R.id.tv_address_location);
        setViewClick(parentView, R.id.iv_address);
        setViewClick(parentView, R.id.tv_change_address);
        // The scroll listener drives the end-of-list image in onScroll.
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        lay_status = parentView.findViewById(R.id.lay_status);
        parentView.findViewById(R.id.lay_title_left).setVisibility(View.INVISIBLE);
        view_worker_space = (ImageView) parentView.findViewById(R.id.view_worker_space);

        lay_data_fail = parentView.findViewById(R.id.lay_data_fail);
        lay_data_fail_empty = parentView.findViewById(R.id.lay_data_fail_empty);

        MyTextView myTextView = (MyTextView) parentView.findViewById(R.id.tv_title);
        myTextView.setText("浏览艺人");

        //设置右边的搜索按钮
        ImageView search = (ImageView) parentView.findViewById(R.id.iv_title_right);
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.search_icon);
        ImageView search_1 = (ImageView) parentView.findViewById(R.id.iv_title_right_1);
        search_1.setVisibility(View.VISIBLE);
        search_1.setOnClickListener(this);

        action_pullToRefreshView = (WorkerPullToRefreshView) parentView.findViewById(R.id.action_pullToRefreshView);

        // Kept so mFooterShow can later swap the footer between its loading look and its
        // transparent end-of-list look.
        getmFooterView = action_pullToRefreshView.getmFooterView();

        action_pullToRefreshView.setOnHeaderRefreshListener(this);
        action_pullToRefreshView.setOnFooterRefreshListener(this);
        action_pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mListView = (ListView) parentView.findViewById(R.id.mListView);

        worker_project_ll = (LinearLayout) parentView.findViewById(R.id.worker_project_ll);
        worker_distance_ll = (LinearLayout) parentView.findViewById(R.id.worker_distance_ll);
        worker_ll_space = (LinearLayout) parentView.findViewById(R.id.worker_ll_space);
        worker_project_sort = (MyTextView) parentView.findViewById(R.id.worker_project_sort);
        worker_distance_tv = (MyTextView) parentView.findViewById(R.id.worker_distance_tv);

        worker_project_ll_space = (LinearLayout) parentView.findViewById(R.id.worker_project_ll_space);
        worker_distance_ll_space = (LinearLayout) parentView.findViewById(R.id.worker_distance_ll_space);

        tv_address = (TextView) parentView.findViewById(R.id.tv_address_location);
        iv_address = (ImageView) parentView.findViewById(R.id.iv_address);
        tv_msg = (MyTextView) parentView.findViewById(R.id.tv_msg);
        tv_change_address = (MyTextView) parentView.findViewById(R.id.tv_change_address);

        // The arrow drawables must exist before initPop's dismiss listeners and the header clicks
        // use them.
        init_show_image();

        // Called only after every view is bound, because it registers listeners on mListView.
        initListener(parentView);

        //配置好自定义空View
        initEmptyView(lay_data_fail_empty);
    }

    /**
     * 配置自定义空页面
     *
     * @param viewGroup
     */
    private void initEmptyView(View viewGroup) {
        ((MyTextView) viewGroup.findViewById(R.id.tv_change_address)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses request code 200 like the address clicks, so the picked location is handled
                // by the same branch of onActivityResult.
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerMapAddressActivity.class);
                startActivityForResult(intent, 200);
            }
        });
    }

    private void init_show_image() {

        drawable_down = ImageUtil.getDrawable(R.drawable.worker_sort_down);
        drawable_up = ImageUtil.getDrawable(R.drawable.worker_sort_up);
    }

    @Override
    public void initData() {
        super.initData();

        // Reads the city and the location first, so the first request below already has cityId and
        // coordinates.
        initWatchType();

        // Both filters start at 0 on every initData call.
        workerRange = 0;
        projectType = 0;
        initPop();

        isEmpty = false;
        showView_worker_space(isEmpty);
        // The adapter starts with no data; changeData fills it later.
        workAdapter = new LookWorkerAdapter(mContext, null);
        if (mListView != null && workAdapter != null) {
            mListView.setAdapter(workAdapter);

            //加载缓存数据
            List<Worker> workerListCache = SMBConfig.getWorkerList();

            // With no cached list, page 1 is requested behind a loading dialog; otherwise the
            // cached rows are shown as they are and no request is sent until the user refreshes or
            // changes a filter.
            if (StringUtil.isEmptySizeList(workerListCache)) {

                watchWorkerShowLoadDialog();
            } else {

                workerInfo = workerListCache;
                workAdapter.changeData(workerInfo);
                // Shows the list view and hides both the failure and the empty layouts.
                getDataSuc();
            }
        }
    }

    /**
     * 自动提醒 位置确定，显示pop层
     */
    private void showAddressAlert() {
        AMapLatLng.getInstance().startLocatoin();
        AMapLocation amapLocation = AMapLatLng.getInstance().getLocation();
        if (AMapUtil.isLocation(amapLocation)) {
            AMapUtil.modifyLatLngByMap(amapLocation);
        }
        CurrentCity city = SMBConfig.getInstance().getCurrentCity();
        if (city != null) {
            latitude = city.getLatitude();
            longitude = city.getLongitude();
            if (city.getAddress() != null) {
                address = city.getAddress();
            }
            if (!StringUtil.isEmpty(address)) {
                tv_address.setText(address);
                if (StringUtil.isEmptyObject(basePopwindow)) {
                    showAddressPop();
                }
            }
        }

    }

    private void initPop() {
        List<WorkerPopItem> list_sort1 = new ArrayList<WorkerPopItem>();
        list_sort1.add(new WorkerPopItem(0, 0, "全部"));
        list_sort1.add(new WorkerPopItem(1, 1, "健康师"));
        list_sort1.add(new WorkerPopItem(2, 2, "中医师"));

        project_sort_Pop = new Project_sort_Pop(mContext, list_sort1, this);
        // Full width, with the height wrapped to the three rows.
        project_sort_Pop.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        List<WorkerPopItem> list_sort2 = new ArrayList<WorkerPopItem>();
        list_sort2.add(new WorkerPopItem(0, 0, "距离优先"));
        list_sort2.add(new WorkerPopItem(1, 1, "接单量最高"));
        list_sort2.add(new WorkerPopItem(2, 2, "艺人级别最高"));

        distance_sort_Pop = new Project_sort_Pop(mContext, list_sort2, this);
        distance_sort_Pop.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dismissing either popup, by a pick or a tap outside, puts both header arrows back to
        // pointing down.
        project_sort_Pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                worker_distance_tv.setCompoundDrawables(null, null, drawable_down, null);
                worker_project_sort.setCompoundDrawables(null, null, drawable_down, null);
            }
        });

        distance_sort_Pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                worker_distance_tv.setCompoundDrawables(null, null, drawable_down, null);
                worker_project_sort.setCompoundDrawables(null, null, drawable_down, null);
            }
        });

        // Only the project anchor starts visible.
        worker_project_ll_space.setVisibility(View.VISIBLE);
        worker_distance_ll_space.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResponsed(Request request) {
        if (request.getApi() == ApiType.WATCH_WORKER_NEW) {
            // Ends the pull animation for both header and footer refreshes before the reply is
            // examined.
            action_pullToRefreshView.refreshComplete();
            if (request.getData() != null) {
                WorkerListInfo workerList = (WorkerListInfo) request.getData();
                // The list view is shown before the rows are checked; an empty page 1 then swaps
                // to the empty layout through getDataEmpty.
                getDataSuc();
                if (!StringUtil.isEmptySizeList(workerList.getInfo())) {
                    // Page 1 replaces and caches the rows; page 2 and on append, so two full pages
                    // of 20 give 40 rows in the adapter.
                    if (page == 1) {
                        workerInfo = workerList.getInfo();
                        SMBConfig.setWorkerList(workerInfo);//缓存
                    } else
                        workerInfo.addAll(workerList.getInfo());

                    workAdapter.changeData(workerInfo);

                    // Scrolls to the top after a fresh load so the new first row is visible.
                    if (page == 1) mListView.setSelection(0);//设置选中0
                } else {
                    // An empty page 1 means no results at all, while an empty later page only
                    // means the end was reached, so the end image appears instead.
                    if (page == 1) getDataEmpty();
                    else {
                        isEmpty = true;
                        showView_worker_space(isEmpty);
                    }
                }
            } else {
                // A reply with no data counts as a failure; the retry text points the user at
                // lay_data_fail, whose click reloads page 1.
                getDataFail();
                tv_msg.setText("获取艺人列表失败，点击重试");
            }
        } else if (ApiType.ADD_MYCOLLECT == request.getApi()) {
            Toast.makeText(getActivity(), "收藏艺人成功!", Toast.LENGTH_SHORT).show();
        } else if (ApiType.WATCH_WORKER_NEW_CARD == request.getApi()) {
            if (request.getData() != null) {
                WorkerListInfo workerList = (WorkerListInfo) request.getData();
                // A non-empty card reply opens WorkerHeadListActivity with the rows and the
                // current coordinates; an empty one only shows a toast, and null data does
                // nothing.
                if (!StringUtil.isEmptySizeList(workerList.getInfo())) {
                    workerInfoCard = workerList.getInfo();
                    Intent intent = new Intent();
                    intent.setClass(mContext, WorkerHeadListActivity.class);
                    intent.putExtra("workerInfo", (Serializable) workerInfoCard);//将数据传递过去
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    mContext.startActivity(intent);
                } else {//没有附近的用户
                    Toast.makeText(getActivity(), "定位到您附近没有艺人哦,换个地址看看!", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        // Only errors from the list request switch to the failure layout; card and collect errors
        // are left to the base class.
        if (request.getApi() == ApiType.WATCH_WORKER_NEW) getDataFail();
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Swipe menu item 0 collects the worker; when no one is logged in, the login screen opens
        // instead.
        Worker workerBean = workAdapter.getItem(position);
        switch (index) {
            case 0:
                if (SMBConfig.isLogin()) {
                    collectWorker(workerBean.getId());
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Passes the tapped worker's id and the current coordinates, so the detail screen works
        // from the same location.
        Worker workerBean = workAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(mContext, WorkerDetailNewActivity.class);
        intent.putExtra("workerId", workerBean.getId());
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_address:
            case R.id.tv_address_location:

                // The picked location comes back to onActivityResult under request code 200.
                Intent intent = new Intent();
                intent.setClass(mContext, WorkerMapAddressActivity.class);
                startActivityForResult(intent, 200);

                break;
            case R.id.worker_project_ll: {
                // Child 0 of worker_ll_space marks the project tab and child 1 the distance tab;
                // index records which popup owns the next pick.
                worker_ll_space.getChildAt(0).setVisibility(View.VISIBLE);
                worker_ll_space.getChildAt(1).setVisibility(View.INVISIBLE);
                index = 0;
                worker_distance_tv.setCompoundDrawables(null, null, drawable_down, null);
                worker_project_sort.setCompoundDrawables(null, null, drawable_up, null);

                // The other popup is dismissed first, so only one dropdown is open at a time.
                if (distance_sort_Pop.isShowing()) {
                    distance_sort_Pop.dismiss();
                    project_sort_Pop.showAsDropDown(worker_project_ll_space);
                } else {
                    project_sort_Pop.showAsDropDown(worker_project_ll_space);
                }

            }
            break;
            case R.id.worker_distance_ll: {
                worker_ll_space.getChildAt(0).setVisibility(View.INVISIBLE);
                worker_ll_space.getChildAt(1).setVisibility(View.VISIBLE);
                index = 1;
                worker_project_sort.setCompoundDrawables(null, null, drawable_down, null);
                worker_distance_tv.setCompoundDrawables(null, null, drawable_up, null);

                if (project_sort_Pop.isShowing()) {
                    project_sort_Pop.dismiss();
                    distance_sort_Pop.showAsDropDown(worker_distance_ll_space);
                } else {
                    distance_sort_Pop.showAsDropDown(worker_distance_ll_space);
                }

            }
            break;
            case R.id.iv_title_right://搜索
            {
                // Search is started with the current coordinates.
                Intent adressIntent = new Intent();
                adressIntent.setClass(getActivity(), Worker_SearchActivity.class);
                adressIntent.putExtra("latitude", latitude);
                adressIntent.putExtra("longitude", longitude);
                startActivity(adressIntent);
            }
            break;
            case R.id.iv_title_right_1://请求艺人卡片列表

                // The card request reuses the current filters, always asks for the first page
                // and asks for 50 rows instead of 20.
                showLoadingDialog();
                watchWorkerCard();

                break;

            case R.id.lay_data_fail: {
                // Retry reloads page 1 behind the loading dialog.
                watchWorkerShowLoadDialog();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result code must be 200; any other result leaves the list
        // unchanged.
        if (requestCode == 200 && resultCode == 200) {

            if (data != null) {

                //这个地方处理定位的地址问题，以及重新获取新界面
                String latStr = data.getStringExtra("lat");
                String lngStr = data.getStringExtra("lng");
                // Coordinates are taken as returned, even when an extra is missing, while the
                // address only changes when a non-empty one came back, so an older address can
                // stay on screen.
                latitude = latStr;
                longitude = lngStr;
                String address1 = data.getStringExtra("address");
                if (!StringUtil.isEmpty(address1)) {
                    address = data.getStringExtra("address");
                    AMapUtil.modifyLatLngByMap(latStr, lngStr, address);
                }

                if (StringUtil.isEmpty(address)) {

                    tv_address.setText("定位失败");
                } else {
                    tv_address.setText(address);
                }
                // A new location starts over from page 1 with the end marker cleared, without a
                // loading dialog.
                page = 1;
                isEmpty = false;
                showView_worker_space(isEmpty);
                watchWorker();//根据返回的信息再次请求

            } else {
                Toast.makeText(getActivity(), "暂未获取到艺人", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化请求参数
     */
    private void initWatchType() {
        CurrentCity city = SMBConfig.getInstance().getCurrentCity();
        cityId = city.getCityCode();

        // Both range cases copy getRanktype into projectType; a null popItem, as on the first
        // load, resets both projectType and ranktype to 0.
        if (popItem != null) {
            switch (popItem.getWorkerRange()) {
                case 1:
                    projectType = popItem.getRanktype();
                    break;
                case 2:
                    projectType = popItem.getRanktype();
                    break;
            }
        } else {
            projectType = 0;
            ranktype = 0;
        }
        initLocation();//更新位置地址
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Starts locating and applies a fix only when AMapUtil.isLocation accepts it; the
        // coordinates actually used are then read back from the stored current city.
        AMapLatLng.getInstance().startLocatoin();

        AMapLocation amapLocation = AMapLatLng.getInstance().getLocation();
        if (AMapUtil.isLocation(amapLocation)) {
            AMapUtil.modifyLatLngByMap(amapLocation);
        }
        //获取当前城市
        CurrentCity city = SMBConfig.getInstance().getCurrentCity();
        if (city != null) {
            latitude = city.getLatitude();
            longitude = city.getLongitude();
            if (city.getAddress() != null) {//当前城市地址
                address = city.getAddress();
            }
            // The label shows 定位失败 when no address is known, and the stored address otherwise.
            if (tv_address != null) {
                if (StringUtil.isEmpty(address)) {
                    tv_address.setText("定位失败");
                } else {
                    tv_address.setText(StringUtil.getNoEmpty(address));
                }
            }
        }
    }

    private void showAddressPop() {
        basePopwindow = new BasePopwindow(getActivity(), tv_address);
        basePopwindow.setPopTitle("您要预约的地址为:" + address);
        basePopwindow.setSureClick("就是这个", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                basePopwindow.dismiss();
            }
        });
        basePopwindow.setCancelClick("去更改", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //选择地点返回 再次定位
                Intent adressIntent = new Intent();
                adressIntent.setClass(mContext, WorkerMapAddressActivity.class);
                startActivityForResult(adressIntent, 200);

                basePopwindow.dismiss();
            }
        });
    }

    /**
     * 执行请求
     */
    private void watchWorker() {
        // Sends the shared filter and paging fields; the reply is handled in onResponsed or
        // onResonsedError under ApiType.WATCH_WORKER_NEW.
        WorkerLogic.getInstance().watchWorker_New(this, cityId,
                latitude, longitude, workerRange, projectType, page, rows);
    }

    /**
     * 查询艺人卡片列表
     */
    private void watchWorkerCard() {
        WorkerLogic.getInstance().watchWorkerCard(this, cityId,
                latitude, longitude, workerRange, projectType, 1, 50);
    }

    /**
     * 收藏工人
     *
     * @param workerId
     */
    private void collectWorker(String workerId) {
        // Uses the logged-in user's id; the only caller checks SMBConfig.isLogin first.
        WorkerLogic.getInstance().addWorkerCollect(this,
                SMBConfig.getUserBean().getId(), workerId);
    }

    @Override
    public void onchangeData(WorkerPopItem popItem) {
        // Only the field that matches the open popup changes: a pick made while index is 1 sets
        // projectType from its ranktype, and workerRange keeps its old value.
        this.popItem = popItem;

        switch (index) {
            case 0:
                workerRange = popItem.getWorkerRange();
                break;
            case 1:
                projectType = popItem.getRanktype();
                break;
        }

        worker_distance_tv.setCompoundDrawables(null, null, drawable_down, null);
        worker_project_sort.setCompoundDrawables(null, null, drawable_down, null);

        isEmpty = false;
        showView_worker_space(isEmpty);
        // Any pick reloads from page 1 behind a loading dialog.
        watchWorkerShowLoadDialog();
    }

    @Override
    public void onFooterRefresh(WorkerPullToRefreshView view) {
        // The next page is requested with the same filters and coordinates, so page 2 asks for the
        // second block of 20.
        page = page + 1;
        watchWorker();
    }

    @Override
    public void onHeaderRefresh(WorkerPullToRefreshView view) {
        isEmpty = false;
        showView_worker_space(isEmpty);
        // A header pull reloads page 1 without the loading dialog and clears the end marker first.
        page = 1;
        watchWorker();
    }

    /**
     * 重新加载艺人信息  回显提示
     */
    private void watchWorkerShowLoadDialog() {
        isEmpty = false;
        showView_worker_space(isEmpty);
        showLoadingDialog();
        page = 1;
        watchWorker();
    }

    /**
     * 执行成功
     */
    private void getDataSuc() {
        // Called on every reply with data, before the rows are checked.
        action_pullToRefreshView.setVisibility(View.VISIBLE);
        lay_data_fail_empty.setVisibility(View.GONE);
        lay_data_fail.setVisibility(View.GONE);
    }

    /**
     * 执行失败
     */
    private void getDataFail() {
        // Hides the list and shows the tap-to-retry layout.
        action_pullToRefreshView.setVisibility(View.GONE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }

    /**
     * 空数据
     */
    private void getDataEmpty() {
        // Only reached when page 1 has no rows.
        action_pullToRefreshView.setVisibility(View.GONE);
        lay_data_fail_empty.setVisibility(View.VISIBLE);
    }

    /**
     * 到达底部的控制
     *
     * @param state
     */
    private void showView_worker_space(boolean state) {
        if (state) {
            view_worker_space.setVisibility(View.VISIBLE);
            // The end image is decoded from resources and scaled to a 60dp width each time the end
            // is reached.
            int width = ApkUtil.dip2px(60);
            Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.worker_botton);
            Bitmap bit = ImageUtil.zoomBitmap(bitmap, width);
            view_worker_space.setImageBitmap(bit);
            // Jumps to the last row so the end image below the list is in view; with 40 rows it
            // selects position 39.
            mListView.setSelection(workAdapter.getCount() - 1);// 跳到底部

        } else {
            view_worker_space.setVisibility(View.GONE);
        }
        // The footer goes transparent with no progress when the end is reached, and back to its
        // loading look otherwise.
        mFooterShow(state);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // The last row is on screen when first plus visible equals total, e.g. first 35 and
        // visible 5 out of 40 rows give 35+5=40; the image then shows only if the end was reached,
        // and scrolling away from the bottom hides it.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {//如果此时底部已经拉动到了低谷

            if (isEmpty) {
                view_worker_space.setVisibility(View.VISIBLE);
            }
        } else {
            if (view_worker_space.isShown()) {
                view_worker_space.setVisibility(View.GONE);
            }
        }
    }

    public void mFooterShow(boolean state) {
        //state 为 true 时隐藏加载进度和文字，背景透明
        if (getmFooterView != null) {
            if (state) {
                ProgressBar loadProgress = (ProgressBar) getmFooterView.findViewById(R.id.pull_to_load_progress);
                // A transparent footer with its progress and text hidden lets the end image take
                // the place of the loading hint.
                getmFooterView.setBackgroundResource(R.color.transparent);
                MyTextView loadText = (MyTextView) getmFooterView.findViewById(R.id.pull_to_load_text);

                loadProgress.setVisibility(View.GONE);
                loadText.setVisibility(View.GONE);
            } else {

                ProgressBar loadProgress = (ProgressBar) getmFooterView.findViewById(R.id.pull_to_load_progress);
                getmFooterView.setBackgroundResource(R.color.common_white);
                MyTextView loadText = (MyTextView) getmFooterView.findViewById(R.id.pull_to_load_text);
                loadProgress.setVisibility(View.VISIBLE);
                loadText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4以下，隐藏状态栏
            lay_status.setVisibility(View.GONE);
        }
    }
}
