package server;

import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer.Bad;
import server.StandInServer.Req;

/** Backend stand-in routes for users: login, register, verify codes, profile, addresses, coupons, card, collects, feedback. */
class Account {

	static void register(StandInServer s) {
		Store st = s.store;

		// ---- login and register
		s.smb("user/login", r -> {
			JSONObject u = Store.find(st.users, "phonenum", r.need("手机号", "phonenum"));
			if (u == null) {
				throw new Bad("该手机号未注册");
			}
			if (!r.need("密码", "password").equals(u.getString("password"))) {
				throw new Bad("密码错误");
			}
			u.put("pushid", r.p("pushid"));
			return ok(Store.userView(u));
		});
		s.smb("user/loginNoPassword", r -> {
			String phone = r.need("手机号", "phonenum");
			JSONObject u = Store.find(st.users, "phonenum", phone);
			if (u == null) {
				if (!st.smsCodes.containsKey(phone)) {
					throw new Bad("请先获取验证码");
				}
				u = newUser(st, phone, null);
			}
			u.put("pushid", r.p("pushid"));
			return ok(Store.userView(u));
		});
		s.smb("user/userRegisterNew", r -> {
			String phone = phone(r);
			String pwd = r.need("密码", "password");
			if (Store.find(st.users, "phonenum", phone) != null) {
				throw new Bad("该手机号已注册");
			}
			JSONObject u = newUser(st, phone, pwd);
			u.put("pushid", r.p("pushid"));
			return ok(Store.userView(u));
		});
		StandInServer.Api sms = r -> {
			String phone = phone(r);
			String type = r.p("type");
			checkCodeType(st, phone, type);
			return ok(st.smsCode(phone, type));
		};
		s.smb("user/getVerifyCode", sms);
		s.smb("user/getVerifyCodeByVoice", sms);
		s.smb("user/getVerifyCodeNew", r -> {
			checkCaptcha(st, r);
			return sms.handle(r);
		});
		s.route("/talmetor/kaptcha/checkVerifyCode", r -> {
			checkCaptcha(st, r);
			return ok(null);
		});

		// ---- profile
		s.smb("user/modify", r -> {
			String id = r.p("id");
			JSONObject u;
			if (id != null) {
				u = st.user(id);
				String phone = r.p("phonenum");
				if (phone != null && !phone.equals(u.getString("phonenum"))) {
					if (Store.find(st.users, "phonenum", phone) != null) {
						throw new Bad("该手机号已被使用");
					}
					u.put("phonenum", phone);
				}
			} else {
				String phone = r.need("手机号", "phonenum");
				u = Store.find(st.users, "phonenum", phone);
				if (u == null) {
					throw new Bad("该手机号未注册");
				}
				if (!st.smsCodes.containsKey(phone)) {
					throw new Bad("请先获取验证码");
				}
			}
			boolean changed = false;
			for (String k : new String[]{"password", "sex", "nickName", "headPhoto"}) {
				if (r.p(k) != null) {
					u.put(k, r.p(k));
					changed = true;
				}
			}
			if (!changed && id == null) {
				throw new Bad("没有要修改的内容");
			}
			return ok(Store.userView(u));
		});
		s.smb("user/confirmpwsd", r -> {
			JSONObject u = st.user(r.need("用户", "id", "userId"));
			if (!r.need("密码", "password").equals(u.getString("password"))) {
				throw new Bad("原密码错误");
			}
			return ok(null);
		});
		s.smb("user/logout", r -> {
			st.user(r.need("用户", "id", "userId")).remove("pushid");
			return ok(null);
		});
		s.smb("user/getInfoByUserId", r -> {
			JSONObject u = st.userOf(r);
			JSONObject info = new JSONObject();
			info.put("couponCount", String.valueOf(userCoupons(st, u).stream().filter(c -> "0".equals(c.getString("isUsed"))).count()));
			info.put("remainSum", Store.money(Store.num(u.getString("cardMoney"))));
			return ok(info);
		});
		s.smb("worker/uploadPicture", r -> {
			JSONObject u = st.userOf(r);
			if (r.files.isEmpty()) {
				throw new Bad("没有上传图片");
			}
			String dir = "3".equals(r.p("type")) ? "uheadphone/" : "ulifephone/";
			String name = u.getString("id") + "_" + st.id("") + ".jpg";
			st.uploads.put(dir + name, r.files.values().iterator().next());
			if ("3".equals(r.p("type"))) {
				u.put("headPhoto", name);
			}
			JSONObject reply = ok(null);
			reply.put("savepath", dir + name);
			return reply;
		});
		s.smb("extension/getMyTDC", r -> ok("https://service.example/app/uploads/tdc/" + st.userOf(r).getString("id") + ".png"));
		s.smb("feedback/feedbackInfo", r -> {
			JSONObject u = st.userOf(r);
			JSONObject f = new JSONObject();
			f.put("id", st.id("f"));
			f.put("userId", u.getString("id"));
			f.put("content", r.need("反馈内容", "content"));
			f.put("nickName", r.p("nickName"));
			f.put("phone", r.p("phonenum"));
			f.put("time", String.valueOf(System.currentTimeMillis()));
			st.feedbacks.add(f);
			return ok(f.getString("id"));
		});
		s.smb("user/getShareData", r -> ok(st.seed.getJSONObject("share")));

		// ---- addresses
		s.smb("address/getMyAddressList", r -> {
			List<JSONObject> l = Store.all(st.addresses, "userId", st.userOf(r).getString("id"));
			l.sort((a, b) -> b.getString("isDefault").compareTo(a.getString("isDefault")));
			return ok(l);
		});
		s.smb("address/modifyMyAddress_extend", r -> {
			JSONObject u = st.userOf(r);
			String id = r.p("id");
			JSONObject a = id == null ? new JSONObject() : Store.find(Store.all(st.addresses, "userId", u.getString("id")), "id", id);
			if (a == null) {
				throw new Bad("地址不存在");
			}
			a.put("userName", r.need("联系人", "userName"));
			a.put("userPhone", r.need("联系电话", "userPhone"));
			a.put("communityName", r.need("小区", "communityName"));
			a.put("detailAddress", r.p("detailAddress", "address"));
			String lat = r.need("纬度", "addressLatitude");
			String lng = r.need("经度", "addressLongitude");
			if (Store.num(lat) == 0 || Store.num(lng) == 0) {
				throw new Bad("地址坐标不正确");
			}
			a.put("addressLatitude", lat);
			a.put("addressLongitude", lng);
			List<JSONObject> mine = Store.all(st.addresses, "userId", u.getString("id"));
			boolean def = "1".equals(r.p("isDefault")) || mine.isEmpty() || mine.size() == 1 && id != null;
			if (def) {
				mine.forEach(o -> o.put("isDefault", "0"));
			}
			a.put("isDefault", def ? "1" : a.getString("isDefault") == null ? "0" : a.getString("isDefault"));
			if (id == null) {
				a.put("id", st.id("a"));
				a.put("userId", u.getString("id"));
				st.addresses.add(a);
			}
			return ok(a);
		});
		s.smb("address/deleteMyAddress", r -> {
			JSONObject a = Store.find(st.addresses, "id", r.need("地址", "id"));
			String userId = r.p("userId");
			if (a == null || userId != null && !userId.equals(a.getString("userId"))) {
				throw new Bad("地址不存在");
			}
			st.addresses.remove(a);
			List<JSONObject> rest = Store.all(st.addresses, "userId", a.getString("userId"));
			if ("1".equals(a.getString("isDefault")) && !rest.isEmpty()) {
				rest.get(0).put("isDefault", "1");
			}
			return ok(null);
		});

		// ---- coupons
		s.smb("coupon/myDiscountCoupon1", r -> ok(userCoupons(st, st.userOf(r))));
		s.smb("coupon/exchangeDiscountCouponByCode", r -> {
			JSONObject u = st.userOf(r);
			String code = r.need("兑换码", "code");
			JSONObject c = null;
			for (JSONObject cc : st.couponCodes) {
				if (cc.getString("code").equalsIgnoreCase(code)) {
					c = cc;
				}
			}
			if (c == null) {
				throw new Bad("兑换码无效");
			}
			if (c.containsKey("endDaysFromNow") && c.getIntValue("endDaysFromNow") < 0) {
				throw new Bad("兑换码已过期");
			}
			for (JSONObject mine : Store.all(st.coupons, "userId", u.getString("id"))) {
				if (c.getString("code").equals(mine.getString("code"))) {
					throw new Bad("该兑换码已兑换过");
				}
			}
			JSONObject coupon = grant(st, u, c.getString("discountMoney"), c.getString("useMoneyDemand"), c.getIntValue("validDays"),
					c.getString("cityId"));
			coupon.put("code", c.getString("code"));
			return ok(couponView(st, coupon));
		});
		s.smb("coupon/findUseDiscountCoupon1", r -> {
			JSONObject u = st.userOf(r);
			double total = Store.num(r.need("订单金额", "totalPrice"));
			String city = st.city(r.p("cityId")).getString("code");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : userCoupons(st, u)) {
				if ("0".equals(c.getString("isUsed")) && Store.num(c.getString("useMoneyDemand")) <= total
						&& (st.allCities.equals(c.getString("cityId")) || city.equals(c.getString("cityId")))) {
					l.add(c);
				}
			}
			l.sort((a, b) -> Double.compare(Store.num(b.getString("discountMoney")), Store.num(a.getString("discountMoney"))));
			return ok(l);
		});

		// ---- member card
		s.smb("card/getMemoryCardByUserId", r -> {
			JSONObject info = new JSONObject();
			info.put("cardMoney", Store.money(Store.num(st.userOf(r).getString("cardMoney"))));
			return ok(info);
		});
		s.smb("card/getMemoryCards", r -> ok(st.cards));
		s.smb("bill/getMyCradBill", r -> {
			List<JSONObject> l = Store.all(st.bills, "userId", st.userOf(r).getString("id"));
			return ok(r.p("page") == null ? l : Store.page(l, r.i(1, "page"), r.i(20, "rows")));
		});
		s.smb("card/getAliPayBugCradData", r -> ok(recharge(st, st.userOf(r), r.need("会员卡", "cardId"), null, "alipay")));
		s.smb("card/getAliPayRemainSum", r -> ok(recharge(st, st.userOf(r), null, r.need("金额", "money"), "alipay")));

		// ---- collected workers
		s.smb("collect/addMyCollect", r -> {
			JSONObject u = st.userOf(r);
			JSONObject w = st.worker(r.need("艺人", "collectedId"));
			for (JSONObject c : Store.all(st.collects, "userId", u.getString("id"))) {
				if (w.getString("id").equals(c.getString("collectedId"))) {
					throw new Bad("已经收藏过该艺人");
				}
			}
			JSONObject c = new JSONObject();
			c.put("id", st.id("c"));
			c.put("userId", u.getString("id"));
			c.put("collectedId", w.getString("id"));
			st.collects.add(c);
			return ok(c.getString("id"));
		});
		s.smb("collect/getMyCollectList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : Store.all(st.collects, "userId", st.userOf(r).getString("id"))) {
				JSONObject w = Store.find(st.workers, "id", c.getString("collectedId"));
				JSONObject v = new JSONObject();
				v.put("id", c.getString("id"));
				v.put("collectedId", w.getString("id"));
				for (String k : new String[]{"headPhoto", "nickName", "workerProfessionGrade", "sex", "workerRange"}) {
					v.put(k, w.getString(k));
				}
				l.add(v);
			}
			return ok(r.p("page") == null ? l : Store.page(l, r.i(1, "page"), r.i(20, "rows")));
		});
		s.smb("collect/deleteMyCollect", r -> {
			JSONObject c = Store.find(st.collects, "id", r.need("收藏", "id"));
			if (c == null) {
				throw new Bad("收藏不存在");
			}
			st.collects.remove(c);
			return ok(null);
		});
	}

	private static String phone(Req r) throws Bad {
		String phone = r.need("手机号", "phonenum", "phoneNum");
		if (!phone.matches("1\\d{10}")) {
			throw new Bad("手机号格式不正确");
		}
		return phone;
	}

	/** Register codes (type 0) need a new phone, find-password codes (type 1) a registered one. */
	private static void checkCodeType(Store st, String phone, String type) throws Bad {
		boolean known = Store.find(st.users, "phonenum", phone) != null;
		if ("0".equals(type) && known) {
			throw new Bad("该手机号已注册");
		}
		if ("1".equals(type) && !known) {
			throw new Bad("该手机号未注册");
		}
	}

	private static void checkCaptcha(Store st, Req r) throws Bad {
		String want = st.captchas.get(r.need("token", "token"));
		if (want == null || !want.equals(r.need("图形验证码", "verifyCode"))) {
			throw new Bad("图形验证码错误");
		}
	}

	private static JSONObject newUser(Store st, String phone, String password) {
		JSONObject u = new JSONObject();
		u.put("id", st.id("u"));
		u.put("phonenum", phone);
		u.put("password", password);
		u.put("nickName", "用户" + phone.substring(phone.length() - 4));
		u.put("sex", "0");
		u.put("headPhoto", "");
		u.put("cardMoney", "0");
		st.users.add(u);
		return u;
	}

	static JSONObject grant(Store st, JSONObject u, String discount, String demand, int days, String cityId) {
		JSONObject c = new JSONObject();
		c.put("id", st.id("q"));
		c.put("userId", u.getString("id"));
		c.put("discountMoney", discount);
		c.put("useMoneyDemand", demand);
		c.put("endTime", String.valueOf(System.currentTimeMillis() + days * Store.DAY));
		c.put("cityId", cityId);
		c.put("cityName", st.allCities.equals(cityId) ? "全国" : st.city(cityId).getString("name"));
		c.put("isUsed", "0");
		st.coupons.add(c);
		return c;
	}

	/** isUsed: "0" usable, "1" used, "2" expired. */
	static JSONObject couponView(Store st, JSONObject c) {
		JSONObject v = Store.copy(c, "userId");
		if ("0".equals(c.getString("isUsed")) && c.getLongValue("endTime") < System.currentTimeMillis()) {
			v.put("isUsed", "2");
		}
		return v;
	}

	static List<JSONObject> userCoupons(Store st, JSONObject u) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : Store.all(st.coupons, "userId", u.getString("id"))) {
			l.add(couponView(st, c));
		}
		return l;
	}

	/** An unpaid card top-up (a card type or a sum); paid when its payment arrives (Store.pay). */
	static JSONObject recharge(Store st, JSONObject u, String cardId, String money, String way) throws Bad {
		JSONObject card = cardId != null ? Store.find(st.cards, "id", cardId) : Store.find(st.cards, "cardMoney", money);
		if (card == null && (cardId != null || Store.num(money) <= 0)) {
			throw new Bad("会员卡不存在");
		}
		JSONObject rc = new JSONObject();
		rc.put("number", st.id("r"));
		rc.put("userId", u.getString("id"));
		rc.put("cardName", card == null ? "余额" : card.getString("cardName"));
		rc.put("money", card == null ? Store.money(Store.num(money)) : card.getString("cardMoney"));
		rc.put("extendMoney", card == null ? "0" : card.getString("cardExtendMoney"));
		rc.put("way", way);
		rc.put("paid", false);
		rc.put("url", "https://api.example/app/order/AliPayOrder?orderId=" + rc.getString("number"));
		st.recharges.add(rc);
		JSONObject info = new JSONObject();
		info.put("number", rc.getString("number"));
		info.put("url", rc.getString("url"));
		info.put("money", rc.getString("money"));
		return info;
	}
}
