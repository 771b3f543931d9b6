/*
 * Drives a logged-in student through the study-task screens under Robolectric, one flow per test.
 * Every test calls loginAs first, may seed state through data() or media(), starts a screen with
 * an intent, and then polls with waitFor until the asynchronous answers show up as text in the
 * views. Many tests then check data() as well as the UI, so a reply that is written or deleted, or
 * a task that is left, is confirmed against what the server stores. Intents that a screen starts
 * are caught with nextStarted and, where the flow goes on, passed to start so the next screen gets
 * the same extras.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvalin.dailyup.fragment.TestFragment;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.utils.FullScreenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The study-task jobs of a logged-in student: tasks, replies, video task, messages, classes, courses, study code. */
public class TaskJobsTest extends TaskTestBase {

	@Test
	public void taskShowsItsTeacherAndPlaysItsAudio() throws Exception {
		loginAs("13800000001", "123456");
		// The audio is registered before the screen starts, so the later click on the sound file
		// finds something to play.
		media("http://media.example/media/audio/task2.mp3");
		final TaskInfoActivity task = start(TaskInfoActivity.class, taskIntent(2, 1));
		// The teacher's name inside the multi-state view is the sign that the task has loaded;
		// textView returns null until such a text exists.
		waitFor("the task", () -> textView(task.findViewById(R.id.MultiStateView), "王建国老师") != null);
		// The duration label is filled in from the task before any playback, so it can be checked
		// right after loading.
		assertEquals("15''", ((TextView) task.findViewById(R.id.play_local_sound_time)).getText().toString());
		task.findViewById(R.id.has_sound_file).performClick();
		final View icon = task.findViewById(R.id.play_sound_anim);
		// Playback is observed only through the icon: its background must be an AnimationDrawable
		// that is running, and both are checked because the background can be of another type
		// before playing.
		waitFor("the audio to play", () -> icon.getBackground() instanceof AnimationDrawable
				&& ((AnimationDrawable) icon.getBackground()).isRunning());
	}

	@Test
	public void replyShowsUnderTheTask() throws Exception {
		loginAs("13800000001", "123456");
		final TaskInfoActivity task = start(TaskInfoActivity.class, taskIntent(1, 0));
		waitFor("the task", () -> textView(task.findViewById(R.id.task_comment_list), "王建国老师：请周五前完成") != null);
		task.findViewById(R.id.tv_reply).performClick();
		// The reply box is a popup, so it is reached through the shadow's latest popup window
		// rather than the activity's views.
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_message)).setText("已经做完了");
		popup.findViewById(R.id.tv_send).performClick();
		waitFor("the reply under the task", () -> textView(task.findViewById(R.id.task_comment_list), "我：已经做完了") != null);
		// The stored task, not only the list, must contain the reply, which shows that the send
		// reached the server.
		assertTrue(data("user/base/studytask/getStudyTaskByTaskId.do?taskId=1&userId=10001").contains("已经做完了"));
	}

	@Test
	public void ownReplyCanBeDeleted() throws Exception {
		loginAs("13800000001", "123456");
		// A reply by this student is seeded through the server before the screen opens, so the
		// list shows it as the student's own.
		data("user/base/studytask/addMessage.do?taskId=1&userId=10001&message=%E5%86%8D%E7%9C%8B%E7%9C%8B");
		final TaskInfoActivity task = start(TaskInfoActivity.class, taskIntent(1, 0));
		waitFor("the reply", () -> textView(task.findViewById(R.id.task_comment_list), "我：再看看") != null);
		// A long click on one's own reply opens the popup menu that holds the delete entry.
		textView(task.findViewById(R.id.task_comment_list), "我：再看看").performLongClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_delete).performClick();
		// Deleting asks for confirmation in a dialog, and nothing is removed until its sure button
		// is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		// Both conditions are needed: the teacher's comment must still be present, so the list has
		// reloaded instead of just emptying.
		waitFor("the reply to go", () -> textView(task.findViewById(R.id.task_comment_list), "我：再看看") == null
				&& textView(task.findViewById(R.id.task_comment_list), "王建国老师：请周五前完成") != null);
		assertTrue(!data("user/base/studytask/getStudyTaskByTaskId.do?taskId=1&userId=10001").contains("再看看"));
	}

	@Test
	public void leavingAnOpenTaskMarksItDone() throws Exception {
		loginAs("13800000001", "123456");
		// The controller is built directly instead of through start, so the test can drive pause,
		// stop and destroy itself after the back press.
		ActivityController<TaskInfoActivity> c = Robolectric.buildActivity(TaskInfoActivity.class, taskIntent(1, 0)).setup();
		final TaskInfoActivity task = c.get();
		waitFor("the task", () -> textView(task.findViewById(R.id.MultiStateView), "完成讲义第1-10题") != null);
		// The task is still open (status 0) before leaving, so the later status 1 can only come
		// from leaving the screen.
		assertTrue(data("user/base/studytask/getStudyTaskByTaskId.do?taskId=1&userId=10001").contains("\"taskStatus\":0"));
		task.onBackPressed();
		c.pause().stop().destroy();
		// Status and toast are polled together, since either can arrive after the other; a failing
		// data() call fails the test through an AssertionError.
		waitFor("the task done", () -> {
			try {
				return data("user/base/studytask/getStudyTaskByTaskId.do?taskId=1&userId=10001").contains("\"taskStatus\":1")
						&& "任务完成".equals(toastText());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("任务完成", toastText());
	}

	@Test
	public void videoTaskPlaysWithItsDetails() throws Exception {
		loginAs("13800000001", "123456");
		final MissionVDActivity mission = start(MissionVDActivity.class, videoTaskIntent(0));
		final VDVideoView view = mission.videoView;
		// The player's first child is shown as a SurfaceView before waiting, and the wait below
		// requires it to be playing.
		showSurface((android.view.SurfaceView) view.getChildAt(0));
		// One wait covers three results that load separately: the player running, the teacher in
		// the header and the teacher's comment in the list.
		waitFor("the video and the task", () -> view.getIsPlaying()
				&& textView(mission.findViewById(R.id.MultiStateView), "李晓梅老师") != null
				&& textView(mission.findViewById(R.id.task_comment_list), "李晓梅老师：看完记笔记") != null);
		assertEquals("观看时态视频", mission.titleText.getText().toString());
		// the player's back in full screen only leaves full screen; the video goes on
		ViewGroup controls = (ViewGroup) view.getChildAt(4);
		// The controls are picked by position: the last child of the fifth child of the player
		// switches to full screen.
		controls.getChildAt(controls.getChildCount() - 1).performClick();
		assertTrue(FullScreenUtils.isFullScreen(mission));
		view.getChildAt(3).performClick();
		assertFalse(FullScreenUtils.isFullScreen(mission));
		// After leaving full screen, the activity must not finish and the video must still be
		// playing.
		assertFalse(mission.isFinishing());
		assertTrue(view.getIsPlaying());
	}

	@Test
	public void latestMessagesOpenTheirTask() throws Exception {
		loginAs("13800000001", "123456");
		MessageActivity messages = start(MessageActivity.class, new Intent(app, MessageActivity.class));
		final ListView list = (ListView) messages.findViewById(R.id.list_view);
		// Both messages must be loaded before items are clicked, because clicks are made on list
		// children by position.
		waitFor("the messages", () -> list.getAdapter().getCount() == 2 && textView(list, "看完记笔记") != null);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = nextStarted(messages);
		// The first message is a video task: its intent names the video screen and carries the url
		// and the taskId as strings.
		assertEquals(MissionVDActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://video.example/media/v5.mp4", opened.getStringExtra("url"));
		assertEquals("3", opened.getStringExtra("taskId"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The second message carries its taskId as an int extra, unlike the string taskId of the
		// video task above.
		assertEquals(1, nextStarted(messages).getIntExtra("taskId", 0));
	}

	@Test
	public void myClassesListAndJoinOneByItsCode() throws Exception {
		// A second account is used here, so the class list and the join are tested apart from the
		// first student.
		loginAs("13800000002", "123456");
		final MyClassActivity classes = start(MyClassActivity.class, new Intent(app, MyClassActivity.class));
		waitFor("my class", () -> textView(classes.findViewById(R.id.multiStateView), "初一英语提高班") != null);
		classes.findViewById(R.id.right_layout).performClick();
		Intent join = nextStarted(classes);
		assertEquals(ActivateClassCodeActivity.class.getName(), join.getComponent().getClassName());
		// The captured intent is started as it was sent, so the join screen gets exactly the
		// extras that the class list gave it.
		final ActivateClassCodeActivity code = start(ActivateClassCodeActivity.class, join);
		((EditText) code.findViewById(R.id.et_class_code)).setText("1001");
		code.findViewById(R.id.tv_join_class).performClick();
		// The join screen finishing is the sign that the server accepted the code.
		waitFor("the join", code::isFinishing);
		assertEquals("你已加入王建国老师的高一(3)班数学", toastText());
		// The class list, still alive behind the join screen, must show the new class without
		// being restarted.
		waitFor("the new class in my classes", () -> textView(classes.findViewById(R.id.multiStateView), "高一(3)班数学") != null);
	}

	@Test
	public void myCoursesTabsShowSubscribedTeachersAndTheirPackages() throws Exception {
		loginAs("13800000001", "123456");
		// A study code is redeemed first, so the student has a subscribed teacher for the course
		// tab to list.
		data("userinfo/v12/useStudyCode?code=SC2015A1&userId=10001");
		final MyCourseActivity courses = start(MyCourseActivity.class, new Intent(app, MyCourseActivity.class));
		final View pages = courses.findViewById(R.id.vp_myView);
		waitFor("the course tab", () -> textView(pages, "王建国 数学") != null);
		((ViewPager) pages).setCurrentItem(1);
		waitFor("the package tab", () -> textView(pages, "函数冲刺包") != null && textView(pages, "集合专项包") != null);
		((ViewPager) pages).setCurrentItem(2);
		// no question video bought: the test tab is empty
		waitFor("the test tab", () -> {
			// The test tab's fragment may not exist or have a view yet; the loop then returns
			// false and waitFor keeps polling, and only the first TestFragment with a view is
			// checked.
			for (Fragment f : courses.getSupportFragmentManager().getFragments()) {
				if (f instanceof TestFragment && f.getView() != null) {
					return ((MultiStateView) f.getView().findViewById(R.id.multiStateView)).getViewState() == MultiStateView.ViewState.EMPTY;
				}
			}
			return false;
		});
	}

	@Test
	public void studyCodeTellsAWrongCodeAndSubscribesWithARightOne() throws Exception {
		loginAs("13800000001", "123456");
		// the drawer's study code entry opens the screen with no extras
		StudyCodeActivity study = start(StudyCodeActivity.class, new Intent(app, StudyCodeActivity.class));
		EditText code = (EditText) study.findViewById(R.id.et_study_code);
		code.setText("NOSUCHCODE");
		study.findViewById(R.id.tv_study_code_submit).performClick();
		// A wrong code is refused with a toast, and the screen stays open for a second try.
		waitFor("the answer", () -> "学习码不存在，请检查后重新输入".equals(toastText()));
		code.setText("SC2015A1");
		study.findViewById(R.id.tv_study_code_submit).performClick();
		// The wait needs the dialog and its sure button, so the click below is never made on a
		// missing view.
		waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_sure) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_sure).performClick();
		waitFor("the subscription", study::isFinishing);
		assertTrue(toastText().startsWith("学习码使用成功，已订阅王建国老师至"));
		// The subscription made by the code must give the right to watch the teacher's videos.
		assertTrue(data("order/getSubscribeRelationship.do?teacherId=1&userId=10001").contains("\"rightToWatchVideo\":1"));
	}
}
