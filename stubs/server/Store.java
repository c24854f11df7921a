/*
 * Holds all state that the routes read and change, parsed once from the /server/seed.json
 * classpath resource when constructed (an unreadable seed throws IllegalStateException) and then
 * kept only in memory. Seeded lists such as workers and projects sit beside lists that start empty
 * and fill as requests arrive, and new ids share one counter that starts at 1000 and takes a
 * prefix, e.g. "e1001". Lookups throw Bad with a message for the reply, and the view methods
 * return copies without the internal keys. A worker's open hours are the weekday template less
 * active orders and past hours.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Bad;
import server.StandInServer.Req;

/** State of the backend stand-in: seeded from /server/seed.json, then kept and changed in memory. */
class Store {

	static final long DAY = 24L * 3600 * 1000;

	final JSONObject seed;
	final String defaultCity, allCities;
	final List<JSONObject> cities, categories, likes, adverts, projects, workers, evaluations, couponCodes, cards;
	final JSONObject version;
	final List<JSONObject> users = new ArrayList<>(), addresses = new ArrayList<>(), collects = new ArrayList<>(),
			orders = new ArrayList<>(), coupons = new ArrayList<>(), bills = new ArrayList<>(), feedbacks = new ArrayList<>(),
			redShares = new ArrayList<>(), recharges = new ArrayList<>();
	final Map<String, String> captchas = new HashMap<>();
	/** phone -> {code, type, time} of the last verify code sent. */
	final Map<String, JSONObject> smsCodes = new HashMap<>();
	/** Uploaded files by their path under /app/uploads/. */
	final Map<String, byte[]> uploads = new HashMap<>();
	private int seq = 1000;

	Store() {
		try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				bos.write(buf, 0, n);
			}
			seed = JSON.parseObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("seed /server/seed.json not readable", e);
		}
		defaultCity = seed.getString("defaultCity");
		allCities = seed.getString("allCities");
		cities = list("cities");
		categories = list("categories");
		likes = list("likes");
		adverts = list("adverts");
		projects = list("projects");
		workers = list("workers");
		evaluations = list("evaluations");
		couponCodes = list("couponCodes");
		cards = list("cards");
		version = seed.getJSONObject("version");
		long now = System.currentTimeMillis();
		for (JSONObject w : workers) {
			w.put("registerTime", String.valueOf(now - w.getIntValue("registerDaysAgo") * DAY));
		}
		for (JSONObject e : evaluations) {
			e.put("id", id("e"));
			e.put("evaluateTime", String.valueOf(now - e.getIntValue("daysAgo") * DAY));
			e.remove("daysAgo");
		}
	}

	List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	String id(String prefix) {
		return prefix + (++seq);
	}

	static JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	static List<JSONObject> all(List<JSONObject> l, String key, String value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : l) {
			if (value != null && value.equals(o.getString(key))) {
				out.add(o);
			}
		}
		return out;
	}

	/** A copy without the given keys (internal state not sent to the app). */
	static JSONObject copy(JSONObject o, String... drop) {
		JSONObject c = new JSONObject(new LinkedHashMap<>(o));
		for (String d : drop) {
			c.remove(d);
		}
		return c;
	}

	static <T> List<T> page(List<T> l, int page, int rows) {
		page = Math.max(page, 1);
		rows = rows <= 0 ? 20 : rows;
		int from = Math.min((page - 1) * rows, l.size());
		return new ArrayList<>(l.subList(from, Math.min(from + rows, l.size())));
	}

	// ---- lookups

	/** The city of that code; the nationwide code, an empty or an unknown one give the default city. */
	JSONObject city(String code) {
		JSONObject c = find(cities, "code", code);
		return c != null ? c : find(cities, "code", defaultCity);
	}

	JSONObject user(String id) throws Bad {
		JSONObject u = find(users, "id", id);
		if (u == null) {
			throw new Bad("用户不存在");
		}
		return u;
	}

	JSONObject userOf(Req r) throws Bad {
		return user(r.need("userId", "userId", "userid"));
	}

	JSONObject worker(String id) throws Bad {
		JSONObject w = find(workers, "id", id);
		if (w == null) {
			throw new Bad("艺人不存在");
		}
		return w;
	}

	JSONObject project(String id) throws Bad {
		JSONObject p = find(projects, "id", id);
		if (p == null) {
			throw new Bad("项目不存在");
		}
		return p;
	}

	JSONObject order(Req r) throws Bad {
		JSONObject o = find(orders, "id", r.need("orderId", "orderId", "orderid", "id"));
		if (o == null || o.getBooleanValue("deleted")) {
			throw new Bad("订单不存在");
		}
		return o;
	}

	static JSONObject userView(JSONObject u) {
		return copy(u, "password", "pushid", "cardMoney", "member");
	}

	static JSONObject projectView(JSONObject p) {
		return copy(p, "cityIds", "categoryId");
	}

	/** Worker as the app's Worker bean, with distance (m) and driving minutes from lat/lon when given. */
	JSONObject workerView(JSONObject w, String lat, String lon) {
		JSONObject v = copy(w, "cityId", "latitude", "longitude", "serviceRadius", "projectIds", "timeslots", "videos", "phonenum",
				"registerDaysAgo");
		double d = dist(w, lat, lon);
		v.put("distance", String.valueOf(Math.round(d)));
		v.put("distanceTest", String.valueOf(Math.round(d)));
		v.put("duration", String.valueOf(Math.round(d / 500)));
		v.put("orderCount", String.valueOf(w.getIntValue("orderCount") + all(orders, "workerId", w.getString("id")).stream()
				.filter(o -> "2".equals(o.getString("orderStatus"))).count()));
		List<JSONObject> ev = all(evaluations, "workerId", w.getString("id"));
		v.put("evaluateCount", String.valueOf(ev.size()));
		v.put("evaluateDetail", ev.isEmpty() ? "" : ev.get(ev.size() - 1).getString("evaluateDetail"));
		long now = System.currentTimeMillis();
		v.put("isCan", slots(w, day(now), 1).contains("1") || slots(w, day(now + DAY), 1).contains("1") ? "1" : "0");
		return v;
	}

	/** Metres from the worker to lat/lon (0 when no usable point is given). */
	static double dist(JSONObject w, String lat, String lon) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(w.getDoubleValue("latitude"));
			double dLa = la2 - la1, dLo = Math.toRadians(w.getDoubleValue("longitude") - Double.parseDouble(lon));
			double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
			return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean reaches(JSONObject w, String lat, String lon) {
		return dist(w, lat, lon) <= w.getDoubleValue("serviceRadius");
	}

	// ---- time and worker availability

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(ms);
	}

	static String stamp(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
	}

	/** ms from a ms number, "yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd"; -1 when unreadable. */
	static long time(String s) {
		if (s == null) {
			return -1;
		}
		if (s.matches("\\d{10,}")) {
			return Long.parseLong(s);
		}
		for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(f).parse(s).getTime();
			} catch (Exception ignored) {
			}
		}
		return -1;
	}

	static int hour(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	static boolean active(JSONObject o) {
		String s = o.getString("orderStatus");
		return ("0".equals(s) || "1".equals(s)) && !o.getBooleanValue("deleted");
	}

	/** The worker's free hours that day ('1' = free): the weekday template less booked and past hours. */
	char[] free(JSONObject w, String date, String exceptOrder) {
		long d0 = time(date);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(d0);
		int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		char[] f = (w.getJSONArray("timeslots").getString(weekday) + "000000000000000000000000").substring(0, 24).toCharArray();
		for (JSONObject o : all(orders, "workerId", w.getString("id"))) {
			long start = o.getLongValue("startOrderTime");
			if (active(o) && !o.getString("id").equals(exceptOrder) && day(start).equals(date)) {
				int h0 = hour(start), n = (o.getIntValue("orderTime") + 59) / 60;
				for (int h = h0; h < Math.min(24, h0 + Math.max(1, n)); h++) {
					f[h] = '0';
				}
			}
		}
		long now = System.currentTimeMillis();
		if (day(now).equals(date)) {
			for (int h = 0; h <= hour(now); h++) {
				f[h] = '0';
			}
		} else if (d0 < now) {
			java.util.Arrays.fill(f, '0');
		}
		return f;
	}

	/** 24 flags: '1' where a service of that many hours can start. */
	String slots(JSONObject w, String date, int hours) {
		char[] f = free(w, date, null), out = new char[24];
		for (int i = 0; i < 24; i++) {
			boolean ok = i + hours <= 24;
			for (int h = i; ok && h < i + hours; h++) {
				ok = f[h] == '1';
			}
			out[i] = ok ? '1' : '0';
		}
		return new String(out);
	}

	boolean canServe(JSONObject w, long start, int minutes) {
		return start > 0 && slots(w, day(start), Math.max(1, (minutes + 59) / 60)).charAt(hour(start)) == '1';
	}

	/** "id:count;id:count" -> [project, count] pairs; unknown ids are refused. */
	List<Object[]> projectInfo(String info) throws Bad {
		List<Object[]> l = new ArrayList<>();
		for (String part : info == null ? new String[0] : info.split(";")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			String[] kv = part.split(":");
			int n = kv.length > 1 ? (int) num(kv[1]) : 1;
			if (n > 0) {
				l.add(new Object[]{project(kv[0].trim()), n});
			}
		}
		if (l.isEmpty()) {
			throw new Bad("请选择项目");
		}
		return l;
	}

	static int minutes(List<Object[]> items) {
		int m = 0;
		for (Object[] it : items) {
			m += ((JSONObject) it[0]).getIntValue("projectTime") * (Integer) it[1];
		}
		return m;
	}

	// ---- money

	static double num(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		d = Math.round(d * 100) / 100.0;
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/** Car money: the extra charge for a start at or after the configured hour, or before 7:00. */
	String carMoney(long start) {
		JSONObject lim = seed.getJSONObject("limit");
		int from = Integer.parseInt(lim.getString("extraCarMoneyTime").split(":")[0]);
		int h = hour(start);
		return h >= from || h < 7 ? lim.getString("extraCarMoney") : "0";
	}

	void bill(JSONObject u, String name, double amount, String orderId) {
		u.put("cardMoney", money(num(u.getString("cardMoney")) + amount));
		JSONObject b = new JSONObject();
		b.put("id", id("b"));
		b.put("userId", u.getString("id"));
		b.put("billDesc", name);
		b.put("billType", amount >= 0 ? "0" : "1");
		b.put("billMoney", money(Math.abs(amount)));
		b.put("balance", u.getString("cardMoney"));
		b.put("orderId", orderId);
		b.put("billTime", String.valueOf(System.currentTimeMillis()));
		bills.add(0, b);
	}

	/** A payment made outside (WeChat, Alipay, Baidu) arrived: an order becomes paid, a recharge tops the card up. */
	void pay(String id, String how) {
		for (String one : String.valueOf(id).split("@")) {
			JSONObject o = find(orders, "id", one);
			if (o != null && "0".equals(o.getString("orderPayStatus"))) {
				o.put("orderPayStatus", "1");
				o.put("payType", how);
			}
			JSONObject rc = find(recharges, "number", one);
			if (rc != null && !rc.getBooleanValue("paid")) {
				rc.put("paid", true);
				JSONObject u = find(users, "id", rc.getString("userId"));
				u.put("member", true);
				bill(u, "充值" + rc.getString("cardName"), num(rc.getString("money")) + num(rc.getString("extendMoney")), null);
			}
		}
	}

	// ---- misc

	String newCaptcha(String token) {
		String code = String.valueOf(1000 + (int) (Math.random() * 9000));
		captchas.put(token == null ? "" : token, code);
		return code;
	}

	String smsCode(String phone, String type) {
		JSONObject c = new JSONObject();
		c.put("code", String.valueOf(100000 + (int) (Math.random() * 900000)));
		c.put("type", type);
		c.put("time", System.currentTimeMillis());
		smsCodes.put(phone, c);
		return c.getString("code");
	}

	/** Worker id -> video URLs, for the corner marks and the player. */
	Map<String, List<String>> videoMarks() {
		Map<String, List<String>> m = new LinkedHashMap<>();
		for (JSONObject w : workers) {
			JSONArray v = w.getJSONArray("videos");
			if (v != null && !v.isEmpty()) {
				List<String> urls = new ArrayList<>();
				for (int i = 0; i < v.size(); i++) {
					urls.add("https://service.example/app/uploads/video/" + v.getString(i));
				}
				m.put(w.getString("id"), urls);
			}
		}
		return m;
	}

	/** The order-notes page of a city (/orderInstruction/<code>.html) or a plain web page (/webs/...). */
	String page(String path) {
		String title, body;
		if (path.startsWith("/orderInstruction/")) {
			JSONObject c = city(path.substring("/orderInstruction/".length()).replace(".html", ""));
			title = c.getString("name") + "下单须知";
			body = seed.getString("orderNotes").replace("{city}", c.getString("name"));
		} else {
			JSONObject p = seed.getJSONObject("pages").getJSONObject(path.substring("/webs/".length()).replace(".html", ""));
			title = p == null ? "页面" : p.getString("title");
			body = p == null ? "" : p.getString("text");
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ body.replace("\n", "</p><p>") + "</p></body></html>";
	}
}
