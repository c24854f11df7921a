/*
 * Books one project as an order in an activity screen. The user picks a unit count between the
 * project's low and high demand, a worker grade whose unit price comes from the project's price
 * list, a service address, a service time and a worker. It then passes all of these to
 * WorkerOrderVerifyActivity. Request codes 201, 202 and 914 link each startActivityForResult call
 * to its branch in onActivityResult. Network results come back through onResponsed. Changing the
 * count, the grade or the address clears any chosen time and worker, because the worker list is
 * fetched for that exact combination.
 */
package com.talmetor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.model.MyInfoBean;
import com.talmetor.client.action.personal.activity.PersonalAddressListActivity;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.Mob_Type_Bean;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.Project_priceBean;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyActivity;
import com.talmetor.client.action.worker.activity.WorkerWaitOrderTimesActivity;
import com.talmetor.client.action.worker.model.ProjectPrice;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerItem;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.action.worker.model.WorkerProject;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own radio group so that a grade change reprices the order and resets the time and
 * worker.
 */
public class Project_Make_OrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private MyTextView project_make_order_project_name;
    private ImageView project_jia_iv;
    private ImageView project_jian_iv;

    private MyTextView project_number_show;
    private RadioButton level_xing;
    private RadioButton level_gao;
    private RadioButton level_te;
    private RadioButton level_super;
    private MyTextView worker_make_order_total_price_tv;
    private MyTextView project_make_order_btn;
    /**
     * Entry-way value read from the launching intent; it is only forwarded inside Mob_Type_Bean
     * when the order page is opened.
     */
    private SMBMobConfig.MakeOrderEntryWay make_order_type;

    private LinearLayout ll_show_context_info_empty_ll;
    private LinearLayout ll_show_context_info_fill_ll;
    private MyTextView project_make_order_contact_name;
    private MyTextView project_make_order_contact_phone;
    private MyTextView project_make_order_address;
    /**
     * Worker list from the latest GET_WORKER_LIST_DATA response. It is set to null when a new time
     * is picked, so the worker picker opens only after a fresh response has arrived.
     */
    private List<Worker> workerItems;
    private MyTextView project_make_order_check_time;
    private ProjectBean projectBean;
    private LinearLayout project_make_order_check_time_ll;
    private LinearLayout project_make_order_choic_worker_ll;
    private RelativeLayout project_make_order_worker_rl;
    private RoundedImageView project_make_order_worker_photo;

    private MyTextView project_make_order_worker_name;
    private MyTextView project_make_order_worker_sex;
    private RadioGroup project_make_order_group;
    /**
     * Chosen service address, either the server default found in onResponsed or one returned from
     * the address list; null means no address yet, which blocks time selection and ordering.
     */
    private Address address;
    /**
     * Service time string returned by the time picker; an empty string marks it as cleared after
     * the count, grade or address changed.
     */
    private String time;
    /**
     * Currently selected worker: the first result of a worker query, or the one picked in
     * Search_Worker_Activity.
     */
    private Worker workerItem;
    private Project_logic project_logic;
    /**
     * Coordinates of the chosen address, kept separately because the time picker and the worker
     * query take them as plain strings.
     */
    private String lat, lon;
    /**
     * Bounds for the displayed unit count, parsed from the project's low and high demand; the
     * minus and plus buttons keep the count inside them.
     */
    private int minNumber = 0;
    private int maxNumber = 0;
    private double distance;
    private int project_number;
    private ArrayList<WorkerProject> projectList = new ArrayList<>();
    private LinearLayout ll_show_worker;
    private String projectLeve;
    /**
     * Label text of each grade button in the form price, newline, grade name; project_makeorder
     * later cuts the price back out of these strings.
     */
    private String xing_price, gao_price, te_price, super_price;
    /**
     * Numeric unit price per grade, used to compute totals as count times price.
     */
    private double gao_ProjectPrice;
    private double te_ProjectPrice;
    private double xing_ProjectPrice;
    private double super_ProjectPrice;
    private ArrayList<Project_priceBean> projectPrices;
    /**
     * The no-argument Handler binds to the Looper of the creating thread, here the UI thread. It
     * is handed to get_worker_list, and a message with what 913 closes the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 913) {
                dismissLoadingDialog();
            }
        };
    };

    @Override
    protected void OnActCreate(Bundle bundle) {
        // Views must be bound before initData writes to them. The check-change listener is
        // attached last, so the setChecked calls in initData do not trigger onCheckedChanged.
        initView();
        initData();
        initListener();
        // Starts the default-address lookup; its result arrives in onResponsed under
        // GET_MYADDRESS.
        getMyAddress();

        // Any message under the key project_no_time closes this screen, whatever arguments it
        // carries.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String key, Object... args) {
                finish();
            }
        }, "project_no_time");

    }

    private void getMyAddress() {
        // The loading dialog shown here is dismissed at the start of onResponsed.
        showLoadingDialog();
        String user_id = SMBConfig.getUserBean().getId();
        PersonalLogic.getInstance().getMyAddress(this, user_id);
    }

    @Override
    protected void initData() {
        super.initData();

        project_logic = Project_logic.getInstance();
        // Both extras are cast without checks, and projectBean is dereferenced right away, so the
        // launching intent must carry a ProjectBean.
        projectBean = (ProjectBean)getIntent().getSerializableExtra("projectBean");
        make_order_type = (SMBMobConfig.MakeOrderEntryWay)getIntent().getSerializableExtra("make_order_type");
        project_logic.set_project_name(project_make_order_project_name, projectBean.getProjectName());

        // An empty LowDemand leaves minNumber at 0 and the count text at its layout default, which
        // must still parse as an int further down.
        if (!StringUtil.isEmpty(projectBean.getLowDemand())) {
            minNumber = Integer.parseInt(projectBean.getLowDemand());
            project_number_show.setText(minNumber + "");
        }
        // maxNumber is set only inside this check, so HighDemand is parsed only when both
        // LowDemand and HighDemand are present. Otherwise maxNumber stays 0, and the plus button
        // never raises the count.
        if (!StringUtil.isEmpty(projectBean.getLowDemand()) && !StringUtil.isEmpty(projectBean.getHighDemand())) {
            minNumber = Integer.parseInt(projectBean.getLowDemand());
            maxNumber = Integer.parseInt(projectBean.getHighDemand());
        }
        // Each price entry makes its grade button visible and sets that grade's label and numeric
        // unit price. If a grade code appears twice, the later entry overwrites the earlier one.
        if (!StringUtil.isEmptyList(projectBean.getProjectPrices())) {
            projectPrices = projectBean.getProjectPrices();
            for (Project_priceBean projectPricesBean : projectPrices) {
                // Grade codes are matched as fixed strings; the same four codes are sent as
                // workerGrade and projectLeve later on.
                if (projectPricesBean.getProjectGrade().equals("1000000021")) {
                    level_xing.setVisibility(View.VISIBLE);
                    // The label keeps the price before the newline, because getSpannable,
                    // onCheckedChanged and project_makeorder all split on that newline.
                    xing_price = (StringUtil.replaceZero(projectPricesBean.getProjectPrice())) + "\n"
                        + SMBConfig.getInstance().getWorker_level_xing();
                    level_xing.setText(getSpannable(xing_price));
                    xing_ProjectPrice = Double.parseDouble(projectPricesBean.getProjectPrice());

                } else if (projectPricesBean.getProjectGrade().equals("1000000022")) {
                    level_gao.setVisibility(View.VISIBLE);
                    gao_price = (StringUtil.replaceZero(projectPricesBean.getProjectPrice())) + "\n"
                        + SMBConfig.getInstance().getWorker_level_gao();
                    level_gao.setText(getSpannable(gao_price));
                    gao_ProjectPrice = Double.parseDouble(projectPricesBean.getProjectPrice());

                } else if (projectPricesBean.getProjectGrade().equals("1000000023")) {
                    level_te.setVisibility(View.VISIBLE);
                    te_price = (StringUtil.replaceZero(projectPricesBean.getProjectPrice())) + "\n"
                        + SMBConfig.getInstance().getWorker_level_te();
                    level_te.setText(getSpannable(te_price));
                    te_ProjectPrice = Double.parseDouble(projectPricesBean.getProjectPrice());

                } else if (projectPricesBean.getProjectGrade().equals("1000000024")) {
                    level_super.setVisibility(View.VISIBLE);
                    super_price = (StringUtil.replaceZero(projectPricesBean.getProjectPrice())) + "\n"
                        + SMBConfig.getInstance().getWorker_level_ming();
                    level_super.setText(getSpannable(super_price));
                    super_ProjectPrice = Double.parseDouble(projectPricesBean.getProjectPrice());

                }
            }
            // The count text must be an integer here, either the layout default or minNumber.
            int projec_number = Integer.parseInt(project_number_show.getText().toString().trim());
            if (!StringUtil.isEmptyList(projectBean.getProjectPrices())) {

                // Picks the initially checked grade. A grade-1000000022 entry wins and stops the
                // loop; each earlier entry instead applies the first list entry's grade. Example
                // with count 2 and prices [xing 100, gao 150]: the first pass checks xing with
                // total from 200.0, the second checks gao with total from 300.0 and breaks.
                for (Project_priceBean price : projectBean.getProjectPrices()) {
                    if (price.getProjectGrade().equals("1000000022")) {
                        level_gao.setChecked(true);
                        worker_make_order_total_price_tv
                            .setText((StringUtil.replaceZero(projec_number * gao_ProjectPrice + "")) + "元");
                        break;
                    }

                    Project_priceBean project_priceBean = projectPrices.get(0);
                    if (project_priceBean.getProjectGrade().equals("1000000021")) {
                        level_xing.setChecked(true);
                        worker_make_order_total_price_tv
                            .setText(StringUtil.replaceZero(projec_number * xing_ProjectPrice + "") + "元");
                    } else if (project_priceBean.getProjectGrade().equals("1000000022")) {
                        level_gao.setChecked(true);
                        worker_make_order_total_price_tv
                            .setText(StringUtil.replaceZero(projec_number * gao_ProjectPrice + "") + "元");
                    } else if (project_priceBean.getProjectGrade().equals("1000000023")) {
                        level_te.setChecked(true);
                        worker_make_order_total_price_tv
                            .setText(StringUtil.replaceZero(projec_number * te_ProjectPrice + "") + "元");
                    } else if (project_priceBean.getProjectGrade().equals("1000000024")) {
                        level_super.setChecked(true);
                        worker_make_order_total_price_tv
                            .setText(StringUtil.replaceZero(projec_number * super_ProjectPrice + "") + "元");
                    }
                }
            }

        } else {
            // With no price list, only the first grade is offered, at a price of 0, and the total
            // shows 0 with the 元 suffix.
            level_xing.setVisibility(View.VISIBLE);
            String zero_price = (StringUtil.replaceZero("0")) + "\n" + SMBConfig.getInstance().getWorker_level_xing();
            xing_price = zero_price;
            level_xing.setText(getSpannable(zero_price));
            xing_ProjectPrice = Double.parseDouble("0");
            level_xing.setChecked(true);
            worker_make_order_total_price_tv.setText("0".toString() + "元");
        }

    }

    /**
     * Styles a label of the form price, newline, grade name. The price part becomes 20dp and bold,
     * and the newline and name become 13dp. The text must contain a newline, because indexOf
     * returns -1 without one and the spans would get an invalid range.
     */
    private Spannable getSpannable(String price) {
        Spannable sp = new SpannableString(price);
        int endIndex = price.indexOf("\n");
        // dip2px turns the dp sizes into pixels, as AbsoluteSizeSpan expects here.
        sp.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(20)), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(13)), endIndex, price.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我要预约");

        project_make_order_project_name = (MyTextView)findViewById(R.id.project_make_order_project_name);
        project_jia_iv = (ImageView)findViewById(R.id.project_jia_iv);
        project_jian_iv = (ImageView)findViewById(R.id.project_jian_iv);

        project_number_show = (MyTextView)findViewById(R.id.project_number_show);
        level_xing = (RadioButton)findViewById(R.id.level_xing);
        level_gao = (RadioButton)findViewById(R.id.level_gao);
        level_te = (RadioButton)findViewById(R.id.level_te);
        level_super = (RadioButton)findViewById(R.id.level_super);
        project_make_order_group = (RadioGroup)findViewById(R.id.project_make_order_group);
        worker_make_order_total_price_tv = (MyTextView)findViewById(R.id.worker_make_order_total_price_tv);
        ll_show_context_info_empty_ll = (LinearLayout)findViewById(R.id.ll_show_context_info_empty_ll);
        ll_show_context_info_fill_ll = (LinearLayout)findViewById(R.id.ll_show_context_info_fill_ll);

        project_make_order_contact_name = (MyTextView)findViewById(R.id.project_make_order_contact_name);
        project_make_order_contact_phone = (MyTextView)findViewById(R.id.project_make_order_contact_phone);
        project_make_order_address = (MyTextView)findViewById(R.id.project_make_order_address);
        project_make_order_check_time = (MyTextView)findViewById(R.id.project_make_order_check_time);
        project_make_order_check_time_ll = (LinearLayout)findViewById(R.id.project_make_order_check_time_ll);
        project_make_order_choic_worker_ll = (LinearLayout)findViewById(R.id.project_make_order_choic_worker_ll);
        project_make_order_worker_rl = (RelativeLayout)findViewById(R.id.project_make_order_worker_rl);
        project_make_order_worker_photo = (RoundedImageView)findViewById(R.id.project_make_order_worker_photo);
        project_make_order_worker_name = (MyTextView)findViewById(R.id.project_make_order_worker_name);
        project_make_order_worker_sex = (MyTextView)findViewById(R.id.project_make_order_worker_sex);
        ll_show_worker = (LinearLayout)findViewById(R.id.ll_show_worker);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Routes these views' clicks to OnViewClick; the radio group instead reports to
        // onCheckedChanged.
        setViewClick(R.id.project_make_order_btn);
        setViewClick(R.id.project_jia_iv);
        setViewClick(R.id.project_jian_iv);
        setViewClick(R.id.ll_show_context_info_empty_ll);
        setViewClick(R.id.ll_show_context_info_fill_ll);
        setViewClick(R.id.project_make_order_check_time_ll);
        setViewClick(R.id.ll_show_worker);
        project_make_order_group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_show_context_info_empty_ll:
            case R.id.ll_show_context_info_fill_ll:
                // Both address rows open the address list. When an address is already set, its
                // coordinates, name and phone are passed on as a MyInfoBean. The result returns
                // under request code 201.
                Intent intent = new Intent();
                intent.setClass(this, PersonalAddressListActivity.class);
                intent.putExtra("address_type", "other_address");
                if (address != null) {
                    MyInfoBean myInfoBean = new MyInfoBean();
                    myInfoBean.setLat(address.getAddressLatitude());
                    myInfoBean.setLon(address.getAddressLongitude());
                    myInfoBean.setName(address.getUserName());
                    myInfoBean.setPhone(address.getUserPhone());
                    intent.putExtra("myInfoBean", myInfoBean);
                }
                startActivityForResult(intent, 201);
                break;
            case R.id.ll_show_worker:
                // The worker picker needs an address and a time first, since the worker list is
                // only fetched after both have been chosen.
                if (address == null) {
                    Toast.makeText(this, "请选择服务信息", 0).show();

                    return;
                } else if (StringUtil.isEmpty(time)) {
                    Toast.makeText(this, "请选择服务时间", 0).show();
                    return;
                }
                if (workerItems != null && workerItems.size() > 0) {
                    Intent intent2 = new Intent(this, Search_Worker_Activity.class);
                    // The list is sent as Serializable; the picked worker comes back under request
                    // 914 with result 915.
                    intent2.putExtra("workerItems", (Serializable)workerItems);
                    this.startActivityForResult(intent2, 914);
                } else {
                    Toast.makeText(this, "请更换查询艺人条件", 0).show();
                }

                break;
            case R.id.project_jia_iv:
                // Raises the count by one while it is below maxNumber. Example with max 3: shown 2
                // becomes 3, and shown 3 only shows the maximum toast.
                int project_number_jia = Integer.parseInt(project_number_show.getText().toString().trim());
                if (project_number_jia < maxNumber) {
                    project_number_jia = project_number_jia + 1;
                    // setTotalPrice recomputes the total for the checked grade and then writes the
                    // new count.
                    setTotalPrice(project_number_jia);
                    // A chosen time and worker were found for the old count, so they are cleared
                    // and the user must pick the time again.
                    if (!StringUtil.isEmpty(time)) {
                        //清空艺人 ，时间和艺人选择重新选择
                        time = "";
                        project_make_order_check_time.setText("请选择艺人时间");
                        Toast.makeText(this, "请选择服务时间", 0).show();
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(this, "此项目最多可以预约" + maxNumber + "份", 0).show();
                }
                break;
            case R.id.project_jian_iv:
                // The decremented value is applied only while the current count is above
                // minNumber. Example with min 1: shown 2 becomes 1, and shown 1 only shows the
                // minimum toast.
                int project_number_jian = Integer.parseInt(project_number_show.getText().toString().trim());
                project_number_jian = project_number_jian - 1;
                if (Integer.parseInt(project_number_show.getText().toString().trim()) > minNumber) {
                    setTotalPrice(project_number_jian);
                    if (!StringUtil.isEmpty(time)) {
                        //清空艺人 ，时间和艺人选择重新选择
                        time = "";
                        project_make_order_check_time.setText("请选择艺人时间");
                        Toast.makeText(this, "请选择服务时间", 0).show();
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(this, "此项目至少要预约" + minNumber + "份", 0).show();
                }
                break;
            case R.id.project_make_order_check_time_ll:
                getServiceTime();
                break;
            case R.id.project_make_order_btn:
                // Ordering needs an address, a time and a worker. These checks run in that order,
                // and the first one missing stops with its toast.
                if (address == null) {
                    Toast.makeText(this, "请选择服务地址", 0).show();
                    return;
                }
                if (time == null) {
                    Toast.makeText(this, "请选择服务时间", 0).show();
                    return;
                }
                if (workerItem == null) {
                    Toast.makeText(this, "请选择艺人为您服务", 0).show();
                    return;
                }

                //判断服务结束时间是否超过夜间加收交通费的时间
                long longTime = StringUtil.getLongTime(time);
                // Service length in milliseconds is the project minutes times 60 times 1000 times
                // the count. For example, 60 minutes and 2 units give 7,200,000 ms, which is added
                // to the start time to get the end date.
                int duration = (Integer.parseInt(projectBean.getProjectTime()))
                    * 60
                    * 1000
                    * (Integer.parseInt(project_number_show.getText().toString().trim()));

                // A true result means the end time passes the night threshold. The order then
                // waits for the user to accept the travel fee in a popup.
                boolean compareMaxNight_new = StringUtil.compareMaxNight_new(time, StringUtil.getDate(longTime, duration));

                if (!compareMaxNight_new) {
                    project_makeorder();
                } else {
                    final BasePopwindow basePopwindow = new BasePopwindow(this, project_make_order_group);
                    basePopwindow.setTitle("帮帮友情提示");
                    // ExtraCarMoneyTime is split on a colon, and its first two parts are shown as
                    // the threshold, so the config value must contain a colon.
                    basePopwindow.setPopTitle("亲，服务结束时间超过"
                        + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[0] + ":"
                        + SMBConfig.getInstance().getExtraCarMoneyTime().split(":")[1] + "需收取"
                        + StringUtil.replaceZero(SMBConfig.getInstance().getExtraCarMoney()) + "元交通费哦~");
                    // Accepting the fee goes on to the order page; the cancel button reopens the
                    // time picker instead.
                    basePopwindow.setSureClick("知道了", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            project_makeorder();
                            basePopwindow.dismiss();

                        }

                    });
                    basePopwindow.setCancelClick("更换时间", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            getServiceTime();
                            basePopwindow.dismiss();

                        }

                    });
                }

            default:
                break;
        }
    }

    //选择服务时间
    private void getServiceTime() {
        // The time picker needs the address coordinates, so it refuses to open without an address.
        if (address == null) {
            Toast.makeText(this, "请选择服务信息", 0).show();

            return;
        }
        Intent intent2 = new Intent(this, WorkerWaitOrderTimesActivity.class);
        intent2.putExtra("projectid", projectBean.getId());
        intent2.putExtra("proName", projectBean.getProjectName());
        intent2.putExtra("latitude", lat);
        intent2.putExtra("longitude", lon);
        intent2.putExtra("cityId", SMBConfig.getInstance().getCityCode());
        // The count and the checked grade's code are passed so that the offered times fit this
        // order. The pick returns under request and result code 202.
        intent2.putExtra("number", Integer.parseInt(project_number_show.getText().toString().trim()));
        intent2.putExtra("time", 0);

        if (level_xing.isChecked()) {
            intent2.putExtra("workerGrade", "1000000021");
        } else if (level_gao.isChecked()) {
            intent2.putExtra("workerGrade", "1000000022");
        } else if (level_te.isChecked()) {
            intent2.putExtra("workerGrade", "1000000023");
        } else if (level_super.isChecked()) {
            intent2.putExtra("workerGrade", "1000000024");
        }

        this.startActivityForResult(intent2, 202);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only when the result code matches its request code, so cancelled or
        // other results leave the state unchanged.
        switch (requestCode) {
            case 201:
                switch (resultCode) {
                    case 201:
                        if (data != null) {
                            Address address = (Address)data.getSerializableExtra("address");
                            if (address != null) {
                                //清空艺人 ，时间和艺人选择重新选择
                                if (!StringUtil.isEmpty(time)) {
                                    time = "";
                                    project_make_order_check_time.setText("请选择艺人时间");
                                    Toast.makeText(this, "请选择服务时间", 0).show();
                                    workerItem = null;
                                    project_make_order_worker_rl.setVisibility(View.GONE);
                                    project_make_order_choic_worker_ll.setVisibility(View.GONE);
                                }

                                // The local variable shadows the field, so this explicit this
                                // reference is what stores the new address.
                                this.address = address;
                                lat = address.getAddressLatitude();
                                lon = address.getAddressLongitude();
                                ll_show_context_info_empty_ll.setVisibility(View.GONE);
                                ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                                project_make_order_contact_name.setText(address.getUserName());
                                project_make_order_contact_phone.setText(address.getUserPhone());
                                project_make_order_address
                                    .setText(address.getCommunityName() + address.getDetailAddress());
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 202:
                switch (resultCode) {
                    case 202:
                        if (data != null) {
                            // A new time drops the old worker and list and starts a worker query.
                            // The loading dialog stays up until onResponsed or the handler's 913
                            // message.
                            time = data.getStringExtra("sureDate");
                            String projectNumber = project_number_show.getText().toString().trim();
                            // An empty or missing sureDate leaves the screen unchanged apart from
                            // the cleared time value.
                            if (!StringUtil.isEmpty(time)) {
                                project_make_order_check_time.setText(time);
                                workerItem = null;
                                workerItems = null;
                                project_make_order_worker_rl.setVisibility(View.GONE);
                                project_make_order_choic_worker_ll.setVisibility(View.GONE);
                                showLoadingDialog();
                                // A query is sent only while some grade is checked; the same
                                // arguments are used in every branch.
                                if (level_xing.isChecked()) {
                                    project_logic.get_worker_list(projectNumber, lat, lon, time, projectBean.getId(),
                                        SMBConfig.getInstance().getCityCode(), this, this, handler);
                                } else if (level_gao.isChecked()) {
                                    project_logic.get_worker_list(projectNumber, lat, lon, time, projectBean.getId(),
                                        SMBConfig.getInstance().getCityCode(), this, this, handler);
                                } else if (level_te.isChecked()) {
                                    project_logic.get_worker_list(projectNumber, lat, lon, time, projectBean.getId(),
                                        SMBConfig.getInstance().getCityCode(), this, this, handler);
                                } else if (level_super.isChecked()) {
                                    project_logic.get_worker_list(projectNumber, lat, lon, time, projectBean.getId(),
                                        SMBConfig.getInstance().getCityCode(), this, this, handler);
                                }

                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 914://获取已选的艺人信息
                switch (resultCode) {
                    case 915:
                        if (data != null) {
                            // The picked worker replaces the default first worker, and its photo,
                            // name and sex are shown.
                            WorkerItem mWorkeItem = (WorkerItem)data.getSerializableExtra("workerItem");
                            project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                            project_make_order_worker_rl.setVisibility(View.VISIBLE);
                            workerItem = mWorkeItem;
                            project_logic.set_project_worker_photo(workerItem.getHeadPhoto(),
                                project_make_order_worker_photo);
                            project_logic.set_project_worker_name(workerItem.getNickName(),
                                project_make_order_worker_name);
                            project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                        } else {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void setTotalPrice(int project_number_jia) {
        if (level_xing.isChecked()) {
            worker_make_order_total_price_tv
                .setText(StringUtil.replaceZero(project_number_jia * xing_ProjectPrice + "") + "元");
        } else if (level_gao.isChecked()) {
            worker_make_order_total_price_tv
                .setText(StringUtil.replaceZero(project_number_jia * gao_ProjectPrice + "") + "元");
        } else if (level_te.isChecked()) {
            worker_make_order_total_price_tv
                .setText(StringUtil.replaceZero(project_number_jia * te_ProjectPrice + "") + "元");
        } else if (level_super.isChecked()) {
            worker_make_order_total_price_tv
                .setText(StringUtil.replaceZero(project_number_jia * super_ProjectPrice + "") + "元");
        }
        project_number_show.setText(project_number_jia + "");

    }

    @Override
    protected void onResponsed(Request request) {
        // The dialog is dismissed for every response, failed ones included, before the API type is
        // checked.
        dismissLoadingDialog();
        // Failed responses and responses without data fall through without changing anything.
        if (request.isSuccess() && !request.isDataNull()) {
            if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {
                // Old results are emptied before the new list is stored.
                if (workerItems != null && workerItems.size() > 0) {
                    workerItems.clear();
                }

                WorkerListInfo workerListInfo = (WorkerListInfo)request.getData();
                if (!StringUtil.isEmptyList(workerListInfo.getInfo())) {
                    List<Worker> info = workerListInfo.getInfo();
                    if (info.size() > 0) {
                        // 保存查到的艺人，默认选中第一位
                        workerItems = info;
                        workerItem = info.get(0);
                        // The first worker's distance goes through StringUtil.getDistance and must
                        // then parse as a double.
                        distance = Double.parseDouble(StringUtil.getDistance(workerItem.getDistance()));
                        project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                        project_make_order_worker_rl.setVisibility(View.VISIBLE);
                        project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                        project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                        project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                    } else {
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                        Toast.makeText(this, "没有查到符合条件的艺人", 0).show();
                    }
                } else {
                    project_make_order_worker_rl.setVisibility(View.GONE);
                    project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    Toast.makeText(this, "没有查到符合条件的艺人", 0).show();
                }

            } else if (request.getApi() == ApiType.CHECK_WORKER_ARRED) {

                project_makeorder();

            } else if (request.getApi() != ApiType.PROJECT_MAKE_ORDER && ApiType.GET_MYADDRESS == request.getApi()) {
                if (request.isDataNull()) {
                    return;
                }
                AddressInfo data = (AddressInfo)request.getData();
                List<Address> infos = data.getInfo();
                // Takes the first address whose isDefault is the string 1. If none matches, the
                // screen stays without an address.
                if (!StringUtil.isEmptySizeList(infos)) {
                    for (Address add : infos) {
                        if ("1".equals(add.getIsDefault())) {
                            address = add;
                            lat = add.getAddressLatitude();
                            lon = add.getAddressLongitude();
                            ll_show_context_info_empty_ll.setVisibility(View.GONE);
                            ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                            project_make_order_contact_name.setText(add.getUserName());
                            project_make_order_contact_phone.setText(add.getUserPhone());
                            project_make_order_address
                                .setText(add.getCommunityName() + add.getDetailAddress());
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * 选中艺人后直接跳转到 填写订单页面
     */
    private void project_makeorder() {
        // projectList is a field, so it is emptied first to keep repeated order attempts from
        // stacking up projects.
        projectList.clear();
        Intent intent = new Intent();
        intent.setClass(mContext, WorkerOrderVerifyActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("worker", workerItem);
        WorkerProject project = new WorkerProject();
        project.setProjectName(projectBean.getProjectName());
        project.setProjectCount(Integer.parseInt(project_number_show.getText().toString().trim()));
        project.setId(projectBean.getId());
        project.setProjectTime(projectBean.getProjectTime());
        // This local list shadows the projectPrices field; it carries only the single price of the
        // checked grade.
        ArrayList<ProjectPrice> projectPrices = new ArrayList<>();
        ProjectPrice projectPrice = new ProjectPrice();
        String substring = "";
        if (level_xing.isChecked()) {
            // projectLeve is set here before gotonext reads it into Mob_Type_Bean.
            projectLeve = "1000000021";
            projectPrice.setProjectGrade("1000000021");
            // The price is cut out of the stored label up to one character before the grade name,
            // dropping the newline. Example: label 100, newline, name gives indexOf 4 and
            // substring(0, 3), which is 100.
            substring = xing_price.substring(0, (xing_price.indexOf(SMBConfig.getInstance().getWorker_level_xing())) - 1);
            projectPrice.setProjectPrice(substring);

        } else if (level_gao.isChecked()) {
            projectLeve = "1000000022";
            projectPrice.setProjectGrade("1000000022");
            substring = gao_price.substring(0, (gao_price.indexOf(SMBConfig.getInstance().getWorker_level_gao())) - 1);
            projectPrice.setProjectPrice(substring);
        } else if (level_te.isChecked()) {
            projectLeve = "1000000023";
            projectPrice.setProjectGrade("1000000023");
            substring = te_price.substring(0, (te_price.indexOf(SMBConfig.getInstance().getWorker_level_te())) - 1);
            projectPrice.setProjectPrice(substring);
        } else if (level_super.isChecked()) {
            projectLeve = "1000000024";
            projectPrice.setProjectGrade("1000000024");
            substring = super_price.substring(0, (super_price.indexOf(SMBConfig.getInstance().getWorker_level_ming())) - 1);
            projectPrice.setProjectPrice(substring);
        }

        // Parsed as a double, so the price text from the label must be numeric here, or
        // parseDouble throws before gotonext runs.
        double data = Double.parseDouble(substring) * Integer.parseInt(project_number_show.getText().toString().trim())
            * Integer.parseInt(projectBean.getProjectTime());


        // The order page opens right away with the built intent and the checked grade's price.
        gotonext(intent, project, projectPrices, projectPrice);
    }

    /**
     * 提示是否是第二天服务
     * 
     * @param intent
     * @param project
     * @param projectPrices
     * @param projectPrice
     */
    private void isNextDay(final Intent intent,
                           final WorkerProject project,
                           final List<ProjectPrice> projectPrices,
                           final ProjectPrice projectPrice) {

        // The popup is anchored to the total price view. Its buttons hold the final references to
        // pass the order data on.
        final BasePopwindow basePopwindow = new BasePopwindow(this, worker_make_order_total_price_tv);
        basePopwindow.setTitle("帮帮友情提示");

        basePopwindow.setPopTitle("亲，您所选的项目时间已超过今天24:00，请问要继续预约么？");

        // Continuing closes the popup and opens the order page with the data captured when the
        // popup was built.
        basePopwindow.setSureClick("继续", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                basePopwindow.dismiss();

                gotonext(intent, project, projectPrices, projectPrice);

            }

        });
        // Choosing to change only closes the popup, leaving the screen as it was so the user can
        // edit.
        basePopwindow.setCancelClick("修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopwindow.dismiss();

                basePopwindow.dismiss();

            }

        });

    }

    /**
     * 去填写订单页面
     * 
     * @param intent
     * @param project
     * @param projectPrices
     * @param projectPrice
     */
    private void gotonext(Intent intent,
                          final WorkerProject project,
                          final List<ProjectPrice> projectPrices,
                          ProjectPrice projectPrice) {

        // The price joins the project's price list, and the project joins the shared projectList
        // that is sent as an extra.
        projectPrices.add(projectPrice);
        project.setProjectPrices(projectPrices);

        projectList.add(project);
        intent.putExtra("projectList", projectList);
        intent.putExtra("time", time);
        // Fixed extras tell the order page that the order was made from a project and not from a
        // worker screen.
        intent.putExtra("make_type", "make_order");
        intent.putExtra("from_project", true);

        // Carries the entry way from the launching intent and the grade code set in
        // project_makeorder.
        Mob_Type_Bean mob_Type_Bean = new Mob_Type_Bean();
        mob_Type_Bean.setMakeOrderEntryWay(make_order_type);
        mob_Type_Bean.setProjectLeve(projectLeve);
        intent.putExtra("mob_Type_Bean", mob_Type_Bean);
        startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.project_make_order;
    }

    /**
     * 更改项目预约显示内容
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The current count is read first so that the new total is the count times the newly
        // checked grade's price.
        project_number = Integer.parseInt(project_number_show.getText().toString().trim());
        switch (checkedId) {
            case R.id.level_xing:
                String xing_price = level_xing.getText().toString().trim();
                // The unit price is parsed again from the button text before its newline, so that
                // text must start with a number.
                xing_ProjectPrice = Double.parseDouble(xing_price.substring(0, xing_price.indexOf("\n")));
                worker_make_order_total_price_tv.setText(StringUtil.replaceZero(project_number * xing_ProjectPrice + "")
                    + "元");
                // After repricing, a chosen time and worker are reset, because they were fetched
                // for the previous grade.
                setLevel_get_worker("1000000021");
                break;
            case R.id.level_gao:
                String gao_price = level_gao.getText().toString().trim();
                gao_ProjectPrice = Double.parseDouble(gao_price.substring(0, gao_price.indexOf("\n")));
                worker_make_order_total_price_tv.setText(StringUtil.replaceZero(project_number * gao_ProjectPrice + "")
                    + "元");
                setLevel_get_worker("1000000022");
                break;
            case R.id.level_te:
                String te_price = level_te.getText().toString().trim();
                te_ProjectPrice = Double.parseDouble(te_price.substring(0, te_price.indexOf("\n")));
                worker_make_order_total_price_tv.setText(StringUtil.replaceZero(project_number * te_ProjectPrice + "")
                    + "元");
                setLevel_get_worker("1000000023");
                break;
            case R.id.level_super:
                String super_price = level_super.getText().toString().trim();
                super_ProjectPrice = Double.parseDouble(super_price.substring(0, super_price.indexOf("\n")));
                worker_make_order_total_price_tv
                    .setText(StringUtil.replaceZero(project_number * super_ProjectPrice + "") + "元");
                setLevel_get_worker("1000000024");
                break;
            default:

                break;
        }
    }

    private void setLevel_get_worker(String level) {
        // Resets only when every query input is present, which in practice means a time was
        // already chosen after an address was set.
        if (!allEmpty()) {
            time = "";
            workerItem = null;
            project_make_order_worker_rl.setVisibility(View.GONE);
            project_make_order_choic_worker_ll.setVisibility(View.GONE);
            project_make_order_check_time.setText("请选择艺人时间");
            Toast.makeText(this, "请选择服务时间", 0).show();
        }
    }

    /**
     * Returns true when any one of the coordinates, the time, the project id or the city code is
     * empty.
     */
    public boolean allEmpty() {
        return StringUtil.isEmpty(lat) || StringUtil.isEmpty(lon) || StringUtil.isEmpty(time)
            || StringUtil.isEmpty(projectBean.getId()) || StringUtil.isEmpty(SMBConfig.getInstance().getCityCode());
    }
}
