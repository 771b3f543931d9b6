package com.velvalin.dailyup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.common.BitMatrix;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.zxing.camera.CameraManager;
import com.velvalin.videoplayer.VDVideoView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Helpers of the video tests: the network type, the device's player and camera, waiting for screens. */
public abstract class VideoTestBase extends AppTestBase {

	@Before
	public void onWifi() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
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

	/** The device's player: Robolectric's MediaPlayer prepares the address at once, 10 minutes long. */
	void media(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** The player's picture surface comes up, as the window would create it. */
	static void showSurface(VDVideoView view) {
		created((SurfaceView) view.getChildAt(0));
	}

	static void created(SurfaceView surface) {
		ShadowSurfaceView shadow = (ShadowSurfaceView) Shadow.extract(surface);
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadow.getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(shadow.getFakeSurfaceHolder());
		}
	}

	/** Opens the scan screen and shows the camera a frame with the code. */
	ScanItemActivity scan(BitMatrix code) throws Exception {
		if (CameraManager.get() != null) {
			// a scan screen still open lets the camera go as its onPause would
			CameraManager.get().closeDriver();
		}
		ScanItemActivity scan = start(ScanItemActivity.class, new Intent(app, ScanItemActivity.class));
		created((SurfaceView) scan.findViewById(R.id.preview_view));
		Field camera = CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		shadowOf((Camera) camera.get(CameraManager.get())).invokePreviewCallback(frame(code));
		return scan;
	}

	/** A 640x480 preview frame (luminance plane first) with the code in the middle. */
	static byte[] frame(BitMatrix code) {
		int width = 640;
		int height = 480;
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
		waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return nextStarted(activity);
	}

	/** A request of the app's kind, sent by the test itself. */
	void get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url)
				.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
		c.getResponseCode();
		c.disconnect();
	}

	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.tvTextToast);
		return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static TextView textView(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
				return (TextView) v;
			}
		}
		return null;
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
