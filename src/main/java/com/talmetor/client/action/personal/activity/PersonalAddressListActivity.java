/*
 * Lists the logged-in user's saved addresses, with add, long-press delete and, in pick mode,
 * returning a tapped address to the caller. initView reads the intent extras and sets up the
 * adapter. initListener wires the buttons and, only in pick mode, a "close_address_list" listener
 * that onDestroy unregisters. initData fetches the list through PersonalLogic. Replies come back
 * in onResponsed and onResonsedError: a fetch refills the adapter or shows the empty/fail panel,
 * and a delete triggers a fresh fetch. initView must run before initListener, because initListener
 * reads isGetAddress, which initView sets.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.model.MyInfoBean;
import com.talmetor.client.action.personal.adapter.PersonalAddressAdapter;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.broad.MsgListener;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.List;

/**
 * 地址列表：新增、编辑（PersonalAddAddressActivity，回 401）、长按删除。
 * address_type "other_address"（下单选地址）且 isGetAddress 未设为 false 时，点一条即以 201 + "address" 返回；
 * 在那里新增的地址经消息 close_address_list 直接返回。
 */
public class PersonalAddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Result code sent back together with the chosen address under the "address" extra, so callers
	 * test for 201 rather than RESULT_OK.
	 */
	public static final int RESULT_ADDRESS = 201;
	/**
	 * Serves both as the request code for the add-address screen and as the result code that
	 * screen must return; onActivityResult reloads only when both equal 401.
	 */
	private static final int REQUEST_EDIT = 401;

	private ListView lv_address;
	private View lay_data_fail;
	private MyTextView tv_msg;
	private PersonalAddressAdapter addressAdapter;
	private String address_type;
	/**
	 * True only for address_type "other_address" when the caller did not pass isGetAddress=false.
	 * It sets the title, enables tap-to-return and decides whether the close listener is
	 * registered.
	 */
	private boolean isGetAddress;
	private String userId;
	/**
	 * Stays null outside pick mode; onDestroy still hands it to MsgCenter.removeListener, where
	 * removing an absent element from the list changes nothing.
	 */
	private MsgListener closeListener;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initListener();
		initData();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_address_list;
	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		address_type = intent.getStringExtra("address_type");
		// isGetAddress defaults to true, so an intent carrying only address_type "other_address"
		// gives pick mode. Any other type, a missing type, or isGetAddress=false gives the plain
		// "my addresses" list.
		isGetAddress = intent.getBooleanExtra("isGetAddress", true) && "other_address".equals(address_type);
		setTitle(isGetAddress ? "选择服务地址" : "我的地址");
		lv_address = (ListView) findViewById(R.id.lv_address);
		lay_data_fail = findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		MyInfoBean myInfoBean = (MyInfoBean) intent.getSerializableExtra("myInfoBean");
		// The adapter starts with no rows; onResponsed fills it through changeData. If myInfoBean
		// is absent from the intent, a null is passed on.
		addressAdapter = new PersonalAddressAdapter(this, null, address_type, myInfoBean);
		lv_address.setAdapter(addressAdapter);
		lv_address.setOnItemClickListener(this);
		lv_address.setOnItemLongClickListener(this);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.bt_add_address);
		setViewClick(R.id.lay_data_fail);
		if (isGetAddress) {
			closeListener = new MsgListener() {
				@Override
				public void onMsg(Object sender, String msg, Object... args) {
					// Ignores the message once finishing, so a second setResult/finish cannot
					// happen, and also when the first argument is not an Address.
					if (!isFinishing() && args != null && args.length > 0 && args[0] instanceof Address) {
						backWithAddress((Address) args[0]);
					}
				}
			};
			// Registered only in pick mode, so a plain list never closes itself when an address is
			// added elsewhere.
			MsgCenter.addListener(closeListener, "close_address_list");
		}
	}

	@Override
	protected void onDestroy() {
		MsgCenter.removeListener(closeListener, "close_address_list");
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
		userId = SMBConfig.getUserBean().getId();
		getAddress();
	}

	private void getAddress() {
		showLoadingDialog();
		PersonalLogic.getInstance().getMyAddress(this, userId);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.bt_add_address:
				// The add screen receives the same address_type. In pick mode, an address added
				// there returns through close_address_list instead of a 401 result.
				Intent intent = new Intent(mContext, PersonalAddAddressActivity.class);
				intent.putExtra("address_type", address_type);
				startActivityForResult(intent, REQUEST_EDIT);
				break;
			// The empty/fail panel doubles as a retry button for the fetch.
			case R.id.lay_data_fail:
				getAddress();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside pick mode a tap does nothing here.
		if (isGetAddress) {
			backWithAddress(addressAdapter.getItem(position));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Captured as final for the confirm click, which deletes by this address's id together
		// with userId.
		final Address address = addressAdapter.getItem(position);
		final BasePopwindow popwindow = new BasePopwindow(mContext, lv_address);
		popwindow.setTitle("删除地址");
		popwindow.setPopTitle("确定删除该地址吗？");
		popwindow.setSureClick("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.dismiss();
				showLoadingDialog();
				PersonalLogic.getInstance().deleteAddress(PersonalAddressListActivity.this, address.getId(), userId);
			}
		});
		popwindow.setCancelClick("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});
		// Returning true consumes the long press, so onItemClick does not also fire and return the
		// address in pick mode.
		return true;
	}

	private void backWithAddress(Address address) {
		Intent data = new Intent();
		data.putExtra("address", address);
		setResult(RESULT_ADDRESS, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A back press from the add screen (a result code other than 401) leaves the list as it
		// is; the isFinishing check avoids refetching while leaving.
		if (requestCode == REQUEST_EDIT && resultCode == REQUEST_EDIT && !isFinishing()) {
			getAddress();
		}
	}

	@Override
	protected void onResponsed(Request request) {
		if (ApiType.GET_MYADDRESS == request.getApi()) {
			// A reply with no data gives a null list, which the next check treats like an empty
			// one.
			List<Address> list = request.isDataNull() ? null : ((AddressInfo) request.getData()).getInfo();
			addressAdapter.changeData(list);
			// Null or size 0 shows the "no address yet" message panel and hides the list.
			if (StringUtil.isEmptySizeList(list)) {
				tv_msg.setText("还没有地址，快去新增一个吧~");
				lay_data_fail.setVisibility(View.VISIBLE);
				lv_address.setVisibility(View.GONE);
			} else {
				lay_data_fail.setVisibility(View.GONE);
				lv_address.setVisibility(View.VISIBLE);
			}
		} else if (ApiType.DELETE_ADDRESS == request.getApi()) {
			// After a delete the list is fetched again rather than edited in place, so it mirrors
			// the server.
			Toast.makeText(mContext, "地址已删除", Toast.LENGTH_SHORT).show();
			getAddress();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Only a failed fetch swaps to the fail panel. Other failures, such as a delete, just
		// toast the server message when one is present.
		if (ApiType.GET_MYADDRESS == request.getApi()) {
			tv_msg.setText(R.string.common_data_fail);
			lay_data_fail.setVisibility(View.VISIBLE);
			lv_address.setVisibility(View.GONE);
		} else if (!request.isDataNull() && !StringUtil.isEmpty(request.getData().getMessage())) {
			Toast.makeText(mContext, request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
