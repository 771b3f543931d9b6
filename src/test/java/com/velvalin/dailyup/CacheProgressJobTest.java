/*
 * Queues videos 5 and 34 while each video response stops halfway, then opens the in-progress
 * screen and follows it. The running row shows 16 bytes so far, and pausing it lets the other
 * download start. Releasing the network caches that one and drops it from the list, and resuming
 * the paused row caches both 32-byte files.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

/** The offline cache's "in progress" screen: downloads going on, one paused and resumed. */
public class CacheProgressJobTest extends CacheTestBase {

	@Test
	public void watchDownloadsPauseAndResumeOne() throws Exception {
		loginAs("13800000002", "123456");
		startCacheService();
		holdVideos();
		addToCache("2111", "一般现在时", 5, 34);
		// Status 4 is the running state the waits here look for. task(5) is null until the service
		// has registered the video, so the null check comes first.
		waitFor("the first download", () -> task(5) != null && task(5).getStatus() == 4);

		// the cache list's "in progress" entry
		CacheProcessNowActivity screen = start(CacheProcessNowActivity.class, new Intent(app, CacheProcessNowActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor("the two downloads", () -> list.getAdapter().getCount() == 2);
		// half of the first video has come
		waitFor("the first half", () -> task(5).getSoFarBytes() == 16);
		// Half of a 32-byte body is 32 / 2 = 16 bytes, the part the gate sends before release.
		assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_sofar_total_bytes)).getText().toString().startsWith("16B/"));
		assertEquals("video 5", ((TextView) row(list, 0).findViewById(R.id.tv_vedio_title)).getText().toString());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_cache_going_container).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_cache_waiting_container).getVisibility());

		// pause the running one: the other goes on
		clickRow(list, 0);
		waitFor("the second download", () -> task(34).getStatus() == 4);
		// 2 is the paused status, so video 5 stays put while 34 takes over.
		assertEquals(2, task(5).getStatus());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_cache_paused_container).getVisibility());

		releaseVideos();
		// A cached task leaves this list, so only one row remains: the paused video 5.
		waitFor("the second video cached", () -> task(34).getStatus() == 1 && list.getAdapter().getCount() == 1);
		assertEquals(2, task(5).getStatus());

		// resume the paused one
		clickRow(list, 0);
		// The latch is already open, so the resumed request gets its whole body at once.
		waitCached(2);
		waitFor("an empty list", () -> list.getAdapter().getCount() == 0);
		assertEquals(32, new File(task(5).getPath()).length());
		assertEquals(32, new File(task(34).getPath()).length());
	}
}
