/*
 * Drives the splash screen through its ad. The test clears the first-start flag, launches the
 * splash the way the launcher would, and clicks the ad once it has a listener. It then builds the
 * web page screen from the intent the splash started and checks that page's loaded address.
 * Finally it backs out of the page, after which the splash must start the home screen.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.velvalin.dailyup.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The splash ad: tapping it opens its web page; leaving the page goes on to the home screen. */
public class SplashAdTest extends AppTestBase {

	@Test
	public void tappingTheAdOpensItsPageAndLeavingItGoesToTheHome() {
		// The flag is written before the splash is created, so the splash's start already sees the
		// false value.
		PreferencesUtils.putValue(app, StartAppActicity.onestartKey, Boolean.FALSE);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = (SplashActivity) start(SplashActivity.class, launch);
		View ad = splash.findViewById(R.id.splash_adv_img);
		// A click before a listener is attached would start nothing, so the test waits for one.
		waitFor("the ad", ad::hasOnClickListeners);
		ad.performClick();
		Intent adPage = nextStarted(splash);
		assertEquals(SplashWebViewActivity.class.getName(), adPage.getComponent().getClassName());

		ActivityController<SplashWebViewActivity> page = Robolectric.buildActivity(SplashWebViewActivity.class, adPage).setup();
		WebView web = (WebView) page.get().findViewById(R.id.webView);
		assertEquals("http://www.study-portal.example/h5/ad/1.html", shadowOf(web).getLastLoadedUrl());
		page.get().onBackPressed();
		page.pause().stop().destroy();
		// The home screen intent is read from the splash's start queue after the page is torn
		// down, so leaving the page is what triggers it.
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
