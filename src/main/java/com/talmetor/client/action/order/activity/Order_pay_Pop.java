/*
 * Shows a full-screen popup in which the user picks how to pay for an order, and reports the
 * choice to an onPayWayListener as an integer code. The constructor inflates the layout and uses
 * promotionType to decide whether every option or only the hyk option can be tapped.
 * setOrderPriece must then be called, because it stores the order price and is the only place that
 * wires the confirm button. Tapping an option checks it against orderPrice and hykPrice and calls
 * goPayWay at once, while the confirm button resends the last stored index. When the hyk balance
 * falls short, dialogs lead to recharge screens instead.
 */
package com.talmetor.client.action.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.model.onPayWayListener;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainRechargeActivity;
import com.talmetor.client.action.personal.model.RemainBean;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
import com.talmetor.client.action.worker.model.HYKResult;
import com.talmetor.client.base.SMBBaseDialog;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyPressTextView;
import com.talmetor.client.view.MyTextView;

/**
 * Acts as its own click listener, so every clickable child is routed through onClick by view id.
 */
public class Order_pay_Pop extends PopupWindow implements View.OnClickListener {
    private MyTextView tv_order_pay_sure;
    private Context mContext;
    private RelativeLayout ll_back, ll_pay_money;
    private MyPressTextView rb_order_pay_zfb, rb_order_pay_wx, rb_order_pay_hyk;
    private ImageView iv_wx_limit, iv_zfb_limit, iv_hyk_limit;
    private onPayWayListener payWayListener;
    /**
     * Last known hyk balance. A value that prints as "0.0" makes hykPay ask the server before
     * deciding.
     */
    private double hykPrice;
    private double orderPrice;
    /**
     * Codes sent to goPayWay: 0 for the zfb option, 1 for wx, 2 for hyk and 3 for cash. It stays
     * -1 until an option is accepted or setOrderPriece sees a non-positive price.
     */
    private int index = -1;
    //promotionType 等于1 时不支持微信和支付宝，仅支持会员卡支付
    public double promotionType;

    public Order_pay_Pop(Context context, double HYKMoney, String promotionType, onPayWayListener payWayListener) {
        this.mContext = context;
        this.payWayListener = payWayListener;
        this.hykPrice = HYKMoney;
        // Missing or unparseable text falls back to 0, which leaves all options enabled; only a
        // value of exactly 1 restricts payment to hyk.
        this.promotionType = StringUtil.parseDouble(promotionType, 0);
        initView();

    }

    private void initView() {

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.order_pay_pop, null);
        this.setContentView(convertView);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the content
        // dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tv_order_pay_sure = (MyTextView) convertView.findViewById(R.id.tv_order_pay_sure);
        ll_back = (RelativeLayout) convertView.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        // The view with id view is the backdrop, and onClick dismisses the popup for it just as
        // for ll_back.
        convertView.findViewById(R.id.view).setOnClickListener(this);
        ll_pay_money = (RelativeLayout) convertView.findViewById(R.id.ll_pay_money);
        rb_order_pay_zfb = (MyPressTextView) convertView.findViewById(R.id.rb_order_pay_zfb);
        rb_order_pay_wx = (MyPressTextView) convertView.findViewById(R.id.rb_order_pay_wx);
        rb_order_pay_hyk = (MyPressTextView) convertView.findViewById(R.id.rb_order_pay_hyk);
        iv_wx_limit = (ImageView) convertView.findViewById(R.id.iv_wx_limit);
        iv_zfb_limit = (ImageView) convertView.findViewById(R.id.iv_zfb_limit);
        iv_hyk_limit = (ImageView) convertView.findViewById(R.id.iv_hyk_limit);
        // showAllPay runs first so the listeners and limit icons start in a known state before the
        // promotionType check picks the final mode.
        showAllPay();
        if (promotionType == 1) {
            showHYKPay();
        } else
            showAllPay();
    }

    /**
     * 隐藏现金支付入口
     */
    public void HindMoneyPay(boolean isHindMoney) {
        // Passing false leaves the cash row as it is, and this method never shows the row again
        // once it is hidden.
        if (isHindMoney) {
            ll_pay_money.setVisibility(View.GONE);
        }
    }

    public void setHykMoney(double hykMoney) {
        this.hykPrice = hykMoney;
        // Concatenating a double gives text such as "0.0" or "12.5". A zero balance therefore gets
        // the bare label, while 12.5 gets its amount in brackets after StringUtil.replaceZero.
        if (!"0.0".equals("" + hykMoney) && !"0".equals("" + hykMoney)) {
            this.rb_order_pay_hyk.setText("会员卡(¥" + StringUtil.replaceZero("" + hykMoney) + ")");
        } else {
            this.rb_order_pay_hyk.setText("会员卡");
        }
    }

    /**
     * Can switch modes after construction; a later showAllPay restores the listeners that
     * showHYKPay cleared.
     */
    public void setPromotionType(String promotionType) {
        this.promotionType = StringUtil.parseDouble(promotionType, 0);
        if (this.promotionType == 1) {
            showHYKPay();
        } else
            showAllPay();
    }


    public void setOrderPriece(double orderPriece) {
        this.orderPrice = orderPriece;
        // A zero or negative price preselects hyk (index 2) and greys the zfb and wx labels, whose
        // handlers then refuse with a toast. A positive price only restores the label colours and
        // keeps the current index.
        if (orderPrice <= 0) {
            index = 2;
            rb_order_pay_zfb.setTextColor(Color.parseColor("#e5e5e5"));
            rb_order_pay_wx.setTextColor(Color.parseColor("#e5e5e5"));
        } else {
            rb_order_pay_zfb.setTextColor(mContext.getResources().getColor(R.color.common_gray_6));
            rb_order_pay_wx.setTextColor(mContext.getResources().getColor(R.color.common_gray_6));
        }
        // The confirm button gets its listener only here, so tapping it does nothing until this
        // method has run.
        tv_order_pay_sure.setOnClickListener(this);
    }

    /**
     * 现金支付
     */
    private void xjPay() {
        index = 3;
        payWayListener.goPayWay(index);
    }

    /**
     * 会员卡支付
     * 会员卡余额是0.0的情况下
     * 先查询实际会员卡余额
     * 再进行会员卡支付判断
     */
    private void hykPay() {
        UserBean userBean = SMBConfig.getUserBean();
        // A zero balance may mean it was never loaded, so the card bill is fetched for the
        // logged-in user's id before any check is made.
        if ("0.0".equals("" + hykPrice)) {
            WorkerRequsst.getMyCradBill(new OnApiDataCallback() {
                @Override
                public void onResponse(Request request) {
                    // If the response carries no data, nothing follows: the balance is not updated
                    // and payforhyk is not called.
                    if (request.getData() != null) {
                        HYKResult hykResult = (HYKResult) request.getData();
                        if (hykResult.getInfo() == null) {
                            hykPrice = 0.0;
                            rb_order_pay_hyk.setText("会员卡(¥0)");
                        } else {
                            String cardMoney = hykResult.getInfo().getCardMoney();
                            // Empty text, "0" and "0.0" all count as zero; any other text goes
                            // through Double.parseDouble.
                            if (TextUtils.isEmpty(cardMoney) || "0".equals(cardMoney) || "0.0".equals(cardMoney)) {
                                hykPrice = 0.0;
                                rb_order_pay_hyk.setText("会员卡(¥0)");
                            } else {
                                hykPrice = Double.parseDouble(cardMoney);
                                rb_order_pay_hyk.setText("会员卡(¥" + StringUtil.replaceZero("" + hykPrice) + ")");
                            }
                        }
                        payforhyk();
                    }
                }
            }, userBean.getId());
        } else {
            payforhyk();
        }
    }

    private void alertMemberMoneyNoPop() {
        SMBBaseDialog memberDialog = new SMBBaseDialog(mContext, false);
        memberDialog.hidTitle();
        memberDialog.setPopTitle("您余额不足,充值后可享专享优惠");
        memberDialog.setSureClick("去充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order_pay_Pop.this.dismiss();
                goChongZhi();
                memberDialog.dismiss();
            }
        });
        // Cancel closes only the dialog and leaves the popup open for another choice.
        memberDialog.setCancelClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberDialog.dismiss();
            }
        });
        memberDialog.show();
    }

    /**
     * 会员卡余额不足 补差价提示
     */

    private void alertMemberBXJMoneyNoPop(final int policyPrice) {
        SMBBaseDialog memberDialog = new SMBBaseDialog(mContext, false);
        memberDialog.hidTitle();
        // policyPrice is shown as a whole number of yuan, for example 21.
        memberDialog.setPopTitle("您余额不足，是否充值" + policyPrice + "元到会员余额中补差价");
        memberDialog.setSureClick("去充值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortfall passed on is the rounded-up whole-yuan amount from payforhyk.
                Order_pay_Pop.this.dismiss();
                buChaJia(policyPrice);
                memberDialog.dismiss();
            }
        });
        memberDialog.setCancelClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberDialog.dismiss();
            }
        });
        memberDialog.show();
    }


    /**
     * 跳转到充值中心
     */
    private void goChongZhi() {
        // Nothing opens when no user is logged in, although the caller has already dismissed the
        // popup.
        if (SMBConfig.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, PersonalRemainActivity.class);
            intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.ORDER_PROJECT);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转到补差价界面
     *
     * @param policyPrice 补差价金额
     */
    private void buChaJia(int policyPrice) {
        RemainBean rb = new RemainBean();
        // The top-up amount is the rounded-up integer shortfall, and no extra amount is added.
        rb.setCardMoney("" + policyPrice);
        rb.setCardExtendMoney("0");
        rb.setCardName("购买会员卡");
        Intent intent = new Intent();
        intent.setClass(mContext, PersonalRemainRechargeActivity.class);
        intent.putExtra("remainBean", rb);
        intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.ORDER_PROJECT);
        intent.putExtra("flag", "buycard");
        mContext.startActivity(intent);
    }

    /**
     * 微信 1 支付
     */
    private void wxPay() {
        // Online options need a positive price. The pressed state is cleared so the label does not
        // stay highlighted after the refusal.
        if (orderPrice <= 0) {
            rb_order_pay_wx.setPressed(false);
            Toast.makeText(mContext, "请用现金或者会员卡支付", Toast.LENGTH_SHORT).show();
        } else {
            index = 1;
            payWayListener.goPayWay(index);
        }
    }

    /**
     * 支付宝 0 支付
     */
    private void zfbPay() {
        // Follows the same rule as wxPay but reports code 0 instead of 1.
        if (orderPrice <= 0) {
            rb_order_pay_zfb.setPressed(false);
            Toast.makeText(mContext, "请用现金或者会员卡支付", Toast.LENGTH_SHORT).show();
        } else {
            index = 0;
            payWayListener.goPayWay(index);
        }
    }

    /**
     * 会员卡支付判断
     */
    private void payforhyk() {
        // An equal amount counts as enough; only a strictly larger order price leads to the
        // shortfall branch.
        if (orderPrice > hykPrice) {//订单金额比会员账户余额大
            // The shortfall is taken to the cent and rounded up to whole yuan: 100.5 - 80 = 20.5
            // becomes 21, and a gap under 1, such as 80.6 - 80, becomes 1.
            int bxjMoney = (int) Math.ceil(Math.round((orderPrice - hykPrice) * 100) / 100.0);//补差价
            // The else branch covers an empty balance and a shortfall that rounds to 0. For
            // example, 80.004 - 80 is 0.4 cents, which Math.round turns into 0. Only-hyk orders
            // then offer a plain recharge, while other orders get a toast asking for another
            // method.
            if (hykPrice > 0 && bxjMoney > 0) {
                alertMemberBXJMoneyNoPop(bxjMoney);
            } else {
                if (promotionType == 1) {
                    alertMemberMoneyNoPop();
                } else
                    Toast.makeText(mContext, "对不起，您的会员卡余额不足，请选择其他方式支付", Toast.LENGTH_SHORT).show();
            }

        } else {
            // A sufficient balance selects hyk and reports it straight away, without waiting for
            // the confirm button.
            index = 2;
            payWayListener.goPayWay(index);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.dismiss();
                break;
            case R.id.rb_order_pay_zfb:
                zfbPay();
                break;
            case R.id.rb_order_pay_wx:
                wxPay();
                break;
            case R.id.rb_order_pay_hyk:
                hykPay();
                break;
            // Resends the stored index, which is still -1 if the price was positive and no option
            // has been accepted.
            case R.id.tv_order_pay_sure:
                payWayListener.goPayWay(index); //返回支付方式
                break;
            case R.id.view:
                this.dismiss();
                break;
        }

    }

    private void showAllPay() {
        rb_order_pay_zfb.setOnClickListener(this);
        rb_order_pay_wx.setOnClickListener(this);
        rb_order_pay_hyk.setOnClickListener(this);
        // INVISIBLE hides the limit icons but keeps their space in the layout.
        iv_wx_limit.setVisibility(View.INVISIBLE);
        iv_zfb_limit.setVisibility(View.INVISIBLE);
        iv_hyk_limit.setVisibility(View.INVISIBLE);
    }

    /**
     * 仅支持会员卡支付
     */
    private void showHYKPay() {
        // With their listeners cleared, taps on zfb and wx do nothing in only-hyk mode, and the
        // visible limit icons mark those options as unavailable.
        rb_order_pay_zfb.setOnClickListener(null);
        rb_order_pay_wx.setOnClickListener(null);
        rb_order_pay_hyk.setOnClickListener(this);
        iv_wx_limit.setVisibility(View.VISIBLE);
        iv_zfb_limit.setVisibility(View.VISIBLE);
        iv_hyk_limit.setVisibility(View.INVISIBLE);
    }
}
