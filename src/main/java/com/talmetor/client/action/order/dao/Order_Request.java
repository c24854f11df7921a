/*
 * Sends the order-related requests to the backend. Every method is static and follows the same
 * pattern: it fills a fresh RequestParams with the values the endpoint expects, adds any fixed
 * values, and passes the params and the caller's callback to RequestFactory.execApi under one
 * ApiType. The class keeps no state, so calls are independent and can be made in any order. Only
 * the two evaluation overloads and add_order_new contain logic beyond copying values: they join
 * image paths into a list of file names, or leave out an optional value.
 */
package com.talmetor.client.action.order.dao;

import android.content.Context;
import android.text.TextUtils;

import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;

/**
 * Key names differ in spelling and casing between endpoints (orderid, orderId, userid, userId).
 * Each must stay exactly as written here, because each endpoint is only handed the name given in
 * its own method.
 */
public class Order_Request {


    /**
     * 获取用户订单
     */
    public static void getOrders(
            int page, OnApiDataCallback callback, String userid, String type) {
        // The page number is passed as an int, but the page size is a fixed string "20". Callers
        // can only choose which page to fetch, not how many rows come back.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("type", type);
        params.put("page", page);
        params.put("rows", "20");
        RequestFactory.execApi(ApiType.GET_ORDERS, params, callback);
    }

    /**
     * 获取用户未完成订单
     *
     * @param page
     * @param callback
     * @param userid
     */
    public static void getUnfinishOrders(int page, OnApiDataCallback callback, String userid, String type) {
        // Builds the same parameters as getOrders. Only the ApiType differs, so the two lists page
        // the same way.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("type", type);
        params.put("page", page);
        params.put("rows", "20");
        RequestFactory.execApi(ApiType.GET_UNFINISH_ORDERS, params, callback);
    }

    /**
     * 获取用户已完成订单
     *
     * @param page
     * @param callback
     * @param userid
     */
    public static void getFinishOrders(int page, OnApiDataCallback callback, String userid, String type) {
        // Builds the same parameters as getOrders and getUnfinishOrders, sent under the
        // finished-orders ApiType.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("type", type);
        params.put("page", page);
        params.put("rows", "20");
        RequestFactory.execApi(ApiType.GET_FINISH_ORDERS, params, callback);
    }

    /**
     * 获取订单详情
     *
     * @param orderid
     * @param callback
     */
    public static void getOrderDeatil(String orderid, OnApiDataCallback callback) {
        RequestParams params = new RequestParams();
        // This endpoint takes orderId in camel case, while send_cancel_order below sends orderid.
        params.put("orderId", orderid);
        RequestFactory.execApi(ApiType.GET_ORDER_DETAIL_DATA, params, callback);
    }

    /**
     * 取消订单
     *
     * @param userid
     * @param orderid
     * @param callback
     */
    public static void send_cancel_order(String userid, String orderid, String text, OnApiDataCallback callback) {
        // Sends the cancel reason text under exceptionOrderReason, the same key the stop-order and
        // newer cancel requests use.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("orderid", orderid);
        params.put("exceptionOrderReason", text);
        RequestFactory.execApi(ApiType.SEND_CANCEL_ORDER, params, callback);
    }

    /**
     * 取消订单
     *
     * @param orderid
     * @param callback
     */
    public static void send_cancel_order_new(String orderid, String text, OnApiDataCallback callback) {
        // Unlike send_cancel_order, this request sends no user id, only the order id and the
        // reason, and uses the CANCEL_SHUT_ORDER ApiType.
        RequestParams params = new RequestParams();
        params.put("orderId", orderid);
        params.put("exceptionOrderReason", text);
        RequestFactory.execApi(ApiType.CANCEL_SHUT_ORDER, params, callback);

    }

    /**
     * 提交停单申请
     *
     * @param date
     * @param orderid
     * @param callback
     */
    public static void send_shut_up_order(String date, String orderid, String text, OnApiDataCallback callback) {
        RequestParams params = new RequestParams();
        // The date argument is sent under the type key, not under a date key.
        params.put("type", date);
        params.put("orderId", orderid);
        params.put("exceptionOrderReason", text);
        RequestFactory.execApi(ApiType.SEND_SHUT_UP_ORDER, params, callback);
    }

    /**
     * 发送评价订单，评价人名称取自用户昵称
     *
     * @param bean
     */
    public static void send_order_pj(UserBean bean, String projectid, String projectname, String userid, String workerid, String orderid,
                                     String riChenString, int punctuality, int amiable, int skill, String content, Context context, OnApiDataCallback callback,
                                     ArrayList<String> listImg) {
        // This overload takes its three ratings from the caller, fixes isAnonymous to "0", and
        // takes the evaluator name from the UserBean. bean must be non-null because getNickName is
        // called on it.
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("workerId", workerid);
        params.put("orderId", orderid);
        params.put("evaluateGrade", riChenString);
        // Prefixing an empty string turns each int rating into text, so a punctuality of 5 is sent
        // as "5".
        params.put("punctuality", "" + punctuality);
        params.put("amiable", "" + amiable);
        params.put("skill", "" + skill);
        params.put("evaluateDetail", content);
        params.put("projectName", projectname);
        params.put("projectId", projectid);
        params.put("isAnonymous", "0");
        // Reduces each image path to the text after its last slash, appends a comma, and strips
        // the final comma. For example, ["/sdcard/a.jpg", "b.png"] becomes "a.jpg,b.png". A path
        // with no slash is kept whole, because lastIndexOf returns -1 and +1 makes the start 0.
        if (!StringUtil.isEmptyList(listImg) && listImg.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < listImg.size(); i++) {
                String path = listImg.get(i);
                String newPath = path.substring(path.lastIndexOf("/") + 1) + ",";
                buffer.append(newPath);
            }
            String lastPath = buffer.toString();
            // The joined text always ends with a comma. A single path ending in "/" yields just
            // ",", which has length 1, so evaluatePhoto is left out instead of being sent as an
            // empty name.
            if (!StringUtil.isEmpty(lastPath) && lastPath.length() > 1) {
                params.put("evaluatePhoto", lastPath.substring(0, lastPath.length() - 1));
            }
        }
        // A null or empty nickname is sent as "", so the key is present on every call.
        params.put("evaluatePersonName", TextUtils.isEmpty(bean.getNickName()) ? "" : bean.getNickName());
        RequestFactory.execApi(ApiType.SEND_ORDER_PJ, params, callback);
    }

    /**
     * 发送评价订单
     *
     * @param projectid
     * @param projectname
     * @param userid
     * @param workerid
     * @param orderid
     * @param riChenString
     * @param content
     * @param callback
     */
    public static void send_order_pj(String projectid, String projectname, String userid, String workerName, String workerid, String orderid, String riChenString,
                                     String content, ArrayList<String> listImg, int isNiming, OnApiDataCallback callback) {
        // This overload fixes all three ratings to "0" and sends only the overall grade in
        // riChenString. Anonymity comes from isNiming, so 1 is sent as "1".
        RequestParams params = new RequestParams();
        params.put("userId", userid); //评价人ID
        params.put("workerId", workerid); //订单的服务人员ID
        params.put("orderId", orderid); //订单id
        params.put("evaluateGrade", riChenString); //评价等级
        params.put("punctuality", "0"); //守时
        params.put("amiable", "0");     //态度满意度
        params.put("skill", "0");       //技能满意度
        params.put("evaluateDetail", content);//评论内容
        params.put("projectName", projectname); // 订单项目名字
        params.put("projectId", projectid);     // 项目Id
        params.put("isAnonymous", isNiming + "");//是否匿名
        // Uses the same file-name joining as the other overload: directory parts are dropped and
        // names are comma separated with no trailing comma.
        if (!StringUtil.isEmptyList(listImg) && listImg.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < listImg.size(); i++) {
                String path = listImg.get(i);
                String newPath = path.substring(path.lastIndexOf("/") + 1) + ",";
                buffer.append(newPath);
            }
            String lastPath = buffer.toString();
            if (!StringUtil.isEmpty(lastPath) && lastPath.length() > 1) {
                params.put("evaluatePhoto", lastPath.substring(0, lastPath.length() - 1));
            }
        }
        // Here the evaluator name comes from the workerName argument, and null or empty is sent as
        // "".
        params.put("evaluatePersonName", TextUtils.isEmpty(workerName) ? "" : workerName);
        RequestFactory.execApi(ApiType.SEND_ORDER_PJ, params, callback);
    }

    /**
     * 预约订单提交
     *
     * @param address
     * @param userid
     * @param workerid
     * @param projectid
     * @param time
     * @param longitude
     * @param latitude
     * @param name
     * @param num
     * @param callback
     */
    public static void send_markOrder(String address, String userid, String workerid, String projectid, String time, String longitude,
                                      String latitude, String name, String phone, String num, String exceptionOrderId, String isvip, OnApiDataCallback callback) {
        // Copies each booking field one-to-one into its request key. channel is fixed to "0", and
        // isvip is sent as orderGrade.
        RequestParams params = new RequestParams();
        params.put("orderAddress", address);
        params.put("userId", userid);
        params.put("workerId", workerid);
        params.put("projectId", projectid);
        params.put("stime", time);
        params.put("orderLongitude", longitude);
        params.put("orderLatitude", latitude);
        params.put("contact", name);
        params.put("contactPhone", phone);
        params.put("count", num);
        params.put("channel", "0");
        params.put("orderGrade", isvip);//是否vip订单
        RequestFactory.execApi(ApiType.PROJECT_MAKE_ORDER, params, callback);
    }

    /**
     * 获取服务人员可执行项目
     *
     * @param workerId
     * @param callback
     */
    public static void send_worker_exeProject(String workerId, OnApiDataCallback callback) {
        // Needs only the worker id; the reply is delivered to the caller's callback.
        RequestParams params = new RequestParams();
        params.put("workerId", workerId);
        RequestFactory.execApi(ApiType.WORKER_EXEL_PROJECT, params, callback);
    }

    /**
     * 获取订单分享
     *
     * @param type
     * @param orderId
     * @param userId
     * @param callback
     */
    public static void getShareData(String type, String orderId, String userId, OnApiDataCallback callback) {
        // All three values are passed through unchanged, including type, which selects the share
        // variant.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("orderId", orderId);
        params.put("userId", userId);
        RequestFactory.execApi(ApiType.GET_ORDER_SHARE, params, callback);
    }

    /**
     * 追加订单
     *
     * @param projectid
     * @param orderid
     * @param callback
     */
    public static void send_add_order(String projectid, String orderid, String time, String num, OnApiDataCallback callback) {
        // The type is fixed to "0". The channel is "4" when SMBConfig.ISMAX is true and "0"
        // otherwise, the same rule add_order_new uses.
        RequestParams params = new RequestParams();
        params.put("projectId", projectid);
        params.put("orderid", orderid);
        params.put("startOrderTime", time);
        params.put("type", "0");
        params.put("count", num);
        params.put("channel", (SMBConfig.ISMAX ? "4" : "0"));
        RequestFactory.execApi(ApiType.ADD_ORDER, params, callback);
    }

    /**
     * 新追加订单
     */
    public static void add_order_new(OnApiDataCallback onApiDataCallback, String orderId, String projectInfo, String couponId, String carmemly,
                                     String orderMiaoShu, String payOrderType) {
        // Sends the order id with a project description, a coupon, a car fee under carMoney and a
        // remark under orderRemark.
        RequestParams params = new RequestParams();
        params.put("orderid", orderId);
        params.put("channel", (SMBConfig.ISMAX ? "4" : "0"));
        params.put("type", "0");
        params.put("projectInfo", projectInfo);
        params.put("couponId", couponId);
        params.put("carMoney", carmemly);
        params.put("orderRemark", orderMiaoShu);
        // payOrderType is optional. It is added only when non-empty, so an empty value and a
        // missing value both leave the key out.
        if (!StringUtil.isEmpty(payOrderType)) {
            params.put("payOrderType", payOrderType);
        }
        RequestFactory.execApi(ApiType.ADD_ORDER_NEW, params, onApiDataCallback);

    }

    /**
     * 获取分享标题
     *
     * @param callback
     */
    public static void getShareTitle(OnApiDataCallback callback) {
        // Sends an empty parameter set; the endpoint needs no input.
        RequestParams params = new RequestParams();
        RequestFactory.execApi(ApiType.GET_SHARE_TITLE, params, callback);
    }

    /**
     * 获取项目接口
     *
     * @param page
     * @param projectTypeId
     * @param projectRange
     * @param callback
     */
    public static void getProjectData_new(int page, String projectTypeId, int projectRange, String cityId, OnApiDataCallback callback, int rows) {
        // Unlike the order lists, the page size here comes from the caller through rows. Both
        // numbers are put as ints.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("rows", rows);
        params.put("projectTypeId", projectTypeId);
        params.put("cityId", cityId);
        params.put("projectRange", projectRange);
        RequestFactory.execApi(ApiType.GET_PROJECT_DATA_NEW, params, callback);
    }

    /**
     * 我的零活.
     *
     * @param startTime
     * @param workerId
     * @param cityId
     * @param timeCount
     * @param callback
     */
    public static void getLittleProject(String startTime, String workerId, String cityId, int timeCount, OnApiDataCallback callback) {
        // timeCount is put as an int next to the start time, worker and city.
        RequestParams params = new RequestParams();
        params.put("startTime", startTime);
        params.put("workerId", workerId);
        params.put("cityId", cityId);
        params.put("timeCount", timeCount);
        RequestFactory.execApi(ApiType.GET_LITTEL_PROJECT, params, callback);
    }

    /**
     * 获取未评价订单
     *
     * @param callback
     * @param userId
     */
    public static void getUnPjData(OnApiDataCallback callback, String userId) {
        // Fetches by user id alone, with no paging.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        RequestFactory.execApi(ApiType.GET_UNPJ_DATA, params, callback);
    }

    /**
     * 检查抽奖活动
     *
     * @param userId
     * @param callback
     */
    public static void checkJiang(String orderId, String userId, OnApiDataCallback callback) {
        // The type is fixed to "lottery", so this request only asks about that kind of activity
        // for the given order and user.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("userId", userId);
        params.put("type", "lottery");
        RequestFactory.execApi(ApiType.CHECK_ACTIVITY, params, callback);
    }

    public static void chouJiang(String redShareId, String userId, OnApiDataCallback callback) {
        // Sends the redShareId with the user id to draw.
        RequestParams params = new RequestParams();
        params.put("redShareId", redShareId);
        params.put("userId", userId);
        RequestFactory.execApi(ApiType.CHOU_JIANG, params, callback);
    }

    /**
     * 上传评价图片
     *
     * @param callback
     * @param filePath
     */
    public static void upDataPjphoto(OnApiDataCallback callback, String filePath) {
        RequestParams params = new RequestParams();
        // The path is added with putFile instead of put. The evaluation requests above send only
        // file names, not full paths.
        params.putFile("filePath", filePath);
        RequestFactory.execApi(ApiType.UPLOAD_PJ_PHOTO, params, callback);
    }
}
