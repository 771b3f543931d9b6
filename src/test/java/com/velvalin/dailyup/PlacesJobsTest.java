/*
 * Tests the place-related screens. These are the city chooser reached from the start guide, with
 * its A to Z side bar, the school chooser opened from the profile, the key schools list with its
 * province filter, and a school's page of teachers and videos with free-trial and subscription
 * prompts. The city lookup is steered by the system property dailyup.location.city: without it
 * location fails, with it the named city is used. The @After method clears the property after
 * every test. Saved choices are checked through savedUser, which resets UserInfoCache's singleton
 * so that the user is read from storage again.
 */
package com.velvalin.dailyup;

import static com.velvalin.dailyup.AreaSchoolChooserTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.order.SchoolTeacherFragment;
import com.velvalin.dailyup.order.SchoolVideoFragment;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.sortlistview.SideBar;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The places jobs: the user's city, the school on the profile, the key schools list and a school's page. */
public class PlacesJobsTest extends AppTestBase {

	@After
	public void noLocation() {
		// A property left set by one test would make location succeed in every later test run in
		// the same JVM.
		System.clearProperty("dailyup.location.city");
	}

	/** The user as stored (read back from the store, not the cached object). */
	private User savedUser() throws Exception {
		// Nulls the static instance field by reflection, so the next getInstance builds a fresh
		// cache; this proves the value was persisted and is not only held in memory.
		Field instance = UserInfoCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return UserInfoCache.getInstance(app).getUserInfo();
	}

	/**
	 * Asserts that the next started Intent targets cls, then starts that activity from it; if
	 * nothing was started, getComponent fails on null.
	 */
	private <T extends Activity> T startNext(Activity from, Class<T> cls) {
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	/** Clicks the clickable view around the first text showing the name. */
	private static void tapText(View root, String name) {
		click(rowText(root, name));
	}

	/** The first TextView at or under v whose trimmed text is this one (shown or not), or null. */
	private static TextView rowText(View v, String text) {
		// Text is trimmed before comparing, so padding spaces in a row do not matter; the first
		// match in depth-first order wins, and visibility is ignored.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = rowText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lays the list out and tells whether a row shows the text. */
	private static boolean shows(View list, String text) {
		// Lays the list out 480 by 4000 so the adapter binds many rows before the search, since
		// rows that were never bound cannot be found.
		layout(list, 480, 4000);
		return rowText(list, text) != null;
	}

	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// btn_toSubscription is the confirm button of both the free-trial notice and the
		// subscription prompt, so one helper serves both tests.
		dialog.getWindow().getDecorView().findViewById(R.id.btn_toSubscription).performClick();
	}

	@Test
	public void withoutALocationTheGuidesCityChooserSetsTheUsersCityFromTheHotList() throws Exception {
		StartAppActicity guide = start(StartAppActicity.class, new Intent(app, StartAppActicity.class));
		// A grade is chosen before entering the guide; with no location property the chooser then
		// shows the location failure text.
		guide.findViewById(R.id.img_classOne_High_choose).performClick();
		guide.findViewById(R.id.btn_goIn).performClick();
		ChooseCityActivity chooser = startNext(guide, ChooseCityActivity.class);
		assertEquals("定位失败,请检查网络", chooser.locationText.getText().toString());
		waitFor("the hot cities", () -> chooser.cityAdapter.getCount() == 5);
		GridView hot = (GridView) chooser.findViewById(R.id.gv_hotCity);
		// Position 3 is 广州 in the hot-city order given in the trailing comment; the item view is
		// passed as null.
		hot.performItemClick(null, 3, 0);                                   // 北京 上海 南京 广州 深圳

		assertEquals(MainActivity.class.getName(), nextStarted(chooser).getComponent().getClassName());
		// Choosing a city starts MainActivity and finishes the chooser.
		assertTrue(chooser.isFinishing());
		User user = savedUser();
		assertEquals("广州", user.getCityName());
		assertEquals(201, user.getCity());
		// The stored user gets the chosen city's id and its parent id.
		assertEquals(200, user.getCityParentId());
	}

	@Test
	public void theSideBarLeadsToACityOfTheAtoZList() throws Exception {
		ChooseCityActivity chooser = start(ChooseCityActivity.class,
				new Intent(app, ChooseCityActivity.class).putExtra("come_from", 3));
		waitFor("the A-Z list", () -> chooser.searchAdapter != null);
		SideBar bar = chooser.sideBar;
		// Measures and lays out the bar at exactly 30 by 540, so every letter covers a band of 540
		// / LETTERS.length pixels.
		bar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 30, 540);
		// Touching at the centre of the "S" band, (index + 0.5) × band height, selects that
		// letter.
		float y = (Arrays.asList(SideBar.LETTERS).indexOf("S") + 0.5f) * 540 / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15, y, 0));
		// The touch shows the letter in the overlay text and scrolls the list to the first city
		// under S.
		assertEquals("S", chooser.dialogText.getText().toString());
		ListView list = chooser.cityListView.getWrappedList();
		// A 100-pixel height lays out only the top rows, so child 0 is the row the list scrolled
		// to.
		layout(list, 480, 100);
		assertEquals("上海", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

		tapRow(chooser.cityListView, "上海");
		assertEquals(MainActivity.class.getName(), nextStarted(chooser).getComponent().getClassName());
		assertEquals("上海", savedUser().getCityName());
		// Each savedUser call reads the store again.
		assertEquals(792, savedUser().getCity());
	}

	@Test
	public void aSchoolPickedInTheChooserShowsOnTheProfile() throws Exception {
		loginAs("13800000001", "123456");
		// The property makes location succeed with this city, so the school chooser lists that
		// city's schools.
		System.setProperty("dailyup.location.city", "南京市");
		MyPersonalCenterActivity profile = start(MyPersonalCenterActivity.class, new Intent(app, MyPersonalCenterActivity.class));
		profile.findViewById(R.id.rela_school).performClick();
		// The profile starts the chooser for a result; the request is kept to start the chooser
		// and, later, to route its result back.
		ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
		ChooseSchoolActivity chooser = start(ChooseSchoolActivity.class, request.intent);
		waitFor("the located city's schools", () -> chooser.schoolAdapter != null);
		tapRow((StickyListHeadersListView) chooser.findViewById(R.id.change_school_listview), "南京外国语学校");
		Intent result = shadowOf(chooser).getResultIntent();
		// The chooser returns the chosen school's id as the string extra "id".
		assertEquals("3", result.getStringExtra("id"));

		// Delivering the result makes the profile show and save the school; the text is updated
		// asynchronously, hence the wait.
		shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, result);
		TextView school = (TextView) profile.findViewById(R.id.tv_personal_school);
		waitFor("the profile's school", () -> "南京外国语学校".contentEquals(school.getText()));
		assertEquals(3, savedUser().getSchoolId());
	}

	@Test
	public void theKeySchoolsCardsMoreListsTheSchoolsAndFiltersThemByProvince() {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		waitFor("the key schools card", () -> MainScreenTest.hasText(main, "重点学校"));
		ViewGroup cards = (ViewGroup) main.findViewById(R.id.mLin_card_shell);
		// Clicks "more" on every card titled 重点学校; cards without a title view are skipped.
		for (int i = 0; i < cards.getChildCount(); i++) {
			TextView title = (TextView) cards.getChildAt(i).findViewById(R.id.mTV_card_title);
			if (title != null && "重点学校".contentEquals(title.getText())) {
				cards.getChildAt(i).findViewById(R.id.mTV_lookMore).performClick();
			}
		}
		SchoolListActivity list = startNext(main, SchoolListActivity.class);
		waitFor("the key schools", () -> list.schoolAdapter.getItems().size() == 4);
		// Of the four key schools, exactly two rows fit in a 360 by 640 viewport.
		assertEquals(2, rowsWithin(list.recyclerView, 360, 640));

		list.findViewById(R.id.location_layout).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		ChoiceSchoolLactionActivity provinces = start(ChoiceSchoolLactionActivity.class, request.intent);
		waitFor("the provinces", () -> provinces.adapter != null);
		tapRow(provinces.listView, "江苏");
		// The province chooser answers with result code 1, not RESULT_OK, and the list is handed
		// that same code.
		assertEquals(1, shadowOf(provinces).getResultCode());
		shadowOf(list).receiveResult(request.intent, 1, shadowOf(provinces).getResultIntent());
		waitFor("江苏's key schools", () -> list.schoolAdapter.getItems().size() == 1);
		assertEquals("南京外国语学校", ((HomeCustom) list.schoolAdapter.getItems().get(0)).getName());
		// After filtering, the list shows the chosen province name and only its one school.
		assertTrue(MainScreenTest.hasText(list, "江苏"));
	}

	@Test
	public void aSchoolsPageShowsItsTeachersAndOffersAVideosFreeTrial() throws Exception {
		loginAs("13800000001", "123456");
		SchoolDetailsActivity page = start(SchoolDetailsActivity.class,
				new Intent(app, SchoolDetailsActivity.class).putExtra("param1", "1"));
		waitFor("the school", () -> "北京第四中学".contentEquals(page.titleText.getText()));
		SchoolTeacherFragment teachers = null;
		SchoolVideoFragment videos = null;
		// Fragments are found by type; the last one of each type wins, and a missing one leaves
		// null, which fails at getView.
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			teachers = f instanceof SchoolTeacherFragment ? (SchoolTeacherFragment) f : teachers;
			videos = f instanceof SchoolVideoFragment ? (SchoolVideoFragment) f : videos;
		}
		View teacherList = teachers.getView().findViewById(R.id.lv_fragment_schoolDetails_teacher);
		waitFor("the teachers", () -> shows(teacherList, "王建国") && shows(teacherList, "陈静"));
		View list = videos.getView().findViewById(R.id.lv_fragment_schoolDetail);
		waitFor("the videos", () -> shows(list, "交集与并集"));
		tapText(list, "交集与并集");
		// The first tap on a video only shows the free-trial notice with its limit; after
		// confirming, the second tap asks the server and starts the player.
		assertEquals("每个教师可免费观看3次", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title1)).getText().toString());
		confirmDialog();
		tapText(list, "交集与并集");                                          // now the server is asked
		Intent[] player = new Intent[1];
		waitFor("the player", () -> (player[0] = nextStarted(page)) != null);
		assertEquals(VideoViewPlayingActivity.class.getName(), player[0].getComponent().getClassName());
		// Here the player's RecordInfo carries the video's title in its checksum.
		assertEquals("交集与并集", ((RecordInfo) player[0].getSerializableExtra("videoinfo")).getChecksum());
	}

	@Test
	public void aVideoBeyondTheFreeTrialsOffersTheSubscription() throws Exception {
		loginAs("13800000001", "123456");
		for (int video : new int[] {2, 3, 21}) {                              // teacher 1's three free views
			// Each request counts as one watched video on the local server for user 10001 and
			// teacher 1, so the three free views are used up before the page opens.
			serverReply("http://api.example/app/api/microclass/ifSureWatchVedio?userId=10001&vedioId=" + video + "&teacherId=1");
		}
		SchoolDetailsActivity page = start(SchoolDetailsActivity.class,
				new Intent(app, SchoolDetailsActivity.class).putExtra("param1", "1"));
		View list = null;
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			list = f instanceof SchoolVideoFragment ? f.getView().findViewById(R.id.lv_fragment_schoolDetail) : list;
		}
		// Copy of list for the lambda, which needs an effectively final variable; list itself is
		// reassigned in the loop.
		View videos = list;
		waitFor("the videos", () -> shows(videos, "函数的定义域"));
		tapText(list, "函数的定义域");
		// With the free views used up, tapping a video offers a subscription to its teacher
		// instead of the trial notice.
		assertEquals("订阅该老师", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		confirmDialog();
		Intent deal = nextStarted(page);
		assertEquals(DealInfoActivity.class.getName(), deal.getComponent().getClassName());
		// Confirming starts DealInfoActivity for that teacher, whose id is passed as the string
		// extra "teacherID".
		assertEquals("1", deal.getStringExtra("teacherID"));
	}
}
