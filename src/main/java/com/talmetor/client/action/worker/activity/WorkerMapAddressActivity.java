/*
 * Address picker. It lists stored recent addresses, adds the user's saved addresses once logged
 * in, and shows one current-location entry in a header. initData loads the stored tips at once and
 * requests the saved addresses; onResponsed appends those to the same addressList the adapter
 * shows. Every choice goes through sureAddress, which checks the coordinates and name with
 * WorkerLogic, moves the entry to the front of the stored tips, and returns it to the caller.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.action.worker.adapter.WorkerAddressAdapter;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.WorkerAddress;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.util.amap.AMapUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择浏览或服务地址：当前位置、最近用过的地址、我的常用地址。
 * 选中后以 result 200 返回 lat、lng、address。
 */
public class WorkerMapAddressActivity extends BaseActivity {

	/**
	 * Upper bound on stored recent addresses, counting the one just chosen.
	 */
	private static final int MAX_TIPS = 10;

	private MyTextView tv_current_address;
	private WorkerAddressAdapter addressAdapter;
	private List<WorkerAddress> addressList = new ArrayList<WorkerAddress>();
	/**
	 * Null whenever no usable location or city address exists. OnViewClick checks it before
	 * returning it.
	 */
	private WorkerAddress currentAddress;

	@Override
	protected int getLayout() {
		return R.layout.worker_map_address;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run first, because initData writes into tv_current_address and
		// addressAdapter, which initView creates.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("选择地址");
		tv_current_address = (MyTextView) findViewById(R.id.tv_current_address);
		ListView lv_address = (ListView) findViewById(R.id.lv_address);
		addressAdapter = new WorkerAddressAdapter(mContext, addressList);
		lv_address.setAdapter(addressAdapter);
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sureAddress(addressAdapter.getItem(position));
			}
		});
		setViewClick(R.id.tv_current_address);
	}

	@Override
	protected void initData() {
		super.initData();
		// Recent tips are added before the saved addresses, which only arrive later through
		// onResponsed and are appended after them.
		initCurrentAddress();
		List<WorkerAddress> tips = WorkerLogic.getInstance().getAddressTipList();
		if (tips != null) {
			addressList.addAll(tips);
		}
		addressAdapter.changeData(addressList);
		// 登录后再列出我的常用地址
		if (SMBConfig.isLogin()) {
			showLoadingDialog();
			PersonalLogic.getInstance().getMyAddress(this, SMBConfig.getUserBean().getId());
		}
	}

	/**
	 * 当前位置：有定位结果用定位，否则用当前城市的位置
	 */
	private void initCurrentAddress() {
		// Location is requested, and the stored result is read immediately afterwards. Whatever
		// getLocation holds at that moment decides between the two branches below.
		AMapLatLng.getInstance().startLocatoin();
		AMapLocation location = AMapLatLng.getInstance().getLocation();
		if (AMapUtil.isLocation(location)) {
			// Coordinates become strings through + "" to fit WorkerAddress's string fields.
			// content is left empty.
			currentAddress = newAddress(location.getAddress(), "", location.getLatitude() + "", location.getLongitude() + "");
		} else {
			CurrentCity city = SMBConfig.getInstance().getCurrentCity();
			if (city != null) {
				currentAddress = newAddress(city.getAddress(), "", city.getLatitude(), city.getLongitude());
			}
		}
		// An address with an empty title also counts as a failure, so tapping the header never
		// returns a nameless location.
		if (currentAddress == null || StringUtil.isEmpty(currentAddress.getTitle())) {
			currentAddress = null;
			tv_current_address.setText("定位失败");
		} else {
			tv_current_address.setText(currentAddress.getTitle());
		}
	}

	private WorkerAddress newAddress(String title, String content, String latitude, String longitude) {
		WorkerAddress address = new WorkerAddress();
		address.setTitle(title);
		address.setContent(content);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	/**
	 * 校验后存入最近地址并返回
	 */
	private void sureAddress(WorkerAddress address) {
		// The returned name is the title followed directly by the content, with no separator; for
		// example, "Block A" and "Room 3" give "Block ARoom 3".
		String name = StringUtil.getNoEmptyStr(address.getTitle()) + StringUtil.getNoEmptyStr(address.getContent());
		// Missing or unparseable coordinates fall back to 0, so checkAddress receives 0,0 instead
		// of an exception.
		LatLng latLng = new LatLng(StringUtil.parseDouble(address.getLatitude(), 0), StringUtil.parseDouble(address.getLongitude(), 0));
		if (!WorkerLogic.getInstance().checkAddress(latLng, name)) {
			Toast.makeText(mContext, "地址有误,请重新选择", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before finishing, so the picked entry is first in the recent list next time.
		storeTip(address);
		Intent intent = new Intent();
		intent.putExtra("lat", address.getLatitude());
		intent.putExtra("lng", address.getLongitude());
		intent.putExtra("address", name);
		setResult(200, intent);
		finish();
	}

	private void storeTip(WorkerAddress address) {
		// The new list starts with the chosen address and then keeps the older tips in order,
		// skipping any with the same text. A reused address therefore moves to the front instead
		// of appearing twice.
		List<WorkerAddress> tips = new ArrayList<WorkerAddress>();
		tips.add(address);
		List<WorkerAddress> old = WorkerLogic.getInstance().getAddressTipList();
		if (old != null) {
			for (WorkerAddress tip : old) {
				// A match needs both title and content to be equal after getNoEmptyStr.
				// Coordinates are ignored, so the same text with different coordinates still
				// counts as a duplicate.
				boolean same = StringUtil.getNoEmptyStr(tip.getTitle()).equals(StringUtil.getNoEmptyStr(address.getTitle()))
						&& StringUtil.getNoEmptyStr(tip.getContent()).equals(StringUtil.getNoEmptyStr(address.getContent()));
				// The size check caps the list at MAX_TIPS. With 12 distinct old tips, the chosen
				// one plus the first 9 old ones are kept and the last 3 are dropped.
				if (!same && tips.size() < MAX_TIPS) {
					tips.add(tip);
				}
			}
		}
		// Replaces the whole stored list with the rebuilt one in a single call.
		WorkerLogic.getInstance().storeAddressTipList(tips);
	}

	@Override
	protected void OnViewClick(View v) {
		if (v.getId() == R.id.tv_current_address) {
			// currentAddress is null after a failed location and no city fallback, so the header
			// only shows a hint.
			if (currentAddress == null) {
				Toast.makeText(mContext, "定位失败,请选择其他地址", Toast.LENGTH_SHORT).show();
			} else {
				sureAddress(currentAddress);
			}
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// Only the saved-address response is handled. An empty body or an empty list leaves the
		// current rows unchanged.
		if (ApiType.GET_MYADDRESS == request.getApi() && !request.isDataNull()) {
			List<Address> list = ((AddressInfo) request.getData()).getInfo();
			if (!StringUtil.isEmptySizeList(list)) {
				for (Address a : list) {
					// Community name becomes the title and detail address the content, so
					// sureAddress returns them joined. These rows are appended after the recent
					// tips and may repeat one of them.
					addressList.add(newAddress(a.getCommunityName(), a.getDetailAddress(), a.getAddressLatitude(), a.getAddressLongitude()));
				}
				addressAdapter.changeData(addressList);
			}
		}
	}
}
