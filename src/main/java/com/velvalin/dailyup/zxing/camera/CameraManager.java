/*
 * Keeps one process-wide holder of an android.hardware.Camera and a previewing flag, so start,
 * stop and frame requests are ignored when they do not fit the current state. get() returns null
 * until init has run. Each requestPreviewFrame delivers only one frame, so a caller wanting more
 * must request again after handling it.
 */
package com.velvalin.dailyup.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码相机: the device camera of the scan screen. init once per process, then openDriver on the
 * preview surface and closeDriver when the screen pauses. The decoder asks it for preview frames
 * one at a time.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;

	/**
	 * The camera needs nothing from the context; one manager serves the whole process.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public boolean isOpened() {
		return camera != null;
	}

	/**
	 * Opens the camera and shows its preview on holder. A device without a camera, or one the
	 * app may not use, throws.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call while the camera is open does nothing, even with a different holder.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// Stopping first also clears any pending frame request and resets previewing, so a
			// later open starts from a clean state.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears the one-shot callback so that no frame arrives after the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what: obj the frame (YUV, luminance
	 * first), arg1 its width, arg2 its height.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// Reads the size when the frame is delivered, so each frame carries the
					// current preview dimensions.
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
