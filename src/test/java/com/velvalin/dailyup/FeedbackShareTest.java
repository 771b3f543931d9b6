/*
 * Drives the feedback screen and the invite screen through their views and checks the toasts and
 * log output they leave. The feedback tests type into the two fields, tap the commit button, and
 * wait for one of two outcomes: the activity finishing, or the empty-input toast appearing. The
 * invite test adds one package to the shadow package manager before starting the screen, so one
 * share target is found and two others are not. It then reads the outgoing share fields from the
 * first log entry under the "Tencent" tag.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Feedback (FeedBackActivity, opened from Settings) and inviting friends (InviteFriendActivity). */
public class FeedbackShareTest extends AppTestBase {

	@Test
	public void feedbackWithTextIsSentAndThanked() {
		FeedBackActivity feedback = start(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
		// The button starts disabled, so the later isEnabled check shows that typing into the
		// fields turned it on.
		assertFalse(feedback.commitButton.isEnabled());
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("视频能否加上倍速播放");
		((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000001");
		assertTrue(feedback.commitButton.isEnabled());
		feedback.commitButton.performClick();
		// Finishing marks a completed send, so the thanks toast is checked only after that.
		waitFor("the thanks", () -> feedback.isFinishing());
		assertEquals(feedback.getString(R.string.comit_sucess), toastText());
	}

	@Test
	public void emptyFeedbackShowsTheHintAndStays() {
		FeedBackActivity feedback = start(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
		EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
		// Typing a letter and then clearing it changes the field twice and leaves it empty, which
		// is the case the hint toast covers.
		text.setText("a");
		text.setText("");
		feedback.commitButton.performClick();
		idle();
		assertEquals(feedback.getString(R.string.input_empty), toastText());
		// An empty send keeps the screen open instead of closing it.
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void inviteSharesTheServersTextThroughTheStandIns() {
		// a phone with QQ on it: the share reaches the QQ stand-in, which answers an error
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// The package has to be installed before the activity starts, so that tapping share_text3
		// finds that app on the device.
		shadowOf(app.getPackageManager()).installPackage(qq);
		InviteFriendActivity invite = start(InviteFriendActivity.class, new Intent(app, InviteFriendActivity.class));
		invite.findViewById(R.id.share_text3).performClick();
		waitFor("the QQ answer", () -> invite.getString(R.string.share_fail).equals(toastText()));
		// The first message logged under that tag holds the title, summary and target URL fields
		// that the next assertion looks for.
		String asked = ShadowLog.getLogsForTag("Tencent").get(0).msg;
		assertTrue(asked, asked.contains("title=天天学习，一起进步") && asked.contains("summary=名师微课，随时随地学习")
				&& asked.contains("targetUrl=http://www.site.example/h5/share/app.html"));
		// no WeChat and no Weibo app: the app says so itself
		invite.findViewById(R.id.share_text1).performClick();
		// No wait is needed here: the not-installed toasts come from the app itself right after
		// idle, without a server answer.
		idle();
		assertEquals("客户端未安装", toastText());
		invite.findViewById(R.id.share_text5).performClick();
		idle();
		assertEquals("未安装微博客户端", toastText());
	}
}
