/*
 * Base class for the study-task tests. Every test starts on Wi-Fi. The intent builders give the
 * task screens the extras the task list would pass. data() calls the test server directly to read
 * or change its state.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;

/** Helpers of the study-task tests: Wi-Fi, the task screens as the task list opens them, the server's state. */
public abstract class TaskTestBase extends AppTestBase {

	@Before
	public void onWifi() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	/** The task screen as the task list opens it (source 2). */
	Intent taskIntent(int taskId, int index) {
		// Source 2 is what the task list passes; the id and index come from the caller.
		return new Intent(app, TaskInfoActivity.class).putExtra("taskId", taskId).putExtra("taskIndex", index).putExtra("source", 2);
	}

	/** The video task 3 (观看时态视频) in this state as the task list opens it; the device's player knows its video. */
	Intent videoTaskIntent(int taskStatus) {
		// The video's address is registered before the intent is built, so every caller gets a
		// playable video.
		media("http://video.example/media/v5.mp4");
		return new Intent(app, MissionVDActivity.class).putExtra("title", "观看时态视频")
				.putExtra("url", "http://video.example/media/v5.mp4").putExtra("taskId", "3").putExtra("taskStatus", taskStatus)
				.putExtra("taskStudentId", 0).putExtra("taskIndex", 0).putExtra("source", 2);
	}

	/** A request of the app's kind sent by the test itself; the data of the answer. */
	String data(String pathAndQuery) throws Exception {
		// String.valueOf turns a missing data field into the text null and an object or array into
		// its JSON text, which callers search with contains or compare whole.
		return String.valueOf(serverReply("http://api.example/" + pathAndQuery).opt("data"));
	}
}
