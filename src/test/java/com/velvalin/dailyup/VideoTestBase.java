/*
 * Shared setup for the video tests. Every test starts on Wi-Fi, and knowledgeVideo builds the
 * player Intent for a numbered video. scan shows the scan screen's preview surface, reads the
 * camera from CameraManager's singleton and feeds it a frame drawn by frame. nextStartedFrom waits
 * for the next screen an activity starts.
 */
package com.velvalin.dailyup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.SurfaceView;

import com.google.zxing.common.BitMatrix;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.zxing.camera.CameraManager;
import com.velvalin.videoplayer.VDVideoView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;

/** Helpers of the video tests: the network type, the device's player and camera, waiting for screens. */
public abstract class VideoTestBase extends AppTestBase {

	@Before
	public void onWifi() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	/** The player Intent as a knowledge point's video list builds it for a video free to try. */
	Intent knowledgeVideo(int id, String knowledgeId, String name) {
		String url = "http://video.example/media/v" + id + ".mp4";
		media(url);
		RecordInfo record = new RecordInfo();
		record.setUrl(knowledgeId);
		record.setFilePath("1");
		record.setDownloaded(false);
		record.setKey(url);
		record.setChecksum(name);
		record.setFileName("" + id);
		return new Intent(app, VideoViewPlayingActivity.class).putExtra("videoinfo", record);
	}

	/** The player's picture surface comes up, as the window would create it. */
	static void showSurface(VDVideoView view) {
		// The surface is taken as the view's first child, and any other first child fails the
		// cast.
		showSurface((SurfaceView) view.getChildAt(0));
	}

	/** Opens the scan screen and shows the camera a frame with the code. */
	ScanItemActivity scan(BitMatrix code) throws Exception {
		if (CameraManager.get() != null) {
			// a scan screen still open lets the camera go as its onPause would
			CameraManager.get().closeDriver();
		}
		ScanItemActivity scan = start(ScanItemActivity.class, new Intent(app, ScanItemActivity.class));
		showSurface((SurfaceView) scan.findViewById(R.id.preview_view));
		// The camera is read through the private field named camera, so renaming that field makes
		// scan throw NoSuchFieldException.
		Field camera = CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		shadowOf((Camera) camera.get(CameraManager.get())).invokePreviewCallback(frame(code));
		return scan;
	}

	/** A 640x480 preview frame (luminance plane first) with the code in the middle. */
	static byte[] frame(BitMatrix code) {
		int width = 640;
		int height = 480;
		// 640 × 480 × 3 / 2 = 460800 bytes, the first 307200 being luminance. A 200 × 200 QR code
		// starts at column 220, row 140, and the code must fit within 640 × 480.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}

	Intent nextStartedFrom(final Activity activity) {
		// peekNextStartedActivity only looks, so the awaited Intent is still there for
		// nextStarted.
		waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return nextStarted(activity);
	}
}
