// Local stand-in for the app's server: teachers and studios, course trees, reservations, reviews, teacher search.
package devserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local dev server (stands in for the app's server): teachers and studios, their course trees,
 * reservations, reviews, school teacher lists and teacher search.
 */
final class TeacherRoutes {
	private TeacherRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		LocalServer.Route teacherAndSpecial = r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId", "teacherID"));
			if (t == null) {
				return Reply.env(3202, "no teacher", null);
			}
			int tid = Json.i(t, "id");
			int uid = r.uid();
			Map<String, Object> studio = studioOf(st, t);
			Map<String, Object> obj = Json.o("appraiseNum", reviewsOf(st, tid).size(), "teacherId", tid,
					"teacherName", Json.s(t, "name"), "attention", Json.i(t, "attention"),
					"attentionMessage", Json.s(t, "attentionMessage"), "pay", st.subscribed(uid, tid) ? 1 : 0,
					"photo", Json.s(t, "photo"), "schoolId", Json.i(t, "schoolId"), "school", schoolName(st, t),
					"star", Json.i(t, "star"), "study", Json.i(t, "study"), "time", Json.s(t, "time"),
					"ranks", Json.s(t, "ranks"), "category", Json.s(t, "category"), "subject", subjectName(st, t),
					"educational", Json.i(t, "edu"), "stduioId", studio == null ? 0 : Json.i(studio, "id"),
					"stduioName", studio == null ? "" : Json.s(studio, "name"), "count", reservers(st, tid).size(),
					"state", reservers(st, tid).contains(uid) ? 1 : 0, "shareTitle", Json.s(t, "name") + "的微课",
					"shareContent", Json.s(t, "info"), "shareUrl", "http://www.site.example/" + Json.s(t, "teacherH5Url"));
			return Reply.ok(Json.o("object", obj, "data", courseTree(st, tid)));
		};
		s.route("teacherinfo/getTeacherAndSpecial", teacherAndSpecial);

		s.route("teacherinfo/v12/addFamousReserve", r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			if (st.user(r.uid()) == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			if (t == null) {
				return Reply.env(3202, "no teacher", null);
			}
			Set<Integer> set = reservers(st, Json.i(t, "id"));
			set.add(r.uid());
			return Reply.ok(Json.o("count", set.size()));
		});
		s.route("teacherinfo/getTeacherInfo", r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			if (t == null) {
				return Reply.env(3202, "no teacher", null);
			}
			int tid = Json.i(t, "id");
			return Reply.ok(Json.o("teacherId", tid, "teacherName", Json.s(t, "name"), "pay", st.subscribed(r.uid(), tid) ? 1 : 0,
					"vedioNum", st.videosOfTeacher(tid).size(), "photo", Json.s(t, "photo"), "subject", subjectName(st, t),
					"school", schoolName(st, t), "ranks", Json.s(t, "ranks")));
		});
		s.route("teacherinfo/getTeacherBrief", r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			if (t == null) {
				return Reply.env(3202, "no teacher", null);
			}
			List<Object> messages = new ArrayList<Object>();
			for (Map<String, Object> rv : reviewsOf(st, Json.i(t, "id"))) {
				Store.User u = st.user(Json.i(rv, "userId"));
				Map<String, Object> school = u == null ? null : st.schools.get(u.schoolId);
				messages.add(Json.o("id", Json.i(rv, "userId"), "name", u == null ? "" : u.name, "photo", u == null ? "" : u.photoPath,
						"school", school == null ? "" : Json.s(school, "name"), "message", Json.s(rv, "content")));
			}
			return Reply.ok(Json.o("data", messages, "object", Json.o("id", Json.i(t, "id"), "name", Json.s(t, "name"),
					"introduce", Json.s(t, "introduce"), "session", Json.s(t, "info"),
					"vediourl", "http://video.example/" + Json.s(t, "introVideo"), "vedioPic", Json.s(t, "introPic"))));
		});
		s.route("homepage/v15/getStduioTeachers", r -> {
			Map<String, Object> studio = st.teachers.get(r.i(0, "teacherId"));
			List<Object> out = new ArrayList<Object>();
			for (int id : Json.ints(studio, "members")) {
				out.add(teacherItem(st, st.teachers.get(id)));
			}
			return Reply.list(out);
		});
		s.route("teacherinfo/getFamousComment", r -> {
			List<Map<String, Object>> all = reviewsOf(st, r.i(0, "teacherId"));
			Collections.reverse(all);
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> rv : r.page(all, 20)) {
				Store.User u = st.user(Json.i(rv, "userId"));
				out.add(Json.o("umid", Json.i(rv, "userId"), "user_name", u == null ? "" : u.name.isEmpty() ? u.phone : u.name,
						"create_time", Json.s(rv, "time") + ".0", "content", Json.s(rv, "content"), "star", Json.i(rv, "star"),
						"user_photopath", u == null ? "" : u.photoPath));
			}
			return Reply.list(out);
		});
		s.route("teacherinfo/addFamousComment", r -> {
			int tid = r.i(0, "teacherId");
			Store.User u = st.user(r.uid());
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			if (!st.teachers.containsKey(tid)) {
				return Reply.env(3201, "no teacher", null);
			}
			for (Map<String, Object> rv : st.reviews) {
				if (Json.i(rv, "teacherId") == tid && Json.i(rv, "userId") == u.mid) {
					return Reply.env(3108, "already rated", null);
				}
			}
			int star = Math.max(1, Math.min(5, r.i(5, "star")));
			st.reviews.add(Json.o("teacherId", tid, "userId", u.mid, "star", star, "content", r.s("appraise", "content"),
					"time", st.time(st.now())));
			return Reply.ok(null);
		});
		s.route("teacherinfo/v13/getSchoolAndTeachers", r -> {
			Map<String, Object> school = st.schools.get(r.i(0, "schoolId"));
			if (school == null) {
				return Reply.env(3202, "no school", null);
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : st.teachers.values()) {
				if (Json.i(t, "schoolId") == Json.i(school, "id") && !Json.b(t, "studio")) {
					list.add(t);
				}
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : r.page(list, 20)) {
				Map<String, Object> item = teacherItem(st, t);
				item.put("schoolId", Json.i(t, "schoolId"));
				item.put("videoNum", st.videosOfTeacher(Json.i(t, "id")).size());
				out.add(item);
			}
			return Reply.ok(Json.o("object", Json.o("schoolUrl", "http://www.school.example/" + Json.s(school, "url"),
					"school", Json.s(school, "name"), "schoolDesc", Json.s(school, "desc"), "schoolImage", Json.s(school, "image")),
					"data", out));
		});
		s.route("a/teacher/getTeacherInfoByTeacherId.do", r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			if (t == null) {
				return Reply.env(3202, "no teacher", null);
			}
			int tid = Json.i(t, "id");
			return Reply.ok(Json.o("appraiseNum", reviewsOf(st, tid).size(), "teacherId", tid, "teacherName", Json.s(t, "name"),
					"attention", Json.i(t, "attention"), "attentionMessage", Json.s(t, "attentionMessage"),
					"pay", st.subscribed(r.uid(), tid) ? 1 : 0, "photopath", Json.s(t, "photo"), "schoolId", Json.i(t, "schoolId"),
					"school", schoolName(st, t), "star", Json.i(t, "star"), "studentNum", Json.i(t, "study"),
					"time", Json.s(t, "time"), "teachNical", Json.s(t, "ranks"), "schoolBookName", Json.s(t, "teaching"),
					"subjectName", subjectName(st, t), "type", Json.i(t, "type"), "count", reservers(st, tid).size(),
					"state", reservers(st, tid).contains(r.uid()) ? 1 : 0, "shareTitle", Json.s(t, "name") + "的微课",
					"shareContent", Json.s(t, "info"), "teacherH5Url", "http://www.site.example/" + Json.s(t, "teacherH5Url"),
					"videoNum", st.videosOfTeacher(tid).size()));
		});
		s.route("teach/teacherInfoDirectory.do", r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			if (t == null) {
				return Reply.env(3202, "no teacher", null);
			}
			return Reply.ok(Json.o("object", Json.o("pay", st.subscribed(r.uid(), Json.i(t, "id")) ? 1 : 0,
					"teacherId", Json.i(t, "id"), "teacherName", Json.s(t, "name")), "data", courseTree(st, Json.i(t, "id"))));
		});
		s.route("microclass/getSearchTeacherInfo", r -> {
			String input = r.s("input");
			input = "0".equals(input) ? "" : input;
			Map<String, Object> grade = st.grade(r.s("grade"));
			String subject = "0".equals(r.s("subject")) ? "" : r.s("subject");
			String teaching = "0".equals(r.s("teaching")) ? "" : r.s("teaching");
			// A knowledge tag's name also finds the teachers of the videos it carries.
			Set<Integer> tagged = new HashSet<Integer>();
			for (Map<String, Object> tag : Json.rows(st.data, "tags")) {
				for (Map<String, Object> c : Json.rows(tag, "children")) {
					if (Json.s(c, "tagName").equals(input)) {
						for (int v : Json.ints(c, "videos")) {
							tagged.add(Json.i(st.videos.get(v), "teacherId"));
						}
					}
				}
			}
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : st.teachers.values()) {
				String text = Json.s(t, "name") + schoolName(st, t) + subjectName(st, t) + Json.s(t, "info");
				if ((input.isEmpty() || text.contains(input) || tagged.contains(Json.i(t, "id")))
						&& (grade == null || Json.strings(t, "grades").contains(Json.s(grade, "name")))
						&& (subject.isEmpty() || subject.equals(Json.s(t, "subject")))
						&& (teaching.isEmpty() || teaching.equals(Json.s(t, "teaching")))) {
					hits.add(t);
				}
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : r.page(hits, 20)) {
				int tid = Json.i(t, "id");
				out.add(Json.o("teacherId", tid, "school", schoolName(st, t), "ranks", Json.s(t, "ranks"),
						"subject", Json.s(t, "subject"), "teacherName", Json.s(t, "name"), "photo", Json.s(t, "photo"),
						"teaching", Json.s(t, "teaching"), "stage", Json.b(t, "studio") ? 8 : 3,
						"order", st.subscribed(r.uid(), tid) ? 1 : 0, "prise", (double) Json.i(t, "star"),
						"number", Json.i(t, "study")));
			}
			return Reply.list(out);
		});
		LocalServer.Route teacherName = r -> {
			Map<String, Object> t = st.teachers.get(r.i(0, "teacherId"));
			return t == null ? Reply.env(3202, "no teacher", null)
					: Reply.ok(Json.o("teacherId", Json.i(t, "id"), "teacherName", Json.s(t, "name")));
		};
		s.route("teacherinfo/v14/getTeacherName", teacherName);
		s.route("microclass/getTeacherInfoList", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : st.teachers.values()) {
				out.add(teacherItem(st, t));
			}
			return Reply.list(r.page(out, 20));
		});
	}

	/** A teacher's courses -> chapters -> sections (a section is a knowledge point with its video count). */
	static List<Object> courseTree(Store st, int tid) {
		List<Object> tree = new ArrayList<Object>();
		for (Map<String, Object> c : st.courses.values()) {
			if (Json.i(c, "teacherId") != tid) {
				continue;
			}
			List<Object> chapters = new ArrayList<Object>();
			for (Map<String, Object> ch : Json.rows(c, "chapters")) {
				List<Object> sections = new ArrayList<Object>();
				for (Map<String, Object> sec : Json.rows(ch, "sections")) {
					sections.add(Json.o("id", Json.i(sec, "id"), "acount", st.videosOfKnowledge(Json.i(sec, "id")).size(),
							"name", Json.s(sec, "name")));
				}
				chapters.add(Json.o("id", Json.i(ch, "id"), "knowledge", Json.s(ch, "name"), "sections", sections));
			}
			tree.add(Json.o("id", Json.i(c, "id"), "name", Json.s(c, "name"), "chapters", chapters));
		}
		return tree;
	}

	/** A teacher as the lists and cards show it. */
	static Map<String, Object> teacherItem(Store st, Map<String, Object> t) {
		int tid = Json.i(t, "id");
		return Json.o("teacherName", Json.s(t, "name"), "teacherId", tid, "photo", Json.s(t, "photo"),
				"ranks", Json.s(t, "ranks"), "teacherInfo", Json.s(t, "info"), "school", schoolName(st, t),
				"subject", subjectName(st, t), "subjectId", Json.i(st.subject(Json.s(t, "subject")), "id"),
				"star", Json.i(t, "star"), "vedioNum", st.videosOfTeacher(tid).size(), "study", Json.i(t, "study"),
				"teaching", Json.s(t, "teaching"));
	}

	static String schoolName(Store st, Map<String, Object> t) {
		Map<String, Object> school = st.schools.get(Json.i(t, "schoolId"));
		return school == null ? "" : Json.s(school, "name");
	}

	static String subjectName(Store st, Map<String, Object> t) {
		return Json.s(st.subject(Json.s(t, "subject")), "name");
	}

	/** The studio a teacher belongs to (a studio is its own). */
	static Map<String, Object> studioOf(Store st, Map<String, Object> t) {
		if (Json.b(t, "studio")) {
			return t;
		}
		for (Map<String, Object> s : st.teachers.values()) {
			if (Json.ints(s, "members").contains(Json.i(t, "id"))) {
				return s;
			}
		}
		return null;
	}

	static List<Map<String, Object>> reviewsOf(Store st, int teacherId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rv : st.reviews) {
			if (Json.i(rv, "teacherId") == teacherId) {
				out.add(rv);
			}
		}
		return out;
	}

	static Set<Integer> reservers(Store st, int teacherId) {
		Set<Integer> set = st.reserves.get(teacherId);
		if (set == null) {
			set = new java.util.HashSet<Integer>();
			st.reserves.put(teacherId, set);
		}
		return set;
	}
}
