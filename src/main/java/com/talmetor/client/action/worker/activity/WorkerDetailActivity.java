/*
 * Shows one worker's detail screen and lets the user pick service projects before booking. The
 * worker item, coordinates and entry way come from the launching intent; initView wires the views,
 * then requests the detail, whose success or failure arrives through onResponsed or
 * onResonsedError. changeView fills the header, description, life photos and project lists.
 * clickNoCheck and clickCheck move projects between the unchecked and checked adapters and toggle
 * headers and spacer views from their counts. goYuYue sums the checked projects' grade price and
 * time, checks both against configured limits, then opens the order screen or the login screen.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.worker.adapter.ProCheckAdapter;
import com.talmetor.client.action.worker.adapter.ProNoCheckAdapter;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
import com.talmetor.client.action.worker.model.ProjectPrice;
import com.talmetor.client.action.worker.model.WaitOrder;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerItem;
import com.talmetor.client.action.worker.model.WorkerItem_NewBean;
import com.talmetor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.talmetor.client.action.worker.model.WorkerProject;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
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
import com.talmetor.client.view.NoScrollListView;
import com.talmetor.client.view.imgpager.FromEnum;
import com.talmetor.client.view.imgpager.ImageViewPagerUtil;

import java.util.List;

/**
 * 服务者详情页
 */
public class WorkerDetailActivity extends BaseActivity {
    /**
     * 数据成功布局
     */
    private View lay_data_suc;
    /**
     * 数据失败布局
     */
    private View lay_data_fail;
    /**
     * 评价点击布局
     */
    private View lay_pj;
    /**
     * 服务者描述
     */
    private MyTextView tv_worker_desc;

    /**
     * 描述大图标
     */
    private Drawable desc_pic_to_large;

    /**
     * Bottom icon shown while the description is collapsed to one ellipsized line;
     * desc_pic_to_large is shown while it is expanded.
     */
    private Drawable desc_pic_to_small;
    /**
     * Starts false, so the first tap on the description expands it; OnViewClick flips it after
     * each change.
     */
    private boolean isDescLarger = false;
    /**-----------详情中服务项目相关模块----------*/

    private MyTextView mtv_checked_project;

    /**
     * Header above the unchecked list; its text switches between the choose-a-project prompt and
     * the choose-more prompt as selections change.
     */
    private MyTextView mtv_unchecked_project;

    private NoScrollListView no_checked_list;

    private NoScrollListView checked_list;

    /**
     * The checked adapter starts with no data; goYuYue treats a null or empty checked adapter as
     * nothing selected.
     */
    private ProCheckAdapter proCheckAdapter;
    private ProNoCheckAdapter proNoCheckAdapter;

    /**
     * Coordinates arrive as strings from the intent and go unchanged into the detail request.
     */
    private String latitude;
    private String longitude;
    /**
     * Spacer views: hideSpace and showSpace toggle the first four, while list1_4 and list1_5 are
     * also set directly by the click handlers.
     */
    private View list1_1;
    private View list1_2;
    private View list1_3;
    private View list1_4;
    private View list1_5;

    /**
     * Kept in a field so the sure-button listener created in goYuYue can dismiss this same window.
     */
    private BasePopwindow popWindow;
    /**----------------------------------------------------------------*/

    private int totalPrice;//选中的服务项目总价
    /**
     * goYuYue divides this by 60 and compares the result with the limit time, which its prompt
     * presents in hours.
     */
    private int totalTime;//选中的服务项目总时间

    private Worker info;
    private WaitOrder waitOrder;

    /**
     * Comes from the intent; supplies the id and title, gets its grade overwritten in changeView,
     * and that grade picks each project's price in getTruePrice.
     */
    private WorkerItem worker;
    private String workerId;
    private String workerLevel = "";
    /**
     * Default entry way, overwritten from the intent in initIntentData and forwarded to the order
     * screen.
     */
    public SMBMobConfig.MakeOrderEntryWay make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();

        // Any "worker_no_time" message closes this screen, whatever its sender or arguments.
        MsgCenter.addListener(new MsgListener() {

            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                WorkerDetailActivity.this.finish();
            }
        }, "worker_no_time");
    }

    @Override
    protected void initView() {
        super.initView();
        lay_data_suc = findViewById(R.id.lay_data_suc);
        lay_data_fail = findViewById(R.id.lay_data_fail);
        lay_pj = findViewById(R.id.lay_pj);

        desc_pic_to_large = ImageUtil.getDrawable(R.drawable.worker_desc_up);
        desc_pic_to_small = ImageUtil.getDrawable(R.drawable.worker_desc_down);

        tv_worker_desc = (MyTextView) findViewById(R.id.tv_worker_desc);

        /**------------服务项目相关模块----------------*/
        mtv_checked_project = (MyTextView) findViewById(R.id.mtv_checked_project);
        mtv_unchecked_project = (MyTextView) findViewById(R.id.mtv_unchecked_project);
        checked_list = (NoScrollListView) findViewById(R.id.checked_list);
        no_checked_list = (NoScrollListView) findViewById(R.id.no_checked_list);
        // sv is declared further down with the project-module fields.
        sv = (ScrollView) findViewById(R.id.sv);

        list1_1 = findViewById(R.id.list1_1);
        list1_2 = findViewById(R.id.list1_2);
        list1_3 = findViewById(R.id.list1_3);
        list1_4 = findViewById(R.id.list1_4);
        list1_5 = findViewById(R.id.list1_5);
        /**-----------------------------------------*/
        hideSpace();
        // Must run before the next line: worker is only set here, and a missing "worker" extra
        // leaves it null, so getId throws.
        initIntentData();
        workerId = worker.getId();
        setTitle(StringUtil.getNoEmpty(worker.getNickName()));
        initListener();
        // Runs last so workerId and the coordinates are already set for the request.
        watchWorkerDetail();
    }

    private void initIntentData() {
        worker = (WorkerItem) getIntent().getSerializableExtra("worker");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        // A missing extra gives null, which is replaced by WORKER_DETAIL.
        make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
        if (make_order_type == null) {
            make_order_type = SMBMobConfig.MakeOrderEntryWay.WORKER_DETAIL;
        }
    }

    /**
     * 显示间距
     */
    private void showSpace() {
        list1_1.setVisibility(View.VISIBLE);
        list1_2.setVisibility(View.VISIBLE);
        list1_3.setVisibility(View.VISIBLE);
        list1_4.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏间距
     */
    private void hideSpace() {
        list1_1.setVisibility(View.GONE);
        list1_2.setVisibility(View.GONE);
        list1_3.setVisibility(View.GONE);
        list1_4.setVisibility(View.GONE);
    }

    /**
     * 查询服务者详情
     */
    private void watchWorkerDetail() {
        // The loading dialog is shown before the request; the reply comes back through onResponsed
        // or onResonsedError keyed by ApiType.
        showLoadingDialog();
        WorkerRequsst.watchWorkerDetail_new(this, workerId, latitude, longitude);
    }

    /**
     * 初始化生活照
     */
    private void initSHPicView(String[] picUrls) {
        // Filled only after the first loop, but each click listener reads this array when tapped,
        // so it sees the full-size URLs.
        final String[] bigLifePhone = new String[picUrls.length];
        LinearLayout layout = (LinearLayout) findViewById(R.id.lay_pic);
        layout.requestFocus();

        int margin = ApkUtil.dip2px(10);
        int screenWidth = ApkUtil.getDisplayMetrics().widthPixels;
        // Four squares with five margins per row: a 1080-pixel screen with a 30-pixel margin gives
        // r = (1080 - 150) / 4 = 232.
        int r = (screenWidth - margin * 5) / 4;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(r, r);
        linearParams.setMargins(margin, 0, 0, 0);

        // Thumbnails request a suffix built from the square size and 80, while the viewer URLs use
        // 0, 0 and 100.
        String lifePhoneSmall = SMBImgFactory.picSubffix(r, r, 80);
        String lifePhoneBig = SMBImgFactory.picSubffix(0, 0, 100);
        String imgUrl;

        for (int i = 0; i < picUrls.length; i++) {
            // The item layout's root view must be an ImageView, because it is cast directly.
            View item = LayoutInflater.from(mContext).inflate(R.layout.worker_shpic_item, null);
            ImageView imageView = (ImageView) item;
            imageView.setLayoutParams(linearParams);
            // Copied into a final local so the anonymous listener can pass its index to the
            // viewer.
            final int position = i;

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageViewPagerUtil.imageBrower(mContext, position, bigLifePhone, FromEnum.FROM_WORKERDETAIL.getType());
                }
            });
            layout.addView(imageView);
            imgUrl = SMBImgFactory.imgPath(Constant.URL_WORKER_LIEFPHONE, picUrls[i], lifePhoneSmall);
            ImageLoader.getInstance().displayImage(imgUrl, imageView);
        }

        for (int i = 0; i < picUrls.length; i++) {
            bigLifePhone[i] = SMBImgFactory.imgPath(Constant.URL_WORKER_LIEFPHONE, picUrls[i], lifePhoneBig);
        }
    }

    /***
     * 初始化监听
     */
    @Override
    protected void initListener() {
        super.initListener();
        // Each registered id is dispatched to OnViewClick.
        setViewClick(R.id.lay_data_fail);
        setViewClick(R.id.tv_worker_desc);
        setViewClick(R.id.lay_pj);
        setViewClick(R.id.tv_yuyue);
    }

    /**
     * 预约
     */
    private void goYuYue() {
        // Checks run in order: something selected, price floor, time ceiling, then login; the
        // first failure stops the booking.
        if (proCheckAdapter == null || proCheckAdapter.getCount() == 0) {
            Toast.makeText(mContext, "请选择项目", Toast.LENGTH_SHORT).show();
            return;
        }
        checkPriceAndTime();
        // The price floor falls back to 58.00 and is truncated to int, so a configured 58.5
        // compares as 58.
        double limitPrice = StringUtil.parseDouble(SMBConfig.getInstance().getLimitProjectPrice(), 58.00);
        if (totalPrice < (int) limitPrice) {
            Toast.makeText(mContext, "亲,服务价格需大于" + SMBConfig.getInstance().getLimitProjectPrice() + "元,才可成功预约~", Toast.LENGTH_SHORT).show();
        } else if (totalTime / 60 >= Integer.parseInt(SMBConfig.getInstance().getLimitTime())) {
            popWindow = new BasePopwindow(mContext, tv_worker_desc);
            popWindow.setTitle("帮帮友情提示");
            popWindow.setPopTitle("亲，您预约的服务已超过" + SMBConfig.getInstance().getLimitTime() + "个小时，为了保证服务质量，请修改~");
            popWindow.hidNeg();
            popWindow.setSureClick("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
        } else {
            if (SMBConfig.isLogin()) {
                Intent intent = new Intent();
                intent.setClass(mContext, Worker_Marke_OrderActivity.class);
                intent.putExtra("worker", worker);
                // The order screen receives the worker with its updated grade, the checked
                // projects and the entry way.
                intent.putExtra("checkList", proCheckAdapter.getCheckList());
                intent.putExtra("make_order_type", make_order_type);
                startActivity(intent);
            } else {
                // A guest goes to login instead, and nothing about the selection is passed.
                startActivity(LoginActivity.class);
            }
        }
    }

    /**
     * 选中的服务项目总价和时间
     */
    private void checkPriceAndTime() {
        // Totals are reset so repeated booking taps never add onto earlier sums.
        totalPrice = 0;
        totalTime = 0;
        if (!StringUtil.isEmptyList(proCheckAdapter.getCheckList())) {
            for (WorkerProject pro : proCheckAdapter.getCheckList()) {
                // Each project adds its grade price times its count: price 60 with count 2 adds
                // 120; a price that is not a plain integer after the StringUtil helpers makes
                // parseInt throw.
                totalPrice = totalPrice + Integer.parseInt(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(pro)))) * pro.getProjectCount();
                // Same for time: 90 with count 2 adds 180.
                totalTime = totalTime + Integer.parseInt(pro.getProjectTime()) * pro.getProjectCount();
            }
        }
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.lay_data_fail:
                // Tapping the failure layout simply repeats the detail request.
                watchWorkerDetail();
                break;
            case R.id.lay_pj:
                Intent intent = new Intent();
                intent.putExtra("workerId", workerId);
                intent.setClass(mContext, Worker_Evaluate_All_Activity.class);
                startActivity(intent);
                break;
            case R.id.tv_worker_desc:
                // Expanding removes the single-line limit and ellipsis; collapsing restores both.
                // The bottom icon is swapped to match.
                if (isDescLarger) {
                    tv_worker_desc.setSingleLine(true);
                    tv_worker_desc.setEllipsize(TextUtils.TruncateAt.END);
                    tv_worker_desc.setCompoundDrawables(null, null, null, desc_pic_to_small);
                } else {
                    tv_worker_desc.setSingleLine(false);
                    tv_worker_desc.setEllipsize(null);
                    tv_worker_desc.setCompoundDrawables(null, null, null, desc_pic_to_large);
                }
                isDescLarger = !isDescLarger;
                break;
            case R.id.tv_yuyue:
                goYuYue();
                break;
        }
    }

    @Override
    protected void onResponsed(Request request) {
        // Only the new worker-detail request is handled here; any other API is ignored.
        if (request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {
            WorkerItem_NewBeanResult result = (WorkerItem_NewBeanResult) request.getData();
            if (result != null) {
                WorkerItem_NewBean workerBean = result.getInfo();
                //服务者详情
                workerBean.getWorkerDetail();
                //服务者服务项目列表
                workerBean.getProjectList().size();
            }
        }

    }

    @Override
    protected void onResonsedError(Request request) {
        // Failures of other requests are left to the base class; only the detail request switches
        // to the failure layout.
        super.onResonsedError(request);
        if (request.getApi() == ApiType.WATCH_WORKER_DETAIL_NEW) {
            getDataFail();
        }
    }

    /**
     * 获取数据成功
     */
    private void getDataSuc() {
        // INVISIBLE rather than GONE keeps each layout's space reserved while it is hidden.
        lay_data_suc.setVisibility(View.VISIBLE);
        lay_data_fail.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取数据失败
     */
    private void getDataFail() {
        lay_data_suc.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }

    /**
     * 改变该条目显示的内容
     */
    private void changeView(Worker worker) {
        // Fills the header texts from the given worker, then builds the project lists and life
        // photos when present.
        MyTextView tv_name = (MyTextView) findViewById(R.id.tv_worker_name);
        tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));

        MyTextView tv_sex = (MyTextView) findViewById(R.id.tv_worker_sex);
        tv_sex.setText(StringUtil.getSex(worker.getSex()));

        MyTextView tv_workerid = (MyTextView) findViewById(R.id.tv_worker_id);
        tv_workerid.setText("工号: " + StringUtil.getNoEmpty(worker.getJobNum()));

        MyTextView tv_ordernum = (MyTextView) findViewById(R.id.tv_order_num);
        tv_ordernum.setText("接单量: " + StringUtil.getNoEmptyNum(worker.getOrderCount()));

        workerLevel = worker.getWorkerProfessionGrade(); //服务者等级


        MyTextView tv_worker_level = (MyTextView) findViewById(R.id.tv_worker_level);
        // The level label is looked up by grade code in the configured worker-level map; the
        // lookup result is cast to String.
        tv_worker_level.setText(StringUtil.getNoEmpty((String) SMBConfig.getInstance().getWorkerLevel().get(worker.getWorkerProfessionGrade())));

        // The two listed grade codes get the low and mid backgrounds; any other value, null
        // included, gets the high style.
        if ("1000000021".equals(worker.getWorkerProfessionGrade())) {
            tv_worker_level.setBackgroundResource(R.drawable.level_low_style);
        } else if ("1000000022".equals(worker.getWorkerProfessionGrade())) {
            tv_worker_level.setBackgroundResource(R.drawable.level_mid_style);
        } else {
            tv_worker_level.setBackgroundResource(R.drawable.level_high_style);
        }

        // Copies the grade into the intent's worker so getTruePrice and the order screen price by
        // it.
        this.worker.setWorkerProfessionGrade(worker.getWorkerProfessionGrade());

        // Local lookup of the same view the field holds.
        MyTextView tv_worker_desc = (MyTextView) findViewById(R.id.tv_worker_desc);
        tv_worker_desc.setText("工作经验: " + StringUtil.getNoEmpty(worker.getSelfSummary()));

        MyTextView tv_pj_num = (MyTextView) findViewById(R.id.tv_pj_num);
        tv_pj_num.setText("(" + StringUtil.getNoEmptyNum(worker.getEvaluateCount()) + "条评价)");

        // With an empty or null list the adapters stay unset, and goYuYue asks the user to choose
        // a project.
        List<WorkerProject> list = worker.getpList();
        if (list != null && list.size() > 0) {
            initProjectList(list);
        }
        String str_pic = worker.getLifeDescPhoto();
        if (!StringUtil.isEmpty(str_pic)) {
            // "a.jpg,b.jpg" gives two thumbnails; split drops trailing empty entries.
            String[] pictures = str_pic.split(",");
            if (pictures != null && pictures.length > 0) {
                initSHPicView(pictures);
            }
        }
    }

    /**--------------------------------服务项目模块相关--------------------------------------*/

    private NoScrollListView listView;
    private RadioGroup rg_pro;
    private ScrollView sv;

    /**
     * Every project starts in the unchecked adapter; both adapters receive a grade for their own
     * display.
     */
    private void initProjectList(List<WorkerProject> pList) {
        proCheckAdapter = new ProCheckAdapter(this, null, info.getWorkerProfessionGrade());
        proNoCheckAdapter = new ProNoCheckAdapter(this, pList, info.getWorkerProfessionGrade());
        no_checked_list.setAdapter(proNoCheckAdapter);
        checked_list.setAdapter(proCheckAdapter);
        sv.smoothScrollBy(0, 0);
        hideSpace();
    }

    //没有选中点击事件
    public void clickNoCheck(WorkerProject pj) {
        if (proCheckAdapter.getCount() == 0) {
            mtv_checked_project.setVisibility(View.VISIBLE);
            mtv_unchecked_project.setText("您还可以选择其他项目");
            list1_5.setVisibility(View.GONE);
            list1_4.setVisibility(View.GONE);
        }
        proCheckAdapter.addData(pj);
        // After a non-null add the checked count is nonzero, so spacers are shown; they stay
        // hidden only if pj is null and nothing is checked.
        if (pj == null && proCheckAdapter.getCount() == 0) {
            hideSpace();
        } else {
            showSpace();
        }
        // When no unchecked project is left, its header and both lower spacers are hidden.
        if (proNoCheckAdapter.getCount() == 0) {
            mtv_unchecked_project.setVisibility(View.GONE);
            list1_5.setVisibility(View.GONE);
            list1_4.setVisibility(View.GONE);
        } else {
            list1_5.setVisibility(View.VISIBLE);
            if (proNoCheckAdapter.getCount() > 0) {
                list1_4.setVisibility(View.VISIBLE);
            }
        }
    }

    //选中点击事件
    public void clickCheck(WorkerProject pj) {

        if (proNoCheckAdapter.getCount() == 0) {
            mtv_unchecked_project.setVisibility(View.VISIBLE);
            list1_4.setVisibility(View.GONE);
        }
        // With nothing checked, the checked header is hidden, the original prompt returns and
        // spacers are hidden.
        if (proCheckAdapter.getCount() == 0) {
            mtv_checked_project.setVisibility(View.GONE);
            mtv_unchecked_project.setText("请选择服务项目");
            hideSpace();
        }
        proNoCheckAdapter.addData(pj);
    }

    /**
     * Returns the price of the first ProjectPrice whose grade equals the worker's grade, or null
     * when none matches; the worker's grade must be set, as changeView does.
     */
    private String getTruePrice(WorkerProject pro) {
        for (ProjectPrice price : pro.getProjectPrices()) {
            if (worker.getWorkerProfessionGrade().equals(price.getProjectGrade())) {
                return price.getProjectPrice();
            }
        }
        return null;
    }

    /**
     * 设置服务项目前的图标
     */
    private void setRadioIcon(RadioButton rb) {
        // The drawable needs bounds because setCompoundDrawables draws with them; here that is a
        // 30dp square placed at the right side of the button.
        int r = ApkUtil.dip2px(30);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.selector_worker_pro);
        drawable.setBounds(0, 0, r, r);
        rb.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected int getLayout() {
        return R.layout.worker_detail;
    }
}
