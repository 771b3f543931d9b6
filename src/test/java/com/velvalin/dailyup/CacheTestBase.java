/*
 * Gives the cache tests their running services and network. setUpCache resets the state shared
 * across tests and starts FileDownloader's download service in the app's process.
 * startCacheService creates the cache service and registers its binder for the app's binds, and
 * addToCache, task and waitCached then drive and read that instance. holdVideos puts a loopback
 * proxy in front of video requests so each file stops halfway until releaseVideos opens the shared
 * latch. stopServices opens the latch, restores the proxy selector, destroys the services newest
 * first and lets pending callbacks run. startCacheService must follow the login and precede
 * anything that reads cacheService.
 */
package com.velvalin.dailyup;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadProperties;
import com.velvalin.dailyup.database.dao.DatabaseManager;
import com.velvalin.dailyup.event.service.AddFileToDownLoadEvent;
import com.velvalin.dailyup.event.service.EventTypes;
import com.velvalin.dailyup.model.KnowledgeVideoEntity;
import com.velvalin.dailyup.servise.CacheManagerService;
import com.velvalin.dailyup.servise.TaskModel;
import com.velvalin.dailyup.servise.TaskStore;

import java.io.IOException;
import java.io.OutputStream;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Helpers of the offline-cache tests. Robolectric creates no service on bindService or
 * startService; each test creates CacheManagerService and FileDownloader's download service as the
 * system would, and hands the cache service's binder to the app's binds.
 */
public abstract class CacheTestBase extends AppTestBase {

	/**
	 * Set by the latest startCacheService. addToCache, task and waitCached all read it, so they
	 * need a started service.
	 */
	protected CacheManagerService cacheService;
	/**
	 * The slow server of holdVideos. It stays null in tests that never hold, which stopServices
	 * checks.
	 */
	private HttpServer gate;
	/**
	 * Count 1: once counted down, by releaseVideos or at teardown, every held response, present or
	 * later, goes on without waiting.
	 */
	private final CountDownLatch released = new CountDownLatch(1);
	/**
	 * Captured when the test object is built, before holdVideos replaces the default. It serves
	 * non-video URIs meanwhile and is put back at teardown.
	 */
	private final ProxySelector defaultProxies = ProxySelector.getDefault();
	/**
	 * Controllers in creation order: the download service from setUp first, then each cache
	 * service. Teardown walks them backwards, and restartCacheService takes the last.
	 */
	private final ArrayList<ServiceController<?>> services = new ArrayList<ServiceController<?>>();

	@Before
	public void setUpCache() throws Exception {
		// Wi-Fi is set before any service exists, so downloads are allowed unless a test changes
		// the network.
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// the device has room: 1 GB free on both storages
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
		// the store's user and the tasks database belong to the test before
		TaskStore.INSTANCE.user = null;
		// The static field instance is set to null by reflection, so no DatabaseManager object
		// from the test before stays reachable through it.
		Field db = DatabaseManager.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		// FileDownloader's download service runs in its own process on a device; one JVM holds one
		// process, so the library's own setting for a download service in the app's process is used,
		// and the service is started as the system would on the library's startService
		FileDownloader.setup(app);
		Field shared = FileDownloadProperties.class.getField("processNonSeparate");
		shared.setAccessible(true);
		// Written on the object getImpl returns, after setup and before any download service is
		// created.
		shared.setBoolean(FileDownloadProperties.getImpl(), true);
		// startCommand(0, 1) passes no flags and start id 1.
		services.add(Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1));
	}

	/** Creates the cache service (after the login: it loads the user's tasks), as a bind would. */
	protected CacheManagerService startCacheService() {
		cacheService = (CacheManagerService) bindable(CacheManagerService.class);
		return cacheService;
	}

	/** The cache service goes (as when the app's process ends) and comes again. */
	protected void restartCacheService() {
		// The last controller is the cache service only while no other service was built after
		// startCacheService. Destroying it ends the old instance before a new one loads the stored
		// tasks.
		services.remove(services.size() - 1).destroy();
		startCacheService();
	}

	/** Creates the service and gives its binder to the app's bindService for it. */
	private android.app.Service bindable(Class<? extends android.app.Service> cls) {
		Intent intent = new Intent(app, cls);
		ServiceController<? extends android.app.Service> c = Robolectric.buildService(cls, intent).create();
		services.add(c);
		// Any bindService whose intent equals this one now receives this binder, so the app's own
		// binds reach the instance returned here.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
				c.get().onBind(intent));
		return c.get();
	}

	@After
	public void stopServices() {
		// Opening the latch first lets held handlers write their second halves and close, instead
		// of sitting out the 20-second wait while the server stops.
		released.countDown();
		if (gate != null) {
			ProxySelector.setDefault(defaultProxies);
			gate.stop(0);
		}
		// Newest first: each cache service goes before the download service it relies on.
		for (int i = services.size() - 1; i >= 0; i--) {
			services.get(i).destroy();
		}
		// FileDownloader hands its callbacks over to the main thread in batches a few ms apart; the
		// last batch is delivered before the next test's main thread starts
		for (int i = 0; i < 10; i++) {
			tick();
		}

	}

	/** What the cache dialog of a knowledge point's list sends the service for the videos. */
	protected void addToCache(String knowledgeId, String courseName, int... videoIds) throws Exception {
		AddFileToDownLoadEvent event = new AddFileToDownLoadEvent(EventTypes.AddFileToDownloadEvent);
		for (int id : videoIds) {
			KnowledgeVideoEntity v = new KnowledgeVideoEntity();
			v.setVedioId("" + id);
			v.setVedioName("video " + id);
			v.setVedioPath("http://video.example/media/v" + id + ".mp4");
			v.setKnowledgeId(knowledgeId);
			v.setKnowledgeTitle(courseName);
			v.setTeacherId("2");
			// Keyed by the video's path, the same string task() rebuilds for its lookup.
			event.downLoadFiles.put(v.getVedioPath(), v);
		}
		Message msg = Message.obtain(null, 3);
		msg.obj = event;
		// The Messenger wraps the binder that onBind returns, so the message with what 3 and the
		// event as obj reaches the service's handler.
		new Messenger(cacheService.onBind(new Intent(app, CacheManagerService.class))).send(msg);
	}

	/** The service's task of a video. */
	protected TaskModel task(int videoId) {
		// Null until the service has taken the video in; the key must match the path built in
		// addToCache.
		return cacheService.allTasks.get("http://video.example/media/v" + videoId + ".mp4");
	}

	/** Waits until the service holds the tasks and all of them are cached. */
	protected void waitCached(int count) {
		waitFor(count + " cached videos", () -> {
			// The size must match exactly, so an extra or missing task keeps the wait going;
			// status 1 marks a cached task.
			if (cacheService.allTasks.size() != count) {
				return false;
			}
			for (TaskModel t : cacheService.allTasks.values()) {
				if (t.getStatus() != 1) {
					return false;
				}
			}
			return true;
		});
	}

	/**
	 * A slow network for video files: each one arrives half at first, the rest once released (the
	 * other requests go on as before).
	 */
	protected void holdVideos() throws IOException {
		// Port 0 picks any free loopback port, with a backlog of 10.
		gate = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
		gate.setExecutor(Executors.newCachedThreadPool());
		gate.createContext("/", ex -> {
			try {
				// The downloader talks to this server as a proxy, so the request URI is the full
				// video URL. It is fetched through the HTTP proxy at server's port to get the real
				// body.
				HttpURLConnection c = (HttpURLConnection) ex.getRequestURI().toURL()
						.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
				byte[] body = readAll(c.getInputStream());
				// The header promises the full length, so the client keeps reading after the first
				// half instead of taking it as the end.
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				// A 32-byte video goes out as bytes 0 to 15 now and 16 to 31 after release.
				out.write(body, 0, body.length / 2);
				out.flush();
				// Waits at most 20 seconds, then sends the rest anyway, so a handler never blocks
				// past that.
				released.await(20, TimeUnit.SECONDS);
				out.write(body, body.length / 2, body.length - body.length / 2);
				out.close();
			} catch (Exception e) {
				// the downloader let the connection go
			}
			// Reached on both paths, so a paused download's exchange is closed too.
			ex.close();
		});
		gate.start();
		final InetSocketAddress slow = gate.getAddress();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only paths ending in .mp4 are routed through the gate; everything else keeps the
				// earlier selector's answer.
				return uri.getPath() != null && uri.getPath().endsWith(".mp4")
						? Collections.singletonList(new Proxy(Proxy.Type.HTTP, slow)) : defaultProxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
				defaultProxies.connectFailed(uri, sa, ioe);
			}
		});
	}

	protected void releaseVideos() {
		released.countDown();
	}

	/** The list's row at the position, laid out as on screen. */
	static View row(ListView list, int position) {
		layout(list, 480, 1600);
		// Layout creates the children first. getChildAt counts from the first visible row, so a
		// position scrolled off gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void clickRow(ListView list, int position) {
		// Passes the laid-out row, its position and the adapter's id for it, as a tap on that row
		// would.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** The network changes as the app hears it: the connectivity broadcast goes out. */
	@Override
	void setNetwork(int type) {
		super.setNetwork(type);
		// Without the broadcast, the app's receivers would not learn that the network type
		// changed.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null network info means no active network at all, unlike setNetwork, which sets a
		// type.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
