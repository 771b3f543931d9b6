/*
 * Checks teacher 1's details screen against the test server, and the screen's gate on writing a
 * review. The first test waits on the header, the price, and then the course tree and comments. It
 * then reads the profile page and follows the header to the teacher info screen. The second test
 * logs in as a user subscribed to only one of the two teachers and opens both. For the subscribed
 * teacher, the prompt leads to the rating screen. For the other teacher, it shows a subscribe
 * dialog and starts nothing.
 */
package com.velvalin.dailyup;

import static com.velvalin.dailyup.CoursePagesTest.findText;
import static com.velvalin.dailyup.TeacherPagesTest.page;
import static com.velvalin.dailyup.TeacherPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.fragment.TeacherProfileFragment2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The teacher details screen: header, price, its profile, course and comment pages, the comment gate. */
public class TeacherDetailsTest extends AppTestBase {

	@Test
	public void teacherDetailShowsProfileCoursesCommentsAndPrice() {
		// as TeacherTaskListActivity opens it
		TeacherDetailsActivity a = start(TeacherDetailsActivity.class,
				new Intent(app, TeacherDetailsActivity.class).putExtra("teacherId", 1));
		View root = a.getWindow().getDecorView();
		waitFor("the teacher", () -> "王建国".equals(text(root, R.id.mTV_workRoom_name)));
		assertEquals("已认证", text(root, R.id.tv_authentication));
		waitFor("the price", () -> "30象芽/月".equals(text(root, R.id.textView_payOrder)));
		waitFor("the course tree and the comments", () -> findText(root, "集合的概念") != null
				&& findText(root, "讲得非常清楚，受益匪浅") != null);
		// The profile text is read from the TeacherProfileFragment2 page's view, found by its
		// exact class.
		assertTrue(text(page(a, TeacherProfileFragment2.class), R.id.tv_teacher_info).contains("1280人开始学习"));
		a.findViewById(R.id.rl_head).performClick();
		Intent info = nextStarted(a);
		assertEquals(TeacherInfoActivity.class.getName(), info.getComponent().getClassName());
		// The id goes to the info screen as a string, although this screen received it as an int.
		assertEquals("1", info.getStringExtra("teacherId"));
		assertEquals(1, info.getIntExtra("teacherStatus", 0));
	}

	/** "写评价" on the teacher page: subscribers rate, others are asked to subscribe. */
	@Test
	public void commentGateOfTheTeacherPage() throws Exception {
		loginAs("13800000002", "123456"); // subscribed to teacher 2, not to teacher 1
		TeacherDetailsActivity paid = start(TeacherDetailsActivity.class,
				new Intent(app, TeacherDetailsActivity.class).putExtra("teacherId", 2));
		View paidRoot = paid.getWindow().getDecorView();
		// The wait also needs the screen's teacher field to hold teacher 2, so the tap acts on the
		// loaded teacher.
		waitFor("no reviews yet", () -> findText(paidRoot, "去写首个评价吧") != null && paid.teacher.getTeacherId() == 2);
		findText(paidRoot, "去写首个评价吧").performClick();
		// The start may follow the tap's own handling, so the test waits for an intent before
		// taking it.
		waitFor("the directory", () -> shadowOf(paid).peekNextStartedActivity() != null);
		Intent rating = nextStarted(paid);
		assertEquals(AppraiseActivity.class.getName(), rating.getComponent().getClassName());
		assertEquals("2", rating.getStringExtra("theacherid"));

		TeacherDetailsActivity unpaid = start(TeacherDetailsActivity.class,
				new Intent(app, TeacherDetailsActivity.class).putExtra("teacherId", 1));
		View unpaidRoot = unpaid.getWindow().getDecorView();
		waitFor("the reviews", () -> findText(unpaidRoot, "讲得非常清楚，受益匪浅") != null && unpaid.teacher.getTeacherId() == 1);
		findText(unpaidRoot, "写评价").performClick();
		waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
		assertEquals("订阅该教师", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		// The empty start queue shows that the rating screen was never opened.
		assertNull(nextStarted(unpaid));
	}
}
