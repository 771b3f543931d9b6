package com.velvalin.dailyup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.servise.GetCodeTimerService;
import com.velvalin.dailyup.utils.UserInfoCache;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the account tests: the login screen, the screens the app starts, its toasts. */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void bindCodeTimer() {
		// The SMS code screens bind the countdown service; the binding hands them its binder.
		GetCodeTimerService service = Robolectric.setupService(GetCodeTimerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GetCodeTimerService.class),
				service.onBind(null));
		RegisterActivity.countdownValue = 0;
	}

	/** The login screen with the name and password typed and submitted. */
	LoginActivity submitLogin(String name, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.userNameInput.setText(name);
		login.passwordInput.setText(password);
		login.findViewById(R.id.mSubmitButton).performClick();
		return login;
	}

	void loggedInWith(String name, String password) {
		LoginActivity login = submitLogin(name, password);
		waitFor("the login of " + name, login::isFinishing);
		assertTrue(UserInfoCache.getInstance(app).isLoggedIn());
	}

	/** Waits for the app to start the screen, then starts it with the app's Intent. */
	<T extends Activity> T follow(Class<T> cls) {
		Intent[] found = new Intent[1];
		waitFor("the start of " + cls.getSimpleName(), () -> (found[0] = nextStartedFor(cls)) != null);
		return start(cls, found[0]);
	}

	/** The next started Intent for the screen (others are skipped), or null. */
	Intent nextStartedFor(Class<?> cls) {
		for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	/** Chooses a row of the app's list dialog (UiUtils.showListDialog). */
	void chooseListItem(int position) {
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mList_listDialog_Content);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static User user() {
		return UserInfoCache.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
	}
}
