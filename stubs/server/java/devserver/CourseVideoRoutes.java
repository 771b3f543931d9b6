// Local stand-in for the app's server: course videos, watch checks, play records, likes, school videos, packages, subscriptions.
package devserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): knowledge-point videos and documents, watch
 * checks (subscription, free videos, the free trial), play records, likes, school videos, scanned
 * book codes, course packages, subscription lists.
 */
final class CourseVideoRoutes {
	private CourseVideoRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		// knowledge defaults to 0. Videos come from videosOfKnowledge and documents from the
		// data's documents rows with the same knowledgeId. 3202 is sent only when both lists are
		// empty.
		s.route("teacherinfo/getVedioList", r -> {
			int k = r.i(0, "knowledge", "knowledgeId");
			List<Object> vids = new ArrayList<Object>();
			for (Map<String, Object> v : st.videosOfKnowledge(k)) {
				vids.add(Json.o("vedioName", Json.s(v, "name"), "vedioPhoto", Json.s(v, "pic"),
						"vedioPath", Store.videoUrl(Json.i(v, "id")), "vedioId", Json.s(v, "id"), "time", Json.s(v, "uploaded"),
						"freeNumber", Json.b(v, "free") ? 1 : 0));
			}
			List<Object> docs = new ArrayList<Object>();
			for (Map<String, Object> d : Json.rows(st.data, "documents")) {
				if (Json.i(d, "knowledgeId") == k) {
					docs.add(Json.o("id", Json.i(d, "id"), "name", Json.s(d, "name"), "url", Json.s(d, "url"),
							"suffix", Json.s(d, "suffix")));
				}
			}
			if (vids.isEmpty() && docs.isEmpty()) {
				return Reply.env(3202, "no content", null);
			}
			return Reply.ok(Json.o("data", vids, "object", docs));
		});
		// When the video id is unknown, the teacher comes from the request's teacherId instead.
		// Access is granted by a free video, a subscription to the teacher, a bought video, or the
		// trial, tested in that order. trialAllows is therefore reached only when the first three
		// fail. For an unknown video it receives the raw id string from the request.
		s.route("microclass/ifSureWatchVedio", r -> {
			Map<String, Object> v = st.videos.get(r.i(0, "vedioId", "videoId"));
			int tid = v != null ? Json.i(v, "teacherId") : r.i(0, "teacherId");
			int uid = r.uid();
			boolean may = (v != null && Json.b(v, "free")) || st.subscribed(uid, tid)
					|| (v != null && st.user(uid) != null && st.user(uid).boughtVideos.contains(Json.i(v, "id")))
					|| st.trialAllows(uid, tid, v == null ? r.s("vedioId", "videoId") : Json.s(v, "id"), true);
			return Reply.ok(Json.o("code", may));
		});
		s.route("microclass/hd/getSubRelation", r -> {
			Map<String, Object> v = st.videos.get(r.i(0, "vedioId", "videoId"));
			int tid = v != null ? Json.i(v, "teacherId") : r.i(0, "teacherId");
			return Reply.ok(Json.o("pay", st.subscribed(r.uid(), tid) ? 1 : 0));
		});
		// Each call appends a new play record with no de-duplication. The position is read under
		// any of three names, and the same handler serves three paths.
		LocalServer.Route play = r -> {
			String vid = r.s("vedioId", "videoId", "id");
			st.playRecords.add(Json.o("userId", r.uid(), "videoId", vid, "teacherId", r.s("teacherId"),
					"specialId", r.s("specialId"), "type", r.s("type"), "position", r.s("position", "playTime", "time"),
					"at", st.time(st.now())));
			return Reply.ok(null);
		};
		s.route("microclass/hd/updatePlay", play);
		s.route("record/v15/recordVcrOrVideos", play);
		s.route("knowledge/uVideoPlayData", play);
		// subscriptions maps a user id to teacher ids and their end times, as
		// getSubscribeListForApp shows. A user with no entry gets an empty list.
		s.route("microclass/getSubList", r -> {
			Map<Integer, Long> subs = st.subscriptions.get(r.uid());
			List<Object> out = new ArrayList<Object>();
			if (subs != null) {
				for (int tid : subs.keySet()) {
					Map<String, Object> t = st.teachers.get(tid);
					List<Map<String, Object>> vs = st.videosOfTeacher(tid);
					// The highest video id comes first, so slot 0 holds the teacher's largest id.
					vs.sort(Comparator.comparingInt((Map<String, Object> v) -> Json.i(v, "id")).reversed());
					Map<String, Object> item = Json.o("teacherName", Json.s(t, "name"), "teacherId", tid,
							"subject", TeacherRoutes.subjectName(st, t),
							"subjectID", Json.i(st.subject(Json.s(t, "subject")), "id"), "photo", Json.s(t, "photo"),
							"history", "", "parent", 0, "stage", Json.b(t, "studio") ? 8 : 3);
					// The loop fills three fixed slots. Slot 0 uses titleId, title, vedio and
					// vedioUrl. Slot 1 uses newTitleId, newTitle, newVedio and newVedioUrl. Slot 2
					// adds the suffix 2, as in newVedioUrl2. A slot without a video gets empty
					// strings.
					String[] tail = {"", "", "2"};
					for (int i = 0; i < 3; i++) {
						Map<String, Object> v = i < vs.size() ? vs.get(i) : null;
						String pre = i == 0 ? "" : "new";
						item.put(i == 0 ? "titleId" : "newTitleId" + tail[i], v == null ? "" : Json.s(v, "knowledgeId"));
						item.put(i == 0 ? "title" : "newTitle" + tail[i], v == null ? "" : Json.s(v, "name"));
						item.put(pre + (i == 0 ? "vedio" : "Vedio") + tail[i], v == null ? "" : Json.s(v, "id"));
						item.put(pre + (i == 0 ? "vedioUrl" : "VedioUrl") + tail[i], v == null ? "" : Store.videoUrl(Json.i(v, "id")));
					}
					out.add(item);
				}
			}
			return Reply.list(out);
		});
		LocalServer.Route praise = r -> {
			String key = r.s("videoId", "vedioId", "id");
			if (st.user(r.uid()) == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			// code is 1 when add returns true and 0 otherwise. The praise set is keyed by the id
			// string, while the video record is looked up by the same id read as an int.
			boolean added = st.praisesOf(key).add(r.uid());
			return Reply.ok(Json.o("code", added ? 1 : 0, "size", praises(st, st.videos.get(r.i(0, "videoId", "vedioId", "id")), key)));
		};
		s.route("video/addVideoPraise.do", praise);
		s.route("microclass/getVedioPraise", praise);
		LocalServer.Route praiseCount = r -> {
			String key = r.s("videoId", "vedioId", "id");
			// appraise tells whether this user is in the keyed praise set. The count is the stored
			// praise plus that set, as in the praise route.
			return Reply.ok(Json.o("appraiseNum", praises(st, st.videos.get(r.i(0, "videoId", "vedioId", "id")), key),
					"appraise", st.praisesOf(key).contains(r.uid())));
		};
		s.route("video/getAppraiseNum.do", praiseCount);
		s.route("teacherinfo/getAppraiseNum", praiseCount);
		s.route("homepage/v15/getTeacherVideos", r -> {
			int schoolId = r.i(0, "schoolId");
			int uid = r.uid();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> v : st.videos.values()) {
				Map<String, Object> t = st.teacherOfVideo(v);
				// Only videos from this school's non-studio teachers that have a non-zero
				// knowledgeId are kept.
				if (t != null && Json.i(t, "schoolId") == schoolId && !Json.b(t, "studio") && Json.i(v, "knowledgeId") != 0) {
					list.add(v);
				}
			}
			List<Object> fresh = new ArrayList<Object>();
			// fresh is filled from the list in descending id order before the list is sorted again
			// by playNum for hot. Each entry is a separate map built at that moment, so the second
			// sort does not reorder fresh.
			list.sort(Comparator.comparingInt((Map<String, Object> v) -> Json.i(v, "id")).reversed());
			for (Map<String, Object> v : list) {
				fresh.add(schoolVideo(st, v, uid));
			}
			List<Object> hot = new ArrayList<Object>();
			list.sort(Comparator.comparingInt((Map<String, Object> v) -> st.playNum(v)).reversed());
			for (Map<String, Object> v : list) {
				hot.add(schoolVideo(st, v, uid));
			}
			List<Object> other = new ArrayList<Object>();
			for (Map<String, Object> sp : Json.rows(st.data, "specials")) {
				if (Json.i(sp, "schoolId") == schoolId) {
					other.add(Json.o("schoolId", schoolId, "specialId", Json.i(sp, "specialId"), "specialImg", Json.s(sp, "specialImg"),
							"specialName", Json.s(sp, "specialName"), "url", Json.s(sp, "url")));
				}
			}
			// hot comes from the same list as fresh, so it is empty whenever fresh is. Only fresh
			// and the specials decide 3202.
			if (fresh.isEmpty() && other.isEmpty()) {
				return Reply.env(3202, "no content", null);
			}
			return Reply.ok(Json.o("data", fresh, "object", hot, "other", other));
		});
		s.route("user/scancode/findBookVideoListByCode.do", r -> {
			// The first scan code whose text matches wins. Its videos are returned ten to a page,
			// and an unmatched code gets 3202 with an empty list as data.
			for (Map<String, Object> c : Json.rows(st.data, "scanCodes")) {
				if (Json.s(c, "code").equals(r.s("codeName", "code"))) {
					List<Object> out = new ArrayList<Object>();
					for (int id : Json.ints(c, "videos")) {
						out.add(Json.o("videoId", String.valueOf(id), "videoName", Json.s(st.videos.get(id), "name")));
					}
					return Reply.list(r.page(out, 10));
				}
			}
			return Reply.env(3202, "no such code", new ArrayList<Object>());
		});
		s.route("user/scancode/getBookVideoByPrimary.do", r -> {
			Map<String, Object> v = st.videos.get(r.i(0, "videoId"));
			if (v == null) {
				return Reply.env(3202, "no video", null);
			}
			Map<String, Object> t = st.teacherOfVideo(v);
			return Reply.ok(Json.o("videoId", Json.s(v, "id"), "videoName", Json.s(v, "name"),
					"videoPath", Store.videoUrl(Json.i(v, "id")), "photoPath", Json.s(v, "pic"),
					"schoolName", TeacherRoutes.schoolName(st, t), "teacherId", Json.s(t, "id"), "teacherName", Json.s(t, "name"),
					"teachNical", Json.s(t, "ranks")));
		});
		// An unknown package id, or the default 0 when none is sent, gives 3202.
		s.route("video/package/getFamousPackageById.do", r -> {
			Map<String, Object> p = st.packages.get(r.i(0, "id"));
			if (p == null) {
				return Reply.env(3202, "no package", null);
			}
			Map<String, Object> t = st.teachers.get(Json.i(p, "teacherId"));
			List<Object> vids = new ArrayList<Object>();
			for (Map<String, Object> v : Json.rows(p, "videos")) {
				// the app plays a video with isFree 0 at once and asks checkPackageVideoPlayOrNotForApp for 1
				vids.add(Json.o("id", Json.s(v, "id"), "isFree", Json.b(v, "free") ? 0 : 1, "playcount", 0, "specialId", Json.s(p, "id"),
						"title", Json.s(v, "title"), "videoCutPath", Crypto.encrypt("http://video.example/media/pkg/" + Json.s(v, "id") + ".mp4"),
						"videoPic", Json.s(v, "videoPic")));
			}
			return Reply.ok(Json.o("famousInfo", Json.o("famousName", Json.s(t, "name"), "photePath", Json.s(t, "photo"),
					"id", Json.i(t, "id"), "subject", TeacherRoutes.subjectName(st, t), "school", TeacherRoutes.schoolName(st, t),
					"teachNical", Json.s(t, "ranks")), "packageInfo", packageInfo(st, p, r.uid()), "packageVideoList", vids));
		});
		s.route("video/package/getAppFamousPackagePageList.do", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : st.packages.values()) {
				// An fmid of 0, or none sent, lists every package; any other value keeps only that
				// teacher's packages. The result is paged ten at a time under result.
				if (r.i(0, "fmid") == 0 || Json.i(p, "teacherId") == r.i(0, "fmid")) {
					out.add(packageInfo(st, p, r.uid()));
				}
			}
			return Reply.ok(Json.o("result", r.page(out, 10)));
		});
		s.route("video/package/checkPackageVideoPlayOrNotForApp.do", r -> {
			Map<String, Object> p = st.packages.get(r.i(0, "basicPackageId"));
			if (p == null) {
				return Reply.env(3202, "no package", null);
			}
			for (Map<String, Object> v : Json.rows(p, "videos")) {
				// A video marked free inside this package plays without checking anything else.
				// Any other video needs a subscription to the package's teacher, or the reply is
				// 3240.
				if (Json.s(v, "id").equals(r.s("packageVideoId")) && Json.b(v, "free")) {
					return Reply.ok("1");
				}
			}
			return st.subscribed(r.uid(), Json.i(p, "teacherId")) ? Reply.ok("1") : Reply.env(3240, "package not bought", null);
		});
		LocalServer.Route freeWatch = r -> {
			int tid = r.i(0, "teacherId");
			int uid = r.uid();
			// An empty videoId reaches trialAllows as null rather than as an empty string.
			boolean may = st.subscribed(uid, tid) || st.trialAllows(uid, tid, r.s("videoId").isEmpty() ? null : r.s("videoId"), true);
			return Reply.ok(Json.o("rightToWatchVideo", may ? 1 : 0));
		};
		s.route("order/checkFreeWatch.do", freeWatch);
		s.route("order/getSubscribeRelationship.do", r -> {
			int tid = r.i(0, "teacherId");
			boolean sub = st.subscribed(r.uid(), tid);
			// rightExpireDate is filled only while subscribed, from subscriptionEnd; otherwise it
			// is an empty string.
			return Reply.ok(Json.o("rightToWatchVideo", sub ? 1 : 0,
					"rightExpireDate", sub ? st.date(st.subscriptionEnd(r.uid(), tid)) : ""));
		});
		s.route("order/getSubscribeData.do", r -> Reply.ok(Json.o("sub_status", st.subStatus(r.uid(), r.i(0, "teacher_id", "teacherId")))));
		s.route("order/getSubscribeListForApp.do", r -> {
			Map<Integer, Long> subs = st.subscriptions.get(r.uid());
			List<Object> out = new ArrayList<Object>();
			if (subs != null) {
				for (Map.Entry<Integer, Long> e : subs.entrySet()) {
					Map<String, Object> t = st.teachers.get(e.getKey());
					List<Object> vids = new ArrayList<Object>();
					for (Map<String, Object> v : st.videosOfTeacher(e.getKey())) {
						vids.add(Json.o("video_id", Json.i(v, "id"), "video_path", Store.videoUrl(Json.i(v, "id")),
								"video_pic", Json.s(v, "pic"), "video_title", Json.s(v, "name")));
					}
					// MySubscriptActivity shows split[0] + split[1] of sub_info: "<start> 至 <end>".
					out.add(Json.o("sub_info", st.date(st.subscriptionStart(r.uid(), e.getKey())) + " 至 ," + st.date(e.getValue()),
							"sub_status", st.subStatus(r.uid(), e.getKey()), "teacher_id", e.getKey(),
							"teacher_info", Json.o("school_id", Json.i(t, "schoolId"), "school_name", TeacherRoutes.schoolName(st, t),
									"teacher_edu", Json.i(t, "edu"), "teacher_name", Json.s(t, "name"), "teacher_id", e.getKey(),
									"teacher_pic", Json.s(t, "photo"), "teacher_subject", TeacherRoutes.subjectName(st, t),
									"teacher_type", Json.i(t, "type")),
							"new_video_list", vids.subList(0, Math.min(3, vids.size()))));
				}
			}
			// MySubscriptActivity reads the rows from data_list.
			List<Object> page = r.page(out, 20);
			// An empty page still carries an empty data_list beside 3202.
			return page.isEmpty() ? Reply.env(3202, "no content", Json.o("data_list", page)) : Reply.ok(Json.o("data_list", page));
		});
	}

	/** The praises of a video (null: none in the data) under its key: its own count and the users' since. */
	private static int praises(Store st, Map<String, Object> v, String key) {
		// For example, a stored praise of 5 plus two users in the keyed set gives 7. An unknown
		// video counts only the users.
		return (v == null ? 0 : Json.i(v, "praise")) + st.praisesOf(key).size();
	}

	private static Map<String, Object> schoolVideo(Store st, Map<String, Object> v, int uid) {
		Map<String, Object> t = st.teacherOfVideo(v);
		int tid = Json.i(t, "id");
		// order is 1 when subscribed, 0 when the video is free or the trial allows it, and 2
		// otherwise. Here trialAllows gets false, where the watch checks pass true.
		int order = st.subscribed(uid, tid) ? 1 : Json.b(v, "free") || st.trialAllows(uid, tid, Json.s(v, "id"), false) ? 0 : 2;
		return Json.o("photo", Json.s(t, "photo"), "playNum", st.playNum(v), "praise", praises(st, v, Json.s(v, "id")),
				"ranks", Json.s(t, "ranks"), "school", TeacherRoutes.schoolName(st, t), "schoolId", Json.i(t, "schoolId"),
				"study", Json.i(t, "study"), "subject", Json.s(t, "subject"), "teacherName", Json.s(t, "name"),
				"teacherId", tid, "vedioId", Json.s(v, "id"), "vedioName", Json.s(v, "name"),
				"vedioPath", Store.videoUrl(Json.i(v, "id")), "vedioPic", Json.s(v, "pic"), "specialId", Json.i(v, "knowledgeId"),
				"order", order);
	}

	private static Map<String, Object> packageInfo(Store st, Map<String, Object> p, int uid) {
		// playcount is always 0 and videoNum is the number of video rows. buyStatus reflects a
		// subscription to the package's teacher, the same test checkPackageVideoPlayOrNotForApp
		// uses.
		return Json.o("id", Json.i(p, "id"), "description", Json.s(p, "description"), "education", Json.i(p, "education"),
				"name", Json.s(p, "name"), "picPath", Json.s(p, "picPath"), "playcount", 0, "price", Json.d(p, "price"),
				"source", Json.i(p, "source"), "sourceName", Json.s(p, "sourceName"), "subject", Json.s(p, "subject"),
				"videoNum", Json.rows(p, "videos").size(), "recommandReason", Json.s(p, "recommandReason"),
				"buyStatus", st.subscribed(uid, Json.i(p, "teacherId")) ? 1 : 0, "forcePush", Json.i(p, "forcePush"),
				"createTime", Json.s(p, "createTime"));
	}
}
