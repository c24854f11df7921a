/*
 * Shows the personal page: a header with nickname, head photo and member-card balance, and a set
 * of entry rows that open other screens or, for a logged-out user, the login screen. onCreateView
 * inflates the layout, initView binds the views, sets the row icons and registers click and
 * MsgCenter listeners, and initPopWindow builds the share chooser. initData, reached through
 * refreshFragmentData, sends the balance and QR code requests when online and logged in. Their
 * answers arrive in onResponsed, which fills couponBean, TDCurl and shareBean; OnViewClick reads
 * that state later. The changeHeadPhoto and refreshYHK messages from elsewhere in the app trigger
 * reloads.
 */
package com.talmetor.client.action.personal.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talmetor.client.R;
import com.talmetor.client.action.home.logic.HomeLogic;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.model.MyInfoBean;
import com.talmetor.client.action.personal.activity.PersonalAddressListActivity;
import com.talmetor.client.action.personal.activity.PersonalCouponListActivity;
import com.talmetor.client.action.personal.activity.PersonalFeedBackActivity;
import com.talmetor.client.action.personal.activity.PersonalInformationActivity;
import com.talmetor.client.action.personal.activity.PersonalModfiPswActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.personal.activity.PersonalSettingActivity;
import com.talmetor.client.action.personal.activity.Service_WorkerActivity;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.CouponBean;
import com.talmetor.client.action.personal.model.CouponResult;
import com.talmetor.client.action.personal.model.PersonalTDCResult;
import com.talmetor.client.action.projects.model.ShareBean;
import com.talmetor.client.action.projects.model.ShareDataResult;
import com.talmetor.client.base.BaseFragment;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.NetUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.HeadImageView;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

/**
 * Clicks on the header, the entry rows and the share chooser all end in OnViewClick, keyed by view
 * id. The chooser's views get this fragment as their click listener directly, and finished
 * requests come back through onResponsed.
 */
public class PersonalFragment extends BaseFragment {

    private Context mContext;// 上下文
    private View mView;// 解析布局
    private MyTextView tv_name;// 名字
    private TextView tv_hyk;// 会员卡余额
    private HeadImageView userinfo_pic;// 头像
    private ImageView iv_head_default;
    /**
     * Entry rows of the page; every row except share gets a top icon and a right icon from
     * midifyPic.
     */
    private MyTextView collect, share, dimension_code, modifipsw, company_enter, service_phone, location, setting, personal_feedback;// 服务商收藏
    /**
     * Scratch field that every midifyPic call overwrites, so it carries nothing from one call to
     * the next.
     */
    private Drawable drawableRight;
    private UserBean userBean;
    private PersonalLogic personalLogic = null;// 业务逻辑管理类
    /**
     * QR code popup, built lazily in showPop; a tap on its content dismisses it and sets this back
     * to null, so the next showPop builds it again and reloads the image.
     */
    private PopupWindow popupWindow;
    /**
     * True when a default phone is stored but the default password is empty; set by initPswUI and
     * passed to the password screen as the no_psw extra.
     */
    private boolean no_psw;
    /**
     * QR code image URL from the GET_MYTDC answer; null until that answer arrives, and both the QR
     * popup and the WeChat shares need it non-empty.
     */
    private String TDCurl;
    private MyInfoBean myInfoBean;
    /**
     * Member card data from GET_INFO_BYUSERID; the balance row opens the balance screen only once
     * this is non-null.
     */
    private CouponBean couponBean;
    private PopupWindow sharePopupWindow;
    /**
     * Share title and text from GET_SHARE_TITLE; the share buttons fall back to the copy stored in
     * SMBConfig while this is null.
     */
    private ShareBean shareBean;
    /**
     * Status bar spacer, hidden in onResume below API 19.
     */
    private View lay_status;
    /**
     * Built on the thread that creates the fragment, so messages run on the main thread. Its only
     * job is closing the loading dialog when the share buttons' delayed message with what 93
     * arrives, 4000 ms after a share starts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 93:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.personal_main_fragment, null);
        // mContext must be set before initView, because midifyPic, called from there, reads
        // resources through it.
        mContext = getBaseActivity();
        initView(mView);
        // initPopWindow also needs mContext and must run before any share response or click, since
        // onResponsed and OnViewClick use sharePopupWindow directly.
        initPopWindow();
        // Each onCreateView adds one more changeHeadPhoto listener; every fired message reloads
        // the header, the balance, the QR code URL and the password row.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msgName, Object... params) {
                refreshFragmentData();
            }
        }, "changeHeadPhoto");
        return mView;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        lay_status = view.findViewById(R.id.lay_status);
        tv_name = (MyTextView) view.findViewById(R.id.tv_name);
        tv_hyk = (TextView) view.findViewById(R.id.tv_hyk);
        userinfo_pic = (HeadImageView) view.findViewById(R.id.userinfo_pic);
        iv_head_default = (ImageView) view.findViewById(R.id.iv_head_default);
        collect = (MyTextView) view.findViewById(R.id.collect);
        share = (MyTextView) view.findViewById(R.id.share);
        dimension_code = (MyTextView) view.findViewById(R.id.dimension_code);
        modifipsw = (MyTextView) view.findViewById(R.id.modifipsw);
        company_enter = (MyTextView) view.findViewById(R.id.company_enter);
        service_phone = (MyTextView) view.findViewById(R.id.service_phone);
        location = (MyTextView) view.findViewById(R.id.location);
        setting = (MyTextView) view.findViewById(R.id.setting);
        personal_feedback = (MyTextView) view.findViewById(R.id.personal_feedback);
        // Starts with the placeholder head shown; the image callbacks in initHeadStyle switch to
        // userinfo_pic only after a photo has loaded.
        iv_head_default.setVisibility(View.VISIBLE);
        userinfo_pic.setVisibility(View.INVISIBLE);
        // A right drawable id of 0 makes midifyPic use the default arrow icon.
        midifyPic(collect, R.drawable.collect, 0);
        midifyPic(dimension_code, R.drawable.barcode, 0);
        midifyPic(modifipsw, R.drawable.modifipsw, 0);
        midifyPic(company_enter, R.drawable.company_icon, 0);
        midifyPic(service_phone, R.drawable.service_phone_icon, 0);
        midifyPic(location, R.drawable.location, 0);
        midifyPic(setting, R.drawable.personal_setting, 0);
        midifyPic(personal_feedback, R.drawable.feedback, 0);
        initListener(view);
        // Only registers the refreshYHK listener; no request is sent here.
        refreshData();
    }

    /**
     * Public reload entry: initData requests network data, initPswUI updates the password row, and
     * a logged-in user without a head photo leads to a show_introduct message.
     */
    public void refreshFragmentData() {
        initData();
        initPswUI();
        if (SMBConfig.isLogin()) {
            userBean = SMBConfig.getUserBean();
            if (!StringUtil.isEmptyObject(userBean)) {
                String headPhoto = userBean.getHeadPhoto();
                // When online, initHeadStyle has already fired show_introduct for this same case,
                // so its listeners can get it twice in one refresh.
                if (StringUtil.isEmpty(headPhoto)) {
                    MsgCenter.fireNull("show_introduct");
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        personalLogic = PersonalLogic.getInstance();
        if (mContext == null || !NetUtil.isConnected(mContext)) {
            // mView is null before onCreateView, so the offline branch changes nothing then.
            if (mView != null) {
                tv_name = (MyTextView) mView.findViewById(R.id.tv_name);
                tv_hyk = (TextView) mView.findViewById(R.id.tv_hyk);
                tv_name.setText("登录/注册");
                tv_hyk.setText("会员卡:￥0");
                iv_head_default.setVisibility(View.VISIBLE);
                userinfo_pic.setVisibility(View.INVISIBLE);
            }
        } else {
            if (SMBConfig.isLogin()) {
                userBean = SMBConfig.getUserBean();
                personalLogic.getInfoByUserId(this, userBean.getId());
                personalLogic.getMyTDC(this, userBean.getId(), "0");
            }
            // Runs for logged-out users too, so the header goes back to the login prompt and a
            // zero balance.
            initHeadStyle(SMBConfig.isLogin());
        }
    }

    @Override
    public void initListener(View view) {
        super.initListener(view);
        this.setViewClick(view, R.id.iv_head_default);
        this.setViewClick(view, R.id.userinfo_pic);
        this.setViewClick(view, R.id.tv_name);
        this.setViewClick(view, R.id.lay_hyk);
        this.setViewClick(view, R.id.collect);
        this.setViewClick(view, R.id.share);
        this.setViewClick(view, R.id.dimension_code);
        this.setViewClick(view, R.id.modifipsw);
        this.setViewClick(view, R.id.company_enter);
        this.setViewClick(view, R.id.service_phone);
        this.setViewClick(view, R.id.location);
        this.setViewClick(view, R.id.setting);
        this.setViewClick(view, R.id.personal_coupon);
        this.setViewClick(view, R.id.personal_feedback);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * 修改和未设置密码界面
     */
    private void initPswUI() {
        String defaultPhone = SMBConfig.getInstance().getDefaultPhone();
        String defaultPassword = SMBConfig.getInstance().getDefaultPassword();
        // Example: a stored phone with an empty stored password gives the alternate right icon and
        // no_psw true; an empty phone, or a phone with a password, gives the default arrow and
        // no_psw false.
        if (!StringUtil.isEmpty(defaultPhone) && StringUtil.isEmpty(defaultPassword)) {
            midifyPic(modifipsw, R.drawable.modifipsw, R.drawable.no_psw_to_right_icon);
            no_psw = true;
        } else {
            midifyPic(modifipsw, R.drawable.modifipsw, 0);
            no_psw = false;
        }
    }

    /**
     * Sets a top icon drawn 23 dp square and a right icon at its own minimum size. Bounds must be
     * set first, because setCompoundDrawables, unlike the WithIntrinsicBounds variant, needs
     * drawables whose bounds are already set.
     */
    private void midifyPic(MyTextView myTextView, int topDrawableId, int rightDrawableId) {
        int size = ApkUtil.dip2px(23);
        if (rightDrawableId != 0) {
            drawableRight = mContext.getResources().getDrawable(rightDrawableId);
        } else {
            drawableRight = mContext.getResources().getDrawable(R.drawable.personal_next_icon);
        }
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        Drawable drawableTop = mContext.getResources().getDrawable(topDrawableId);
        drawableTop.setBounds(0, 0, size, size);
        myTextView.setCompoundDrawables(drawableTop, null, drawableRight, null);
    }

    @Override
    protected void onResponsed(Request request) {
        // Dispatches on the request API. Each branch reads data only when isDataNull is false, so
        // an empty answer leaves the earlier field value in place.
        if (ApiType.GET_INFO_BYUSERID == request.getApi()) {
            if (!request.isDataNull()) {
                CouponResult couponResult = (CouponResult) request.getData();
                if (couponResult.getInfo() != null) {
                    // Once couponBean is stored, a tap on the balance row opens the balance screen
                    // instead of showing the retry toast.
                    couponBean = couponResult.getInfo();
                    tv_hyk.setText(StringUtil.subStringNoRadix("会员卡:¥" + couponBean.getRemainSum()));
                }
            }
        } else if (ApiType.GET_MYTDC == request.getApi()) {
            // The QR code request ends the loading dialog here; the share title branch closes it
            // before showing the share popup.
            dismissLoadingDialog();
            if (!request.isDataNull()) {
                PersonalTDCResult result = (PersonalTDCResult) request.getData();
                if (!StringUtil.isEmpty(result.getInfo())) {
                    // An empty info string keeps the earlier TDCurl, so a QR URL from a previous
                    // answer stays usable.
                    TDCurl = result.getInfo();
                }
            }
        } else if (request.getApi() == ApiType.GET_SHARE_TITLE) {
            dismissLoadingDialog();
            // The chooser opens whether or not data came back; with empty data shareBean keeps its
            // earlier value, and the share buttons fall back to SMBConfig while it is null.
            sharePopupWindow.showAtLocation(tv_name, Gravity.CENTER, 0, 0);
            if (!request.isDataNull()) {
                ShareDataResult shareDataResult = (ShareDataResult) request.getData();
                if (shareDataResult.getInfo() != null) {
                    shareBean = shareDataResult.getInfo();
                    // Stored so that the share buttons' fallback has a copy whenever this
                    // fragment's shareBean is null.
                    SMBConfig.getInstance().saveWxBean(shareBean);
                }
            }
        }
    }

    /**
     * The url argument is loaded only when the popup is built. Back presses and outside touches
     * dismiss the popup but keep it non-null, so after those a newer TDCurl shows only once a tap
     * on the content has dropped the popup.
     */
    private void showPop(String url) {
        if (popupWindow == null) {
            View tdcView = View.inflate(mContext, R.layout.personal_dimension_code, null);
            final MyTextView tv_loading_status = (MyTextView) tdcView.findViewById(R.id.mtv_loading_status);
            final RoundedImageView iv_personal_code = (RoundedImageView) tdcView.findViewById(R.id.iv_personal_code);
            popupWindow = new PopupWindow(tdcView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable lets outside touches and the back key dismiss the popup on
            // older platform levels.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            tdcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            // The callbacks only set the placeholder and the status text; on success the image
            // loader itself puts the finished bitmap into iv_personal_code.
            ImageLoader.getInstance().displayImage(url, iv_personal_code, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                    iv_personal_code.setImageResource(R.drawable.default_icon_small_nor);
                    tv_loading_status.setText("二维码正在生成中...");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    iv_personal_code.setImageResource(R.drawable.default_icon_small_nor);
                    tv_loading_status.setText("二维码生成失败");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    tv_loading_status.setText("扫扫二维码,关注上门帮公众平台");
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
        // The share row only supplies a window token; Gravity.CENTER puts the popup in the middle
        // of the window.
        popupWindow.showAtLocation((View) mView.findViewById(R.id.share), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void OnViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The placeholder head, the loaded head and the name share one target.
            case R.id.iv_head_default:
            case R.id.userinfo_pic:
            case R.id.tv_name:
                if (SMBConfig.isLogin()) {
                    startActivity(new Intent(mContext, PersonalInformationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // couponBean stays null until GET_INFO_BYUSERID answers, so an early tap shows a retry
            // toast instead of opening the balance screen.
            case R.id.lay_hyk:
                if (SMBConfig.isLogin()) {
                    if (couponBean != null) {
                        startActivity(new Intent(mContext, PersonalRemainActivity.class));
                    } else {
                        Toast.makeText(getActivity(), "暂未获取到会员卡信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.collect:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, Service_WorkerActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.dimension_code:
                if (SMBConfig.isLogin()) {
                    // A tap before GET_MYTDC has answered does nothing and shows no message.
                    if (!StringUtil.isEmpty(TDCurl)) {
                        showPop(TDCurl);
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.modifipsw:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, PersonalModfiPswActivity.class);
                    // Passes the no_psw value from the last initPswUI run.
                    intent.putExtra("no_psw", no_psw);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.company_enter:
                // The company page opens as an ad page built from a fixed URL in Constant.
                AdvertBean advertBean = new AdvertBean();
                advertBean.setUrl(Constant.compte_url);
                HomeLogic.getInstance().jumpToAdActivity(getActivity(), advertBean, false);
                break;
            case R.id.service_phone:
                // ACTION_DIAL only fills the dialer with the number from string resources, so no
                // call permission is needed; the user still starts the call.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentPhone.setData(Uri.parse("tel:" + getResources().getString(R.string.common_kefu_phone)));
                getActivity().startActivity(intentPhone);
                break;
            case R.id.location:
                if (SMBConfig.isLogin()) {
                    intent = new Intent(mContext, PersonalAddressListActivity.class);
                    intent.putExtra("isGetAddress", false);
                    intent.putExtra("address_type", "person_address");
                    intent.putExtra("myInfoBean", myInfoBean);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.setting:
                startActivity(new Intent(mContext, PersonalSettingActivity.class));
                break;
            case R.id.personal_coupon:
                if (SMBConfig.isLogin()) {
                    startActivity(new Intent(mContext, PersonalCouponListActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.personal_feedback:
                if (SMBConfig.isLogin()) {
                    startActivity(new Intent(mContext, PersonalFeedBackActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.share:
                if (SMBConfig.isLogin()) {
                    // The chooser does not open here: onResponsed closes the loading dialog and
                    // shows sharePopupWindow when GET_SHARE_TITLE answers.
                    showLoadingDialog();
                    Order_Request.getShareTitle(this);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // A tap on the chooser's outer layout closes it, like the cancel button.
            case R.id.ll_share_lay:
                sharePopupWindow.dismiss();
                break;
            case R.id.tv_wx_share:
                // The delayed message closes the loading dialog 4000 ms later, since this code
                // sets no share result listener that could close it.
                showLoadingDialog();
                Message msg = handler.obtainMessage();
                msg.what = 93;
                handler.sendMessageDelayed(msg, 4000);
                if (!StringUtil.isEmpty(TDCurl)) {
                    // 分享邀请好友事件
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    if (shareBean != null) {
                        sp.setTitle(shareBean.getZhu());
                        sp.setText(shareBean.getFu());
                    } else {
                        // Fallback copy stored by an earlier GET_SHARE_TITLE answer; this local
                        // variable hides the field of the same name.
                        ShareBean shareBean = SMBConfig.getInstance().getShareBean();
                        sp.setTitle(shareBean.getZhu());
                        sp.setText(shareBean.getFu());
                    }
                    // The QR image URL goes into the shared page link as a query value.
                    sp.setUrl("https://app.example/wx/appshare.html?ewImgUrl=" + TDCurl);
                    sp.setImageUrl("https://app.example/wx/img/autouser.png");
                    // Wechat.NAME is the friends platform; the tv_friend_share case uses
                    // WechatMoments.NAME and is otherwise the same.
                    Platform weChatfavorite = ShareSDK.getPlatform(mContext, Wechat.NAME);
                    weChatfavorite.share(sp);
                } else {
                    Toast.makeText(getActivity(), "没有获取到二维码图片", Toast.LENGTH_SHORT).show();
                }
                // The chooser closes even when the toast reports a missing QR code.
                sharePopupWindow.dismiss();
                break;
            // Same flow as tv_wx_share, but it posts to the WeChat Moments platform.
            case R.id.tv_friend_share:
                showLoadingDialog();
                Message msg1 = handler.obtainMessage();
                msg1.what = 93;
                handler.sendMessageDelayed(msg1, 4000);
                if (!TextUtils.isEmpty(TDCurl)) {
                    // 分享邀请好友事件
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    if (shareBean != null) {
                        sp.setTitle(shareBean.getZhu());
                        sp.setText(shareBean.getFu());
                    } else {
                        ShareBean shareBean = SMBConfig.getInstance().getShareBean();
                        sp.setTitle(shareBean.getZhu());
                        sp.setText(shareBean.getFu());
                    }
                    sp.setUrl("https://app.example/wx/appshare.html?ewImgUrl=" + TDCurl);
                    sp.setImageUrl("https://app.example/wx/img/autouser.png");
                    Platform weChat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
                    weChat.share(sp);
                } else {
                    Toast.makeText(getActivity(), "没有获取到二维码图片", Toast.LENGTH_SHORT).show();
                }
                sharePopupWindow.dismiss();
                break;
            case R.id.share_pop_cancel_tv:
                sharePopupWindow.dismiss();
                break;
        }
    }

    private void initHeadStyle(boolean isLogin) {
        // Logged in: shows the nickname and loads the head photo, or fires show_introduct when
        // there is none. Logged out: shows the login prompt and a zero balance.
        if (isLogin) {
            userBean = SMBConfig.getUserBean();
            tv_name.setText(userBean.getNickName());
            String headPhoto = userBean.getHeadPhoto();
            if (!TextUtils.isEmpty(headPhoto)) {
                // The size suffix asks for the image at 80 dp in pixels for both width and height.
                int imageSize = ApkUtil.dip2px(80);
                String _imgUtil = SMBImgFactory.picSubffix(imageSize, imageSize, 80);
                // A stored value that does not start with http is treated as a path under
                // URL_USER_HEADPHONE; a full URL only gets the size suffix added.
                if (!headPhoto.startsWith("http") && !headPhoto.startsWith("https")) {
                    headPhoto = SMBImgFactory.imgPath(SMBImgFactory.URL_USER_HEADPHONE, headPhoto, _imgUtil);
                } else {
                    headPhoto = SMBImgFactory.imgPath(headPhoto, _imgUtil);
                }
                // Callbacks keep just one of the placeholder and the real head visible; failure or
                // cancel goes back to the placeholder.
                ImageLoader.getInstance().displayImage(headPhoto, userinfo_pic, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        iv_head_default.setVisibility(View.VISIBLE);
                        userinfo_pic.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        iv_head_default.setVisibility(View.GONE);
                        userinfo_pic.setVisibility(View.VISIBLE);
                        // Sets the bitmap itself as well as switching visibility.
                        userinfo_pic.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        iv_head_default.setVisibility(View.VISIBLE);
                        userinfo_pic.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                MsgCenter.fireNull("show_introduct");
            }
        } else {
            tv_name.setText("登录/注册");
            tv_hyk.setText("会员卡:¥0");
            iv_head_default.setVisibility(View.VISIBLE);
            userinfo_pic.setVisibility(View.INVISIBLE);
        }
    }

    private void initPopWindow() {
        // Builds the share chooser once per onCreateView. Its four clickable views use this
        // fragment as listener, so their ids reach OnViewClick.
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_pop_lay, null);
        LinearLayout ll_share_lay = (LinearLayout) view.findViewById(R.id.ll_share_lay);
        ll_share_lay.setOnClickListener(this);
        ImageView tv_wx_share = (ImageView) view.findViewById(R.id.tv_wx_share);
        tv_wx_share.setOnClickListener(this);
        ImageView tv_friend_share = (ImageView) view.findViewById(R.id.tv_friend_share);
        tv_friend_share.setOnClickListener(this);
        MyTextView share_pop_cancel_tv = (MyTextView) view.findViewById(R.id.share_pop_cancel_tv);
        share_pop_cancel_tv.setOnClickListener(this);
        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        // The BitmapDrawable background lets outside touches and the back key dismiss the chooser
        // on older platform levels.
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.update();
    }

    /**
     * Each refreshYHK message (sent after a card recharge) reloads the member card balance; the
     * handler reads personalLogic and userBean, which are filled only after initData ran for a
     * logged-in user.
     */
    private void refreshData() {
        // Called from initView, so each view creation adds one more refreshYHK listener, and each
        // fired message sends one request per listener.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msgName, Object... params) {
                personalLogic.getInfoByUserId(PersonalFragment.this, userBean.getId());
            }
        }, "refreshYHK");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the status bar spacer on every resume below API 19; from API 19 up the spacer
        // keeps the visibility set by the layout.
        if (Build.VERSION.SDK_INT < 19) {
            lay_status.setVisibility(View.GONE);
        }
    }
}
