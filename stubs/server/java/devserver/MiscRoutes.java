// Local stand-in for the app's server: app version, the app's own analytics uploads and strategy, discount info, study codes.
package devserver;

import java.util.Map;

/**
 * Local dev server (stands in for the app's server): app version, own analytics uploads and
 * strategy, discount info, study codes.
 */
final class MiscRoutes {
	private MiscRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		s.route("upgrade/getApkVersion.do", r -> {
			Map<String, Object> v = Json.obj(st.data, "appVersion");
			boolean newer = Json.i(v, "versionCode") > r.i(0, "versionCode");
			// below minVersionCode the client no longer works with the server: the update is forced (2)
			int type = !newer ? 0 : r.i(0, "versionCode") < Json.i(v, "minVersionCode") ? 2 : Json.i(v, "upgradeType");
			return Reply.ok(Json.o("versionCode", Json.i(v, "versionCode"), "apkUrl", Json.s(v, "apkUrl"),
					"upgradeType", type, "desc", Json.s(v, "desc")));
		});
		LocalServer.Route collect = r -> {
			Map<String, Object> event = Json.o("params", r.p, "at", st.time(st.now()));
			if (!r.s("jsonParams").isEmpty()) {
				event.put("batch", Json.parseAny(r.s("jsonParams")));
			} else if (!r.body.isEmpty() && r.p.isEmpty()) {
				event.put("batch", Json.parseAny(r.body));
			}
			st.analytics.add(event);
			return Reply.ok(null);
		};
		s.route("actionDetail/collect.do", collect);
		s.route("actionDetail/collectBatch.do", collect);
		s.route("actionDetail/getStrategy.do", r -> Reply.json(Json.obj(st.data, "strategy")));
		LocalServer.Route discount = r -> {
			Map<String, Object> d = Json.obj(st.data, "discount");
			int uid = r.uid();
			for (String k : r.p.keySet()) {
				if (uid == 0 && k.matches("\\d+")) {
					uid = Integer.parseInt(k);
				}
			}
			boolean fresh = st.subscriptions.get(uid) == null;
			return Reply.ok(Json.o("discountType", fresh ? Json.i(d, "discountType") : 0,
					"discountInfo", fresh ? Json.s(d, "discountInfo") : "", "title", Json.s(d, "title")));
		};
		s.route("order/grantAccount.do", discount);
		s.route("userinfo/v12/getDiscountInfo", discount);
		s.route("userinfo/v12/checkStudyCode", r -> {
			Map<String, Object> c = st.studyCodes.get(r.s("code", "studyCode", "studycode"));
			if (c == null) {
				return Reply.env(3201, "no such study code", null);
			}
			if (st.usedStudyCodes.containsKey(Json.s(c, "code"))) {
				return Reply.env(3103, "study code used", null);
			}
			return Reply.ok(Json.o("teacherId", Json.i(c, "teacherId"), "months", Json.i(c, "months")));
		});
		s.route("userinfo/v12/useStudyCode", r -> {
			Map<String, Object> c = st.studyCodes.get(r.s("code", "studyCode", "studycode"));
			if (st.user(r.uid()) == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			if (c == null) {
				return Reply.env(3201, "no such study code", null);
			}
			if (st.usedStudyCodes.containsKey(Json.s(c, "code"))) {
				return Reply.env(3103, "study code used", null);
			}
			st.usedStudyCodes.put(Json.s(c, "code"), r.uid());
			Map<String, Object> t = st.teachers.get(Json.i(c, "teacherId"));
			long end = st.extend(r.uid(), Json.i(c, "teacherId"), Json.i(c, "months"));
			return Reply.ok(Json.o("teacherId", Json.i(c, "teacherId"), "teacherName", Json.s(t, "name"),
					"months", Json.i(c, "months"), "endTime", st.date(end)));
		});
	}
}
