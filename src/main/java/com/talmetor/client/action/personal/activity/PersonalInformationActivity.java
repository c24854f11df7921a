/*
 * Shows the signed-in user's avatar, nickname, sex and phone and lets each be changed. Nickname
 * and phone are edited in child activities whose results come back through onActivityResult. Sex
 * is chosen in a dialog and sent with PersonalLogic.modify. The avatar goes through a permission
 * check, a gallery-or-camera dialog, ChoicePicActivity and then an upload. Dialog buttons route
 * back into OnViewClick, and onResponsed updates the labels and the userBean, which is saved
 * through SMBConfig.setUser.
 */
package com.talmetor.client.action.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.PersonalPhotoResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.HashMap;

/**
 * 个人信息设置
 * */
public class PersonalInformationActivity extends BaseActivity{
	private PersonalLogic personalLogic;
    private UserBean userBean;
    private MyTextView personal_nick, personal_sex, personal_phone , personal_exit;
    private RoundedImageView personal_icon;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    public static final int PERSONAL_UPDATENAME = 0x001;
    public static final int PERSONAL_UPDATEICON = 0x002;
    public static final int PERSONAL_UPDATEPHONENUM=0x003;
    /**
     * Reused request parameter map for sex changes, created on first use.
     */
    private HashMap<String, String> map;
    /**
     * Sex chosen in the dialog, kept so onResponsed can apply it once the server confirms.
     */
    private String gender;
    private Dialog dialog; // 选择照片和相机的dialog
    private Dialog sexDialog;
    private Button bt_cancel, bt_head_photos, bt_man, bt_women , sexDialog_cancel ,bt_head_camera;
 	@Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initListener is started from initData rather than here.
        initView();
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.personal_information;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("基本信息");
        personal_icon = (RoundedImageView) findViewById(R.id.personal_icon);
        personal_nick = (MyTextView) findViewById(R.id.personal_nick);
        personal_sex = (MyTextView) findViewById(R.id.personal_sex);
        personal_phone = (MyTextView) findViewById(R.id.personal_phone);
        personal_exit = (MyTextView) findViewById(R.id.personal_exit);
        // initView runs before initData sets the userBean field, so a local copy read from
        // SMBConfig is used here.
        UserBean userBean = SMBConfig.getUserBean();
        personal_nick.setText(userBean.getNickName());
        String sex = userBean.getSex();
        // "0" shows male and "1" female; any other value leaves the label as laid out.
        if ("0".equals(sex)) {
        	personal_sex.setText("男");
        } else if("1".equals(sex)){
        	personal_sex.setText("女");
        }
        personal_phone.setText(userBean.getPhonenum());
        if (!StringUtil.isEmpty(userBean.getHeadPhoto())) {
        	// Values containing "http" are used as complete URLs; anything else is treated as a
        	// file name and prefixed with Constant.URL_USER_HEADPHONE.
        	if (userBean.getHeadPhoto().contains("http")||userBean.getHeadPhoto().contains("https")) {
        		ImageLoader.getInstance().displayImage(userBean.getHeadPhoto(), personal_icon);
			}else {
				ImageLoader.getInstance().displayImage(Constant.URL_USER_HEADPHONE + userBean.getHeadPhoto(), personal_icon);
			}
		}else {
			personal_icon.setImageResource(R.drawable.head_icon);
		}
    }

    @Override
    protected void initData() {
        super.initData();
        personalLogic = PersonalLogic.getInstance();
        userBean = SMBConfig.getUserBean();
        initListener();
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.chance_personal_icon);
        setViewClick(R.id.chance_personal_nick);
        setViewClick(R.id.chance_personal_phone);
        setViewClick(R.id.chance_personal_sex);
        setViewClick(R.id.personal_exit);
    }

    @Override
    protected void OnViewClick(View view) {
        switch (view.getId()) {
            // 点击退出登录
            case R.id.personal_exit:
                // Clears the stored user, password and phone locally, then brings HomeActivity to
                // the top with CLEAR_TOP and passes it refresh = 2.
                SMBConfig smbConfig = SMBConfig.getInstance();
                smbConfig.setUser(null);
                smbConfig.setDefaultPassword("");
                smbConfig.setDefaultPhone("");
                Intent mIntent = new Intent();
				mIntent.setClass(this, HomeActivity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("refresh", 2);
				startActivity(mIntent);
				finish();
                break;

            // 头像更换
            case R.id.chance_personal_icon:
            	// The photo dialog opens directly only when storage and camera permissions are
            	// already granted; otherwise onRequestPermissionsResult opens it.
            	checkCamera();
                break;
            // These three buttons exist only in the photo dialog, which sends its clicks here, so
            // dialog is already set when they run.
            case R.id.bt_photos:
            	choicePhoto(false);
            	dialog.dismiss();
            	break;
            case R.id.bt_cancel:
            	dialog.dismiss();
            	break;
            case R.id.bt_camera:
            	choicePhoto(true); // 传入true，启动相机
            	dialog.dismiss();
            	break;
            // 昵称更换
            case R.id.chance_personal_nick:
            	Intent nickIntent = new Intent(mContext,
            			PersonalSettingNickActivity.class);
            	startActivityForResult(nickIntent, PERSONAL_UPDATENAME);
            	break;

            // 性别更换
            case R.id.chance_personal_sex:
            	showSexDialog();
            	break;
            case R.id.bt_man:
            	// gender is stored before the request so the MODIFY response knows which value was
            	// sent.
            	gender = "0";
            	changeSex(gender);
            	sexDialog.dismiss();
            	break;
            case R.id.bt_women:
            	gender = "1";
            	changeSex(gender);
            	sexDialog.dismiss();
            	break;
            case R.id.bt_sex_cancel:
            	sexDialog.dismiss();
            	break;
            case R.id.chance_personal_phone:
            	Intent intent = new Intent(mContext, PersonalModifyPhoneNumActivity.class);
            	// The current number is passed so the child screen can show it; the new one comes
            	// back in the "newPhone" extra.
            	intent.putExtra("prePhone", userBean.getPhonenum());
            	startActivityForResult(intent, PERSONAL_UPDATEPHONENUM);
            	break;
        }
    }

    private void showSexDialog() {
    	// A new dialog and button set is built on each open, and its buttons report to OnViewClick
    	// through this activity.
    	sexDialog = new Dialog(mContext);
		View inflate = View.inflate(mContext, R.layout.dialog_sex, null);
		sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sexDialog.setContentView(inflate);
		bt_man = (Button) inflate.findViewById(R.id.bt_man);
		bt_women = (Button) inflate.findViewById(R.id.bt_women);
		sexDialog_cancel = (Button) inflate.findViewById(R.id.bt_sex_cancel);
		bt_man.setOnClickListener(this);
		bt_women.setOnClickListener(this);
		sexDialog_cancel.setOnClickListener(this);
		sexDialog.show();
	}
    
    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        // The server has accepted the change, so the stored gender is applied to the bean, the
        // label and the saved user.
        if(ApiType.MODIFY == request.getApi()){
            userBean.setSex(gender);
            if ("0".equals(gender)) {
            	personal_sex.setText("男");
            } else if("1".equals(gender)){
            	personal_sex.setText("女");
            }
            userBean.setSex(gender);
            SMBConfig smbConfig = SMBConfig.getInstance();
            smbConfig.setUser(userBean);
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            }else if (ApiType.UPLOAD_PICTURE == request.getApi()) {// 上传图片
				if (!request.isDataNull()) {
					PersonalPhotoResult photoResult = (PersonalPhotoResult) request
							.getData();
					if (!StringUtil.isEmpty(photoResult.getSavepath())) {
						String savepath = photoResult.getSavepath();
						// Only the part after the last "/" is kept: "upload/head/a1.jpg" becomes
						// "a1.jpg", which is then shown with the same URL prefix initView uses. A
						// path with no "/" is kept whole, because lastIndexOf gives -1 and the
						// substring starts at 0.
						userBean.setHeadPhoto(savepath.substring(savepath.lastIndexOf("/")+1));
						ImageLoader.getInstance().displayImage(Constant.URL_USER_HEADPHONE+userBean.getHeadPhoto(), personal_icon);
						Toast.makeText(this, "头像上传成功", Toast.LENGTH_SHORT).show();
						SMBConfig smbConfig = SMBConfig.getInstance();
						smbConfig.setUser(userBean);
						// Notifies other listeners that the avatar changed.
						MsgCenter.fireNull("changeHeadPhoto");
					}
				}
			}else if (ApiType.LOGOUT == request.getApi()) {
				// Clears the saved user and closes this screen once the server confirms logout.
				SMBConfig smbConfig = SMBConfig.getInstance();
				smbConfig.setUser(null);
				Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
				finish();
			}
    }


    /**
     * 修改性别
     */
    private void changeSex(String gender) {
    	if (map == null) {
            map = new HashMap<String, String>();
        }
        // Cleared so that no entry from an earlier call is sent again.
        map.clear();
        map.put("id", userBean.getId());
        map.put("sex", gender);
        showLoadingDialog();
        personalLogic.modify(this, map);
	}
    /**
     * 显示选择照片和相机的dialog
     */
    private void showCameraDialog() {
    	dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View inflate = View.inflate(mContext, R.layout.dialog_photos_camera, null);
		dialog.setContentView(inflate);
		bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
		bt_head_photos = (Button) inflate.findViewById(R.id.bt_photos);
		bt_head_camera = (Button) inflate.findViewById(R.id.bt_camera);
		bt_head_camera.setOnClickListener(this);
		bt_head_photos.setOnClickListener(this);	
		bt_cancel.setOnClickListener(this);
		dialog.show();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
			case PERSONAL_UPDATENAME:
				if (resultCode == Activity.RESULT_OK) {
					// The label and the in-memory bean are updated from the "newNick" extra.
					String nick = data.getStringExtra("newNick");
					personal_nick.setText(nick);
					userBean.setNickName(nick);
		        }
				break;
			case PERSONAL_UPDATEICON:
				// ChoicePicActivity reports success with result code 200 rather than RESULT_OK,
				// and its path extra is trimmed before upload.
				if (resultCode==200) {
					String pic_path = data.getStringExtra("pic_path");
					if (!StringUtil.isEmpty(pic_path)) {
						showLoadingDialog();
						personalLogic.uploadPicture(this, pic_path.trim(), userBean.getId(), "3");
					}
				}
				break;
			case PERSONAL_UPDATEPHONENUM:
				if (resultCode==Activity.RESULT_OK) {
					String newPhone = data.getStringExtra("newPhone");
					// The label and userBean are updated, and the user is saved.
					personal_phone.setText(newPhone);
					userBean.setPhonenum(newPhone);
					SMBConfig.getInstance().setUser(userBean);
				}
				break;
		}
	}
    
    /**
	 * 选取照片
	 * 
	 * @param isCallCamira
	 *            true调用相机，false调用图库
	 */
	private void choicePhoto(boolean isCallCamira) {
		Intent intent2 = new Intent(this, ChoicePicActivity.class);
		intent2.putExtra("from_camra", isCallCamira);
		intent2.putExtra("need_zoom", true);
		intent2.putExtra("isPj", false);
		// The chosen picture comes back to onActivityResult under PERSONAL_UPDATEICON.
		startActivityForResult(intent2, PERSONAL_UPDATEICON);
	}

    private static final int PERMISSIONS_REQUEST_CODE=100;

    private void checkCamera() {
        // If any one of the three permissions is missing, all three are requested together under
        // PERMISSIONS_REQUEST_CODE.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||checkSelfPermission(Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CODE);
        }else {
        	showCameraDialog();
        }
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, and the dialog opens only when every requested
        // permission was granted.
        if (requestCode == PERMISSIONS_REQUEST_CODE){
            if (verifyPermissions(grantResults)) {
            	showCameraDialog();
            }
        }
    }
    /**
     * Returns false at the first entry that is not granted; an empty array has no such entry, so
     * it returns true.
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
