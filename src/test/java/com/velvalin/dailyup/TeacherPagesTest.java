/*
 * Checks teacher 1's star teacher page and teacher info page, each started with the extras its
 * caller uses. The static page helper, also used by other tests, picks a fragment's view by exact
 * class, so the info page's profile and intro pages can be read separately.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velvalin.dailyup.fragment.TeacherIntroFragment;
import com.velvalin.dailyup.fragment.TeacherProfileFragment;
import com.velvalin.dailyup.widget.MultiStateView;

import org.junit.Test;

/** Teacher pages: the star teacher page and the teacher info page. */
public class TeacherPagesTest extends AppTestBase {

	/** The view of the screen's page of this class. */
	static View page(FragmentActivity a, Class<? extends Fragment> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// The class must match exactly, so a subclass does not count; with no match, null is
			// returned, and a fragment without a view also gives null.
			if (f.getClass() == cls) {
				return f.getView();
			}
		}
		return null;
	}

	@Test
	public void starTeacherPageShowsTheIntroAndStudentMessages() {
		// as adapter.TeacherExperienceClickListener opens it
		StarTeacherMessageActivity a = start(StarTeacherMessageActivity.class,
				new Intent(app, StarTeacherMessageActivity.class).putExtra("teacherID", "1"));
		// The content state means the brief has loaded, so the intro video and the messages can be
		// read straight from the screen's fields.
		waitFor("the teacher brief", () -> a.stateView.getViewState() == MultiStateView.ViewState.CONTENT);
		assertTrue(a.videoInfo.url.endsWith("media/intro/t1.mp4"));
		assertEquals(1, a.students.size());
		assertEquals("讲得非常清楚，受益匪浅", a.students.get(0).getMessage());
	}

	@Test
	public void teacherInfoPageShowsProfileAndIntro() {
		// as TeacherDetailsActivity opens it from its header
		TeacherInfoActivity a = start(TeacherInfoActivity.class, new Intent(app, TeacherInfoActivity.class)
				.putExtra("teacherId", "1").putExtra("isPay", 0).putExtra("teacherStatus", 1));
		// The button label is checked at once with no wait, unlike the pages' loaded texts.
		assertEquals("工作室资料", text(a.getWindow().getDecorView(), R.id.btn_myCouser));
		View profile = page(a, TeacherProfileFragment.class);
		View intro = page(a, TeacherIntroFragment.class);
		waitFor("the profile", () -> text(profile, R.id.tv_teacher_info).contains("学校：北京第四中学"));
		assertTrue(text(profile, R.id.tv_teacher_info).contains("学科：数学(人教版)"));
		waitFor("the intro", () -> text(intro, R.id.tv_teacher_intro).contains("教龄25年"));
	}
}
