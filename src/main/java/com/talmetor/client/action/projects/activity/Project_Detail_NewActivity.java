/*
 * Shows one project's details in a pull-to-zoom scroll view, with an image header and an inflated
 * detail layout below it. initData reads projectId and isFromWorker from the intent, shows the
 * loading dialog and asks Project_logic for the detail, passing the handler. onResponsed keeps the
 * returned ProjectBean and fills the views through Project_logic setters. The booking button
 * either returns result 209 to the caller (worker flow) or opens the login or order screen, and a
 * "project_no_time" message closes the screen.
 */
package com.talmetor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.Project_Detail_Result;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.SystemBarTintManager;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.pulltozoomview.PullToZoomScrollViewEx;

import java.util.Map;

public class Project_Detail_NewActivity extends BaseActivity {
    private LinearLayout ll_project_detail_tv_action, ll_project_detail_tv_jinji, ll_project_detail_tv_action_ll, ll_project_detail_tv_jinji_ll, ll_web_ll, web_ll;
    private RelativeLayout rl_question;
    private View view_web;
    private PullToZoomScrollViewEx zoomscroll;
    private View project_deatil_view, image_zoomView;
    private Project_logic project_logic;
    private ImageView project_detail_back;
    private MyTextView project_detail_old_price, project_detail_name, project_detail_price, project_detail_sale_number, project_detail_time;
    private ImageView project_detail_iv, iv_action, iv_jinji, iv_zy;
    private Button my_appont_ok_btn;
    private int default_height, default_with;
    private boolean jjFlag;
    private boolean tsFlag;
    private boolean zyFlag;
    private WebView web_view_view;
    private ProgressBar pb;
    private ProjectBean projectBean;
    private MyTextView project_detail_tv_jinji, project_detail_tv_action, tv_service;
    private MyTextView project_location_tv;
    private Map<String, ProjectBean> projectMap;
    private Drawable drawableRight;
    private int showWeb = 0;
    private ScrollView scroll_content;
    private MsgListener noTimeListener;


    /**
     * Handed to Project_logic with the detail request; message codes 93, 97 and 913 dismiss the
     * loading dialog, and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 93:
                case 97:
                case 913:
                    dismissLoadingDialog();
                    break;

            }
        }
    };

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
        // Closes this screen when the "project_no_time" message is sent; the listener is added on
        // every create and removed on destroy.
        noTimeListener = (MsgListener) (sender, type, args) -> {Project_Detail_NewActivity.this.finish();};
        MsgCenter.addListener(noTimeListener, "project_no_time");
    }

    @Override
    protected void onDestroy() {
        // Removes the same listener instance that OnActCreate added, so MsgCenter no longer holds
        // it or calls finish on this destroyed activity.
        MsgCenter.removeListener(noTimeListener, "project_no_time");
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        my_appont_ok_btn = (Button) findViewById(R.id.my_appont_ok_btn);
        project_detail_back = (ImageView) findViewById(R.id.project_detail_back);
        zoomscroll = (PullToZoomScrollViewEx) findViewById(R.id.zoomscroll);
        DisplayMetrics displayMetrics = ApkUtil.getDisplayMetrics();
        default_height = displayMetrics.heightPixels;
        default_with = displayMetrics.widthPixels;
        // The zoom header is as wide as the screen, with its height supplied by
        // Project_logic.getproject_height.
        LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(default_with, Project_logic.getproject_height());
        zoomscroll.setHeaderLayoutParams(headLp);
        // Inflates the header and detail layouts and binds their views. This has to run in
        // initView, because setViewData later writes into those fields.
        zoomAddContent();
    }

    @Override
    protected void initData() {
        super.initData();
        project_logic = Project_logic.getInstance();
        String projectId = getIntent().getStringExtra("projectId");
        // When true, the booking button skips login and ordering and only returns result 209.
        isFromWorker = getIntent().getBooleanExtra("isFromWorker", false);
        // Without a projectId, no request is made and the detail views keep their layout defaults.
        if (!StringUtil.isEmpty(projectId)) {
            showLoadingDialog();
            project_logic.get_project_detaildata_new(Project_Detail_NewActivity.this, this, projectId, handler);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.project_detail_zoom;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.project_detail_back);
        setViewClick(R.id.my_appont_ok_btn);
        setViewClick(R.id.ll_project_detail_tv_action_ll);
        setViewClick(R.id.ll_project_detail_tv_jinji_ll);
        setViewClick(R.id.ll_web_ll);
        setViewClick(R.id.rl_question);
    }

    @Override
    protected void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_question:
                startActivity(new Intent(Project_Detail_NewActivity.this, QuestionActivity.class));
                break;
            case R.id.ll_project_detail_tv_action_ll:
                // tsFlag records whether the effect section is expanded. Each tap flips the
                // section's visibility and swaps the arrow between up and down; jjFlag does the
                // same for the taboo section below.
                if (!tsFlag) {
                    ll_project_detail_tv_action.setVisibility(View.VISIBLE);
                    iv_action.setImageResource(R.drawable.project_detail_up);
                    tsFlag = true;
                } else {
                    ll_project_detail_tv_action.setVisibility(View.GONE);
                    iv_action.setImageResource(R.drawable.project_detail_down);
                    tsFlag = false;
                }
                break;
            case R.id.ll_project_detail_tv_jinji_ll:
                if (!jjFlag) {
                    ll_project_detail_tv_jinji.setVisibility(View.VISIBLE);
                    iv_jinji.setImageResource(R.drawable.project_detail_up);
                    jjFlag = true;
                } else {
                    ll_project_detail_tv_jinji.setVisibility(View.GONE);
                    iv_jinji.setImageResource(R.drawable.project_detail_down);
                    jjFlag = false;
                }
                break;
            case R.id.ll_web_ll://订单须知
                Intent intent = new Intent(Project_Detail_NewActivity.this, OrderInsActivity.class);

                Project_Detail_NewActivity.this.startActivity(intent);
                break;
            case R.id.project_detail_back:
                finish();
                break;
            case R.id.my_appont_ok_btn:// 去预约
                // The worker flow hands control back with result code 209 and performs no login
                // check.
                if (isFromWorker){
                    setResult(209);
                    finish();
                }else {
                    if (SMBConfig.isLogin()) {
                        // Until a successful detail response has set projectBean, tapping the
                        // button does nothing.
                        if (projectBean==null){
                            break;
                        }
                        jumpToMakeOrder();
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
                break;
        }
    }

    /**
     * Passes the loaded ProjectBean to the order screen under the "projectBean" extra and starts
     * it through mContext.
     */
    private void jumpToMakeOrder(){
        Intent intent = new Intent(mContext, Project_Maker_Order_NewActivity.class);
        intent.putExtra("projectBean", projectBean);
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 21 and above, the base helper makes the status bar transparent. On 19–20, a
        // SystemBarTintManager is created on the first resume and reused on later ones. Below 19,
        // neither is applied, and the back button instead gets 10 dp top and left margins.
        if (Build.VERSION.SDK_INT >= 21) {
            setLevelTranslucentStatus(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (tintManager != null) {
                tintManager.setTintResource(R.color.transparent);
            } else {
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setTintResource(R.color.transparent);
            }
        } else {
            // The cast requires the back button's parent to be a FrameLayout, otherwise this
            // throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) project_detail_back.getLayoutParams();
            int dip2px = ApkUtil.dip2px(10);
            layoutParams.setMargins(dip2px, dip2px, 0, 0);
            project_detail_back.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the transparent status colour after the activity restores its saved state.
        setStatusResourceColor(R.color.transparent);
    }

    private void zoomAddContent() {
        // Both layouts are inflated without a parent; setZoomView and setScrollContentView attach
        // them to the zoom scroll view.
        image_zoomView = LayoutInflater.from(this).inflate(R.layout.project_deatil_image_zoom, null, false);
        project_deatil_view = LayoutInflater.from(this).inflate(R.layout.project_detail_new, null, false);
        project_detail_iv = (ImageView) image_zoomView.findViewById(R.id.project_detail_iv);
        // The detail views are looked up on the inflated view itself, since it is not yet part of
        // the activity's hierarchy.
        initDetailView(project_deatil_view);

        zoomscroll.setZoomView(image_zoomView);
        zoomscroll.setScrollContentView(project_deatil_view);
    }

    private void initDetailView(View project_deatil_view) {
        view_web = project_deatil_view.findViewById(R.id.view_web);
        scroll_content = (ScrollView) project_deatil_view.findViewById(R.id.scroll_content);
        project_detail_old_price = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_old_price);
        project_detail_name = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_name);
        project_detail_price = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_price);
        project_detail_sale_number = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_sale_number);
        project_detail_time = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_time);
        tv_service = (MyTextView) project_deatil_view.findViewById(R.id.tv_service);
        iv_zy = (ImageView) project_deatil_view.findViewById(R.id.iv_zy);
        iv_action = (ImageView) project_deatil_view.findViewById(R.id.iv_action);
        iv_jinji = (ImageView) project_deatil_view.findViewById(R.id.iv_jinji);
        project_detail_tv_action = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_tv_action);
        ll_project_detail_tv_action = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_action);
        ll_project_detail_tv_action_ll = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_action_ll);
        project_detail_tv_jinji = (MyTextView) project_deatil_view.findViewById(R.id.project_detail_tv_jinji);
        project_location_tv = (MyTextView) project_deatil_view.findViewById(R.id.project_location_tv);
        ll_project_detail_tv_jinji = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_jinji);
        ll_project_detail_tv_jinji_ll = (LinearLayout) project_deatil_view.findViewById(R.id.ll_project_detail_tv_jinji_ll);
        ll_web_ll = (LinearLayout) project_deatil_view.findViewById(R.id.ll_web_ll);
        web_ll = (LinearLayout) project_deatil_view.findViewById(R.id.web_ll);
        pb = (ProgressBar) project_deatil_view.findViewById(R.id.pb);

        web_view_view = (WebView) project_deatil_view.findViewById(R.id.web_view_view);
        rl_question = (RelativeLayout) project_deatil_view.findViewById(R.id.rl_question);
    }

    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        // Only a successful PROJECT_DETAIL_NEW response whose data and info are both non-null
        // replaces projectBean and refreshes the screen. Any other response just closes the
        // dialog.
        if (request.isSuccess() && ApiType.PROJECT_DETAIL_NEW == request.getApi()) {
            if (null != request.getData()) {
                Project_Detail_Result project_Detail_Model = (Project_Detail_Result) request.getData();
                if (null != project_Detail_Model && null != project_Detail_Model.getInfo()) {
                    projectBean = project_Detail_Model.getInfo();
                    setViewData(projectBean);
                }
            }
        }
    }

    private boolean isFromWorker;

    private void setViewData(ProjectBean projectBean) {
        // Each field is formatted by its Project_logic setter, and the time row then gets a clock
        // icon through setLeftDrawable.
        project_logic.set_project__photo(project_detail_iv, projectBean.getProjectPhoto());
        project_logic.set_project_name(project_detail_name, projectBean.getProjectName());
        project_logic.setProjectPriceAndOlderPrice(projectBean, project_detail_old_price, project_detail_price);
        project_logic.set_project_sale(project_detail_sale_number, projectBean.getProjectSale());
        project_logic.set_project_time(project_detail_time, projectBean.getProjectTime());
        setLeftDrawable(project_detail_time, R.drawable.project_service_time);
        project_logic.set_project_service(tv_service, projectBean.getServiceProcedure());
        project_logic.setEfficiency(project_detail_tv_action, projectBean.getProjectDescriptionDetail(), this);
        project_logic.setProjectLocation(project_location_tv, projectBean.getProjectGesture());
        project_logic.setTabooSymptom(project_detail_tv_jinji, projectBean.getTabooSymptom(), this);
    }

    public void scrollToBottom(final View scroll, final View inner) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Nothing happens when either view is null.
                if (scroll == null || inner == null) {
                    return;
                }
                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                // The offset is floored at 0 so content shorter than the viewport is not scrolled.
                // For example, inner 1500 and viewport 800 gives 700, while inner 600 gives 0.
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * setBounds is required because setCompoundDrawables draws using the drawable's own bounds,
     * here a 13 dp square. The top, right and bottom drawables are cleared.
     */
    private void setLeftDrawable(MyTextView time, int dis_icon) {
        int drawableSize = ApkUtil.dip2px(13);
        Drawable drawable = mContext.getResources().getDrawable(dis_icon);
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        time.setCompoundDrawables(drawable, null, null, null);
    }
}
