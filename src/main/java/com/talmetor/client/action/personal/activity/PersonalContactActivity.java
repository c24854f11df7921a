/*
 * Shows a contact page: a banner image read from the app's assets and scaled to the screen width,
 * above four rows that each open the phone dialer with a number already filled in. midifyPic gives
 * every row a right-arrow icon, and OnViewClick picks the number according to which row was
 * tapped. The screen sends no network requests, so onResponsed has nothing to handle.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talmetor.client.R;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.ImageUtil;
import com.talmetor.client.view.MyTextView;

/** 
 * @Description 个人中心联系我们Activity
 */
public class PersonalContactActivity extends BaseActivity{
	
	private ImageView iv_contact_icon;
	private Drawable drawableRight;
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
	}
	
	@Override
	protected int getLayout() {
		return R.layout.cpersonal_contact_to_us;
	}
	
	@Override
	protected void initView() {
		super.initView();
		this.setTitle("联系我们");
		iv_contact_icon = (ImageView)findViewById(R.id.iv_contact_icon);
		// Any failure while opening, compressing or scaling the asset is only logged; the image
		// view stays empty and the rows are still set up.
		try {
			// Scaling to the full screen width makes the banner span the display whatever its
			// source size.
			int screenWidth = ApkUtil.getDisplayMetrics().widthPixels;
			Bitmap bit = ImageUtil.zoomBitmapByWith(ImageUtil.compressImage(getResources()
				.getAssets().open("image/personal_contacy_icon.jpg")),screenWidth);
			iv_contact_icon.setImageBitmap(bit);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		midifyPic(R.id.phoneNum_fuli);
		midifyPic(R.id.phoneNum_jiameng);
		midifyPic(R.id.phoneNum_kefu);
		midifyPic(R.id.phoneNum_zhaopin);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.phoneNum_fuli);
		setViewClick(R.id.phoneNum_jiameng);
		setViewClick(R.id.phoneNum_kefu);
		setViewClick(R.id.phoneNum_zhaopin);
	}

	@Override
	protected void OnViewClick(View v){
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
		// so no call permission is involved. One intent is built for each click.
		Intent intent = new Intent(Intent.ACTION_DIAL);  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		switch(v.getId()){
			case R.id.phoneNum_fuli:
				intent.setData(Uri.parse("tel:10000000001"));
				startActivity(intent);
				break;
			case R.id.phoneNum_jiameng:
				intent.setData(Uri.parse("tel:10000000001"));
				startActivity(intent);
				break;
			case R.id.phoneNum_kefu:
				// This row's number is read from a string resource, which must already include the
				// tel: scheme because it is parsed directly as a Uri.
				intent.setData(Uri.parse(getResources().getString(R.string.common_kefu_phone_call)));
				startActivity(intent);
				break;
			case R.id.phoneNum_zhaopin:
				intent.setData(Uri.parse("tel:10000000002"));
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onResponsed(Request request) {

	}
	
	private void midifyPic(int res){
		MyTextView textView = (MyTextView) findViewById(res);
		drawableRight = mContext.getResources().getDrawable(R.drawable.personal_next_icon);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
		// minimum size first; without them the icon would not be sized.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());        
        textView.setCompoundDrawables(null, null, drawableRight, null);
	}
	
}
