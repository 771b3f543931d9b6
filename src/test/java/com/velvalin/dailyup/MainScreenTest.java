/*
 * Starts MainActivity and MainTabActivity from plain Intents and walks the home screen. It covers
 * the server-filled cards, the banner pager, each card's "more" link and first item, the drawer
 * when logged out and when logged in, the grade switch, the unpaid-order dot and the tab host.
 * Clicks go through click(), which lets queued work run and then pops the next started Intent. The
 * assertions compare target(), the started class's short name. Most waits poll hasText, a
 * substring search over a whole view tree, until the asynchronous loads land. Tests that need a
 * user call loginAs before home(), so the screen starts already logged in.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.velvalin.dailyup.event.TabSwitchEvent;
import com.velvalin.dailyup.model.ChannelSubjectTitleEntity;
import com.velvalin.dailyup.servise.CacheManagerService;
import com.velvalin.dailyup.utils.UserInfoCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity (home cards and drawer) and MainTabActivity, from their Intents as the app starts them. */
public class MainScreenTest extends AppTestBase {

	private MainActivity home() {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		// Waits for one card title and one school name, so every caller starts from a home screen
		// whose card list has been filled.
		waitFor("the home cards", () -> hasText(main, "重点学校") && hasText(main, "北京第四中学"));
		return main;
	}

	/** Clicks a view and returns the Intent it started. */
	private Intent click(Activity activity, View view) {
		view.performClick();
		// idle() sits between the click and the read so that work the click queued has run before
		// nextStarted looks for an Intent.
		idle();
		Intent next = nextStarted(activity);
		// A view whose click started nothing fails here, with the view named in the message.
		assertNotNull("nothing started by " + view, next);
		return next;
	}

	private static String target(Intent intent) {
		// getShortClassName strips the app package to a leading dot, e.g. ".SchoolListActivity",
		// and removing dots leaves "SchoolListActivity"; a class in a subpackage would lose its
		// inner dots too.
		return intent.getComponent().getShortClassName().replace(".", "");
	}

	@Test
	public void homeShowsTheServersCards() {
		MainActivity main = home();
		waitFor("every card's content", () -> hasText(main, "2015高考真题") && hasText(main, "数学理")
				&& hasText(main, "名师推荐") && hasText(main, "王建国") && hasText(main, "名师数学工作室"));
		assertTrue(hasText(main, "精品课程"));
	}

	@Test
	public void bannerOpensWhatItsStageSays() {
		MainActivity main = home();
		ViewPager pager = find(main.findViewById(R.id.slider), ViewPager.class);
		// Waits until the pager has an adapter holding four banners, one for each entry in the
		// expected array.
		waitFor("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
		String[] expected = {"TeacherCourseShowActivity", "WebViewActivity", "WebViewActivity",
				"ExcellentCourseDetailsWebViewActivity"};
		for (int i = 0; i < expected.length; i++) {
			// Jumping without smooth scrolling makes the page's left edge equal the pager's scroll
			// offset after idle, which is how visiblePage picks the shown page.
			pager.setCurrentItem(i, false);
			idle();
			Intent opened = click(main, visiblePage(pager));
			assertEquals(expected[i], target(opened));
			// Only banner 0 (teacherID 1) and banner 2 (stage 3 plus a title) have their extras
			// checked; the other two are checked by target class alone.
			if (i == 0) {
				assertEquals(1, opened.getIntExtra("teacherID", 0));
			} else if (i == 2) {
				assertEquals(3, opened.getIntExtra("stage", 0));
				assertEquals("名师数学工作室", opened.getStringExtra("title"));
			}
		}
	}

	@Test
	public void eachCardsItemAndMoreOpenTheirScreens() {
		MainActivity main = home();
		// Every card's content must be present before any click, including at least one laid-out
		// row in the course card's list.
		waitFor("the cards' items", () -> hasText(main, "数学理") && hasText(main, "王建国") && hasText(main, "名师数学工作室")
				&& hasText(main, "北京第四中学") && cardItems(main, "精品课程") > 0);
		// The map keeps insertion order. Each title is removed when its card is found, so any keys
		// left at the end name cards that never appeared.
		Map<String, String[]> expected = new LinkedHashMap<String, String[]>();
		expected.put("重点学校", new String[] {"SchoolListActivity", "SchoolDetailsActivity"});
		expected.put("2015高考真题", new String[] {"PapersActivity", "PaperDetailsActivity"});
		expected.put("名师推荐", new String[] {"SearchActivity", "TeacherCourseShowActivity"});
		expected.put("精品课程", new String[] {"ExcellentCourseActivity", "ExcellentCourseDetailsWebViewActivity"});
		expected.put("工作室", new String[] {"WorkRoomListActivity", "WorkRoomsDetailsActivity"});
		ViewGroup cards = (ViewGroup) main.findViewById(R.id.mLin_card_shell);
		for (int i = 0; i < cards.getChildCount(); i++) {
			View card = cards.getChildAt(i);
			TextView title = (TextView) card.findViewById(R.id.mTV_card_title);
			// A card with no title view is skipped, and so is a title missing from the map; that
			// includes a title repeated on a second card, since its entry was already removed.
			String[] screens = title == null ? null : expected.remove(title.getText().toString());
			if (screens != null) {
				// For each matched card, the "more" link must open the list screen and the first
				// item must open the detail screen.
				assertEquals(screens[0], target(click(main, card.findViewById(R.id.mTV_lookMore))));
				assertEquals(screens[1], target(clickFirstItem(main, card)));
			}
		}
		assertTrue("cards not shown: " + expected.keySet(), expected.isEmpty());
	}

	@Test
	public void drawerEntriesAskForLoginWhenLoggedOut() {
		MainActivity main = home();
		// When logged out, these four entries all lead to login, while the settings entry opens
		// its screen without one.
		for (int id : new int[] {R.id.text_userName, R.id.mywallet, R.id.myorder, R.id.feed}) {
			assertEquals("LoginActivity", target(click(main, main.findViewById(id))));
		}
		assertEquals("SettingActivity", target(click(main, main.findViewById(R.id.mTv_setting))));
		assertEquals(main.getString(R.string.main_subscriptions_login),
				((TextView) main.findViewById(R.id.main_menu_hint_text)).getText().toString());
	}

	@Test
	public void drawerEntriesOpenTheirScreensWhenLoggedIn() throws Exception {
		loginAs("13800000002", "123456");
		MainActivity main = home();
		// Ids are stored as strings alongside the class names and parsed back with
		// Integer.parseInt when used.
		String[][] entries = {{"" + R.id.text_userName, "MyPersonalCenterActivity"}, {"" + R.id.mywallet, "MyWalletActivity"},
				{"" + R.id.myorder, "MyOrderActivity"}, {"" + R.id.feed, "StudyCodeActivity"}};
		for (String[] entry : entries) {
			assertEquals(entry[1], target(click(main, main.findViewById(Integer.parseInt(entry[0])))));
		}
		ListView subscriptions = (ListView) main.findViewById(R.id.main_subscribe_list);
		// Waits for exactly one subscription row in the drawer list before tapping it.
		waitFor("my subscriptions", () -> hasText(main, "李晓梅") && subscriptions.getChildCount() == 1);
		// Tapping position 0 opens that teacher's page, with teacherID 2 in the extras.
		subscriptions.performItemClick(subscriptions.getChildAt(0), 0, 0);
		Intent teacher = nextStarted(main);
		assertEquals("TeacherCourseShowActivity", target(teacher));
		assertEquals(2, teacher.getIntExtra("teacherID", 0));

		// The Intent that the feed entry starts is reused to start StudyCodeActivity, just as the
		// app would receive it.
		StudyCodeActivity study = start(StudyCodeActivity.class, click(main, main.findViewById(R.id.feed)));
		((EditText) study.findViewById(R.id.et_study_code)).setText("SC2015A1"); // a study code of 王建国
		study.findViewById(R.id.tv_study_code_submit).performClick();
		// The test waits for both the dialog and its tv_dialog_sure view, because that view is the
		// one tapped next.
		waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_sure) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_sure).performClick();
		// After confirming, the study screen finishes and the drawer list grows from one to two
		// rows, one of them showing the code's teacher.
		waitFor("the new subscription in the drawer", () -> study.isFinishing() && hasText(subscriptions, "王建国")
				&& subscriptions.getAdapter().getCount() == 2);
	}

	@Test
	public void aDrawerEntryGoesOnAfterTheLoginItAskedFor() {
		MainActivity main = home();
		// While logged out, the wallet entry starts LoginActivity, and that same Intent is used to
		// start the login screen.
		Intent login = click(main, main.findViewById(R.id.mywallet));
		LoginActivity loginScreen = start(LoginActivity.class, login);
		((EditText) loginScreen.findViewById(R.id.editText_userName)).setText("13800000001");
		((EditText) loginScreen.findViewById(R.id.editText_userPwd)).setText("123456");
		loginScreen.findViewById(R.id.mSubmitButton).performClick();
		// Every Intent that nextStarted returns is kept. The wait ends only when the latest one
		// targets the wallet, so other screens started earlier do not fail it.
		List<Intent> opened = new ArrayList<Intent>();
		waitFor("the wallet after the login", () -> {
			Intent next = nextStarted(main);
			if (next != null) {
				opened.add(next);
			}
			return !opened.isEmpty() && target(opened.get(opened.size() - 1)).equals("MyWalletActivity");
		});
		// After login, the drawer shows the account's user name.
		waitFor("the drawer's user", () -> hasText(main, "小明"));
	}

	@Test
	public void studyCodeAsksToBindAPhoneFirst() throws Exception {
		// This account logs in with an email address and no bound phone, so the feed entry opens a
		// prompt dialog instead of a screen.
		loginAs("xiaogang@example.com", "123456");
		MainActivity main = home();
		main.findViewById(R.id.feed).performClick();
		idle();
		// Nothing is started; the only visible result is the dialog checked below.
		assertEquals(null, nextStarted(main));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(hasText(prompt.getWindow().getDecorView(), main.getString(R.string.hite_no_bindPhone)));
	}

	@Test
	public void changingTheGradeReloadsTheHomeWithThatGrade() throws Exception {
		loginAs("13800000001", "123456");
		MainActivity main = home();
		// Before the switch, the teachers and key schools for the account's current grade are
		// shown. card() returns an empty View until that card exists, so hasText just yields
		// false.
		waitFor("高一's teachers and key schools", () -> hasText(main, "王建国") && !hasText(main, "李晓梅")
				&& hasText(card(main, "重点学校"), "南京外国语学校") && !hasText(card(main, "重点学校"), "人大附中"));
		main.findViewById(R.id.mTV_grade).performClick();
		idle();
		ListView grades = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mList_listDialog_Content);
		// Taps the first row of the grade dialog's list, which the test expects to be grade id 5.
		grades.performItemClick(grades.getChildAt(0), 0, 0);                          // 初一
		waitFor("初一's teachers and key schools", () -> hasText(main, "李晓梅")
				&& hasText(card(main, "重点学校"), "人大附中") && !hasText(card(main, "重点学校"), "南京外国语学校"));
		assertEquals("初一", ((TextView) main.findViewById(R.id.mTV_grade)).getText().toString());
		// The choice is also written to the cached user info, where gradeId becomes 5.
		assertEquals(5, UserInfoCache.getInstance(app).getUserInfo().getGradeId());
	}

	@Test
	public void unpaidOrdersShowTheRedDotUntilTheOrdersAreOpened() throws Exception {
		loginAs("13800000001", "123456");
		MainActivity main = home();
		View dot = main.findViewById(R.id.main_order_red_dot);
		// The account has no unpaid order at the start, so the dot is hidden.
		assertEquals(View.GONE, dot.getVisibility());
		// The order is created on the server by createOrder, not through the app's screens.
		createOrder(10001, 1);                                  // an order left unpaid, e.g. on another device
		HttpUtils.configDefaultHttpCacheExpiry(0);              // the user comes back after the GET cache's minute
		try {
			// Opening the drawer without animation is the step the test expects to trigger a fresh
			// request that finds the order.
			main.drawerLayout.openDrawer(Gravity.START, false); // and swipes the drawer open
			waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
		} finally {
			// This runs in finally so that a failed wait does not leave the cache expiry at zero
			// for later tests.
			HttpUtils.configDefaultHttpCacheExpiry(60 * 1000L);
		}
		// Opening the orders screen hides the dot at once, so no wait is needed before the check.
		click(main, main.findViewById(R.id.myorder));
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void mainTabActivitySwitchesItsTabs() {
		// The real service is built and its binder registered with the shadow application, so
		// MainTabActivity's bindService to CacheManagerService connects to it.
		IBinder cacheService = Robolectric.buildService(CacheManagerService.class).create().get().onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CacheManagerService.class), cacheService);
		MainTabActivity tabs = start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
		FragmentTabHost host = (FragmentTabHost) tabs.findViewById(R.id.tabhost);
		waitFor("the home tab's cards", () -> hasText(tabs, "重点学校"));
		host.setCurrentTab(1);
		idle();
		// The second tab's list of subjects; row 1 is the subject with code "SX".
		ListView subjects = find(tabs.findViewById(R.id.realtabcontent), ListView.class);
		subjects.performItemClick(subjects.getChildAt(1), 1, 1);
		Intent tags = nextStarted(tabs);
		assertEquals("KnowledgeTagActivity", target(tags));
		assertEquals("SX", ((ChannelSubjectTitleEntity) tags.getSerializableExtra("channelSubjectTitleEntity")).getSubjectEn());
		// A TabSwitchEvent posted on the default bus selects tab 3, which shows the not-logged-in
		// text because no one is logged in.
		EventBus.getDefault().post(new TabSwitchEvent(3));
		idle();
		assertEquals(3, host.getCurrentTab());
		assertTrue(hasText(tabs, tabs.getString(R.string.mine_not_logged_in)));
		host.setCurrentTab(0); // back to 首页, its view built again
		idle();
		// The test waits again because the home tab's view is rebuilt and refilled from the
		// server.
		waitFor("the home tab's cards again", () -> hasText(tabs, "重点学校"));
	}

	/** Creates a one-month subscription order as DealInfoActivity does, and leaves it unpaid. */
	private void createOrder(int userId, int teacherId) throws Exception {
		// The order is created by a direct request with the same fields the app sends; the reply
		// is not used.
		serverReply("http://api.example/app/api/pay/v12/createorderforandriod?userId=" + userId + "&teacherId=" + teacherId
				+ "&months=1&calssify=2&payType=0&mode=0");
	}

	// ---- view helpers

	static boolean hasText(Activity activity, String text) {
		return hasText(activity.getWindow().getDecorView(), text);
	}

	/**
	 * A depth-first search that returns true at the first TextView containing the substring.
	 * Buttons and EditTexts are TextViews too, so they count; a leaf that is neither a TextView
	 * nor a ViewGroup gives false.
	 */
	static boolean hasText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static View visiblePage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll offset. If no
			// child matches, for example mid-scroll, the lookup fails.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no visible page");
	}

	/** The home card of that title (an empty view while there is none). */
	private static View card(MainActivity main, String title) {
		ViewGroup cards = (ViewGroup) main.findViewById(R.id.mLin_card_shell);
		for (int i = 0; i < cards.getChildCount(); i++) {
			TextView t = (TextView) cards.getChildAt(i).findViewById(R.id.mTV_card_title);
			if (t != null && title.equals(t.getText().toString())) {
				return cards.getChildAt(i);
			}
		}
		// A fresh empty View, so that hasText on a card that is still missing returns false
		// instead of throwing.
		return new View(main);
	}

	/** Taps the first item of a card: an adapter view's first row, or the first clickable cell. */
	/** How many items the card of that title shows in its list. */
	private int cardItems(MainActivity main, String title) {
		// Counts the attached child views of the titled card's first AdapterView, meaning rows
		// currently laid out rather than the adapter's count; returns 0 while the card or its list
		// is missing.
		ViewGroup cards = (ViewGroup) main.findViewById(R.id.mLin_card_shell);
		for (int i = 0; i < cards.getChildCount(); i++) {
			TextView t = (TextView) cards.getChildAt(i).findViewById(R.id.mTV_card_title);
			AdapterView<?> list = find(cards.getChildAt(i), AdapterView.class);
			if (t != null && title.equals(t.getText().toString()) && list != null) {
				return list.getChildCount();
			}
		}
		return 0;
	}

	private Intent clickFirstItem(Activity activity, View card) {
		AdapterView<?> list = find(card, AdapterView.class);
		// A card's list is tapped as a list only when it has an item listener; otherwise the
		// search moves on to clickable cells in the card's content.
		if (list != null && list.getOnItemClickListener() != null) {
			list.performItemClick(list.getChildAt(0), 0, 0);
			idle();
			return nextStarted(activity);
		}
		// The "more" link is excluded so that it is not taken for the card's first item.
		View cell = firstClickable(card.findViewById(R.id.mLin_card_content), card.findViewById(R.id.mTV_lookMore));
		assertNotNull("no item in " + card, cell);
		return click(activity, cell);
	}

	private static View firstClickable(View v, View except) {
		// A view qualifies if it is not the excluded one, has a click listener and is itself
		// VISIBLE. The walk is depth-first, so a clickable container is returned before its
		// children.
		if (v != except && v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = firstClickable(((ViewGroup) v).getChildAt(i), except);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
