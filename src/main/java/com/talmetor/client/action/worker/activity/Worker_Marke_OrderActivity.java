/*
 * Runs the page where a customer books one chosen worker for a set of projects and moves on to
 * order confirmation. On creation it reads the worker, the project list and the entry way from the
 * intent, then draws one row per project and sums the price and minutes. It then loads the user's
 * addresses and takes the first one marked default. Each address set starts a server distance
 * check, and the result in flag decides whether the time picker may open. The address picker
 * (request 201) and the time picker (request 202) report back through onActivityResult. The order
 * button checks the late-hour fee rule and then opens WorkerOrderVerifyActivity with everything
 * gathered.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.order.model.MyInfoBean;
import com.talmetor.client.action.personal.activity.PersonalAddressListActivity;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.action.projects.model.Mob_Type_Bean;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.ProjectPrice;
import com.talmetor.client.action.worker.model.WorkerItem;
import com.talmetor.client.action.worker.model.WorkerPreOrder;
import com.talmetor.client.action.worker.model.WorkerPreOrderResult;
import com.talmetor.client.action.worker.model.WorkerProject;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预约师傅下单页
 */
public class Worker_Marke_OrderActivity extends BaseActivity {
    private EditText et_orderRemark;
    /**
     * Holds the projects as id:count pairs, each ended by ';', such as "7:2;9:1;". It is built in
     * setWaitOrderView and sent as projectInfo to the time picker, and stays null when projectList
     * is empty.
     */
    private StringBuilder sb;
    private MyTextView tv_address_no,//点击选择地址
            tv_time,//服务时间
            tv_constact,//联系人
            tv_phone,
            tv_address,
            tv_num, tv_pro_price;
    private LinearLayout lay_address_yes,ll_choice_project;
    /**
     * time is the service time returned by the time picker, seconds included. Empty or null means
     * none is chosen, which blocks both ordering paths.
     */
    private String workerLevel,
            time;//服务时间

    private WorkerItem worker;

    /**
     * Projects passed in under "checkList"; each carries its own count and per-grade prices.
     */
    private ArrayList<WorkerProject> projectList;

    /**
     * Total service minutes: each project's minutes times its count, summed.
     */
    private int totalTime;
    /**
     * Total price in whole yuan, built the same way from the grade-matched unit prices.
     */
    private int totalPrice;

    private int low = 1;
    private int high = 1;
    private int now_number = 1;
    private int proPrice = 0;

    private BasePopwindow popWindow;

    private BasePopwindow popupWindow;
    /**
     * Entry way read from the intent and forwarded in the Mob_Type_Bean on ordering.
     */
    public SMBMobConfig.MakeOrderEntryWay make_order_type;
    /**
     * Address currently shown; null until the default address loads or the user picks one.
     */
    private Address address;
    private MsgListener noTimeListener, changeProjectListener;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initView must come first, because initData writes into the views it looks up.
        initView();
        initData();
        // Either message closes this page, until onDestroy removes the listeners.
        noTimeListener = new MsgListener() {
            @Override
            public void onMsg(Object listener, String msgName, Object... args) {
                finish();
            }
        };
        MsgCenter.addListener(noTimeListener, "worker_no_time");
        changeProjectListener = new MsgListener() {
            @Override
            public void onMsg(Object listener, String msgName, Object... args) {
                finish();
            }
        };
        MsgCenter.addListener(changeProjectListener, "worker_change_project");
        // Needs tv_time already found, since the popup is anchored to it.
        initCheckTimePop();
    }

    @Override
    protected void onDestroy() {
        // Removes both listeners so messages sent after this page is gone no longer reach it.
        MsgCenter.removeListener(noTimeListener, "worker_no_time");
        MsgCenter.removeListener(changeProjectListener, "worker_change_project");
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.work_make_order;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我要预约");
        tv_address_no = (MyTextView) findViewById(R.id.tv_address_no);
        lay_address_yes = (LinearLayout) findViewById(R.id.lay_address_yes);
        tv_constact = (MyTextView) findViewById(R.id.tv_constact);
        tv_phone = (MyTextView) findViewById(R.id.tv_phone);
        tv_address = (MyTextView) findViewById(R.id.tv_address);
        tv_num = (MyTextView) findViewById(R.id.tv_num);
        tv_time = (MyTextView) findViewById(R.id.tv_time);
        tv_pro_price = (MyTextView) findViewById(R.id.tv_pro_price);
        ll_choice_project = (LinearLayout) findViewById(R.id.ll_choice_project);
        et_orderRemark = (EditText) findViewById(R.id.et_orderRemark);
        initListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each id registered here is routed to OnViewClick.
        setViewClick(R.id.worker_make_order_jian);
        setViewClick(R.id.worker_make_order_jia);
        setViewClick(R.id.tv_address_no);
        setViewClick(R.id.lay_address_yes);
        setViewClick(R.id.tv_time);
        setViewClick(R.id.worker_make_order_btn);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // All three extras are read as Serializable objects, so any that is missing comes back
        // null.
        worker = (WorkerItem) getIntent().getSerializableExtra("worker");
        projectList = (ArrayList<WorkerProject>) getIntent().getSerializableExtra("checkList");
        make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
        setWorkerView();
        setWaitOrderView();

        // Asynchronous; the default address is applied later in onResponsed under GET_MYADDRESS.
        getMyAddress();
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_no:
            case R.id.lay_address_yes:
                // Changing the address drops any time already picked, so a time must be chosen
                // again for the new address.
                time = "";
                tv_time.setText(time);
                tv_time.setHint("请选择服务时间");
                getAddress();
                break;
            case R.id.tv_time:
                // flag is true only after the latest distance check answered code "0".
                if (flag) {
                    getWaitTime();
                } else {
                    Toast.makeText(mContext, "超出艺人服务范围,请重新选择地址", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.worker_make_order_btn:
                if (StringUtil.isEmpty(time)) {
                    Toast.makeText(mContext, "请选择服务时间", Toast.LENGTH_SHORT).show();
                } else {
                    // checkCarMoney returns false when the fee popup is built instead; ordering
                    // then goes on from that popup's buttons.
                    if (checkCarMoney()) {
                        checkTime();
                    }
                }
                break;
        }
    }

    private boolean checkCarMoney() {
        // Splits the minutes into hours and minutes, e.g. 150 minutes gives 2 and 30. A true
        // result from compareMaxNight means the late-hour fee case applies.
        if (StringUtil.compareMaxNight(time, totalTime / 60, totalTime % 60)) {
            initPopView();
            return false;
        } else {
            return true;
        }
    }

    private void checkTime() {
        // Reached both from the order button and from the fee popup's acknowledge button.
        goOrder();
    }

    /**
     * 初始化popwindow
     */
    private void initCheckTimePop() {
        popupWindow = new BasePopwindow(mContext, tv_time);
        popupWindow.setTitle("帮帮友情提示");
        popupWindow.setPopTitle("亲，没有可选艺人，请您更换其他项目或服务地址");
        popupWindow.setSureClick("找客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the support number held in a string resource; the dialer opens with the
                // number and does not place the call itself.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call)));
                startActivity(intent2);
                popupWindow.dismiss();
            }
        });
        popupWindow.setCancelClick("去修改", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the address picker so a different address can be tried.
                getAddress();                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取地址
     */
    private void getMyAddress() {
        // The dialog is dismissed in onResponsed or onResonsedError, whichever answers.
        showLoadingDialog();
        String userId = SMBConfig.getUserBean().getId();
        PersonalLogic.getInstance().getMyAddress(this, userId);
    }

    /**
     * Starts false, so the time picker stays blocked until a distance check succeeds. A new
     * address keeps the old value until its own check replies.
     */
    private boolean flag = false;

    @Override
    protected void onResponsed(Request resq) {
        dismissLoadingDialog();
        if (ApiType.CHECK_WORKER_DISTANCE == resq.getApi()) {
            if (!resq.isDataNull()) {
                // Code "0" means the worker can serve this address; any other code, no data or an
                // error clears flag and rebuilds the no-worker popup.
                if ("0".equals(resq.getData().getCode())) {
                    flag = true;
                } else {
                    flag = false;
                    initCheckTimePop();
                }
            } else {
                flag = false;
                initCheckTimePop();
            }
        } else if (ApiType.MAKE_ORDER_NEW == resq.getApi()) {
            if (!resq.isDataNull()) {
                // The response data is cast to WorkerPreOrderResult; only a non-null info leads on
                // to the verify page by order id.
                WorkerPreOrder preOrder = ((WorkerPreOrderResult) resq.getData()).getInfo();
                if (preOrder != null) {
                    mobMakeOrderType();
                    String orderId = preOrder.getId();
                    Intent intent = new Intent();
                    intent.setClass(mContext, WorkerOrderVerifyActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    // Finishes this page so Back does not return to an order already placed.
                    finish();
                } else {
                    Toast.makeText(mContext, "下单失败,请重新下单", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (ApiType.GET_MYADDRESS == resq.getApi()) {
            if (!resq.isDataNull()) {
                AddressInfo info = (AddressInfo) resq.getData();
                List<Address> addresses = info.getInfo();
                if (!StringUtil.isEmptySizeList(addresses)) {
                    for (Address address : addresses) {
                        // Takes the first address flagged isDefault "1" and stops there. If none
                        // is flagged, no address is set and the "choose address" prompt stays
                        // shown.
                        if ("1".equals(address.getIsDefault())) {
                            this.address = address;
                            setAddress(this.address);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        dismissLoadingDialog();
        if (ApiType.CHECK_WORKER_DISTANCE == request.getApi()) {
            flag = false;
            initCheckTimePop();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code and the result code must both match before the result is used.
        if (requestCode == 201 && resultCode == 201) {
            if (data != null) {
                Address temp_address = (Address) data.getSerializableExtra("address");
                setAddress(temp_address);
            }
        } else if (requestCode == 202 && resultCode == 202) {
            if (data != null) {
                time = data.getStringExtra("sureDate");
                if (!StringUtil.isEmpty(time))
                tv_time.setText(time.substring(0,time.lastIndexOf(":")));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setAddress(Address temp_address) {
        if (temp_address != null) {
            // Swaps the "choose address" prompt for the filled address block the first time an
            // address arrives.
            if (lay_address_yes.getVisibility() == View.GONE) {
                tv_address_no.setVisibility(View.GONE);
                lay_address_yes.setVisibility(View.VISIBLE);
            }
            this.address = temp_address;
            setAddressView();
            // Every address that is set triggers a fresh distance check against this worker.
            checkDistance();
        }
    }

    /**
     * 获取地址
     */
    private void getAddress() {
        Intent intent = new Intent();
        intent.setClass(mContext, PersonalAddressListActivity.class);
        intent.putExtra("address_type", "other_address");
        // Passes the current address's coordinates, name and phone only when one is already set.
        if (address != null) {
            MyInfoBean myinfobean = new MyInfoBean();
            myinfobean.setLat(address.getAddressLatitude());
            myinfobean.setLon(address.getAddressLongitude());
            myinfobean.setName(address.getUserName());
            myinfobean.setPhone(address.getUserPhone());
            intent.putExtra("myInfoBean", myinfobean);
        }
        startActivityForResult(intent, 201);
    }

    /**
     * 设置服务师傅
     */
    private void setWorkerView() {
        if (worker != null) {
            MyTextView tv_name = (MyTextView) findViewById(R.id.tv_name);
            tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
            RoundedImageView iv_worker_head = (RoundedImageView) findViewById(R.id.iv_worker_head);
            // The head photo URL is the constant prefix joined to the worker's photo path.
            ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + worker.getHeadPhoto(), iv_worker_head);
            MyTextView tv_pro_name = (MyTextView) findViewById(R.id.tv_pro_name);
            tv_pro_name.setText(StringUtil.getSex(worker.getSex()));
        }
    }

    private void setWaitOrderView() {
        // With an empty or null list, nothing is drawn, sb stays null and both totals stay 0.
        if (!StringUtil.isEmptyList(projectList)) {
            sb = new StringBuilder();
            for (WorkerProject cartProductChianBean : projectList) {
                View pay_select_pro = View.inflate(mContext, R.layout.select_project_item, null);
                MyTextView productname_select_worker = (MyTextView) pay_select_pro.findViewById(R.id.tv_project_name);
                MyTextView productprice_select_worker = (MyTextView) pay_select_pro.findViewById(R.id.tv_project_price);
                MyTextView pro_time = (MyTextView) pay_select_pro.findViewById(R.id.tv_project_time);
                // The row label is the project name, the worker's grade name in brackets and the
                // minutes, looked up by the worker's profession grade.
                productname_select_worker.setText(cartProductChianBean.getProjectName()
                        + "(" + StringUtil.getNoEmpty(SMBConfig.getInstance().getWorkerLevel().get(worker.getWorkerProfessionGrade())) + ")"
                        + cartProductChianBean.getProjectTime() + "分钟");
                pro_time.setText("x" + cartProductChianBean.getProjectCount());
                // Line price is unit price times count, e.g. unit "100" and count 2 show "¥200".
                // Integer.parseInt throws if the cleaned price is not an integer.
                productprice_select_worker.setText("¥" + Integer.parseInt(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(cartProductChianBean)))) * cartProductChianBean.getProjectCount());
                // The totals use +=, so this method must run once per page; initData is its only
                // caller.
                totalPrice += (Integer.parseInt(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(cartProductChianBean)))) * cartProductChianBean.getProjectCount());
                ll_choice_project.addView(pay_select_pro);
                // Project minutes are parsed from a string, e.g. "60" with count 2 adds 120.
                totalTime += (Integer.parseInt(cartProductChianBean.getProjectTime()) * cartProductChianBean.getProjectCount());
                sb.append(cartProductChianBean.getId() + ":");
                sb.append(cartProductChianBean.getProjectCount() + ";");
            }
            tv_pro_price.setText(totalPrice + "元");
        }
    }

    /**
     * 设置地址
     */
    private void setAddressView() {
        if (address != null) {
            tv_constact.setText(address.getUserName());
            tv_phone.setText(address.getUserPhone());
            // Community name and detail address are joined with no separator.
            tv_address.setText(address.getCommunityName() + address.getDetailAddress());
        }
    }

    private void getWaitTime() {
        if (address == null) {
            Toast.makeText(mContext, "请选择服务地址", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, WorkerWaitOrderTimesActivity.class);
            // Sends the worker, total minutes and the id:count string so the picker can offer
            // times that fit.
            intent.putExtra("time", 1);
            intent.putExtra("workerId", worker.getId());
            intent.putExtra("workerName", worker.getNickName());
            intent.putExtra("timeCount", totalTime);
            intent.putExtra("projectInfo", sb.toString());
            startActivityForResult(intent, 202);
        }
    }

    /**
     * 去确认订单
     */
    private void goOrder() {
        // Checked again here because goOrder is also reached from the fee popup.
        if (address == null) {
            Toast.makeText(mContext, "请选择服务地址", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(time)) {
            Toast.makeText(mContext, "请选择服务时间", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, WorkerOrderVerifyActivity.class);
            // The remark is trimmed of leading and trailing whitespace before it is passed on.
            intent.putExtra("et_orderRemark", et_orderRemark.getText().toString().trim());
            intent.putExtra("address", address);
            intent.putExtra("worker", worker);
            intent.putExtra("projectList", projectList);
            intent.putExtra("time", time);
            intent.putExtra("make_type", "make_order");
            // Carries the entry way and the worker grade to the next page.
            Mob_Type_Bean mob_type_bean = new Mob_Type_Bean();
            mob_type_bean.setMakeOrderEntryWay(make_order_type);
            mob_type_bean.setProjectLeve(worker.getWorkerProfessionGrade());
            intent.putExtra("mob_Type_Bean", mob_type_bean);
            startActivity(intent);
        }
    }

    private void checkDistance() {
        if (address != null) {
            // The answer comes back in onResponsed or onResonsedError under CHECK_WORKER_DISTANCE.
            WorkerLogic.getInstance().checkWorkerDistance(this, worker.getId(), address.getAddressLatitude(), address.getAddressLongitude());
        }
    }

    private void mobMakeOrderType() {
    }

    private void initPopView() {
        popWindow = new BasePopwindow(mContext, tv_constact);
        popWindow.setTitle("帮帮友情提示");
        // The cutoff time is shown without its last ':' part, followed by the fee amount, both
        // read from SMBConfig.
        popWindow.setPopTitle("亲，服务结束时间超过" + SMBConfig.getInstance().getExtraCarMoneyTime().substring(0, SMBConfig.getInstance().getExtraCarMoneyTime().lastIndexOf(":")) + "需收取"
                + StringUtil.subStringNoRadix(SMBConfig.getInstance().getExtraCarMoney()) + "元交通费哦~");
        // "知道了" accepts the fee and goes on to ordering; "更换时间" reopens the time picker instead.
        popWindow.setCancelClick("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                checkTime();
            }
        });
        popWindow.setSureClick("更换时间", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getWaitTime();
                popWindow.dismiss();
            }
        });
    }

    private String getTruePrice(WorkerProject project) {
        List<ProjectPrice> projectPrices = project.getProjectPrices();
        // Returns the price whose grade equals the worker's profession grade, taking the first
        // match in list order.
        for (ProjectPrice projectChianPrice : projectPrices) {
            if (worker.getWorkerProfessionGrade().equals(projectChianPrice.getProjectGrade())) {
                return projectChianPrice.getProjectPrice();
            }
        }
        // Null when no price matches the worker's grade; the caller passes it through
        // StringUtil.getNoEmptyNum before parsing.
        return null;
    }
}
