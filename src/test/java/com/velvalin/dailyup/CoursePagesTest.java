/*
 * Drives the course screens against the served data. The teacher course tree opens a knowledge
 * point, passing its ids as extras. A teacher whose courses are not open can be reserved. A
 * knowledge point's list downloads a document and opens it once a viewer app is registered. Paid
 * videos are gated first by the free-view notice and then by the subscribe dialog. Content without
 * items, and unknown ids, end in an empty state. findText walks the view tree so checks can find
 * views by their text.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.FileIntentUtils;
import com.velvalin.dailyup.widget.MultiStateView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A teacher's course page, its tree, reservations, and a knowledge point's videos and documents. */
public class CoursePagesTest extends AppTestBase {

	/** The first view under root showing exactly this text, or null. */
	static View findText(View root, String text) {
		// Depth first in child order, so the first match in layout order wins; the whole text must
		// be equal, not just contain the string.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void courseTreeOpensAKnowledgePoint() {
		// as adapter.TeacherLeftClickListener opens it
		TeacherCourseShowActivity a = start(TeacherCourseShowActivity.class,
				new Intent(app, TeacherCourseShowActivity.class).putExtra("teacherID", 1).putExtra("isHave", true));
		View root = a.getWindow().getDecorView();
		// The tree loads asynchronously, so the test waits for a knowledge point's text before
		// reading the rest.
		waitFor("the course tree", () -> findText(root, "集合的概念") != null);
		assertNotNull(findText(root, "高一数学 必修一"));
		assertNotNull(findText(root, "王建国"));
		click(findText(root, "集合的概念"));
		Intent next = nextStarted(a);
		assertEquals(KnowledgeDocListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1111", next.getStringExtra("knowLeageID"));
		assertEquals("1", next.getStringExtra("teacherId"));
		// The default passed is true, so a false result proves the extra was set to false.
		assertFalse(next.getBooleanExtra("ispay", true));
	}

	@Test
	public void reserveATeacherWhoseCoursesAreNotOpen() throws Exception {
		loginAs("13800000001", "123456");
		TeacherCourseShowActivity a = start(TeacherCourseShowActivity.class,
				new Intent(app, TeacherCourseShowActivity.class).putExtra("teacherID", 6));
		waitFor("the reserve button", () -> a.subscribeButton.getVisibility() == View.VISIBLE);
		assertEquals("已有0人预约", a.subscribeCountText.getText().toString());
		a.subscribeButton.performClick();
		// The reservation goes to the server, so the test waits for the button label. After that
		// the count has risen from 0 to 1 and the button is disabled against a second reservation.
		waitFor("the reservation", () -> "已预约".equals(a.subscribeButton.getText().toString()));
		assertEquals("已有1人预约", a.subscribeCountText.getText().toString());
		assertFalse(a.subscribeButton.isEnabled());
	}

	@Test
	public void knowledgePointListsVideosAndDownloadsADocument() {
		// as the course tree opens it
		KnowledgeDocListActivity a = start(KnowledgeDocListActivity.class, new Intent(app, KnowledgeDocListActivity.class)
				.putExtra("knowLeageID", "1111").putExtra("teacherId", "1").putExtra("teacherName", "王建国")
				.putExtra("teacherSubject", "数学").putExtra("courseName", "集合的概念").putExtra("ispay", false));
		waitFor("the list", () -> a.multiStateView.getViewState() == MultiStateView.ViewState.CONTENT);
		assertEquals(2, a.docs.size());
		assertEquals(2, a.videos.size());
		assertEquals("1_集合讲义", a.videos.get(0).getName());
		// getView with no recycled view builds a fresh row at position 0; the wait below shows the
		// row is backed by videos.get(0).
		View row = a.docListView.getAdapter().getView(0, null, a.docListView);
		row.findViewById(R.id.iv_downLoad).performClick();
		waitFor("the download", () -> a.videos.get(0).getLocalHave());
		File file = new File(AppConstants.WORDFILE_DIR + "1_jihe.pdf");
		// A length above zero shows bytes were written under WORDFILE_DIR.
		assertTrue(file.length() > 0);
		// a downloaded document opens in an app that views it; without one the app asks to install one
		a.docListView.performItemClick(row, 0, 0);
		assertTrue(a.payDialog.isShowing());
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer.example";
		viewer.activityInfo.name = "viewer.example.Viewer";
		// The resolver is registered for exactly the intent FileIntentUtils builds for this path,
		// so the second tap finds a viewer and starts it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(FileIntentUtils.getOpenFileIntent(file.getPath()), viewer);
		a.docListView.performItemClick(row, 0, 0);
		Intent open = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The started intent views the downloaded file's own path.
		assertEquals(file.getPath(), open.getData().getPath());
	}

	@Test
	public void knowledgeVideosNeedASubscriptionUnlessFree() throws Exception {
		loginAs("13800000001", "123456"); // not subscribed to teacher 1
		KnowledgeDocListActivity a = start(KnowledgeDocListActivity.class, new Intent(app, KnowledgeDocListActivity.class)
				.putExtra("knowLeageID", "1111").putExtra("teacherId", "1").putExtra("ispay", false));
		waitFor("the list", () -> a.multiStateView.getViewState() == MultiStateView.ViewState.CONTENT);
		// the first tap only tells of the free views; confirming it is remembered
		a.videoListView.performItemClick(null, 1, 1);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("每个教师可免费观看3次", ((TextView) notice.findViewById(R.id.tv_title1)).getText().toString());
		notice.findViewById(R.id.btn_toSubscription).performClick();
		// Confirming the notice starts nothing, so the same tap has to be made again.
		assertNull(nextStarted(a));
		// a paid video asks to subscribe, a free one plays
		a.videoListView.performItemClick(null, 1, 1);
		assertEquals("订阅该老师", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		assertNull(nextStarted(a));
		// Position 0 is free, so the player starts at once.
		a.videoListView.performItemClick(null, 0, 0);
		Intent play = nextStarted(a);
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("1", ((RecordInfo) play.getSerializableExtra("videoinfo")).getFileName());
	}

	@Test
	public void emptyOrUnknownContentShowsTheEmptyState() {
		KnowledgeDocListActivity docs = start(KnowledgeDocListActivity.class, new Intent(app, KnowledgeDocListActivity.class)
				.putExtra("knowLeageID", "1112").putExtra("teacherId", "1"));
		waitFor("the list", () -> docs.multiStateView.getViewState() == MultiStateView.ViewState.CONTENT);
		// Knowledge point 1112 loads into CONTENT, but with no documents, so the document section
		// is GONE.
		assertEquals(View.GONE, docs.docLayout.getVisibility());
		KnowledgeDocListActivity none = start(KnowledgeDocListActivity.class, new Intent(app, KnowledgeDocListActivity.class)
				.putExtra("knowLeageID", "9999").putExtra("teacherId", "1"));
		// The unknown id 9999 ends in EMPTY instead.
		waitFor("the empty state", () -> none.multiStateView.getViewState() == MultiStateView.ViewState.EMPTY);
		TeacherDetailsActivity teacher = start(TeacherDetailsActivity.class,
				new Intent(app, TeacherDetailsActivity.class).putExtra("teacherID", 999));
		// Unknown teacher and studio ids show the empty text rather than a broken page.
		waitFor("no such teacher", () -> findText(teacher.getWindow().getDecorView(), "暂无内容") != null);
		WorkRoomsDetailsActivity studio = start(WorkRoomsDetailsActivity.class,
				new Intent(app, WorkRoomsDetailsActivity.class).putExtra("workRoomId", 999));
		waitFor("no such studio", () -> findText(studio.getWindow().getDecorView(), "暂无内容") != null);
	}
}
