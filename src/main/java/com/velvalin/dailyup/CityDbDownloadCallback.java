/*
 * Handles the result of downloading the zipped city-area database. It first checks that every zip
 * entry stays inside the database directory, then unzips the file, renames area.db to the
 * versioned name held in the activity's dbNameBuffer and records that name in preferences. It then
 * starts the activity's database runnable on a new thread if the named database exists, or
 * otherwise sends message 3 to the activity's handler. dbNameBuffer must already have been set by
 * CityDbVersionCallback before this runs.
 */
package com.velvalin.dailyup;

import com.baidu.cyberplayer.utils.ZipUtils;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.FileUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 城市区域数据库的下载回调
 */
class CityDbDownloadCallback extends RequestCallBack<File> {

	final ChooseCityActivity activity;

	CityDbDownloadCallback(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {

		final File file = responseInfo.result;

		try {
			// This check runs before unZip. An entry such as "../x" makes it throw, and the catch
			// below then skips extraction, renaming and the preference update.
			checkZipEntries(file.getAbsolutePath(), AppConstants.DB_DIR);
			ZipUtils.getInstance().unZip(activity.getApplicationContext(),
					file.getAbsolutePath(), AppConstants.DB_DIR);

			File f = new File(file.getParent() + "/area.db");
			if (f.exists()) {
				f.renameTo(new File(file.getParent() + "/"
						+ activity.dbNameBuffer));
				// 删除原文件
				FileUtils.deleteRecursively(f);
				// 删除原zip文件
				FileUtils.deleteRecursively(file);
			}
			// 取得当前存储的数据库的名称
			String currentDbNameSp = ""
					+ PreferencesUtils.getValue(activity.getApplicationContext(),
							"SP_city_dbName_key", "");
			File dbFile = new File(file.getParent() + "/" + currentDbNameSp);
			if (dbFile.exists()) {
				// 当前存储的数据库存在时，删除area.db
				f.delete();
			}

			// 把areadbName保存到sp
			PreferencesUtils.putValue(activity.getApplicationContext(),"SP_city_dbName_key",
					activity.dbNameBuffer);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when extraction failed, so the existence check decides the outcome either
		// way.
		DataBasesUtils cityDatabase = new DataBasesUtils(activity.getApplicationContext());
		if (cityDatabase.isDatabaseExists(activity.dbNameBuffer.toString())) {
			new Thread(activity.cityDbRunnable).start();
		} else {
			activity.handler.sendEmptyMessage(3);
		}

	}

	/**
	 * Resolves each entry name against destDir with getCanonicalPath and compares the result to
	 * destDir plus a separator. With destDir "/db", entry "a/b.db" gives "/db/a/b.db" and passes,
	 * while "../x" gives "/x" and throws. The trailing separator keeps a sibling such as "/db2/x"
	 * from matching "/db/".
	 */
	private static void checkZipEntries(String zipPath, String destDir) throws IOException {
		String base = new File(destDir).getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				String path = new File(destDir, name).getCanonicalPath();
				if (!path.startsWith(base)) {
					throw new IOException("Zip entry outside target directory: " + name);
				}
			}
		} finally {
			zip.close();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		activity.handler.sendEmptyMessage(3);
		com.lidroid.xutils.util.LogUtils.d("log_cityDB_downLoadFail：" + msg);
		com.lidroid.xutils.util.LogUtils.d("log_cityDB_downLoadFail：" + error.getExceptionCode());
		// Only a 404 produces a toast; other failure codes are only logged.
		if(error.getExceptionCode() == HttpURLConnection.HTTP_NOT_FOUND){
			UiUtils.showToastText(activity, "当前城市数据不存在");
		}

	}
}
