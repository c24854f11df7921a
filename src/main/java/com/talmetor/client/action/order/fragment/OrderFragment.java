/*
 * Shows the orders screen: a pager that cannot be swiped, with an unfinished-orders page at index
 * 0 and a finished-orders page at index 1. Children 0 and 1 of order_space_ll act as tab
 * indicators and are switched by hand every time the page changes. Other screens steer the pager
 * by firing the MsgCenter messages "refreshOrder", "show_unfinsh" and "show_finsh". Two popups are
 * built once per view: a prompt with a share button that opens a second popup for sharing a web
 * page to WeChat chat or Moments through ShareSDK. After a share, a delayed Handler message closes
 * the loading dialog.
 */
package com.talmetor.client.action.order.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talmetor.client.R;
import com.talmetor.client.action.order.adapter.OrderFragmentAdapter;
import com.talmetor.client.action.projects.model.ShareBean;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.Constant;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.Request;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollLazyViewPager;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment {


    /**
     * Page 0 holds unfinished orders and page 1 holds finished ones. onClick, the message
     * listeners and onActivityResult all depend on this order.
     */
    private NoScrollLazyViewPager orderViewPager;
    private Order_UnfinishFragment order_UnfinishFragment;
    private Order_FinishFragment order_FinishFragment;
    private ArrayList<Fragment> fragments;
    private OrderFragmentAdapter fragmentAdapter;
    /**
     * Only children 0 and 1 are used. Whichever matches the current page is VISIBLE and the other
     * is INVISIBLE, so the layout keeps its space.
     */
    private LinearLayout order_space_ll;
    private View lay_status;
    private RelativeLayout lay_title_left;
    private MyTextView tv_title;
    private PopupWindow popupWindow_share;
    private MyTextView tv_money_share;
    /**
     * The cached instance that getInstance hands out.
     */
    private static OrderFragment orderFragment;
    private PopupWindow popupWindow;
    /**
     * Combined with orderShareId into the shared link as url + "?id=" + id. For example, "u" and
     * "7" give "u?id=7".
     */
    private String orderShareUrl;
    private String orderShareId;
    /**
     * When this is null, both share cases fall back to built-in title and text strings.
     */
    private ShareBean shareBean;

    /**
     * Closes the loading dialog when message 913 arrives. Both share cases post this message with
     * a delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 913:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    public OrderFragment() {

    }

    /**
     * Creates the fragment on the first call and returns that same object on each later call.
     */
    public static OrderFragment getInstance(){
        if (orderFragment == null){
            orderFragment = new OrderFragment();
        }
        return orderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData uses orderViewPager and
        // order_space_ll, which initView looks up.
        View view = inflater.inflate(R.layout.look_order, container, false);
        initView(view);
        initData();
        initListener(view);
        showPopWindow();
        initSharePoP();
        return view;
    }

    /**
     * 刷新界面
     */
    public void updapteOrderFragment(){
        // initData creates a new list and a new adapter anyway, so clearing the old list only
        // empties the one the previous adapter holds.
        fragments.clear();
        initData();
    }

    /**
     * 显示分享
     */
    private void showPopWindow() {
        // Both popups fill the screen and are focusable and outside-touchable with a background
        // drawable set, so a touch outside closes them.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.order_pj_lay, null);
        popupWindow_share = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_share.setFocusable(true);
        popupWindow_share.setOutsideTouchable(true);
        popupWindow_share.setBackgroundDrawable(new ColorDrawable());
        MyTextView tv_pj_cancel = (MyTextView) contentView.findViewById(R.id.order_pj_cancel);
        MyTextView tv_pj_share = (MyTextView) contentView.findViewById(R.id.order_pj_share);
        tv_money_share = (MyTextView) contentView.findViewById(R.id.tv_money_share);
        // Both buttons are routed to this fragment's onClick.
        tv_pj_cancel.setOnClickListener(this);
        tv_pj_share.setOnClickListener(this);
    }

    /**
     * 微信分享
     */
    private void initSharePoP() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.share_pop_lay, null);
        LinearLayout lay_share = (LinearLayout) contentView.findViewById(R.id.ll_share_lay);
        ImageView weChatFriend = (ImageView) contentView.findViewById(R.id.tv_wx_share);
        ImageView wechatShareCircle = (ImageView) contentView.findViewById(R.id.tv_friend_share);
        MyTextView tv_cancel = (MyTextView) contentView.findViewById(R.id.share_pop_cancel_tv);
        lay_share.setOnClickListener(this);
        weChatFriend.setOnClickListener(this);
        wechatShareCircle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // Built here but only shown when the order_pj_share button is tapped.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        orderViewPager = (NoScrollLazyViewPager) view.findViewById(R.id.orderViewPager);
        lay_status = view.findViewById(R.id.lay_status);
        order_space_ll = (LinearLayout) view.findViewById(R.id.order_space_ll);
        tv_title = (MyTextView) view.findViewById(R.id.tv_title);
        lay_title_left = (RelativeLayout) view.findViewById(R.id.lay_title_left);
        // The left title button is hidden on this screen.
        lay_title_left.setVisibility(View.GONE);

        tv_title.setText("订单");

        // On "refreshOrder", removes the pager's views and rebuilds the adapter, which also resets
        // the indicators to the first tab.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                orderViewPager.removeAllViews();
                initData();
            }
        }, "refreshOrder");


        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                // If the unfinished page is already showing, it is rebuilt in place. Otherwise the
                // pager moves to it and the indicators follow.
                if (orderViewPager.getCurrentItem() == 0) {
                    initData();
                } else {
                    orderViewPager.setCurrentItem(0);
                    order_space_ll.getChildAt(0).setVisibility(View.VISIBLE);
                    order_space_ll.getChildAt(1).setVisibility(View.INVISIBLE);
                }
            }
        }, "show_unfinsh");

        /**
         * 显示已完成
         */

        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                // If the finished page is already showing, this fires "finishdata" instead of
                // rebuilding the adapter.
                if (orderViewPager.getCurrentItem() == 1) {
                    MsgCenter.fireNull("finishdata");
                } else {
                    orderViewPager.setCurrentItem(1);
                    order_space_ll.getChildAt(1).setVisibility(View.VISIBLE);
                    order_space_ll.getChildAt(0).setVisibility(View.INVISIBLE);
                }
            }
        }, "show_finsh");

    }


    @Override
    public void initData() {
        super.initData();
        // A fresh list and adapter are made on each call. The pages come from the child fragments'
        // own static factories.
        fragments = new ArrayList<>();
        order_UnfinishFragment = Order_UnfinishFragment.getInstance();
        order_FinishFragment = Order_FinishFragment.getIntance();
        fragments.add(0,order_UnfinishFragment);
        fragments.add(1,order_FinishFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        fragmentAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments);
        orderViewPager.setAdapter(fragmentAdapter);
        fragmentAdapter.notifyDataSetChanged();
        // Resets the indicators to the first tab after each rebuild.
        order_space_ll.getChildAt(0).setVisibility(View.VISIBLE);
        order_space_ll.getChildAt(1).setVisibility(View.INVISIBLE);

    }


    @Override
    public void initListener(View view) {
        super.initListener(view);
        // Registers the two tab views; their ids are handled in onClick below.
        setViewClick(view, R.id.order_unfinish);
        setViewClick(view, R.id.order_finish);
    }

    @Override
    protected void onResponsed(Request request) {

    }

    @Override
    protected void OnViewClick(View view) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_unfinish:
                // Each tab switch sets the page and then swaps the two indicators, so both change
                // together.
                orderViewPager.setCurrentItem(0);
                order_space_ll.getChildAt(0).setVisibility(View.VISIBLE);
                order_space_ll.getChildAt(1).setVisibility(View.INVISIBLE);
                break;

            case R.id.order_finish:
                orderViewPager.setCurrentItem(1);
                order_space_ll.getChildAt(1).setVisibility(View.VISIBLE);
                order_space_ll.getChildAt(0).setVisibility(View.INVISIBLE);
                break;

            case R.id.order_pj_cancel:
                popupWindow_share.dismiss();
                break;

            case R.id.order_pj_share:
                // Opens the WeChat share popup centered on the screen, anchored to the title, and
                // closes the prompt.
                popupWindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
                popupWindow_share.dismiss();
                break;

            case R.id.tv_wx_share:
                showLoadingDialog();
                // Sets the global Constant.PAY_WX_TYPE to 3 before each share.
                Constant.PAY_WX_TYPE = 3;
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                if (shareBean != null) {
                    sp.setTitle(shareBean.getZhu());
                    sp.setText(shareBean.getFu());
                } else {
                    sp.setTitle("我在用上门帮，实惠、靠谱！");
                    sp.setText("上门帮送我大红包，快去领取啊！");
                }
                sp.setImageUrl("https://share.example/img/autouser.png");
                // The link is built from orderShareUrl and orderShareId as described above.
                sp.setUrl(orderShareUrl + "?id=" + orderShareId);
                Platform weixin = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
                weixin.share(sp);
                popupWindow.dismiss();

                // 延时关闭加载框
                Message message = handler.obtainMessage();
                message.what = 913;
                // Closes the loading dialog 1000 ms after the share call.
                handler.sendMessageDelayed(message, 1000);
                break;

            case R.id.tv_friend_share:
                showLoadingDialog();
                Constant.PAY_WX_TYPE = 3;
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                if (shareBean != null) {
                    shareParams.setTitle(shareBean.getZhu());
                    shareParams.setText(shareBean.getFu());
                } else {
                    shareParams.setTitle("我在用上门帮，实惠、靠谱！");
                    shareParams.setText("上门帮送我大红包，快去领取啊！");
                }
                shareParams.setUrl("http://www.hao123.com/");
                shareParams.setImageUrl("https://share.example/img/autouser.png");
                shareParams.setUrl(orderShareUrl + "?id=" + orderShareId);
                // Uses the WechatMoments platform instead of Wechat, so this button shares to
                // Moments.
                Platform wx = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
                wx.share(shareParams);


                popupWindow.dismiss();
                Message messagewq = handler.obtainMessage();
                messagewq.what = 913;
                // Here the dialog is closed after 4000 ms.
                handler.sendMessageDelayed(messagewq, 4000);
                break;

            case R.id.share_pop_cancel_tv:
                popupWindow.dismiss();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches to the finished tab only when the request code is 914, the result code is 915
        // and data is non-null.
        if (requestCode == 914 && resultCode == 915){
            if (data != null){
                orderViewPager.setCurrentItem(1);
                order_space_ll.getChildAt(1).setVisibility(View.VISIBLE);
                order_space_ll.getChildAt(0).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below KitKat (API 19), the lay_status view is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            lay_status.setVisibility(View.GONE);
        }
    }



}
