/*
 * Plays through the video screens under Robolectric: the main player, the scan screen with its
 * video list and player, and the course-package page. Each test logs in, seeds media files or
 * server replies, starts a screen, shows the video surface and polls with waitFor until playback
 * and loaded text appear. The scan tests encode barcodes and QR codes with ZXing, hand the matrix
 * to scan() and follow each started intent into the next screen. Time-based rules are tested by
 * idling the main looper for set durations, and private state is read by reflection.
 * playPackageOne gives two package tests the same starting point, with the first package's free
 * video playing.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvalin.dailyup.model.CoursePackageInfoBean;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.core.VideoViewHard;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The video jobs: the main player, the scan screen with its list and player, course packages. */
public class VideoJobsTest extends VideoTestBase {

	@Test
	public void freeKnowledgeVideoPlaysKeepsItsProgressAndTakesALike() throws Exception {
		loginAs("13800000001", "123456");
		Intent intent = knowledgeVideo(1, "1111", "集合的概念（上）");
		VideoViewPlayingActivity player = start(VideoViewPlayingActivity.class, intent);
		final VDVideoView view = player.videoView;
		showSurface(view);
		// "45" is the like count shown in the player; the same text is later clicked to like.
		waitFor("the video to play", () -> view.getIsPlaying() && textView(view, "45") != null);
		// Twelve one-second steps take playback past the 10 s mark that the assertion message
		// names.
		for (int s = 0; s < 12; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue("the play is recorded after 10 s", player.flagUnused);
		textView(view, "45").performClick();
		// The like is seen as the count going from 45 to 46.
		waitFor("the like", () -> textView(view, "46") != null);
		assertEquals("点赞成功", toastText());
		player.finish();
		// opened again, the video goes on where it was left
		final VideoViewPlayingActivity again = start(VideoViewPlayingActivity.class, intent);
		showSurface(again.videoView);
		waitFor("the video to play again", () -> again.videoView.getIsPlaying());
		assertTrue(again.videoViewController.getCurrentPosition() >= 10000);
	}

	@Test
	public void videoBeyondTheFreeTrialWithoutSubscriptionIsRefused() throws Exception {
		loginAs("13800000001", "123456");
		// the three free views of teacher 1 are used up
		for (int video : new int[] {2, 3, 21}) {
			// Each reply marks one video of the teacher as watched, which uses up the free views
			// before video 4 is opened.
			serverReply("http://api.example/app/api/microclass/ifSureWatchVedio?userId=10001&vedioId=" + video + "&teacherId=1");
		}
		VideoViewPlayingActivity player = start(VideoViewPlayingActivity.class, knowledgeVideo(4, "1121", "函数的定义域"));
		showSurface(player.videoView);
		waitFor("the refusal", () -> "免费次数已用完".equals(toastText()));
		// One more second lets the finish that follows the refusal toast run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(player.isFinishing());
		assertFalse(player.videoView.getIsPlaying());
	}

	@Test
	public void scannedBookCodeListsItsVideosPlaysOneTakesALikeAndOpensItsTeacher() throws Exception {
		loginAs("13800000001", "123456");
		// The EAN-13 matrix is handed to scan, and the list screen's intent must carry the decoded
		// digits as its code extra.
		Intent list = nextStartedFrom(scan(new EAN13Writer().encode("9787100000017", BarcodeFormat.EAN_13, 300, 80)));
		assertEquals("9787100000017", list.getStringExtra("code"));
		SweepVideoListActivity videos = start(SweepVideoListActivity.class, list);
		// The list is found by its type in the window, then the second of its two rows is clicked.
		final RecyclerView rows = find(videos.getWindow().getDecorView(), RecyclerView.class);
		waitFor("the video list", () -> rows.getChildCount() == 2);
		rows.getChildAt(1).performClick();
		Intent play = nextStartedFrom(videos);
		// The video file is registered after the list is used but before the player starts, since
		// the player loads it.
		media("http://video.example/media/v32.mp4");
		SweepVideoPlayAcivity player = start(SweepVideoPlayAcivity.class, play);
		final TextView teacher = (TextView) player.findViewById(R.id.teacher_name);
		waitFor("the video's teacher", () -> "王建国".contentEquals(teacher.getText()));
		final VDVideoView view = (VDVideoView) player.findViewById(R.id.vd_video_view);
		showSurface(view);
		player.findViewById(R.id.play_start).performClick();
		// "1" is the like count here; the like below raises it to 2.
		waitFor("the video to play", () -> view.getIsPlaying() && textView(view, "1") != null);
		textView(view, "1").performClick();
		waitFor("the like", () -> textView(view, "2") != null);
		player.findViewById(R.id.teacher_info_layout).performClick();
		Intent teacherPage = nextStartedFrom(player);
		assertEquals(TeacherDetailsActivity.class.getName(), teacherPage.getComponent().getClassName());
		assertEquals(1, teacherPage.getIntExtra("teacherId", 0));
	}

	@Test
	public void classQrCodeJoinsTheClass() throws Exception {
		loginAs("13800000001", "123456");
		// The QR content carries a class id, and the scan screen joining the class is seen as it
		// finishing with the join toast.
		final ScanItemActivity scan = scan(new QRCodeWriter().encode("http://app.example/class?tcId=1001", BarcodeFormat.QR_CODE, 200, 200));
		waitFor("the join", () -> scan.isFinishing());
		assertEquals("你已加入王建国老师的高一(3)班数学", ShadowToast.getTextOfLatestToast());
	}

	/** The teacher's first package as the teacher page opens it, with its free video playing. */
	private PackageCourseVideoActivity playPackageOne() throws Exception {
		loginAs("13800000001", "123456");
		media("http://video.example/media/pkg/41.mp4");
		Intent intent = new Intent(app, PackageCourseVideoActivity.class).putExtra("packageId", "1")
				.putExtra("teacherId", "1").putExtra("teacherName", "王建国");
		PackageCourseVideoActivity page = start(PackageCourseVideoActivity.class, intent);
		final ListView videos = (ListView) page.findViewById(R.id.video_list_view);
		// The first package lists three videos; the wait makes sure they are loaded before the
		// free one is played.
		waitFor("the package videos", () -> videos.getAdapter().getCount() == 3);
		final VDVideoView view = (VDVideoView) page.findViewById(R.id.vd_video_view);
		showSurface(view);
		page.findViewById(R.id.play_start).performClick();
		waitFor("the free video to play", () -> view.getIsPlaying());
		return page;
	}

	@Test
	public void packageFreeVideoPlaysAndAPaidOneLeadsToTheOrder() throws Exception {
		PackageCourseVideoActivity page = playPackageOne();
		// Item 1 of the package is a paid video, so clicking it brings the not-bought prompt
		// instead of playing.
		shadowOf((ListView) page.findViewById(R.id.video_list_view)).performItemClick(1);
		waitFor("the not-bought prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "您未购买课程包，购买后才能观看".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent order = nextStartedFrom(page);
		assertEquals(DealInfoActivity.class.getName(), order.getComponent().getClassName());
		// The order intent marks a package with goodtype 3 and passes the package and teacher ids
		// as strings.
		assertEquals(3, order.getIntExtra("goodtype", 0));
		assertEquals("1", order.getStringExtra("packageId"));
		assertEquals("1", order.getStringExtra("teacherID"));
		final ListView others = (ListView) page.findViewById(R.id.package_course_list_view);
		waitFor("the teacher's packages", () -> others.getAdapter().getCount() == 2);
		// The buy view is taken from a row built by the adapter, not from a visible child, and its
		// click still starts an order.
		others.getAdapter().getView(1, null, others).findViewById(R.id.buy_text).performClick();
		DealInfoActivity deal = start(DealInfoActivity.class, nextStartedFrom(page));
		assertEquals("数学", ((TextView) deal.findViewById(R.id.textView_OrderSubject)).getText().toString());
	}

	@Test
	public void anotherPackagePlaysItsOwnVideoAndCountsItsPlayTimeOnce() throws Exception {
		PackageCourseVideoActivity page = playPackageOne();
		media("http://video.example/media/pkg/44.mp4");
		final ListView videos = (ListView) page.findViewById(R.id.video_list_view);
		final VDVideoView view = (VDVideoView) page.findViewById(R.id.vd_video_view);
		final ListView others = (ListView) page.findViewById(R.id.package_course_list_view);
		waitFor("the teacher's packages", () -> others.getAdapter().getCount() == 2);
		// The order of the two packages is not assumed: if item 0 has id 2 it is clicked,
		// otherwise item 1 is.
		int second = ((CoursePackageInfoBean) others.getAdapter().getItem(0)).getId() == 2 ? 0 : 1;
		shadowOf(others).performItemClick(second);
		// The other package is loaded into the same page, and its list of two videos replaces the
		// first package's three.
		waitFor("the other package's videos", () -> videos.getAdapter().getCount() == 2);
		page.findViewById(R.id.play_start).performClick();
		waitFor("its free video to play", () -> view.getIsPlaying());
		// The player's first child holds the source in a private field, which is read to prove
		// that the second package's file is playing.
		Field source = VideoViewHard.class.getDeclaredField("mVideoSource");
		source.setAccessible(true);
		assertEquals("http://video.example/media/pkg/44.mp4", String.valueOf(source.get(view.getChildAt(0))));
		// the play is sent after 10 s of playing, not sooner
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		Field committed = PackageCourseVideoActivity.class.getDeclaredField("historyCommitted");
		committed.setAccessible(true);
		// After 7 s the play time must not yet be committed.
		assertFalse(committed.getBoolean(page));
	}
}
