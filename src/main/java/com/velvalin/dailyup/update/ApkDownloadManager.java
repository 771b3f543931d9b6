/*
 * Downloads an update apk through the xUtils HttpUtils from ImageUtils to a file named after the
 * package and the version code, then starts the system installer on that file. The target
 * directory falls back from saveDir to the external cache and then to the internal cache. A failed
 * download only shows the network-failure toast.
 */
package com.velvalin.dailyup.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads the new apk of an update (into the given directory, or the app's cache directory when it
 * is empty) and then offers to install it.
 */
public class ApkDownloadManager {

	private final Context context;
	private final String saveDir;
	private final int versionCode;

	public ApkDownloadManager(Context context, String saveDir, int versionCode) {
		this.context = context;
		this.saveDir = saveDir;
		this.versionCode = versionCode;
	}

	public void download(String apkUrl) {
		// getExternalCacheDir can return null when external storage is unavailable, which is why
		// the internal cache directory is the last fallback.
		File dir = StringUtils.isEmpty(saveDir) ? context.getExternalCacheDir() : new File(saveDir);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// For example, package p with version 12 gives p_12.apk, so downloading the same version
		// again targets the same file.
		final File apk = new File(dir, context.getPackageName() + "_" + versionCode + ".apk");
		ImageUtils.createHttpUtils().download(apkUrl, apk.getAbsolutePath(), new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// NEW_TASK lets the installer start even when context is not an Activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UiUtils.showToastResource(context, R.string.net_fail);
			}
		});
	}
}
