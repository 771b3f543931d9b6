package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.model.VideoEntity;
import com.velvalin.dailyup.servise.TaskModel;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import devserver.LocalServer;

/** The offline cache's jobs, logged in as the subscriber of teacher 2 (李晓梅). */
public class CacheJobsTest extends CacheTestBase {

	@Test
	public void chooseVideosToCacheFromAKnowledgePointsList() throws Exception {
		loginAs("13800000002", "123456");
		startCacheService();
		Dialog dialog = cacheDialog("2111", "一般现在时");
		dialog.findViewById(R.id.ll_select_all).performClick();
		assertEquals("确认缓存(3)", ((TextView) dialog.findViewById(R.id.tv_right_text)).getText().toString());
		dialog.findViewById(R.id.ll_confirm_all).performClick();
		assertFalse(dialog.isShowing());
		waitCached(3);
		TaskModel task = task(34);
		assertEquals("一般现在时练习", task.getVedioName());
		assertEquals("一般现在时", task.getKnowledgeTitle());
		assertEquals("李晓梅", task.getTeacherName());
		assertEquals(32, new File(task.getPath()).length());
	}

	@Test
	public void seeCachedVideosGroupedByKnowledgePoint() throws Exception {
		loginAs("13800000002", "123456");
		startCacheService();
		cacheAll("2111", "一般现在时");
		cacheAll("2112", "词汇与短语");
		waitCached(4);
		// the dialog's "缓存管理"
		cacheDialog("2112", "词汇与短语").findViewById(R.id.ll_cache_manager).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CacheManagerActivity.class.getName(), opened.getComponent().getClassName());
		CacheManagerActivity manager = start(CacheManagerActivity.class, opened);
		ListView list = (ListView) manager.findViewById(R.id.list_view);
		waitFor("the two rows", () -> list.getAdapter().getCount() == 2);
		assertEquals("一般现在时", title(row(list, 0)));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_cache_folder).getVisibility());
		assertEquals("核心词汇讲解", title(row(list, 1)));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.fl_cache_video_container).getVisibility());

		clickRow(list, 0);
		KnowledgeVedioCacheListActivity group = start(KnowledgeVedioCacheListActivity.class, nextStarted(manager));
		ListView videos = (ListView) group.findViewById(R.id.list_view);
		assertEquals(3, videos.getAdapter().getCount());
		assertEquals("一般现在时用法", title(row(videos, 0)));
		assertEquals("一般现在时练习", title(row(videos, 1)));
	}

	@Test
	public void deleteOneVideoAndAGroup() throws Exception {
		loginAs("13800000002", "123456");
		startCacheService();
		cacheAll("2111", "一般现在时");
		waitCached(3);
		File practice = new File(task(34).getPath());
		CacheManagerActivity manager = start(CacheManagerActivity.class, new Intent(app, CacheManagerActivity.class));
		ListView list = (ListView) manager.findViewById(R.id.list_view);
		waitFor("the group", () -> list.getAdapter().getCount() == 1);

		// one video, in the group's list
		clickRow(list, 0);
		KnowledgeVedioCacheListActivity group = start(KnowledgeVedioCacheListActivity.class, nextStarted(manager));
		ListView videos = (ListView) group.findViewById(R.id.list_view);
		group.findViewById(R.id.right_layout).performClick();
		clickRow(videos, 1);
		group.findViewById(R.id.ll_confirm_all).performClick();
		waitFor("one video deleted", () -> cacheService.allTasks.size() == 2);
		assertEquals(null, task(34));
		assertFalse(practice.exists());
		assertEquals(2, videos.getAdapter().getCount());
		group.finish();

		// the group, in the cache list
		manager.findViewById(R.id.right_layout).performClick();
		clickRow(list, 0);
		manager.findViewById(R.id.ll_confirm_all).performClick();
		waitFor("the group deleted", () -> cacheService.allTasks.isEmpty() && list.getAdapter().getCount() == 0);
	}

	@Test
	public void playACachedVideoOffline() throws Exception {
		loginAs("13800000002", "123456");
		startCacheService();
		cacheAll("2112", "词汇与短语");
		waitCached(1);
		String file = task(6).getPath();
		offline();
		CacheManagerActivity manager = start(CacheManagerActivity.class, new Intent(app, CacheManagerActivity.class));
		ListView list = (ListView) manager.findViewById(R.id.list_view);
		waitFor("the video", () -> list.getAdapter().getCount() == 1);
		assertEquals("New", ((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString());
		clickRow(list, 0);
		Intent play = nextStarted(manager);
		assertEquals(VideoViewPlayingActivityWithNoMp4CheckForLocal.class.getName(), play.getComponent().getClassName());
		VideoEntity video = (VideoEntity) play.getSerializableExtra("videoinfo");
		assertEquals(file, video.getUrl());
		assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString());

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file), null), new ShadowMediaPlayer.MediaInfo(600000, 0));
		VideoViewPlayingActivityWithNoMp4CheckForLocal player = start(VideoViewPlayingActivityWithNoMp4CheckForLocal.class, play);
		SurfaceView surface = (SurfaceView) player.videoView.getChildAt(0);
		ShadowSurfaceView shadow = (ShadowSurfaceView) Shadow.extract(surface);
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadow.getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(shadow.getFakeSurfaceHolder());
		}
		waitFor("the video to play", () -> player.videoView.getIsPlaying());
	}

	@Test
	public void anExpiredSubscriptionLeadsToTheOrderScreen() throws Exception {
		loginAs("13800000002", "123456");
		startCacheService();
		cacheAll("2112", "词汇与短语");
		waitCached(1);
		LocalServer.advanceClock(31L * 24 * 3600 * 1000);
		// on Wi-Fi the cache list has the subscriptions checked
		CacheManagerActivity manager = start(CacheManagerActivity.class, new Intent(app, CacheManagerActivity.class));
		ListView list = (ListView) manager.findViewById(R.id.list_view);
		waitFor("the expired mark", () -> list.getAdapter().getCount() == 1
				&& "订阅已过期".equals(((TextView) row(list, 0).findViewById(R.id.tv_state)).getText().toString()));
		assertTrue(task(6).isSubscriptionExpired());
		clickRow(list, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		Intent order = nextStarted(manager);
		assertEquals(DealInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("2", order.getStringExtra("teacherID"));
	}

	/** The cache dialog of a knowledge point's list of teacher 2, as the course tree opens it. */
	private Dialog cacheDialog(String knowledgeId, String name) {
		Intent intent = new Intent(app, KnowledgeDocListActivity.class).putExtra("knowLeageID", knowledgeId)
				.putExtra("teacherId", "2").putExtra("teacherName", "李晓梅").putExtra("teacherSubject", "英语")
				.putExtra("courseName", name).putExtra("ispay", true);
		KnowledgeDocListActivity videos = start(KnowledgeDocListActivity.class, intent);
		waitFor("the videos", () -> !videos.docs.isEmpty());
		// the title bar's "缓存"
		videos.findViewById(R.id.right_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		idle();
		return dialog;
	}

	private void cacheAll(String knowledgeId, String name) {
		Dialog dialog = cacheDialog(knowledgeId, name);
		dialog.findViewById(R.id.ll_select_all).performClick();
		dialog.findViewById(R.id.ll_confirm_all).performClick();
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}
}
