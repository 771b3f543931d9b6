/*
 * Exercises PaperExamAnalysisActivity's choice between playing a question's explanation video and
 * selling it. open builds the same serialized question entity a question page passes. It then
 * starts the screen and waits until analysisUrl is set, which marks that the server's answer has
 * arrived. The play or buy controls are decided by the local server's data for the question and by
 * the logged-in user. The four tests cover a free video, a paid video bought and then refused a
 * second time, buying while logged out, and a paid video opened by a subscriber of its teacher.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.model.PaperExamQuestionEntity;
import com.velvalin.dailyup.model.RecordInfo;

import org.junit.Test;

import devserver.LocalServer;

/** The answer analysis of a question: its explanation video plays when free, else it is bought. */
public class PaperExamAnalysisActivityTest extends AppTestBase {

	/** Opens the analysis the way a question page does (PaperDetailsActivity's bridge). */
	private PaperExamAnalysisActivity open(String questId, String videoId, String subject) {
		// Only the question id, video id and subject are filled in; the activity looks up the rest
		// from the server.
		PaperExamQuestionEntity q = new PaperExamQuestionEntity();
		q.setExamQuesId(questId);
		q.setVideoId(videoId);
		q.setSubject(subject);
		PaperExamAnalysisActivity a = start(PaperExamAnalysisActivity.class,
				new Intent(app, PaperExamAnalysisActivity.class).putExtra("questionInfo", q));
		waitFor("the analysis", () -> a.analysisUrl != null);
		return a;
	}

	/**
	 * Only View.VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
	 */
	private static boolean shown(PaperExamAnalysisActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aFreeVideoPlays() {
		PaperExamAnalysisActivity a = open("201", "22", "WL");
		// A free video shows the play control, and clicking it starts the player synchronously, so
		// nextStarted needs no wait.
		assertTrue(shown(a, R.id.iv_play_start));
		a.findViewById(R.id.iv_play_start).performClick();
		Intent play = nextStarted(a);
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		RecordInfo video = (RecordInfo) play.getSerializableExtra("videoinfo");
		// The player receives a RecordInfo whose key is the full video URL and whose file name is
		// the video id.
		assertEquals("http://video.example/media/v22.mp4", video.getKey());
		assertEquals("22", video.getFileName());
	}

	@Test
	public void aPaidVideoOffersItsPriceAndLeadsToTheOrder() throws Exception {
		loginAs("13800000001", "123456");
		PaperExamAnalysisActivity a = open("101", "21", "SX");
		// For a paid video the buy label replaces the play control.
		assertTrue(shown(a, R.id.tv_buy_video) && !shown(a, R.id.iv_play_start));
		assertEquals("购买本题讲解5象芽", ((TextView) a.findViewById(R.id.tv_buy_video)).getText().toString());
		a.findViewById(R.id.tv_buy_video).performClick();
		// One-element array so the lambda can keep the Intent it found; the order screen only
		// starts after an asynchronous order request.
		Intent[] started = new Intent[1];
		waitFor("the order screen", () -> (started[0] = nextStarted(a)) != null);
		Intent order = started[0];
		assertEquals(DealInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("orderisfrom"));
		// The order Intent carries the price from the buy label ("5") and the origin code "3".
		assertEquals("5", order.getStringExtra("videoPayNum"));

		// once the order is paid, the video is not sold again
		assertTrue(LocalServer.markPaid(order.getStringExtra("orderId")));
		a.findViewById(R.id.tv_buy_video).performClick();
		waitFor("the answer to a second order", () -> "已订阅该视频".equals(toastText()));
		// nextStarted returns null when no further activity was started.
		assertNull(nextStarted(a));
	}

	@Test
	public void buyingLoggedOutOpensTheLogin() {
		// With no login, clicking buy opens LoginActivity at once, without a server round trip, so
		// no wait is needed.
		PaperExamAnalysisActivity a = open("101", "21", "SX");
		a.findViewById(R.id.tv_buy_video).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void aSubscriberPlaysTheTeachersPaidVideo() throws Exception {
		loginAs("13800000002", "123456"); // subscribed to teacher 2, who explains question 301
		PaperExamAnalysisActivity a = open("301", "23", "YY");
		// The subscription makes the paid video playable, so the buy label is hidden.
		assertTrue(shown(a, R.id.iv_play_start) && !shown(a, R.id.tv_buy_video));
		a.findViewById(R.id.iv_play_start).performClick();
		Intent play = nextStarted(a);
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://video.example/media/v23.mp4", ((RecordInfo) play.getSerializableExtra("videoinfo")).getKey());
	}
}
