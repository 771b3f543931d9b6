/*
 * Checks the cache service's download rules. On a mobile network a new task waits paused without
 * fetching and starts once Wi-Fi returns. With no free storage every task pauses with reason 4 and
 * a toast. Tasks kept before a service restart come back: the cached one with its 32-byte total,
 * and the waiting one finished on Wi-Fi.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The rules the cache service's downloads follow: network, storage, the store across restarts. */
public class CacheRulesTest extends CacheTestBase {

	@Test
	public void offWifiNewDownloadsWaitForWifi() throws Exception {
		loginAs("13800000002", "123456");
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		startCacheService();
		addToCache("2112", "词汇与短语", 6);
		waitFor("the task", () -> task(6) != null);
		// Runs what is queued, so the checks below see the settled task rather than one the
		// service has not reached yet.
		idle();
		// paused for the network (reason 1), nothing fetched
		assertEquals(2, task(6).getStatus());
		assertEquals(1, task(6).getStatusReplenished());
		assertFalse(new File(task(6).getPath()).exists());

		setNetwork(ConnectivityManager.TYPE_WIFI);
		waitCached(1);
	}

	@Test
	public void noRoomForAVideoPausesTheDownloads() throws Exception {
		loginAs("13800000002", "123456");
		// 100 blocks with 0 free and 0 available leave no room on either storage, so no video
		// fits.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
		startCacheService();
		addToCache("2111", "一般现在时", 5, 34);
		waitFor("the downloads paused for room", () -> task(34) != null && task(5).getStatusReplenished() == 4
				&& task(34).getStatusReplenished() == 4);
		assertEquals(2, task(5).getStatus());
		assertEquals(2, task(34).getStatus());
		assertEquals("hi 存储空间不够啦 ~ v ~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tasksOutliveTheServiceAndAnUnfinishedOneGoesOnOnWifi() throws Exception {
		loginAs("13800000002", "123456");
		startCacheService();
		addToCache("2111", "一般现在时", 5);
		waitCached(1);
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		addToCache("2112", "词汇与短语", 6);
		// On the mobile network this task stops at status 2 with nothing fetched, so it is
		// unfinished when the service goes.
		waitFor("the waiting task", () -> task(6) != null && task(6).getStatus() == 2);

		setNetwork(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is back before the new instance loads the stored tasks, so video 6 goes on under
		// it.
		restartCacheService();
		assertEquals(1, task(5).getStatus());
		assertEquals(32, task(5).getTotal());
		waitCached(2);
	}
}
