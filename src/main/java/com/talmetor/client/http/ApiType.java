/*
 * Lists the server endpoints the client calls, pairing each path with the class that HttpFactory
 * parses the decrypted reply into and the HTTP method used to send it. Most constants keep the
 * default root and POST, so their full URL is that root plus their path; a few supply their own
 * root or use FILE to go through HttpTools.postFile. A Request carries one constant, and
 * HttpFactory reads getUrl, getRequestMethod and getClazz from it when sending and parsing.
 */
package com.talmetor.client.http;

import com.talmetor.client.action.home.model.CityResult;
import com.talmetor.client.action.home.model.HomeImageListResult;
import com.talmetor.client.action.home.model.HomeResult;
import com.talmetor.client.action.home.model.HomeResult_Old;
import com.talmetor.client.action.home.model.HomeWorkerPjResult;
import com.talmetor.client.action.home.model.PorjectSortResult;
import com.talmetor.client.action.home.model.ProjectSortProjectResult;
import com.talmetor.client.action.home.model.SplashResult;
import com.talmetor.client.action.home.model.UpdateResult;
import com.talmetor.client.action.home.model.WorkerLevelInfo;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.login.model.VerificateReult;
import com.talmetor.client.action.order.model.BasedataResult;
import com.talmetor.client.action.order.model.CheckActivityResult;
import com.talmetor.client.action.order.model.ChouJiangResult;
import com.talmetor.client.action.order.model.OrderDeatil_Request;
import com.talmetor.client.action.order.model.OrderShareResult;
import com.talmetor.client.action.order.model.OrderShowProjectResult;
import com.talmetor.client.action.order.model.OrdersResult;
import com.talmetor.client.action.order.model.PjPhtotResult;
import com.talmetor.client.action.order.model.PjResult;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.action.personal.model.AliPayBuyCradResult;
import com.talmetor.client.action.personal.model.BillResult;
import com.talmetor.client.action.personal.model.CouponListResult;
import com.talmetor.client.action.personal.model.CouponResult;
import com.talmetor.client.action.personal.model.PersonalPhotoResult;
import com.talmetor.client.action.personal.model.PersonalTDCResult;
import com.talmetor.client.action.personal.model.PersonalWorkerListInfo;
import com.talmetor.client.action.personal.model.RecommendWorkerResult;
import com.talmetor.client.action.personal.model.RemainResult;
import com.talmetor.client.action.projects.model.Little_ProjectResult;
import com.talmetor.client.action.projects.model.Look_Project_Result;
import com.talmetor.client.action.projects.model.MemberProjectResult;
import com.talmetor.client.action.projects.model.Project_Detail_Result;
import com.talmetor.client.action.projects.model.ShareDataResult;
import com.talmetor.client.action.projects.model.XianProjectResult;
import com.talmetor.client.action.worker.model.AliPayBeanResult;
import com.talmetor.client.action.worker.model.CarMoneyResult;
import com.talmetor.client.action.worker.model.FreeMoneyResult;
import com.talmetor.client.action.worker.model.HYKResult;
import com.talmetor.client.action.worker.model.LockNumberReslut;
import com.talmetor.client.action.worker.model.WorkerCouponResult;
import com.talmetor.client.action.worker.model.WorkerEvaluateResult;
import com.talmetor.client.action.worker.model.WorkerInfo;
import com.talmetor.client.action.worker.model.WorkerItem_NewBeanResult;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.action.worker.model.WorkerOrderBeanResult;
import com.talmetor.client.action.worker.model.WorkerPreOrderResult;
import com.talmetor.client.action.worker.model.WorkerWaitTimeResult;

public enum ApiType {
	/**
	 * The old and new home pages differ in both path and result class, so moving a caller from one
	 * to the other also changes the type it must cast getData() to.
	 */
	GET_HOME_OLD("user/getHomePageInfo", HomeResult_Old.class),//老版首页数据
	GET_HOME("category/homePageInfo",HomeResult.class),//新版首页数据
	GET_HOME_SORT("category/getHomeCategory",PorjectSortResult.class),//首页项目分类
	GET_HOME_SORT_PROJECT("category/getHomeCategoryProject",ProjectSortProjectResult.class),//按分类显示项目
	/**
	 * Uses the constructor that takes its own root, which lacks the smb segment, so getUrl yields
	 * ".../talmetor/city/getCityList" rather than a path under talmetor/smb.
	 */
	GET_CITYDATE("https://service.example/talmetor/","city/getCityList",CityResult.class),
	DICTBYCODE("dic/dictByCode",WorkerLevelInfo.class),
	SPLASH_IMAGE("limit/getAdvertisingPhotoNew",SplashResult.class),
	GET_VERSION_CODE("versionUpdate/getVersionByPortAndType",UpdateResult.class),
	GET_HOME_IV_LIST("category/getHomePhoto",HomeImageListResult.class),//首页轮播图片
	GET_HOME_WORKER_PJ("worker/getNearWorkerList",HomeWorkerPjResult.class),//首页附近工人
	
	
    /**
     * Constants whose result class is ResponseResult itself get back only what that base type
     * holds, which is enough for HttpAsyncTask to read the code and set success when it equals
     * "0".
     */
    ADD_MYCOLLECT("collect/addMyCollect", ResponseResult.class),//关注
    WATCH_WORKER("worker/watchWorker", WorkerListInfo.class),//工人列表
    /**
     * This and the next two constants send the same path and parse the same class, so they differ
     * only as enum values: a callback can tell them apart by comparing req.getApi(), and the
     * requests they build differ only in their params.
     */
    WATCH_WORKER_NEW("worker/watchWorkerList", WorkerListInfo.class),//托下拉刷新
    WATCH_WORKER_NEW_CARD("worker/watchWorkerList", WorkerListInfo.class),//金牌工人
    WATCH_WORKER_VIDEO("worker/watchWorkerList", WorkerListInfo.class),//视频工人
    
    WATCH_WORKER_DETAIL("worker/watchWorkerDetail", WorkerInfo.class),//工人详情
    /**
     * The _v3 path is parsed into WorkerItem_NewBeanResult, not WorkerInfo, so a caller reading
     * getData() cannot treat the two detail constants alike.
     */
    WATCH_WORKER_DETAIL_NEW("worker/watchWorkerDetail_v3", WorkerItem_NewBeanResult.class),//工人详情
    
    /**
     * Same path and result class as PROJECT_MAKE_ORDER, so the two build identical requests apart
     * from their params.
     */
    MAKE_ORDER_NEW("order/makeOrderNew", WorkerPreOrderResult.class),// 下单前查询优惠券和优惠促销
    FIND_BEST_COUPONcoupon("coupon/findUseDiscountCoupon1", WorkerCouponResult.class),//获取最优优惠券
 
    GET_MYCARD_BILL("card/getMemoryCardByUserId", HYKResult.class),//获取绑定的会员卡
    CARD_PAY_FOR("order/cardPayOrder", ResponseResult.class),//会员卡支付
    PAY_ORDER_BY_CASHPAY("order/payOrderByCash", ResponseResult.class),//支付宝
    SEARCHWORKER("worker/searchWorker", WorkerListInfo.class),//工人列表搜索
    GET_FREE_MONEY("order/getPolicyMoney", FreeMoneyResult.class),//政策补贴查询
    GET_EVALUATE_LISTSNEW("evaluate/getEvaluateListsNew", WorkerEvaluateResult.class),
    CHECK_WORKER_DISTANCE("worker/checkWorkerDistance", ResponseResult.class),//检查距离
    PREPARE_MAKEORDER("order/prepareMakeOrder", CarMoneyResult.class),//一键下单前做价格的查询
    /**
     * Shares WorkerOrderBeanResult with MAKE_MORE_WORKER_ORDER and ADD_ORDER_NEW, so one response
     * handler can read all three even though the paths differ.
     */
    MAKE_MORE_ORDER("order/makeOrderByProject", WorkerOrderBeanResult.class),//选择项目和工人下单
    MAKE_MORE_WORKER_ORDER("order/makeOrderByWorker", WorkerOrderBeanResult.class),//选择项目和工人下单
     
    GET_ALIPAYKEY("aliPay/getAliPayKey", AliPayBeanResult.class),//获取支付宝支付key
    /**
     * GET_ORDERS, GET_UNFINISH_ORDERS and GET_FINISH_ORDERS all post to order/getOrdersToUser and
     * parse OrdersResult, so which orders come back depends only on the params.
     */
    GET_ORDERS("order/getOrdersToUser", OrdersResult.class),//获取未完成订单数据
    GET_UNFINISH_ORDERS("order/getOrdersToUser", OrdersResult.class),//获取未完成订单数据
    GET_FINISH_ORDERS("order/getOrdersToUser", OrdersResult.class),//获取已完成订单数据

    CHECKLOSEORDERBYPHONENUM("order/checkLoseOrderByPhoneNum", LockNumberReslut.class),//判断是否锁定号码状态
    /**
     * OrderDeatil_Request is parsed as the response body here, so it must extend ResponseResult to
     * satisfy the constructor's bound.
     */
    GET_ORDER_DETAIL_DATA("order/getOrderInfo", OrderDeatil_Request.class),//订单详情
    SEND_CANCEL_ORDER("order/userCancelOrder", ResponseResult.class),//申请订单退款
    CANCEL_SHUT_ORDER("order/orderCancel", ResponseResult.class),//取消退款
    SEND_SHUT_UP_ORDER("order/overOrder", ResponseResult.class),//用户完成订单
    SEND_DELTE_ORDER("order/deleteOrderByOrderId", ResponseResult.class),//删除（软删除订单）
    
    /**
     * FILE routes this to HttpTools.postFile instead of HttpTools.post; file names go into the
     * params through RequestParams.putFile, whose prefixed keys buildDebugUrl leaves out of the
     * logged URL.
     */
    SEND_ORDER_PJ("evaluate/userEvaluate", ResponseResult.class, RequestMethod.FILE),//文件上传
    GET_ORDER_SHARE("red/getSum", OrderShareResult.class),//拼得领取分享金额
    GET_UNPJ_DATA("order/checkExistOrderEvaluate", PjResult.class),//立即评价
    CHECK_ACTIVITY("red/getPacket", CheckActivityResult.class),//检查抽奖资格
    CHOU_JIANG("red/lottery", ChouJiangResult.class),//领取幸运抽奖
    
    MODIFY("user/modify", ResponseResult.class),//修改密码接口
    CONFIRM_PWSD("user/confirmpwsd", ResponseResult.class),//旧密码验证
    GET_INFO_BYUSERID("user/getInfoByUserId", CouponResult.class),
    GET_MYCOLLECTLIST("collect/getMyCollectList", PersonalWorkerListInfo.class),
    DELETE_MYCOLLECT("collect/deleteMyCollect", ResponseResult.class),
    
    GET_MYADDRESS("address/getMyAddressList", AddressInfo.class),
    MODIFY_ADDRESS("address/modifyMyAddress_extend", ResponseResult.class),
    DELETE_ADDRESS("address/deleteMyAddress", ResponseResult.class),
    GET_MYTDC("extension/getMyTDC", PersonalTDCResult.class),
    MY_DISCOUNT_COUPON("coupon/myDiscountCoupon1", CouponListResult.class),//获取无人工可用优惠券 新接口
    EXCHANGE_DISCOUNT_COUPONBYCODE("coupon/exchangeDiscountCouponByCode", ResponseResult.class),//兑换优惠券
    FEEDBACK_INFO("feedback/feedbackInfo", ResponseResult.class),
    LOGOUT("user/logout", ResponseResult.class),
    
    GET_MEMORY_CARDS("card/getMemoryCards", RemainResult.class),
    GET_MY_CRADBILL("bill/getMyCradBill", BillResult.class),
    /**
     * This overload takes a RequestMethod as its third argument, unlike the one taking a root
     * first, so the default root still applies and only the method changes to FILE.
     */
    UPLOAD_PICTURE("worker/uploadPicture", PersonalPhotoResult.class, RequestMethod.FILE),
    UPLOAD_PJ_PHOTO("evaluate/evalustePhoto", PjPhtotResult.class, RequestMethod.FILE),
    RECHARGE_CAR_ZHIFUBAO("card/getAliPayBugCradData", AliPayBuyCradResult.class),
    BUY_CAR_ZHIFUBAO("card/getAliPayRemainSum", AliPayBuyCradResult.class),
    
    GET_PROJECT_OTHER_DATA("project/findProjectByOtherType", Look_Project_Result.class),
    GET_PROJECT_DATA("project/getProjectListByTypeId", Look_Project_Result.class),
    PROJECT_DETAIL("project/getProjectDetailToNew", Project_Detail_Result.class),
    GET_NEAR_WORKER_LIST_PHOTO("worker/getNearWorkerListPhoto", RecommendWorkerResult.class),//获取相馆后的推荐人员数据
    PROJECT_DETAIL_NEW("project/getProjectInfo", Project_Detail_Result.class),
    MEMEBER_PROJECT("policy/listProjectToMember", MemberProjectResult.class),//会员项目
    LIST_PROJECT_TO_LIMIT("policy/listProjectToLimit", XianProjectResult.class),
    /**
     * Its path differs from GET_AVAILABLE_TIMES only in spelling, underscores against camel case,
     * so the two are separate URLs sharing WorkerWaitTimeResult.
     */
    PROJECT_GET_FREE_TIME("worker/getAvailableTimeslots_to_new", WorkerWaitTimeResult.class),
    GET_AVAILABLE_TIMES("worker/getAvailableTimeslotsToNew", WorkerWaitTimeResult.class),//项目接单时间
    GET_WORKER_LIST_DATA("worker/getWorkerListByrules", WorkerListInfo.class),//获取工人数据根据选择的项目
    CHECK_WORKER_ARRED("order/checkWorker", ResponseResult.class),//判断工人是否已经被预约
    PROJECT_MAKE_ORDER("order/makeOrderNew", WorkerPreOrderResult.class),//预约下单

    WORKER_EXEL_PROJECT("worker/getMyProjects_v3", OrderShowProjectResult.class),//单个工人或副工人所作项目
    ADD_ORDER("order/addOrderToNewVersion", WorkerPreOrderResult.class),//追加下单
    /**
     * The root has no trailing slash and the path starts with one, so concatenation gives
     * ".../talmetor/smb/user/getShareData", the same prefix the default root would produce.
     */
    GET_SHARE_TITLE("https://service.example","/talmetor/smb/user/getShareData", ShareDataResult.class),//获取分享数据
    ADD_ORDER_CAR_MONEY("order/prepareAddOrder", CarMoneyResult.class),//查询追加下单充值费用
    ADD_ORDER_NEW("order/addOrderVersion3_0", WorkerOrderBeanResult.class),//主工人补单
    GET_PROJECT_DATA_NEW("project/getProjectListByTypeId_3", Look_Project_Result.class),
    GET_LITTEL_PROJECT("project/findWorkerAddProject", Little_ProjectResult.class),//追加项目显示项目
    
    GET_LOGIN("user/login", UserResult.class),
    USER_REGIST_NEW("user/userRegisterNew",ResponseResult.class),
    GETVOICEVERICATION("user/getVerifyCodeByVoice", VerificateReult.class),
    GETVERICATION("user/getVerifyCode", VerificateReult.class),
    FAST_LOGIN("user/loginNoPassword", UserResult.class),
    
    SERVICED_WORKER("worker/getMyWorkers", WorkerListInfo.class),//已服务工人
    GET_BASE_DATA("https://service.example","/talmetor/smb/limit/getLimit", BasedataResult.class),//获取根据计价规则
    
    WX_SHARE("advertising/updateADSAmount", ResponseResult.class),//微信分享统计接口
    /**
     * Joined the same way, this ends under talmetor/kaptcha, outside the smb prefix used by
     * default-root constants.
     */
    CHECK_PIC_VERIFY("https://service.example","/talmetor/kaptcha/checkVerifyCode", ResponseResult.class),//检查验证码
    GET_VERIFY_CODE_NEW("user/getVerifyCodeNew", VerificateReult.class) ;
    


	/**
	 * Field initializers run before each constructor body, so constants built without a
	 * RequestMethod keep POST, and those without a root keep the default one.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;
	/**
	 * Ends with a slash, so paths used with it must not start with one; getUrl adds no separator,
	 * and "/user/login" would give a double slash.
	 */
	private String url_root = "https://service.example/talmetor/smb/";
	private String url;
	/**
	 * Target type for fastjson in HttpFactory.parseJson; the bound lets the parsed reply be
	 * returned and stored as a ResponseResult.
	 */
	private Class<? extends ResponseResult> clazz;

	private ApiType(String url, Class<? extends ResponseResult> clazz) {
		this.url = url;
		this.clazz = clazz;
	}
	/**
	 * Changes only the method, e.g. to FILE for uploads; the default root stays.
	 */
	private ApiType(String url, Class<? extends ResponseResult> clazz, RequestMethod requestMethod) {
		this.url = url;
		this.clazz = clazz;
		this.requestMethod = requestMethod;
	}
	/**
	 * Replaces the root; getUrl joins root and url with no separator, so exactly one of them must
	 * supply the slash between them.
	 */
	private ApiType(String url_root,String url, Class<? extends ResponseResult> clazz) {
		this.url_root = url_root;
		this.url = url;
		this.clazz = clazz;
	}
	private ApiType(String url_root,String url, Class<? extends ResponseResult> clazz, RequestMethod requestMethod) {
		this.url_root = url_root;
		this.url = url;
		this.clazz = clazz;
		this.requestMethod = requestMethod;
	}

	/**
	 * Plain concatenation, e.g. the default root plus "user/login" gives
	 * ".../talmetor/smb/user/login".
	 */
	public String getUrl() {
		return url_root + url;
	}
	
	public Class<? extends ResponseResult> getClazz() {
		return clazz;
	}
	/**
	 * HttpFactory.getResponseByApi branches on this to call post, get or postFile, and returns
	 * null for any other value.
	 */
	public RequestMethod getRequestMethod() {
		return requestMethod;
	}
	public String getUrl_root() {
		return url_root;
	}
}
