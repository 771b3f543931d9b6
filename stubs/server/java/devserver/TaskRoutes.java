package devserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Local dev server (stands in for the app's server): a teacher's study tasks per student (list,
 * detail, finish), task messages (add, delete), joining a class by its code and the class list.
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
			return Reply.ok(Json.o("messageId", m.get("messageId")));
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
