/*
 * Checks when the video screens ask or refuse. On mobile data the player asks before playing, the
 * main player turns down a non-.mp4 address while the cache screens' player plays a local file,
 * and some scans lead to no content. No test logs in, and the network starts as Wi-Fi, switched to
 * mobile where needed.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.model.VideoEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The rules the video jobs rest on: mobile data, the player's format check, scans that lead nowhere. */
public class VideoRulesTest extends VideoTestBase {

	/** On mobile data the player asks first: "继续观看" plays, "取消观看" closes the player. */
	@Test
	public void mobileDataAsksBeforePlaying() throws Exception {
		// Mobile data is set before the player starts, so the question dialog must already be
		// showing right after the surface comes up; it is read at once, without waiting.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		Intent intent = knowledgeVideo(1, "1111", "集合的概念（上）");
		((RecordInfo) intent.getSerializableExtra("videoinfo")).setDownloaded(true);
		final VideoViewPlayingActivity cancelled = start(VideoViewPlayingActivity.class, intent);
		showSurface(cancelled.videoView);
		Dialog ask = ShadowDialog.getLatestDialog();
		// btn_no and btn_yes come from the player library's R, not the app's.
		ask.findViewById(com.velvalin.videoplayer.R.id.btn_no).performClick();
		assertTrue(cancelled.isFinishing());
		// A new player on the same Intent asks again, and confirming lets it play.
		final VideoViewPlayingActivity played = start(VideoViewPlayingActivity.class, intent);
		showSurface(played.videoView);
		ShadowDialog.getLatestDialog().findViewById(com.velvalin.videoplayer.R.id.btn_yes).performClick();
		waitFor("the video to play", () -> played.videoView.getIsPlaying());
	}

	/** The player takes only .mp4 addresses; the cache screens' player plays a downloaded file as it is. */
	@Test
	public void onlyTheLocalPlayerPlaysOtherFiles() throws Exception {
		// An .flv address on a downloaded record: the format toast must already be shown when
		// start returns, and the close is then awaited.
		RecordInfo record = new RecordInfo();
		record.setKey("http://video.example/media/v1.flv");
		record.setFileName("1");
		record.setDownloaded(true);
		final VideoViewPlayingActivity refused = start(VideoViewPlayingActivity.class,
				new Intent(app, VideoViewPlayingActivity.class).putExtra("videoinfo", record));
		assertEquals("视频格式不正确", toastText());
		waitFor("the player to close", () -> refused.isFinishing());

		String file = app.getFilesDir() + "/tasks/1";
		// The file is given to ShadowMediaPlayer as a 60000 ms clip with no preparation delay, so
		// the media player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file), null), new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoEntity cached = new VideoEntity();
		cached.setId("1");
		cached.setmTeacherId("1");
		cached.setmIsPay(true);
		cached.setUrl(file);
		// Mobile data is on for this player too, yet it must play without a dialog and stay open.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		final VideoViewPlayingActivityWithNoMp4CheckForLocal local = start(VideoViewPlayingActivityWithNoMp4CheckForLocal.class,
				new Intent(app, VideoViewPlayingActivityWithNoMp4CheckForLocal.class).putExtra("videoinfo", cached));
		showSurface(local.videoView);
		waitFor("the file to play without asking", () -> local.videoView.getIsPlaying());
		assertFalse(local.isFinishing());
	}

	/** A code without videos, a code of no kind the app knows, and a class code while logged out. */
	@Test
	public void scansThatLeadNowhere() throws Exception {
		scan(new EAN13Writer().encode("9787100000000", BarcodeFormat.EAN_13, 300, 80));
		waitFor("the not-found message", () -> "没有找到对应的信息".equals(ShadowToast.getTextOfLatestToast()));
		scan(new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 200));
		waitFor("the unknown-code message", () -> "没有找到您要的信息，换个二维码吧！".equals(toastText()));
		// With no login in this test, the class code leads to LoginActivity instead of joining.
		ScanItemActivity classCode = scan(new QRCodeWriter().encode("http://app.example/class?tcId=1001", BarcodeFormat.QR_CODE, 200, 200));
		assertEquals(LoginActivity.class.getName(), nextStartedFrom(classCode).getComponent().getClassName());
	}
}
