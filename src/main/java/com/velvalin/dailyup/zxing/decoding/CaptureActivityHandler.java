/*
 * Coordinates decoding across two threads. This handler runs on the main looper and talks to the
 * activity, while decodeHandler runs on its own thread and does the ZXing work. A scan loops as
 * follows: restartScan or a failed decode asks CameraManager for one frame, the frame arrives at
 * decodeHandler, and decode posts DECODE_SUCCEEDED or DECODE_FAILED back here. The camera must
 * already be open before construction, because the constructor starts its preview.
 */
package com.velvalin.dailyup.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velvalin.dailyup.ScanItemActivity;
import com.velvalin.dailyup.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码解码: runs the scan while ScanItemActivity shows the camera. Preview frames are decoded with
 * ZXing on a worker thread, one at a time: a frame without a code asks for the next one, a
 * decoded code goes to the screen's handleDecode (with no image of it) and scanning then waits
 * for restartScan. No formats and no character set mean every format ZXing reads.
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final ScanItemActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	/**
	 * True from a frame request until a code is found or quit runs; a failed decode asks for
	 * another frame only while it is set.
	 */
	private boolean scanning = false;

	public CaptureActivityHandler(ScanItemActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// An empty format list is treated as none, so the reader tries every format.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		// The preview must run before restartScan, because frame requests are ignored while the
		// camera is not previewing.
		CameraManager.get().startPreview();
		restartScan();
	}

	/**
	 * On the worker thread: looks for a code in the whole frame.
	 */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// The crop is the whole frame and is not mirrored; the first width * height bytes
			// serve as luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Clears the reader's state after every attempt, whether a code was found or not, so
			// the next frame starts fresh.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			obtainMessage(DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DECODE_SUCCEEDED:
			scanning = false;
			activity.handleDecode((Result) msg.obj, null);
			break;
		case DECODE_FAILED:
			if (scanning) {
				// Asking only while scanning is set lets both quit and a found code end the loop.
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Scans again after a decoded code; does nothing while a scan is running.
	 */
	public void restartScan() {
		if (!scanning) {
			scanning = true;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}

	/**
	 * Stops scanning and the preview; the handler is not used again.
	 */
	public void quit() {
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		// Drops decode results that are already queued on this handler.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
