/*
 * Registers the order routes on StandInServer, where each handler reads parameters through Req,
 * looks records up in the shared Store, changes the order, coupon, bill, review or lottery JSON in
 * place and returns it through ok, while Bad carries the Chinese message of a refused request. New
 * orders all pass through book, which checks projects, time and the worker's free hours, prices
 * the lines and puts the order first in st.orders; addTo, useCoupon, total, unpaid and cancel
 * reuse those checks, and view and made shape what goes back.
 */
package server;

import static server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer.Bad;
import server.StandInServer.Req;

/**
 * Backend stand-in routes for orders: making and adding to them, cancel/refund/finish/delete, payment (card, cash;
 * WeChat and Alipay stay unpaid until a test's markPaid), reviews with photos and the lottery after a review.
 * orderStatus: 0 booked, 2 finished, 3 cancelled by the user; orderPayStatus: 0 unpaid, 1 paid, 2 refunding
 * (orderCancel withdraws it), 3 refunded.
 */
class Orders {

	static void register(StandInServer s) {
		Store st = s.store;

		// ---- making orders
		StandInServer.Api make = r -> {
			JSONObject u = st.userOf(r);
			JSONObject w = st.worker(r.need("艺人", "workerId"));
			String lat = r.need("服务地址", "latitude"), lon = r.need("服务地址", "longitude");
			if (!Store.reaches(w, lat, lon)) {
				throw new Bad("该地址超出艺人服务范围");
			}
			String address = r.need("服务地址", "addressName") + (r.p("addressDetail") == null ? "" : r.p("addressDetail"));
			JSONObject o = book(st, u, w, st.projectInfo(r.need("项目", "projectInfo")), Store.time(r.need("服务时间", "startOrderTime")), r.p("couponId"));
			o.put("contact", r.p("contact") != null ? r.p("contact") : u.getString("nickName"));
			o.put("contactPhone", r.p("contactPhone") != null ? r.p("contactPhone") : u.getString("phonenum"));
			o.put("orderAddress", address);
			o.put("orderLatitude", lat);
			o.put("orderLongitude", lon);
			o.put("orderRemark", r.p("orderRemark"));
			return ok(made(o));
		};
		s.smb("order/makeOrderByProject", make);
		s.smb("order/makeOrderByWorker", make);
		s.smb("order/addOrderVersion3_0", r -> {
			JSONObject parent = st.order(r);
			return ok(made(addTo(st, parent, st.projectInfo(r.need("项目", "projectInfo")), -1, r.p("couponId"), r.p("orderRemark"))));
		});
		s.smb("order/addOrderToNewVersion", r -> {
			JSONObject parent = st.order(r);
			List<Object[]> items = st.projectInfo(r.need("项目", "projectId") + ":" + Math.max(1, r.i(1, "count")));
			return ok(made(addTo(st, parent, items, Store.time(r.p("startOrderTime")), null, null)));
		});
		s.smb("order/prepareMakeOrder", r -> {
			JSONObject w = st.worker(r.need("艺人", "workerId"));
			List<Object[]> items = st.projectInfo(r.need("项目", "projectInfo"));
			if (!Catalog.doesAll(w, items)) {
				throw new Bad("该艺人不提供所选项目");
			}
			if (!Store.reaches(w, r.need("服务地址", "latitude"), r.need("服务地址", "longitude"))) {
				throw new Bad("该地址超出艺人服务范围");
			}
			long start = Store.time(r.need("服务时间", "startTime"));
			if (start < 0) {
				throw new Bad("服务时间不正确");
			}
			return ok(st.carMoney(start));
		});
		s.smb("order/prepareAddOrder", r -> {
			JSONObject o = st.order(r);
			if (!Store.active(o)) {
				throw new Bad("该订单不能追加项目");
			}
			st.projectInfo(r.need("项目", "projectInfo"));
			return ok("0");
		});

		// ---- order lists and changes
		s.smb("order/getOrdersToUser", r -> {
			JSONObject u = st.user(r.need("userId", "userid", "userId"));
			boolean finished = "1".equals(r.p("type"));
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : Store.all(st.orders, "userId", u.getString("id"))) {
				if (!o.getBooleanValue("deleted") && Store.active(o) != finished) {
					l.add(view(o));
				}
			}
			JSONObject info = new JSONObject();
			info.put("total", l.size());
			info.put("rows", Store.page(l, r.i(1, "page"), r.i(20, "rows")));
			return ok(info);
		});
		s.smb("order/getOrderInfo", r -> ok(view(st.order(r))));
		s.smb("order/userCancelOrder", r -> {
			JSONObject o = st.order(r);
			String userId = r.p("userid", "userId");
			if (userId != null && !userId.equals(o.getString("userId"))) {
				throw new Bad("订单不存在");
			}
			return ok(view(cancel(st, o, "3", r.p("exceptionOrderReason"))));
		});
		s.smb("order/orderCancel", r -> {
			JSONObject o = st.order(r);
			if (!"2".equals(o.getString("orderPayStatus"))) {
				throw new Bad("该订单没有退款申请");
			}
			// the refund request is withdrawn: booked and paid again
			o.put("orderStatus", "0");
			o.put("orderPayStatus", "1");
			o.remove("cancelTime");
			JSONObject c = Store.find(st.coupons, "id", o.getString("couponId"));
			if (c != null && "0".equals(c.getString("isUsed"))) {
				c.put("isUsed", "1");
				c.put("orderId", o.getString("id"));
			}
			return ok(view(o));
		});
		s.smb("order/overOrder", r -> {
			JSONObject o = st.order(r);
			if (!Store.active(o)) {
				throw new Bad("订单已结束");
			}
			if (!"1".equals(o.getString("orderPayStatus")) && !"cash".equals(o.getString("payType"))) {
				throw new Bad("订单未支付");
			}
			o.put("orderStatus", "2");
			o.put("finishTime", String.valueOf(System.currentTimeMillis()));
			o.put("exceptionOrderReason", r.p("exceptionOrderReason"));
			return ok(view(o));
		});
		s.smb("order/deleteOrderByOrderId", r -> {
			JSONObject o = st.order(r);
			if (Store.active(o)) {
				throw new Bad("未完成的订单不能删除");
			}
			o.put("deleted", true);
			return ok(null);
		});

		// ---- payment
		s.smb("order/cardPayOrder", r -> {
			JSONObject o = unpaid(st.order(r));
			JSONObject u = st.user(o.getString("userId"));
			if (r.p("couponId") != null && o.getString("couponId") == null) {
				useCoupon(st, o, u, r.p("couponId"));
			}
			double due = Store.num(o.getString("totalPrice"));
			if (Store.num(u.getString("cardMoney")) < due) {
				throw new Bad("会员卡余额不足");
			}
			st.bill(u, "订单消费 " + o.getString("projectName"), -due, o.getString("id"));
			o.put("orderPayStatus", "1");
			o.put("payType", "card");
			return ok(view(o));
		});
		s.smb("order/payOrderByCash", r -> {
			JSONObject o = unpaid(st.order(r));
			o.put("payType", "cash");
			return ok(view(o));
		});
		s.smb("aliPay/getAliPayKey", r -> ok(st.seed.getJSONObject("alipay")));
		s.route("/app/wechat/app", r -> wechatPrepay(st, r));
		s.route("/app/baidu/app", r -> baiduOrder(st, r));
		s.route("/app/order/AliPayOrder", r -> payState(st, r));

		// ---- reviews and lottery
		s.smb("order/checkExistOrderEvaluate", r -> {
			JSONObject u = st.userOf(r);
			boolean toReview = false, toPay = false;
			for (JSONObject o : Store.all(st.orders, "userId", u.getString("id"))) {
				toReview |= !o.getBooleanValue("deleted") && "2".equals(o.getString("orderStatus")) && "0".equals(o.getString("userEvaluateStatus"));
				toPay |= Store.active(o) && "0".equals(o.getString("orderPayStatus")) && !"cash".equals(o.getString("payType"));
			}
			JSONObject reply = ok(null);
			reply.put("isExist", String.valueOf(toReview));
			reply.put("isExistPay", String.valueOf(toPay));
			return reply;
		});
		s.smb("evaluate/evalustePhoto", r -> {
			if (r.files.isEmpty()) {
				throw new Bad("没有上传图片");
			}
			String name = "pj" + st.id("") + ".jpg";
			st.uploads.put("evaluatePhoto/" + name, r.files.values().iterator().next());
			return ok(name);
		});
		s.smb("evaluate/userEvaluate", r -> {
			JSONObject o = st.order(r);
			JSONObject u = st.user(r.need("userId", "userId", "userid"));
			if (!u.getString("id").equals(o.getString("userId")) || !"2".equals(o.getString("orderStatus"))) {
				throw new Bad("只能评价自己已完成的订单");
			}
			if ("1".equals(o.getString("userEvaluateStatus"))) {
				throw new Bad("该订单已评价");
			}
			String photos = r.p("evaluatePhoto");
			for (String ph : photos == null ? new String[0] : photos.split(",")) {
				if (!st.uploads.containsKey("evaluatePhoto/" + ph)) {
					throw new Bad("评价图片未上传: " + ph);
				}
			}
			JSONObject e = new JSONObject();
			e.put("id", st.id("e"));
			e.put("workerId", o.getString("workerId"));
			e.put("userId", u.getString("id"));
			e.put("orderId", o.getString("id"));
			e.put("headPhoto", u.getString("headPhoto"));
			e.put("isAnonymous", "1".equals(r.p("isAnonymous")) ? "1" : "0");
			String phone = u.getString("phonenum");
			e.put("phonenum", phone.substring(0, 3) + "****" + phone.substring(7));
			e.put("evaluatePersonName", r.p("evaluatePersonName"));
			e.put("evaluateTime", String.valueOf(System.currentTimeMillis()));
			e.put("projectName", o.getString("projectName"));
			String grade = r.need("评价等级", "evaluateGrade");
			if (!grade.matches("[012]")) {
				throw new Bad("评价等级不正确");
			}
			e.put("evaluateGrade", grade);
			for (String k : new String[]{"punctuality", "amiable", "skill"}) {
				e.put(k, r.p(k));
			}
			e.put("evaluateDetail", r.p("evaluateDetail") == null ? "" : r.p("evaluateDetail"));
			e.put("evaluatePhoto", photos == null ? "" : photos);
			st.evaluations.add(e);
			o.put("userEvaluateStatus", "1");
			return ok(e.getString("id"));
		});
		s.smb("red/getPacket", r -> {
			JSONObject o = st.order(r);
			JSONObject u = st.userOf(r);
			if (!u.getString("id").equals(o.getString("userId")) || !"1".equals(o.getString("userEvaluateStatus"))) {
				throw new Bad("评价订单后才能抽奖");
			}
			if (Store.find(st.redShares, "orderId", o.getString("id")) != null) {
				throw new Bad("该订单已参与过抽奖");
			}
			JSONObject red = new JSONObject();
			red.put("id", st.id("red"));
			red.put("redShareId", red.getString("id"));
			red.put("orderId", o.getString("id"));
			red.put("userId", u.getString("id"));
			red.put("used", false);
			st.redShares.add(red);
			return ok(Store.copy(red, "used", "userId"));
		});
		s.smb("red/lottery", r -> {
			JSONObject red = Store.find(st.redShares, "id", r.need("抽奖编号", "redShareId"));
			JSONObject u = st.userOf(r);
			if (red == null || !u.getString("id").equals(red.getString("userId"))) {
				throw new Bad("抽奖资格不存在");
			}
			if (red.getBooleanValue("used")) {
				throw new Bad("已经抽过奖了");
			}
			red.put("used", true);
			JSONObject lot = st.seed.getJSONObject("lottery");
			JSONArray amounts = lot.getJSONArray("amounts");
			String money = amounts.getString((int) (Math.random() * amounts.size()));
			JSONObject c = Account.grant(st, u, money, Store.money(Store.num(money) * lot.getDoubleValue("demandTimes")), lot.getIntValue("validDays"),
					st.allCities);
			JSONObject info = Account.couponView(st, c);
			info.put("redShareId", red.getString("id"));
			return ok(info);
		});
		s.smb("red/getSum", r -> {
			JSONObject u = st.userOf(r);
			String type = r.p("type") == null ? "order" : r.p("type");
			String ref = r.p("orderId") != null ? st.order(r).getString("id") : u.getString("id");
			JSONObject info = new JSONObject();
			info.put("id", st.id("s"));
			// the app appends "?id=" + id itself
			info.put("url", "https://service.example/webs/share.html");
			JSONObject reply = ok(info);
			reply.put("body", st.seed.getJSONObject("invite".equals(type) ? "inviteShare" : "share"));
			return reply;
		});
	}

	/** A new unpaid order of the user with the worker, checked against the worker's projects and free hours. */
	static JSONObject book(Store st, JSONObject u, JSONObject w, List<Object[]> items, long start, String couponId) throws Bad {
		if (!Catalog.doesAll(w, items)) {
			throw new Bad("该艺人不提供所选项目");
		}
		if (start < System.currentTimeMillis()) {
			throw new Bad("服务时间不正确");
		}
		int minutes = Store.minutes(items);
		if (!st.canServe(w, start, minutes)) {
			throw new Bad("艺人该时间已被预约");
		}
		double price = 0;
		JSONArray lines = new JSONArray();
		StringBuilder names = new StringBuilder(), info = new StringBuilder();
		for (Object[] it : items) {
			JSONObject p = (JSONObject) it[0];
			int n = (Integer) it[1];
			// the price the app was sent for the project and shows on its confirm page
			price += Store.num(p.getString("price")) * n;
			names.append(names.length() > 0 ? "、" : "").append(p.getString("projectName")).append(n > 1 ? "x" + n : "");
			info.append(p.getString("id")).append(':').append(n).append(';');
			JSONObject line = new JSONObject();
			line.put("projectId", p.getString("id"));
			line.put("projectName", p.getString("projectName"));
			line.put("count", n);
			lines.add(line);
		}
		JSONObject o = new JSONObject();
		o.put("id", st.id("o"));
		o.put("userId", u.getString("id"));
		o.put("workerId", w.getString("id"));
		o.put("workerName", w.getString("workerName"));
		o.put("nickName", w.getString("nickName"));
		o.put("headPhoto", w.getString("headPhoto"));
		o.put("phonenum", w.getString("phonenum"));
		o.put("workerProfessionGrade", w.getString("workerProfessionGrade"));
		o.put("orderGrade", w.getString("workerProfessionGrade"));
		o.put("projectId", ((JSONObject) items.get(0)[0]).getString("id"));
		o.put("projectName", names.toString());
		o.put("projectInfo", info.toString());
		o.put("projects", lines);
		o.put("projectTime", String.valueOf(minutes));
		o.put("orderTime", String.valueOf(minutes));
		o.put("startOrderTime", String.valueOf(start));
		o.put("orderPrice", Store.money(price));
		o.put("reducePrice", "0");
		o.put("carMoney", st.carMoney(start));
		o.put("couponPrice", "0");
		o.put("orderStatus", "0");
		o.put("orderPayStatus", "0");
		o.put("userEvaluateStatus", "0");
		o.put("createTime", String.valueOf(System.currentTimeMillis()));
		total(o);
		if (couponId != null) {
			useCoupon(st, o, u, couponId);
		}
		st.orders.add(0, o);
		return o;
	}

	/** An add-on order: more projects by the same worker at the same address, from the end of the order (or at start). */
	static JSONObject addTo(Store st, JSONObject parent, List<Object[]> items, long start, String couponId, String remark) throws Bad {
		if (!Store.active(parent)) {
			throw new Bad("该订单不能追加项目");
		}
		if (start <= 0) {
			start = parent.getLongValue("startOrderTime") + parent.getIntValue("orderTime") * 60000L;
		}
		JSONObject u = st.user(parent.getString("userId"));
		JSONObject o = book(st, u, st.worker(parent.getString("workerId")), items, start, couponId);
		o.put("carMoney", "0");
		total(o);
		for (String k : new String[]{"contact", "contactPhone", "orderAddress", "orderLatitude", "orderLongitude"}) {
			o.put(k, parent.getString(k));
		}
		o.put("orderRemark", remark);
		o.put("parentOrderId", parent.getString("id"));
		return o;
	}

	static void total(JSONObject o) {
		double t = Store.num(o.getString("orderPrice")) - Store.num(o.getString("reducePrice")) + Store.num(o.getString("carMoney"))
				- Store.num(o.getString("couponPrice"));
		o.put("totalPrice", Store.money(Math.max(0, t)));
	}

	static void useCoupon(Store st, JSONObject o, JSONObject u, String couponId) throws Bad {
		JSONObject c = Store.find(Store.all(st.coupons, "userId", u.getString("id")), "id", couponId);
		if (c == null || !"0".equals(Account.couponView(st, c).getString("isUsed"))) {
			throw new Bad("优惠券不可用");
		}
		// the same total that findUseDiscountCoupon1 offered the coupon for
		if (Store.num(o.getString("orderPrice")) < Store.num(c.getString("useMoneyDemand"))) {
			throw new Bad("未达到优惠券使用金额");
		}
		c.put("isUsed", "1");
		c.put("orderId", o.getString("id"));
		o.put("couponId", c.getString("id"));
		o.put("couponPrice", c.getString("discountMoney"));
		total(o);
	}

	static JSONObject unpaid(JSONObject o) throws Bad {
		if (!Store.active(o)) {
			throw new Bad("订单已结束");
		}
		if (!"0".equals(o.getString("orderPayStatus"))) {
			throw new Bad("订单已支付");
		}
		return o;
	}

	/** Cancels a booked order not yet started; a card payment goes back to the card, another payment waits for refund. */
	static JSONObject cancel(Store st, JSONObject o, String status, String reason) throws Bad {
		if (!Store.active(o)) {
			throw new Bad("订单已结束");
		}
		if (o.getLongValue("startOrderTime") <= System.currentTimeMillis()) {
			throw new Bad("服务已开始，不能取消");
		}
		o.put("orderStatus", status);
		o.put("exceptionOrderReason", reason);
		o.put("cancelTime", String.valueOf(System.currentTimeMillis()));
		if ("1".equals(o.getString("orderPayStatus"))) {
			if ("card".equals(o.getString("payType"))) {
				st.bill(st.user(o.getString("userId")), "订单退款 " + o.getString("projectName"), Store.num(o.getString("totalPrice")), o.getString("id"));
				o.put("orderPayStatus", "3");
			} else {
				o.put("orderPayStatus", "2");
			}
		}
		JSONObject c = Store.find(st.coupons, "id", o.getString("couponId"));
		if (c != null) {
			c.put("isUsed", "0");
			c.remove("orderId");
		}
		return o;
	}

	static JSONObject view(JSONObject o) {
		JSONObject v = Store.copy(o, "projects", "deleted");
		v.put("orderId", o.getString("id"));
		return v;
	}

	/** WorkerOrderBean / WorkerPreOrder: id, orderId, totalPrice. */
	static JSONObject made(JSONObject o) {
		JSONObject m = new JSONObject();
		m.put("id", o.getString("id"));
		m.put("orderId", o.getString("id"));
		m.put("totalPrice", Store.num(o.getString("totalPrice")));
		return m;
	}


	/** GET /app/wechat/app?orderId=..[&ticketid=..] or ?userId=..&cardId=..|money=..: the prepay fields for the WeChat SDK. */
	static JSONObject wechatPrepay(Store st, Req r) throws Bad {
		String id = r.p("orderId");
		String money;
		if (id != null) {
			JSONObject o = Store.find(st.orders, "id", id.split("@")[0]);
			JSONObject rc = Store.find(st.recharges, "number", id);
			if (o != null) {
				money = unpaid(o).getString("totalPrice");
			} else if (rc != null && !rc.getBooleanValue("paid")) {
				money = rc.getString("money");
			} else {
				throw new Bad("订单不存在或已支付");
			}
		} else {
			JSONObject info = Account.recharge(st, st.userOf(r), r.p("cardId"), r.p("money"), "wechat");
			id = info.getString("number");
			money = info.getString("money");
		}
		JSONObject wx = st.seed.getJSONObject("wechat");
		JSONObject info = new JSONObject();
		info.put("appId", wx.getString("appId"));
		info.put("partnerId", wx.getString("partnerId"));
		info.put("prepayId", "wx" + id + "_" + st.id(""));
		info.put("nonceStr", Long.toHexString(Double.doubleToLongBits(Math.random())));
		info.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		// The sign here is an uppercase MD5 over these fields plus the total, with no merchant key
		// and no package field, so it will not verify against WeChat Pay, whose app-payment
		// signature covers a package field and appends the merchant key.
		info.put("sign", md5("appid=" + info.getString("appId") + "&noncestr=" + info.getString("nonceStr") + "&partnerid="
				+ info.getString("partnerId") + "&prepayid=" + info.getString("prepayId") + "&timestamp=" + info.getString("timeStamp")
				+ "&total=" + money));
		return ok(info);
	}

	/** The Baidu wallet order of an unpaid order: info is the order string BaiduWallet.doPay takes. */
	static JSONObject baiduOrder(Store st, Req r) throws Bad {
		JSONObject o = st.order(r);
		String order = "service_code=1&order_no=" + o.getString("id")
				+ "&total_amount=" + Math.round(Store.num(unpaid(o).getString("totalPrice")) * 100) + "&currency=1&sign_method=1";
		return ok(order + "&sign=" + md5(order));
	}

	/** The Alipay notify URL: reports whether the order or recharge is paid (only Store.pay marks it so). */
	static JSONObject payState(Store st, Req r) throws Bad {
		String id = r.need("orderId", "orderId").split("@")[0];
		JSONObject o = Store.find(st.orders, "id", id);
		JSONObject rc = Store.find(st.recharges, "number", id);
		if (o == null && rc == null) {
			throw new Bad("订单不存在");
		}
		JSONObject info = new JSONObject();
		info.put("orderId", id);
		info.put("paid", o != null ? "1".equals(o.getString("orderPayStatus")) : rc.getBooleanValue("paid"));
		return ok(info);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
