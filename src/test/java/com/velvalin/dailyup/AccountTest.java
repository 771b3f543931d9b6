/*
 * Robolectric tests that drive the account screens against LocalServer and check both the screens
 * and the server's state. Each test taps the real views and types into the real fields, and polls
 * with waitFor where the app answers asynchronously. SMS codes are read back with
 * LocalServer.smsCode instead of being received. Results are checked through the next screen
 * opened, toast and dialog texts, and UserInfoCache's login and phone state. MediaStub is
 * registered as the media store provider so the avatar pick can resolve the image it returns.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velvalin.dailyup.dataprovider.ThirdLoginProvider;
import com.velvalin.dailyup.utils.UserInfoCache;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import devserver.LocalServer;

/** The account jobs: register, log in, reset, bind, change the password, edit the profile. */
public class AccountTest extends AccountTestBase {

	/**
	 * Phone and password of an account the tests log in with without registering it, so the local
	 * server must already hold it. Several tests reuse the password after binding or changing it.
	 */
	private static final String SEED_PHONE = "13800000001";
	private static final String SEED_PASSWORD = "123456";

	@Test
	public void registerNewPhoneWithSmsCodeLandsLoggedInOnTheProfile() {
		// The phone typed on the login screen is carried to RegisterActivity, as the assertion on
		// its name field checks.
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.userNameInput.setText("13900000011");
		login.findViewById(R.id.right_layout_register).performClick();
		RegisterActivity register = follow(RegisterActivity.class);
		assertEquals("13900000011", register.userNameEdit.getText().toString());
		register.passwordEdit.setText("abc123");
		register.findViewById(R.id.mRegisterButton).performClick();

		// The code screen opens with its 60-second countdown text. The code typed is the one
		// LocalServer.smsCode returns for that phone.
		RegisterCodeActivity code = follow(RegisterCodeActivity.class);
		assertEquals("重新获取验证码需要60秒", code.sessionText.getText().toString());
		code.codeInput.setText(LocalServer.smsCode("13900000011"));
		code.findViewById(R.id.mNextButton).performClick();

		MyPersonalCenterActivity profile = follow(MyPersonalCenterActivity.class);
		assertTrue(UserInfoCache.getInstance(app).isLoggedIn());
		assertEquals("13900000011", text(profile, R.id.tv_personal_accounts));
		// Reaching the profile must also close both the login and registration screens that led to
		// it.
		assertTrue(login.isFinishing());
		assertTrue(register.isFinishing());
	}

	@Test
	public void wrongPasswordShowsItsMessage() {
		submitLogin(SEED_PHONE, "wrong1");
		// The refusal arrives asynchronously, so the test polls until the latest alert dialog
		// carries the wrong-password message; the user must stay logged out.
		waitFor("the password message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "密码错误，请重新输入".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(UserInfoCache.getInstance(app).isLoggedIn());
	}

	@Test
	public void unknownPhoneIsOfferedToRegister() {
		LoginActivity login = submitLogin("13900000022", "abc123");
		// An unregistered phone gets a yes/no dialog held in login.alertDialog. Its positive
		// button opens registration with the phone already filled in.
		waitFor("the register offer", () -> login.alertDialog != null && login.alertDialog.isShowing());
		assertEquals("该帐号尚未注册，是否去注册？", shadowOf(login.alertDialog).getTitle());
		login.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("13900000022", follow(RegisterActivity.class).userNameEdit.getText().toString());
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		// The reset takes three screens: phone, SMS code, then the new password typed twice. The
		// reset screen finishing marks success, and both earlier screens must be finishing too.
		login.findViewById(R.id.textView_frogetPwd).performClick();
		ForgetPassWordActivity forget = follow(ForgetPassWordActivity.class);
		((EditText) forget.findViewById(R.id.editText_phone)).setText(SEED_PHONE);
		forget.findViewById(R.id.mNextButton).performClick();

		ForgetVerifyCodeActivity verify = follow(ForgetVerifyCodeActivity.class);
		verify.codeEdit.setText(LocalServer.smsCode(SEED_PHONE));
		verify.findViewById(R.id.mNextButton).performClick();

		ResetPassWordActivity reset = follow(ResetPassWordActivity.class);
		((EditText) reset.findViewById(R.id.editText_pwdWord)).setText("newpw1");
		((EditText) reset.findViewById(R.id.editText_newWord)).setText("newpw1");
		reset.findViewById(R.id.mNextButton).performClick();
		waitFor("the reset", reset::isFinishing);
		assertTrue(forget.isFinishing() && verify.isFinishing());

		// Logging in with the new password is the end-to-end check that the reset reached the
		// server.
		loggedInWith(SEED_PHONE, "newpw1");
	}

	@Test
	public void bindPhoneFromThePrompt() throws Exception {
		// An email account is logged in, so a fresh phone can be bound to it. The phoneTextView
		// click requests the code.
		loginAs("xiaogang@example.com", SEED_PASSWORD);
		SetPhoneActivity bind = start(SetPhoneActivity.class, new Intent(app, SetPhoneActivity.class));
		((EditText) bind.findViewById(R.id.et_phone)).setText("13900000033");
		bind.phoneTextView.performClick();

		SetPhoneVerifyActivity verify = follow(SetPhoneVerifyActivity.class);
		verify.codeEdit.setText(LocalServer.smsCode("13900000033"));
		verify.findViewById(R.id.tv_submit).performClick();
		// Binding is confirmed when the verify screen finishes. The bind screen closes with it,
		// and UserInfoCache then reports a bound phone.
		waitFor("the binding", verify::isFinishing);
		assertTrue(bind.isFinishing());
		assertTrue(UserInfoCache.getInstance(app).isPhoneBound());

		// The bound phone then works as a login name with the account's existing password.
		loggedInWith("13900000033", SEED_PASSWORD);
	}

	@Test
	public void closedCodeScreensLetTheirScreenReceiverGo() throws Exception {
		loginAs(SEED_PHONE, SEED_PASSWORD);
		// Each code screen is built through setup and then destroyed, so any screen-on receiver it
		// registered should be gone by the check below.
		Robolectric.buildActivity(RegisterCodeActivity.class, new Intent(app, RegisterCodeActivity.class)
				.putExtra("phone", "13900000066").putExtra("pass", "abc123")).setup().destroy();
		Robolectric.buildActivity(SetPhoneVerifyActivity.class, new Intent(app, SetPhoneVerifyActivity.class)
				.putExtra("phone", "13900000044")).setup().destroy();
		// No registered receiver may still filter ACTION_SCREEN_ON once both screens are
		// destroyed.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(receiver.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON));
		}
	}

	@Test
	public void changePasswordInSecurityThenLogInWithTheNewOne() throws Exception {
		// A successful change logs the user out and lands on LoginActivity. The new password must
		// log in there and lead to MainActivity.
		loginAs(SEED_PHONE, SEED_PASSWORD);
		SetSecurityActivity security = start(SetSecurityActivity.class, new Intent(app, SetSecurityActivity.class));
		security.findViewById(R.id.ll_edit_password).performClick();
		SetEditPassWordActivity edit = follow(SetEditPassWordActivity.class);
		edit.oldPasswordEdit.setText(SEED_PASSWORD);
		((EditText) edit.findViewById(R.id.et_new_password)).setText("654321");
		((EditText) edit.findViewById(R.id.et_new_password1)).setText("654321");
		edit.findViewById(R.id.tv_submit).performClick();

		LoginActivity login = follow(LoginActivity.class);
		assertFalse(UserInfoCache.getInstance(app).isLoggedIn());
		login.userNameInput.setText(SEED_PHONE);
		login.passwordInput.setText("654321");
		login.findViewById(R.id.mSubmitButton).performClick();
		waitFor("the login", login::isFinishing);
		assertEquals(MainActivity.class.getName(), nextStartedFor(MainActivity.class).getComponent().getClassName());
	}

	@Test
	public void editedProfileIsKeptAfterARestart() throws Exception {
		// Each field is edited through its own row, and the test waits for the shown text before
		// the next edit, because every save answers asynchronously.
		loginAs(SEED_PHONE, SEED_PASSWORD);
		MyPersonalCenterActivity profile = start(MyPersonalCenterActivity.class,
				new Intent(app, MyPersonalCenterActivity.class));
		ShadowActivity shadow = shadowOf(profile);

		// Avatar: the gallery answers with a media store image.
		Robolectric.setupContentProvider(MediaStub.class, MediaStore.AUTHORITY);
		// MediaStub is registered under the media store authority before the tap, so the app's
		// lookup of the returned image URI reads its row.
		profile.findViewById(R.id.rela_head).performClick();
		// The head row starts a chooser whose EXTRA_INTENT holds the ACTION_PICK request. The
		// result sent back is the content URI of image 1 in the external images table.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		// The avatar counts as uploaded once the cached user's photo path carries the server's
		// upload prefix.
		waitFor("the avatar upload", () -> user().getPhotoPath().startsWith("uploads/avatar/"));

		profile.findViewById(R.id.rela_name).performClick();
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nameDialog.findViewById(R.id.mEdit_OneEditDialog)).setText("小李");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the name", () -> "小李".equals(profile.nameText.getText().toString()));

		profile.findViewById(R.id.rela_sex).performClick();
		// chooseListItem picks by position: index 1 must give the second sex label, and below,
		// index 4 the grade expected.
		chooseListItem(1);
		waitFor("the sex", () -> "女".equals(profile.sexText.getText().toString()));

		profile.findViewById(R.id.rela_class).performClick();
		chooseListItem(4);
		waitFor("the grade", () -> "高二".equals(profile.classText.getText().toString()));

		profile.findViewById(R.id.rela_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so updateDate(2003, 4, 9) is 9 May, and the profile
		// shows it as 2003-5-9 with no zero padding.
		date.getDatePicker().updateDate(2003, 4, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the birthday", () -> "2003-5-9".equals(profile.birthdayText.getText().toString()));

		profile.findViewById(R.id.rela_school).performClick();
		// The school row starts ChooseSchoolActivity for a result. The profile reads the name and
		// id extras from that result.
		Intent choose = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ChooseSchoolActivity.class.getName(), choose.getComponent().getClassName());
		shadow.receiveResult(choose, Activity.RESULT_OK,
				new Intent().putExtra("name", "南京外国语学校").putExtra("id", "3"));
		waitFor("the school", () -> "南京外国语学校".equals(profile.schoolText.getText().toString()));

		// A new app instance reads the saved user.
		Field instance = UserInfoCache.class.getDeclaredField("instance");
		// Clearing UserInfoCache's static instance by reflection forces getInstance to build a new
		// cache. The values checked below must therefore come from what was saved, not from
		// memory.
		instance.setAccessible(true);
		instance.set(null, null);
		MyPersonalCenterActivity again = start(MyPersonalCenterActivity.class,
				new Intent(app, MyPersonalCenterActivity.class));
		assertEquals("小李", again.nameText.getText().toString());
		assertEquals("女", again.sexText.getText().toString());
		assertEquals("高二", again.classText.getText().toString());
		assertEquals("2003-5-9", again.birthdayText.getText().toString());
		assertEquals("南京外国语学校", again.schoolText.getText().toString());
		assertTrue(user().getPhotoPath().startsWith("uploads/avatar/"));
	}

	@Test
	public void emptyFieldsShowTheAppsHints() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.userNameInput.setText(SEED_PHONE);
		// IME_ACTION_DONE on the empty password field submits from the keyboard and must give the
		// empty-password toast.
		login.passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("密码不能为空", toastText());

		loginAs(SEED_PHONE, SEED_PASSWORD);
		MyPersonalCenterActivity profile = start(MyPersonalCenterActivity.class,
				new Intent(app, MyPersonalCenterActivity.class));
		profile.findViewById(R.id.rela_name).performClick();
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the queued main-looper work so the toast from the dialog's click exists before
		// it is read.
		idle();
		assertEquals("姓名不能为空", toastText());

		SetPhoneVerifyActivity verify = start(SetPhoneVerifyActivity.class,
				new Intent(app, SetPhoneVerifyActivity.class).putExtra("phone", "13900000044"));
		// Submitting with no code typed gets the empty-input toast.
		verify.findViewById(R.id.tv_submit).performClick();
		assertEquals("输入内容不能为空", toastText());
	}

	@Test
	public void wrongOrExpiredSmsCodeIsRefusedAndTheCodeCanBeSentAgainAfterTheCountdown() {
		RegisterActivity register = start(RegisterActivity.class,
				new Intent(app, RegisterActivity.class).putExtra("phoneNum", "13900000055"));
		register.passwordEdit.setText("abc123");
		register.findViewById(R.id.mRegisterButton).performClick();
		RegisterCodeActivity code = follow(RegisterCodeActivity.class);
		String sent = LocalServer.smsCode("13900000055");
		// The test needs a code that is surely wrong: if the sent code is 000000 it types 000001,
		// otherwise it types 000000, so the two can never match.
		code.codeInput.setText(sent.equals("000000") ? "000001" : "000000");
		code.findViewById(R.id.mNextButton).performClick();
		waitFor("the wrong code message", () -> "验证码错误".equals(toastText()));

		// The same correct code must then be refused as expired once the server clock is moved
		// forward by 301000.
		LocalServer.advanceClock(301000);
		code.codeInput.setText(sent);
		code.findViewById(R.id.mNextButton).performClick();
		waitFor("the expired code message", () -> "验证码已过期，请重新获取".equals(toastText()));

		// While the countdown runs, the resend text is disabled. Idling the main looper for 60
		// seconds ends the countdown and restores the resend label.
		assertFalse(code.sessionText.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取验证码", code.sessionText.getText().toString());
		code.sessionText.performClick();
		// A resend must produce a code different from the first one and show the sent toast, and
		// it restarts the 60-second countdown. Only the new code completes registration.
		waitFor("a new code", () -> !sent.equals(LocalServer.smsCode("13900000055")) && "验证码已发送，请注意查收".equals(toastText()));
		assertEquals("重新获取验证码需要60秒", code.sessionText.getText().toString());
		code.codeInput.setText(LocalServer.smsCode("13900000055"));
		code.findViewById(R.id.mNextButton).performClick();
		follow(MyPersonalCenterActivity.class);
		assertTrue(UserInfoCache.getInstance(app).isLoggedIn());
		// The password set at registration logs in.
		loggedInWith("13900000055", "abc123");
	}

	@Test
	public void phonesAlreadyTakenAndAWrongOldPasswordAreRefused() throws Exception {
		// Registering a phone the server already holds offers login instead. The positive button
		// starts LoginActivity with the phone in the phoneNum extra.
		RegisterActivity register = start(RegisterActivity.class,
				new Intent(app, RegisterActivity.class).putExtra("phoneNum", SEED_PHONE));
		register.passwordEdit.setText("abc123");
		register.findViewById(R.id.mRegisterButton).performClick();
		waitFor("the login offer", () -> register.alertDialog != null && register.alertDialog.isShowing());
		assertEquals("该帐号已经注册，是否去登录？", shadowOf(register.alertDialog).getTitle());
		register.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(SEED_PHONE, nextStartedFor(LoginActivity.class).getStringExtra("phoneNum"));

		// Binding the seed phone to a second account is refused with a toast and must not open the
		// code screen.
		loginAs("xiaogang@example.com", SEED_PASSWORD);
		SetPhoneActivity bind = start(SetPhoneActivity.class, new Intent(app, SetPhoneActivity.class));
		((EditText) bind.findViewById(R.id.et_phone)).setText(SEED_PHONE);
		bind.phoneTextView.performClick();
		waitFor("the bound phone message", () -> "该手机号已被其他账号绑定".equals(toastText()));
		assertNull(nextStartedFor(SetPhoneVerifyActivity.class));

		SetEditPassWordActivity edit = start(SetEditPassWordActivity.class, new Intent(app, SetEditPassWordActivity.class));
		// A wrong old password is refused, and unlike a successful change it leaves the user
		// logged in.
		edit.oldPasswordEdit.setText("wrong1");
		((EditText) edit.findViewById(R.id.et_new_password)).setText("654321");
		((EditText) edit.findViewById(R.id.et_new_password1)).setText("654321");
		edit.findViewById(R.id.tv_submit).performClick();
		waitFor("the old password message", () -> "原密码错误".equals(toastText()));
		assertTrue(UserInfoCache.getInstance(app).isLoggedIn());
	}

	@Test
	public void thirdPartyLoginLogsInTheUserOfItsKeyAndAsksToBindAPhone() {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		// The provider is called directly with a key, a name and an avatar URL. It must log in a
		// user with that name and start the bind screen with isBind true and the key as authorkey.
		new ThirdLoginProvider(login).submitThirdLogin("qq-8848", "QQ同学", "http://q.example/head.png");
		SetPhoneActivity bind = follow(SetPhoneActivity.class);
		assertTrue(bind.getIntent().getBooleanExtra("isBind", false));
		assertEquals("qq-8848", bind.getIntent().getStringExtra("authorkey"));
		assertTrue(UserInfoCache.getInstance(app).isLoggedIn());
		assertEquals("QQ同学", user().getName());
		// The mid is kept so the second submit with the same key can be checked to reuse that
		// user.
		int mid = user().getMid();

		// The same key again: the same user, not a new one.
		new ThirdLoginProvider(login).submitThirdLogin("qq-8848", "QQ同学", "http://q.example/head.png");
		follow(SetPhoneActivity.class);
		assertEquals(mid, user().getMid());
	}

	/** The device's media store as the gallery leaves it: an image row whose _data is a local file. */
	public static class MediaStub extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Each query writes a new 32x32 PNG to the cache dir whatever the URI or projection,
			// so the path in the returned row names a readable file.
			File file = new File(getContext().getCacheDir(), "picked.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (java.io.IOException e) {
				// query cannot declare IOException, so a failed write is rethrown unchecked.
				throw new IllegalStateException(e);
			}
			// The cursor has only the DATA column and exactly one row.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {file.getAbsolutePath()});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing is stored: insert gives null, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
