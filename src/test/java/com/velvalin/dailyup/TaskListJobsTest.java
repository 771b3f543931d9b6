/*
 * Covers a teacher's task list and the subscription list. In the task test, a row opens the task
 * screen, and leaving that screen marks the task done in the still-open list. In the subscription
 * test, the row opens the teacher's course screen. That test builds its expected period from the
 * server's own reply and today's date, so it holds on any day it runs.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The jobs whose screens open screens of other branches (TeacherDetailsActivity, TeacherCourseShowActivity):
 * excluded from the test build in the pom until those build.
 */
public class TaskListJobsTest extends TaskTestBase {

	@Test
	public void teacherTaskListOpensATaskThatShowsDoneWhenLeft() throws Exception {
		loginAs("13800000001", "123456");
		final TeacherTaskListActivity list = start(TeacherTaskListActivity.class,
				new Intent(app, TeacherTaskListActivity.class).putExtra("teacherId", 1));
		final View root = list.getWindow().getDecorView();
		// No task may show as done yet, so the later done label can only come from this run.
		waitFor("the tasks", () -> textView(root, "王建国-数学") != null && textView(root, "完成集合练习") != null
				&& textView(root, "听讲解音频") != null && textView(root, "已完成") == null);
		View row = textView(root, "完成集合练习");
		// Climbs from the matched text to the row, the view whose parent is the RecyclerView, and
		// clicks that row as a whole.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent open = nextStarted(list);
		assertEquals(TaskInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("taskId", 0));
		ActivityController<TaskInfoActivity> task = Robolectric.buildActivity(TaskInfoActivity.class, open).setup();
		waitFor("the task", () -> textView(task.get().findViewById(R.id.MultiStateView), "完成讲义第1-10题") != null);
		task.get().onBackPressed();
		task.pause().stop().destroy();
		// The list screen is still open and must show the done label after the task screen is
		// destroyed.
		waitFor("the task done in the list", () -> textView(root, "已完成") != null);
	}

	@Test
	public void mySubscriptionsOpenTheTeacher() throws Exception {
		loginAs("13800000002", "123456");
		// 3 more months of the running subscription (StudyCodeActivity's request): it still began today.
		String end = serverReply("http://api.example/app/ttxs/userinfo/v12/useStudyCode?code=SC2015B2&userId=10002")
				.getJSONObject("data").getString("endTime");
		// The expected text starts from today in yyyy-MM-dd form and ends with the end time the
		// server just returned.
		String period = "订阅期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 至 " + end;
		final MySubscriptActivity subscriptions = start(MySubscriptActivity.class, new Intent(app, MySubscriptActivity.class));
		waitFor("my subscription", () -> textView(subscriptions.findViewById(R.id.papersmultiStateView), "李晓梅 英语") != null
				&& textView(subscriptions.findViewById(R.id.papersmultiStateView), period) != null);
		subscriptions.findViewById(R.id.subscribe_teacher_layout).performClick();
		Intent open = nextStarted(subscriptions);
		assertEquals(TeacherCourseShowActivity.class.getName(), open.getComponent().getClassName());
		// The teacher id reaches the course screen as an int, here 2.
		assertEquals(2, open.getIntExtra("teacherID", 0));
	}
}
