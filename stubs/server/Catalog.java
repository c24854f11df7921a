package server;

import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandInServer.Bad;
import server.StandInServer.Req;

/** Backend stand-in routes for what the app browses: home page, cities, projects, workers, evaluations, free times. */
class Catalog {

	static void register(StandInServer s) {
		Store st = s.store;

		// ---- home
		s.smb("category/homePageInfo", r -> {
			JSONObject city = st.city(r.p("cityId"));
			JSONObject info = new JSONObject();
			info.put("city", city);
			info.put("advertising", adverts(st, "home", city));
			info.put("todayBannerList", adverts(st, "today", city));
			info.put("photoCategory", st.likes);
			info.put("projectCategory", st.categories);
			for (String place : new String[]{"member", "recharge", "limit"}) {
				List<JSONObject> a = adverts(st, place, city);
				info.put(place + "Photo", a.isEmpty() ? null : a.get(0));
			}
			return ok(info);
		});
		s.smb("user/getHomePageInfo", r -> {
			JSONObject city = st.city(r.p("cityId"));
			List<JSONObject> l = projects(st, city, null);
			l.removeIf(p -> "3".equals(p.getString("isNewProjecct")));
			l.sort(Comparator.comparingDouble(p -> -Store.num(p.getString("projectSale"))));
			JSONObject info = new JSONObject();
			info.put("city", city);
			info.put("advertising", adverts(st, "home", city));
			info.put("projectList", l.subList(0, Math.min(6, l.size())));
			return ok(info);
		});
		s.smb("category/getHomeCategory", r -> ok(st.categories));
		s.smb("category/getHomePhoto", r -> ok(st.likes));
		s.smb("category/getHomeCategoryProject", r -> {
			JSONObject city = st.city(r.p("cityId"));
			Map<String, List<JSONObject>> m = new LinkedHashMap<>();
			for (JSONObject c : st.categories) {
				if (c.getIntValue("categoryType") == 1) {
					m.put(c.getString("id"), projects(st, city, c.getString("id")));
				}
			}
			return ok(m);
		});
		s.route("/talmetor/city/getCityList", r -> ok(st.cities));
		s.smb("dic/dictByCode", r -> {
			if (!"100000002".equals(r.need("pCode", "pCode"))) {
				throw new Bad("字典不存在");
			}
			return ok(st.seed.getJSONArray("workerLevels"));
		});
		s.smb("limit/getAdvertisingPhotoNew", r -> {
			List<JSONObject> a = adverts(st, "splash", st.city(r.p("cityId")));
			return ok(a.isEmpty() ? "" : a.get(0).getString("advertisingPhoto"));
		});
		s.smb("versionUpdate/getVersionByPortAndType", r -> {
			JSONObject v = st.version;
			if (!v.getString("terminalOsType").equals(r.p("terminalOsType")) || !v.getString("terminalPort").equals(r.p("terminalPort"))) {
				throw new Bad("没有该终端的版本信息");
			}
			return ok(Store.copy(v, "terminalOsType", "terminalPort"));
		});
		s.smb("limit/getLimit", r -> ok(st.seed.getJSONObject("limit")));
		s.smb("advertising/updateADSAmount", r -> {
			String adId = r.need("adId", "adId");
			JSONObject ad = null;
			for (JSONObject a : st.adverts) {
				JSONObject ext = a.getJSONObject("advertisingExtend");
				if (adId.equals(a.getString("id")) || ext != null && adId.equals(ext.getString("adId"))) {
					ad = a;
				}
			}
			if (ad == null) {
				throw new Bad("广告不存在");
			}
			ad.put("shareCount", ad.getIntValue("shareCount") + Math.max(1, r.i(1, "shareAmount")));
			return ok(String.valueOf(ad.getIntValue("shareCount")));
		});
		s.smb("worker/getNearWorkerList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject w : sorted(st, workersIn(st, st.city(r.p("cityId"))), r, 0)) {
				List<JSONObject> ev = Store.all(st.evaluations, "workerId", w.getString("id"));
				ev.removeIf(e -> e.getString("evaluateDetail") == null || e.getString("evaluateDetail").isEmpty());
				if (!ev.isEmpty()) {
					JSONObject v = new JSONObject();
					v.put("id", w.getString("id"));
					v.put("headPhoto", w.getString("headPhoto"));
					v.put("nickName", w.getString("nickName"));
					v.put("evaluateDetail", ev.get(ev.size() - 1).getString("evaluateDetail"));
					l.add(v);
				}
			}
			return ok(l);
		});

		// ---- projects
		StandInServer.Api detail = r -> ok(Store.projectView(st.project(r.need("项目", "projectId"))));
		s.smb("project/getProjectDetailToNew", detail);
		s.smb("project/getProjectInfo", detail);
		s.smb("policy/listProjectToMember", r -> {
			JSONObject city = st.city(r.p("cityId"));
			JSONObject u = Store.find(st.users, "id", r.p("userId"));
			boolean member = u != null && u.getBooleanValue("member");
			List<JSONObject> l = withPolicy(st, city, "1");
			JSONObject reply = ok(l);
			Map<String, Integer> relation = new LinkedHashMap<>();
			Map<String, String> count = new LinkedHashMap<>();
			for (JSONObject p : l) {
				relation.put(p.getString("id"), member ? p.getJSONObject("projectPolicy").getIntValue("memberTimes") : 0);
				count.put(p.getString("id"), String.valueOf(p.getJSONObject("projectPolicy").getIntValue("memberTimes")));
			}
			reply.put("isMember", member ? "1" : "0");
			reply.put("policyRelation", relation);
			reply.put("policyCount", count);
			reply.put("limitMoney", st.cards.get(0).getString("cardMoney"));
			List<JSONObject> top = adverts(st, "memberTop", city);
			reply.put("body", top.isEmpty() ? null : top.get(0));
			return reply;
		});
		s.smb("policy/listProjectToLimit", r -> {
			JSONObject city = st.city(r.p("cityId"));
			List<JSONObject> l = withPolicy(st, city, "2");
			l.addAll(withPolicy(st, city, "3"));
			JSONObject reply = ok(l);
			List<JSONObject> top = adverts(st, "limitTop", city);
			reply.put("advertising", top.isEmpty() ? null : top.get(0));
			return reply;
		});
		s.smb("project/findWorkerAddProject", r -> {
			JSONObject w = st.worker(r.need("艺人", "workerId"));
			long end = Store.time(r.need("服务时间", "startTime")) + r.i(0, "timeCount") * 60000L;
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : workerProjects(st, w)) {
				if ("3".equals(p.getString("isNewProjecct")) && st.canServe(w, end, p.getIntValue("projectTime"))) {
					l.add(Store.projectView(p));
				}
			}
			return ok(l);
		});
		s.smb("worker/getMyProjects_v3", r -> ok(groups(st, st.worker(r.need("艺人", "workerId")))));

		// ---- workers
		StandInServer.Api list = r -> {
			List<JSONObject> l = workersIn(st, st.city(r.p("cityId")));
			int range = r.i(0, "workerRange");
			if (range != 0) {
				l.removeIf(w -> !String.valueOf(range).equals(w.getString("workerRange")));
			}
			return ok(views(st, Store.page(sorted(st, l, r, r.i(0, "sortType")), r.i(1, "page"), r.i(20, "rows")), r));
		};
		s.smb("worker/watchWorkerList", list);
		s.smb("worker/watchWorker", list);
		s.smb("worker/watchWorkerDetail_v3", r -> {
			JSONObject w = st.worker(r.need("艺人", "workerId"));
			JSONObject info = new JSONObject();
			info.put("workerDetail", st.workerView(w, r.p("latitude"), r.p("longitude")));
			info.put("projectList", groups(st, w));
			return ok(info);
		});
		s.smb("worker/searchWorker", r -> {
			String key = r.need("关键字", "keyword");
			List<JSONObject> l = workersIn(st, st.city(r.p("cityId")));
			l.removeIf(w -> !(w.getString("nickName") + w.getString("workerName") + w.getString("adept") + w.getString("jobNum")).contains(key));
			return ok(views(st, l, r));
		});
		s.smb("evaluate/getEvaluateListsNew", r -> {
			JSONObject w = st.worker(r.need("艺人", "workerId"));
			List<JSONObject> ev = Store.all(st.evaluations, "workerId", w.getString("id"));
			int[] n = new int[3];
			ev.forEach(e -> n[kind(e)]++);
			String type = r.p("type");
			List<JSONObject> l = new ArrayList<>();
			for (int i = ev.size() - 1; i >= 0; i--) {
				if (type == null || type.equals(String.valueOf(kind(ev.get(i))))) {
					l.add(Store.copy(ev.get(i), "userId", "workerId"));
				}
			}
			JSONObject data = new JSONObject();
			data.put("total", String.valueOf(l.size()));
			data.put("rows", Store.page(l, r.i(1, "page"), r.i(20, "rows")));
			JSONObject ext = new JSONObject();
			ext.put("workerId", w.getString("id"));
			ext.put("workerProfessionGrade", w.getString("workerProfessionGrade"));
			ext.put("goodNum", String.valueOf(n[0]));
			ext.put("centreNum", String.valueOf(n[1]));
			ext.put("badNum", String.valueOf(n[2]));
			ext.put("latitude", w.getString("latitude"));
			ext.put("longitude", w.getString("longitude"));
			JSONObject info = new JSONObject();
			info.put("evaluateData", data);
			info.put("workerExtend", ext);
			return ok(info);
		});
		s.smb("worker/checkWorkerDistance", r -> {
			JSONObject w = st.worker(r.need("艺人", "workerId"));
			if (!Store.reaches(w, r.need("纬度", "latitude"), r.need("经度", "longitude"))) {
				throw new Bad("该地址超出艺人服务范围");
			}
			return ok(String.valueOf(Math.round(Store.dist(w, r.p("latitude"), r.p("longitude")))));
		});
		s.smb("worker/getAvailableTimeslotsToNew", r -> {
			JSONObject w = st.worker(r.need("艺人", "workerId"));
			if (r.p("latitude") != null && !Store.reaches(w, r.p("latitude"), r.p("longitude"))) {
				throw new Bad("该地址超出艺人服务范围");
			}
			int tc = r.i(0, "timeCount");
			int minutes = r.p("projectInfo") != null ? Store.minutes(st.projectInfo(r.p("projectInfo"))) : tc <= 24 ? tc * 60 : tc;
			List<JSONObject> one = new ArrayList<>();
			one.add(w);
			return ok(timeList(st, one, minutes));
		});
		s.smb("worker/getAvailableTimeslots_to_new", r -> {
			JSONObject p = st.project(r.need("项目", "projectId"));
			List<JSONObject> ws = able(st, st.city(r.p("cityId")), p, r);
			if (ws.isEmpty()) {
				throw new Bad("附近暂无可做该项目的艺人");
			}
			return ok(timeList(st, ws, p.getIntValue("projectTime") * Math.max(1, r.i(1, "number"))));
		});
		s.smb("worker/getWorkerListByrules", r -> {
			List<Object[]> items = r.p("projectInfo") != null ? st.projectInfo(r.p("projectInfo"))
					: st.projectInfo(r.need("项目", "projectId") + ":" + Math.max(1, r.i(1, "count")));
			long start = Store.time(r.need("服务时间", "startTime"));
			if (start < System.currentTimeMillis()) {
				throw new Bad("服务时间不正确");
			}
			List<JSONObject> ws = able(st, st.city(r.p("cityId")), (JSONObject) items.get(0)[0], r);
			ws.removeIf(w -> !doesAll(w, items));
			int minutes = Store.minutes(items);
			List<JSONObject> free = new ArrayList<>(ws);
			free.removeIf(w -> !st.canServe(w, start, minutes));
			if (!free.isEmpty()) {
				return ok(views(st, sorted(st, free, r, 0), r));
			}
			Map<String, JSONObject> body = new LinkedHashMap<>();
			long day0 = Store.time(Store.day(start));
			for (int h = 0; h < 24; h++) {
				long t = day0 + h * 3600000L;
				List<JSONObject> at = new ArrayList<>(ws);
				at.removeIf(w -> !st.canServe(w, t, minutes));
				if (!at.isEmpty()) {
					JSONObject m = new JSONObject();
					m.put("code", "0");
					m.put("info", views(st, sorted(st, at, r, 0), r));
					body.put(Store.stamp(t).substring(0, 16), m); // keyed "yyyy-MM-dd HH:mm", as the app's time wheel sends the pick back
				}
			}
			JSONObject reply = new JSONObject();
			reply.put("code", "1");
			reply.put("message", "该时间暂无可约艺人");
			reply.put("body", body);
			return reply;
		});
		s.smb("worker/getMyWorkers", r -> {
			Set<String> ids = new LinkedHashSet<>();
			for (JSONObject o : Store.all(st.orders, "userId", st.userOf(r).getString("id"))) {
				ids.add(o.getString("workerId"));
			}
			List<JSONObject> l = new ArrayList<>();
			ids.forEach(id -> l.add(Store.find(st.workers, "id", id)));
			return ok(views(st, Store.page(l, r.i(1, "page"), r.i(20, "rows")), r));
		});
		s.smb("worker/getNearWorkerListPhoto", r -> {
			List<JSONObject> l = sorted(st, new ArrayList<>(st.workers), r, 0);
			return ok(views(st, l.subList(0, Math.min(10, l.size())), r));
		});
	}

	static List<JSONObject> adverts(Store st, String place, JSONObject city) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : st.adverts) {
			if (place.equals(a.getString("place")) && (a.getString("cityId") == null || a.getString("cityId").equals(city.getString("code")))) {
				l.add(Store.copy(a, "place", "cityId", "shareCount"));
			}
		}
		return l;
	}

	/** Projects offered in the city (of one home category when given), as the app's ProjectBean. */
	static List<JSONObject> projects(Store st, JSONObject city, String categoryId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : st.projects) {
			if (p.getJSONArray("cityIds").contains(city.getString("code")) && (categoryId == null || categoryId.equals(p.getString("categoryId")))) {
				l.add(Store.projectView(p));
			}
		}
		return l;
	}

	static List<JSONObject> withPolicy(Store st, JSONObject city, String type) {
		List<JSONObject> l = projects(st, city, null);
		l.removeIf(p -> p.getJSONObject("projectPolicy") == null || !type.equals(p.getJSONObject("projectPolicy").getString("policyType")));
		return l;
	}

	static List<JSONObject> workerProjects(Store st, JSONObject w) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray ids = w.getJSONArray("projectIds");
		for (JSONObject p : st.projects) {
			if (ids.contains(p.getString("id"))) {
				l.add(p);
			}
		}
		return l;
	}

	/** A worker's projects by group id (the star groups and the add-clock group). */
	static Map<String, List<JSONObject>> groups(Store st, JSONObject w) {
		Map<String, List<JSONObject>> m = new LinkedHashMap<>();
		for (JSONObject p : workerProjects(st, w)) {
			m.computeIfAbsent(p.getString("groupId"), k -> new ArrayList<>()).add(Store.projectView(p));
		}
		return m;
	}

	static boolean doesAll(JSONObject w, List<Object[]> items) {
		for (Object[] it : items) {
			if (!w.getJSONArray("projectIds").contains(((JSONObject) it[0]).getString("id"))) {
				return false;
			}
		}
		return true;
	}

	static List<JSONObject> workersIn(Store st, JSONObject city) {
		return Store.all(st.workers, "cityId", city.getString("code"));
	}

	/** Workers of the city who do the project and reach the lat/lon of the request. */
	static List<JSONObject> able(Store st, JSONObject city, JSONObject p, Req r) {
		List<JSONObject> l = workersIn(st, city);
		l.removeIf(w -> !w.getJSONArray("projectIds").contains(p.getString("id"))
				|| r.p("latitude") != null && !Store.reaches(w, r.p("latitude"), r.p("longitude")));
		return l;
	}

	/** sortType 0 nearest first, 1 most orders, 2 highest grade. */
	static List<JSONObject> sorted(Store st, List<JSONObject> l, Req r, int sortType) {
		String lat = r.p("latitude"), lon = r.p("longitude");
		Comparator<JSONObject> c = sortType == 1 ? Comparator.comparingDouble(w -> -w.getDoubleValue("orderCount"))
				: sortType == 2 ? Comparator.comparingDouble(w -> -Store.num(w.getString("workerProfessionGrade")))
				: Comparator.comparingDouble(w -> Store.dist(w, lat, lon));
		List<JSONObject> out = new ArrayList<>(l);
		out.sort(c);
		return out;
	}

	static List<JSONObject> views(Store st, List<JSONObject> ws, Req r) {
		List<JSONObject> l = new ArrayList<>();
		ws.forEach(w -> l.add(st.workerView(w, r.p("latitude"), r.p("longitude"))));
		return l;
	}

	/** The next 7 days; a start hour is '1' when one of the workers is free for the minutes from it. */
	static JSONObject timeList(Store st, List<JSONObject> ws, int minutes) {
		int hours = Math.max(1, (minutes + 59) / 60);
		JSONArray days = new JSONArray();
		long now = System.currentTimeMillis();
		for (int d = 0; d < 7; d++) {
			String date = Store.day(now + d * Store.DAY);
			char[] any = "000000000000000000000000".toCharArray();
			for (JSONObject w : ws) {
				String sl = st.slots(w, date, hours);
				for (int h = 0; h < 24; h++) {
					if (sl.charAt(h) == '1') {
						any[h] = '1';
					}
				}
			}
			JSONObject t = new JSONObject();
			t.put("date", date);
			t.put("timeslot", new String(any).replaceAll("(.)", "$1$1")); // the app's timetable has a flag per half hour
			days.add(t);
		}
		JSONObject info = new JSONObject();
		info.put("timeList", days);
		return info;
	}

	/** evaluateGrade as Order_Logic.getEvaluate sends it: 0 good, 1 neutral, 2 bad. */
	static int kind(JSONObject e) {
		int k = (int) Store.num(e.getString("evaluateGrade"));
		return k >= 0 && k <= 2 ? k : 0;
	}
}
