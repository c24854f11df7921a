/*
 * Thin request layer for the personal-center screens. Most methods pack their arguments into a
 * RequestParams and pass it with an ApiType to RequestFactory.execApi, so results arrive only
 * through the given OnApiDataCallback and these methods return nothing. A few work locally
 * instead. check validates an address form and shows a Toast, getCouponList splits coupons into
 * usable and history groups, and the pay methods hand off to PayUtil. The only mutable state is
 * the singleton instance.
 */
package com.talmetor.client.action.personal.logic;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.talmetor.client.action.personal.model.CouponListBean;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.pay.PayUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心逻辑层：组参数交给 RequestFactory.execApi，结果经 callback 返回
 */
public class PersonalLogic {

	private static final String WX_PAY_URL = "https://api.example/app/wechat/app";

	/**
	 * Lazily created single instance; the class has no other mutable fields.
	 */
	private static PersonalLogic logic;

	private PersonalLogic() {
	}

	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static PersonalLogic getInstance() {
		if (logic == null) {
			logic = new PersonalLogic();
		}
		return logic;
	}

	/** 会员卡余额、卡券数量 */
	public void getInfoByUserId(OnApiDataCallback callback, String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_INFO_BYUSERID, params, callback);
	}

	/** 我的二维码 */
	public void getMyTDC(OnApiDataCallback callback, String userId, String type) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("type", type);
		RequestFactory.execApi(ApiType.GET_MYTDC, params, callback);
	}

	/** 收藏的艺人，参数由调用方组好 */
	public void getMyCollectList(OnApiDataCallback callback, HashMap<String, String> map) {
		RequestParams params = new RequestParams();
		// Every entry of the caller's map is sent as it stands, so paging and filter keys are
		// chosen by the caller and nothing is added here.
		params.putAll(map);
		RequestFactory.execApi(ApiType.GET_MYCOLLECTLIST, params, callback);
	}

	/** 取消收藏，id 为收藏记录id */
	public void deleteMyCollect(OnApiDataCallback callback, String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		RequestFactory.execApi(ApiType.DELETE_MYCOLLECT, params, callback);
	}

	/** 修改用户信息：id 加上要改的字段（sex、nickName、phonenum、password） */
	public void modify(OnApiDataCallback callback, HashMap<String, String> map) {
		RequestParams params = new RequestParams();
		// Only the keys present in map are sent, so a caller changes just the fields it includes
		// alongside id.
		params.putAll(map);
		RequestFactory.execApi(ApiType.MODIFY, params, callback);
	}

	/** 验证旧密码 */
	public void confirmPassword(OnApiDataCallback callback, String userId, String password) {
		RequestParams params = new RequestParams();
		params.put("id", userId);
		params.put("password", password);
		RequestFactory.execApi(ApiType.CONFIRM_PWSD, params, callback);
	}

	/** 上传头像，type 3 为用户头像 */
	public void uploadPicture(OnApiDataCallback callback, String path, String userId, String type) {
		RequestParams params = new RequestParams();
		// The local file at path is attached under filePath, and the other values go as plain
		// fields.
		params.putFile("filePath", path);
		params.put("userId", userId);
		params.put("type", type);
		RequestFactory.execApi(ApiType.UPLOAD_PICTURE, params, callback);
	}

	/** 我的地址列表 */
	public void getMyAddress(OnApiDataCallback callback, String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_MYADDRESS, params, callback);
	}

	/** 检查地址信息，不全时提示并返回 false */
	public boolean check(Context context, String addressName, String addressDetail, String addressLatitude,
			String addressLongitude, String userName, String userPhone) {
		// Checks run in a fixed order and only the first failure is reported. For example, an
		// empty addressName together with a bad phone shows only 请选择服务地址.
		String msg = null;
		if (StringUtil.isEmpty(addressName)) {
			msg = "请选择服务地址";
		} else if (StringUtil.isEmpty(addressLatitude) || StringUtil.isEmpty(addressLongitude)) {
			msg = "请重新选择服务地址";
		} else if (StringUtil.isEmpty(addressDetail)) {
			msg = "请填写详细地址";
		} else if (StringUtil.isEmpty(userName)) {
			msg = "请填写联系人";
		} else if (!StringUtil.isMobileNum(userPhone)) {
			msg = "请输入正确的手机号码";
		}
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 新增（id 为空）或修改地址 */
	public void modifyAddress(OnApiDataCallback callback, String id, String userId, String detailAddress, String address,
			String addressLatitude, String addressLongitude, String communityName, String userName, String userPhone,
			String isDefault) {
		RequestParams params = new RequestParams();
		// For a new address the id key is left out entirely rather than sent empty.
		if (!StringUtil.isEmpty(id)) {
			params.put("id", id);
		}
		params.put("userId", userId);
		params.put("detailAddress", detailAddress);
		params.put("address", address);
		params.put("addressLatitude", addressLatitude);
		params.put("addressLongitude", addressLongitude);
		params.put("communityName", communityName);
		params.put("userName", userName);
		params.put("userPhone", userPhone);
		params.put("isDefault", isDefault);
		RequestFactory.execApi(ApiType.MODIFY_ADDRESS, params, callback);
	}

	/** 删除地址 */
	public void deleteAddress(OnApiDataCallback callback, String id, String userId) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.DELETE_ADDRESS, params, callback);
	}

	/** 可充值的会员卡 */
	public void getMemoryCards(OnApiDataCallback callback, String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_MEMORY_CARDS, params, callback);
	}

	/** 会员卡账单 */
	public void getMyCradBill(OnApiDataCallback callback, String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_MY_CRADBILL, params, callback);
	}

	/** 支付宝充值会员卡：取订单号和通知地址 */
	public void getAliPayBugCradData(OnApiDataCallback callback, String userId, String cardId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("cardId", cardId);
		RequestFactory.execApi(ApiType.RECHARGE_CAR_ZHIFUBAO, params, callback);
	}

	/** 支付宝按金额购卡（补差价）：取订单号和通知地址 */
	public void getAliPayBugCrad(OnApiDataCallback callback, String userId, String money) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("money", money);
		RequestFactory.execApi(ApiType.BUY_CAR_ZHIFUBAO, params, callback);
	}

	/** 支付宝支付，结果以 what=998 发给 handler */
	public void payForZFB(BaseActivity act, String partner, String seller, String privateKey, String number,
			String money, String cardName, String url, Handler handler) {
		// PayUtil takes url before cardName, the reverse of this method's parameter order.
		PayUtil.payForZFB(act, partner, seller, privateKey, number, money, url, cardName, handler);
	}

	/** 微信充值会员卡 */
	public void payForWX(BaseActivity act, String userId, String cardId) {
		// The query string is built by plain concatenation onto WX_PAY_URL, and PayUtil.payForWX
		// receives the full address.
		PayUtil.payForWX(act, WX_PAY_URL + "?userId=" + userId + "&cardId=" + cardId);
	}

	/** 微信按金额购卡 */
	public void buyForWX(BaseActivity act, String userId, String money) {
		// Same base address as payForWX, with money sent in place of cardId.
		PayUtil.payForWX(act, WX_PAY_URL + "?userId=" + userId + "&money=" + money);
	}

	/** 意见反馈 */
	public void feedbackInfo(OnApiDataCallback callback, String userId, String nickName, String content, String phone) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("nickName", nickName);
		params.put("content", content);
		// The phone is sent under the key phonenum.
		params.put("phonenum", phone);
		RequestFactory.execApi(ApiType.FEEDBACK_INFO, params, callback);
	}

	/** 常约艺人（服务过的艺人），每页 10 条；没有用户时发 93 关闭加载框 */
	public void getServiceWorker(String userId, double latitude, double longitude, int page,
			OnApiDataCallback callback, Context context, Handler handler) {
		// Checked before any request is made. With no user, a Toast is shown, message 93 goes to
		// the handler and the callback is never called.
		if (StringUtil.isEmpty(userId)) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(93);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// Coordinates are sent as their decimal text; for example 31.2 becomes "31.2".
		params.put("latitude", "" + latitude);
		params.put("longitude", "" + longitude);
		params.put("page", page);
		params.put("rows", 10);
		RequestFactory.execApi(ApiType.SERVICED_WORKER, params, callback);
	}

	/** 附近推荐艺人 */
	public static void getNearWorkerListPhoto(String latitude, String longitude, OnApiDataCallback callback) {
		RequestParams params = new RequestParams();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		RequestFactory.execApi(ApiType.GET_NEAR_WORKER_LIST_PHOTO, params, callback);
	}

	/** 我的优惠券 */
	public void myDiscountCoupon(OnApiDataCallback callback, String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.MY_DISCOUNT_COUPON, params, callback);
	}

	/** 兑换码兑换优惠券 */
	public void exchangeDiscountCouponByCode(OnApiDataCallback callback, String userId, String code) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("code", code);
		RequestFactory.execApi(ApiType.EXCHANGE_DISCOUNT_COUPONBYCODE, params, callback);
	}

	/**
	 * 可用的（isUsable=true：未使用或冻结且未过期）或历史的（已使用或已过期）优惠券
	 */
	public List<CouponListBean> getCouponList(List<CouponListBean> couponList, boolean isUsable) {
		// A new list is returned on every call and the input list is not changed; null input gives
		// an empty list.
		ArrayList<CouponListBean> list = new ArrayList<CouponListBean>();
		if (couponList == null) {
			return list;
		}
		for (CouponListBean bean : couponList) {
			// A coupon with an empty end time counts as not expired here.
			boolean expired = !StringUtil.isEmpty(bean.getEndTime()) && StringUtil.compareDate(
					DateTimeUtils.getStrTime(bean.getEndTime(), DateTimeUtils.DATE_FORMAT_DATE)) > 0;
			// history is true for expired coupons or isUsed "1". Unexpired unused ("0") and frozen
			// ("2") coupons fall on the usable side.
			boolean history = expired || "1".equals(bean.getIsUsed());
			// A bean is kept when its group matches the request. With isUsable=true a used coupon
			// (history=true) is dropped; with isUsable=false it is kept.
			if (history != isUsable) {
				list.add(bean);
			}
		}
		return list;
	}
}
