/*
 * Member-only project screen: it lists member projects in a ListView, shows an advert banner on
 * top, and a login prompt for guests. OnActCreate binds the views, sets up the adapter and click
 * handlers, and registers for the "refreshMemberProject" message, which calls getMemberProject
 * again. onResponsed turns a MEMEBER_PROJECT response into the banner image and the adapter's pop
 * title, member flag, policy relation and rows, then switches between the list and the failure
 * view through isSuccess. Row taps open Project_Detail_NewActivity for logged-in users and send
 * guests to login with MEMBERPROJECT_CODE.
 */
package com.talmetor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetor.client.R;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.projects.adapter.MemberProjectAdapter;
import com.talmetor.client.action.projects.model.MemberProjectResult;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.ImageUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * 功能描述：会员专享
 */

public class ForMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Image size suffix built in onResponsed from the screen width and 130dp; stays empty until a
     * response with a body arrives.
     */
    String ossSubffix = "";
    private MemberProjectAdapter memberProjectAdapter;
    /**
     * Rows from the last response with a non-empty list; stays null until then, so row taps before
     * that do nothing.
     */
    private ArrayList<ProjectBean> projectBeans;
    /**
     * 会员专享顶部广告
     */
    private ImageView iv_member_memeber_top;
    /**
     * 会员专享项目列表
     */
    private ListView member_list_member;

    /**
     * 加载失败结果
     */
    private View member_data_fail_member;
    /**
     * Login prompt, shown in onResume whenever the user is not logged in.
     */
    private RelativeLayout ll_login_info;
    private HomeLogic homeLogic;
    /**
     * Position of the last tapped row, used only to pick the project id in onItemClick.
     */
    private int mPosition;
    private MyTextView tv_title;
    private ImageView iv_clear_login;
    /**
     * True only when the last response's isMember is "0"; passed to the detail screen on row tap.
     */
    private boolean isMemberBoolean;

    /**
     * The three init steps run in this order because initData and initListener use the views that
     * initView finds.
     */
    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();

        /**
         * 刷新会员专享项目列表
         */
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msgID, Object... datas) {
                getMemberProject();

            }
        }, "refreshMemberProject");
    }

    @Override
    protected void initData() {
        super.initData();

        tv_title.setText("会员专享");

        // Fixes the banner at full width and 170 pixels high (LayoutParams take pixels, not dp)
        // before any image is loaded.
        LinearLayout.LayoutParams member_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 170);
        iv_member_memeber_top.setLayoutParams(member_params);

        homeLogic = HomeLogic.getInstance();

        // Runs before the adapter exists; it only shows the loading dialog, which onResponsed
        // dismisses.
        getMemberProject();
        // Adapter starts with no data; onResponsed fills it through changeData.
        memberProjectAdapter = new MemberProjectAdapter(this, null);
        member_list_member.setAdapter(memberProjectAdapter);
        member_list_member.setOnItemClickListener(this);
    }

    private void getMemberProject() {
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the prompt reappears after returning from login or after
        // being hidden with iv_clear_login while still logged out.
        if (!SMBConfig.isLogin()) {
            ll_login_info.setVisibility(View.VISIBLE);
            ll_login_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts login with MEMBERPROJECT_CODE, the same code used for banner and row
                    // taps.
                    LoginLogic.getInstance().jumpLoginWithParam(ForMemberActivity.this, Constant.MEMBERPROJECT_CODE);
                }
            });
        } else {
            ll_login_info.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        iv_member_memeber_top = (ImageView) findViewById(R.id.iv_member_memeber_top);
        member_list_member = (ListView) findViewById(R.id.member_list_member);
        member_data_fail_member = findViewById(R.id.member_data_fail_member);
        ll_login_info = (RelativeLayout) findViewById(R.id.ll_login_info);
        tv_title = (MyTextView) findViewById(R.id.tv_title);
        iv_clear_login = (ImageView) findViewById(R.id.iv_clear_login);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Clicks on these three views are handled in OnViewClick.
        setViewClick(R.id.member_data_fail_member);
        setViewClick(R.id.iv_member_memeber_top);
        setViewClick(R.id.iv_clear_login);
    }

    @Override
    protected void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_member_memeber_top:
                // Banner tap: logged-in users go to PersonalRemainActivity, guests go to login.
                if (SMBConfig.isLogin()) {
                    startActivity(PersonalRemainActivity.class);
                } else {
                    LoginLogic.getInstance().jumpLoginWithParam(this, Constant.MEMBERPROJECT_CODE);
                }

                break;
            case R.id.member_data_fail_member:
                // Tapping the failure view retries the load.
                getMemberProject();
                break;
            case R.id.iv_clear_login:
                // Hides the login prompt only until the next onResume.
                ll_login_info.setVisibility(View.GONE);

                break;
            default:

                break;
        }

    }

    @Override
    protected void onResponsed(Request request) {
        // Dismissed first so the dialog closes whatever the outcome; a request that is not
        // successful changes nothing else on screen.
        dismissLoadingDialog();
        if (request.isSuccess()) {
            // A successful response with no data, or from another API, counts as failure and shows
            // the failure view.
            if (!request.isDataNull() && request.getApi() == ApiType.MEMEBER_PROJECT) {

                MemberProjectResult projectResult = (MemberProjectResult) request.getData();
                if (!StringUtil.isEmptyObject(projectResult.getBody())) {
                    final int maxWidth = ApkUtil.getDisplayMetrics().widthPixels;
                    final int maxHeight = ApkUtil.dip2px(130);
                    // The suffix takes the full screen width, 130dp in pixels and 80; e.g. a
                    // 1080-pixel-wide screen passes 1080 and dip2px(130).
                    ossSubffix = SMBImgFactory.picSubffix(maxWidth, maxHeight, 80);

                    final AdvertBean advertBean = projectResult.getBody();
                    // The banner loads only when the body has a non-empty photo path; otherwise
                    // the top image keeps what it showed before.
                    if (!StringUtil.isEmptyObject(advertBean) && !StringUtil.isEmpty(advertBean.getAdvertisingPhoto())) {

                        String url = SMBImgFactory.imgPath(SMBImgFactory.URL_AD, advertBean.getAdvertisingPhoto(), ossSubffix);
                        ImageLoader.getInstance().displayImage(url, iv_member_memeber_top, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The loaded bitmap is rescaled by ImageUtil.zoomBitmap with the
                                // 130dp pixel height, and the result replaces the image
                                // ImageLoader set.
                                Bitmap resultBitmap = ImageUtil.zoomBitmap(loadedImage, maxHeight);
                                iv_member_memeber_top.setImageBitmap(resultBitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
                // An empty limitMoney clears the pop title instead of leaving the previous one.
                if (!StringUtil.isEmpty(projectResult.getLimitMoney())) {
                    memberProjectAdapter.setPopTitle(projectResult.getLimitMoney());
                } else {
                    memberProjectAdapter.setPopTitle("");
                }

                if (!StringUtil.isEmpty(projectResult.getIsMember())){
                    // Only the string "0" marks the user as member; any other value, or none, sets
                    // false on both the adapter and isMemberBoolean.
                    if ("0".equals(projectResult.getIsMember())){
                        isMemberBoolean = true;
                        memberProjectAdapter.setMember(true);
                    }else {
                        memberProjectAdapter.setMember(false);
                        isMemberBoolean = false;
                    }
                }else {
                    memberProjectAdapter.setMember(false);
                    isMemberBoolean = false;
                }
                // An empty or missing list shows the failure view and keeps the previous
                // projectBeans and adapter rows.
                if (!StringUtil.isEmptyObject(projectResult.getInfo()) && projectResult.getInfo().size() > 0) {
                    isSuccess(true);

                    projectBeans = projectResult.getInfo();

                    memberProjectAdapter.setPolicyRelation(projectResult.getPolicyRelation());

                    memberProjectAdapter.changeData(projectBeans);
                } else {
                    isSuccess(false);
                }

                // Runs on every handled MEMEBER_PROJECT response, including the empty-list case,
                // so the list redraws with the new pop title and member flag.
                if (!StringUtil.isEmptyObject(memberProjectAdapter)) {
                    memberProjectAdapter.notifyDataSetChanged();
                }
            } else {
                isSuccess(false);
            }
        }

    }

    /**
     * Shows exactly one of the list and the failure view: true shows the list, false the failure
     * view.
     */
    public void isSuccess(boolean isSuccess) {

        if (isSuccess) {
            member_list_member.setVisibility(View.VISIBLE);
            member_data_fail_member.setVisibility(View.GONE);
        } else {
            member_list_member.setVisibility(View.GONE);
            member_data_fail_member.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_for_memberlay;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Guests are sent to login instead of opening the project.
        if (SMBConfig.isLogin()) {
            // position indexes projectBeans directly, which matches the adapter rows because
            // changeData was given this same list.
            if (!StringUtil.isEmptyList(projectBeans)) {
                mPosition = position;
                Intent it_project_detail = new Intent(ForMemberActivity.this, Project_Detail_NewActivity.class);
                it_project_detail.putExtra("projectId", projectBeans.get(mPosition).getId());
                it_project_detail.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
                // Sends the membership flag taken from the last response.
                it_project_detail.putExtra("isMemberBoolean",isMemberBoolean);
                startActivity(it_project_detail);
            }

        } else {
            LoginLogic.getInstance().jumpLoginWithParam(ForMemberActivity.this, Constant.MEMBERPROJECT_CODE);
        }
    }

}
