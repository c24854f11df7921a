/*
 * Builds the home screen: a pull-down scroll view holding two ad carousels, policy images, up to
 * eight category tiles, teacher reviews, paged teacher video lists, recommended projects and a
 * liked-photos list. A load runs through changeCity, which resets the views, requests the home
 * page data and caches a worker list. The GET_HOME reply fills the top sections, checks location
 * permission and fetches video badges, whose callback requests video page 1. Later pages come from
 * the scroll listener and append to workerInfo; an empty or failed page falls back to recommended
 * projects and the liked list.
 */
package com.talmetor.client.action.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.activity.HomeAdActivity;
import com.talmetor.client.action.home.activity.Home_ChoiceCityActivity;
import com.talmetor.client.action.home.adapter.HomeCommonedProjectAdapter;
import com.talmetor.client.action.home.adapter.HomeImageAdapter;
import com.talmetor.client.action.home.adapter.HomeWorkerPjAdapter;
import com.talmetor.client.action.home.adapter.ProjectSortAdapter;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.home.model.CityBean;
import com.talmetor.client.action.home.model.CityResult;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.home.model.HomeBean;
import com.talmetor.client.action.home.model.HomeBean_Old;
import com.talmetor.client.action.home.model.HomeResult;
import com.talmetor.client.action.home.model.HomeResult_Old;
import com.talmetor.client.action.home.model.HomeWorkerPjBean;
import com.talmetor.client.action.home.model.HomeWorkerPjResult;
import com.talmetor.client.action.home.model.ProjectSort;
import com.talmetor.client.action.home.model.ProjectSortTemp;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.order.activity.Order_pay_Pop;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.personal.activity.InvitationActivity;
import com.talmetor.client.action.personal.activity.PersonalCouponListActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.personal.activity.WorkerVideoAdapter;
import com.talmetor.client.action.personal.logic.WorkerVideoAsyncTask;
import com.talmetor.client.action.personal.logic.WorkerVideoCallback;
import com.talmetor.client.action.personal.model.WorkerVideoResult;
import com.talmetor.client.action.projects.activity.LevelProjectActivity;
import com.talmetor.client.action.projects.activity.ProjectSortActivity;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.TempProjectBean;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.ToastUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.util.amap.AMapUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollGridView;
import com.talmetor.client.view.NoScrollListView;
import com.talmetor.client.view.homeRefresh.HomePullToRefreshScrollView;
import com.talmetor.client.view.homeRefresh.HomeScrollerView;
import com.talmetor.client.view.pullToRefreshView.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the item click listener only for homeImageList; the other lists get anonymous
 * listeners. Replies to the HomeLogic and WorkerLogic requests, which all pass this fragment,
 * arrive in onResponsed or onResonsedError and are told apart by ApiType.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private HomeScrollerView mScrollView;
    private HomePullToRefreshScrollView mPullScrollView;

    private View lay_data_suc;
    private View lay_data_fail;
    private LinearLayout lay_policy;

    private MyTextView tv_change;
    private LinearLayout ll_worker_kb;
    private NoScrollListView homeWorkerPjList;
    /**
     * Index of the next pair of reviews shown by setWorkerPj. It advances by one per call, wraps
     * to 0 once it passes clickMax, and is reset to 0 when a city is picked in onActivityResult.
     */
    private int clickNumber = 0;
    /**
     * Last valid pair index for the review list, recomputed by setWorkerPj from the list size: 6
     * reviews give 2, and 5 reviews also give 2 once the list is padded to 6.
     */
    private int clickMax;
    /**
     * Latest review list from GET_HOME_WORKER_PJ. setWorkerPj may append its first element to make
     * the size even, so this list is changed in place.
     */
    private ArrayList<HomeWorkerPjBean> homeWorkerPjBeans;
    private   HomeWorkerPjAdapter homeWorkerPjAdapter;
    /**
     * Hint shown over the video section while the first-time flag in SMBConfig is set; tapping it
     * hides it and clears the flag for later loads.
     */
    private LinearLayout lay_tips;

    private View lay_main;
    // 品类入口
    private NoScrollGridView lay_project;


    private LinearLayout lay_like;
    private ListView homeImageList;
    private ArrayList<ProjectSort> homeImageBeans;

        private GridView commend_grid;


    // 老师视频列表
    private NoScrollListView lv_video_top;
    private NoScrollListView lv_video_middle;
    private NoScrollListView lv_video_bottom;

    /**
     * One adapter per video list, all fed from the shared workerInfo. All three get the same badge
     * map in getWorkerVideoURL and are emptied by reInit before each city load.
     */
    private WorkerVideoAdapter workTopAdapter;
    private WorkerVideoAdapter workMiddleAdapter;
    private WorkerVideoAdapter workBottomAdapter;

    // 客服电话
    private RelativeLayout rl_phone_kf;

    // 政策图片广告
    private ImageView iv_policy_level;
    private ImageView iv_policy_xian;
    private ImageView iv_policy_chong;

    // 滚动广告
    private HomeAdFragment adFragment;
    // 滚动广告
    private HomeAdFragment littleAdFragment;

    /**
     * Singleton assigned in initData before the first request, then read by onResponsed, location
     * and the popups.
     */
    private HomeLogic homeLogic;
    private TextView tv_title_left;
    /**
     * Taken in onCreateView before initView, which needs it to inflate the scroll content.
     */
    private Context mContext;



    // ===============================popwindow================================
    private Order_pay_Pop order_pay_Pop;

    private FrameLayout home_fragment;

    /**
     * Each popup field is rebuilt every time its init method runs, and its buttons dismiss it
     * through that field.
     */
    private BasePopwindow chooseCityPop;

    private BasePopwindow  changecityPop;


    private BasePopwindow   initmorenPop;

    public HomeFragment() {

    }

    /**
     * The order matters. initView creates the adapters that reInit clears, refreshHome registers
     * the reload listener, initData sets homeLogic and starts the first load through changeCity,
     * and push handles any pending push once that load has been requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_main_fragment, container, false);
        mContext = getMyContext();

        initView(rootView);// 布局


        refreshHome();

        initData();
        push();

        return rootView;
    }

    /**
     * Asks the liked list and then the category grid for focus; the later request is made to
     * lay_project.
     */
    public void getFouce(){
        homeImageList.requestFocus();
        lay_project.requestFocus();
    }

    /**
     * Finds the views, mounts both ad fragments, sets empty adapters on every list, then sizes the
     * policy block and attaches the listeners.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        home_fragment = (FrameLayout) rootView.findViewById(R.id.home_fragment);
        mPullScrollView = (HomePullToRefreshScrollView) rootView.findViewById(R.id.sv_home);
        mScrollView = (HomeScrollerView)  mPullScrollView.getRefreshableView();
        // Inflated without a parent and then added to the refreshable view. tv_title_left is
        // looked up in this content, and the rootView lookups that follow run after addView, so
        // they can reach views inside it too.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_main_fragment_content, null);
        mScrollView.addView(inflate);
        lay_policy = (LinearLayout) rootView.findViewById(R.id.lay_policy);
        lay_data_suc = rootView.findViewById(R.id.lay_data_suc);
        lay_data_fail = rootView.findViewById(R.id.lay_data_fail);
        tv_title_left = (TextView) inflate.findViewById(R.id.tv_title_left);
        homeImageList = (ListView) rootView.findViewById(R.id.list_project);
        homeImageList.setOnItemClickListener(this);
        homeImageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lay_project = (NoScrollGridView) rootView.findViewById(R.id.lay_project);
        lay_like = (LinearLayout) rootView.findViewById(R.id.lay_like);
        homeWorkerPjList = (NoScrollListView) rootView.findViewById(R.id.list_worker_pj_list);
        tv_change = (MyTextView) rootView.findViewById(R.id.tv_change);
        ll_worker_kb = (LinearLayout) rootView.findViewById(R.id.ll_worker_kb);
        lay_main  =  rootView.findViewById(R.id.lay_main);
        // 客服电话
        rl_phone_kf = (RelativeLayout) rootView.findViewById(R.id.rl_phone_kf);

        // 政策图片广告
        iv_policy_level = (ImageView) rootView.findViewById(R.id.iv_policy_level);
        iv_policy_xian = (ImageView) rootView.findViewById(R.id.iv_policy_xian);
        iv_policy_chong = (ImageView) rootView.findViewById(R.id.iv_policy_chong);

        // 推荐项目
        commend_grid = (GridView) rootView.findViewById(R.id.commend_grid);

        // 广告栏
        int  advertHeight= (int) (ApkUtil.getDisplayMetrics().widthPixels * 0.54);
        // 首页可能轮播广告
        adFragment = new HomeAdFragment(advertHeight);
        // The main carousel's height is 54% of the screen width, so a 1080 px wide screen gives
        // (int)583.2 = 583 px. commit() runs asynchronously, so the child view is built later, and
        // ads load only from onResponsed.
        getChildFragmentManager().beginTransaction().replace(R.id.lay_ad_parent,
                adFragment).commit();


        // 首页小轮播广告
        int littleadvert = (int) (ApkUtil.getDisplayMetrics().widthPixels * 0.33);
        // The small carousel's height is 33% of the width, so 1080 px gives (int)356.4 = 356 px.
        littleAdFragment = new HomeAdFragment(littleadvert);
        getChildFragmentManager().beginTransaction().replace(R.id.lay_little_ad_parent,
                littleAdFragment).commit();

        lay_tips = (LinearLayout) rootView.findViewById(R.id.lay_tips);
         // Adapters start with no data, and homeImageBeans is still null here. setWorkerPj,
         // createWorkerVideoView and loadMyLike fill the lists later.
         homeWorkerPjAdapter = new HomeWorkerPjAdapter(null, getActivity());
         homeWorkerPjList.setAdapter( homeWorkerPjAdapter);
         homeImageAdapter = new HomeImageAdapter(getActivity(), homeImageBeans);
        homeImageList.setAdapter(homeImageAdapter);


        // 图片视频
        lv_video_top = (NoScrollListView) rootView.findViewById(R.id.list_video_top);
        lv_video_middle = (NoScrollListView) rootView.findViewById(R.id.list_video_middle);
        lv_video_bottom = (NoScrollListView) rootView.findViewById(R.id.list_video_bottom);
        workTopAdapter = new WorkerVideoAdapter(mContext, null);
        workMiddleAdapter = new WorkerVideoAdapter(mContext, null);
        workBottomAdapter = new WorkerVideoAdapter(mContext, null);

        lv_video_top.setAdapter(workTopAdapter);
        lv_video_middle.setAdapter(workMiddleAdapter);
        lv_video_bottom.setAdapter(workBottomAdapter);
        // changePolicyView needs lay_policy found above, and initListener runs last so it attaches
        // to views that all exist.
        changePolicyView();
        initListener(rootView);
    }

    /**
     * 画面布局政策展示效果
     */
    private void changePolicyView(){
        // Waits for the first layout pass and then removes itself, so the height is set once
        // rather than on every layout. The height is half the screen width times 0.85, matching
        // loadPolicyImg: 1080 px gives (int)459.0 = 459 px. The width is kept from the current
        // params.
        lay_policy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                lay_policy.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int  defaultWidth =lay_policy.getLayoutParams().width;
                int defaultHeight = (int) (ApkUtil.getDisplayMetrics().widthPixels * 0.5 *0.85);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( defaultWidth, defaultHeight);
                lay_policy.setLayoutParams(params);
            }
        });
    }
    @Override
    public void initListener(View rootView) {
        super.initListener(rootView);
        // 下拉时直接结束刷新
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is marked complete at once and reloads nothing; reloads happen only
                // through changeCity.
                mPullScrollView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // Paging starts at page 1 with scrolling off. watchWorker turns scrolling on when it
        // requests a page, and loadMyLike and reInit turn it off again.
        videoPage =1;
        mScrollView.setScrollable(false);
        mScrollView.setScrollViewListener(new HomeScrollerView.ScrollViewListener() {
            @Override
            public void onScrollChanged(HomeScrollerView scrollView, int x, int y, int oldx, int oldy) {
                System.out.println("到达底部------------------>");
                // Each scroll change reported to this listener calls loadMoreVideo, which raises
                // videoPage before requesting.
                loadMoreVideo();
            }
        });

        // Each id below has a case in OnViewClick except rl_introduct and view_look, which reach
        // its default branch.
        setViewClick(rootView, R.id.lay_data_fail);
        setViewClick(rootView, R.id.tv_title_left);
        setViewClick(rootView, R.id.rl_introduct);
        setViewClick(rootView, R.id.view_look);
        setViewClick(rootView, R.id.rl_phone_kf);
        setViewClick(rootView, R.id.tv_change);

        setViewClick(rootView, R.id.iv_policy_level);
        setViewClick(rootView, R.id.iv_policy_xian);
        setViewClick(rootView, R.id.iv_policy_chong);

        setViewClick(rootView, R.id.lay_tips);
    }

    @Override
    public void initData() {
        super.initData();
        // The title shows the saved city name before any reply. showLoadingDialog is matched by
        // dismissLoadingDialog in the video reply, the video error path or createWorkerVideoView.
        homeLogic = HomeLogic.getInstance();
        tv_title_left.setText(homeLogic.getCityName());

        showLoadingDialog();
        // 切换城市
        changeCity();
    }

    private void getHomeWorkerPj(){
        String city = SMBConfig.getInstance().getCurrentCity().getCityCode();
        if(StringUtil.isEmpty(city)){
                city = SMBConfig.BjCityCode;
        }
        AMapLatLng.getInstance().startLocatoin();
        AMapLocation location = AMapLatLng.getInstance().getLocation();
        if(!StringUtil.isEmptyObject(location)){
            homeLogic.getHomeWorkerPj(HomeFragment.this,city,StringUtil.isEmpty(""+location.getLatitude())?SMBConfig.getInstance().getLatitude()+"":location.getLatitude()+"",
                    StringUtil.isEmpty(""+location.getLongitude())? SMBConfig.getInstance().getLongitude()+"":location.getLongitude()+"");
        }else{
            homeLogic.getHomeWorkerPj(HomeFragment.this,city,SMBConfig.getInstance().getLatitude()+"",SMBConfig.getInstance().getLongitude()+"");
        }
    }

    private void getHomePageInfo() {
        projectSortMap.clear();
        // The category map is cleared before each request, so categories from a previous city do
        // not stay in the map that projectEnterSort refills and passes to SMBConfig.
        homeLogic.getHomePageInfo(HomeFragment.this);
    }

    private void getHomeCommendProList() {
        // Requests the older home payload. Its GET_HOME_OLD reply only feeds the recommended
        // project grid.
        HomeLogic.getInstance().getHomePageInfo_older(HomeFragment.this);
    }

    @Override
    protected void onResponsed(Request request) {
            // Any non-null reply first shows the success layout. If info is null, getDataFail
            // switches back, and the video badge request runs in both cases.
            if (ApiType.GET_HOME == request.getApi()) {//首页主要轮播控件，和活动项目列表
                if (!request.isDataNull()) {
                    getDataSuc();
                    HomeResult homeResult = (HomeResult) request.getData();
                    HomeBean info = homeResult.getInfo();
                    if (info != null) {
                        CityBean cityBean = info.getCity();
                        if (cityBean != null) {

                            // The server's city is adopted only when no city code is saved, so a
                            // city the user chose is not overwritten by the reply.
                            if(!homeLogic.hasCityCode()) {
                                // modify city
                                homeLogic.modifyCity(info.getCity());

                                tv_title_left.setText(StringUtil.getNoEmpty(cityBean
                                        .getName()));
                            }
                        }

                        // Permission and location checks run after the city is settled, so
                        // location() can compare the located city with the saved one.
                        checkLocation();


                        loadPolicyImg(info);


                        // 轮播广告
                        ArrayList<AdvertBean> activity = info.getAdvertising();
                        // Both carousels are filtered through checkNOYZLAdvertList. An empty
                        // result leaves the main carousel showing its previous ads, while the
                        // small one is hidden.
                        activity= HomeLogic.getInstance().checkNOYZLAdvertList(activity);
                        if(adFragment==null){
                            // 广告栏
                            int advertHeight = (int) (ApkUtil.getDisplayMetrics().widthPixels * 0.54);
                            // 首页可能轮播广告
                            adFragment = new HomeAdFragment(advertHeight);
                            getChildFragmentManager().beginTransaction().replace(R.id.lay_ad_parent,
                                    adFragment).commit();
                        }
                        if (!StringUtil.isEmptySizeList(activity)) {
                            adFragment.loadAdInfo(activity);
                        }

                        // 首页小轮播广告
                        ArrayList<AdvertBean> commitList = info.getTodayBannerList();
                            commitList = homeLogic.checkNOYZLAdvertList(commitList);
                        if(littleAdFragment==null){
                            int littleHeight = (int) (ApkUtil.getDisplayMetrics().widthPixels * 0.33);
                            littleAdFragment = new HomeAdFragment(littleHeight);
                            getChildFragmentManager().beginTransaction().replace(R.id.lay_little_ad_parent,
                                    littleAdFragment).commit();
                        }
                        if (!StringUtil.isEmptySizeList(commitList)) {
                            // getView() on the child fragment needs that fragment's view to have
                            // been created already.
                            littleAdFragment.getView().setVisibility(View.VISIBLE);
                            littleAdFragment.loadAdInfo(commitList);
                        }else{
                            littleAdFragment.getView().setVisibility(View.GONE);
                        }

                        // 品类进入
                        ArrayList<ProjectSort> projectEnter = info.getProjectCategory();
                        // An empty category list leaves the grid with its previous adapter.
                        if (!StringUtil.isEmptySizeList(projectEnter)) {
                            projectEnterSort(projectEnter);
                        }

                        // Kept for loadMyLike and onItemClick; the liked list appears only after
                        // video paging finishes or fails, not here.
                        homeImageBeans =  homeLogic.checkNOYZLLikeList(info.getPhotoCategory());

                    }  else {
                        getDataFail();
                    }
                    // 加载视频角标，然后加载老师视频
                    getWorkerVideoURL();
                } else {
                    getDataFail();
                }
            } else if (ApiType.GET_CITYDATE == request.getApi()){//请求城市数据

                // Reply to the request location() makes when the located city differs from the
                // saved one. The first open city whose name is contained in locationCityName is
                // offered; for example, a located name "Foo City" matches an entry "Foo". With no
                // match, the user is told the saved city stays in use.
                if (!request.isDataNull()) {
                    CityResult cityResult = (CityResult) request.getData();
                    List<CityBean> cityList = cityResult.getInfo();

                    String name = locationCityName;
                    CityBean city  =null;
                    for (CityBean bean : cityList) {
                        if(name.contains(bean.getName())) {
                            city  = bean;
                            break;
                        }

                    }
                    if(city!=null) {
                        String cityName = city.getName();
                         initchangecityPop(  "亲~系统定位到您在"
                                + cityName + ",是否切换到"
                                + cityName,city);
                        // Returning here skips the not-yet-open notice.
                        return;
                    }
                    initmorenPop();
                }
            }else if (request.getApi() ==  ApiType.GET_HOME_WORKER_PJ){//老师评价列表
                // A missing payload, a missing info list or an empty list hides the review block;
                // only a non-empty list shows it and fills the first pair.
                if(!StringUtil.isEmptyObject(request.getData())){
                    HomeWorkerPjResult homeWorkerPjResult  = (HomeWorkerPjResult) request.getData();
                    if(!StringUtil.isEmptyObject(homeWorkerPjResult.getInfo())){
                        homeWorkerPjBeans = homeWorkerPjResult.getInfo();
                        if(homeWorkerPjBeans.size()>0){
                            ll_worker_kb.setVisibility(View.VISIBLE);
                            setWorkerPj();
                        }else{
                            ll_worker_kb.setVisibility(View.GONE);
                        }
                    }else{
                        ll_worker_kb.setVisibility(View.GONE);
                    }
                }else{
                    ll_worker_kb.setVisibility(View.GONE);
                }
            }else if (request.getApi() ==  ApiType.WATCH_WORKER_NEW){//观察老师
                // Reply to getWorkerList: a non-empty list is cached in SMBConfig, and nothing on
                // this screen is redrawn.
                if (request.getData() != null) {
                    WorkerListInfo workerResult = (WorkerListInfo) request.getData();
                    List<Worker> workerList = workerResult.getInfo();
                    if (!StringUtil.isEmptySizeList(workerList)) {
                        SMBConfig.setWorkerList(workerList);
                    }
                }

            }else if (ApiType.GET_HOME_OLD == request.getApi()) {//：老版本详情
                // Each reply replaces the grid adapter. The click listener captures this reply's
                // projectList, so a tapped position maps to the project shown there.
                if (request.getData() != null) {
                    HomeResult_Old homeResult = (HomeResult_Old) request.getData();
                    HomeBean_Old info = homeResult.getInfo();
                    if (info != null) {
                        ArrayList<ProjectBean> projectList = info.getProjectList();
                        if (!StringUtil.isEmptySizeList(projectList)) {
                            commend_grid.setAdapter(new HomeCommonedProjectAdapter(getActivity(),projectList));
                            commend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(),Project_Detail_NewActivity.class);
                                    intent.putExtra("projectId",projectList.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }

                    }

                }


            }else if (request.getApi() ==  ApiType.WATCH_WORKER_VIDEO) {//老师视频列表
                // Closes the dialog opened by watchWorker. Page 1 replaces workerInfo with the
                // reply list, and later pages append, so a second page of 15 brings the total to
                // 30. An empty or missing page loads recommended projects and the liked list, and
                // loadMyLike also turns scrolling off.
                dismissLoadingDialog();
                if (request.getData() != null) {
                    WorkerListInfo workerResult = (WorkerListInfo) request.getData();
                    List<Worker> workerList = workerResult.getInfo();
                    if (!StringUtil.isEmptySizeList(workerList)) {
                        if(videoPage==1){
                            workerInfo.clear();
                            workerInfo = workerList;
                        }else{
                            workerInfo.addAll(workerList);
                        }
                        createWorkerVideoView();
                    }else{
                        loadOtherData();
                        loadMyLike();
                    }


                }else{
                    loadOtherData();
                    loadMyLike();
                }
            }

    }

    /**
     * Shows two reviews at a time and rotates through pairs on each call. With fewer than two
     * reviews the whole list is shown and tempPjData stays empty, so tv_change then does nothing.
     * An odd count is padded by repeating the first review: 5 reviews become 6 with clickMax 2, so
     * calls show 0–1, 2–3, 4–5 (5 being a copy of 0), then wrap to 0–1.
     */
    private void setWorkerPj(){
        tempPjData.clear();

        if(!StringUtil.isEmptyList(homeWorkerPjBeans)&&homeWorkerPjBeans.size()>0){
            if(homeWorkerPjBeans.size()<2){
                homeWorkerPjAdapter.setData(homeWorkerPjBeans);
            }else{
                if(homeWorkerPjBeans.size()%2==0){
                    clickMax = (homeWorkerPjBeans.size()/2)-1;
                }else{
                    clickMax = (homeWorkerPjBeans.size()/2);
                    if(homeWorkerPjBeans.size()%2==1){
                        homeWorkerPjBeans.add(homeWorkerPjBeans.get(0));
                    }
                }
                if(clickNumber>clickMax){
                    clickNumber=0;
                }
                // tempPjData was cleared above, so exactly two items go in. Indices clickNumber*2
                // and clickNumber*2+1 stay in range because the size is even and clickNumber is at
                // most clickMax: for a size of 6, the highest is 2*2+1 = 5.
                for(int i=0;i<2;i++){
                    if(tempPjData.size()<2){
                        tempPjData.add(homeWorkerPjBeans.get((clickNumber*2)+i));
                    }
                }
                clickNumber++;
                homeWorkerPjAdapter.setData(tempPjData);

            }
        }

    }
    /**
     * The pair currently shown; OnViewClick checks that it is non-empty before rotating.
     */
    private    ArrayList<HomeWorkerPjBean> tempPjData = new ArrayList<>();
    private HomeImageAdapter homeImageAdapter;
    /**
     * Maps each shown category id to its name and type. The same map object goes to SMBConfig and
     * into ProjectSortTemp when a type-1 tile is opened.
     */
    private   Map<String,TempProjectBean> projectSortMap = new HashMap<>();
    /**
     * Filters the categories, keeps the first eight, records them in projectSortMap and binds the
     * grid. A list of 11 becomes items 0–7; copying the subList into a new ArrayList keeps the
     * result separate from the list it was cut from.
     */
    private void projectEnterSort(ArrayList<ProjectSort> projectSorts) {

        projectSorts= HomeLogic.getInstance().checkNOYZLProjectSortList(projectSorts);

        if(projectSorts!=null&&projectSorts.size()>8){
            projectSorts = new ArrayList<>(projectSorts.subList(0,8));
        }
        final ArrayList<ProjectSort> finalProjectSorts = projectSorts;

        for(int i=0;i<finalProjectSorts.size();i++){
            ProjectSort  projectSort =  finalProjectSorts.get(i);
            projectSortMap.put(projectSort.getId(),new TempProjectBean(projectSort.getCategoryName(),projectSort.getCategoryType()));
        }
        SMBConfig.setProjectSortMap(projectSortMap);
        lay_project.setAdapter(new ProjectSortAdapter(getActivity(), finalProjectSorts));
        lay_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ProjectSort projectSort =finalProjectSorts.get(position);
                if(StringUtil.isEmpty(projectSort.getCategoryType()+"")){
                    return;
                }
                Intent intent = new Intent();
                // The tile action depends on categoryType: 1 opens the category screen with the
                // whole map and this tile's id, 2 opens categoryUrl as an ad page when it is set,
                // and 3 reads categoryDesc as a number to choose a fixed destination. Other types
                // do nothing.
                switch (projectSort.getCategoryType()) {
                    case 1:
                        ProjectSortTemp projectSortTemp = new ProjectSortTemp();
                        projectSortTemp.setProjectIdName(projectSortMap);
                        intent.putExtra("projectSort", projectSortTemp);
                        intent.putExtra("sortId", projectSort.getId());
                        intent.setClass(getActivity(),ProjectSortActivity.class);
                        getActivity().startActivity(intent);
                        SMBMobclickAgent.jumpToNextPage(
                                SMBMobConfig.MakeOrderEntryWay.HOME_SORT,
                                projectSort.getCategoryName());
                        break;
                    case 2:// 打开线上url
                        if(!StringUtil.isEmpty(projectSort.getCategoryUrl())){
                            AdvertBean bean =new AdvertBean();
                            bean.setUrl(projectSort.getCategoryUrl());
                            HomeLogic.getInstance().jumpToAdActivity(getActivity(), bean,false);
                        }
                       break;
                    case 3:// 跳转页面
                        if(!StringUtil.isEmpty(projectSort.getCategoryDesc())){
                            // categoryDesc must hold a decimal integer, or Integer.parseInt throws
                            // NumberFormatException. Numbers outside 1–5 fall through the inner
                            // switch with no action.
                            int little = Integer.parseInt(projectSort.getCategoryDesc());
                            switch (little) {
                                case 1:// 项目详情
                                    Order_Logic.getInstance().jumpToProject(
                                            getActivity());
                                    break;
                                case 2:// 邀请码
                                    // Destinations that need an account send signed-out users to
                                    // LoginActivity, with no follow-up target given.
                                    if(SMBConfig.isLogin()){
                                        intent.setClass(getActivity(), InvitationActivity.class);
                                        startActivity(intent);
                                    }else{
                                        intent.setClass(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                    break;
                                case 3:// 老师详情
                                    Order_Logic.getInstance().jumpToWorker(
                                            getActivity());
                                    break;
                                case 4:// 账户充值
                                    if(SMBConfig.isLogin()){
                                        intent.setClass(getActivity(), PersonalRemainActivity.class);
                                        startActivity(intent);
                                    }else{
                                        intent.setClass(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }

                                    break;
                                case 5:// 预约的订单
                                    if(SMBConfig.isLogin()){
                                        Order_Logic.getInstance().go_refresh_unfinishOrder(getActivity(),true);
                                    }else{
                                        intent.setClass(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }

                                    break;
                            }
                        }
                        break;
                }
            }
        });
    }


    /**
     * A failed home request shows the retry layout. A failed video page closes the dialog and
     * completes the section in the fallback way.
     */
    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        if(ApiType.GET_HOME == request.getApi()){
            getDataFail();
        }else if (request.getApi() ==  ApiType.WATCH_WORKER_VIDEO) {
            dismissLoadingDialog();
            // Recommended projects load here only for page 1, because a successful earlier page
            // already loaded them in createWorkerVideoView. loadMyLike runs for a failure on any
            // page.
            if(videoPage==1){
                loadOtherData();
            }
            loadMyLike();
        }
    }







    /**
     * 定位
     */
    private void location() {
        // Constant.isFirstLocation is a shared static flag cleared on first use, so the location
        // logic runs once until something sets it again. A valid fix updates coordinates through
        // AMapUtil and requests city data only when both names are known and the located name does
        // not contain the saved one. Otherwise, with no saved city code, the user is asked to pick
        // a city.
        if (Constant.isFirstLocation) {
            Constant.isFirstLocation = false;
            AMapLatLng.getInstance().startLocatoin();
            // The location is read right after startLocatoin; a null result is handled like a
            // refused location.
            AMapLocation location = AMapLatLng.getInstance().getLocation();
            if (location != null) {
                if (AMapUtil.isLocation(location)) {
                    locationCityName = location.getCity();
                    AMapUtil.modifyLatLngByMap(location);
                    String cityName2 = homeLogic.getCityName();// 之前保存的城市

                    // 定位城市与保存的城市不同时，请求城市数据
                    if (!StringUtil.isEmpty(locationCityName)
                            && !StringUtil.isEmpty(cityName2)
                            && (!locationCityName.contains(cityName2))) {
                        homeLogic.getCityData(HomeFragment.this);
                    }
                } else {
                    if(StringUtil.isEmpty(homeLogic.getCityCode())) {
                        // 系统定位失败，用户手动选择
                        initchooseCityPop();
                    }
                }
            } else {// 系统定位可能拒绝了
                if( StringUtil.isEmpty(homeLogic.getCityCode())) {
                    // 系统定位失败，用户手动选择
                    initchooseCityPop();
                }
            }
        }
    }


    @Override
    protected void OnViewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.tv_change:
                // Moves to the next review pair only while a pair is on screen; with fewer than
                // two reviews nothing happens.
                if(!StringUtil.isEmptyObject(tempPjData)&&tempPjData.size()>0) {
                    setWorkerPj();
                }
                break;
            case R.id.lay_data_fail:// 数据可能没有请求到
                // Retrying after a failed load runs the full reload for the current city.
                showLoadingDialog();
                // 加载数据
                changeCity();
                break;
            case R.id.tv_title_left:// 选择城市
                intent = new Intent(mContext, Home_ChoiceCityActivity.class);
                // Request code 100 matches the check in onActivityResult, which also expects
                // result code 100 and a "city" extra.
                startActivityForResult(intent, 100);
                break;

            case R.id.iv_policy_level://等级体系
                intent = new Intent();
                intent.setClass(mContext,LevelProjectActivity.class);
                // Both policy images open LevelProjectActivity; proAccess is 0 for the level image
                // and 1 for the limited-free image.
                intent.putExtra("proAccess",0);
                startActivity(intent);
                break;
            case R.id.iv_policy_xian://限免活动
                intent = new Intent();
                intent.setClass(mContext,LevelProjectActivity.class);
                intent.putExtra("proAccess",1);
                startActivity(intent);

                break;
            case R.id.iv_policy_chong://充值优惠
                if (SMBConfig.isLogin()) {
                    startActivity(PersonalRemainActivity.class);
                } else {
                    // Signed-out users go to login, with MEMBERPROJECT_CODE passed as the
                    // follow-up parameter.
                    LoginLogic.getInstance().jumpLoginWithParam(mContext, Constant.MEMBERPROJECT_CODE);
                }
                break;
            case R.id.rl_phone_kf://客服电话

                // Inside the hours accepted by compareTimeForKf, the dialer opens pre-filled with
                // the number from resources; ACTION_DIAL does not place the call itself. Outside
                // those hours, a toast points to the message channel.
                if (StringUtil.compareTimeForKf()) {
                    Intent intentT = new Intent(Intent.ACTION_DIAL);
                    intentT.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentT.setData(Uri.parse(getResources().getString(R.string.common_kefu_phone_call)));
                    getActivity().startActivity(intentT);
                } else {
                    ToastUtil.show("客服下班啦 您可在微信公众号内留言，我们会及时解决您的问题（客服时间：9:00~23:00）");
                }

                break;

            case R.id.lay_tips:
                lay_tips.setVisibility(View.GONE);
                // The flag is saved so that createWorkerVideoView keeps the tip hidden on later
                // loads.
                SMBConfig.getInstance().setFirst_home_video_tips(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result must both be 100 for a city pick. The review pager restarts at the
        // first pair before the reload. Code and result 101 switch the host to the worker list,
        // which requires the host to be a HomeActivity.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                CityBean selCityBean = (CityBean) data
                        .getSerializableExtra("city");
                // modify city
                homeLogic.modifyCity(selCityBean);
                tv_title_left.setText(selCityBean.getName());

                clickNumber=0;
                // 切换城市--------------
                changeCity();
            }

        }else if (requestCode == 101 && resultCode == 101) {
            ((HomeActivity) getBaseActivity()).goWorkerList();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles taps in the liked-photo list. Only entries with a categoryUrl react, opening it
        // as an ad page; the guard covers taps made before any list arrived.
        if (homeImageBeans == null || homeImageBeans.size() == 0) {
            return;
        }
        ProjectSort projectEntity = homeImageBeans.get(position);
        if (!StringUtil.isEmpty(projectEntity.getCategoryUrl())) {
            pushAd(getActivity(),projectEntity.getCategoryUrl());
            return;
        }
    }

    // ==================================私有方法========================================================

    private void changeCity(){
        // 重置初始化
        reInit();
        // 请求主要数据
        getHomePageInfo();
        // 请求老师列表
        getCacheData();
    }

    /**
     * 系统定位城市，提示是否切换
     *
     */
    private void initchangecityPop(String title, final CityBean cityBean) {
        // Confirm drops the cached worker data, saves the located city, updates the title and
        // reloads the home screen for it. Cancel keeps the current city.
        changecityPop = new BasePopwindow(mContext, tv_title_left);
        changecityPop.setTitle("帮帮友情提示");
        changecityPop.setPopTitle(title);
        changecityPop.setSureClick("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMBConfig.clearWorkerListCacheData();
                // 切换城市
                homeLogic.modifyCity(cityBean);
                tv_title_left.setText(cityBean.getName());

                changeCity();
                changecityPop.dismiss();
            }
        });
        changecityPop.setCancelClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changecityPop.dismiss();
            }
        });
    }

    /**
     * 系统定位失败或者无法定位，提示用户手动设置开通过的城市信息
     */
    private void initchooseCityPop() {
        // Confirm clears the cached worker data and opens the city picker with request code 100,
        // so the chosen city is handled in onActivityResult.
        chooseCityPop = new BasePopwindow(mContext, tv_title_left);
        chooseCityPop.setTitle("帮帮友情提示");
        chooseCityPop.setPopTitle("亲~定位失败,请手动设置开通城市");
        chooseCityPop.setSureClick("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMBConfig.clearWorkerListCacheData();
                Intent intent = new Intent();
                intent.setClass(mContext, Home_ChoiceCityActivity.class);
                startActivityForResult(intent, 100);
                chooseCityPop.dismiss();
            }
        });
        chooseCityPop.setCancelClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCityPop.dismiss();
            }
        });
    }


    /**
     * 定位到的城市没有开通的提示
     */
    private void initmorenPop() {
        // The text names the city currently saved in homeLogic. Confirm only dismisses, so the
        // city does not change.
        initmorenPop = new BasePopwindow(mContext, tv_title_left);
        initmorenPop.setTitle("帮帮友情提示");
        initmorenPop.setPopTitle("亲~系统定位到您所在的城市暂未开通,默认切换到"+ homeLogic.getCityName());
        initmorenPop.hidNeg();
        initmorenPop.setSureClick("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initmorenPop.dismiss();
            }
        });
    }

    /**
     * 数据加载成功
     */
    private void getDataSuc() {
        // Success and failure layouts are switched as a pair using INVISIBLE rather than GONE, so
        // the hidden one keeps its space in the layout.
        lay_data_suc.setVisibility(View.VISIBLE);
        lay_data_fail.setVisibility(View.INVISIBLE);
    }

    /**
     * 数据加载失败，点击重新加在
     */
    private void getDataFail() {
        lay_data_suc.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }


    // 定位到的城市名
    private String locationCityName = "";
    int lay_project_top_parent = 0;

    private void refreshHome() {
        // Registers a listener under the "refreshHome" key in MsgCenter. Any message there reloads
        // the home screen for the current city, whatever arguments it carries, and each run of
        // onCreateView adds another listener.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object uri, String postion, Object... obj) {
                changeCity();

            }
        }, "refreshHome");
    }

    private boolean isLoop = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoop = false;
    }


    // 推送跳转
    private void push() {
        // Reads the pending push type and URL, then resets them to -1 and an empty string before
        // dispatching, so each push is acted on once even if the view is rebuilt. Type -1 matches
        // no case.
        int type = Constant.PUSH_TYPE;
        String url = Constant.PUSH_URL;
        Constant.PUSH_TYPE = -1;
        Constant.PUSH_URL = "";

        switch (type) {
            case 2:// 账户充值
                if (isLogin(mContext, type)) {
                    startActivity(PersonalRemainActivity.class);
                }
                break;
            case 5:// 邀请码
                if (isLogin(mContext, type)) {
                    startActivity(InvitationActivity.class);
                }
                break;
            case 6:// 我的卡卷列表
                if (isLogin(mContext, type)) {
                    startActivity(PersonalCouponListActivity.class);
                }
                break;
            case 7:// 广告页
                pushAd(mContext,url);
                break;
            case 31:// 我的预约
                // Order pushes use isPushLogin, which also clears the activities above login. Both
                // order cases pass 31 as the push type for login, and the extra checks need a
                // logged-in user with an id.
                if (isPushLogin(mContext, type)
                        && SMBConfig.isLogin()
                        && !StringUtil.isEmptyObject(SMBConfig.getUserBean())
                        && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                    Order_Logic.getInstance().go_refresh_finishOrder_push(getActivity());

                }
                break;
            case 32:// 我的预约
                if (isPushLogin(mContext, 31)
                        && SMBConfig.isLogin()
                        && !StringUtil.isEmptyObject(SMBConfig.getUserBean())
                        && !StringUtil.isEmpty(SMBConfig.getUserBean().getId())) {
                    Order_Logic.getInstance().go_refresh_unfinishOrder_push(getActivity(),true);

                }
                break;
            case 4:// 老师列表

                // The worker-list push is broadcast instead of opened directly, and only once a
                // city code is saved.
                if (!StringUtil.isEmpty(SMBConfig.getInstance()
                        .getCurrentCity().getCityCode())) {
                    MsgCenter.fireNull("push_workerList");// 可能自己已经在首页了

                }
                break;
        }

    }

    /**
     * Returns true when signed in. Otherwise it starts LoginActivity with the isPush and pushType
     * extras plus NEW_TASK and CLEAR_TOP, and returns false so the caller skips its jump.
     */
    private boolean isPushLogin(Context mContext, int type) {
        if (!SMBConfig.isLogin()) {
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginIntent.putExtra("isPush", true);
            loginIntent.putExtra("pushType", type);
            mContext.startActivity(loginIntent);
            return false;
        }
        return true;
    }

    /**
     * Works like isPushLogin but adds no intent flags; the account, invitation and coupon pushes
     * use it.
     */
    private boolean isLogin(Context mContext, int type) {
        if (!SMBConfig.isLogin()) {
            Intent intentLogin = new Intent(mContext, LoginActivity.class);
            intentLogin.putExtra("isPush", true);
            intentLogin.putExtra("pushType", type);
            mContext.startActivity(intentLogin);
            return false;
        }
        return true;
    }
    /**
     * 推送跳转广告页
     */
    private void pushAd(Context mContext,String url){
        Intent adintent = new Intent();
        adintent.setClass(mContext, HomeAdActivity.class);
        // The page opens through HomeLogic.jumpToAdActivity from the hosting activity, with the
        // URL wrapped in a new AdvertBean.
        AdvertBean bean = new AdvertBean();
        bean.setUrl(url);
        HomeLogic.getInstance().jumpToAdActivity(getActivity(), bean,false);
    }

    // 获取缓存的项目
    private void getCacheData() {
        // 老师
        getWorkerList();

    }

    /**
     * Caches the worker list for the current city. A null city code skips the request, and the
     * coordinates come from the saved CurrentCity rather than a fresh fix. The WATCH_WORKER_NEW
     * reply only stores the list in SMBConfig.
     */
    private void getWorkerList() {

        // 缓存项目和城市编码
        String city = SMBConfig.getInstance().getCurrentCity().getCityCode();
        if (city == null) {
            return;
        }
        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
        if(currentCity!=null){
            String latitude = currentCity.getLatitude();
            String longitude = currentCity.getLongitude();
            WorkerLogic.getInstance().watchWorker_New(HomeFragment.this,city, latitude, longitude, 1, 0, 1,20);
        }
    }


    private void loadPolicyImg(HomeBean info){

            // ====================政策展示============================================
            int height = (int) (0.85*0.5 * ApkUtil.getDisplayMetrics().widthPixels);
            int width = (int) (0.5 * ApkUtil.getDisplayMetrics().widthPixels);
            String parm = "@"+width+"w_" +(int)(0.5*height)+ "h_" + 80 +"Q.jpg";


            // 政策 等级体系
            if (info != null) {
                // 等级体系
                AdvertBean memberPhoto = info.getMemberPhoto();
                if (memberPhoto != null) {
                    String advertisingPhoto = memberPhoto.getAdvertisingPhoto();
                    if (!StringUtil.isEmpty(advertisingPhoto)) {
                        // Built inline with the full height, unlike parm.
                        String sortPic = SMBImgFactory.URL_AD + advertisingPhoto + "@"+width+"w_" +height+ "h_" + 80
                                +"Q.jpg";
                        ImageLoader.getInstance().displayImage(sortPic,
                                iv_policy_level);
                    }
                }
                // 限免项目
                AdvertBean limitPhoto = info.getLimitPhoto();
                if (limitPhoto != null) {
                    String advertisingPhoto = limitPhoto.getAdvertisingPhoto();
                    if (!StringUtil.isEmpty(advertisingPhoto)) {
                        String sortPic = SMBImgFactory.URL_AD
                                + advertisingPhoto + parm;
                        ImageLoader.getInstance().displayImage(sortPic,
                                iv_policy_xian);
                    }
                }

                // 充值任务
                AdvertBean rechargePhoto = info.getRechargePhoto();
                if (rechargePhoto != null) {
                    String advertisingPhoto = rechargePhoto.getAdvertisingPhoto();
                    if (!StringUtil.isEmpty(advertisingPhoto)) {
                        String sortPic = SMBImgFactory.URL_AD
                                + advertisingPhoto + parm;
                        ImageLoader.getInstance().displayImage(sortPic,
                                iv_policy_chong);
                    }
                }

            }

        }
    // 老师视频部分



     // 图片视频角标
    private WorkerVideoResult videoURLInfo;
    private WorkerVideoCallback videoCallback;
    /**
     * Runs WorkerVideoAsyncTask. When its result code is "0", the callback passes the badge map to
     * all three adapters and to SMBConfig. watchWorker is called whatever the code, so video
     * paging does not wait on the badges.
     */
    private void getWorkerVideoURL(){
        videoCallback = new WorkerVideoCallback() {
            @Override
            public void callback(ResponseResult result) {
                if("0".equals(result.getCode())){
                    videoURLInfo = (WorkerVideoResult) result;
                    workTopAdapter.setVideoMap(videoURLInfo.getInfo());
                    workMiddleAdapter.setVideoMap(videoURLInfo.getInfo());
                    workBottomAdapter.setVideoMap(videoURLInfo.getInfo());
                    SMBConfig.workerVideoResult = videoURLInfo.getInfo();
                }
                watchWorker();
            }
        };
        new WorkerVideoAsyncTask().execute(videoCallback);
    }

    /**
     * The next page to request, starting at 1. It is reset by reInit and initListener and raised
     * only in loadMoreVideo, and the reply handler uses the value 1 to choose between replacing
     * and appending workerInfo.
     */
    private  int videoPage =1;
    /**
     * Every teacher video entry loaded so far for the current city, split across the three lists
     * by createWorkerVideoView.
     */
    private List<Worker> workerInfo = new ArrayList<>();

    private void watchWorker(){
        // Shows the dialog and turns scrolling on before the city check; with no current city it
        // returns without a request. Each request asks for page videoPage with 15 items.
        showLoadingDialog();
        mScrollView.setScrollable(true);
        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
        if(currentCity==null ){
            return;
        }
        String latitude = currentCity.getLatitude();
        String longitude = currentCity.getLongitude();
        String cityCode = SMBConfig.getInstance().getCurrentCity().getCityCode();

        WorkerLogic.getInstance().watchWorker_VideoNew(HomeFragment.this,cityCode, latitude, longitude,0,0,videoPage,15);
    }

    /**
     * Splits the full workerInfo again on every page: top gets 0–1, middle 2–3 and bottom the
     * rest, so 30 entries give bottom 4–29. With fewer than two entries no list changes, and with
     * two or three only the top list changes. Each call also requests the recommended projects
     * again.
     */
    private void createWorkerVideoView(){
        if(SMBConfig.getInstance().isFirst_home_video_tips()){
            lay_tips.setVisibility(View.VISIBLE);
        }else{
            lay_tips.setVisibility(View.GONE);
        }
        showLoadingDialog();
        if(!StringUtil.isEmptySizeList(workerInfo)&&workerInfo.size()>=2){
            List<Worker> topList = workerInfo.subList(0,2);
            workTopAdapter.changeData(topList);
            if(workerInfo.size()>=4){
                List<Worker> middleList = workerInfo.subList(2,4);
                workMiddleAdapter.changeData(middleList);
                if(workerInfo.size()>4){
                    List<Worker> bottomList = workerInfo.subList(4,workerInfo.size());
                    workBottomAdapter.changeData(bottomList);
                }
            }
        }
        mScrollView.setScrollable(true);
        loadOtherData();
        dismissLoadingDialog();
    }
    /**
     * Called when a scroll reaches the bottom while scrolling is enabled. Each call asks for the
     * next page of 15.
     */
    private void loadMoreVideo(){
        // videoPage is raised before the request, so the reply for page 2 or later appends; page 1
        // comes back only through a reset.
        videoPage++;
        watchWorker();
    }

    // "我的喜欢"
    private void loadMyLike(){
        // Turns scrolling off, then shows the liked-photo section when homeImageBeans has entries;
        // otherwise the section stays hidden as reInit left it.
        mScrollView.setScrollable(false);
        if(!StringUtil.isEmptySizeList(homeImageBeans)){
            lay_like.setVisibility(View.VISIBLE);
            homeImageList.setVisibility(View.VISIBLE);
            homeImageAdapter.setData(homeImageBeans);
        }
    }

    /**
     * Runs once the video section has loaded a page, ended empty, or failed.
     */
    private void loadOtherData(){
        // 加载推荐项目列表
        getHomeCommendProList();

    }





    /**
     * 重置首页数据
     *
     *
     */
    private void reInit() {
        // Clears every list that is filled per city and resets paging before a reload, so a new
        // city does not show the previous city's videos, reviews or liked photos. workerInfo gets
        // a new list rather than being cleared.
        lay_like.setVisibility(View.GONE);
        homeImageList.setVisibility(View.GONE);
        mScrollView.setScrollable(false);

        videoPage =1;
        workerInfo = new ArrayList<>();
        workTopAdapter.changeData(null);
        workMiddleAdapter.changeData(null);
        workBottomAdapter.changeData(null);
        homeWorkerPjAdapter.setData(null);
        homeImageAdapter.setData(null);
    }

    /**
     * 获取访问权限
     */
    private static final int REQUEST_CODE_CONTACT = 101;

    private void checkLocation() {
        // On Android 6.0 and later all five permissions are checked; if any is missing, all are
        // requested through the hosting activity with code 101, and location() waits for the
        // result. Earlier versions grant permissions at install, so location() runs at once.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};

        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(permissions[2]) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(permissions[3]) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(permissions[4]) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(permissions,
                        REQUEST_CODE_CONTACT);
            } else {
                location();
            }
        } else {
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // For code 101, location() runs only when every result is granted; other codes are
        // ignored.
        switch (requestCode) {
            case REQUEST_CODE_CONTACT:
                if (verifyPermissions(grantResults)) {
                    location();
                }
                return;

            default:
                break;
        }
    }

    /**
     * Returns false at the first denied entry; an empty array returns true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
