/*
 * Collects a customer's evaluation of an order and submits it through Order_Logic. The evaluation
 * has four star scores, a remark that can be built from tappable preset phrases, and photos
 * uploaded one at a time. onActCreate runs initView, initData and initListener in that order,
 * because initData attaches a listener to the photo adapter that initView creates. Server replies
 * come back to onResponsed and onResonsedError, which chain the steps: a successful submit
 * triggers checkJiang, an activity carrying a redShareId opens the draw popup, and each upload
 * adds a URL to photoUrl. Back presses and most failures leave through goto_refresh_finishorder.
 */
package com.talmetor.client.action.order.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.adapter.OrderPjPhotoAdapter;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.CheckActivityBean;
import com.talmetor.client.action.order.model.CheckActivityResult;
import com.talmetor.client.action.order.model.ChouJiangResult;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.PjPhtotResult;
import com.talmetor.client.action.order.model.UserDiscountRelation;
import com.talmetor.client.action.personal.activity.ChoicePicActivity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ImageUtil;
import com.talmetor.client.util.IoUtils;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Order_EvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
    private NoScrollGridView order_Pj_List;
    private RatingBar rb_ztpj;//总体评价
    private RatingBar rb_smzs;//守时准时
    private RatingBar rb_fwtd;//服务态度
    private RatingBar rb_zyjn;//专业技能
    private MyTextView tv_title;
    private UserBean userBean;
    private RelativeLayout lay_title_left;
    private PopupWindow popupWindow;
    private MyTextView order_pj;//提交评价按钮
    /**
     * Each score starts at 5 and is replaced in onRatingChanged by the bar's rating cast to int,
     * so a rating of 3.5 is sent as 3.
     */
    private int evaluateGrade = 5;//总体评价 1-5 默认是5
    private int punctuality = 5;//守时准时
    private int amiable = 5;//服务态度
    private int skill = 5;//专业技能
    private String workerId;//技师id
    private Order_Logic order_Logic;
    private String orderId;
    private String projectId;//项目 id
    private String projectName;//项目 名称
    private EditText et_pj;//评语
    private LinearLayout ll_pj_line_two, ll_pj_line_one;//快捷评语
    /**
     * Guards against repeated submits: it is set when a submit starts and cleared only by handler
     * message 987, which is posted 3 seconds after each submit click.
     */
    private boolean twoSubmit = false;// 是否第二此提交 评价了。
    private Dialog picDialog;
    /**
     * Request code for ChoicePicActivity; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int CHOICE_PHOTO = 990;
    private Button bt_photos, bt_camera, bt_cancel;
    /**
     * Chooses the upload path in onActivityResult: a camera file is uploaded as returned, while a
     * gallery file is copied and compressed first.
     */
    private boolean fromCamra = false;//是否从相机获取
    /**
     * Stays null until the first upload succeeds; each entry is SMBImgFactory.URL_PJ_PHOTO
     * followed by the name the server returned, and the whole list is sent with the evaluation.
     */
    private ArrayList<String> photoUrl;//照片集合
    private OrderBean orderBean;
    private OrderPjPhotoAdapter orderPjPhotoAdapter;
    /**
     * Only ever set to false here, in choicePhoto, and passed as the need_zoom extra.
     */
    private boolean flag;

    @Override
    protected int getLayout() {
        return R.layout.order_evaluate;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initView must run first because initData calls methods on orderPjPhotoAdapter, which
        // initView creates.
        initView();
        initData();
        initListener();
    }


    /**
     * initListener:初始化监听器. <br/>
     *
     * @see com.talmetor.client.base.BaseActivity#initListener()
     */
    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.order_pj);
        rb_ztpj.setOnRatingBarChangeListener(this);
        rb_smzs.setOnRatingBarChangeListener(this);
        rb_fwtd.setOnRatingBarChangeListener(this);
        rb_zyjn.setOnRatingBarChangeListener(this);
    }


    /**
     * initData:初始化数据<br/>
     *
     * @see com.talmetor.client.base.BaseActivity#initData()
     */
    @Override
    protected void initData() {
        super.initData();
        // Reads the order, worker and project identifiers from the launching Intent; any extra
        // that is missing stays null and is passed on as null to send_order_pj.
        order_Logic = Order_Logic.getInstance();
        userBean = SMBConfig.getInstance().getUserBean();
        orderId = getIntent().getStringExtra("orderId");
        workerId = getIntent().getStringExtra("workerId");
        projectName = getIntent().getStringExtra("projectName");
        projectId = getIntent().getStringExtra("projectId");
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        //订单评价上传照片，点击 删除已选照片
        orderPjPhotoAdapter.setOnImageClick(new OrderPjPhotoAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(final int position) {
                // With 2 photos, tapping position 2 starts the permission check and picker, while
                // tapping 0 or 1 asks whether to delete that photo; with no photos every tap opens
                // the picker.
                if (StringUtil.isEmptyList(photoUrl) || photoUrl.size() == position) {  //还没选择照片
                    checkCamera();
                } else {
                    new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否删除图片？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the photo by index and then passes the same list back so the
                            // grid redraws without it.
                            photoUrl.remove(position);
                            orderPjPhotoAdapter.dataChanged(photoUrl);
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });
    }


    /**
     * showPhotoChoiceDialog:显示照片选择框. <br/>
     */
    protected void showPhotoChoiceDialog() {

        // A new dialog is built on every call and replaces picDialog, so the dismiss calls in
        // OnViewClick always reach the dialog that is currently shown.
        picDialog = new Dialog(mContext);
        picDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        View view = View.inflate(mContext, R.layout.choice_pic_dialog, null);
        bt_photos = (Button) view.findViewById(R.id.bt_photos);
        bt_camera = (Button) view.findViewById(R.id.bt_camera);
        bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        // The three buttons use the activity as their click listener, so their taps are handled by
        // the bt_photos, bt_camera and bt_cancel cases of OnViewClick.
        bt_photos.setOnClickListener(this);
        bt_camera.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        picDialog.setContentView(view);
        picDialog.show();

    }

    /**
     * initView:初始化页面.<br/>
     *
     * @see com.talmetor.client.base.BaseActivity#initView()
     */
    @Override
    protected void initView() {
        super.initView();
        tv_title = (MyTextView) findViewById(R.id.tv_title);
        tv_title.setText("评价");
        order_pj = (MyTextView) findViewById(R.id.order_pj);
        rb_ztpj = (RatingBar) findViewById(R.id.rb_ztpj);
        rb_smzs = (RatingBar) findViewById(R.id.rb_smzs);
        rb_fwtd = (RatingBar) findViewById(R.id.rb_fwtd);
        rb_zyjn = (RatingBar) findViewById(R.id.rb_zyjn);
        et_pj = (EditText) findViewById(R.id.et_pj);
        ll_pj_line_two = (LinearLayout) findViewById(R.id.ll_pj_line_two);
        ll_pj_line_one = (LinearLayout) findViewById(R.id.ll_pj_line_one);
        order_Pj_List = (NoScrollGridView) findViewById(R.id.order_Pj_List);
        //设置photo 适配器
        orderPjPhotoAdapter  = new OrderPjPhotoAdapter(null, Order_EvaluateActivity.this, 6);
        order_Pj_List.setAdapter(orderPjPhotoAdapter);
        // Every child of the first phrase row is cast to MyTextView, so any other kind of child
        // view in that layout would throw ClassCastException here.
        for (int i = 0; i < ll_pj_line_one.getChildCount(); i++) {
            final MyTextView myTextView = (MyTextView) ll_pj_line_one.getChildAt(i);
            myTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trim = myTextView.getText().toString();
                    // Preset phrases are joined with commas: with "Good" already typed, tapping
                    // "On time" gives "Good,On time".
                    if (StringUtil.isEmpty(et_pj.getText().toString())) {
                        et_pj.setText(trim);
                    } else {
                        et_pj.setText(et_pj.getText().toString() + "," + trim);
                    }
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    et_pj.setSelection(et_pj.getText().length());
                }
            });
        }
        // Same phrase-appending behaviour as the first row, applied to the second row of preset
        // phrases.
        for (int i = 0; i < ll_pj_line_two.getChildCount(); i++) {
            final MyTextView myTextView = (MyTextView) ll_pj_line_two.getChildAt(i);
            myTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trim = myTextView.getText().toString();
                    if (StringUtil.isEmpty(et_pj.getText().toString())) {
                        et_pj.setText(trim);
                    } else {
                        et_pj.setText(et_pj.getText().toString() + "," + trim);
                    }
                    et_pj.setSelection(et_pj.getText().length());
                }
            });

        }
        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        lay_title_left.setOnClickListener(this);
        initSharePoP();
    }
    private void initSharePoP() {
        // Builds a full-screen share popup whose four clickable views all report to this activity.
        View pView = LayoutInflater.from(this).inflate(R.layout.share_pop_lay, null);
        LinearLayout lay = (LinearLayout) pView.findViewById(R.id.ll_share_lay);
        lay.setOnClickListener(this);
        ImageView ivWXShare = (ImageView) pView.findViewById(R.id.tv_wx_share);
        ivWXShare.setOnClickListener(this);
        ImageView ivWXFriendShare = (ImageView) pView.findViewById(R.id.tv_friend_share);
        ivWXFriendShare.setOnClickListener(this);
        MyTextView tvCancel = (MyTextView) pView.findViewById(R.id.share_pop_cancel_tv);
        tvCancel.setOnClickListener(this);
        popupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, with outside touch enabled, tapping outside the
        // content dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }


    /**
     * OnViewClick:. <br/>
     *
     * @see com.talmetor.client.base.BaseActivity#OnViewClick(android.view.View)
     */
    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.order_pj://评价
                // The reset message is posted on every click, even when the submit itself is
                // skipped because twoSubmit is already true.
                Message delayMessage = handler.obtainMessage();
                delayMessage.what = 987;
                handler.sendMessageDelayed(delayMessage, 3000);
                if (!twoSubmit) {
                    twoSubmit = true;
                    showLoadingDialog();
                    // Passes the activity twice and passes the handler, so that replies and
                    // handler messages 913 and 3 come back to this screen.
                    order_Logic.send_order_pj(userBean, projectId, projectName, userBean.getId(),
                            workerId, orderId, evaluateGrade,
                            punctuality, amiable,
                            skill,
                            et_pj.getText().toString().trim(),
                            this, this, handler,photoUrl);
                }
                break;
            case R.id.lay_title_left://返回
                goto_refresh_finishorder();
                break;
            // fromCamra is set before the picker opens because onActivityResult reads it later to
            // choose how the returned file is handled.
            case R.id.bt_camera:
                fromCamra = true;
                choicePhoto(fromCamra);//照相机
                picDialog.dismiss();
                break;
            case R.id.bt_photos:
                fromCamra = false;
                choicePhoto(fromCamra);
                picDialog.dismiss();
                break;
            case R.id.bt_cancel:
                picDialog.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * choicePhoto:选择图片. <br/>
     *
     * @param from_camra 是否照相获取
     */
    private void choicePhoto(boolean from_camra) {
        // Asks ChoicePicActivity for an uncropped image with the evaluation flag set; the file
        // path comes back in onActivityResult under CHOICE_PHOTO.
        Intent mIntent = new Intent(this, ChoicePicActivity.class);
        mIntent.putExtra("from_camra", from_camra);
        flag = false;//不需要裁剪
        mIntent.putExtra("need_zoom", flag);
        mIntent.putExtra("isPj", true);//订单评价专用标志
        startActivityForResult(mIntent, CHOICE_PHOTO);
    }

    /*
     * onResponsed:接口返回成功. <br/>
     *
     * @see com.talmetor.client.base.BaseActivity#onResponsed(Request)
     */
    @Override
    protected void onResponsed(final Request request) {
        // Closes the loading dialog for every reply, successful or not; the SEND_ORDER_PJ branch
        // reopens it for the follow-up check.
        dismissLoadingDialog();
        if (request.isSuccess()) {
            if (request.getApi() == ApiType.SEND_ORDER_PJ) {//评价
                showLoadingDialog();
                // A successful submit goes straight to checkJiang, whose CHECK_ACTIVITY reply is
                // handled in the branch below.
                order_Logic.checkJiang(orderId, SMBConfig.getInstance().getUserBean().getId(), this);//评价抽奖
            } else if (request.getApi() == ApiType.CHECK_ACTIVITY) {//判断是否有抽奖活动
                // The draw popup is offered only when the reply has data, an info object and a
                // non-empty redShareId; otherwise the screen stays open.
                if (!request.isDataNull()) {
                    CheckActivityResult result = (CheckActivityResult) request.getData();
                    if (!StringUtil.isEmptyObject(result.getInfo())){
                        CheckActivityBean checkActivityBean = result.getInfo();
                        if (!StringUtil.isEmpty(checkActivityBean.getRedShareId())){
                            gotoJingli(checkActivityBean.getRedShareId());
                        }
                    }
                }
            }else if (request.getApi() ==ApiType.UPLOAD_PJ_PHOTO) {  //上传图片
                if(!request.isDataNull()) {
                    PjPhtotResult pjPhtotResult = (PjPhtotResult) request.getData();
                    if(!StringUtil.isEmptyObject(pjPhtotResult.getInfo())) {
                        // Only a non-empty file name is added, so an empty server reply leaves
                        // photoUrl and the grid unchanged.
                        if(!StringUtil.isEmpty(pjPhtotResult.getInfo())) {
                            //保存到集合中，加载图片
                            if (StringUtil.isEmptyList(photoUrl)) {
                                photoUrl = new ArrayList<>();
                            }
                            photoUrl.add(SMBImgFactory.URL_PJ_PHOTO+pjPhtotResult.getInfo());
                            orderPjPhotoAdapter.dataChanged(photoUrl);
                        }
                    }

                }
            }
        }
    }

    /*
     * onResonsedError:接口返回失败. <br/>
     *
     * @see com.talmetor.client.base.BaseActivity#onResonsedError(Request)
     */
    @Override
    protected void onResonsedError(Request request) {
        // Errors for the submit and for the activity check both send the user home; a CHOU_JIANG
        // error shows the scratch screen with the no-win text when orderBean is present.
        super.onResonsedError(request);
        if (request.getApi() == ApiType.SEND_ORDER_PJ) {
            Toast.makeText(this, "评价失败", Toast.LENGTH_SHORT).show();
            goto_refresh_finishorder();
        } else if (request.getApi() == ApiType.CHECK_ACTIVITY) {
            goto_refresh_finishorder();
        } else if (request.getApi() == ApiType.CHOU_JIANG) {
            if (!StringUtil.isEmptyObject(orderBean)) {
                Intent intent = new Intent(Order_EvaluateActivity.this, GuaActivity.class);
                intent.putExtra("money", "谢谢惠顾");
                startActivity(intent);
            } else {
                goto_refresh_finishorder();
            }
        }
    }

    /**
     * Builds the draw offer popup anchored to the overall rating bar, using the redShareId from
     * the CHECK_ACTIVITY reply.
     */
    private void gotoJingli(final String redShareId) {//显示抽奖弹窗
        final BasePopwindow popwindow = new BasePopwindow(Order_EvaluateActivity.this, rb_ztpj);
        popwindow.setPopTitle("感谢您的优质评价，恭喜您获得一次抽奖机会");
        popwindow.setSureClick("现在去抽奖", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Uses its own callback instead of onResponsed, so the draw reply never reaches
                // the branches in onResponsed.
                order_Logic.getChouJiang(redShareId, SMBConfig.getInstance().getUserBean().getId(), new OnApiDataCallback() {
                    @Override
                    public void onResponse(final Request request) {
                        if (!request.isDataNull()) {
                            ChouJiangResult result = (ChouJiangResult) request.getData();
                            String code = result.getCode();
                            UserDiscountRelation info = result.getInfo();
                            Intent intent = new Intent(Order_EvaluateActivity.this, com.talmetor.client.action.order.activity.GuaActivity.class);
                            if (!StringUtil.isEmptyObject(orderBean)) {
                                // Any code other than "0", including a missing code, shows the
                                // no-win text on the scratch screen.
                                if (StringUtil.isEmpty(code) || !"0".equals(code)) {
                                    intent.putExtra("money", "谢谢惠顾");
                                } else {
                                    if (!StringUtil.isEmptyObject(result.getInfo())) {
                                        if (!StringUtil.isEmpty(info.getDiscountMoney())) {
                                            // A winning reply passes the discount amount through
                                            // StringUtil.replaceZero before it is handed to
                                            // GuaActivity as money.
                                            intent.putExtra("money", StringUtil.replaceZero(info.getDiscountMoney() + ""));
                                        } else {
                                            intent.putExtra("money", "谢谢惠顾");
                                        }
                                    }
                                }
                                startActivity(intent);
                            } else {
                                // When the activity was started without orderBean, the draw result
                                // is dropped and the user is sent home.
                                goto_refresh_finishorder();
                            }
                        }
                    }
                });
            }
        });
        popwindow.setCancelClick("送我也不要", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goto_refresh_finishorder already calls finish; the popup is then dismissed and
                // finish is called again.
                goto_refresh_finishorder();
                popwindow.dismiss();
                finish();
            }
        });
    }

    /**
     * Shared exit: it starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing
     * HomeActivity comes to the front and the activities above it close.
     */
    private void goto_refresh_finishorder() {
        Intent intent = new Intent();
        intent.setClass(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // HomeActivity receives refresh=4 and this screen finishes, so the evaluation cannot be
        // reached with the back button.
        intent.putExtra("refresh", 4);
        startActivity(intent);
        finish();
    }

    /*
     * onRatingChanged:. <br/>
     *
     * @see android.widget.RatingBar.OnRatingBarChangeListener#onRatingChanged(android.widget.RatingBar,
     *      float, boolean)
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,// 星星的动作
                                boolean fromUser) {
        // A single listener serves all four bars and tells them apart by view id; any other id
        // leaves every score unchanged.
        switch (ratingBar.getId()) {
            case R.id.rb_fwtd://服务态度
                amiable = (int) rating;
                break;
            case R.id.rb_smzs://守时准时
                punctuality = (int) rating;
                break;
            case R.id.rb_ztpj://总体评价
                evaluateGrade = (int) rating;
                break;
            case R.id.rb_zyjn://专业技能
                skill = (int) rating;
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == CHOICE_PHOTO) {
            // 200 is the success code that ChoicePicActivity returns, not RESULT_OK, so a
            // cancelled pick does nothing.
            if (resultCode == 200)// 从其它界面返回回来的
            {
                String path = ((Intent) intent).getStringExtra("pic_path");
                if (!StringUtil.isEmpty(path)) {
                    // pic_path may hold several values joined by "###"; only the first one is used
                    // as the image file.
                    String[] parameters = path.split("###");
                    if (fromCamra) {
                        showLoadingDialog();
                        order_Logic.upDataPjphoto(this, parameters[0]);
                    } else {
                        // The copy is named after the current time in milliseconds, giving a
                        // separate cache file for each selection.
                        String mCurrentPhotoPath = IoUtils.getImageCacheDir()
                                .getAbsolutePath() + File.separator
                                + System.currentTimeMillis() + ".jpg";
                        IoUtils.copyFile(parameters[0], mCurrentPhotoPath);//把选择的照片复制到缓存目录
                        try {
                            // The copy is compressed and written back over itself, so the original
                            // gallery file is never changed and the smaller file is the one
                            // uploaded.
                            IoUtils.compressImageAndSaveLittle(ImageUtil.compressImage(new FileInputStream(mCurrentPhotoPath)), mCurrentPhotoPath);
                            BitmapFactory.decodeFile(mCurrentPhotoPath);

                            showLoadingDialog();
                            order_Logic.upDataPjphoto(this, mCurrentPhotoPath);//上传照片

                        } catch (FileNotFoundException e) {
                            // If the copy is missing, the error is only logged; no upload starts
                            // and no loading dialog is shown.
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }
    /**
     * Receives messages from this activity and from Order_Logic through the handler passed to
     * send_order_pj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 913 closes the loading dialog.
                case 913:
                    dismissLoadingDialog();
                    break;
                // Message 987 re-enables submitting 3 seconds after a submit click.
                case 987:
                    twoSubmit = false;
                    break;
                // Message 3 sends the user home through goto_refresh_finishorder.
                case 3:
                    goto_refresh_finishorder();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes home through goto_refresh_finishorder instead of returning to the
        // previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goto_refresh_finishorder();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * checkCamera:6.0权限问题，打开相机. <br/>
     */
    private void checkCamera() {
            // Below Android 6.0 permissions are granted at install time, so the loop is skipped
            // and the picker dialog opens at once.
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                for (String str : permissions) {
                    if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        // On the first missing permission, all three are requested together with
                        // code 101 and the method returns; the dialog then opens from
                        // onRequestPermissionsResult.
                        requestPermissions(permissions,101);//后边的参数返回标志位
                        return;
                    }
                }
            }
            showPhotoChoiceDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限全部授予后显示照片选择框
        if (requestCode == 101 && verifyPermissions(grantResults)) {
                            // The picker dialog opens only when the reply is for request 101 and
                            // every permission was granted; a denial leaves the screen unchanged.
                            showPhotoChoiceDialog();
        }

    }
    /**
     * Returns false on the first result that is not PERMISSION_GRANTED; an empty array makes it
     * return true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
