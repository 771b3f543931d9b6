// Local stand-in for the app's server: exam papers, their questions and the answer analysis.
package devserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): exam papers, their questions and the
 * answer analysis with its explanation video.
 */
final class PaperRoutes {
	private PaperRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		s.route("paper/v15/getSearchSubjectList", r -> {
			Map<String, Object> subjects = new LinkedHashMap<String, Object>();
			for (Map<String, Object> p : papers(st, r.s("grade"), "", 0)) {
				Map<String, Object> sub = st.subject(Json.s(p, "subject"));
				subjects.put(Json.s(sub, "code"), Json.o("subjectName", Json.s(sub, "name"), "subject", Json.s(sub, "code"),
						"subType", Json.i(sub, "subType")));
			}
			return Reply.list(new ArrayList<Object>(subjects.values()));
		});
		s.route("paper/v15/getPaperMore", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : papers(st, r.s("grade"), r.s("subject"), 0)) {
				Map<String, Object> sub = st.subject(Json.s(p, "subject"));
				if (r.i(0, "subType") != 0 && r.i(0, "subType") != Json.i(sub, "subType")) {
					continue;
				}
				out.add(Json.o("paperLongName", Json.s(p, "longName"), "papaerShortName", Json.s(p, "shortName"),
						"paperId", Json.i(p, "id"), "subject", Json.s(p, "subject"), "subjectName", Json.s(sub, "name"),
						"subType", Json.i(sub, "subType"), "subjectImg", Json.s(p, "img"), "year", Json.i(p, "year")));
			}
			return Reply.list(r.page(out, 20));
		});
		s.route("paper/v15/getPaperExamQuestList", r -> {
			Map<String, Object> p = st.papers.get(r.i(0, "paperId"));
			List<Map<String, Object>> qs = Json.rows(p, "questions");
			List<Object> out = new ArrayList<Object>();
			for (int i = 0; i < qs.size(); i++) {
				String qid = Json.s(qs.get(i), "id");
				out.add(Json.o("subject", Json.s(p, "subject"), "examQuesId", qid,
						"url", "http://www.study-portal.example/h5/question/" + qid + ".html", "paperId", Json.i(p, "id"),
						"upexamQuesId", i == 0 ? 0 : Json.i(qs.get(i - 1), "id"),
						"nextexamQuesId", i == qs.size() - 1 ? 0 : Json.i(qs.get(i + 1), "id")));
			}
			return Reply.list(r.page(out, 100));
		});
		s.route("paper/v15/getAnswerAnalysis", r -> {
			String qid = r.s("questId");
			Map<String, Object> q = question(st, qid);
			Map<String, Object> v = q == null ? null : st.videos.get(Json.i(q, "videoId"));
			if (v == null) {
				return Reply.env(3202, "no analysis video", new ArrayList<Object>());
			}
			Map<String, Object> t = st.teacherOfVideo(v);
			int uid = r.uid();
			Store.User u = st.user(uid);
			boolean bought = u != null && u.boughtVideos.contains(Json.i(v, "id"));
			boolean sub = st.subscribed(uid, Json.i(t, "id"));
			boolean may = Json.b(v, "free") || bought || sub;
			List<Object> out = new ArrayList<Object>();
			out.add(Json.o("videoId", Json.s(v, "id"), "videoName", Json.s(v, "name"), "videoImage", Json.s(v, "pic"),
					"teacherId", Json.i(t, "id"), "photoPath", Json.s(t, "photo"), "teacherName", Json.s(t, "name"),
					"ranks", Json.s(t, "ranks"), "schoolName", TeacherRoutes.schoolName(st, t),
					"videoPayNum", Json.s(v, "payNum"), "videoPath", Store.videoUrl(Json.i(v, "id")), "vorder", may ? 1 : 0,
					"order", sub ? 1 : 0, "url", "http://www.study-portal.example/h5/analysis/" + qid + ".html",
					"isFree", may ? 1 : 0));
			return Reply.ok(out);
		});
	}

	static Map<String, Object> question(Store st, String qid) {
		for (Map<String, Object> p : st.papers.values()) {
			for (Map<String, Object> q : Json.rows(p, "questions")) {
				if (Json.s(q, "id").equals(qid)) {
					return q;
				}
			}
		}
		return null;
	}

	/** Papers for the school level of a grade (name or id; all if unknown), a subject and a year (0 = any). */
	static List<Map<String, Object>> papers(Store st, String grade, String subject, int year) {
		Map<String, Object> g = st.grade(grade);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : st.papers.values()) {
			Map<String, Object> pg = st.grade(Json.s(p, "grade"));
			if ((g == null || Json.i(g, "edu") == Json.i(pg, "edu"))
					&& (subject.isEmpty() || subject.equals(Json.s(p, "subject")))
					&& (year == 0 || year == Json.i(p, "year"))) {
				out.add(p);
			}
		}
		return out;
	}
}
