// Local stand-in for the app's server: study tasks and their messages, latest teacher messages, classes, the user's courses.
package devserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): a teacher's study tasks per student (list,
 * detail, finish), task messages (add, delete), the latest teacher messages, joining a class by its
 * code and the class list, and the user's courses (subscribed teachers, their packages, bought
 * question videos).
 */
final class TaskRoutes {
	private TaskRoutes() {
	}

	static void register(LocalServer s) {
		Store st = s.store;
		s.route("user/base/studytask/getStudyTaskListByTeacher.do", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : st.tasks.values()) {
				if (Json.i(t, "teacherId") == r.i(0, "teacherId")) {
					out.add(task(st, t, r.uid(), false));
				}
			}
			return Reply.ok(r.page(out, 20));
		});
		s.route("user/base/studytask/getStudyTaskByTaskId.do", r -> {
			Map<String, Object> t = st.tasks.get(r.i(0, "taskId"));
			return t == null ? Reply.env(3202, "no task", null) : Reply.ok(task(st, t, r.uid(), true));
		});
		s.route("user/base/studytask/finishStudyTask.do", r -> {
			for (int[] ts : st.taskStudents.values()) {
				if (ts[0] == r.i(0, "id")) {
					ts[1] = r.i(1, "status");
					return Reply.ok(null);
				}
			}
			return Reply.env(3202, "no such task", null);
		});
		s.route("user/base/studytask/addMessage.do", r -> {
			List<Map<String, Object>> msgs = st.taskMessages.get(r.i(0, "taskId"));
			if (msgs == null || r.s("message").isEmpty()) {
				return Reply.env(3201, "no such task", null);
			}
			Map<String, Object> m = Json.o("sender", 1, "message", r.s("message"), "type", 0, "messageId", st.nextMessageId++,
					"userId", r.uid());
			msgs.add(m);
			return Reply.ok(1);
		});
		s.route("user/base/studytask/delMessage.do", r -> {
			for (List<Map<String, Object>> msgs : st.taskMessages.values()) {
				for (Iterator<Map<String, Object>> it = msgs.iterator(); it.hasNext();) {
					Map<String, Object> m = it.next();
					if (Json.i(m, "messageId") == r.i(0, "messageId") && Json.i(m, "sender") == 1 && Json.i(m, "userId") == r.uid()) {
						it.remove();
						return Reply.ok(Json.o("success", true));
					}
				}
			}
			return Reply.ok(Json.o("success", false));
		});
		// The latest messages: the teachers' messages under the tasks, newest first.
		s.route("user/base/studytask/getNewMessageList.do", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : st.tasks.values()) {
				Map<String, Object> info = task(st, t, r.uid(), false);
				for (Map<String, Object> m : st.taskMessages.get(Json.i(t, "taskId"))) {
					if (Json.i(m, "sender") == 0) {
						out.add(Json.o("messageId", Json.i(m, "messageId"), "teacherId", Json.s(t, "teacherId"),
								"teacherName", info.get("teacherName"), "teacherPhotoPath", info.get("teacherPhotoPath"),
								"subjectName", info.get("subjectName"), "message", Json.s(m, "message"),
								"createTime", Json.s(t, "createTime"), "taskId", Json.s(t, "taskId"), "praiseStatus", "1",
								"rollCallStatus", "1", "taskType", Json.i(t, "type"),
								"videoPath", Json.i(t, "type") == 1 ? Json.s(t, "targetUrl") : "",
								"taskStatus", info.get("taskStatus"), "taskStudentId", info.get("taskStudentId"), "type", 1));
					}
				}
			}
			out.sort((a, b) -> Json.i(b, "messageId") - Json.i(a, "messageId"));
			return Reply.list(r.page(out, 20));
		});
		// My courses: type 1 subscribed teachers, 2 the packages of those teachers, 3 bought question videos.
		s.route("user/base/mycourse/getMyCourseList.do", r -> {
			List<Object> out = new ArrayList<Object>();
			Store.User u = st.user(r.uid());
			if (u == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			int type = r.i(1, "type");
			if (type == 3) {
				for (int id : u.boughtVideos) {
					Map<String, Object> v = st.videos.get(id);
					out.add(Json.o("id", id, "name", Json.s(v, "name"), "info", Json.s(st.teacherOfVideo(v), "name")));
				}
			} else {
				for (Map<String, Object> t : st.teachers.values()) {
					int tid = Json.i(t, "id");
					if (!st.subscribed(u.mid, tid)) {
						continue;
					}
					if (type == 1) {
						out.add(Json.o("id", tid, "name", Json.s(t, "name") + " " + TeacherRoutes.subjectName(st, t),
								"info", st.date(st.subscriptionEnd(u.mid, tid))));
						continue;
					}
					for (Map<String, Object> p : st.packages.values()) {
						if (Json.i(p, "teacherId") == tid) {
							out.add(Json.o("id", Json.i(p, "id"), "name", Json.s(p, "name"), "info", Json.s(t, "name")));
						}
					}
				}
			}
			return Reply.list(out);
		});
		s.route("user/base/trainingclass/joinClass.do", r -> {
			Map<String, Object> c = st.classes.get(r.s("tcId"));
			if (st.user(r.uid()) == null) {
				return Reply.env(3101, "user_not_alive", null);
			}
			if (c == null) {
				return Reply.env(3202, "no such class", null);
			}
			List<Integer> members = st.classMembers.get(Json.s(c, "tcId"));
			int result = 1;
			if (members.contains(r.uid())) {
				result = -2;
			} else if (members.size() >= Json.i(c, "capacity")) {
				result = -3;
			} else {
				members.add(r.uid());
				st.classJoinTimes.put(Json.s(c, "tcId") + ":" + r.uid(), st.now());
			}
			Map<String, Object> t = st.teachers.get(Json.i(c, "teacherId"));
			return Reply.ok(Json.o("result", result, "tcName", Json.s(c, "tcName"),
					"trainingClass", Json.o("teacherName", Json.s(t, "name"), "tcId", Json.s(c, "tcId"))));
		});
		s.route("user/base/trainingclass/getMyClassList.do", r -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : st.classes.values()) {
				if (st.classMembers.get(Json.s(c, "tcId")).contains(r.uid())) {
					Map<String, Object> t = st.teachers.get(Json.i(c, "teacherId"));
					Long at = st.classJoinTimes.get(Json.s(c, "tcId") + ":" + r.uid());
					out.add(Json.o("tcName", Json.s(c, "tcName"), "tcCode", Json.i(c, "tcId"),
							"teacherPhotoPath", "http://img.example/" + Json.s(t, "photo"), "teacherName", Json.s(t, "name"),
							"joinTime", at == null ? "" : st.time(at)));
				}
			}
			return Reply.ok(r.page(out, 100));
		});
	}

	private static Map<String, Object> task(Store st, Map<String, Object> t, int uid, boolean withMessages) {
		int taskId = Json.i(t, "taskId");
		String key = taskId + ":" + uid;
		int[] ts = st.taskStudents.get(key);
		if (ts == null) {
			ts = new int[] {st.nextTaskStudentId++, 0};
			st.taskStudents.put(key, ts);
		}
		Map<String, Object> teacher = st.teachers.get(Json.i(t, "teacherId"));
		List<Map<String, Object>> msgs = st.taskMessages.get(taskId);
		Map<String, Object> out = Json.o("taskId", taskId, "type", Json.i(t, "type"), "taskName", Json.s(t, "taskName"),
				"taskDesc", Json.s(t, "taskDesc"), "coverPic", Json.s(t, "coverPic"),
				"subjectName", TeacherRoutes.subjectName(st, teacher), "rollCallStatus", 0, "targetUrl", Json.s(t, "targetUrl"),
				"createTime", Json.s(t, "createTime"), "praiseStatus", 0, "targetId", Json.s(t, "targetId"),
				"teacherName", Json.s(teacher, "name"), "teacherId", Json.i(t, "teacherId"),
				"teacherPhotoPath", "http://img.example/" + Json.s(teacher, "photo"), "messageNum", msgs.size(),
				"taskStatus", ts[1], "playtimes", Json.s(t, "playtimes"), "taskAudioDesc", Json.s(t, "taskAudioDesc"),
				"taskStudentId", ts[0]);
		if (withMessages) {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> m : msgs) {
				list.add(Json.o("sender", Json.i(m, "sender"), "message", Json.s(m, "message"), "type", Json.i(m, "type"),
						"messageId", Json.i(m, "messageId")));
			}
			out.put("messageList", list);
		}
		return out;
	}
}
