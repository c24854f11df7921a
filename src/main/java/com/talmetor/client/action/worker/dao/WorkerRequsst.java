/*
 * Builds the request parameters for each worker, scheduling, order and payment call and sends them
 * through RequestFactory.execApi with its ApiType; the response arrives only through the given
 * callback. The class holds no state, so calls can be made in any order. Shared builders keep
 * related endpoints in step: listParams feeds the four list calls and orderParams feeds both order
 * calls, so a key change there affects all of them. Most parameters are plain Strings passed by
 * position, so a swapped argument still compiles and is sent under the wrong key.
 */
package com.talmetor.client.action.worker.dao;

import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.util.StringUtil;

/**
 * 艺人相关接口：每个方法组一组 RequestParams 交给 RequestFactory.execApi，结果经 callback 返回。
 * 参数顺序以调用方为准（WorkerLogic 的形参名有的与之不符）。
 */
public class WorkerRequsst {

	/**
	 * 艺人列表参数：workerRange 0全部 1健康师 2中医师，sortType 0距离 1接单量 2级别
	 */
	private static RequestParams listParams(String cityId, String latitude, String longitude, int workerRange, int sortType, int page, int rows) {
		// No range check is done: workerRange, sortType, page and rows go out exactly as given, so
		// an out-of-range value reaches the server unchanged.
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("workerRange", workerRange);
		params.put("sortType", sortType);
		params.put("page", page);
		params.put("rows", rows);
		return params;
	}

	/**
	 * The four list calls send identical parameters and differ only in the ApiType, that is, in
	 * which endpoint answers.
	 */
	public static void watchWorker(OnApiDataCallback callback, String cityId, String latitude, String longitude, int workerRange, int sortType, int page, int rows) {
		RequestFactory.execApi(ApiType.WATCH_WORKER, listParams(cityId, latitude, longitude, workerRange, sortType, page, rows), callback);
	}

	public static void watchWorker_New(OnApiDataCallback callback, String cityId, String latitude, String longitude, int workerRange, int sortType, int page, int rows) {
		RequestFactory.execApi(ApiType.WATCH_WORKER_NEW, listParams(cityId, latitude, longitude, workerRange, sortType, page, rows), callback);
	}

	public static void watchWorker_New_Card(OnApiDataCallback callback, String cityId, String latitude, String longitude, int workerRange, int sortType, int page, int rows) {
		RequestFactory.execApi(ApiType.WATCH_WORKER_NEW_CARD, listParams(cityId, latitude, longitude, workerRange, sortType, page, rows), callback);
	}

	public static void watchWorker_VideoNew(OnApiDataCallback callback, String cityId, String latitude, String longitude, int workerRange, int sortType, int page, int rows) {
		RequestFactory.execApi(ApiType.WATCH_WORKER_VIDEO, listParams(cityId, latitude, longitude, workerRange, sortType, page, rows), callback);
	}

	/**
	 * 艺人详情
	 */
	public static void watchWorkerDetail(OnApiDataCallback callback, String workerId, String projectId, String userId) {
		RequestParams params = new RequestParams();
		params.put("workerId", workerId);
		params.put("projectId", projectId);
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.WATCH_WORKER_DETAIL, params, callback);
	}

	/**
	 * 艺人详情及其项目
	 */
	public static void watchWorkerDetail_v3(OnApiDataCallback callback, String workerId, String latitude, String longitude) {
		RequestParams params = new RequestParams();
		params.put("workerId", workerId);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		RequestFactory.execApi(ApiType.WATCH_WORKER_DETAIL_NEW, params, callback);
	}

	/**
	 * Forwards unchanged to watchWorkerDetail_v3, so both names reach WATCH_WORKER_DETAIL_NEW with
	 * the same parameters.
	 */
	public static void watchWorkerDetail_new(OnApiDataCallback callback, String workerId, String latitude, String longitude) {
		watchWorkerDetail_v3(callback, workerId, latitude, longitude);
	}

	/**
	 * 收藏艺人
	 */
	public static void addWorkerCollect(OnApiDataCallback callback, String userId, String workerId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// The server key is collectedId, not workerId; the worker id is sent under that name.
		params.put("collectedId", workerId);
		RequestFactory.execApi(ApiType.ADD_MYCOLLECT, params, callback);
	}

	/**
	 * 按关键字搜索本城市艺人
	 */
	public static void searchWorker(OnApiDataCallback callback, String keyword, String cityId) {
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		params.put("cityId", cityId);
		RequestFactory.execApi(ApiType.SEARCHWORKER, params, callback);
	}

	/**
	 * 艺人的可约时间
	 *
	 * @param timeCount   服务总时长(分钟)
	 * @param projectInfo "项目id:数量;"
	 */
	public static void getAvailableTimeslots(OnApiDataCallback callback, String workerId, int timeCount, String projectInfo, String longitude, String latitude) {
		// The argument order here is longitude then latitude, the reverse of the other methods in
		// this class; both are Strings, so swapping them compiles silently. Example projectInfo
		// for one of project 12 and two of project 15: "12:1;15:2;", with timeCount the total
		// minutes.
		RequestParams params = new RequestParams();
		params.put("workerId", workerId);
		params.put("timeCount", timeCount);
		params.put("projectInfo", projectInfo);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		RequestFactory.execApi(ApiType.GET_AVAILABLE_TIMES, params, callback);
	}

	/**
	 * 项目的可约时间
	 */
	public static void getProject_time(OnApiDataCallback callback, String projectId, String latitude, String longitude, String cityId, int number) {
		RequestParams params = new RequestParams();
		params.put("projectId", projectId);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("cityId", cityId);
		// number goes out as an int under the key number, with no check that it is positive.
		params.put("number", number);
		RequestFactory.execApi(ApiType.PROJECT_GET_FREE_TIME, params, callback);
	}

	/**
	 * 该时间可接这些项目的其他艺人
	 */
	public static void getTuijianWorker(OnApiDataCallback callback, String cityId, String latitude, String longitude, String startTime, String projectInfo) {
		// projectInfo uses the same "id:count;" form as getAvailableTimeslots.
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("startTime", startTime);
		params.put("projectInfo", projectInfo);
		RequestFactory.execApi(ApiType.GET_WORKER_LIST_DATA, params, callback);
	}

	/**
	 * 艺人评价
	 *
	 * @param type 空 全部  0 好评  1 中评  2 差评
	 */
	public static void getEvaluateListsNew(OnApiDataCallback callback, String workerId, String type, int page, int rows) {
		RequestParams params = new RequestParams();
		params.put("workerId", workerId);
		// Unlike the other string arguments, type goes through StringUtil.getNoEmptyStr first,
		// since an empty value is meaningful here.
		params.put("type", StringUtil.getNoEmptyStr(type));
		params.put("page", page);
		params.put("rows", rows);
		RequestFactory.execApi(ApiType.GET_EVALUATE_LISTSNEW, params, callback);
	}

	/**
	 * 地址是否在艺人服务范围内
	 */
	public static void checkWorkerDistance(OnApiDataCallback callback, String workerId, String latitude, String longitude) {
		RequestParams params = new RequestParams();
		params.put("workerId", workerId);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		RequestFactory.execApi(ApiType.CHECK_WORKER_DISTANCE, params, callback);
	}

	/**
	 * 本单可用的优惠券，最优的在前
	 */
	public static void findUseDiscountCoupon1(OnApiDataCallback callback, String userId, String totalPrice, String cityId, String startTime, String phonenum) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// totalPrice is a String here, while the order calls send totalCost as a double, so the
		// caller formats it.
		params.put("totalPrice", totalPrice);
		params.put("cityId", cityId);
		params.put("startTime", startTime);
		params.put("phonenum", phonenum);
		RequestFactory.execApi(ApiType.FIND_BEST_COUPONcoupon, params, callback);
	}

	/**
	 * 用户的会员卡
	 */
	public static void getMyCradBill(OnApiDataCallback callback, String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		RequestFactory.execApi(ApiType.GET_MYCARD_BILL, params, callback);
	}

	/**
	 * 下单前查询车费
	 */
	public static void prepareMakeOrderGetTraffic(OnApiDataCallback callback, String workerId, String latitude, String longitude, String projectInfo, String startTime) {
		// Sends the same workerId, coordinates, projectInfo and start time that orderParams sends
		// later, though under the key startTime rather than startOrderTime.
		RequestParams params = new RequestParams();
		params.put("workerId", workerId);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("projectInfo", projectInfo);
		params.put("startTime", startTime);
		RequestFactory.execApi(ApiType.PREPARE_MAKEORDER, params, callback);
	}

	/**
	 * 追加下单前查询车费
	 */
	public static void add_order_care_money(OnApiDataCallback callback, String orderId, String projectInfo) {
		// For an add-on to an existing order only the orderId and the added projectInfo are sent;
		// address and time are not resent.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("projectInfo", projectInfo);
		RequestFactory.execApi(ApiType.ADD_ORDER_CAR_MONEY, params, callback);
	}

	/**
	 * 下单参数，调用方传：服务开始、结束时间，"项目id:数量;"，联系人、电话，优惠券，
	 * 小区名、详细地址，坐标，备注，应付金额，支付方式
	 */
	private static RequestParams orderParams(String userId, String startTime, String workerId, String endTime, String projectInfo, String contact,
			String couponId, String addressName, String addressDetail, String latitude, String longitude, String orderRemark,
			String contactPhone, double totalCost, String payOrderType) {
		// The order by position is userId, startTime, workerId, endTime, then contact, couponId
		// and the address fields, with contactPhone after orderRemark; most are Strings, so a
		// shifted argument compiles and lands under the wrong key. startTime and endTime go out as
		// startOrderTime and endOrderTime.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("startOrderTime", startTime);
		params.put("workerId", workerId);
		params.put("endOrderTime", endTime);
		params.put("projectInfo", projectInfo);
		params.put("contact", contact);
		// couponId is sent only when non-empty, so an order without a coupon omits the key
		// entirely rather than sending a blank value.
		if (!StringUtil.isEmpty(couponId)) {
			params.put("couponId", couponId);
		}
		params.put("addressName", addressName);
		params.put("addressDetail", addressDetail);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("orderRemark", orderRemark);
		params.put("contactPhone", contactPhone);
		// totalCost is the amount due and goes out as a double, unlike totalPrice in
		// findUseDiscountCoupon1.
		params.put("totalCost", totalCost);
		params.put("payOrderType", payOrderType);
		return params;
	}

	/**
	 * 从项目下单
	 */
	public static void makeMoreOrder(OnApiDataCallback callback, String userId, String startTime, String workerId, String endTime, String projectInfo,
			String contact, String couponId, String addressName, String addressDetail, String latitude, String longitude, String orderRemark,
			String contactPhone, double totalCost, String payOrderType) {
		// Sends the same parameters as worker_MakeMoreOrder; only the ApiType differs, which
		// separates orders placed from a project from those placed from a worker.
		RequestFactory.execApi(ApiType.MAKE_MORE_ORDER, orderParams(userId, startTime, workerId, endTime, projectInfo, contact, couponId,
				addressName, addressDetail, latitude, longitude, orderRemark, contactPhone, totalCost, payOrderType), callback);
	}

	/**
	 * 从艺人下单
	 */
	public static void worker_MakeMoreOrder(OnApiDataCallback callback, String userId, String startTime, String workerId, String endTime, String projectInfo,
			String contact, String couponId, String addressName, String addressDetail, String latitude, String longitude, String orderRemark,
			String contactPhone, double totalCost, String payOrderType) {
		RequestFactory.execApi(ApiType.MAKE_MORE_WORKER_ORDER, orderParams(userId, startTime, workerId, endTime, projectInfo, contact, couponId,
				addressName, addressDetail, latitude, longitude, orderRemark, contactPhone, totalCost, payOrderType), callback);
	}

	/**
	 * 预约单个项目（旧）
	 */
	public static void makeOrderNew(OnApiDataCallback callback, String userId, String workerId, String projectId, String serviceContent, String address,
			String latitude, String longitude, String contact, String contactPhone, int gradePosition, String orderGrade) {
		// Uses its own key names (orderAddress, orderLatitude, orderLongitude) rather than the
		// addressName, latitude and longitude keys of orderParams, so it cannot share that
		// builder.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("workerId", workerId);
		params.put("projectId", projectId);
		params.put("serviceContent", serviceContent);
		params.put("orderAddress", address);
		params.put("orderLatitude", latitude);
		params.put("orderLongitude", longitude);
		params.put("contact", contact);
		params.put("contactPhone", contactPhone);
		params.put("gradePosition", gradePosition);
		params.put("orderGrade", orderGrade);
		RequestFactory.execApi(ApiType.MAKE_ORDER_NEW, params, callback);
	}

	/**
	 * 会员卡支付
	 */
	public static void cardPayOrder(OnApiDataCallback callback, String orderId, String couponId) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// Same optional-coupon rule as orderParams: an empty couponId leaves the key out.
		if (!StringUtil.isEmpty(couponId)) {
			params.put("couponId", couponId);
		}
		RequestFactory.execApi(ApiType.CARD_PAY_FOR, params, callback);
	}

	/**
	 * 现金支付
	 */
	public static void payOrderByCash(OnApiDataCallback callback, String orderId) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		RequestFactory.execApi(ApiType.PAY_ORDER_BY_CASHPAY, params, callback);
	}

	/**
	 * 支付宝支付参数
	 */
	public static void getAliPayKey(OnApiDataCallback callback) {
		// Sends no parameters; everything needed comes back through the callback.
		RequestFactory.execApi(ApiType.GET_ALIPAYKEY, new RequestParams(), callback);
	}

	/**
	 * 政策补贴
	 */
	public static void getTotalMoneyFromService(String userId, String workerId, String projectId, OnApiDataCallback callback) {
		// This method and getBlackUserFlag take the callback last, unlike every other method here,
		// so arguments can't be ordered by analogy with the rest.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("workerId", workerId);
		params.put("projectId", projectId);
		RequestFactory.execApi(ApiType.GET_FREE_MONEY, params, callback);
	}

	/**
	 * 用户号码是否被锁定
	 */
	public static void getBlackUserFlag(String userId, String workerId, OnApiDataCallback callback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("workerId", workerId);
		RequestFactory.execApi(ApiType.CHECKLOSEORDERBYPHONENUM, params, callback);
	}
}
