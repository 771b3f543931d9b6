// Local stand-in for the app's server: prices, orders, paying from the coin wallet, polling, cancel and delete, the balance.
package devserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): prices, orders (subscription, coin recharge,
 * question video), paying from the coin wallet, polling, cancel and delete, the wallet balance.
 * Third-party payment only returns the SDK parameters: such an order stays unpaid unless a test
 * calls LocalServer.markPaid.
 */
final class OrderRoutes {
	private OrderRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		s.route("pay/v12/getpriceforandriod", r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			if (t == null) {
				return Reply.env(3107, "no teacher", null);
			}
			List<Object> options = new ArrayList<Object>();
			for (Map<String, Object> p : Json.rows(t, "prices")) {
				options.add(Json.o("months", Json.i(p, "months"), "money", Json.i(p, "money")));
			}
			boolean first = !st.hasPaidSubscription(r.uid(), Json.i(t, "id"));
			return Reply.ok(Json.o("object", Json.o("payFirst", first ? 1 : 0), "data", options));
		});
		s.route("mobilepay/getPayPrice", r -> Reply.ok(Json.o("price", Json.d(st.data, "coinPrice"))));
		s.route("pay/v12/createorderforandriod", r -> {
			if (r.i(0, "payType") != 0 && !r.s("tradNumber").isEmpty()) {
				return thirdParty(st, r);
			}
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			int months = r.i(0, "months");
			Map<String, Object> option = null;
			for (Map<String, Object> p : Json.rows(t, "prices")) {
				if (Json.i(p, "months") == months) {
					option = p;
				}
			}
			if (st.user(r.uid()) == null || t == null || option == null) {
				return Reply.env(3303, "create order failed", null);
			}
			Store.Order o = st.newOrder(r.uid(), 2);
			o.teacherId = Json.i(t, "id");
			o.months = months;
			o.price = Json.i(option, "money");
			return Reply.env(3302, "order created", Json.o("Ad_code", o.tradNumber));
		});
		s.route("pay/v12/createrechargeforandriod", r -> {
			if (r.i(0, "payType") != 0 && !r.s("tradNumber").isEmpty()) {
				return thirdParty(st, r);
			}
			int coin = r.i(0, "coin");
			if (st.user(r.uid()) == null || coin <= 0) {
				return Reply.env(3303, "create order failed", null);
			}
			Store.Order o = st.newOrder(r.uid(), 1);
			o.coin = coin;
			o.money = Math.round(coin * Json.d(st.data, "coinPrice") * 100) / 100.0;
			return Reply.env(3302, "order created", Json.o("Ad_code", o.tradNumber));
		});
		s.route("pay/v15/SubOrderVideo", r -> thirdParty(st, r));
		s.route("pay/v15/createOrderVideo", r -> {
			Store.User u = st.user(r.uid());
			Map<String, Object> v = st.videos.get(r.i(0, "videoId"));
			if (v == null) {
				return Reply.env(4001, "no such video", null);
			}
			if (u == null) {
				return Reply.env(3303, "create order failed", null);
			}
			if (Json.b(v, "free") || Json.i(v, "payNum") == 0) {
				return Reply.env(4002, "video is free", null);
			}
			if (u.boughtVideos.contains(Json.i(v, "id"))) {
				return Reply.env(4004, "already bought", null);
			}
			Store.Order o = null;
			for (Store.Order old : st.orders.values()) {
				if (old.uid == u.mid && old.calssify == 3 && old.videoId == Json.i(v, "id") && old.state == 0 && !st.expired(old)) {
					o = old;
				}
			}
			if (o == null) {
				o = st.newOrder(u.mid, 3);
				o.videoId = Json.i(v, "id");
				o.teacherId = Json.i(v, "teacherId");
				o.price = Json.i(v, "payNum");
			}
			Map<String, Object> t = st.teacherOfVideo(v);
			return Reply.env(3302, "order created", Json.o("orderId", o.tradNumber, "videoId", Json.s(v, "id"),
					"videoName", Json.s(v, "name"), "videoImage", Json.s(v, "pic"), "teacherId", Json.s(t, "id"),
					"photoPath", Json.s(t, "photo"), "teacherName", Json.s(t, "name"), "ranks", Json.s(t, "ranks"),
					"schoolName", TeacherRoutes.schoolName(st, t), "videoPayNum", String.valueOf(o.price)));
		});
		s.route("pay/subscribeOrdSerAndr", r -> {
			Store.Order o = st.order(r.s("tradNumber", "orderId"));
			Store.User u = st.user(r.uid());
			if (o == null || u == null || o.uid != u.mid) {
				return Reply.env(3309, "order not found", null);
			}
			if (o.state == 1) {
				return Reply.env(3308, "order already paid", null);
			}
			if (closeIfExpired(st, o) || o.state == 3) {
				return Reply.env(3313, "order expired", null);
			}
			if (o.calssify == 1) {
				return Reply.env(3303, "a recharge is not paid from the wallet", null);
			}
			if (u.coins < o.price) {
				return Reply.env(3306, "balance too low", Json.o("balance", u.coins, "price", o.price));
			}
			u.coins -= o.price;
			st.complete(o, 0);
			return Reply.env(3302, "paid", Json.o("tradNumber", o.tradNumber, "balance", u.coins,
					"endTime", st.date(o.subscriptionEnd)));
		});
		s.route("mobilepay/v12/getPollingOrderState", r -> {
			Store.Order o = st.order(r.s("tradNumber", "orderId"));
			if (o == null) {
				return Reply.env(3309, "order not found", null);
			}
			closeIfExpired(st, o);
			return Reply.ok(Json.o("orderState", o.state, "tradNumber", o.tradNumber, "calssify", o.calssify));
		});
		s.route("pay/v12/cancelorder", r -> {
			Store.Order o = st.order(r.s("tradNumber"));
			if (o == null || o.uid != r.uid()) {
				return Reply.env(3309, "order not found", null);
			}
			if (o.state == 1) {
				return Reply.env(3312, "order already paid", null);
			}
			o.state = 3;
			return Reply.env(3310, "order closed", null);
		});
		s.route("mobilepay/deleteUserOrder", r -> {
			int n = 0;
			for (Store.Order o : st.orders.values()) {
				boolean hit = r.i(0, "allDel") == 1 || String.valueOf(o.id).equals(r.s("orderId")) || o.tradNumber.equals(r.s("orderId"));
				if (o.uid == r.uid() && !o.deleted && hit) {
					o.deleted = true;
					n++;
				}
			}
			return n > 0 ? Reply.env(3304, "deleted", null) : Reply.env(3305, "delete failed", null);
		});
		s.route("mobilepay/v12/getUserOrder", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Store.Order o : newestFirst(st, r.uid())) {
				closeIfExpired(st, o);
				if (r.i(0, "stage") != 1 || o.state == 0) {
					out.add(orderItem(st, o));
				}
			}
			List<Object> page = r.page(out, 20);
			// the order lists take "no orders" as 3202 with a null payload
			return page.isEmpty() ? Reply.env(3202, "no content", null) : Reply.ok(page);
		});
		s.route("pay/notPayOrder", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Store.Order o : newestFirst(st, r.uid())) {
				if (!closeIfExpired(st, o) && o.state == 0) {
					out.add(orderItem(st, o));
				}
			}
			return Reply.list(out);
		});
		s.route("mobilepay/v12/getOrderDetail", r -> {
			Store.Order o = st.order(r.s("tradNumber"));
			Store.User u = st.user(r.uid());
			if (o == null || u == null || o.uid != u.mid || o.deleted) {
				return Reply.env(3202, "no order", null);
			}
			closeIfExpired(st, o);
			Map<String, Object> t = st.teachers.get(o.teacherId);
			Map<String, Object> v = st.videos.get(o.videoId);
			Map<String, Object> sub = t == null ? null : st.subject(Json.s(t, "subject"));
			Map<String, Object> q = null;
			for (Map<String, Object> p : st.papers.values()) {
				for (Map<String, Object> qq : Json.rows(p, "questions")) {
					if (v != null && Json.i(qq, "videoId") == o.videoId) {
						q = qq;
					}
				}
			}
			// price: RMB per coin (the pay screens' mCoinPrice); orderPrice: the order in RMB
			double coinPrice = Json.d(st.data, "coinPrice");
			return Reply.ok(Json.o("price", coinPrice, "orderPrice", o.calssify == 1 ? o.money : Math.round(o.price * coinPrice * 100) / 100.0,
					"myMoney", u.coins, "teacherName", Json.s(t, "name"), "teacherId", o.teacherId,
					"subject", Json.s(sub, "name"), "subjectId", Json.i(sub, "id"), "subjectEn", Json.s(sub, "code"),
					"photo", Json.s(t, "photo"), "mode", o.mode, "payTime", st.time(o.paidAt), "orderState", o.state,
					"tradNumber", o.tradNumber, "orderTime", o.months, "createTime", st.time(o.created),
					"school", t == null ? "" : TeacherRoutes.schoolName(st, t), "ranks", Json.s(t, "ranks"),
					"payNum", o.calssify == 1 ? o.coin : o.price, "textBookId", 0, "textBook", Json.s(t, "teaching"),
					"endTime", st.date(o.subscriptionEnd), "videoName", Json.s(v, "name"),
					"questId", q == null ? "" : Json.s(q, "id"), "videoId", o.videoId == 0 ? "" : String.valueOf(o.videoId),
					"calssify", o.calssify, "coin", o.coin));
		});
		s.route("userinfo/getBalance", r -> {
			Store.User u = st.user(r.uid());
			return u == null ? Reply.env(3101, "user_not_alive", null) : Reply.ok(Json.o("balance", u.coins));
		});
		s.route("mobilepay/getPayOrderCount", r -> {
			long since = 0;
			try {
				since = Long.parseLong(r.s("time"));
			} catch (NumberFormatException e) {
				// all unpaid orders
			}
			int n = 0;
			for (Store.Order o : newestFirst(st, r.uid())) {
				if (!closeIfExpired(st, o) && o.state == 0 && o.created > since) {
					n++;
				}
			}
			return Reply.ok(Json.o("count", n));
		});
		s.route("order/getPrice.do", r -> {
			if ("PG".equalsIgnoreCase(r.s("type"))) {
				Map<String, Object> p = st.packages.get(r.i(0, "product_id"));
				return p == null ? Reply.env(3202, "no package", null) : Reply.ok(Json.o("total_amount", Json.d(p, "price")));
			}
			Map<String, Object> t = st.teachers.get(r.i(0, "product_id"));
			List<Map<String, Object>> prices = Json.rows(t, "prices");
			if (prices.isEmpty()) {
				return Reply.env(3202, "no price", null);
			}
			Map<String, Object> p = prices.get(0);
			return Reply.ok(Json.o("price", Json.i(p, "money"), "unit", Json.i(p, "months") == 1 ? "月" : Json.i(p, "months") + "个月"));
		});
		s.route("mobilepay/getSubscribeInfoForTidANDUid", r -> {
			int tid = r.i(0, "teacherId");
			return Reply.ok(Json.o("pay", st.subscribed(r.uid(), tid) ? 1 : 0, "sub_status", st.subStatus(r.uid(), tid),
					"endTime", st.date(st.subscriptionEnd(r.uid(), tid)), "payFirst", st.hasPaidSubscription(r.uid(), tid) ? 0 : 1));
		});
		s.route("microclass/getUserTeacherPayInfo", r -> {
			List<Object> out = new ArrayList<Object>();
			Map<Integer, Long> subs = st.subscriptions.get(r.uid());
			if (subs != null) {
				for (Map.Entry<Integer, Long> e : subs.entrySet()) {
					Map<String, Object> item = TeacherRoutes.teacherItem(st, st.teachers.get(e.getKey()));
					item.put("pay", st.subscribed(r.uid(), e.getKey()) ? 1 : 0);
					item.put("endTime", st.date(e.getValue()));
					item.put("stage", Json.b(st.teachers.get(e.getKey()), "studio") ? 8 : 3);
					item.put("subjectEn", Json.s(st.teachers.get(e.getKey()), "subject"));
					out.add(item);
				}
			}
			return Reply.list(out);
		});
	}

	/** Third-party payment (payType 1 Alipay, 2 WeChat) of an existing order: the SDK parameters only. */
	private static Reply thirdParty(Store st, Req r) {
		Store.Order o = st.order(r.s("tradNumber"));
		if (o == null || o.uid != r.uid()) {
			return Reply.env(3309, "order not found", null);
		}
		if (o.state == 1) {
			return Reply.env(3312, "order already paid", null);
		}
		if (closeIfExpired(st, o) || o.state == 3) {
			return Reply.env(3313, "order expired", null);
		}
		int payType = r.i(1, "payType");
		o.mode = payType;
		double rmb = o.calssify == 1 ? o.money : Math.round(o.price * Json.d(st.data, "coinPrice") * 100) / 100.0;
		if (payType == 2) {
			return Reply.env(3302, "order ready", Json.o("Ad_code", o.tradNumber, "nonce_str", Crypto.md5(o.tradNumber).substring(0, 16),
					"prepay_id", "wx" + o.tradNumber, "Real_Price", rmb));
		}
		return Reply.env(3302, "order ready", Json.o("Ad_code", o.tradNumber, "Real_Price", rmb));
	}

	private static boolean closeIfExpired(Store st, Store.Order o) {
		if (st.expired(o)) {
			o.state = 3;
			return true;
		}
		return false;
	}

	private static List<Store.Order> newestFirst(Store st, int uid) {
		List<Store.Order> out = new ArrayList<Store.Order>();
		for (Store.Order o : st.orders.values()) {
			if (o.uid == uid && !o.deleted) {
				out.add(0, o);
			}
		}
		return out;
	}

	private static Map<String, Object> orderItem(Store st, Store.Order o) {
		Map<String, Object> t = st.teachers.get(o.teacherId);
		Map<String, Object> v = st.videos.get(o.videoId);
		return Json.o("teacherId", t == null ? "" : (Object) o.teacherId, "orderId", o.id, "teacherName", Json.s(t, "name"),
				"photo", Json.s(t, "photo"), "endTime", st.date(o.subscriptionEnd), "orderState", o.state,
				"tradNumber", o.tradNumber, "subject", t == null ? "" : TeacherRoutes.subjectName(st, t),
				"payNum", o.calssify == 1 ? o.coin : o.price, "calssify", o.calssify,
				"payPrices", o.calssify == 1 ? o.money : o.price, "time", st.time(o.created), "payTime", st.time(o.paidAt),
				"mode", o.mode, "createTime", st.time(o.created), "payMonths", o.months, "videoName", Json.s(v, "name"),
				"stage", o.state == 0 ? 1 : 0);
	}
}
