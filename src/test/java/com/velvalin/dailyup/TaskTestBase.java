package com.velvalin.dailyup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Helpers of the study-task tests: Wi-Fi, the device's player, toasts, texts, the server's state. */
public abstract class TaskTestBase extends AppTestBase {

	@Before
	public void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The device's player knows the address: prepared at once, 10 minutes long. */
	void media(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** The picture surface of a video view comes up, as the window would create it. */
	static void showSurface(SurfaceView surface) {
		ShadowSurfaceView shadow = (ShadowSurfaceView) Shadow.extract(surface);
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadow.getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(shadow.getFakeSurfaceHolder());
		}
	}

	/** The task screen as the task list opens it (source 2). */
	Intent taskIntent(int taskId, int index) {
		return new Intent(app, TaskInfoActivity.class).putExtra("taskId", taskId).putExtra("taskIndex", index).putExtra("source", 2);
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
			if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
				return (TextView) v;
			}
		}
		return null;
	}

	/** A request of the app's kind sent by the test itself; the data of the answer. */
	String data(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + pathAndQuery)
				.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			return String.valueOf(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).opt("data"));
		} finally {
			c.disconnect();
		}
	}
}
