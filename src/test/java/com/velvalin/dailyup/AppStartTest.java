package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvalin.dailyup.servise.BackgroundService;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.eventbus.EventStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start path: what DailyUpApplication starts, the splash and the first-run guide. */
public class AppStartTest extends AppTestBase {

	/** Runs the services the application started, as the system would. */
	private void runStartedServices() {
		Intent intent;
		int id = 0;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, ++id);
		}
	}

	@Test
	public void backgroundLoggingMarksTheFirstLaunch() {
		assertEquals("", EventStore.getInstance().getDeviceId());
		runStartedServices();
		assertEquals(UrlUtils.getAppKey(app), EventStore.getInstance().getDeviceId());
	}
}
