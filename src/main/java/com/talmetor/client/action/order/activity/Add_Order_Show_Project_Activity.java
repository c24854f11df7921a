/*
 * Lets the user pick service projects from a worker's project list, keeps the picks in a cart map,
 * and moves on to the order form. On create it reads the order bean, entry way and order flag from
 * the intent, and it requests the worker's projects only when the worker id is non-empty;
 * onResponsed then builds the expandable groups in a fixed order. ProjectMap, keyed by project id,
 * is the shared cart state: handler messages 91, 92 and 914 replace it, and onActivityResult adds
 * to it. Each of those paths zeroes the totals and the info buffer before changeTotal rebuilds
 * them. go_to_next_page checks the flag, the small-project price minimum and the time limit before
 * go_to_next hands the cart and totals to Add_Order_Activity.
 */
package com.talmetor.client.action.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.adapter.Order_Project_Show_ExpenAdapter;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.logic.Show_project_lelve_pop;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.OrderShowProjectResult;
import com.talmetor.client.action.order.model.Order_Project_Bean;
import com.talmetor.client.action.order.model.SerializableMap;
import com.talmetor.client.action.order.model.ShopCarPop;
import com.talmetor.client.action.order.model.TwoObj;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.logic.ShopCartTransAnim;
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
import com.talmetor.client.view.AddHeaderExpandableListView;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Add_Order_Show_Project_Activity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    /**
     * Taken from orderBean in initData; the project request is sent only when this is non-empty.
     */
    private String workerId;
    private Order_Project_Show_ExpenAdapter expenAdapter;
    private AddHeaderExpandableListView add_project_list;
    /**
     * Groups shown in the list, built in onResponsed; onChildClick and case 914 index into it by
     * group and child position, so it stays null until a successful response arrives.
     */
    private ArrayList<Order_Project_Bean> order_Project_Beans;
    private MyTextView tv_title;
    private ImageView iv_project_level_all;
    private MyTextView total_price_lay;
    /**
     * Confirm button; changeTotal sets its background by whether the cart total reaches the
     * configured price limit.
     */
    private MyTextView project_checke_number;
    private OrderBean orderBean;
    /**
     * Read from the intent and passed on unchanged to the next activity.
     */
    private SMBMobConfig.MakeOrderEntryWay make_order_type;
    private TextView tv_cart_total_num;
    /**
     * "agin" makes go_to_next_page apply the small-project price minimum and "add" skips it; any
     * other value makes that method do nothing.
     */
    private String order_flag;
    // 获取合计及确定预约
    private int total_check_number;
    private double total_project_money;
    /**
     * Cart keyed by project id; each value's check_number is the chosen quantity.
     */
    private HashMap<String, ProjectBean> ProjectMap = new HashMap<String, ProjectBean>();
    /**
     * Sum of projectTime times quantity over the cart; compareTime compares it with the limit time
     * multiplied by 60.
     */
    private int timeCount = 0;
    /**
     * Group titles in the same order as order_Project_Beans, so a position picked in the level
     * popup is also a valid group position in the list.
     */
    private ArrayList<String> arrayGroup;
    private Show_project_lelve_pop lelve_pop;
    private LinearLayout iv_project_level_ll;
    /**
     * Holds one "id:count;" pair per cart entry, for example "p1:2;p3:1;", and is sent on as
     * projectInfo.
     */
    private StringBuffer sb = new StringBuffer();
    private boolean isShowIv = true;
    /**
     * Last delayed hide message; a non-null value means one may still be pending, so it is removed
     * before a new one is posted.
     */
    private Message msg;
    private ImageView shopCart;
    /**
     * Kept in a field so onDestroy removes the same instance that was registered.
     */
    private MsgListener goToListener;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initView must run first: initData builds the cart animation from shopCart, which
        // initView looks up.
        initView();
        initData();

        // Any "go_to" broadcast triggers the same checks as the confirm button, until onDestroy.
        goToListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String action, Object... args) {
                go_to_next_page();
            }
        };
        MsgCenter.addListener(goToListener, "go_to");

    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so a late "go_to" broadcast no longer reaches this
        // finishing activity.
        MsgCenter.removeListener(goToListener, "go_to");
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent().getSerializableExtra("make_order_type");
        order_flag = getIntent().getStringExtra("order_flag");
        // Without an order bean the user only sees a toast; no request is sent and the list stays
        // empty.
        if (this.orderBean == null) {
            Toast.makeText(this, "没有拿到项目对象", Toast.LENGTH_SHORT).show();
        } else {
            workerId = orderBean.getWorkerId();
            if (!StringUtil.isEmpty(workerId)) {
                // The dialog is dismissed in onResponsed, or when message 913 arrives.
                showLoadingDialog();
                // The reply comes back through onResponsed, which keeps it only when its api is
                // WORKER_EXEL_PROJECT.
                Order_Logic.getInstance().send_worker_exeProject(workerId, this, this, handler);
            }
        }

        cartTransAnim = new ShopCartTransAnim(this, shopCart);
    }

    // 设置显示物品信息
    private void set_show_info(int[] start_location) {
        // A null start point (message 92) only refreshes the totals; a non-null one (message 91)
        // also plays the ball animation from the tapped point to the cart.
        if (start_location != null) {
            ImageView goods = new ImageView(this);
            int width = ApkUtil.dip2px(12);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            goods.setLayoutParams(params);
            goods.setBackgroundResource(R.drawable.buy_car_shape);
            // The target is the cart position captured after the first layout, and it stays {0,0}
            // until then.
            cartTransAnim.setBallAnim(start_location, iv_shop_cart_location);
        }
        changeTotal();
    }

    /**
     * Walks the cart once and adds into the totals. The small-project flag stays true only when
     * every entry's isNewProjecct is "3", and it is also true for an empty cart. Example: price
     * "25", projectTime "60", quantity 2 adds 50 to the money, 120 to timeCount and "id:2;" to sb.
     * Price is parsed with parseDouble and time with parseInt, so non-numeric strings throw
     * NumberFormatException.
     */
    private void changeTotal() {
        IsOnleylittleProject = true;
        for (Map.Entry<String, ProjectBean> entry : ProjectMap.entrySet()) {
            ProjectBean project_bean = entry.getValue();
            total_check_number += project_bean.getCheck_number();
            if (!project_bean.getIsNewProjecct().equals("3")) {
                IsOnleylittleProject = false;
            }
            double price = Double.parseDouble(project_bean.getPrice());
            total_project_money += project_bean.getCheck_number() * price;
            timeCount += Integer.parseInt(project_bean.getProjectTime()) * project_bean.getCheck_number();
            sb.append(project_bean.getId() + ":");
            sb.append(project_bean.getCheck_number() + ";");
        }
        total_price_lay.setText("合计:" + StringUtil.replaceZero("" + total_project_money) + "元");
        tv_cart_total_num.setText("" + total_check_number);
        // The limit is parsed as an int; a total at or above it gets the first colour and anything
        // lower gets the second.
        if (total_project_money >= Integer.parseInt(StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()))) {
            project_checke_number.setBackgroundColor(Color.parseColor("#18cb6d"));
        } else {
            project_checke_number.setBackgroundColor(Color.parseColor("#6ad99e"));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        add_project_list = (AddHeaderExpandableListView) findViewById(R.id.add_project_list);

        tv_title = (MyTextView) findViewById(R.id.tv_title);
        tv_title.setText("选择项目");
        total_price_lay = (MyTextView) findViewById(R.id.total_price_lay);

        project_checke_number = (MyTextView) findViewById(R.id.project_checke_number);
        tv_cart_total_num = (TextView) findViewById(R.id.tv_cart_total_num);
        // Both views route their clicks to OnViewClick through this activity.
        total_price_lay.setOnClickListener(this);
        project_checke_number.setOnClickListener(this);
        shopCart = (ImageView) findViewById(R.id.shopCart);
        setViewClick(R.id.shopCart);
        iv_project_level_all = (ImageView) findViewById(R.id.iv_project_level_all);
        iv_project_level_ll = (LinearLayout) findViewById(R.id.iv_project_level_ll);
        setViewClick(R.id.iv_project_level_ll);
        shopCarPop = new ShopCarPop(this, handler,null);
        setViewClick(R.id.view_worker_level);
        // Picking a level in the popup scrolls the list to that group and closes the popup.
        lelve_pop = new Show_project_lelve_pop(this, new Show_project_lelve_pop.onJumpPostionListener() {
            @Override
            public void onGetPostion(int groupPosition) {
                add_project_list.setSelectedGroup(groupPosition);
                lelve_pop.dismiss();
            }
        });
        worker_iv_with = ApkUtil.dip2px(100);
        // Registers a one-shot layout listener; the cart position can only be read after the view
        // has been laid out.
        getShopCartLoaction();
    }

    private ShopCarPop shopCarPop;
    private int worker_iv_with;

    /**
     * Restarts a 3-second timer: a pending hide message is removed before a new one is posted, so
     * repeated calls leave only one hide pending.
     */
    private void showHalf_iv(boolean isShow) {
        if (msg != null) {
            handler.removeMessages(HideWorkerLevelImg);
        }
        msg = handler.obtainMessage();
        msg.what = HideWorkerLevelImg;
        handler.sendMessageDelayed(msg, 3000);
    }

    @Override
    protected int getLayout() {
        return R.layout.add_order_lay;
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.project_checke_number:
                go_to_next_page();
                break;
            // The cart icon and the total label both open the cart popup centred on screen, and
            // only when the cart has entries.
            case R.id.shopCart:
                if (ProjectMap.size() > 0) {
                    shopCarPop.showAtLocation(total_price_lay, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.total_price_lay:
                if (ProjectMap.size() > 0) {
                    shopCarPop.showAtLocation(total_price_lay, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv_project_level_ll:
                // arrayGroup exists only after a successful project response, so the level popup
                // cannot open before then.
                if (arrayGroup != null) {
                    showPop();
                }
                break;
        }
    }

    private void showPop() {
        // An empty group list shows nothing rather than an empty popup.
        if (arrayGroup.size() > 0) {
            lelve_pop.setData(arrayGroup);
            lelve_pop.showAsDropDown(iv_project_level_ll);
        }
    }


    /**
     * Example with limit "30": a cart holding only type-"3" projects worth 20 under flag "agin"
     * shows the toast; adding any other type skips the minimum. In each case compareTime makes the
     * final decision.
     */
    private void go_to_next_page() {
        if (ProjectMap.size() > 0) {
            if (order_flag.equals("agin")) {
                if (!IsOnleylittleProject || total_project_money >= Integer.parseInt(StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()))) {
                    compareTime();
                } else {
                    Toast.makeText(this, "亲~小项目价格需大于" + StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()) + "元，才可成功预约~", Toast.LENGTH_SHORT).show();
                }
            } else if (order_flag.equals("add")) {
                compareTime();
            }
        } else if (ProjectMap.size() == 0) {
            Toast.makeText(this, "请选择项目", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 比较时间
     */
    private void compareTime() {
        // Example: limit time "3" gives 180, so timeCount 180 shows the warning and 179 proceeds.
        if (timeCount >= Integer.parseInt(SMBConfig.getInstance().getLimitTime()) * 60) {
            // The warning only offers a close button; the cart stays as it is so the user can edit
            // it.
            final BasePopwindow basePopwindow = new BasePopwindow(this, total_price_lay);
            basePopwindow.setTitle("帮帮友情提示");
            basePopwindow.setPopTitle("亲，您预约的服务已超过" + SMBConfig.getInstance().getLimitTime() + "个小时，为了保证服务质量，请修改~ ");
            basePopwindow.hidNeg();
            basePopwindow.setSureClick("去修改", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    basePopwindow.dismiss();
                }
            });
        } else if (timeCount < Integer.parseInt(SMBConfig.getInstance().getLimitTime()) * 60) {
            go_to_next();
        }
    }

    /**
     * The cart is wrapped in SerializableMap inside a bundle under "bundle", and the totals go as
     * separate extras. This activity is not finished, so going back returns to the same cart.
     */
    private void go_to_next() {
        Intent intent = new Intent(this, Add_Order_Activity.class);
        Bundle bundle = new Bundle();
        SerializableMap myMap = new SerializableMap();
        myMap.setProjectMap(ProjectMap);
        bundle.putSerializable("projectMap", myMap);
        intent.putExtra("bundle", bundle);
        intent.putExtra("orderBean", orderBean);
        intent.putExtra("order_flag", order_flag);
        intent.putExtra("make_order_type", make_order_type);
        intent.putExtra("timeCount", timeCount);
        intent.putExtra("projectInfo", sb.toString());
        intent.putExtra("total_price", total_project_money);
        startActivity(intent);
    }

    @Override
    protected void onResponsed(Request request) {
        // Dismissed first so the loading dialog closes whatever the outcome of the request.
        dismissLoadingDialog();
        if (request.isSuccess() && !request.isDataNull() && request.getApi() == ApiType.WORKER_EXEL_PROJECT) {
            OrderShowProjectResult project_result = (OrderShowProjectResult) request.getData();
            if (project_result.getInfo() != null) {
                HashMap<String, ArrayList<ProjectBean>> projectResult = project_result.getInfo();
                order_Project_Beans = new ArrayList<>();
                arrayGroup = new ArrayList<>();
                // The three known group ids are checked in a fixed order. After each group that is
                // present, addLittleProject adds the extra-clock group once, so it lands right
                // after the first group found. Example: only the second and third ids present
                // gives second, extra-clock, third.
                if (projectResult.containsKey("43b2e92884c4425992a3d19e7d794f99")) {
                    ArrayList<ProjectBean> arrayList = projectResult.get("43b2e92884c4425992a3d19e7d794f99");
                    Order_Project_Bean first_bean = new Order_Project_Bean();
                    first_bean.setGroupId("43b2e92884c4425992a3d19e7d794f99");
                    first_bean.setGroupContent("享受级五星服务");
                    first_bean.setChileList(projectResult.get("43b2e92884c4425992a3d19e7d794f99"));
                    order_Project_Beans.add(first_bean);
                    arrayGroup.add("享受级五星服务");
                    addLittleProject(projectResult);
                }
                if (projectResult.containsKey("a6a7041367d54872ab2b36a88c3d9917")) {
                    ArrayList<ProjectBean> arrayList = projectResult.get("a6a7041367d54872ab2b36a88c3d9917");
                    Order_Project_Bean first_bean = new Order_Project_Bean();
                    first_bean.setGroupId("a6a7041367d54872ab2b36a88c3d9917");
                    first_bean.setGroupContent("专业级四星服务");
                    first_bean.setChileList(projectResult.get("a6a7041367d54872ab2b36a88c3d9917"));
                    order_Project_Beans.add(first_bean);
                    arrayGroup.add("专业级四星服务");
                    addLittleProject(projectResult);
                }
                if (projectResult.containsKey("a4ce82ce06604addae0bd741a80c1dac")) {
                    ArrayList<ProjectBean> arrayList = projectResult.get("a4ce82ce06604addae0bd741a80c1dac");
                    Order_Project_Bean first_bean = new Order_Project_Bean();
                    first_bean.setGroupId("a4ce82ce06604addae0bd741a80c1dac");
                    first_bean.setGroupContent("入门级三星服务");
                    first_bean.setChileList(projectResult.get("a4ce82ce06604addae0bd741a80c1dac"));
                    order_Project_Beans.add(first_bean);
                    arrayGroup.add("入门级三星服务");
                    addLittleProject(projectResult);
                }
                // Covers the case where none of the three groups came back; isAddLittle stops a
                // second copy when one already did.
                addLittleProject(projectResult);
                // The header is set before setAdapter, and every group is then expanded so all
                // children show at once.
                add_project_list.setHeaderView(getLayoutInflater().inflate(R.layout.worker_project_partent_item, add_project_list, false));
                expenAdapter = new Order_Project_Show_ExpenAdapter(this, order_Project_Beans, handler, add_project_list, null);
                add_project_list.setAdapter(expenAdapter);
                add_project_list.setGroupIndicator(null);
                int count = add_project_list.getCount();
                for (int i = 0; i < count; i++) {
                    add_project_list.expandGroup(i);
                }
                // Group clicks are consumed by onGroupClick, so the groups cannot be collapsed by
                // tapping.
                add_project_list.setOnGroupClickListener(this);
                add_project_list.setOnChildClickListener(this);

            }
        }
    }

    /**
     * Set once the extra-clock group is added; it is never reset in this class.
     */
    private boolean isAddLittle = false;

    // 加钟项目
    private void addLittleProject(HashMap<String, ArrayList<ProjectBean>> projectResult) {
        // The group is added only if the response contains its id.
        if (!isAddLittle) {
            if (projectResult.containsKey("a52b06efccb94335a4f91f62ddd6c678")) {
                ArrayList<ProjectBean> arrayList = projectResult.get("a52b06efccb94335a4f91f62ddd6c678");
                Order_Project_Bean first_bean = new Order_Project_Bean();
                first_bean.setGroupId("a52b06efccb94335a4f91f62ddd6c678");
                first_bean.setGroupContent("加钟项目推荐");
                first_bean.setChileList(projectResult.get("a52b06efccb94335a4f91f62ddd6c678"));
                order_Project_Beans.add(first_bean);
                arrayGroup.add("加钟项目推荐");
                isAddLittle = true;
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the expanded groups stay open.
        return true;
    }

    /**
     * Recomputed by each changeTotal call and read by go_to_next_page for the "agin" price check.
     */
    private boolean IsOnleylittleProject = true;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The tapped bean is kept in projectBean because onActivityResult, under request code 209,
        // adds that bean to the cart.
        projectBean = order_Project_Beans.get(groupPosition).getChileList().get(childPosition);
        Intent intent = new Intent();
        intent.setClass(mContext, Project_Detail_NewActivity.class);
        intent.putExtra("projectId", projectBean.getId());
        intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
        intent.putExtra("isFromWorker", true);
        startActivityForResult(intent, 209);
        return true;
    }

    private ProjectBean projectBean;
    private int[] iv_shop_cart_location = new int[2];
    /**
     * Message code for sliding the level image out, posted by showHalf_iv.
     */
    private static final int HideWorkerLevelImg = 94;
    /**
     * Also passed to the adapter and the cart popup, whose cart changes arrive here under codes
     * 91, 92 and 914.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replaces the cart and refreshes the totals and the popup without any animation.
                case 92://购物车数据变动

                    ProjectMap = (HashMap<String, ProjectBean>) msg.obj;

                    total_check_number = 0;
                    total_project_money = 0;
                    timeCount = 0;
                    sb.setLength(0);
                    set_show_info(null);
                    shopCarPop.setData(ProjectMap, handler);
                    break;
                case 91:
                    // TwoObj carries both the new cart map and the screen point the animation
                    // starts from.
                    TwoObj twoObj = (TwoObj) msg.obj;
                    HashMap<String, ProjectBean> mCartMap = (HashMap<String, ProjectBean>) twoObj.getProjectMap();
                    ProjectMap = mCartMap;
                    final int[] start_location = twoObj.getPoint();
                    total_check_number = 0;
                    total_project_money = 0;
                    timeCount = 0;
                    sb.setLength(0);
                    set_show_info(start_location);
                    shopCarPop.setData(ProjectMap, handler);
                    break;
                case 914:
                    total_check_number = 0;
                    total_project_money = 0;
                    timeCount = 0;
                    sb.setLength(0);
                    ProjectMap = (HashMap<String, ProjectBean>) msg.obj;
                    // Case 914: when the cart is emptied while its popup is open, every listed
                    // project goes back to 0 and the popup closes. Otherwise the counts from the
                    // map are copied onto the matching list items by id. Projects that are no
                    // longer in the map go back to 0 on this path.
                    if (ProjectMap.size() <= 0 && shopCarPop.isShowing()) {
                        shopCarPop.dismiss();
                        for (int i = 0; i < order_Project_Beans.size(); i++) {
                            Order_Project_Bean order_Project_Bean = order_Project_Beans.get(i);
                            ArrayList<ProjectBean> projectBeens = order_Project_Bean.getChileList();
                            for (int j = 0; j < projectBeens.size(); j++) {
                                ProjectBean projectBean = projectBeens.get(j);
                                projectBean.setCheck_number(0);
                            }
                        }
                        // Only this empty-cart path calls notifyDataSetChanged; the other path
                        // hands the data over through changeData alone.
                        expenAdapter.changeData(order_Project_Beans);
                        expenAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < order_Project_Beans.size(); i++) {
                            Order_Project_Bean order_Project_Bean = order_Project_Beans.get(i);
                            ArrayList<ProjectBean> projectBeens = order_Project_Bean.getChileList();
                            for (int j = 0; j < projectBeens.size(); j++) {
                                ProjectBean projectBean = projectBeens.get(j);
                                int number = 0;
                                for (Map.Entry<String, ProjectBean> entry : ProjectMap.entrySet()) {
                                    if (projectBean.getId().equals(entry.getValue().getId())) {
                                        number = entry.getValue().getCheck_number();
                                    }
                                }
                                projectBean.setCheck_number(number);
                            }
                        }
                        expenAdapter.changeData(order_Project_Beans);
                    }
                    // Runs after the fields were zeroed at the top of this case, so the totals
                    // reflect only the new map.
                    changeTotal();
                    break;
                case 913:
                    // Lets another component close the loading dialog this activity opened.
                    dismissLoadingDialog();
                    break;
                case HideWorkerLevelImg:
                    int width = iv_project_level_all.getWidth();
                    AnimationSet animationSet = new AnimationSet(true);
                    // Slides the image left by 60% of its width, for example -60 px for a width of
                    // 100, and setFillAfter keeps it there after the 300 ms animation.
                    TranslateAnimation translateAnimation_worker = new TranslateAnimation(0, -width * 0.6f, 0, 0);
                    translateAnimation_worker.setDuration(300);
                    animationSet.addAnimation(translateAnimation_worker);
                    animationSet.setFillAfter(true);
                    iv_project_level_all.startAnimation(animationSet);
                    isShowIv = false;
                    break;
            }
        }
    };
    private ShopCartTransAnim cartTransAnim;

    // 获取购物车的位置
    private void getShopCartLoaction() {
        shopCart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                shopCart.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 这一步必须要做,否则里面的代码会执行多次
                // Fills iv_shop_cart_location with screen coordinates, which set_show_info uses as
                // the animation target.
                shopCart.getLocationOnScreen(iv_shop_cart_location);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 209 under request 209 counts as adding one unit of the remembered
        // project.
        if (requestCode == 209) {
            if (resultCode == 209) {
                // Example: an id already in the cart with quantity 2 goes to 3; a new id is stored
                // with quantity 1.
                if (ProjectMap.containsKey(projectBean.getId())) {
                    for (Map.Entry<String, ProjectBean> entry : ProjectMap.entrySet()) {
                        String projectId = entry.getKey();
                        if (projectId.equals(projectBean.getId())) {
                            int number = projectBean.getCheck_number();
                            projectBean.setCheck_number(number + 1);
                        }
                    }
                } else {
                    projectBean.setCheck_number(1);
                    ProjectMap.put(projectBean.getId(), projectBean);
                }
                // The adapter and the popup get the updated map, and the totals are zeroed before
                // changeTotal rebuilds them.
                expenAdapter.setMap(ProjectMap);
                shopCarPop.setData(ProjectMap, handler);
                total_check_number = 0;
                total_project_money = 0;
                timeCount = 0;
                sb.setLength(0);
                expenAdapter.changeData(order_Project_Beans);
                changeTotal();
            }
        }
    }
}
