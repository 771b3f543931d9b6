// Local stand-in for the app's server: the whole state in memory, seeded from devserver/data.json.
package devserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Local dev server (stands in for the app's server): the whole state in memory, seeded from
 * devserver/data.json. Content rows stay plain maps; users, orders, codes and the like are objects.
 */
final class Store {
	static final class User {
		int mid;
		String phone = "";
		String email = "";
		String loginName = "";
		String md5 = "";
		String name = "";
		String photoPath = "";
		int gradeId;
		int schoolId;
		int areaId;
		int sex;
		String birthday = "";
		int coins;
		String authorkey = "";
		final Set<Integer> boughtVideos = new HashSet<Integer>();
		final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	}

	static final class Order {
		int id;
		String tradNumber;
		int uid;
		int calssify; // 1 recharge, 2 subscription, 3 question video
		int teacherId;
		int months;
		int coin;
		int videoId;
		int price; // coins to pay (subscription / video)
		double money; // RMB (recharge)
		int state; // 0 unpaid, 1 done, 2 paying, 3 closed, 4 failed
		int mode; // payType
		long created;
		long paidAt;
		long subscriptionEnd;
		boolean deleted;
	}

	static final class Sms {
		String code;
		int sign;
		long issuedAt;
		long verifiedAt;
	}

	final Map<String, Object> data;
	long clockOffset;
	final Random random = new Random();

	final Map<Integer, Map<String, Object>> grades = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<String, Map<String, Object>> subjects = new LinkedHashMap<String, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> areas = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> schools = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> teachers = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> courses = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> videos = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> papers = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> packages = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<Integer, Map<String, Object>> tasks = new LinkedHashMap<Integer, Map<String, Object>>();
	final Map<String, Map<String, Object>> classes = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, Map<String, Object>> studyCodes = new LinkedHashMap<String, Map<String, Object>>();
	/** Web pages the data names (path tail -> {title, body}); other .html paths answer 404. */
	final Map<String, String[]> pages = new HashMap<String, String[]>();

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Sms> sms = new HashMap<String, Sms>();
	/** user -> teacher -> end of subscription (ms). */
	final Map<Integer, Map<Integer, Long>> subscriptions = new HashMap<Integer, Map<Integer, Long>>();
	/** "user:teacher" -> start of the subscription (ms); an extension before its end keeps it. */
	final Map<String, Long> subscriptionStarts = new HashMap<String, Long>();
	/** "user:teacher" -> videos watched on the free trial. */
	final Map<String, Set<String>> trials = new HashMap<String, Set<String>>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final List<Map<String, Object>> reviews = new ArrayList<Map<String, Object>>();
	final Map<Integer, Set<Integer>> reserves = new HashMap<Integer, Set<Integer>>();
	final Map<String, Set<Integer>> praises = new HashMap<String, Set<Integer>>();
	final List<Map<String, Object>> playRecords = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> analytics = new ArrayList<Map<String, Object>>();
	final Map<String, Integer> usedStudyCodes = new HashMap<String, Integer>();
	final Map<String, List<Integer>> classMembers = new HashMap<String, List<Integer>>();
	final Map<String, Long> classJoinTimes = new HashMap<String, Long>();
	/** "task:user" -> {id (taskStudentId), status}. */
	final Map<String, int[]> taskStudents = new HashMap<String, int[]>();
	final Map<Integer, List<Map<String, Object>>> taskMessages = new HashMap<Integer, List<Map<String, Object>>>();
	/** Uploaded files (avatars) by path. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	int nextUserId = 10100;
	int nextOrderId = 1;
	int nextMessageId = 1;
	int nextTaskStudentId = 1;

	Store() {
		this(readResource("devserver/data.json"));
	}

	Store(String json) {
		data = Json.parse(json);
		for (Map<String, Object> g : Json.rows(data, "grades")) {
			grades.put(Json.i(g, "id"), g);
		}
		for (Map<String, Object> s : Json.rows(data, "subjects")) {
			subjects.put(Json.s(s, "code"), s);
		}
		index(areas, "areas", "id");
		index(schools, "schools", "id");
		index(teachers, "teachers", "id");
		index(courses, "courses", "id");
		index(videos, "videos", "id");
		index(papers, "papers", "id");
		index(packages, "packages", "id");
		index(tasks, "tasks", "taskId");
		for (Map<String, Object> c : Json.rows(data, "classes")) {
			classes.put(Json.s(c, "tcId"), c);
			classMembers.put(Json.s(c, "tcId"), new ArrayList<Integer>(Json.ints(c, "members")));
		}
		for (Map<String, Object> c : Json.rows(data, "studyCodes")) {
			studyCodes.put(Json.s(c, "code"), c);
		}
		for (Map<String, Object> t : tasks.values()) {
			List<Map<String, Object>> msgs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : Json.rows(t, "messages")) {
				msgs.add(Json.o("sender", Json.i(m, "sender"), "message", Json.s(m, "message"), "type",
						Json.i(m, "type"), "messageId", nextMessageId++, "userId", 0));
			}
			taskMessages.put(Json.i(t, "taskId"), msgs);
		}
		for (Map<String, Object> u : Json.rows(data, "users")) {
			User user = new User();
			user.mid = Json.i(u, "mid");
			user.phone = Json.s(u, "phone");
			user.email = Json.s(u, "email");
			user.loginName = user.phone;
			user.md5 = Json.s(u, "passwordMd5");
			user.name = Json.s(u, "name");
			user.gradeId = Json.i(u, "gradeId");
			user.schoolId = Json.i(u, "schoolId");
			user.areaId = Json.i(u, "areaId");
			user.sex = Json.i(u, "sex");
			user.birthday = Json.s(u, "birthday");
			user.coins = Json.i(u, "coins");
			user.authorkey = "ak" + user.mid;
			users.put(user.mid, user);
		}
		for (Map<String, Object> s : Json.rows(data, "subscriptions")) {
			subscribe(Json.i(s, "userId"), Json.i(s, "teacherId"), now() + Json.i(s, "days") * 86400000L);
		}
		for (Map<String, Object> r : Json.rows(data, "reviews")) {
			reviews.add(new LinkedHashMap<String, Object>(r));
		}
		collectPages(data);
		for (Map<String, Object> paper : papers.values()) {
			for (Map<String, Object> q : Json.rows(paper, "questions")) {
				String qid = Json.s(q, "id");
				String play = Json.write(Json.o("questId", qid, "videoId", Json.s(q, "videoId"), "subject", Json.s(paper, "subject")));
				pages.put("h5/question/" + qid + ".html", new String[] {Json.s(paper, "shortName") + " 第" + qid + "题",
						Json.i(q, "videoId") == 0 ? "" : "<button onclick='AndroidWebView.analysisPlayVedio(" + Json.write(play)
								+ ")'>查看讲解</button>"});
				pages.put("h5/analysis/" + qid + ".html", new String[] {"第" + qid + "题解析", "<p>解析与答案</p>"});
			}
		}
		for (Map<String, Object> c : Json.rows(data, "microSpecials")) {
			StringBuilder b = new StringBuilder();
			for (int vid : Json.ints(c, "videos")) {
				String rec = Json.write(Json.o("videoId", String.valueOf(vid), "videoName", Json.s(videos.get(vid), "name"),
						"videoPath", videoUrl(vid), "teacherId", Json.s(videos.get(vid), "teacherId"),
						"videoSpecial", Json.s(videos.get(vid), "knowledgeId")));
				b.append("<p><a href='#' onclick='AndroidWebView.").append(Json.b(videos.get(vid), "free") ? "andriodPlayVedio(" : "andriodPlayVedioSchool(")
						.append(Json.write(rec)).append(")'>")
						.append(Json.s(videos.get(vid), "name")).append("</a></p>");
			}
			pages.put(tail(Json.s(c, "url")), new String[] {Json.s(c, "title"), "<p>" + Json.s(c, "info") + "</p>" + b});
		}
		// Banner pages (stage 3) link their teacher's videos as cfg= URLs carrying an envelope.
		for (Map<String, Object> bn : Json.rows(data, "banners")) {
			if (Json.i(bn, "stage") != 3) {
				continue;
			}
			StringBuilder b = new StringBuilder("<p>" + Json.s(bn, "content") + "</p>");
			Map<String, Object> t = teachers.get(Json.i(bn, "coustomId"));
			for (Map<String, Object> v : videosOfTeacher(Json.i(bn, "coustomId"))) {
				Map<String, Object> env = Json.o("code", 3000, "msg", "", "data", Json.o("videoId", Json.s(v, "id"),
						"videoPath", java.util.Base64.getEncoder().encodeToString(videoUrl(Json.i(v, "id")).getBytes(StandardCharsets.UTF_8)),
						"specialId", Json.s(v, "knowledgeId"), "fmid", Json.s(v, "teacherId"), "videoname", Json.s(v, "name"),
						"subject", Json.s(t, "subject"), "teacherName", Json.s(t, "name")));
				try {
					b.append("<p><a href=\"http://www.app-host.example/h5/play?cfg=")
							.append(java.net.URLEncoder.encode(Json.write(env), "UTF-8")).append("\">").append(Json.s(v, "name")).append("</a></p>");
				} catch (java.io.UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			pages.put(tail(Json.s(bn, "weburl")), new String[] {Json.s(bn, "title"), b.toString()});
		}
	}

	private void index(Map<Integer, Map<String, Object>> into, String key, String idKey) {
		for (Map<String, Object> row : Json.rows(data, key)) {
			into.put(Json.i(row, idKey), row);
		}
	}

	@SuppressWarnings("unchecked")
	private void collectPages(Object node) {
		if (node instanceof Map) {
			Map<String, Object> m = (Map<String, Object>) node;
			for (Object v : m.values()) {
				if (v instanceof String && ((String) v).endsWith(".html")) {
					String title = Json.s(m, "title");
					for (String k : new String[] {"name", "shortName", "taskName", "specialName", "shareTitle"}) {
						if (title.isEmpty()) {
							title = Json.s(m, k);
						}
					}
					pages.put(tail((String) v), new String[] {title, "<p>" + Json.s(m, "info") + Json.s(m, "taskDesc") + "</p>"});
				} else {
					collectPages(v);
				}
			}
		} else if (node instanceof List) {
			for (Object v : (List<Object>) node) {
				collectPages(v);
			}
		}
	}

	/** The path of a URL without scheme and host. */
	static String tail(String url) {
		String s = url;
		int scheme = s.indexOf("://");
		if (scheme >= 0) {
			int slash = s.indexOf('/', scheme + 3);
			s = slash < 0 ? "" : s.substring(slash + 1);
		}
		int q = s.indexOf('?');
		if (q >= 0) {
			s = s.substring(0, q);
		}
		while (s.startsWith("/")) {
			s = s.substring(1);
		}
		return s;
	}

	static String readResource(String name) {
		try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException("missing resource " + name);
			}
			return new String(Req.readAll(in), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] readBytes(String name) {
		try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
			return in == null ? null : Req.readAll(in);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	String time(long ms) {
		return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	String date(long ms) {
		return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	int cfg(String key) {
		return Json.i(data, key);
	}

	// ---- grades, subjects, areas

	/** A grade given by id or by name; null if neither. */
	Map<String, Object> grade(String idOrName) {
		if (idOrName == null || idOrName.isEmpty()) {
			return null;
		}
		for (Map<String, Object> g : grades.values()) {
			if (Json.s(g, "id").equals(idOrName) || Json.s(g, "name").equals(idOrName)) {
				return g;
			}
		}
		return null;
	}

	String gradeName(int id) {
		Map<String, Object> g = grades.get(id);
		return g == null ? "" : Json.s(g, "name");
	}

	Map<String, Object> subject(String code) {
		Map<String, Object> s = subjects.get(code);
		return s == null ? Json.o("id", 0, "code", code, "name", "", "subType", 0) : s;
	}

	/** Area ids from the given one up to its province. */
	List<Integer> areaChain(int areaId) {
		List<Integer> chain = new ArrayList<Integer>();
		Map<String, Object> a = areas.get(areaId);
		while (a != null && chain.size() < 5) {
			chain.add(Json.i(a, "id"));
			a = areas.get(Json.i(a, "parent"));
		}
		return chain;
	}

	/** The city-level area of an area (a municipality counts as its own city). */
	Map<String, Object> cityOf(int areaId) {
		List<Integer> chain = areaChain(areaId);
		if (chain.isEmpty()) {
			return null;
		}
		Map<String, Object> top = areas.get(chain.get(chain.size() - 1));
		if (isMunicipality(Json.i(top, "id")) || chain.size() == 1) {
			return top;
		}
		return areas.get(chain.get(chain.size() - 2));
	}

	static boolean isMunicipality(int id) {
		return id == 1 || id == 18 || id == 792 || id == 2240;
	}

	// ---- teachers, videos

	Map<String, Object> teacherOfVideo(Map<String, Object> v) {
		return teachers.get(Json.i(v, "teacherId"));
	}

	/** A teacher's course videos (those under a knowledge point). */
	List<Map<String, Object>> videosOfTeacher(int teacherId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : videos.values()) {
			if (Json.i(v, "teacherId") == teacherId && Json.i(v, "knowledgeId") != 0) {
				out.add(v);
			}
		}
		return out;
	}

	List<Map<String, Object>> videosOfKnowledge(int knowledgeId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : videos.values()) {
			if (Json.i(v, "knowledgeId") == knowledgeId) {
				out.add(v);
			}
		}
		return out;
	}

	static String videoUrl(int id) {
		return "http://video.example/media/v" + id + ".mp4";
	}

	int playNum(Map<String, Object> v) {
		int n = Json.i(v, "playNum");
		for (Map<String, Object> r : playRecords) {
			if (Json.s(r, "videoId").equals(Json.s(v, "id"))) {
				n++;
			}
		}
		return n;
	}

	Set<Integer> praisesOf(String key) {
		Set<Integer> s = praises.get(key);
		if (s == null) {
			s = new HashSet<Integer>();
			praises.put(key, s);
		}
		return s;
	}

	// ---- users

	User user(int uid) {
		return users.get(uid);
	}

	User userByLogin(String login) {
		if (login == null || login.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (login.equals(u.phone) || login.equalsIgnoreCase(u.email) || login.equals(u.loginName)) {
				return u;
			}
		}
		return null;
	}

	User newUser(String phone, String md5) {
		User u = new User();
		u.mid = nextUserId++;
		u.phone = phone;
		u.loginName = phone;
		u.md5 = md5;
		u.authorkey = "ak" + u.mid;
		users.put(u.mid, u);
		return u;
	}

	// ---- SMS codes

	/** Issues a code for a phone: 3000 sent, 3108 one was sent less than the resend time ago. */
	int issueCode(String phone, int sign) {
		Sms old = sms.get(phone);
		if (old != null && old.sign == sign && now() - old.issuedAt < cfg("smsResendSeconds") * 1000L) {
			return 3108;
		}
		Sms s = new Sms();
		s.code = String.format("%06d", random.nextInt(1000000));
		s.sign = sign;
		s.issuedAt = now();
		sms.put(phone, s);
		return 3000;
	}

	/** Checks a code: 3000 good, 3106 wrong (or none issued), 3105 expired. */
	int checkCode(String phone, String code) {
		Sms s = sms.get(phone);
		if (s == null || code == null || !s.code.equals(code.trim())) {
			return 3106;
		}
		if (now() - s.issuedAt > cfg("smsCodeTtlSeconds") * 1000L) {
			return 3105;
		}
		return 3000;
	}

	// ---- subscriptions and free trials

	void subscribe(int uid, int teacherId, long end) {
		Map<Integer, Long> m = subscriptions.get(uid);
		if (m == null) {
			m = new HashMap<Integer, Long>();
			subscriptions.put(uid, m);
		}
		if (!subscribed(uid, teacherId)) {
			subscriptionStarts.put(uid + ":" + teacherId, now());
		}
		m.put(teacherId, end);
	}

	long subscriptionStart(int uid, int teacherId) {
		Long start = subscriptionStarts.get(uid + ":" + teacherId);
		return start == null ? 0 : start;
	}

	long subscriptionEnd(int uid, int teacherId) {
		Map<Integer, Long> m = subscriptions.get(uid);
		Long end = m == null ? null : m.get(teacherId);
		return end == null ? 0 : end;
	}

	boolean subscribed(int uid, int teacherId) {
		return uid > 0 && subscriptionEnd(uid, teacherId) > now();
	}

	/** 0 subscribed, 1 expired, 3 never subscribed. */
	int subStatus(int uid, int teacherId) {
		long end = subscriptionEnd(uid, teacherId);
		return end == 0 ? 3 : end > now() ? 0 : 1;
	}

	/** Extends (or starts) a subscription by some months; returns the new end. */
	long extend(int uid, int teacherId, int months) {
		long base = Math.max(now(), subscriptionEnd(uid, teacherId));
		long end = base + months * 30L * 86400000L;
		subscribe(uid, teacherId, end);
		return end;
	}

	Set<String> trialSet(int uid, int teacherId) {
		String k = uid + ":" + teacherId;
		Set<String> s = trials.get(k);
		if (s == null) {
			s = new HashSet<String>();
			trials.put(k, s);
		}
		return s;
	}

	/** Whether a logged-in, not subscribed user may still watch this video on the free trial. */
	boolean trialAllows(int uid, int teacherId, String videoKey, boolean use) {
		if (uid <= 0) {
			return false;
		}
		Set<String> used = trialSet(uid, teacherId);
		if (videoKey != null && used.contains(videoKey)) {
			return true;
		}
		if (used.size() >= cfg("freeTrialsPerTeacher")) {
			return false;
		}
		if (use) {
			used.add(videoKey == null ? "check" + used.size() : videoKey);
		}
		return true;
	}

	// ---- orders

	Order newOrder(int uid, int calssify) {
		Order o = new Order();
		o.id = nextOrderId++;
		o.tradNumber = String.valueOf(1000000000000L + now() % 1000000000L * 1000 + o.id);
		o.uid = uid;
		o.calssify = calssify;
		o.created = now();
		orders.put(o.tradNumber, o);
		return o;
	}

	Order order(String tradNumber) {
		return tradNumber == null ? null : orders.get(tradNumber.trim());
	}

	boolean expired(Order o) {
		return o.state == 0 && now() - o.created > cfg("orderTtlMinutes") * 60000L;
	}

	/** Marks an order paid and gives what it bought. */
	void complete(Order o, int mode) {
		o.state = 1;
		o.mode = mode;
		o.paidAt = now();
		if (o.calssify == 1) {
			user(o.uid).coins += o.coin;
		} else if (o.calssify == 2) {
			o.subscriptionEnd = extend(o.uid, o.teacherId, o.months);
		} else if (o.calssify == 3) {
			user(o.uid).boughtVideos.add(o.videoId);
		}
	}

	boolean hasPaidSubscription(int uid, int teacherId) {
		for (Order o : orders.values()) {
			if (o.uid == uid && o.teacherId == teacherId && o.calssify == 2 && o.state == 1) {
				return true;
			}
		}
		return subscriptionEnd(uid, teacherId) > 0;
	}
}
