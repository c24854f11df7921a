/*
 * Persists user, city, pricing and first-run values in one private SharedPreferences file, storing
 * objects as fastjson text and parsing them again on every read, so getters always reflect the
 * latest setter. Instance methods go through the lazily created singleton, and static helpers such
 * as isLogin call getInstance themselves. Missing values come back as "" or false, and most object
 * getters turn that into an empty object, an empty list or a built-in default. Separate static
 * fields hold in-memory lists that live only as long as the process and are emptied by
 * clearCacheData at startup.
 */
package com.talmetor.client.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.projects.model.ShareBean;
import com.talmetor.client.action.projects.model.TempProjectBean;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerAddress;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App settings kept in SharedPreferences, plus the in-memory caches of lists shared between screens.
 */
public class SMBConfig {

	public static boolean DEBUG_MODE = false;
	/** image urls get the OSS size suffix */
	public static boolean PIC_OSS = true;
	public static boolean ISMAX = false;
	/** 默认城市(北京) */
	public static String BjCityCode = "60abe656675a44dfb160cd159938e0b1";

	/**
	 * Public and reset to null by clearCacheData, so readers must allow null.
	 */
	public static HashMap<String, ArrayList<String>> workerVideoResult;
	/**
	 * These caches hold the reference passed in; each is null until set and again after its clear
	 * method.
	 */
	private static List<Worker> workerList;
	private static LinkedHashMap<String, ArrayList<ProjectBean>> projectListMap;
	private static Map<String, TempProjectBean> projectSortMap;

	/**
	 * Name of the single preferences file; the KEY_ constants below are its entries, and renaming
	 * one loses the value stored under the old name.
	 */
	private static final String PREFS = "smb_config";
	private static final String KEY_USER = "user";
	private static final String KEY_PHONE = "default_phone";
	private static final String KEY_PASSWORD = "default_password";
	private static final String KEY_PUSHID = "pushid";
	private static final String KEY_SPLASH_PHOTO = "splash_photo";
	private static final String KEY_CITY = "current_city";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_BASE_DATA = "base_data";
	private static final String KEY_WORKER_LEVEL = "worker_level";
	private static final String KEY_ADDRESS_TIPS = "address_tips";
	private static final String KEY_SHARE = "wx_share";
	private static final String KEY_CHECK_VERSION = "check_version";
	private static final String KEY_FIRST_START = "first_app_start";
	private static final String KEY_FIRST_COLLECT = "first_in_collect";
	private static final String KEY_FIRST_VIDEO_TIPS = "first_home_video_tips";
	private static final String KEY_FIRST_MAKE_ORDER = "first_project_make_order";
	private static final String KEY_FIRST_HOME_FRAGMENT = "first_in_home_fragment";

	private static SMBConfig instance;

	private SMBConfig() {
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance; the
	 * object has no fields, and every value lives in preferences.
	 */
	public static synchronized SMBConfig getInstance() {
		if (instance == null) {
			instance = new SMBConfig();
		}
		return instance;
	}

	/** 服务器根地址: the property "talmetor.server" replaces scheme and host of every server url */
	public static String serverUrl(String url) {
		String root = System.getProperty("talmetor.server");
		if (StringUtil.isEmpty(root) || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		if (root.endsWith("/")) {
			root = root.substring(0, root.length() - 1);
		}
		return path < 0 ? root : root + url.substring(path);
	}

	private SharedPreferences sp() {
		// Needs MyApp's context, so preferences work only after MyApp.onCreate has set the
		// instance.
		return MyApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private String getString(String key) {
		// Absent keys read as "", which is why callers test with StringUtil.isEmpty rather than
		// for null.
		return sp().getString(key, "");
	}

	private void putString(String key, String value) {
		// A null value removes the key instead of storing text, which is how the object setters
		// clear their entry; apply updates memory at once and writes to disk in the background.
		if (value == null) {
			sp().edit().remove(key).apply();
		} else {
			sp().edit().putString(key, value).apply();
		}
	}

	private boolean getBoolean(String key) {
		return sp().getBoolean(key, false);
	}

	private void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}

	/*---------------------------------用户---------------------------------*/

	public static boolean isLogin() {
		// Logged in means the stored user has a non-empty id; with nothing stored, getUserBean
		// gives an empty UserBean and this is false.
		return !StringUtil.isEmpty(getUserBean().getId());
	}

	public static UserBean getUserBean() {
		String json = getInstance().getString(KEY_USER);
		// Parsed afresh on each call, so changes to the returned bean are kept only if it is
		// passed back to setUser.
		return StringUtil.isEmpty(json) ? new UserBean() : JSON.parseObject(json, UserBean.class);
	}

	/** null 为退出登录 */
	public void setUser(UserBean userBean) {
		// Passing null deletes the key, after which isLogin turns false.
		putString(KEY_USER, userBean == null ? null : JSON.toJSONString(userBean));
	}

	public String getDefaultPhone() {
		return getString(KEY_PHONE);
	}

	public void setDefaultPhone(String phone) {
		putString(KEY_PHONE, phone);
	}

	public String getDefaultPassword() {
		return getString(KEY_PASSWORD);
	}

	public void setDefaultPassword(String password) {
		putString(KEY_PASSWORD, password);
	}

	public String getPushid() {
		return getString(KEY_PUSHID);
	}

	public void setPushid(String pushid) {
		putString(KEY_PUSHID, pushid);
	}

	/*---------------------------------城市和位置---------------------------------*/

	/** Never null: an empty city until one is set. */
	public CurrentCity getCurrentCity() {
		String json = getString(KEY_CITY);
		// With no city stored, a new CurrentCity is returned, and getCityCode and the coordinate
		// fallbacks read whatever its fields hold.
		return StringUtil.isEmpty(json) ? new CurrentCity() : JSON.parseObject(json, CurrentCity.class);
	}

	public void setCurrentCity(CurrentCity city) {
		putString(KEY_CITY, city == null ? null : JSON.toJSONString(city));
	}

	public String getCityCode() {
		return getCurrentCity().getCityCode();
	}

	/** 定位得到的纬度，未定位时为当前城市的纬度 */
	public String getLatitude() {
		String latitude = getString(KEY_LATITUDE);
		// A stored fix wins; otherwise the current city's latitude is used, and setting null
		// removes the fix so the city value shows again.
		return StringUtil.isEmpty(latitude) ? getCurrentCity().getLatitude() : latitude;
	}

	public void setLatitude(String latitude) {
		putString(KEY_LATITUDE, latitude);
	}

	public String getLongitude() {
		String longitude = getString(KEY_LONGITUDE);
		return StringUtil.isEmpty(longitude) ? getCurrentCity().getLongitude() : longitude;
	}

	public void setLongitude(String longitude) {
		putString(KEY_LONGITUDE, longitude);
	}

	public List<WorkerAddress> getAddressTipList() {
		String json = getString(KEY_ADDRESS_TIPS);
		return StringUtil.isEmpty(json) ? new ArrayList<WorkerAddress>() : JSON.parseArray(json, WorkerAddress.class);
	}

	public void setAddressTipList(List<WorkerAddress> list) {
		putString(KEY_ADDRESS_TIPS, list == null ? null : JSON.toJSONString(list));
	}

	/*---------------------------------计价规则 (GET_BASE_DATA)---------------------------------*/

	/** Keeps the info of GET_BASE_DATA; its fields are read by the getters below. */
	public static void set_default_data(Object info) {
		// Stores the whole info object as JSON, and later reads pick single keys from it, so a new
		// call replaces every rule at once.
		getInstance().putString(KEY_BASE_DATA, JSON.toJSONString(info));
	}

	private String baseData(String key, String def) {
		String json = getString(KEY_BASE_DATA);
		// Parses the stored JSON on every call; the default is returned when nothing is stored or
		// the key is missing or empty, e.g. with no base data yet getLimitTime gives "4".
		String value = StringUtil.isEmpty(json) ? null : JSON.parseObject(json).getString(key);
		return StringUtil.isEmpty(value) ? def : value;
	}

	/** 小项目起订价格 */
	public String getLimitProjectPrice() {
		return baseData("limitProjectPrice", "58");
	}

	/** 单次服务最长小时数 */
	public String getLimitTime() {
		return baseData("limitTime", "4");
	}

	/** 夜间交通费 */
	public String getExtraCarMoney() {
		return baseData("extraCarMoney", "0");
	}

	/** 收取交通费的起始时间 HH:mm */
	public String getExtraCarMoneyTime() {
		return baseData("extraCarMoneyTime", "22:00");
	}

	/** 新艺人的天数 */
	public long getNewWorkerTime() {
		// Two fallbacks: "30" when the key is absent, and 30 again when the stored text does not
		// parse as a long.
		return StringUtil.parseLong(baseData("newWorkerTime", "30"), 30);
	}

	/*---------------------------------艺人等级---------------------------------*/

	public HashMap<String, String> getWorkerLevel() {
		// Every value is turned into a string; with nothing stored the map is empty, and levelName
		// falls back to its default names.
		HashMap<String, String> map = new HashMap<String, String>();
		String json = getString(KEY_WORKER_LEVEL);
		if (!StringUtil.isEmpty(json)) {
			JSONObject obj = JSON.parseObject(json);
			for (String key : obj.keySet()) {
				map.put(key, obj.getString(key));
			}
		}
		return map;
	}

	public void setWorkerLevel(HashMap<String, String> map) {
		putString(KEY_WORKER_LEVEL, map == null ? null : JSON.toJSONString(map));
	}

	private String levelName(String grade, String def) {
		String name = getWorkerLevel().get(grade);
		return StringUtil.isEmpty(name) ? def : name;
	}

	public String getWorker_level_xing() {
		return levelName("1000000021", "星级");
	}

	public String getWorker_level_gao() {
		return levelName("1000000022", "高级");
	}

	public String getWorker_level_te() {
		return levelName("1000000023", "特级");
	}

	public String getWorker_level_ming() {
		return levelName("1000000024", "明星");
	}

	/*---------------------------------其他设置---------------------------------*/

	/** 启动图: one key for both spellings */
	public String getSpashPhoto() {
		return getString(KEY_SPLASH_PHOTO);
	}

	public void setSplashPhoto(String photo) {
		putString(KEY_SPLASH_PHOTO, photo);
	}

	public ShareBean getShareBean() {
		String json = getString(KEY_SHARE);
		// Unlike the other object getters, this returns null when nothing was saved, so callers
		// must check.
		return StringUtil.isEmpty(json) ? null : JSON.parseObject(json, ShareBean.class);
	}

	public void saveWxBean(ShareBean bean) {
		putString(KEY_SHARE, bean == null ? null : JSON.toJSONString(bean));
	}

	public void setCheckVersion(boolean check) {
		putBoolean(KEY_CHECK_VERSION, check);
	}

	public boolean isFirstAppStart() {
		return getBoolean(KEY_FIRST_START);
	}

	public void setFirstAppStart(boolean first) {
		putBoolean(KEY_FIRST_START, first);
	}

	public boolean isFirstInCollect() {
		// Inverted: reads true until setIsFirstInCollect stores true, and false from then on.
		return !getBoolean(KEY_FIRST_COLLECT); // stored once the hint was read
	}

	public void setIsFirstInCollect() {
		putBoolean(KEY_FIRST_COLLECT, true);
	}

	public boolean isFirst_home_video_tips() {
		// Reads sp directly to get a default of true, so the tips count as unseen until set to
		// false; the other flags default to false.
		return sp().getBoolean(KEY_FIRST_VIDEO_TIPS, true); // cleared once the tips were read
	}

	public void setFirst_home_video_tips(boolean first) {
		putBoolean(KEY_FIRST_VIDEO_TIPS, first);
	}

	public boolean isFrist_project_make_order() {
		return getBoolean(KEY_FIRST_MAKE_ORDER);
	}

	public void setFrist_project_make_order(boolean first) {
		putBoolean(KEY_FIRST_MAKE_ORDER, first);
	}

	public boolean isfrist_in_home_fragment() {
		return getBoolean(KEY_FIRST_HOME_FRAGMENT);
	}

	public void setfrist_in_home_fragment(boolean first) {
		putBoolean(KEY_FIRST_HOME_FRAGMENT, first);
	}

	/*---------------------------------内存缓存---------------------------------*/

	public static List<Worker> getWorkerList() {
		// Null until set or after clearWorkerListCacheData, so callers need a null check before
		// use.
		return workerList;
	}

	public static void setWorkerList(List<Worker> list) {
		workerList = list;
	}

	public static LinkedHashMap<String, ArrayList<ProjectBean>> getProjectListMap() {
		return projectListMap;
	}

	public static void setProjectListMap(LinkedHashMap<String, ArrayList<ProjectBean>> map) {
		projectListMap = map;
	}

	public static void setProjectSortMap(Map<String, TempProjectBean> map) {
		projectSortMap = map;
	}

	public static void clearWorkerListCacheData() {
		workerList = null;
	}

	public static void clearProjectListCacheData() {
		projectListMap = null;
	}

	public static void clearCacheData() {
		// Clears all four in-memory caches but leaves preferences untouched; MyApp.onCreate calls
		// it at startup.
		clearWorkerListCacheData();
		clearProjectListCacheData();
		projectSortMap = null;
		workerVideoResult = null;
	}
}
