package com.velvalin.dailyup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvalin.dailyup.utils.UserInfoCache;

import org.junit.Test;

/** Log out in Settings, then log in again. */
public class AccountLogoutTest extends AccountTestBase {

	@Test
	public void logOutInSettingsAndLogInAgain() throws Exception {
		loginAs("13800000001", "123456");
		SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
		settings.findViewById(R.id.tv_out_login).performClick();
		settings.logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(settings.isFinishing());
		assertFalse(UserInfoCache.getInstance(app).isLoggedIn());

		loggedInWith("13800000001", "123456");
	}
}
