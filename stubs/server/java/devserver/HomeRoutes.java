// Local stand-in for the app's server: splash ad, home cards, banners, key schools, teachers, studios, premium courses.
package devserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): splash ad, home page cards and each card's
 * request, banners, key schools, recommended teachers and studios, premium courses, exam papers
 * card, share info, knowledge tags, feedback.
 */
final class HomeRoutes {
	private HomeRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		s.route("managerinfo/v13/getSplashScreenList", r -> {
			String today = st.date(st.now());
			for (Map<String, Object> ad : Json.rows(st.data, "splashAds")) {
				if (Json.s(ad, "from").compareTo(today) <= 0 && Json.s(ad, "to").compareTo(today) >= 0) {
					return Reply.ok(Json.o(
							"data", Json.o("stage", Json.i(ad, "stage"), "seconds", Json.i(ad, "seconds"), "url", Json.s(ad, "image")),
							"object", Json.o("stage", Json.i(ad, "stage"), "seconds", Json.i(ad, "seconds"),
									"url", Json.s(ad, "adImage"), "webUrl", Json.s(ad, "webUrl"))));
				}
			}
			return Reply.ok(Json.o("data", "", "object", ""));
		});
		s.route("template/v15/getFirstPage", r -> {
			List<Object> cards = new ArrayList<Object>();
			for (Map<String, Object> c : Json.rows(st.data, "cards")) {
				cards.add(Json.o("cardName", Json.s(c, "cardName"), "url", "http://api.example/app/api/" + Json.s(c, "path"),
						"type", Json.i(c, "type")));
			}
			return Reply.ok(cards);
		});
		s.route("userinfo/getBannerList", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> b : Json.rows(st.data, "banners")) {
				out.add(Json.o("id", Json.i(b, "id"), "stage", Json.i(b, "stage"), "url", Json.s(b, "url"),
						"searcherCon", Json.s(b, "searcherCon"), "title", Json.s(b, "title"), "content", Json.s(b, "content"),
						"coustomId", Json.i(b, "coustomId"), "weburl", Json.s(b, "weburl")));
			}
			return Reply.list(out);
		});
		s.route("homepage/v13/getPrioritySchool", r -> Reply.list(schools(st, 0, r.s("grade"))));
		s.route("homepage/v15/getPrioritySchoolMore", r -> Reply.list(r.page(schools(st, r.i(0, "cityId"), r.s("grade")), 20)));
		s.route("homepage/v13/getPriorityTeacher", r -> {
			boolean studios = r.i(1, "type") == 2;
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : forGrade(st, r.s("grade"))) {
				if (studios ? Json.b(t, "studio") : Json.b(t, "recommended")) {
					out.add(TeacherRoutes.teacherItem(st, t));
				}
			}
			return Reply.list(r.page(out, 20));
		});
		s.route("homepage/v15/getStudioMore", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : forGrade(st, r.s("grade"))) {
				if (Json.b(t, "studio")) {
					Map<String, Object> item = TeacherRoutes.teacherItem(st, t);
					item.put("subject", Json.s(t, "subject")); // WorkRoomAdapter shows it through SubjectCodes
					out.add(item);
				}
			}
			return Reply.list(r.page(out, 20));
		});
		s.route("homepage/v13/getMicroSpecial", r -> {
			boolean card = r.i(1, "type") == 1;
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : Json.rows(st.data, "microSpecials")) {
				if (card && Boolean.FALSE.equals(c.get("card"))) {
					continue;
				}
				out.add(card ? Json.o("id", Json.i(c, "id"), "imagePath", Json.s(c, "imagePath"), "url", Json.s(c, "url"),
						"info", Json.s(c, "info"), "title", Json.s(c, "title"))
						: Json.o("id", Json.i(c, "id"), "title", Json.s(c, "title"), "info", Json.s(c, "info"),
								"ImageBigPath", Json.s(c, "ImageBigPath"), "url", Json.s(c, "url"), "imagePath", Json.s(c, "imagePath")));
			}
			return Reply.list(card ? out : r.page(out, 20));
		});
		s.route("homepage/v15/getPaper", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : PaperRoutes.papers(st, r.s("grade"), "", r.i(0, "year"))) {
				out.add(Json.o("paperId", Json.i(p, "id"), "papaerShortName", Json.s(p, "shortName"),
						"subjectName", Json.s(st.subject(Json.s(p, "subject")), "name"), "subject", Json.s(p, "subject"),
						"subType", Json.i(st.subject(Json.s(p, "subject")), "subType"), "subjectImg", Json.s(p, "img")));
			}
			return Reply.list(out);
		});
		s.route("cms/share.do", r -> Reply.ok(Json.obj(st.data, "share")));
		s.route("cms/channelTwoLayerTags.do", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : Json.rows(st.data, "tags")) {
				boolean edu = r.s("education").isEmpty() || r.s("education").equals(Json.s(t, "education"));
				boolean sub = r.s("subjectEn").isEmpty() || r.s("subjectEn").equalsIgnoreCase(Json.s(t, "subjectEn"));
				if (edu && sub) {
					out.add(Json.o("tagId", Json.i(t, "tagId"), "tagName", Json.s(t, "tagName"), "specialId", Json.i(t, "specialId"),
							"layer", 2));
				}
			}
			return Reply.list(out);
		});
		s.route("cms/channelThreeLayerTags.do", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : Json.rows(st.data, "tags")) {
				if (Json.i(t, "tagId") == r.i(0, "tagId")) {
					for (Map<String, Object> c : Json.rows(t, "children")) {
						out.add(Json.o("tagId", Json.i(c, "tagId"), "tagName", Json.s(c, "tagName"), "layer", 3,
								"tagVideoSize", Json.ints(c, "videos").size()));
					}
				}
			}
			return Reply.list(out);
		});
		s.route("userinfo/addFeedback", r -> {
			if (r.s("session", "content").isEmpty()) {
				return Reply.env(3201, "empty feedback", null);
			}
			st.feedback.add(Json.o("userId", r.uid(), "session", r.s("session", "content"), "phone", r.s("phone"),
					"time", st.time(st.now())));
			return Reply.ok(null);
		});
	}

	/** Key schools, all or those in a city (0 = all), that have teachers of the grade (any grade if unknown). */
	static List<Object> schools(Store st, int cityId, String grade) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> ofTheGrade = forGrade(st, grade);
		for (Map<String, Object> sc : st.schools.values()) {
			if (!Json.b(sc, "priority") || (cityId != 0 && !st.areaChain(Json.i(sc, "areaId")).contains(cityId))) {
				continue;
			}
			int n = 0;
			boolean ofGrade = st.grade(grade) == null;
			for (Map<String, Object> t : st.teachers.values()) {
				if (Json.i(t, "schoolId") == Json.i(sc, "id") && !Json.b(t, "studio")) {
					n++;
					ofGrade |= ofTheGrade.contains(t);
				}
			}
			if (!ofGrade) {
				continue;
			}
			out.add(Json.o("school", Json.s(sc, "name"), "schoolId", Json.i(sc, "id"), "schoolImage", Json.s(sc, "image"),
					"teacherSize", n));
		}
		return out;
	}

	/** Teachers that teach a grade (by name or id); all when the grade is empty or unknown. */
	static List<Map<String, Object>> forGrade(Store st, String grade) {
		Map<String, Object> g = st.grade(grade);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : st.teachers.values()) {
			if (g == null || Json.strings(t, "grades").contains(Json.s(g, "name"))) {
				out.add(t);
			}
		}
		return out;
	}
}
