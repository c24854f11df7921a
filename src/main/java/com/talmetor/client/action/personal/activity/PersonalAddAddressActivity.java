/*
 * Form for creating or editing a delivery address. An Address passed in the intent prefills the
 * fields and supplies the id that marks an edit; the map picker and the contact picker return
 * location and phone through onActivityResult. Submitting validates the phone and the fields
 * before sending the change, and a MODIFY_ADDRESS reply returns result 401 to the caller, also
 * announcing the new address through MsgCenter when address_type is other_address.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.AutoClearEditText;
import com.talmetor.client.view.MyTextView;

public class PersonalAddAddressActivity extends BaseActivity {

	private String address_type;

	/**
	 * Null when adding a new address; set from the passed Address when editing, then sent with the
	 * modify request.
	 */
	private String id = null;
	private MyTextView tv_address ;
	private AutoClearEditText et_address_detail,et_name;
	private EditText et_phone;
	private CheckBox ck_mr;
	private Button submit_address_btn;
	private ImageView iv_contact, iv_check;

	/**
	 * Filled from the passed Address or from the map picker, and checked together with the other
	 * fields before submitting.
	 */
	private String addressLatitude = null;
	private String addressLongitude = null;
	private Address address;
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("设置地址");
		tv_address = (MyTextView) findViewById(R.id.tv_address);
		et_address_detail = (AutoClearEditText) findViewById(R.id.et_address_detail);
		et_name = (AutoClearEditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		ck_mr = (CheckBox) findViewById(R.id.ck_mr);
		submit_address_btn = (Button) findViewById(R.id.submit_address_btn);
		iv_check = (ImageView) findViewById(R.id.iv_check);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_title_right);
		setViewClick(R.id.tv_address);
		setViewClick(R.id.iv_contact);
		setViewClick(R.id.submit_address_btn);
		ck_mr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// iv_check mirrors the checkbox state with a checked or unchecked image.
				if (isChecked) {
					iv_check.setImageResource(R.drawable.check_checked);
				} else {
					iv_check.setImageResource(R.drawable.check_nor);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		address = (Address) getIntent().getSerializableExtra("address");
		address_type = getIntent().getStringExtra("address_type");
		if(address != null){
			setView();
		}
		// Any other address_type leaves the button text from the layout.
		if ("person_address".equals(address_type)) {
			submit_address_btn.setText("保存");
		}else if ("other_address".equals(address_type)) {
			submit_address_btn.setText("保存并使用");
		}
	}

	private void setView() {
		id = address.getId();
		addressLatitude = address.getAddressLatitude(); 
		addressLongitude = address.getAddressLongitude();
		tv_address.setText(address.getCommunityName());
		et_address_detail.setText(address.getDetailAddress());
		et_name.setText(address.getUserName());
		et_phone.setText(address.getUserPhone());
		// Only "1" checks the default box; other values leave it as the layout set it.
		if("1".equals(address.getIsDefault())){
			ck_mr.setChecked(true);
		}
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address:
			Intent intent = new Intent();
			intent.setClass(mContext, PersonalAddressMapActivity.class);
			// Request code 200 is matched in onActivityResult to read the picked location.
			startActivityForResult(intent, 200);
			break;
		case R.id.submit_address_btn:
			modifyAddress();
			break;
		case R.id.iv_contact:
			getConstactPhone();
			break;
		}

	}

	@Override
	protected void onResponsed(Request request) {
		// Only MODIFY_ADDRESS responses are handled here; they show a success toast and leave the
		// form.
		if(ApiType.MODIFY_ADDRESS == request.getApi()){
			Toast.makeText(mContext, "地址设置成功", Toast.LENGTH_SHORT).show();
			goBackAddressList();
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_add_address;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request and result code must match: 200 for the map picker, 400 for the contact
		// picker. Coordinates are overwritten even when the returned address text is empty.
		if (requestCode == 200 && resultCode == 200) {
			if (data != null) {
				addressLatitude= data.getStringExtra("lat");
				addressLongitude = data.getStringExtra("lng");
				String addressString = data.getStringExtra("address");
				if (!StringUtil.isEmpty(addressString)) {
					tv_address.setText(addressString);
					tv_address.setTextColor(getResources().getColor(R.color.common_gray_3));
				}
			}
		} else if (requestCode == 400 && resultCode == 400) {
			if (data != null) {
				String phoneNum = data.getStringExtra("tel");
				et_phone.setText(phoneNum);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void modifyAddress() {
		// The phone number is checked first; PersonalLogic.check then validates all fields, and
		// the request is sent only when both pass.
		if(StringUtil.isMobileNum(et_phone.getText().toString())){
			String addressName = tv_address.getText().toString();
			String addressDeatil = et_address_detail.getText().toString();
			String userName = et_name.getText().toString();
			String userPhone =et_phone.getText().toString();
			// The default flag is sent as "1" when checked and "0" otherwise.
			String mr = ck_mr.isChecked()?"1":"0";
			if(PersonalLogic.getInstance().check(mContext, addressName, addressDeatil, addressLatitude, addressLongitude, userName, userPhone)){
				PersonalLogic.getInstance().modifyAddress(this, id, SMBConfig.getUserBean().getId(), 
						addressDeatil, addressDeatil, addressLatitude, addressLongitude, addressName, userName, userPhone, mr);
			}
		}else{
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取联系人电话
	 */
	private void getConstactPhone() {
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalConstactActivity.class);
		startActivityForResult(intent, 400);
	}

	private void goBackAddressList() {
		Intent intent = new Intent();
		intent.putExtra("isfresh", true);
		// Returns result code 401 with isfresh set to true; finish only ends the activity after
		// this method returns, so the code below still runs.
		setResult(401, intent);
		finish();
		// The condition holds exactly when address_type is "other_address"; the new address is
		// rebuilt from the form fields, not from the server reply, and sent as close_address_list.
		if (!"person_address".equals(address_type) && "other_address".equals(address_type)) {
			// 把新地址通知给地址列表
			Address address = new Address();
			address.setAddressLatitude(addressLatitude);
			address.setAddressLongitude(addressLongitude);
			address.setUserName(et_name.getText().toString());
			address.setUserPhone(et_phone.getText().toString());
			address.setDetailAddress(et_address_detail.getText().toString().trim());
			address.setCommunityName(tv_address.getText().toString().trim());
			MsgCenter.fireNull("close_address_list", address);
		}
	}
}
