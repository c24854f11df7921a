/*
 * Shows either member-only or limited-time projects in a grid, chosen by the "proAccess" intent
 * extra: 0 for member, 1 for limited-time. initData reads the extra, sets up the adapter and calls
 * getProData, which sets the title and asks Project_logic for the matching list. onResponsed tells
 * the two answers apart by ApiType, passes each list through HomeLogic.checkNOYZLProjectList
 * before the adapter gets it, and loads the matching advert into the top image. Tapping a grid
 * cell opens Project_Detail_NewActivity with that project's id.
 */
package com.talmetor.client.action.projects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.projects.adapter.ProjectCommonAdapter;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.MemberProjectResult;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.XianProjectResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;

/**
 * Description:限时优惠和会员专享项目列表
 */
public class LevelProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    String ossSubffix = "";
    private ImageView iv_member_memeber_top;
    private GridView proejct_grid;
    private ProjectCommonAdapter memberProjectAdapter;
    private View member_data_fail_member;
    /**
     * -1 when the extra is missing; only 0 and 1 pick a list, and any other value leaves the
     * screen with no title set and no request.
     */
    private int pro_access = -1;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        iv_member_memeber_top = (ImageView) findViewById(R.id.iv_member_memeber_top);
        proejct_grid = (GridView) findViewById(R.id.commend_grid);
        member_data_fail_member = findViewById(R.id.member_data_fail_member);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.member_data_fail_member);
        setViewClick(R.id.iv_member_memeber_top);
        setViewClick(R.id.iv_clear_login);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        pro_access = intent.getIntExtra("proAccess", -1);


        memberProjectAdapter = new ProjectCommonAdapter(this, null);
        proejct_grid.setAdapter(memberProjectAdapter);
        proejct_grid.setOnItemClickListener(this);


        // Runs after the adapter is created, because onResponsed writes into memberProjectAdapter.
        getProData();
    }

    private void getProData() {
        // The failure view also calls this to retry the same list.
        if (pro_access == 0) {
            setTitle("会员专享");
            getMemberProject();
        } else if (pro_access == 1) {
            setTitle("限时优惠");
            getXianProject();
        }
    }

    /**
     * 获取会员项目
     */
    private void getMemberProject() {
        showLoadingDialog();
        // The loading dialog is dismissed in onResponsed.
        Project_logic.getInstance().getMemberProject(this);
    }

    /**
     * 获取限时优惠项目
     */
    private void getXianProject() {
        showLoadingDialog();
        Project_logic.getInstance().getXianProject(this);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_member_memeber_top:
                // Banner tap acts only on the member list: logged-in users go to
                // PersonalRemainActivity and this screen closes, guests go to login.
                if (pro_access == 0) {
                    if (SMBConfig.isLogin()) {
                        startActivity(PersonalRemainActivity.class);
                        finish();
                    } else {
                        LoginLogic.getInstance().jumpLoginWithParam(this, Constant.MEMBERPROJECT_CODE);
                    }
                }
                break;
            case R.id.member_data_fail_member:
                getProData();
                break;
            // iv_clear_login is registered in initListener, but its tap does nothing here.
            case R.id.iv_clear_login:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        if (request.isSuccess()) {
            // Any successful response hides the failure view, even one with no data, which leaves
            // the grid as it was.
            member_data_fail_member.setVisibility(View.GONE);
            if (!request.isDataNull()) {
                if (request.getApi() == ApiType.MEMEBER_PROJECT) {

                    MemberProjectResult projectResult = (MemberProjectResult) request.getData();
                    // The filtered list replaces the adapter rows, so the grid shows what
                    // checkNOYZLProjectList returns, not the raw info.
                    ArrayList<ProjectBean> yzlProjectList = HomeLogic.getInstance().checkNOYZLProjectList(projectResult.getInfo());
                    memberProjectAdapter.changeData(yzlProjectList);
                    loadLevelTopImg(projectResult.getBody());
                } else if (request.getApi() == ApiType.LIST_PROJECT_TO_LIMIT) {
                    XianProjectResult projectResult = (XianProjectResult) request.getData();
                    ArrayList<ProjectBean> yzlProjectList = HomeLogic.getInstance().checkNOYZLProjectList(projectResult.getInfo());
                    memberProjectAdapter.changeData(yzlProjectList);
                    // Limited-time answers carry the advert in getAdvertising, member answers in
                    // getBody; both feed the same top image.
                    loadLevelTopImg(projectResult.getAdvertising());
                }
            }
        } else {
            // The failure view stays visible until a successful response; tapping it calls
            // getProData again.
            member_data_fail_member.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_level_lay;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it_project_detail = new Intent(LevelProjectActivity.this, Project_Detail_NewActivity.class);

        // The id comes from the adapter's item, so it matches the filtered list the grid shows.
        it_project_detail.putExtra("projectId", memberProjectAdapter.getItem(position).getId());

        startActivity(it_project_detail);
    }

    private void loadLevelTopImg(AdvertBean body) {
        // No advert, or an empty photo path, leaves the top image as it is.
        if (body == null) return;
        String imgurl = body.getAdvertisingPhoto();
        if (!StringUtil.isEmpty(imgurl)) {
            final int maxWidth = ApkUtil.getDisplayMetrics().widthPixels;
            final int maxHeight = ApkUtil.dip2px(90);

            // The suffix takes the full screen width, 90dp in pixels and 60; e.g. a
            // 1080-pixel-wide screen passes 1080 and dip2px(90).
            ossSubffix = SMBImgFactory.picSubffix(maxWidth, maxHeight, 60);

            String url = SMBImgFactory.imgPath(SMBImgFactory.URL_AD, imgurl, ossSubffix);
            ImageLoader.getInstance().displayImage(url, iv_member_memeber_top);
        }
    }
}
