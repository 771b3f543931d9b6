package com.velvalin.dailyup;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;

/** Helpers of the study-task tests: Wi-Fi, the device's player, toasts, texts, the server's state. */
public abstract class TaskTestBase extends AppTestBase {

	@Before
	public void onWifi() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	/** The task screen as the task list opens it (source 2). */
	Intent taskIntent(int taskId, int index) {
		return new Intent(app, TaskInfoActivity.class).putExtra("taskId", taskId).putExtra("taskIndex", index).putExtra("source", 2);
	}

	/** A request of the app's kind sent by the test itself; the data of the answer. */
	String data(String pathAndQuery) throws Exception {
		return String.valueOf(serverReply("http://api.example/" + pathAndQuery).opt("data"));
	}
}
