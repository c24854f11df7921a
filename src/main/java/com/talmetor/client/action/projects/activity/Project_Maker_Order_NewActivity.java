/*
 * Runs a booking screen for one project: it shows the project's name, photo, quantity and running
 * total, loads the user's default address, and lets the user pick an address, a service time, a
 * worker and at most one add-on project before passing everything to WorkerOrderVerifyNewActivity.
 * Choices depend on each other in order: address gives lat/lon, address plus quantity give the
 * time request, the time gives the worker-list request, and the chosen worker gives the add-on
 * list. Whenever an earlier choice changes, the later ones (time, workerItem, mProjectBean) are
 * cleared so a stale worker or add-on is never submitted. The quantity itself lives only in
 * project_number_show's text, which setTotalPrice writes and every other method parses back.
 * Network replies arrive in onResponsed or onResonsedError, and the best-worker popup reports its
 * pick back through the Handler built in OnActCreate.
 */
package com.talmetor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.model.MyInfoBean;
import com.talmetor.client.action.personal.activity.PersonalAddressListActivity;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.action.projects.adapter.LittleProjectAdapter;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.BestWorkerPop_New;
import com.talmetor.client.action.projects.model.Little_ProjectResult;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.Project_priceBean;
import com.talmetor.client.action.projects.model.WorkerMapBean;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.talmetor.client.action.worker.activity.WorkerWaitOrderTimesActivity;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.AutoClearEditText;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollListView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all selection state in fields shared by click handling, activity results, network replies
 * and the Handler, so each of those paths must leave the fields consistent with what the views
 * show.
 */
public class Project_Maker_Order_NewActivity extends BaseActivity {

    private MyTextView project_make_order_project_name, project_number_show, tv_total_money;
    private LinearLayout project_make_order_choic_worker_ll, ll_show_context_info_empty_ll, ll_show_context_info_fill_ll, project_make_order_check_time_ll;
    private RelativeLayout project_make_order_worker_rl;
    private RoundedImageView project_make_order_worker_photo;
    private MyTextView project_make_order_worker_name, project_make_order_worker_sex, project_make_order_btn;
    private ImageView project_jia_iv, project_jian_iv;
    private Address address;//地址
    private ArrayList<Project_priceBean> projectPrices;
    private Handler handler;
    private MyTextView project_make_order_contact_name, project_make_order_contact_phone;//联系人信息
    private MyTextView project_make_order_check_time, project_make_order_address;
    private MyTextView tv_address_tips;
    private MyTextView tv_tuijian_worker;
    /**
     * Worker currently shown and required before submitting; null means none chosen.
     */
    private Worker workerItem;
    private String lat;
    private String lon;
    /**
     * Chosen service time string; null or empty means no time has been picked, which the submit
     * and worker-choice paths both reject.
     */
    private String time;
    private Project_logic project_logic;
    private int project_number;
    private ProjectBean projectBean;//当前项目类
    /**
     * Candidate workers from the last list reply or best-worker pick; handed to the search screen
     * so the user can switch worker.
     */
    private List<Worker> workerItems;
    private BestWorkerPop_New bestWorkerPop;
    private ArrayList<ProjectBean> littleProjectBeans;
    private RoundedImageView look_pro_small_item_img;
    private NoScrollListView noscroll_listview;
    /**
     * Selected add-on project, or null; its price is what setTotalPrice adds on top of base price
     * × quantity.
     */
    private ProjectBean mProjectBean;
    private AutoClearEditText add_order_msg_edit;
    private String projectLeve;
    private String orderGrade;
    private LinearLayout ll_little_lay;
    private View view_little_lay, view_last, view_lll_s;
    private double distance;
    private RelativeLayout rl_show_add;
    private View view_add, lay_tips;
    /**
     * Recomputed from zero on every submit in project_makeorder and sent as the order total.
     */
    private double totalPrice;//总价
    private MsgListener noTimeListener;
    private String gao_price;
    private String xing_price;
    private String te_price;
    private String super_price;
    /**
     * Filled only in onResonsedError, keyed by the map keys of the error reply's body; the
     * Handler's message 95 looks up the picked key here.
     */
    private Map<String, WorkerMapBean> tempBody = new HashMap<>();
    /**
     * Cleared and rebuilt from projectBean and mProjectBean on each submit, so entries added by
     * the add-on adapter do not survive into the order.
     */
    private ArrayList<ProjectBean> projectList = new ArrayList<>();
    /**
     * Add-on duration as projectTime × 60 × 1000; for example a projectTime of "30" gives
     * 1,800,000. Reset to 0 whenever the quantity changes.
     */
    private int mTime;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {

        // Views must be bound before initData writes the project name, count and price into them.
        initView();
        initData();
        initListener();
        // This Handler is handed both to the worker-list request and to BestWorkerPop_New, so
        // messages from either land here on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Closes the loading dialog opened before the worker-list request.
                    case 913:
                        dismissLoadingDialog();
                        break;
                    case 95://服务时间回传
                        String timeResult = (String) msg.obj;
                        // A fixed label value means the popup asked for more times, so the time
                        // picker is reopened instead of storing the label as a time.
                        if (timeResult.equals("\u67e5\u770b\u66f4\u591a\u65f6\u95f4")) {
                            getServiceTime();
                        } else {
                            time = timeResult;
                            project_make_order_check_time.setText(timeResult);
                            // Resetting with "0" drops any add-on price from the total, matching
                            // the add-on being re-fetched below for the new worker.
                            int number = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
                            setTotalPrice(number, "0");

                            // When best-worker data exists, the picked time key selects its
                            // WorkerMapBean and the first worker in it becomes the current worker,
                            // as in the normal worker-list path.
                            if (tempBody.size() > 0) {
                                WorkerMapBean workerMapBean = tempBody.get(timeResult);
                                workerItems = workerMapBean.getInfo();
                                workerItem = workerItems.get(0);
                                distance = Double.parseDouble(StringUtil.getDistance(workerItem.getDistance()));

                                project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                                project_make_order_worker_rl.setVisibility(View.VISIBLE);
                                project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                                project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                                project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                                // Add-ons depend on worker and time, so they are requested again
                                // for this pair.
                                getlittleProjectMethod(workerItem, timeResult);
                            }

                        }
                        break;
                    // Clears time, worker and add-on together so submit will ask for a time again.
                    case 98:
                        time = "";
                        workerItem = null;
                        mProjectBean = null;
                        project_make_order_check_time.setText("\u8bf7\u9009\u62e9\u827a\u4eba\u65f6\u95f4");
                        break;
                }
            }
        };
        //获取地址信息
        getMyAddress();
        // Closes this screen whenever a "project_no_time" message is broadcast, whatever sender or
        // data it carries, until onDestroy.
        noTimeListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String tag, Object... data) {
                finish();
            }
        };
        // Paired with the removal in onDestroy; registering here means the listener exists only
        // while this screen does.
        MsgCenter.addListener(noTimeListener, "project_no_time");

    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the listener no longer finishes this screen after it
        // has been torn down.
        MsgCenter.removeListener(noTimeListener, "project_no_time");
        super.onDestroy();
    }

    /**
     * Shows the loading dialog for the address request; onResponsed dismisses it on any reply and
     * fills the default address in its GET_MYADDRESS branch.
     */
    private void getMyAddress() {
        showLoadingDialog();
        String userId = SMBConfig.getUserBean().getId();
        PersonalLogic.getInstance().getMyAddress(this, userId);
    }

    @Override
    protected void initData() {
        // The "projectBean" extra is required: every price, time and id in this screen is read
        // from it.
        super.initData();
        project_logic = Project_logic.getInstance();
        projectBean = (ProjectBean) getIntent().getSerializableExtra("projectBean");
        project_logic.set_project_name(project_make_order_project_name, projectBean.getProjectName());
        project_number_show.setText("1");
        if (!StringUtil.isEmpty(projectBean.getProjectPhoto())) {
            // Converts the 60×40 dip image slot to pixels so the requested image matches the slot
            // on this screen's density.
            int picW = ApkUtil.dip2px(60), picH = ApkUtil.dip2px(40);
            String img = SMBImgFactory.imgPath(projectBean.getProjectPhoto(), picW, picH, 50);
            project_logic.show_Project_Photo(look_pro_small_item_img, SMBImgFactory.URL_PROJECT_PHOTO + img);
        }
        // Starts with quantity 1, so the total shows the base price once, e.g. a price of "50"
        // shows 50.
        setTotalPrice(1, "0");
    }

    //加粗-字体
    private Spannable getSpannable(String source) {
        Spannable WordtoSpan = new SpannableString(source);
        int indexStr = source.indexOf("\n");
        WordtoSpan.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(20)), 0, indexStr, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
        WordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, indexStr, Spannable.SPAN_INCLUSIVE_INCLUSIVE); //加粗
        WordtoSpan.setSpan(new AbsoluteSizeSpan(ApkUtil.dip2px(13)), indexStr, source.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 设置字体大小
        return WordtoSpan;
    }

    /**
     * Binds every view field; setViewLeftImg runs last because it decorates views bound here.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitle("\u6211\u8981\u9884\u7ea6");
        project_make_order_project_name = (MyTextView) findViewById(R.id.project_make_order_project_name);
        project_jia_iv = (ImageView) findViewById(R.id.project_jia_iv);
        project_jian_iv = (ImageView) findViewById(R.id.project_jian_iv);
        project_number_show = (MyTextView) findViewById(R.id.project_number_show);
        tv_total_money = (MyTextView) findViewById(R.id.tv_total_money);
        ll_show_context_info_empty_ll = (LinearLayout) findViewById(R.id.ll_show_context_info_empty_ll);
        ll_show_context_info_fill_ll = (LinearLayout) findViewById(R.id.ll_show_context_info_fill_ll);
        project_make_order_contact_name = (MyTextView) findViewById(R.id.project_make_order_contact_name);//我要预约联系人姓名
        project_make_order_contact_phone = (MyTextView) findViewById(R.id.project_make_order_contact_phone);//我要预约联系人电话
        tv_address_tips = (MyTextView) findViewById(R.id.tv_address_tips);
        tv_tuijian_worker = (MyTextView) findViewById(R.id.tv_tuijian_worker);
        project_make_order_address = (MyTextView) findViewById(R.id.project_make_order_address);//我要预约联系人地址
        project_make_order_check_time = (MyTextView) findViewById(R.id.project_make_order_check_time);
        project_make_order_check_time_ll = (LinearLayout) findViewById(R.id.project_make_order_check_time_ll);
        project_make_order_choic_worker_ll = (LinearLayout) findViewById(R.id.project_make_order_choic_worker_ll);
        project_make_order_worker_rl = (RelativeLayout) findViewById(R.id.project_make_order_worker_rl);
        project_make_order_worker_photo = (RoundedImageView) findViewById(R.id.project_make_order_worker_photo);
        project_make_order_worker_name = (MyTextView) findViewById(R.id.project_make_order_worker_name);
        project_make_order_worker_sex = (MyTextView) findViewById(R.id.project_make_order_worker_sex);
        look_pro_small_item_img = (RoundedImageView) findViewById(R.id.look_pro_small_item_img);
        noscroll_listview = (NoScrollListView) findViewById(R.id.noscroll_listview);
        project_make_order_btn = (MyTextView) findViewById(R.id.project_make_order_btn);
        ll_little_lay = (LinearLayout) findViewById(R.id.ll_little_lay);
        view_little_lay = findViewById(R.id.view_little_lay);
        view_last = findViewById(R.id.view_last);
        view_lll_s = findViewById(R.id.view_lll_s);
        add_order_msg_edit = (AutoClearEditText) findViewById(R.id.add_order_msg_edit);//备注
        rl_show_add = (RelativeLayout) findViewById(R.id.rl_show_add);
        view_add = findViewById(R.id.view_add);
        lay_tips = findViewById(R.id.lay_tips);
        setViewLeftImg();
    }

    /**
     * The ids registered here are exactly the ones OnViewClick switches on.
     */
    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.project_make_order_btn);
        setViewClick(R.id.project_jia_iv);
        setViewClick(R.id.project_jian_iv);
        setViewClick(R.id.ll_show_context_info_empty_ll);
        setViewClick(R.id.ll_show_context_info_fill_ll);
        setViewClick(R.id.project_make_order_check_time_ll);
        setViewClick(R.id.project_make_order_choic_worker_ll);
        setViewClick(R.id.rl_show_add);
        setViewClick(R.id.view_add);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            // Both the empty and filled address rows open the address list under request 201; the
            // current address, when present, is passed along as a MyInfoBean with its coordinates,
            // name and phone.
            case R.id.ll_show_context_info_empty_ll:
            case R.id.ll_show_context_info_fill_ll:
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
            // Raises the quantity by one and shows the tips panel from 2 upward.
            case R.id.project_jia_iv:
                int number2 = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
                number2++;
                setTotalPrice(number2, "0");
                if (number2 >= 2 && lay_tips.getVisibility() == View.GONE) {
                    lay_tips.setVisibility(View.VISIBLE);
                }
                // The time and worker were requested for the old quantity, so a chosen time is
                // cleared along with worker, add-on and mTime, and the worker rows are hidden.
                if (!StringUtil.isEmpty(time)) {
                    time = "";
                    project_make_order_check_time.setText("\u8bf7\u9009\u62e9\u827a\u4eba\u65f6\u95f4");
                    Toast.makeText(this, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4", Toast.LENGTH_SHORT).show();
                    workerItem = null;
                    mProjectBean = null;
                    mTime = 0;
                    project_make_order_worker_rl.setVisibility(View.GONE);
                    project_make_order_choic_worker_ll.setVisibility(View.GONE);
                }
                break;
            // Quantity never drops below 1: from 2 it goes to 1 with total = price × 1, while at 1
            // only a toast appears.
            case R.id.project_jian_iv:
                int number3 = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
                int returnNumber = number3 - 1;
                if (number3 > 1) {
                    setTotalPrice(returnNumber, "0");
                    if (!StringUtil.isEmpty(time)) {
                        time = "";
                        project_make_order_check_time.setText("\u8bf7\u9009\u62e9\u827a\u4eba\u65f6\u95f4");
                        Toast.makeText(this, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4", Toast.LENGTH_SHORT).show();
                        workerItem = null;
                        mProjectBean = null;
                        mTime = 0;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this, "\u6b64\u9879\u76ee\u81f3\u5c11\u8981\u9884\u7ea61\u4efd", Toast.LENGTH_SHORT).show();
                }
                // Checked after the branch, so the tips panel is hidden both when going from 2 to
                // 1 and when already at 1 (returnNumber 0).
                if (returnNumber <= 1) {
                    lay_tips.setVisibility(View.GONE);
                }
                break;
            // Checks address, then time, then worker; the first missing one shows its toast and
            // stops the submit.
            case R.id.project_make_order_btn:
                if (address == null) {
                    Toast.makeText(Project_Maker_Order_NewActivity.this, "\u8bf7\u9009\u62e9\u670d\u52a1\u5730\u5740", Toast.LENGTH_SHORT).show();
                    return;
                } else if (time == null || "".equals(time)) {
                    Toast.makeText(Project_Maker_Order_NewActivity.this, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4", Toast.LENGTH_SHORT).show();
                    return;
                } else if (workerItem == null) {
                    Toast.makeText(Project_Maker_Order_NewActivity.this, "\u8bf7\u9009\u62e9\u827a\u4eba\u4e3a\u60a8\u670d\u52a1", Toast.LENGTH_SHORT).show();
                    return;
                }
                int numberResult = Integer.parseInt(project_number_show.getText().toString().trim());
                // Order value is quantity × base price plus the add-on price if one is selected;
                // for example 2 × 50 + 30 = 130.
                double allPrice = numberResult * Double.parseDouble(projectBean.getPrice()) + (StringUtil.isEmptyObject(mProjectBean) ? 0 : Double.parseDouble(mProjectBean.getPrice()));
                // The limit is parsed as an int. At or above it the order proceeds; below it only
                // a project whose isNewProjecct is "3" is stopped with the popup, e.g. with a
                // limit of 100 a type-"3" order of 40 shows the popup while 130 proceeds.
                if (allPrice >= Integer.parseInt(StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()))) {
                    compareTime();
                } else {
                    if (projectBean.getIsNewProjecct().equals("3")) {
                        showLittlePop(project_make_order_btn);
                    } else {
                        compareTime();
                    }
                }
                break;
            case R.id.project_make_order_check_time_ll:
                getServiceTime();
                break;
            // Choosing a worker needs both an address and a time, and a non-empty candidate list
            // from a worker-list reply; the pick returns under request 914 with result 915.
            case R.id.project_make_order_choic_worker_ll:
                if (address == null) {
                    Toast.makeText(Project_Maker_Order_NewActivity.this, "\u8bf7\u9009\u62e9\u670d\u52a1\u4fe1\u606f", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(time)) {
                    Toast.makeText(Project_Maker_Order_NewActivity.this, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (workerItems != null && workerItems.size() > 0) {
                    Intent search_worker_intent = new Intent(this, Search_Worker_Activity.class);
                    search_worker_intent.putExtra("workerItems", (Serializable) workerItems);
                    startActivityForResult(search_worker_intent, 914);
                } else {
                    Toast.makeText(this, "\u8bf7\u66f4\u6362\u67e5\u8be2\u827a\u4eba\u6761\u4ef6", Toast.LENGTH_SHORT).show();
                }
                break;
            // Stores the dismissal flag, after which the add-on reply keeps rl_show_add hidden.
            case R.id.view_add:
                rl_show_add.setVisibility(View.GONE);
                SMBConfig.getInstance().setFrist_project_make_order(true);
                break;
        }
    }

    /**
     * Both submit paths in OnViewClick end here.
     */
    private void compareTime() {
        project_makeorder();
    }

    /**
     * Shows a single-button dialog with the limit price inserted into its text; the only button
     * just dismisses it.
     */
    public void showLittlePop(View view) {
        BasePopwindow basePopwindow = new BasePopwindow(mContext, view);
        basePopwindow.setTitle("\u5e2e\u5e2e\u53cb\u63d0\u793a");
        basePopwindow.setPopTitle("\u4eb2\uff0c\u52a0\u949f\u9879\u76ee\u9700\u6ee1" + StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()) + "\u5143\u6216\u4e0e\u4e3b\u9879\u76ee\u642d\u914d\u4e0b\u5355\uff0c\u4ece\u827a\u4eba\u8be6\u60c5\u9875\u9762\u4e0b\u5355\u66f4\u4fbf\u6377");
        basePopwindow.hidNeg();
        basePopwindow.setSureClick("\u77e5\u9053\u4e86", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopwindow.dismiss();
            }
        });
    }

    /**
     * Needs an address because the time picker receives its lat/lon.
     */
    private void getServiceTime() {
        if (address == null) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u670d\u52a1\u4fe1\u606f", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set when the project description contains a fixed marker text; passed to the time picker
        // as "isYiRen".
        boolean yiRenFlag = false;
        if (!StringUtil.isEmpty(projectBean.getProjectDescription())) {
            if (projectBean.getProjectDescription().contains("\u5408\u4f5c\u827a\u4eba")) {
                yiRenFlag = true;
            }
        }
        Intent timeIntent = new Intent(this, WorkerWaitOrderTimesActivity.class);
        timeIntent.putExtra("projectid", projectBean.getId());
        timeIntent.putExtra("proName", projectBean.getProjectName());
        timeIntent.putExtra("latitude", lat);
        timeIntent.putExtra("longitude", lon);
        timeIntent.putExtra("cityId", SMBConfig.getInstance().getCityCode());
        // The current quantity goes to the time picker, which is why changing the quantity later
        // clears the chosen time.
        timeIntent.putExtra("number", Integer.parseInt(project_number_show.getText().toString().trim()));
        timeIntent.putExtra("time", 0);
        timeIntent.putExtra("isYiRen", yiRenFlag);
        // The picked time comes back under request and result code 202.
        startActivityForResult(timeIntent, 202);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new address changes lat/lon used for the worker search, so a chosen time and worker
        // are cleared; the add-on is cleared and the total reset even when no time was set.
        if (requestCode == 201 && resultCode == 201) {//服务地址
            if (data != null) {
                Address item = (Address) data.getSerializableExtra("address");
                if (item != null) {
                    if (!StringUtil.isEmpty(time)) {
                        time = "";
                        project_make_order_check_time.setText("\u8bf7\u9009\u62e9\u827a\u4eba\u65f6\u95f4");
                        Toast.makeText(this, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4", Toast.LENGTH_SHORT).show();
                        workerItem = null;
                        project_make_order_worker_rl.setVisibility(View.GONE);
                        project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    }
                    address = item;
                    lat = item.getAddressLatitude();
                    lon = item.getAddressLongitude();
                    ll_show_context_info_empty_ll.setVisibility(View.GONE);
                    ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                    project_make_order_contact_name.setText(item.getUserName());
                    project_make_order_contact_phone.setText(item.getUserPhone());
                    // Community name and detail address are joined with no separator.
                    project_make_order_address.setText(item.getCommunityName() + item.getDetailAddress());
                    mProjectBean = null;
                    int number = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
                    setTotalPrice(number, "0");
                }

            }
        } else if (requestCode == 202 && resultCode == 202) {//服务时间
            if (data != null) {
                // Read from "sureDate"; an empty or missing value leaves the screen unchanged
                // apart from overwriting time.
                time = data.getStringExtra("sureDate");
                String number = project_number_show.getText().toString().trim();
                if (!StringUtil.isEmpty(time)) {
                    project_make_order_check_time.setText(time);
                    mProjectBean = null;
                    int number2 = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
                    setTotalPrice(number2, "0");
                    // Opens the dialog for the worker-list request; the reply goes to onResponsed
                    // on success or to onResonsedError, which may open the best-worker popup.
                    showLoadingDialog();
                    // The quantity is passed as the raw displayed string, together with lat, lon,
                    // the chosen time, project id and city code.
                    project_logic.get_worker_list(number, lat, lon, time, projectBean.getId(), SMBConfig.getInstance().getCityCode(), Project_Maker_Order_NewActivity.this, this, handler);//请求艺人列表
                }
            }
        } else if (requestCode == 914 && resultCode == 915) {//搜索艺人
            // The searched worker replaces the current one, any add-on is dropped and add-ons are
            // fetched again for this worker at the current time.
            if (data != null) {
                Worker worker = (Worker) data.getSerializableExtra("workerItem");
                project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                project_make_order_worker_rl.setVisibility(View.VISIBLE);
                workerItem = worker;
                mProjectBean = null;
                int number = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
                setTotalPrice(number, "0");
                project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                getlittleProjectMethod(workerItem, time);
            }
        }
    }

    /**
     * Requests add-ons for total booked duration = projectTime × quantity; for example projectTime
     * "60" and quantity 2 give 120. Both values must be integer strings.
     */
    private void getlittleProjectMethod(Worker item, String time) {
        int numberLilletoal = Integer.parseInt(projectBean.getProjectTime()) * Integer.parseInt(project_number_show.getText().toString().trim());
        String userId = item.getId();
        // Passing this activity as callback routes the reply to the GET_LITTEL_PROJECT branch of
        // onResponsed.
        getLittleProject(time, userId, SMBConfig.getInstance().getCityCode(), numberLilletoal, this);//获取附近小项目
    }

    private void getLittleProject(String servertime, String userId, String città, int numberLilletoal, OnApiDataCallback callback) {
        project_logic.getLittleProject(servertime, userId, città, numberLilletoal, callback);
    }

    //计算总价
    private void setTotalPrice(int number, String isGaoJianOrMinusPrice) {
        if ("0".equals(isGaoJianOrMinusPrice)) {
            tv_total_money.setText(StringUtil.replaceZero("" + (Double.parseDouble(projectBean.getPrice()) * number)) + "\u5143");
        } else {
            tv_total_money.setText(StringUtil.replaceZero("" + ((Double.parseDouble(projectBean.getPrice()) * number) + Double.parseDouble(isGaoJianOrMinusPrice))) + "\u5143");
        }
        project_number_show.setText("" + number);
    }

    @Override
    protected void onResponsed(Request request) {
        // The dialog is closed for every reply before failed or empty replies are ignored.
        dismissLoadingDialog();
        if (!request.isSuccess()) return;
        if (request.isDataNull()) return;
        if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {//请求艺人
            // The previous list is cleared before a new reply replaces it.
            if (workerItems != null && workerItems.size() > 0) {
                workerItems.clear();
            }

            WorkerListInfo workerListInfo = (WorkerListInfo) request.getData();
            if (!StringUtil.isEmptyList(workerListInfo.getInfo())) {
                if (workerListInfo.getInfo().size() > 0) {
                    workerItems = workerListInfo.getInfo();
                    // The first worker in the reply is picked automatically and shown, so the user
                    // can submit without opening the search screen.
                    workerItem = workerListInfo.getInfo().get(0);
                    distance = Double.parseDouble(StringUtil.getDistance(workerItem.getDistance()));
                    project_make_order_choic_worker_ll.setVisibility(View.VISIBLE);
                    project_make_order_worker_rl.setVisibility(View.VISIBLE);
                    project_logic.set_project_worker_photo(workerItem.getHeadPhoto(), project_make_order_worker_photo);
                    project_logic.set_project_worker_name(workerItem.getNickName(), project_make_order_worker_name);
                    project_logic.set_project_worker_sax(workerItem.getSex(), project_make_order_worker_sex);
                    // Same duration rule as getlittleProjectMethod: projectTime × quantity, e.g.
                    // 45 × 2 = 90.
                    int numberLilletoal = Integer.parseInt(projectBean.getProjectTime()) * Integer.parseInt(project_number_show.getText().toString().trim());
                    String userId = workerItem.getId();
                    getLittleProject(time, userId, SMBConfig.getInstance().getCityCode(), numberLilletoal, this);//获取附近小项目
                } else {
                    // No candidates: worker is cleared and the worker rows hidden, so submit will
                    // ask for a worker.
                    workerItem = null;
                    project_make_order_worker_rl.setVisibility(View.GONE);
                    project_make_order_choic_worker_ll.setVisibility(View.GONE);
                    Toast.makeText(this, "\u6ca1\u6709\u67e5\u5230\u7b26\u5408\u6761\u4ef6\u7684\u827a\u4eba", Toast.LENGTH_SHORT).show();
                }
            } else {
                workerItem = null;
                project_make_order_worker_rl.setVisibility(View.GONE);
                project_make_order_choic_worker_ll.setVisibility(View.GONE);
                Toast.makeText(this, "\u6ca1\u6709\u67e5\u5230\u7b26\u5408\u6761\u4ef6\u7684\u827a\u4eba", Toast.LENGTH_SHORT).show();
            }

        } else if (request.getApi() == ApiType.CHECK_WORKER_ARRED) {
            project_makeorder();
        } else if (request.getApi() == ApiType.PROJECT_MAKE_ORDER) {//我要预约下单请求回传
        } else if (ApiType.GET_MYADDRESS == request.getApi()) {//我的地址请求回传
            if (request.isDataNull()) {
                return;
            }
            // Takes the first address whose isDefault is "1" and stops there; with no such address
            // the empty address row stays visible.
            AddressInfo addressInfo = (AddressInfo) request.getData();
            List<Address> addressList = addressInfo.getInfo();
            if (!StringUtil.isEmptySizeList(addressList)) {
                for (Address item :
                        addressList) {
                    if ("1".equals(item.getIsDefault())) {//更新默认地址信息
                        address = item;
                        lat = address.getAddressLatitude();
                        lon = address.getAddressLongitude();
                        ll_show_context_info_empty_ll.setVisibility(View.GONE);
                        ll_show_context_info_fill_ll.setVisibility(View.VISIBLE);
                        project_make_order_contact_name.setText(address.getUserName());
                        project_make_order_contact_phone.setText(address.getUserPhone());
                        project_make_order_address.setText(address.getCommunityName() + address.getDetailAddress());
                        return;
                    }
                }

            }
        } else if (ApiType.GET_LITTEL_PROJECT == request.getApi()) {//附近的小项目回传
            // A missing or empty add-on list hides the whole add-on section.
            if (request.isDataNull()) {
                hindLittleProject();
                return;
            }
            Little_ProjectResult littleProjectResult = (Little_ProjectResult) request.getData();
            if (!StringUtil.isEmptyList(littleProjectResult.getInfo())) {

                littleProjectBeans = littleProjectResult.getInfo();
                if (littleProjectBeans.size() == 0) {
                    hindLittleProject();
                } else {
                    // The hint row shows until the user dismisses it through view_add, which sets
                    // this flag.
                    if (!SMBConfig.getInstance().isFrist_project_make_order()) {
                        rl_show_add.setVisibility(View.VISIBLE);
                    } else {
                        rl_show_add.setVisibility(View.GONE);
                    }
                    showLittleProject();
                    // Each selection replaces mProjectBean, so at most one add-on counts in the
                    // total; deselecting resets the total to base price × quantity.
                    LittleProjectAdapter littleProjectAdapter = new LittleProjectAdapter(Project_Maker_Order_NewActivity.this, littleProjectBeans, new LittleProjectAdapter.onGetProjectBeanListener() {
                        @Override
                        public void onGetProjectBean(Boolean isSelected, ProjectBean projectBean) {
                            int number = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
                            if (isSelected) {
                                mProjectBean = projectBean;
                                // Converts the add-on's projectTime by × 60 × 1000, e.g. "15"
                                // gives 900,000.
                                mTime = Integer.parseInt(projectBean.getProjectTime()) * 60 * 1000;
                                setTotalPrice(number, mProjectBean.getPrice());//总价
                                projectList.add(projectBean);
                            } else {
                                mProjectBean = null;
                                setTotalPrice(number, "0");//总价
                                projectList.remove(projectBean);
                            }
                        }
                    });
                    noscroll_listview.setAdapter(littleProjectAdapter);
                }
            } else {
                hindLittleProject();
            }
        }
    }

    /**
     * Only worker-list failures are handled here; they reset worker and add-on state and may offer
     * best workers from the error reply instead.
     */
    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {//没有最佳艺人
            if (request.getApi() == ApiType.GET_WORKER_LIST_DATA) {//无最佳艺人
                // Previous best-worker data is dropped so the popup only offers keys from this
                // reply.
                tempBody.clear();
                // The add-on section is hidden only when an add-on list had been loaded.
                if (littleProjectBeans != null) {
                    littleProjectBeans.clear();
                    hindLittleProject();
                }
                project_make_order_choic_worker_ll.setVisibility(View.GONE);
                if (workerItems != null && workerItems.size() > 0) {
                    workerItems.clear();
                }
                if (workerItem != null) {
                    workerItem = null;
                }
                if (!request.isDataNull()) {
                    // Best workers are read only when the reply code is "1"; a body entry is kept
                    // when its own code is "0" and its worker list is not empty.
                    if ("1".equals(request.getData().getCode())) {
                        Map<String, WorkerMapBean> body = ((WorkerListInfo) request.getData()).getBody();
                        if (body != null) {
                            for (Map.Entry<String, WorkerMapBean> entry : body.entrySet()) {
                                WorkerMapBean bean = entry.getValue();
                                if (bean != null && bean.getCode().equals("0") && bean.getInfo().size() > 0) {
                                    tempBody.put(entry.getKey(), entry.getValue());
                                    List<Worker> info = entry.getValue().getInfo();
                                    for (int i = 0; i < info.size(); i++) {
                                    }
                                }
                            }
                        }
                        // The popup opens in both cases, with null when no entry qualified; its
                        // pick returns as message 95 whose key is looked up in tempBody.
                        if (tempBody.size() > 0) {
                            bestWorkerPop = new BestWorkerPop_New(Project_Maker_Order_NewActivity.this, project_make_order_check_time, tempBody, handler);
                            bestWorkerPop.showPop();
                        } else {
                            bestWorkerPop = new BestWorkerPop_New(Project_Maker_Order_NewActivity.this, project_make_order_check_time, null, handler);
                            bestWorkerPop.showPop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the order list from the main project and the optional add-on, sums the total and
     * opens the verify screen.
     */
    private void project_makeorder() {
        projectList.clear();
        totalPrice = 0;
        int number = Integer.parseInt(project_number_show.getText().toString().trim());//购买项目数量
        int project_time = Integer.parseInt(projectBean.getProjectTime());//购买项目时间
        Intent intent = new Intent();
        intent.setClass(mContext, WorkerOrderVerifyNewActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("worker", workerItem);
        intent.putExtra("et_orderRemark", add_order_msg_edit.getText().toString().trim());
        // check_number is reset to the displayed quantity on every submit, so repeated presses do
        // not keep adding the add-on's extra unit.
        projectBean.setCheck_number(number);
        projectList.add(projectBean);
        if (mProjectBean != null) {
            // An add-on with the main project's id adds one to the main count rather than a second
            // entry; e.g. quantity 2 at price 50 plus the same project gives 3 × 50 = 150.
            if (projectBean.getId().equals(mProjectBean.getId())) {
                projectBean.setCheck_number(projectBean.getCheck_number() + 1);
            } else {
                projectList.add(mProjectBean);
            }
        }
        for (int i = 0; i < projectList.size(); i++) {
            // This local shadows the field of the same name inside the loop.
            ProjectBean projectBean = projectList.get(i);
            // Each price string is parsed as a decimal, so a fractional price counts in full.
            // Example: 2 × 50 + 1 × 30.5 = 130.5.
            totalPrice += projectBean.getCheck_number() * Double.parseDouble(projectBean.getPrice());
        }
        // projectList is sent as the order's items together with the summed total, worker and
        // time.
        intent.putExtra("projectList", projectList);
        intent.putExtra("totoal_price", totalPrice);
        intent.putExtra("worker", workerItem);
        intent.putExtra("time", time);
        intent.putExtra("make_type", "make_order_project");
        intent.putExtra("from_project", true);
        startActivity(intent);
    }

    //隐藏小项目界面
    public void hindLittleProject() {
        ll_little_lay.setVisibility(View.GONE);
        view_little_lay.setVisibility(View.GONE);
        noscroll_listview.setVisibility(View.GONE);
        view_last.setVisibility(View.GONE);
        view_lll_s.setVisibility(View.GONE);
    }

    //显示小项目界面
    public void showLittleProject() {
        ll_little_lay.setVisibility(View.VISIBLE);
        view_little_lay.setVisibility(View.VISIBLE);
        noscroll_listview.setVisibility(View.VISIBLE);
        view_last.setVisibility(View.VISIBLE);
        view_lll_s.setVisibility(View.VISIBLE);

    }


    /**
     * True when any of latitude, longitude, time, project id or city code is empty.
     */
    public boolean allEmpty() {
        if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lon) || StringUtil.isEmpty(time) || StringUtil.isEmpty(projectBean.getId()) || StringUtil.isEmpty(SMBConfig.getInstance().getCityCode())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets 14 dip icons on the left of four labels.
     */
    private void setViewLeftImg() {
        midifyPic(project_make_order_contact_name, R.drawable.contact_icon);
        midifyPic(tv_address_tips, R.drawable.address_icon);
        midifyPic(project_make_order_check_time, R.drawable.show_time);
        midifyPic(tv_tuijian_worker, R.drawable.zan);
    }

    /**
     * Bounds must be set first because setCompoundDrawables draws using the drawable's own bounds;
     * the parameter is whatever label is passed, despite its name.
     */
    private void midifyPic(MyTextView project_make_order_check_time, int res) {
        int size = ApkUtil.dip2px(14);
        Drawable drawable = mContext.getResources().getDrawable(res);
        drawable.setBounds(0, 0, size, size);
        project_make_order_check_time.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int getLayout() {
        return R.layout.project_make_order_new;
    }
}
