/*
 * Covers the studio list, a studio's detail screen and the teacher review flow. A list row opens
 * the detail screen with the studio id. The detail screen is brought up in steps so its data
 * arrives before its tabs are shown. The review tests go from a course screen to the review list
 * and then to the rating screen. They check both the one-review-per-subscriber rule and the
 * subscribe prompt shown to users without a subscription. The rate helper fills in stars and text
 * and submits in one go.
 */
package com.velvalin.dailyup;

import static com.velvalin.dailyup.CoursePagesTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.RatingBar;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.MultiStateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Studios (list and detail) and a teacher's reviews. */
public class StudioAndReviewsTest extends AppTestBase {

	@Test
	public void studioListOpensAStudioWithIntroMembersCoursesAndReviews() {
		WorkRoomListActivity list = start(WorkRoomListActivity.class, new Intent(app, WorkRoomListActivity.class));
		waitFor("the studios", () -> list.adapter.getItems().size() == 2);
		// Both studios must appear as rows inside a 480 by 800 list, not just exist in the
		// adapter.
		assertEquals(2, rowsWithin(list.recyclerView, 480, 800));
		click(list.recyclerView.getChildAt(0));
		Intent next = nextStarted(list);
		assertEquals(WorkRoomsDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The first row carries studio id 101; 0 is only the default, so a missing extra fails
		// here.
		assertEquals(101, next.getIntExtra("workRoomId", 0));

		// Only create is run at first, so the studio's reply can land before start and resume; the
		// tabs are then shown with the studio already known.
		ActivityController<WorkRoomsDetailsActivity> screen = Robolectric.buildActivity(WorkRoomsDetailsActivity.class, next).create();
		WorkRoomsDetailsActivity a = screen.get();
		waitFor("the studio's reply, before the tabs are shown", () -> a.teacherInfo != null);
		screen.start().resume().visible();
		View root = a.getWindow().getDecorView();
		// The course must be both present and actually on screen, because the detail screen opens
		// on that tab.
		waitFor("the course on the 课程 tab it opens on", () -> findText(root, "高考数学冲刺") != null
				&& findText(root, "高考数学冲刺").getGlobalVisibleRect(new Rect()));
		assertEquals("名师数学工作室", a.teacherInfo.getTeacherName());
		waitFor("members and reviews", () -> findText(root, "王建国") != null && findText(root, "工作室内容丰富") != null);
		assertNotNull(findText(root, "张磊"));
		waitFor("the intro", () -> ((TextView) a.findViewById(R.id.tv_wrokRoomDetail)).getText().toString()
				.contains("工作室汇集多位特级教师"));
		// turned, the screen is built again; Back still closes it
		WorkRoomsDetailsActivity turned = screen.recreate().get();
		// Both halves of a Back press are sent, down then up, as a real key press would arrive.
		turned.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		turned.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(turned.isFinishing());
		// The same controller tears down the recreated screen.
		screen.pause().stop().destroy();
	}

	@Test
	public void teacherReviewsList() {
		UserInfoCache.getInstance(app); // as the application does at start
		// as adapter.TeacherEvaluateClickListener opens it
		AppraiseTeacherActivity a = start(AppraiseTeacherActivity.class, new Intent(app, AppraiseTeacherActivity.class)
				.putExtra("teacherID", "1").putExtra("ispay", 0).putExtra("teacherName", "王建国").putExtra("teacherSubject", "数学"));
		waitFor("the reviews", () -> a.adapter.getItems().size() == 1);
		// With the one review loaded, the state view must show its content state.
		assertEquals(MultiStateView.ViewState.CONTENT, a.multiStateView.getViewState());
		layout(a.recyclerView, 480, 800);
		assertTrue(a.recyclerView.getChildAt(0).getHeight() < 400); // as tall as its content, not the list
		// Review items are Lesson objects whose image URL field holds the review text, so that is
		// where the text is read.
		assertEquals("讲得非常清楚，受益匪浅", ((com.velvalin.dailyup.model.Lesson) a.adapter.getItems().get(0)).getImageUrl());
	}

	/** Rates on the rating screen started by this intent: stars, text, submit. */
	private AppraiseActivity rate(Intent intent, String text) {
		// Sets four stars, then the text, then submits; the screen is returned so callers can wait
		// on its finishing or on a toast.
		AppraiseActivity a = start(AppraiseActivity.class, intent);
		((RatingBar) a.findViewById(R.id.startBar)).setRating(4);
		a.appraiseEdit.setText(text);
		a.submitButton.performClick();
		return a;
	}

	@Test
	public void subscribedUserRatesATeacherOnce() throws Exception {
		loginAs("13800000002", "123456"); // subscribed to teacher 2
		TeacherCourseShowActivity course = start(TeacherCourseShowActivity.class,
				new Intent(app, TeacherCourseShowActivity.class).putExtra("teacherID", 2));
		waitFor("the teacher", () -> course.teacherInfo != null);
		click(course.findViewById(R.id.teacher_studentAppraise));
		Intent reviews = nextStarted(course);
		// The course screen passes ispay as 1 because this user's subscription covers this
		// teacher.
		assertEquals(1, reviews.getIntExtra("ispay", 0));
		AppraiseTeacherActivity list = start(AppraiseTeacherActivity.class, reviews);
		list.findViewById(R.id.right_layout).performClick();
		Intent rating = nextStarted(list);
		assertEquals(AppraiseActivity.class.getName(), rating.getComponent().getClassName());
		// The key is spelled theacherid, and the id travels as a string although the course screen
		// received it as an int.
		assertEquals("2", rating.getStringExtra("theacherid"));

		// The same intent is reused for both attempts, so the second differs only in its text.
		AppraiseActivity first = rate(rating, "语法讲得透彻");
		// A successful review finishes the rating screen and shows the success toast.
		waitFor("the first review", () -> first.isFinishing());
		assertEquals(app.getString(R.string.appraise_sucess), toastText());
		// the list reloads at once but its GET is answered from the HTTP cache for a minute; the star teacher
		// page shows the new review among the students' messages
		StarTeacherMessageActivity star = start(StarTeacherMessageActivity.class,
				new Intent(app, StarTeacherMessageActivity.class).putExtra("teacherID", "2"));
		waitFor("the teacher brief", () -> star.students.size() == 1);
		assertEquals("语法讲得透彻", star.students.get(0).getMessage());

		AppraiseActivity second = rate(rating, "再评一次");
		// The refusal arrives only as a toast, and the screen stays open for it.
		waitFor("the second reply", () -> app.getString(R.string.dont_appraise_again).equals(toastText()));
		assertFalse(second.isFinishing());
	}

	@Test
	public void unsubscribedUserIsAskedToSubscribe() throws Exception {
		loginAs("13800000001", "123456");
		AppraiseTeacherActivity list = start(AppraiseTeacherActivity.class, new Intent(app, AppraiseTeacherActivity.class)
				.putExtra("teacherID", "1").putExtra("ispay", 0).putExtra("teacherName", "王建国"));
		list.findViewById(R.id.right_layout).performClick();
		// The tap starts no screen; it shows a dialog asking the user to subscribe.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("订阅该老师", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertNull(nextStarted(list));
	}
}
