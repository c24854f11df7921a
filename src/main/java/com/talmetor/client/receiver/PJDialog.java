/*
 * Dialog that asks the user to evaluate an order, built from an order id. The constructor inflates
 * the layout, wires the close and evaluate views, and requests the order detail with the dialog
 * itself as callback. Nothing is shown until onResponse gets a successful GET_ORDER_DETAIL_DATA
 * result, which fills the worker name, project, price, time and head photo and then calls show().
 * Tapping the evaluate area opens PJActivity with a PJOrderBean built from the loaded detail.
 */
package com.talmetor.client.receiver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.order.activity.PJActivity;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.model.OrderDeatilBean;
import com.talmetor.client.action.order.model.OrderDeatil_Request;
import com.talmetor.client.action.order.model.PJOrderBean;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

public class PJDialog extends Dialog implements View.OnClickListener, OnApiDataCallback{

    private Context mContext;
    private String orderId;
    /**
     * Null until a detail response arrives; goPJ checks it before building the PJOrderBean.
     */
    private OrderDeatilBean orderInfo;
    /**
     * Both strings are computed in setViewData and copied into the PJOrderBean; orderTime stays
     * null when either time value is empty.
     */
    private String orderTotalPrice;
    private String orderTime;
    
    public PJDialog(Context context, int theme, String orderId) {
        super(context, theme);
        this.mContext = context;
        this.orderId = orderId;
        
        // initView must run first because setViewData looks up its views in the content view set
        // there.
        initView();
        initData();
    }

    private void initView() {
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.pop_pj_tips, null));
        ((LinearLayout) findViewById(R.id.lay_pj)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.ib_pj_close)).setOnClickListener(this);
    }
    
    private void initData() {
        getOrderDetail();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_pj_close:dismiss();break;
            case R.id.lay_pj:goPJ();break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Request request) {
        // Failed requests and other API types are ignored, so the dialog stays hidden.
        if (request.isSuccess() && ApiType.GET_ORDER_DETAIL_DATA == request.getApi()) {
            if (!request.isDataNull()) {
                OrderDeatil_Request response = (OrderDeatil_Request) request.getData();
                if (response.getInfo() != null)
                    setViewData(response.getInfo());
            }
        }
    }

    /**
     * 订单详情信息请求数据，订单号为空时关闭对话框
     */
    private void getOrderDetail() {
        // Without a request onResponse never fires, so the dialog is never shown.
        if (!StringUtil.isEmpty(orderId))
            Order_Request.getOrderDeatil(orderId, this);
        else
            dismiss();
    }
    
    /**
     * 设置订单详情View相关数据
     * 
     * @param orderInfo
     */
    private void setViewData(OrderDeatilBean orderInfo) {
        this.orderInfo = orderInfo;
        
        MyTextView nameView = ((MyTextView) findViewById(R.id.tv_worker_name));
        MyTextView projectNameView = ((MyTextView) findViewById(R.id.tv_pro_name));
        MyTextView priceView = ((MyTextView) findViewById(R.id.tv_order_price));
        MyTextView timeView = ((MyTextView) findViewById(R.id.tv_time));
        
        nameView.setText(StringUtil.getNoEmpty(orderInfo.getNickName()));
        projectNameView.setText(StringUtil.getNoEmpty(orderInfo.getProjectName()));
        // Total is order price plus car money minus reduce price and coupon price, with any
        // unparseable value counted as 0; for example 100 + 20 - 15 - 10 gives 95, shown as ¥95.
        double totalPrice = StringUtil.parseDouble(orderInfo.getOrderPrice(), 0.0) + StringUtil.parseDouble(orderInfo.getCarMoney(), 0.0) 
        - StringUtil.parseDouble(orderInfo.getReducePrice(), 0.0) - StringUtil.parseDouble(orderInfo.getCouponPrice(), 0.0);
        // Clamped so discounts never give a negative price: 30 + 0 - 20 - 50 = -40 becomes ¥0.
        if (totalPrice < 0)
            totalPrice = 0;
        // The int cast drops the fraction, so 95.8 is shown as ¥95.
        orderTotalPrice = "¥" + (int)totalPrice;
        priceView.setText(orderTotalPrice);
        if (!StringUtil.isEmpty(orderInfo.getStartOrderTime()) && !StringUtil.isEmpty(orderInfo.getProjectTime())) {
            orderTime = StringUtil.getOrderTimeDuan(orderInfo.getStartOrderTime(), orderInfo.getProjectTime());
            timeView.setText(orderTime);
        }
            
        if (!StringUtil.isEmpty(orderInfo.getHeadPhoto())) {
            RoundedImageView imageHead = (RoundedImageView) findViewById(R.id.iv_head);
            // The head image is requested at 60dp converted to pixels for both width and height.
            int  headSize = ApkUtil.dip2px(60.0F);
            String showHead = SMBImgFactory.picSubffix(headSize, headSize, 60);
            String headStr =  SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, orderInfo.getHeadPhoto(), showHead);
            ImageLoader.getInstance().displayImage(headStr,imageHead);
        }
        
        // Shown only here, after every view holds the loaded data.
        show();
    }
    
    /**
     * Without loaded detail the tap just closes the dialog; either way the dialog is dismissed
     * after PJActivity starts.
     */
    private void goPJ() {
        if (orderInfo != null) {
            Intent pjIntent = new Intent();
            pjIntent.setClass(mContext, PJActivity.class);
            pjIntent.putExtra("orderId", orderId);
            pjIntent.putExtra("orderInfo", getPJOrderBean());
            pjIntent.putExtra("pj_type", 1); //来自订单的评价
            mContext.startActivity(pjIntent);
        }
        dismiss();
    }
    
    /**
     * Reads from orderInfo, so it relies on the null check in goPJ before it is called.
     */
    private PJOrderBean getPJOrderBean() {
        PJOrderBean pjBean = new PJOrderBean();
        pjBean.setProjectId(orderInfo.getProjectId());
        pjBean.setProjectName(orderInfo.getProjectName());
        pjBean.setUserName(orderInfo.getContact());
        pjBean.setWorkerId(orderInfo.getWorkerId());
        pjBean.setHeadURL(orderInfo.getHeadPhoto());
        pjBean.setWorkerName(orderInfo.getNickName());
        pjBean.setTotalPrice(orderTotalPrice);
        pjBean.setOrderTime(orderTime);
        return pjBean;
    }
}
