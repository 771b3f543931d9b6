// Local stand-in for the app's server: log in (also third-party), register, passwords, phone binding, profile.
package devserver;

import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): log in, register with an SMS code, reset and
 * change the password, bind a phone, profile and avatar.
 */
final class AccountRoutes {
	private AccountRoutes() {
	}

	/**
	 * Registers each account route on s. The login, bind and info handlers are each shared by two
	 * paths, so both paths give the same reply. Most handlers answer 3101 when no user is found;
	 * thirdLogin and the code-sending and registering routes do not.
	 */
	static void register(LocalServer s) {
		Store st = s.store;
		// The user is found by login name first, so an unknown name gives 3101 before any password
		// check. Otherwise the stored md5 is compared with Crypto.loginDigest of the sent
		// password, and a mismatch gives 3102.
		LocalServer.Route login = r -> {
			Store.User u = st.userByLogin(r.s("loginName", "userName", "phone"));
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			if (!u.md5.equals(Crypto.loginDigest(r.s("password", "passWord")))) {
				return Reply.env(3102, "password error", null);
			}
			return Reply.ok(userJson(st, u));
		};
		s.route("applogin", login);
		s.route("appDays/appDayslogin", login);
		// Third-party login (ThirdLoginProvider): the user of that authorkey, made on its first login.
		s.route("appDays/thirdLogin", r -> {
			String key = r.s("authorkey");
			// An empty authorkey gives 3201, and no user is searched for or created.
			if (key.isEmpty()) {
				return Reply.env(3201, "no authorkey", null);
			}
			// This is a linear scan over every user, and the first user holding the same authorkey
			// is returned.
			for (Store.User u : st.users.values()) {
				if (key.equals(u.authorkey)) {
					return Reply.ok(userJson(st, u));
				}
			}
			// No user has this key yet, so one is created with an empty login name and password.
			// It is then given the key, the third-party name, and the image URL as its photo path.
			Store.User u = st.newUser("", "");
			u.authorkey = key;
			u.name = r.s("thirdname");
			u.photoPath = r.s("imageUrl");
			return Reply.ok(userJson(st, u));
		});

		// Only 11-digit numbers starting with 1 pass, such as 12345678901; anything else gives
		// 3107 and no code is issued. sign defaults to 10 and is handed to issueCode. The value 12
		// changes only the wording of the 3103 message.
		s.route("appGetCode/getPasscode", r -> {
			String phone = r.s("content", "phone");
			int sign = r.i(10, "sign");
			if (!phone.matches("1\\d{10}")) {
				return Reply.env(3107, "send failed", null);
			}
			// A number that already belongs to a user gets 3103, so this path issues codes only to
			// new numbers.
			if (st.userByLogin(phone) != null) {
				return Reply.env(3103, sign == 12 ? "phone bound" : "phone registered", null);
			}
			return codeSent(st.issueCode(phone, sign));
		});
		// This route does the same job as getPasscode, but sign is fixed at 10 and the 3103
		// message is always "phone registered".
		s.route("appGetCode/appDaysVerification", r -> {
			String phone = r.s("phone", "userName", "loginName", "content");
			if (!phone.matches("1\\d{10}")) {
				return Reply.env(3107, "send failed", null);
			}
			if (st.userByLogin(phone) != null) {
				return Reply.env(3103, "phone registered", null);
			}
			return codeSent(st.issueCode(phone, 10));
		});
		// The registered check runs before the code check, so a taken number never consumes a
		// code. On 3000 the SMS entry is removed, so the same code cannot register a second user.
		// The password is then stored as Crypto.encryptedDigest.
		s.route("appDays/appDaysAdduser", r -> {
			String phone = r.s("userName", "phone");
			if (st.userByLogin(phone) != null) {
				return Reply.env(3103, "phone registered", null);
			}
			int c = st.checkCode(phone, r.s("passCode", "code"));
			if (c != 3000) {
				return codeChecked(c);
			}
			st.sms.remove(phone);
			Store.User u = st.newUser(phone, Crypto.encryptedDigest(r.s("passWord", "password")));
			return Reply.ok(userJson(st, u));
		});
		// This is the reverse of getPasscode: a code with sign 11 is issued only to a number that
		// already has a user.
		s.route("appGetCode/getVerifyCode", r -> {
			String phone = r.s("phone", "content");
			Store.User u = st.userByLogin(phone);
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			return codeSent(st.issueCode(phone, 11));
		});
		// On success the SMS entry is kept and stamped with verifiedAt rather than removed.
		// updatePassword requires that stamp, so the calls must come in this order: getVerifyCode,
		// then validationCode, then updatePassword.
		s.route("appGetCode/validationCode", r -> {
			String phone = r.s("phone");
			if (st.userByLogin(phone) == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			int c = st.checkCode(phone, r.s("code", "passCode"));
			if (c == 3000) {
				st.sms.get(phone).verifiedAt = st.now();
			}
			return codeChecked(c);
		});
		s.route("appDays/updatePassword", r -> {
			String phone = r.s("phone");
			Store.User u = st.userByLogin(phone);
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			Store.Sms sms = st.sms.get(phone);
			// The TTL is in seconds and is compared with a difference of now() values, hence the
			// factor of 1000. For example, with smsCodeTtlSeconds 300, an update made 300001 ms
			// after verification gives 3106.
			if (sms == null || sms.verifiedAt == 0 || st.now() - sms.verifiedAt > st.cfg("smsCodeTtlSeconds") * 1000L) {
				return Reply.env(3106, "code not verified", null);
			}
			u.md5 = Crypto.encryptedDigest(r.s("newPassword"));
			// Removing the entry makes one verification good for exactly one password change.
			st.sms.remove(phone);
			return Reply.ok(null);
		});
		s.route("userinfo/resetPwdApp", r -> {
			Store.User u = st.user(r.uid());
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			// The old password is checked with the same encryptedDigest that registration and
			// updatePassword store.
			if (!u.md5.equals(Crypto.encryptedDigest(r.s("oldPwd")))) {
				return Reply.env(3102, "old password error", null);
			}
			u.md5 = Crypto.encryptedDigest(r.s("passWord"));
			return Reply.ok(null);
		});
		LocalServer.Route bind = r -> {
			Store.User u = st.user(r.uid());
			String phone = r.s("bindContent", "phone");
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			Store.User owner = st.userByLogin(phone);
			// A phone already held by this same user passes, so it can be bound again. A phone
			// held by another user gives 3103.
			if (owner != null && owner != u) {
				return Reply.env(3103, "phone bound", null);
			}
			int c = st.checkCode(phone, r.s("passCode", "code"));
			if (c != 3000) {
				return codeChecked(c);
			}
			st.sms.remove(phone);
			// A non-empty phone makes userJson report isBind 1.
			u.phone = phone;
			return Reply.ok(userJson(st, u));
		};
		s.route("appMain/bindContentApp", bind);
		s.route("appDays/bindContentApp", bind);
		// The image must arrive as the upload part himg; a missing or empty part gives 3201. The
		// path joins the user's mid and now(): for mid 7 at now 1000 it is
		// uploads/avatar/7_1000.jpg. Each upload therefore gets a new key, and earlier bytes stay
		// in uploads.
		s.route("userinfo/updatePic", r -> {
			Store.User u = st.user(r.uid());
			byte[] img = r.files.get("himg");
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			if (img == null || img.length == 0) {
				return Reply.env(3201, "no image", null);
			}
			String path = "uploads/avatar/" + u.mid + "_" + st.now() + ".jpg";
			st.uploads.put(path, img);
			u.photoPath = path;
			return Reply.ok(Json.o("imgpath", path));
		});
		s.route("userinfo/modifyUserInfo", r -> {
			Store.User u = st.user(r.uid());
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			// Each field changes only when it is sent non-empty or resolves to a known record.
			// Anything else leaves the stored value as it was.
			if (!r.s("relName", "name").isEmpty()) {
				u.name = r.s("relName", "name");
			}
			if (!r.s("sex").isEmpty()) {
				u.sex = r.i(u.sex, "sex");
			}
			Map<String, Object> g = st.grade(r.s("grade", "gradeId"));
			if (g != null) {
				u.gradeId = Json.i(g, "id");
			}
			if (!r.s("birthday").isEmpty()) {
				u.birthday = day(r.s("birthday"));
			}
			// schoolId defaults to 0. A known school sets both schoolId and areaId from that
			// school, replacing any earlier area.
			Map<String, Object> school = st.schools.get(r.i(0, "schoolId"));
			if (school != null) {
				u.schoolId = Json.i(school, "id");
				u.areaId = Json.i(school, "areaId");
			}
			return Reply.ok(userJson(st, u));
		});
		LocalServer.Route info = r -> {
			Store.User u = st.user(r.uid());
			return u == null ? Reply.env(3101, "user_not_alive", null) : Reply.ok(userJson(st, u));
		};
		s.route("member/getUserinfo.do", info);
		s.route("appDays/getUserinfoApp", info);
	}

	/** A birthday as yyyy-MM-dd (the date picker sends yyyy-M-d). */
	private static String day(String s) {
		// The input is split on '-' or a space. For example, "2010-3-5 00:00:00" gives 2010, 3 and
		// 5, which format as 2010-03-05. Fewer than three parts or a non-number throws, and the
		// first ten characters are returned instead. For example, "2010/03/05" has one part, so
		// p[1] throws and the string comes back unchanged.
		String[] p = s.split("[- ]");
		try {
			return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return s.length() > 10 ? s.substring(0, 10) : s;
		}
	}

	private static Reply codeSent(int code) {
		// Only 3108 is worded as already sent; every other code from issueCode is reported as
		// "code sent".
		return Reply.env(code, code == 3108 ? "code already sent" : "code sent", null);
	}

	/** The reply to a code check: 3000 success, 3105 expired, else a wrong code. */
	private static Reply codeChecked(int code) {
		return Reply.env(code, code == 3000 ? "success" : code == 3105 ? "code expired" : "code error", null);
	}

	/** The user object of login, register and profile replies. */
	static Map<String, Object> userJson(Store st, Store.User u) {
		Map<String, Object> school = st.schools.get(u.schoolId);
		// The user's own areaId wins. Otherwise the school's area is used, and with neither the
		// value is 0, which yields empty province and city fields if no area has id 0.
		int areaId = u.areaId != 0 ? u.areaId : school == null ? 0 : Json.i(school, "areaId");
		List<Integer> chain = st.areaChain(areaId);
		// The last id in the area chain is taken as the province.
		Map<String, Object> province = chain.isEmpty() ? null : st.areas.get(chain.get(chain.size() - 1));
		Map<String, Object> city = st.cityOf(areaId);
		Map<String, Object> grade = st.grades.get(u.gradeId);
		// mid is sent both as mid and as userId. loginType is always 1, and a non-empty birthday
		// gets " 00:00:00" appended.
		return Json.o("mid", u.mid, "userId", u.mid, "name", u.name, "loginName", u.loginName,
				"photoPath", u.photoPath, "cityName", city == null ? "" : Json.s(city, "name"),
				"cityId", city == null ? 0 : Json.i(city, "id"), "areaId", areaId,
				"provinceName", province == null ? "" : Json.s(province, "name"),
				"province", province == null ? 0 : Json.i(province, "id"),
				"school", school == null ? "" : Json.s(school, "name"), "schoolId", u.schoolId,
				"grade", grade == null ? "" : Json.s(grade, "name"), "gradeId", u.gradeId, "phone", u.phone,
				"isBind", u.phone.isEmpty() ? 0 : 1, "currentEdu", grade == null ? 0 : Json.i(grade, "edu"),
				"authorkey", u.authorkey, "email", u.email, "loginType", 1,
				"birthday", u.birthday.isEmpty() ? "" : u.birthday + " 00:00:00", "sex", u.sex,
				"balance", u.coins);
	}
}
