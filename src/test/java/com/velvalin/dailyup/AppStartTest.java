package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvalin.dailyup.servise.BackgroundService;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UserInfoCache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import devserver.LocalServer;

/** The start path: what DailyUpApplication starts, the splash and the first-run guide. */
public class AppStartTest extends AppTestBase {

	@After
	public void noLocation() {
		System.clearProperty("dailyup.location.city");
	}

	/** Starts the launcher activity from the package manager's launch intent and returns what it starts next. */
	private Intent launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		assertEquals(SplashActivity.class, splash.getClass());
		Intent[] next = new Intent[1];
		waitFor("the splash to move on", () -> (next[0] = nextStarted(splash)) != null);
		return next[0];
	}

	@Test
	public void backgroundLoggingReportsTheFirstLaunchToTheServer() {
		Intent intent;
		int id = 0;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {     // as the system runs them
			Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, ++id);
		}
		waitFor("the first-launch event (tj9016)", () -> LocalServer.analyticsEvents().contains("tj9016"));
	}

	@Test
	public void firstRunGoesFromTheSplashToTheGuide() throws Exception {
		assertEquals(StartAppActicity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void laterRunsGoFromTheSplashToTheHome() throws Exception {
		PreferencesUtils.putValue(app, StartAppActicity.onestartKey, Boolean.FALSE);
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void theGuideEntersTheHomeWithTheChosenGrade() {
		System.setProperty("dailyup.location.city", "北京市");
		StartAppActicity guide = start(StartAppActicity.class, new Intent(app, StartAppActicity.class));
		assertFalse(guide.findViewById(R.id.btn_goIn).isEnabled());                        // until a grade is chosen
		guide.findViewById(R.id.img_classTwo_Mid_choose).performClick();                  // 初二
		waitFor("the located city", () -> "北京".equals(UserInfoCache.getInstance(app).getUserInfo().getCityName()));
		guide.findViewById(R.id.btn_goIn).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertEquals(6, UserInfoCache.getInstance(app).getUserInfo().getGradeId());
		assertFalse((Boolean) PreferencesUtils.getValue(app, StartAppActicity.onestartKey, true));
	}

	@Test
	public void withoutALocatedCityTheGuideAsksForTheCity() {
		StartAppActicity guide = start(StartAppActicity.class, new Intent(app, StartAppActicity.class));
		guide.findViewById(R.id.img_class_six_choose).performClick();
		guide.findViewById(R.id.btn_goIn).performClick();
		Intent next = nextStarted(guide);
		assertEquals(ChooseCityActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("come_from", 0));
	}
}
