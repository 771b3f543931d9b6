/*
 * Checks the refusals behind the study-task flows: class codes that are already joined, unknown or
 * full, a study code already used by another user, and a video task that is already done. Each
 * refusal shows as a toast while the screen stays open. The server is then read through data() to
 * confirm nothing changed.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

/** The rules the study-task jobs rest on: class code answers, a used study code, a finished video task. */
public class TaskRulesTest extends TaskTestBase {

	/**
	 * Types the code, submits and waits for exactly this toast; the expected text also serves as
	 * the wait's description.
	 */
	private void join(ActivateClassCodeActivity screen, String code, final String answer) {
		((EditText) screen.findViewById(R.id.et_class_code)).setText(code);
		screen.findViewById(R.id.tv_join_class).performClick();
		waitFor(answer, () -> answer.equals(toastText()));
	}

	@Test
	public void classCodeOfAClassJoinedFullOrUnknownIsRefused() throws Exception {
		loginAs("13800000002", "123456");
		ActivateClassCodeActivity screen = start(ActivateClassCodeActivity.class, new Intent(app, ActivateClassCodeActivity.class));
		join(screen, "1002", "你已成为李晓梅老师的学生,无需重复添加");
		join(screen, "9999", "没有找到这个班级码");
		// The join screen stays open across the new login, so the next join is made as user 10001.
		loginAs("13800000001", "123456");
		join(screen, "1002", "加入失败，李晓梅老师的班级人数已满");
		assertFalse(screen.isFinishing());
		// User 10001 ends up in no class at all, so the refused join stored nothing.
		assertEquals("[]", data("user/base/trainingclass/getMyClassList.do?userId=10001"));
	}

	@Test
	public void usedStudyCodeCannotBeUsedAgain() throws Exception {
		// User 10002 uses the code first, so it is already spent when user 10001 tries it.
		data("userinfo/v12/useStudyCode?code=SC2015B2&userId=10002");
		loginAs("13800000001", "123456");
		StudyCodeActivity study = start(StudyCodeActivity.class, new Intent(app, StudyCodeActivity.class));
		((EditText) study.findViewById(R.id.et_study_code)).setText("SC2015B2");
		study.findViewById(R.id.tv_study_code_submit).performClick();
		waitFor("the answer", () -> "该学习码已被使用".equals(toastText()));
		assertFalse(study.isFinishing());
		// Only the first field of the reply is compared, and it must show no video rights for
		// teacher 2.
		assertEquals("{\"rightToWatchVideo\":0", data("order/getSubscribeRelationship.do?teacherId=2&userId=10001").split(",")[0]);
	}

	@Test
	public void finishedVideoTaskOffersAReplayInsteadOfPlaying() throws Exception {
		loginAs("13800000001", "123456");
		final MissionVDActivity mission = start(MissionVDActivity.class, videoTaskIntent(1));
		waitFor("the task", () -> textView(mission.findViewById(R.id.MultiStateView), "李晓梅老师") != null);
		// A task passed with status 1 shows the notice view and does not start the video.
		assertEquals(View.VISIBLE, mission.noticeView.getVisibility());
		assertFalse(mission.videoView.getIsPlaying());
	}
}
