/*
 * Runs a camera QR scan screen and routes each decoded text to one of three outcomes: a lookup of
 * the videos bound to a book code, joining a training class by the text after the first "=", or a
 * toast followed by a delayed rescan. onResume and the surface callbacks open the camera through
 * CameraManager and create a CaptureActivityHandler, which then delivers results to handleDecode.
 * onPause cancels any pending rescan, quits the handler and closes the camera. Most failure paths
 * end in scheduleRescan, which restarts scanning after three seconds if a capture handler still
 * exists.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.dataprovider.MyCallBack;
import com.velvalin.dailyup.event.JoinClassEvent;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.SweepVideoListEntity;
import com.velvalin.dailyup.utils.ImageUrlUtils;
import com.velvalin.dailyup.utils.ApiConfig;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.zxing.camera.CameraManager;
import com.velvalin.dailyup.zxing.decoding.CaptureActivityHandler;
import com.velvalin.dailyup.zxing.decoding.InactivityTimer;
import com.velvalin.dailyup.zxing.view.ViewfinderView;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SurfaceHolder.Callback for its own preview, so the camera is opened only once a
 * drawing surface exists.
 */
public class ScanItemActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Created in initCamera only after the camera driver opens, and set to null in onPause;
	 * scanRunnable checks for null so that a rescan is skipped while no decoding is running.
	 */
	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Records whether the preview surface exists right now, so onResume can open the camera at
	 * once instead of waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null in onResume together with characterSet and handed unchanged to
	 * CaptureActivityHandler; nothing in this class sets either of them otherwise.
	 */
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;

	private Button cancelButton;
	private TextView statusView;

	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	private LinearLayout distinguishLayout;
	private TextView noticeView;
	private com.lidroid.xutils.HttpUtils httpUtils;

	private final String tag = "ScanItemActivity";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must run before any CameraManager.get() call, which onResume, initCamera and onPause all
		// make.
		CameraManager.init(getApplication());

		inactivityTimer = new InactivityTimer(this);

		setContentView(R.layout.activity_scan);
		hasSurface = false;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		this.registerReceiver(networkReceiver, filter);
		initViews();
		httpUtils = ImageUtils.getHttpClient();
	}

	private void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelButton = (Button) findViewById(R.id.btn_cancel_scan);
		statusView = (TextView) findViewById(R.id.scan_status);
		distinguishLayout = (LinearLayout) findViewById(R.id.distinguish);
		loadingImage = (ImageView) findViewById(R.id.scan_loading);
		// The cast needs the layout's loading image to hold an AnimationDrawable, or initViews
		// throws ClassCastException.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		noticeView = (TextView) findViewById(R.id.notice);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// If the camera is already open nothing is set up again; otherwise it opens now when the
		// surface survived, or later from surfaceCreated once this activity is registered as the
		// callback.
		if (CameraManager.get().isOpened()) {
		} else {
			if (hasSurface) {
				initCamera(surfaceHolder);
			} else {
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			}
			decodeFormats = null;
			characterSet = null;

		}
		// The listener is set again on every resume; replacing it has no other effect, because the
		// button only finishes the activity.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// Drops any queued rescan before the capture handler is discarded, so none runs while
		// paused.
		handler.removeCallbacks(scanRunnable);
		if (captureHandler != null) {
			// Quitting and clearing the handler lets initCamera build a new one on the next
			// resume, because it only creates a handler when the field is null.
			captureHandler.quit();
			captureHandler = null;
		}
		// Releases the camera so that the next onResume finds it closed and opens it again.
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (networkReceiver != null) {
			this.unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Called with each decoded result; a text is a book code if ImageUrlUtils says so, otherwise
	 * any text containing "tcId" is treated as a class invitation, and the rest gets a toast and a
	 * rescan.
	 */
	public void handleDecode(Result result, Bitmap bitmap) {
		String codeUrl = result.getText();
		com.lidroid.xutils.util.LogUtils.d(tag + codeUrl);
		if (ImageUrlUtils.isBookCode(codeUrl)) {
			String codeName = ImageUrlUtils.getCodeName(codeUrl);
			searchVideoByCode(codeName);
		} else if(codeUrl.contains("tcId")){
			int indexOf = codeUrl.indexOf("=");
			// The id is everything after the first "=", so "x?tcId=42" gives "42"; any later "="
			// stays inside the id.
			String tcId = codeUrl.substring(codeUrl.indexOf("=")+1, codeUrl.length());
			// Joining needs a logged-in user; otherwise the login screen opens and no rescan is
			// scheduled.
			if (UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
				joinClassByTcId(tcId);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				UiUtils.startActivity(this, intent);
			}
		}else {
			UiUtils.showToast(this, "\u6ca1\u6709\u627e\u5230\u60a8\u8981\u7684\u4fe1\u606f\uff0c\u6362\u4e2a\u4e8c\u7ef4\u7801\u5427\uff01");
			scheduleRescan();
		}
	}

	/**
	 * Counts the restarts run by scanRunnable; it is only ever incremented.
	 */
	int scanCount = 0;
	/**
	 * Created with the activity on the main thread, so scanRunnable runs on that thread's looper.
	 */
	Handler handler = new Handler();
	Runnable scanRunnable = new Runnable() {

		@Override
		public void run() {
			if (captureHandler != null) {
				captureHandler.restartScan();
				scanCount++;
			}
		}
	};

	private void scheduleRescan() {
		// Each call posts one more delayed run of scanRunnable; onPause removes every pending one.
		handler.postDelayed(scanRunnable, 3000);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Any IOException or RuntimeException while opening the driver shows the permission dialog
		// and returns before a capture handler exists.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			showCameraPermissionDialog();
			return;
		} catch (RuntimeException e) {
			showCameraPermissionDialog();
			return;
		}
		// The null check keeps a second resume or surface callback from creating a second decoding
		// handler.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	private void showCameraPermissionDialog() {
		// The dialog cannot be cancelled, so the only way out is its button, which opens
		// MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP, removing any activities above an existing
		// instance, and then finishes this screen.
		new AlertDialog.Builder(this).setMessage("\u8bf7\u5230\u624b\u673a-\u8bbe\u7f6e\u4e2d\uff0c\u5141\u8bb8\u5929\u5929\u8c61\u4e0a\u8bbf\u95ee\u76f8\u673a")
				.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ScanItemActivity.this,
								MainTabActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}).setCancelable(false).show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first surfaceCreated while hasSurface is false opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume registers the callback again instead of using a
		// surface that is gone.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Reacts to connectivity broadcasts by scheduling a rescan, but only when there is an active
	 * available network and firstNetworkCheck is false.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()
					&& !firstNetworkCheck) {
				scheduleRescan();
			}
		}
	};

	/**
	 * Starts as true; the receiver reads this flag before it reschedules.
	 */
	private boolean firstNetworkCheck = true;

	/**
	 * Shows the distinguish layout with its running animation on start, and hides it with a toast
	 * on a result or failure; a failure also schedules a rescan.
	 */
	private MyCallBack dataCallBack = new MyCallBack(this) {

		@Override
		public void handleResult(ResponseInfo responseInfo) {
			loadingAnimation.stop();
			distinguishLayout.setVisibility(View.GONE);
			UiUtils.showToast("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u4fe1\u606f");
		}

		@Override
		public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
			loadingAnimation.stop();
			distinguishLayout.setVisibility(View.GONE);
			loadingAnimation.stop();
			UiUtils.showToast("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u4fe1\u606f");
			scheduleRescan();
		}

		@Override
		public void onStart() {
			distinguishLayout.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			super.onStart();
		}
	};

	/**
	 * Looks up the videos bound to the scanned code and opens the player
	 * for a single video or the list otherwise.
	 */
	private void searchVideoByCode(String codeName) {
		// Shown at once as the recognition indicator and hidden again on the offline path or when
		// the response arrives.
		distinguishLayout.setVisibility(View.VISIBLE);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			distinguishLayout.setVisibility(View.INVISIBLE);
			UiUtils.showToast(this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
			scheduleRescan();
			return;
		}

		// Only the first page of ten is requested; it is only used to pick between the player and
		// the list screen.
		String url = UrlUtils
				.concat("http://user.scancode.example/user/scancode/findBookVideoListByCode.do?",
						"codeName=" + codeName, "&pageIndex=1", "&pageSize=10");
		url = UrlUtils.buildUrl(url, getApplicationContext());
		httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url,
				new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				distinguishLayout.setVisibility(View.INVISIBLE);
				try {
					BaseJsonInfo parserModel = JsonParser.parseJsonInfo(responseInfo.result
							.toString(), getApplicationContext());
					// A null model gets no toast and no rescan.
					if (parserModel != null) {
						// Only error code 3000 goes on to parse the videos; any other code shows a
						// toast and schedules a rescan.
						if (parserModel.getErrorCode() == 3000) {
							List<SweepVideoListEntity> parseSweepVideoList = parseSweepVideoList(parserModel
									.getJsonData());
							if (parseSweepVideoList == null) {
								UiUtils.showToast(ScanItemActivity.this,
										"\u6ca1\u6709\u627e\u5230\u76f8\u5e94\u7684\u89c6\u9891\u89e3\u6790\uff0c\u6362\u4e2a\u4e8c\u7ef4\u7801\u5427\uff01");
							}
							// Exactly one video opens the player with the whole list; any other
							// count, zero included, opens the list screen with the code, which
							// fetches the pages again itself.
							if (parseSweepVideoList.size() == 1) {
								Intent intent = new Intent(
										ScanItemActivity.this,
										SweepVideoPlayAcivity.class);
								// parseSweepVideoList returns an ArrayList, which is Serializable,
								// so the list can go into the intent.
								intent.putExtra("sweepVideoList",
										(Serializable) parseSweepVideoList);
								UiUtils.startActivity(ScanItemActivity.this, intent);
							} else {
								Intent intent = new Intent(
										ScanItemActivity.this,
										SweepVideoListActivity.class);
								intent.putExtra("code", codeName);
								UiUtils.startActivity(ScanItemActivity.this, intent);
							}

						} else {
							UiUtils.showToast("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u4fe1\u606f");
							scheduleRescan();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					scheduleRescan();
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				distinguishLayout.setVisibility(View.INVISIBLE);
				UiUtils.showToast(ScanItemActivity.this, "\u7f51\u7edc\u5f02\u5e38");
				scheduleRescan();
			}
		});
	}

	/**
	 * Joins the training class identified by the scanned tcId.
	 */
	private void joinClassByTcId(String tcId) {
		// Handles a missing network the same way as searchVideoByCode: indicator hidden, toast,
		// rescan.
		distinguishLayout.setVisibility(View.VISIBLE);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			distinguishLayout.setVisibility(View.INVISIBLE);
			UiUtils.showToast(this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
			scheduleRescan();
			return;
		}

		// The id is appended to the join URL as a tcId query parameter and sent with POST.
		String url = UrlUtils.concat(ApiConfig.getJoinClassUrl(), "tcId=" + tcId);
		url = UrlUtils.buildUrl(url, getApplicationContext());
		com.lidroid.xutils.util.LogUtils.d(tag + url);
		httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				distinguishLayout.setVisibility(View.INVISIBLE);
				try {
					BaseJsonInfo parserModel = JsonParser.parseJsonInfo(responseInfo.result,
							getApplicationContext());
					// Any code other than 3000 shows the generic toast and rescans instead of
					// finishing.
					if (parserModel.getErrorCode() == 3000) {
						JSONObject jsonObject = new JSONObject(
								parserModel.getJsonData());
						// optInt gives 0 when "result" is absent, which falls to the final generic
						// failure toast.
						int result = jsonObject.optInt("result");
						JSONObject trainingClass = jsonObject
								.optJSONObject("trainingClass");
						String teacherName = trainingClass.optString("teacherName");
						String className = jsonObject.optString("tcName");

						// Results 1, -2 and -3 each get their own toast naming the teacher and,
						// for 1, the class; only result 1 posts a JoinClassEvent on the default
						// EventBus for other screens to react to.
						if (result == 1) {
							Toast.makeText(ScanItemActivity.this,
									"\u4f60\u5df2\u52a0\u5165" + teacherName + "\u8001\u5e08\u7684" + className,
									Toast.LENGTH_LONG).show();
							de.greenrobot.event.EventBus.getDefault().post(
									new JoinClassEvent("join_class_success"));

						} else if (result == -2) {
							Toast.makeText(ScanItemActivity.this,
									"\u4f60\u5df2\u6210\u4e3a" + teacherName + "\u8001\u5e08\u7684\u5b66\u751f,\u65e0\u9700\u91cd\u590d\u6dfb\u52a0",
									Toast.LENGTH_LONG).show();
						} else if (result == -3) {
							Toast.makeText(ScanItemActivity.this,
									"\u52a0\u5165\u5931\u8d25\uff0c" + teacherName + "\u8001\u5e08\u7684\u73ed\u7ea7\u4eba\u6570\u5df2\u6ee1",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ScanItemActivity.this, "\u52a0\u5165\u73ed\u7ea7\u5931\u8d25",
									Toast.LENGTH_LONG).show();
						}
						// Every result under code 3000 closes the scanner, so no rescan follows.
						finish();
					} else {
						Toast.makeText(ScanItemActivity.this, "\u6ca1\u6709\u627e\u5230\u60a8\u8981\u7684\u4fe1\u606f\uff0c\u6362\u4e2a\u4e8c\u7ef4\u7801\u5427\uff01",
								Toast.LENGTH_LONG).show();
						scheduleRescan();
					}
				} catch (JSONException e) {
					Toast.makeText(ScanItemActivity.this, "\u6ca1\u6709\u627e\u5230\u60a8\u8981\u7684\u4fe1\u606f\uff0c\u6362\u4e2a\u4e8c\u7ef4\u7801\u5427\uff01",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
					scheduleRescan();
				} catch (DataParseException e) {
					Toast.makeText(ScanItemActivity.this, "\u6ca1\u6709\u627e\u5230\u60a8\u8981\u7684\u4fe1\u606f\uff0c\u6362\u4e2a\u4e8c\u7ef4\u7801\u5427\uff01",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
					scheduleRescan();
				} catch (NetworkException e) {
					Toast.makeText(ScanItemActivity.this, "\u6ca1\u6709\u627e\u5230\u60a8\u8981\u7684\u4fe1\u606f\uff0c\u6362\u4e2a\u4e8c\u7ef4\u7801\u5427\uff01",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
					scheduleRescan();
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				distinguishLayout.setVisibility(View.INVISIBLE);
				Toast.makeText(ScanItemActivity.this, "\u6ca1\u6709\u627e\u5230\u60a8\u8981\u7684\u4fe1\u606f\uff0c\u6362\u4e2a\u4e8c\u7ef4\u7801\u5427\uff01", Toast.LENGTH_LONG).show();
				scheduleRescan();
			}
		});
	}

	/**
	 * Parses the JSON array of videos; an empty input gives an empty list.
	 */
	private List<SweepVideoListEntity> parseSweepVideoList(String json)
			throws Exception {
		// The list is created first, so an empty input returns an empty, non-null list.
		List<SweepVideoListEntity> videos = new ArrayList<>();

		if (!StringUtils.isEmpty(json)) {
			// A body that is not a JSON array throws JSONException, which reaches the caller's
			// catch.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				SweepVideoListEntity item = new SweepVideoListEntity();
				JSONObject videoJson = array.getJSONObject(i);
				item.setVideoId(JsonParser.getString(videoJson, "videoId"));
				item.setVideoName(JsonParser.getString(videoJson, "videoName"));
				// Only the id and name come from the response; the path is set to an empty string.
				item.setVideoPath("");
				videos.add(item);
			}
		}
		return videos;
	}

}
