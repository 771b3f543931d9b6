/*
 * Drives the premium course screens. The list loads ten items, pages to twelve when scrolled to
 * the end, and opens a course's web page with a query appended to its URL. The page's JavaScript
 * bridge is called directly, either on the interface registered as AndroidWebView or through
 * tapVideo, which finds the bridge call the served page ties to a link's text and replays it. Play
 * requests pass format, free-view and subscription checks before the player starts, and an unknown
 * page shows the empty state without loading.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.widget.MultiStateView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Premium courses: the paged list, a course's web page and its JavaScript bridge. */
public class ExcellentCourseTest extends AppTestBase {

	private ExcellentCourseDetailsWebViewActivity openCourse(String url) {
		// Only the URL is set. The course travels as a Serializable under key course inside the
		// Bundle extra named bundle, the same shape the list's click sends.
		ExcellentCourse course = new ExcellentCourse();
		course.setUrl(url);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		return start(ExcellentCourseDetailsWebViewActivity.class,
				new Intent(app, ExcellentCourseDetailsWebViewActivity.class).putExtra("bundle", bundle));
	}

	private String loadedUrl(ExcellentCourseDetailsWebViewActivity page) {
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	/** Taps the page's link of this video: the bridge call the served page makes for it. */
	private void tapVideo(ExcellentCourseDetailsWebViewActivity page, String name) throws Exception {
		// Captures the method name and its argument text from markup of the form AndroidWebView,
		// dot, method, arguments without single quotes, then a closing quote and bracket before
		// the link text. The name is quoted so its characters match literally.
		Matcher m = Pattern.compile("AndroidWebView\\.(\\w+)\\(([^']*)\\)'>" + Pattern.quote(name) + "<").matcher(serverPage(loadedUrl(page)));
		assertTrue(name, m.find());
		callBridge(page.webView, m.group(1), m.group(2));
		// Lets the work the bridge posted run before the test checks the result.
		idle();
	}

	private static View latestDialog() {
		// The decor view of the newest dialog, so text and buttons are searched in its whole
		// window.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void pageThroughTheListAndOpenACourse() {
		ExcellentCourseActivity list = start(ExcellentCourseActivity.class, new Intent(app, ExcellentCourseActivity.class));
		waitFor("the first page", () -> list.adapter.getItems().size() == 10);
		assertEquals(3, rowsWithin(list.recyclerView, 360, 640));
		ImageView picture = (ImageView) list.recyclerView.getChildAt(0).findViewById(R.id.iv_course);
		// The course picture is set as the background, so the wait looks there for a
		// BitmapDrawable.
		waitFor("the first picture", () -> picture.getBackground() instanceof BitmapDrawable);
		assertNull(picture.getDrawable()); // nothing drawn over it
		list.recyclerView.smoothScrollToPosition(list.adapter.getItemCount() - 1);
		// Ten items plus two gives twelve, and page 2 shows the second page was appended rather
		// than replacing the first.
		waitFor("the second page", () -> list.adapter.getItems().size() == 12);
		assertEquals(2, list.page);

		list.recyclerView.scrollToPosition(0);
		idle();
		// After scrolling back, the row at position 0 is laid out again so its picture can be
		// clicked.
		list.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_course).performClick();
		Intent intent = nextStarted(list);
		ExcellentCourse course = (ExcellentCourse) intent.getBundleExtra("bundle").getSerializable("course");
		assertEquals("函数专题精讲", course.getTitle());
		ExcellentCourseDetailsWebViewActivity page = start(ExcellentCourseDetailsWebViewActivity.class, intent);
		waitFor("the course page", () -> loadedUrl(page) != null);
		assertEquals("http://www.courses.example/h5/course/1.html?from=banner&versioncode=140", loadedUrl(page));
	}

	@Test
	public void theBridgePlaysAnMp4AndRefusesOtherFormats() {
		ExcellentCourseDetailsWebViewActivity page = openCourse("http://www.courses.example/h5/course/1.html");
		ExcellentCourseDetailsWebViewActivity.PlayViewInterface bridge =
				(ExcellentCourseDetailsWebViewActivity.PlayViewInterface) shadowOf(page.webView).getJavascriptInterface("AndroidWebView");
		bridge.andriodPlayVedio("{\"videoId\":\"1\",\"videoName\":\"集合的概念（上）\",\"teacherId\":\"1\",\"videoPath\":\"http://video.example/media/v1.flv\"}");
		idle();
		// An .flv path starts nothing.
		assertEquals(null, nextStarted(page));
		bridge.andriodPlayVedio("{\"videoId\":\"1\",\"videoName\":\"集合的概念（上）\",\"teacherId\":\"1\",\"videoPath\":\"http://video.example/media/v1.mp4\"}");
		idle();
		RecordInfo video = (RecordInfo) nextStarted(page).getSerializableExtra("videoinfo");
		// The .mp4 path starts the player, with the video path as the RecordInfo's key and the
		// videoId as its file name.
		assertEquals("http://video.example/media/v1.mp4", video.getKey());
		assertEquals("1", video.getFileName());
	}

	@Test
	public void aPaidVideoPastTheFreeViewsAsksToSubscribeAndAFreeOnePlays() throws Exception {
		loginAs("13800000001", "123456");                                  // not subscribed to teacher 1
		for (int video : new int[] {2, 3, 21}) {                             // teacher 1's three free views
			serverReply("http://api.example/app/api/microclass/ifSureWatchVedio?userId=10001&vedioId=" + video + "&teacherId=1");
		}
		ExcellentCourseDetailsWebViewActivity page = openCourse("http://www.courses.example/h5/course/1.html");
		waitFor("the course page", () -> loadedUrl(page) != null);
		tapVideo(page, "函数的定义域");                                       // the first tap only tells of the free views
		assertEquals("每个教师可免费观看3次", text(latestDialog(), R.id.tv_title1));
		latestDialog().findViewById(R.id.btn_toSubscription).performClick();
		assertNull(nextStarted(page));
		tapVideo(page, "函数的定义域");
		// The second tap waits on the server, so the test polls for the subscribe dialog.
		waitFor("the subscribe dialog", () -> textView(latestDialog(), "订阅该老师") != null);
		assertNull(nextStarted(page));
		latestDialog().findViewById(R.id.btn_toSubscription).performClick();
		Intent teacher = nextStarted(page);
		assertEquals(TeacherCourseShowActivity.class.getName(), teacher.getComponent().getClassName());
		// The dialog's button opens teacher 1's course page, passing teacherID as an int extra.
		assertEquals(1, teacher.getIntExtra("teacherID", 0));
		tapVideo(page, "集合的概念（上）");
		RecordInfo free = (RecordInfo) nextStarted(page).getSerializableExtra("videoinfo");
		assertEquals("1", free.getFileName());
		assertTrue(free.isDownloaded());
	}

	@Test
	public void aSubscriberPlaysHisTeachersPaidVideo() throws Exception {
		loginAs("13800000002", "123456");                                  // subscribed to teacher 2
		setNetwork(ConnectivityManager.TYPE_WIFI);
		media("http://video.example/media/v6.mp4");
		ExcellentCourseDetailsWebViewActivity page = openCourse("http://www.courses.example/h5/course/2.html");
		waitFor("the course page", () -> loadedUrl(page) != null);
		tapVideo(page, "核心词汇讲解");
		latestDialog().findViewById(R.id.btn_toSubscription).performClick();
		tapVideo(page, "核心词汇讲解");
		// A lambda can capture only effectively final locals, so a one-element array carries the
		// intent it saw out of the wait.
		Intent[] play = new Intent[1];
		waitFor("the player", () -> (play[0] = nextStarted(page)) != null);
		RecordInfo paid = (RecordInfo) play[0].getSerializableExtra("videoinfo");
		assertEquals("6", paid.getFileName());
		assertTrue(paid.isDownloaded());                                     // the subscription was found
		VideoViewPlayingActivity player = start(VideoViewPlayingActivity.class, play[0]);
		showSurface((SurfaceView) player.videoView.getChildAt(0));
		waitFor("the video to play", () -> player.videoView.getIsPlaying());
		// isFinishing false shows the player did not close itself once playback began.
		assertFalse(player.isFinishing());
	}

	@Test
	public void aPageTheServerDoesNotHaveShowsEmpty() {
		ExcellentCourseDetailsWebViewActivity page = openCourse("http://www.courses.example/h5/course/99.html");
		waitFor("the empty view", () -> page.multiStateView.getViewState() == MultiStateView.ViewState.EMPTY);
		// The web view never loads a URL for a page the server lacks.
		assertEquals(null, loadedUrl(page));
	}
}
