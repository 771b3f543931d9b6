/*
 * Tests the settings screen reached from MainActivity's drawer: the cache size and its clearing,
 * which keeps the login, the logout, which returns the drawer to its logged-out texts, and the
 * about screen's version. It also tests MainTabActivity's update check against the local server's
 * version 20, which forces updates below 10. Installed version 5 gets a forced update, 15 an
 * optional one and 150 none. Before starting the activity, mainTabs fakes the installed version
 * code and binds a real CacheManagerService binder, because MainTabActivity binds to that service.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;

import com.velvalin.dailyup.servise.CacheManagerService;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.UserInfoCache;

import com.snappydb.DBFactory;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Settings (from the drawer of MainActivity) and the update check of MainTabActivity. */
public class SettingsJobsTest extends AppTestBase {

	/**
	 * Starts settings with no login, for tests that need no drawer.
	 */
	private SettingActivity settings() {
		return start(SettingActivity.class, new Intent(app, SettingActivity.class));
	}

	@Test
	public void settingsShowsTheCacheSizeAndClearingEmptiesItButKeepsTheLogin() throws Exception {
		loginAs("13800000001", "123456");
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		// Waits for the home content and at least one file in the image cache directory, so the
		// size shown cannot be "0M".
		File images = new File(AppConstants.IMG_CACHE_DIR);
		waitFor("the home's images in the cache", () -> MainScreenTest.hasText(main, "北京第四中学")
				&& images.list() != null && images.list().length > 0);
		main.findViewById(R.id.mTv_setting).performClick();
		// idle runs pending main-looper work so the click's Intent has been recorded before
		// nextStarted reads it.
		idle();
		SettingActivity settings = start(SettingActivity.class, nextStarted(main));
		assertFalse("the size of the cached images", "0M".equals(text(settings, R.id.tv_cache)));
		settings.findViewById(R.id.ll_clear_cache).performClick();
		waitFor("the cleared cache", () -> "0M".equals(text(settings, R.id.tv_cache)));
		// Clearing removes the cache directory itself, not only its files.
		assertFalse(images.exists());
		assertEquals(settings.getString(R.string.clear_sucess), toastText());
		// The SnappyDB store "user" still holds the "userinfo" key after clearing.
		assertTrue(DBFactory.open(app, "user").exists("userinfo")); // the login, kept
	}

	@Test
	public void logOutReturnsToTheLoggedOutDrawer() throws Exception {
		loginAs("13800000001", "123456");
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.mTv_setting).performClick();
		idle();
		SettingActivity settings = start(SettingActivity.class, nextStarted(main));
		// The logout asks for confirmation first; the positive button confirms it.
		settings.findViewById(R.id.tv_out_login).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(settings.isFinishing());
		assertFalse(UserInfoCache.getInstance(app).isLoggedIn());
		// The still-open MainActivity switches to the logged-out drawer texts without being
		// restarted.
		assertEquals(main.getString(R.string.main_login_hint), text(main, R.id.text_userName));
		assertEquals(main.getString(R.string.main_subscriptions_login), text(main, R.id.main_menu_hint_text));
	}

	@Test
	public void aboutOpensFromSettings() {
		SettingActivity settings = settings();
		settings.findViewById(R.id.ll_about).performClick();
		idle();
		Intent about = nextStarted(settings);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("V1.5.0", text(start(AboutActivity.class, about), R.id.tv_about_version));
	}

	// ---- the update check of MainTabActivity against the server's version (20, forced below 10)

	/** Starts MainTabActivity as an app of the given version code and returns it. */
	private MainTabActivity mainTabs(int versionCode) {
		// Changes the versionCode of the app's own PackageInfo before the activity starts, so the
		// update check compares this value with the server's version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
		// Robolectric builds the service and takes its binder, then registers it so
		// MainTabActivity's bindService connects to that instance.
		IBinder cacheService = Robolectric.buildService(CacheManagerService.class).create().get().onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CacheManagerService.class), cacheService);
		return start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
	}

	private Dialog waitForUpdateDialog(MainTabActivity tabs) {
		// upgradeDialog stays null until a dialog is shown, and the wait needs it both set and
		// showing.
		waitFor("the update dialog", () -> tabs.upgradeDialog != null && tabs.upgradeDialog.isShowing());
		assertEquals("升级提示", ((TextView) tabs.upgradeDialog.findViewById(R.id.tv_dialog_title)).getText().toString());
		return tabs.upgradeDialog;
	}

	@Test
	public void aForcedUpdateCannotBeLeftOpen() {
		MainTabActivity tabs = mainTabs(5);
		Dialog dialog = waitForUpdateDialog(tabs);
		assertEquals("强制升级", ((TextView) dialog.findViewById(R.id.tv_dialog_sure)).getText().toString());
		// A forced update cannot be dismissed, and its cancel button finishes the activity.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.tv_dialog_cancle).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void anOptionalUpdateDownloadsTheApkAndOffersToInstallIt() {
		MainTabActivity tabs = mainTabs(15);
		Dialog dialog = waitForUpdateDialog(tabs);
		assertEquals("升级", ((TextView) dialog.findViewById(R.id.tv_dialog_sure)).getText().toString());
		// Confirming an optional update downloads the APK, then starts an install Intent with the
		// package-archive MIME type pointing at the downloaded file.
		dialog.findViewById(R.id.tv_dialog_sure).performClick();
		Intent[] install = new Intent[1];
		waitFor("the install prompt", () -> (install[0] = nextStarted(tabs)) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file must be non-empty, and the activity stays open.
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void aCurrentAppGetsNoUpdateDialog() {
		MainTabActivity tabs = mainTabs(150);
		// Waiting for the server's version first ensures the null check below is made after the
		// check ran, not before its reply.
		waitFor("the server's version", () -> tabs.latestVersionCode == 20);
		assertNull(tabs.upgradeDialog);
	}
}
