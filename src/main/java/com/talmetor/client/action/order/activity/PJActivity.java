/*
 * Runs the order-rating screen: it shows the order passed in the intent, collects a star rating,
 * text, an anonymity flag and uploaded photos, then submits them. Photos come from
 * ChoicePicActivity (camera or gallery), are uploaded one at a time, and each returned name is
 * appended to photoUrl, which is later sent with the rating. Server replies arrive in onResponsed
 * and chain in order: submit success triggers an activity check, a returned redShareId triggers a
 * draw, and the draw result opens GuaActivity. Every other outcome ends in checkAccess, where
 * pj_type decides whether to return to HomeActivity or just finish. fromCamra is set by the photo
 * dialog buttons and read later in onActivityResult to pick the upload path.
 */
package com.talmetor.client.action.order.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.order.adapter.OrderPjPhotoAdapter;
import com.talmetor.client.action.order.logic.Order_Logic;
import com.talmetor.client.action.order.model.CheckActivityBean;
import com.talmetor.client.action.order.model.CheckActivityResult;
import com.talmetor.client.action.order.model.ChouJiangResult;
import com.talmetor.client.action.order.model.PJOrderBean;
import com.talmetor.client.action.order.model.PjPhtotResult;
import com.talmetor.client.action.order.model.UserDiscountRelation;
import com.talmetor.client.action.personal.activity.ChoicePicActivity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.ImageUtil;
import com.talmetor.client.util.IoUtils;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollGridView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PJActivity extends BaseActivity {

    private TextView tv_submit;
    private NoScrollGridView order_Pj_List;
    private RatingBar rb_ztpj;
    private CheckBox ck_mr;
    private ImageView iv_check;
    /**
     * 0 sends the user back to HomeActivity on exit; any other value only finishes this screen. It
     * is also forwarded to GuaActivity.
     */
    private int pj_type = 0;
    /**
     * Stays null until the first upload succeeds; it holds full URLs (URL_PJ_PHOTO plus the
     * returned name) in upload order, and is passed as-is, possibly null, to the submit call.
     */
    private ArrayList<String> photoUrl;
    private OrderPjPhotoAdapter orderPjPhotoAdapter;
    private String userId, orderId;
    private PJOrderBean orderInfo;
    /**
     * Request code that onActivityResult matches to recognise the picture picker's result.
     */
    private static final int CHOICE_PHOTO = 990;
    private Dialog picDialog;
    private Button bt_photos;
    private Button bt_camera;
    private Button bt_cancel;
    /**
     * Always reset to false in choicePhoto before being sent as need_zoom.
     */
    private boolean flag;
    //拍照
    private boolean fromCamra = false;
    /**
     * Mirrors the anonymity checkbox as 1 or 0, the form the submit call takes.
     */
    private int isAnonymous = 0;
    private RelativeLayout lay_title_left;

    private static final int PERMISSIONS_REQUEST_CODE = 100;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        setTitle("评价");
        initView();
        initData();
    }

    /**
     * A message with what 2006 and a String file path in obj starts an upload of that file;
     * messages with any other what are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //上传本地图片
                case 2006:
                    if (msg.obj != null) {
                        String patn = (String) msg.obj;
                        showLoadingDialog();
                        Order_Logic.getInstance().upDataPjphoto(PJActivity.this, patn);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_pj;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        order_Pj_List = (NoScrollGridView) findViewById(R.id.order_Pj_List);
        ck_mr = (CheckBox) findViewById(R.id.ck_mr);//匿名
        rb_ztpj = (RatingBar) findViewById(R.id.rb_ztpj);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        // The adapter starts with no list; photos are supplied later through dataChanged.
        orderPjPhotoAdapter = new OrderPjPhotoAdapter(null, mContext, 6);
        order_Pj_List.setAdapter(orderPjPhotoAdapter);
        initListener();

    }

    @Override
    protected void initListener() {
        super.initListener();
        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        lay_title_left.setOnClickListener(this);

        setViewClick(R.id.tv_submit);
        ck_mr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAnonymous = 1;
                    iv_check.setImageResource(R.drawable.pj_check_checked);
                } else {
                    isAnonymous = 0;
                    iv_check.setImageResource(R.drawable.pj_check_nor);
                }

            }
        });

        orderPjPhotoAdapter.setOnImageClick(new OrderPjPhotoAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(final int position) {
                // No photos, or a position equal to the list size, means the slot after the last
                // photo was tapped, so the add flow starts; e.g. with two photos, position 2 adds
                // while positions 0 and 1 offer deletion.
                if (StringUtil.isEmptyList(photoUrl) || photoUrl.size() == position) {
                    checkCamera();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("是否删除图片？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is an int, so this removes by index, not by value.
                                    photoUrl.remove(position);
                                    orderPjPhotoAdapter.dataChanged(photoUrl);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        userId = SMBConfig.getUserBean().getId();
        // Without a login the screen opens LoginActivity and closes, leaving orderId, pj_type and
        // orderInfo unset.
        if (!SMBConfig.isLogin()) {
            startActivity(LoginActivity.class);
            finish();
        } else {
            orderId = getIntent().getStringExtra("orderId");
            pj_type = getIntent().getIntExtra("pj_type", 0);
            orderInfo = (PJOrderBean) getIntent().getSerializableExtra("orderInfo");
            // The submit button is shown only once orderInfo exists, because sendOrderPJ reads
            // project, user and worker fields from it.
            if (orderInfo != null) {
                tv_submit.setVisibility(View.VISIBLE);
                setViewData(orderInfo);
            }
        }

    }

    private void setViewData(PJOrderBean info) {
        this.orderInfo = info;
        MyTextView workerNameView = (MyTextView) findViewById(R.id.tv_worker_name);
        MyTextView proNameView = (MyTextView) findViewById(R.id.tv_pro_name);
        MyTextView priceView = (MyTextView) findViewById(R.id.tv_order_price);
        MyTextView timeView = (MyTextView) findViewById(R.id.tv_time);

        workerNameView.setText(StringUtil
                .getNoEmpty(info.getWorkerName()));
        proNameView.setText(StringUtil
                .getNoEmpty(info.getProjectName()));
        priceView.setText(StringUtil.getNoEmpty(info.getTotalPrice()));
        timeView.setText(StringUtil.getNoEmpty(info.getOrderTime()));

        if (!StringUtil.isEmpty(info.getHeadURL())) {
            RoundedImageView headView = (RoundedImageView) this
                    .findViewById(R.id.iv_head);
            // The avatar is requested as an 80dp square converted to pixels, and that size goes
            // into the URL suffix built with 60.
            final int widthPix = ApkUtil.dip2px(80);
            final int heightPix = widthPix;
            final String picSubffix = SMBImgFactory.picSubffix(widthPix,
                    heightPix, 60);
            String imgname = info.getHeadURL();
            String headUrl = SMBImgFactory
                    .imgPath(
                            SMBImgFactory.URL_WORKER_HEAD, imgname,
                            picSubffix);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(headUrl, headView);
        }

    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            // These three ids belong to the buttons of the dialog built in showPhotoChoiceDialog,
            // so picDialog has been created by the time they are clicked.
            case R.id.bt_cancel: {
                picDialog.dismiss();
            }
            break;
            //拍照
            case R.id.bt_camera: {
                // Stored in the field because onActivityResult runs later and needs to know which
                // source produced the picture.
                fromCamra = true;
                choicePhoto(fromCamra);
                picDialog.dismiss();
            }
            break;
            //相册
            case R.id.bt_photos: {
                fromCamra = false;
                choicePhoto(fromCamra);
                picDialog.dismiss();
            }
            break;
            // The title back button leaves the same way the finished flow does, so pj_type decides
            // the destination.
            case R.id.lay_title_left:
                checkAccess();
                break;
            case R.id.tv_submit:
                sendOrderPJ();
                break;
        }
    }

    @Override
    protected void onResponsed(Request request) {
        // Dismissed for every reply, including the draw request, which is sent without showing the
        // dialog.
        dismissLoadingDialog();
        // A successful submit is not the end: it starts the activity check, whose reply comes back
        // here as CHECK_ACTIVITY.
        if (request.getApi() == ApiType.SEND_ORDER_PJ) {
            checkJiang();
        } else if (request.getApi() == ApiType.CHECK_ACTIVITY) {
            if (!request.isDataNull()) {
                CheckActivityResult result = (CheckActivityResult) request.getData();
                if (!StringUtil.isEmptyObject(result.getInfo())) {
                    CheckActivityBean checkActivityBean = result.getInfo();
                    String redShareId = checkActivityBean.getRedShareId();
                    if (!StringUtil.isEmpty(redShareId)) {
                        // With no activity info or an empty redShareId, the user is thanked below
                        // and leaves this screen.
                        gotoJingli(redShareId);
                        return;
                    }
                }
            }
            Toast.makeText(this, "谢谢评价", Toast.LENGTH_SHORT).show();
            checkAccess();
        } else if (request.getApi() == ApiType.UPLOAD_PJ_PHOTO) {
            if (!request.isDataNull()) {
                PjPhtotResult result = (PjPhtotResult) request.getData();
                if (!StringUtil.isEmptyObject(result.getInfo())) {
                    String url = result.getInfo();
                    if (!StringUtil.isEmpty(url)) {
                        if (StringUtil.isEmptyList(photoUrl)) {
                            photoUrl = new ArrayList<String>();
                        }
                        // The server returns only a name; the prefix makes the stored entry a full
                        // URL, which the adapter then redraws.
                        photoUrl.add(SMBImgFactory.URL_PJ_PHOTO + url);
                        orderPjPhotoAdapter.dataChanged(photoUrl);
                    }
                }
            }
        } else if (ApiType.CHOU_JIANG == request.getApi()) {
            if (!request.isDataNull()) {
                ChouJiangResult result = (ChouJiangResult) request.getData();
                String code = result.getCode();
                UserDiscountRelation userDiscountRelation = result.getInfo();
                String money = "";
                // Only code "0" with a non-empty discount amount counts as a prize, and the amount
                // is cleaned by replaceZero; e.g. code "1", or code "0" with no discount, shows
                // the no-prize text instead.
                if (!StringUtil.isEmpty(code) && "0".equals(code) && !StringUtil.isEmptyObject(result.getInfo()) && !StringUtil.isEmpty(userDiscountRelation.getDiscountMoney())) {
                    money = "" + userDiscountRelation.getDiscountMoney();
                    money = StringUtil.replaceZero(money);
                } else {
                    money = "谢谢惠顾";
                }
                goGua(money);
            } else {
                // An empty draw reply skips GuaActivity and leaves the way a plain submit does.
                Toast.makeText(this, "谢谢评价", Toast.LENGTH_SHORT).show();
                checkAccess();
            }

        }
    }

    @Override
    protected void onResonsedError(Request request) {
        super.onResonsedError(request);
        // A failed submit still leaves the screen, showing the server message when there is one
        // and the thank-you text otherwise.
        if (request.getApi() == ApiType.SEND_ORDER_PJ) {
            ResponseResult result = request.getData();
            if (StringUtil.isEmpty(result.getMessage())) {
                Toast.makeText(this, "谢谢评价", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            checkAccess();
        } else if (request.getApi() == ApiType.CHECK_ACTIVITY) {
            checkAccess();
        } else if (ApiType.CHOU_JIANG == request.getApi()) {
            // A failed draw still opens GuaActivity, with the no-prize text as the amount.
            goGua("谢谢惠顾");
        } else {
            checkAccess();
        }
    }

    private void goGua(String money) {
        // pj_type is forwarded so the next screen also receives this flag, and this screen is
        // finished so back does not return to it.
        Intent intent = new Intent(mContext, GuaActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("pj_type", pj_type);
        mContext.startActivity(intent);
        finish();
    }

    //选择照片dialog控件
    protected void showPhotoChoiceDialog() {
        // A new dialog is built on each call; its buttons use this activity as listener, and
        // OnViewClick has cases for their ids.
        picDialog = new Dialog(mContext);
        picDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View photoChoiceDialog = View.inflate(mContext, R.layout.choice_pic_dialog, null);
        bt_photos = (Button) photoChoiceDialog.findViewById(R.id.bt_photos);
        bt_camera = (Button) photoChoiceDialog.findViewById(R.id.bt_camera);
        bt_cancel = (Button) photoChoiceDialog.findViewById(R.id.bt_cancel);
        bt_photos.setOnClickListener(this);
        bt_camera.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        // 设置Content前设定
        picDialog.setContentView(photoChoiceDialog);
        picDialog.show();
    }

    /**
     * 选择图片
     *
     * @param b true = 相机拍照；false = 本地相册
     */
    private void choicePhoto(boolean b) {
        // need_zoom is always false and isPj is always true here; the result returns through
        // onActivityResult under CHOICE_PHOTO.
        Intent in = new Intent(this, ChoicePicActivity.class);
        in.putExtra("from_camra", b);
        flag = false;
        in.putExtra("need_zoom", flag);
        in.putExtra("isPj", true);
        startActivityForResult(in, CHOICE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must answer with result code 200, not RESULT_OK; its pic_path may hold
        // several parts joined by "###", and only the first is used.
        if (requestCode == CHOICE_PHOTO && resultCode == 200) {
            String url_path = data.getStringExtra("pic_path");
            if (!StringUtil.isEmpty(url_path)) {
                String[] array = url_path.split("###");
                // A camera file is uploaded unchanged; a gallery file is first copied to a
                // timestamp-named jpg under SAVED_APK_DIR_PATH, compressed, and saved over that
                // copy, so the gallery original is not modified.
                if (fromCamra) {
                    showLoadingDialog();
                    Order_Logic.getInstance().upDataPjphoto(this, array[0]);

                } else {
                    String strLittleimage = Constant.SAVED_APK_DIR_PATH + System.currentTimeMillis() + ".jpg";
                    IoUtils.copyFile(array[0], strLittleimage);
                    try {
                        Bitmap bitmap = ImageUtil.compressImage(new FileInputStream(strLittleimage));
                        IoUtils.compressImageAndSaveLittle(bitmap, strLittleimage);
                        showLoadingDialog();
                        Order_Logic.getInstance().upDataPjphoto(this, strLittleimage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    private void sendOrderPJ() {
        String content = ((EditText) findViewById(R.id.et_pj)).getText().toString();
        // Keeps the submitted text non-null.
        content = content == null ? "" : content;
        // The rating is truncated, not rounded: 3.5 stars becomes 3, which getEvaluate maps to the
        // value sent.
        int rate = (int) rb_ztpj.getRating();
        String fuwu = Order_Logic.getInstance().getEvaluate(rate);
        Order_Logic.getInstance().send_order_pj(orderInfo.getProjectId(), orderInfo.getProjectName(), userId, orderInfo.getUserName(), orderInfo.getWorkerId(),
                orderId, fuwu, content, photoUrl, isAnonymous, this);
    }

    private void checkJiang() {
        // The loading dialog stays up until the CHECK_ACTIVITY reply or error arrives.
        showLoadingDialog();
        Order_Logic.getInstance().checkJiang(orderId, userId, this);
    }

    private void gotoJingli(String redShareId) {
        // Called only with a non-empty redShareId; the reply is handled under CHOU_JIANG.
        Order_Logic.getInstance().getChouJiang(redShareId, userId, this);
    }

    private void checkAccess() {
        // Shared exit for the title button, thank-you paths and error paths.
        if (pj_type == 0) {
            goto_refresh_finishorder();
        } else {
            finish();
        }
    }

    //转到完成订单fragment
    private void goto_refresh_finishorder() {
        Intent intent = new Intent();
        intent.setClass(mContext, HomeActivity.class);
        // CLEAR_TOP removes any activities above an existing HomeActivity instead of stacking a
        // new copy, and refresh=4 is passed along with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", 4);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: with pj_type 0 it returns home, otherwise it does nothing, so
        // the user must leave through the title button or the submit flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pj_type == 0) {
                goto_refresh_finishorder();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void checkCamera() {
        // All three permissions must already be granted; if any is missing, all three are
        // requested together and the result arrives in onRequestPermissionsResult.
        boolean isPer = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED);
        if (isPer) {
            showPhotoChoiceDialog();
        } else {
            //如果没有授予该权限，就去提示用户请求
            // 进行请求
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission is denied nothing happens, and the user has to tap the add slot again
        // to retry.
        if (requestCode == PERMISSIONS_REQUEST_CODE && verifyPermissions(grantResults)) {
            showPhotoChoiceDialog();
        }
    }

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
