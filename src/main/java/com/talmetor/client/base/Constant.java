/*
 * Holds app-wide values in one static class: third-party IDs, numeric codes that tell screens,
 * messages and request results apart, intent and statistics keys, display strings, server URLs and
 * storage paths. Most members are final constants. The non-final ones, such as PAY_WX_TYPE,
 * PUSH_TYPE, PUSH_URL, advertisingExtend, payEntryWay and the URL strings, are static fields any
 * class can overwrite at run time, so they act as process-wide shared state. Numbers are only
 * distinct inside the group that uses them and the same value appears in several groups, so a new
 * code should be checked against the group it will be compared with.
 */
package com.talmetor.client.base;

import android.os.Environment;

import com.talmetor.client.action.home.model.AdvertisingExtend;

import java.io.File;

public class Constant {

    /**
     * 微信ID
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * 商户号
     */
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";
    public static final String JH_CODE = "40c4b32dd87b4e588e37dc0e907982ad";
    public static final String LL_CODE = "e5fc930f0dad48d1bab288e31b2970b8";
    /**
     * Holds the same string as JH_CODE.
     */
    public static final String ZL_CODE = "40c4b32dd87b4e588e37dc0e907982ad";

    public static final String NOMAL_CITYID = "779877228bec4220a687831006bae6a8";

    public static final String ZFB_NOTIFY_URL = "http://pay.example/app/smb";

    /**
     * Not final, unlike the codes around it, so any class can change its value at run time.
     */
    public static int MEMBERPROJECT_CODE = 111;
    /**
     * 刷新订单页面
     */
    public static final int REFRESH_ORDER = 0;
    public static final int REFRESH_HYK = 1;

    /**
     * The codes 90 to 99 declared across this class (COUNT_NUMBER, ADD_ORDER_NUMBER,
     * JIAN_ORDER_NUMBER, BEST_WORKER_TIME and the ones here) each take a different number, so they
     * can all be case labels of one switch without clashing.
     */
    public static final int SCROLL_TO = 97;
    public static final int DISMISS_DIALOG = 93;
    public static final int HIDE_IV = 94;
    public static final int TV_CANCEL = 98;
    public static final int BEST_MORE_TIME = 96;
    public static final int UPDATE_TIME = 99;
    public static final int REFRESH_HOME = 2;

    public static final int REFRESH_ORDER_UNFINSH = 3;
    public static final int REFRESH_ORDER_FINSH = 4;
    /**
     * 标记从首页点击进入，默认显示项目列表
     */
    public static final int PUSH_HOME = 5;
    /**
     * 标记从首页点击进入，默认显示艺人列表
     */
    public static final int PUSH_WORKER_LIST = 6;
    public static final int HOME_INTENT_CITY = 100;
    public static final int HOME_AD_WORKER_LIST = 101;


    /**
     * 911 and 915 sit around the location codes 912 and 913 below, while REQUET_CODE (914) has the
     * same value as REFRESH_DATA, so code that receives both must tell them apart by context, not
     * by value.
     */
    public static final int START_REQUEST_CODE = 911;
    public static final int REQUET_CODE = 914;
    public static final int RESULT_CODE = 915;

    public static final int ORDER_VERIFY_CHONGZHI = 0;
    public static final int ORDER_VERIFY_BXK = 1;

    public static final int PJ_ORDER = 3;

    /**
     * 轮询行数
     */
    public static final int ROW = 20;
    /**
     * 首次登录
     */
    public static final int FIRST_IN = 908;
    /**
     * 非首次登录
     */
    public static final int NOT_FIRST_IN = 909;

    /**
     * The HANDLER_ codes run 2000 to 2006 with no repeats, but not in declaration order:
     * UPDATE_NEXT is 2004 and UPDATE_BEGIN is 2005.
     */
    public static final int HANDLER_ERROR = 2000;
    public static final int HANDLER_URL_TIMEOUT = 2001;
    public static final int HANDLER_UPDATE_LAST = 2002;
    public static final int HANDLER_UPDATE_FAIL = 2003;
    /**
     *  开始下载
     */
    public static final int HANDLER_UPDATE_BEGIN = 2005;
    /**
     *  完成下载
     */
    public static final int HANDLER_UPDATE_NEXT = 2004;
    /**
     * 压缩图片成功
     */
    public static final int HANDLER_COMPRESS_SUCCESS = 2006;
    /**
     * 获取服务时间
     */
    public static final int GET_TIME_PROJECT = 0;
    public static final int GET_TIME_WORKER = 1;

    public static final int WORKER_PROJECT_TYPE_ZL = 0;
    public static final int WORKER_PROJECT_TYPE_LL = 1;
    public static final int WORKER_PROJECT_TYPE_JH = 2;

    /**
     * 查询类型
     * 距离--l  人气/累计组建订单数--c  评级类型--g
     */
    public static final int WORKER_TYPE_DISTANCE = 0;
    public static final int WORKER_TYPE_ORDER_NUM = 1;
    public static final int WORKER_TYPE_LEVEL = 2;
    /**
     * 项目未选择服务时间
     */
    public static final String PROJECT_NO_TIME = "project_no_time";

    public static final int MEMBER_RECHANGE = 4;


    public static final String APP_EXIT = "app_exit";

    public static final String EXTRA_PIC_PATH = "pic_path";

    public static final String MOB_MAKE_ORDER_TYPE = "make_order_type";
    public static final String MOB_PAY_ENTRY_WAY = "pay_entry_way";
    public static final String MOB_PAY_TYPE = "pay_type";

    public static final String MAKE_ORDER = "make_order";

    public static final String ADD_ORDER = "add_order";

    public static final String MAKE_ORDER_PROJECT = "make_order_project";

    /*
    * 计数
    * */
    public static final int COUNT_NUMBER = 90;
    public static final int ADD_ORDER_NUMBER = 91;
    public static final int JIAN_ORDER_NUMBER = 92;


    public static final String WORKER_NO_TIME = "worker_no_time";

    /**
     * 添加服务
     */
    public static final int WORKER_ADD_SHOPCART = 204;
    /**
     * WORKER_ADD_SHOPCART through WORKER_PROJECT_ADD take 204 to 209 and follow on from the
     * request codes 200 to 203 declared further down, so none of those ten values repeats.
     */
    public static final int WORKER_POP_CHANGE_SHOPCART = 205;
    public static final int WORKER_POP_Clear_SHOPCART = 206;
    public static final int WORKER_IV_TYPE_TRANS = 207;
    public static final int WORKER_MINUS_SHOPCART = 208;
    public static final int WORKER_PROJECT_ADD = 209;
    public static final int MAKE_ORDER_SERVICE_NUM = 500;
    public static final String BUY_CARD = "buycard";

    public static final String RECHARGE_CARD = "rechargecard";
    public static final String OTHER_ADDRESS = "other_address";
    public static final String PERSON_ADDRESS = "person_address";
    public static final int CLICK_TWO = 987;
    /**
     * Chinese display text kept as Java strings rather than resources, so it stays the same
     * whatever the device locale.
     */
    public static final String BEST_INFO = "查看更多时间";
    public static final String BEST_INFO_TITLE = "艺人太忙啦，换个时间呗";
    public static final int BEST_WORKER_TIME = 95;
    /**
     * 第一位 理疗
     */
    public static final int CHOICE_FRIST = 0;
    public static final int CHOICE_SECOND = 1;
    public static final int CHOICE_THRID = 2;
    public static final int CHOICE_FOUR = 3;

    /**
     *添加地址
     */
    public static final int LOCATION_SUCESS = 912;
    public static final int  LOCATION_NO_DATA = 913;
    public static final int REFRESH_DATA = 914;


    public static final int INTENT_ADDRESS_CODE = 200;
    public static final int WORKER_INTENT_ADDRESS_CODE = 201;
    public static final int WORKER_INTENT_DATE_CODE = 202;
    public static final int WORKER_INTENT_YHQ_CODE = 203;

    public static final int PERSONAL_INTENT_CONSTACT_CODE = 400;

    public static final int PERSONAL_INTENT_ADD_ADDRESS_CODE = 401;

    public static final int WORKER_ENTER_WAIT_TIME_WORKER = 0;
    public static final int WORKER_ENTER_WAIT_TIME_ORDER = 1;

    /**
     * 微信支付
     * 1.订单
     * 2.充值
     * 3.次卡
     */
    public static final int PAY_WX_ORDER = 0;
    public static final int PAY_WX_CHONGZHI = 1;
    public static final int PAY_WX_BUGCARD = 2;

    /**
     * 顶部标题
     */
    public static final String ZULIAO = "足疗";
    public static final String LILIAO = "理疗";
    public static final String JIAOHU = "脚护";
    public static final String YIREN = "合作艺人";

    /**
     * 0 支付宝  1 微信  2 会员卡  3 现金  4 百度钱包
     */
    public static final int PAY_ZFB = 0;
    public static final int PAY_WX = 1;
    /**
     * These numbers do not follow the declaration order of SMBMobConfig.PayType: PAY_HYK is 2 here
     * but PayType.PAY_HYK has ordinal 3, and PAY_BFB is 4 here but ordinal 2, so ordinal() cannot
     * be used to map between the two.
     */
    public static final int PAY_HYK = 2;
    public static final int PAY_XJ = 3;
    public static final int PAY_BFB = 4;

    /**
     * 一次性服务to 成功之后进入轮询的界面 区分
     */
    public static final int PJ_ACCESS_ORDER = 0;
    public static final int PJ_ACCESS_JPUSH = 1; /*jpush*/
    /**
     * 从服务项目 进入 to 追单 支付完成
     */
    public static final int PRO_ACCESS_LEVEL = 0;

    public static final int PRO_ACCESS_XIAN = 1;

    /**
     * 项目分类字典表code
     */
    public static final String WORKER_LEVEL_DIC_CODE = "100000002";

    /**
     * Same URL as project_photo below and SMBImgFactory.URL_PROJECT_PHOTO, but each is a separate
     * non-final field, so reassigning one leaves the others unchanged; the worker and user photo
     * URLs below are likewise duplicated in SMBImgFactory.
     */
    public static String PROJECT_PHOTO = "https://service.example/app/uploads/tmprojectphoto/";
    /**
     * The host written into most of the upload and page URLs in this class; those URLs are
     * literals and do not read URL_ROOT, so changing it alone moves none of them.
     */
    public static final String URL_ROOT = "https://service.example";


    public static final int    SPLSH_DELAY       = 110;


    /*异常捕获*/
    /**
     * 是否捕获异常
     */
    public static final boolean isCatchUncaughtExceptions = true;
    /**
     * 终端类型（0 android  1 ios  2 windows phone）
     */
    public static final int terminalOsType = 0;
    /**
     * 端口号
     */
    public static final int terminalPort = 0;


    /**
     * Computed once, when the class is first initialised, from the external storage root. The
     * result ends in a separator so a file name can be appended directly, as DOWNLOAD_APK does to
     * get <external>/Android/data/com.talmetor.client/download/talmetor.apk.
     */
    public static final String SAVED_APK_DIR_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "Android"
            + File.separator + "data" + File.separator
            + "com.talmetor.client" + File.separator + "download"
            + File.separator;
    public static final String SAVED_CRASH_DIR_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "Android"
            + File.separator + "data" + File.separator
            + "com.talmetor.client" + File.separator + "crash"
            + File.separator;
    /**
     * A photo folder inside the same download directory as SAVED_APK_DIR_PATH; these are only path
     * strings and no directory is created here.
     */
    public static final String SAVED_PHOTO_DIR_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "Android"
            + File.separator + "data" + File.separator
            + "com.talmetor.client" + File.separator + "download"
            + File.separator + "photo" + File.separator;

    public static final String DOWNLOAD_APK = SAVED_APK_DIR_PATH + "talmetor.apk";

    public static boolean isFirstLocation = true;


    public static String AD_URL = "https://service.example/app/uploads/tmadvertisingphoto/";
    /**
     * 艺人图片路径
     */
    public static String URL_WORKER_HEAD = "https://service.example/app/uploads/wheadphone/";
    public static String URL_WORKER_LIEFPHONE = "https://service.example/app/uploads/wlifephone/";
    public static String URL_USER_HEADPHONE = "https://service.example/app/uploads/uheadphone/";
    public static String URL_USER_LIEFPHONE = "https://service.example/app/uploads/ulifephone/";
    public static String project_photo = "https://service.example/app/uploads/tmprojectphoto/";

    public static String compte_url = "http://survey.example/9z3G7l4";
    public static String activity_url = "https://service.example/webs/banner20160128_1.html";
    public static String question_url = "https://service.example/webs/QA.html";
    public static String private_url = "https://service.example/webs/privacy.html";


    /**
     * PAY_WX_TYPE and PUSH_TYPE below both start at -1, which matches none of the PAY_WX_ codes (0
     * to 2) and neither documented push value (0 or 1).
     */
    public static int PAY_WX_TYPE = -1;
    public static boolean FRIST_CHECK_ORDER = false;

    /**
     * Null until some code assigns it; as a shared static reference, whatever one screen stores
     * here is what every other screen reads.
     */
    public static AdvertisingExtend advertisingExtend;
    /**
     * 0轮询项目类型 1追加跳转
     */
    public static int PUSH_TYPE = -1;
    public static String PUSH_URL = "";

    /**
     * Holds a PayEntryWay enum value, not an int code like the fields above, and is null until
     * assigned.
     */
    public static SMBMobConfig.PayEntryWay payEntryWay;
}
