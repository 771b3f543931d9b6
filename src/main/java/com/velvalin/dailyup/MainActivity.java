/*
 * Hosts the home cards fragment next to a drawer, and keeps the drawer's header, grade label,
 * unpaid-order red dot and subscribed-teacher list matched to the login state. onCreate fills the
 * drawer from UserInfoCache. When logged in, it also starts the user-info, subscriptions and
 * order-count requests, whose callbacks and EventBus events come back into the package-visible
 * methods here. Drawer taps go through emitNavigationEvent, which keeps the wanted entry in
 * pendingType while a login or phone binding is needed; the EnabledHolder and FlaggedText events
 * then resume it. One Timer runs both the delayed menu tip and each subscriptions timeout, and
 * onDestroy cancels it along with the EventBus registration and any open popups.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.OrderAdapter2;
import com.velvalin.dailyup.dataprovider.OrderCountProvider;
import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.MessageHolder;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.order.MainFragment;
import com.velvalin.dailyup.utils.ApiUrls;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.eventbus.StatsTracker;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the home cards (order.MainFragment) under a bar whose button opens the drawer.
 * The drawer holds the user (login or profile), the grade chooser, study code, wallet, orders
 * (with the unpaid-orders red dot), settings and the list of subscribed teachers.
 */
public class MainActivity extends FragmentActivity implements MainFragment.OnFragmentInteractionListener {

	/** Navigation events of the drawer (emitNavigationEvent). */
	static final int NAV_PROFILE = 1;
	static final int NAV_WALLET = 2;
	static final int NAV_ORDERS = 3;
	static final int NAV_STUDY_CODE = 4;

	/** Delay of the menu tip, and how long the subscriptions may take before the error shows. */
	private static final long MENU_TIP_DELAY = 1000L;
	private static final long PAY_INFO_TIMEOUT = 15000L;

	Context context;
	Handler handler = new MainHandler(this);
	DrawerLayout drawerLayout;
	TextView gradeView;
	View menuRedDot;
	View menuHintLayout;
	View orderInfoLayout;

	/** Grade ids and names in the same order (the ids the server and StartAppActicity use). */
	int[] gradeIds = {5, 6, 7, 1, 2, 3, 4};
	/**
	 * indexOfGrade returns a position in gradeIds that showUserInfo uses directly on this list, so
	 * both must keep the same length and order. For example, grade id 1 sits at position 3 and
	 * shows the fourth name.
	 */
	List<String> gradeNames = new ArrayList<String>(Arrays.asList("初一", "初二", "初三", "高一", "高二", "高三", "六年级"));
	int selectedGradeIndex;

	List teacherList;
	/** Set once the subscriptions request has answered (or failed). */
	boolean payInfoAnswered;
	/** The drawer entry (NAV_*) waiting for a login or a bound phone; 0 = none. */
	int pendingType;
	boolean redDotShown;
	boolean updateSkipped;

	private View menuButton;
	private ImageView userImage;
	private TextView userNameText;
	private TextView schoolText;
	private TextView menuHintText;
	private ListView subscribeListView;
	private PopupWindow popWinHW;
	private PopupWindow quickWindow;
	/**
	 * A single Timer thread serves both the menu tip and every subscriptions timeout; once it is
	 * cancelled in onDestroy it accepts no more tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Every request of this screen goes through this one instance, so the cache expiry that
	 * loadPayInfo sets on it also holds for the requests sent after it.
	 */
	private HttpUtils httpUtils = ImageUtils.createHttpUtils();
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_drawer);
		context = this;
		DailyUpApplication.registerActivity(this);
		bitmapUtils = ImageUtils.createBitmapUtils(this, R.mipmap.default_avatar);
		initViews();
		EventBus.getDefault().register(this);
		// Only on a fresh start; after recreation the fragment manager restores the MainFragment
		// itself, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, MainFragment.newInstance("", "")).commit();
		}
		// Runs before the login check, so the logged-out avatar and hint texts show without any
		// network.
		showUserInfo();
		// Remote loads only when logged in; otherwise the drawer keeps its logged-out state until
		// an EnabledHolder event arrives.
		if (UserInfoCache.getInstance(context).isLoggedIn()) {
			loadUserInfo();
			loadPayInfo();
			updateRedDot();
		}
		// The update check is limited to Wi-Fi; forceUpdate starts it now, and the two listeners
		// receive its result and the dialog choice.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateListener(new UpdateReturnedListener(this));
		UmengUpdateAgent.setDialogListener(new UpdateDialogConfirmListener(this));
		UmengUpdateAgent.forceUpdate(this);
		// The menu tip comes one second after start, through RefreshTimerTask on the timer thread.
		timer.schedule(new RefreshTimerTask(this), MENU_TIP_DELAY);
	}

	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(new DrawerStateListener(this));
		menuButton = findViewById(R.id.main_menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.START);
			}
		});
		// Clicks on empty parts of the drawer must not reach the home cards below it.
		findViewById(R.id.main_drawer).setOnClickListener(new NoOpClickListener(this));
		userImage = (ImageView) findViewById(R.id.imageView_userIamge);
		userNameText = (TextView) findViewById(R.id.text_userName);
		schoolText = (TextView) findViewById(R.id.mTV_Shool);
		gradeView = (TextView) findViewById(R.id.mTV_grade);
		menuRedDot = findViewById(R.id.main_order_red_dot);
		menuHintLayout = findViewById(R.id.main_menu_hint);
		menuHintText = (TextView) findViewById(R.id.main_menu_hint_text);
		orderInfoLayout = findViewById(R.id.main_order_info);
		subscribeListView = (ListView) findViewById(R.id.main_subscribe_list);
		menuHintLayout.setOnClickListener(new LoginStateClickListener(this));
		MainNavigationClickListener navigation = new MainNavigationClickListener(this);
		// All these views share one listener that decides by view id; an id missing from the
		// layout makes findViewById return null and crashes the loop.
		int[] ids = {R.id.text_userName, R.id.imageView_userIamge, R.id.mTV_Shool, R.id.mRela_editShool_main,
				R.id.layout_login, R.id.mImg_chooseGrade, R.id.mTV_grade, R.id.imageButton_useStudyCode,
				R.id.textView_useStudyCode, R.id.feed, R.id.mywallet, R.id.imageButton_mainWallet, R.id.myorder,
				R.id.imageButton_mainOrder, R.id.mTv_setting};
		for (int id : ids) {
			findViewById(id).setOnClickListener(navigation);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatsTracker.getInstance().onPageResume(this);
		// Refreshes the header each time the screen comes back, so changes made elsewhere to the
		// cached user appear without an event.
		showUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatsTracker.getInstance().onPagePause(this);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled first, so a pending tip or timeout task cannot reach the views
		// after this point. Unregistering stops event delivery, and the popups are closed while
		// their window still exists.
		timer.cancel();
		EventBus.getDefault().unregister(this);
		dismissPopup(popWinHW);
		dismissPopup(quickWindow);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer before it is allowed to leave the screen.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}

	/** Fills the drawer's user part from the cached user. */
	private void showUserInfo() {
		// The grade label below is set from this user in both states, so getUserInfo must return a
		// user even when logged out.
		User user = UserInfoCache.getInstance(context).getUserInfo();
		if (UserInfoCache.getInstance(context).isLoggedIn()) {
			userNameText.setText(user.getName());
			// An empty school shows the choose-school prompt instead.
			schoolText.setText(StringUtils.isEmpty(user.getSchool()) ? getString(R.string.main_choose_school) : user.getSchool());
			bitmapUtils.display(userImage, "http://app.example/" + user.getPhotoPath());
		} else {
			userNameText.setText(R.string.main_login_hint);
			schoolText.setText(R.string.main_choose_school);
			userImage.setImageResource(R.mipmap.default_avatar);
		}
		int index = indexOfGrade(user.getGradeId());
		// Grade id 7 gives position 2 and the third name; an id not in gradeIds, such as 0, gives
		// -1 and an empty label.
		gradeView.setText(index >= 0 ? gradeNames.get(index) : "");
	}

	/**
	 * Linear search where the first match wins; returns -1 when the id is absent.
	 */
	private int indexOfGrade(int gradeId) {
		for (int i = 0; i < gradeIds.length; i++) {
			if (gradeIds[i] == gradeId) {
				return i;
			}
		}
		return -1;
	}

	/** Opens the screen of a drawer entry, or asks for the login or the phone it needs first. */
	final void emitNavigationEvent(int type) {
		UserInfoCache cache = UserInfoCache.getInstance(context);
		if (!cache.isLoggedIn()) {
			// The profile entry is not remembered: after logging in the user is not sent on to the
			// profile, but the other entries are reopened by the EnabledHolder handler.
			pendingType = type == NAV_PROFILE ? 0 : type;
			showLoginPrompt();
			return;
		}
		// Only the study code also needs a bound phone; pendingType keeps the entry so the
		// FlaggedText event can retry after binding.
		if (type == NAV_STUDY_CODE && !cache.isPhoneBound()) {
			pendingType = type;
			JytAlertDialog.showDialog(this, getString(R.string.hite_no_bindPhone), null, null, new PhoneBindAlertListener(this));
			return;
		}
		// Cleared before opening, so a later login or bind event does not open the same screen a
		// second time.
		pendingType = 0;
		Class<?> target;
		switch (type) {
		case NAV_WALLET:
			target = MyWalletActivity.class;
			break;
		case NAV_ORDERS:
			target = MyOrderActivity.class;
			break;
		case NAV_STUDY_CODE:
			target = StudyCodeActivity.class;
			break;
		// NAV_PROFILE and any unknown type open the personal center.
		default:
			target = MyPersonalCenterActivity.class;
			break;
		}
		UiUtils.startActivityWithSlideRight(this, new Intent(this, target));
	}

	final void showLoginPrompt() {
		UiUtils.startActivityWithSlideRight(this, new Intent(this, LoginActivity.class));
	}

	/** The grade chooser; GradeSelectListener saves the choice. */
	final void onPersonalCenterClick() {
		UiUtils.showListDialog(this, getString(R.string.main_choose_grade), gradeNames, new GradeSelectListener(this));
	}

	/** Sends the chosen grade of a logged-in user to the server (GradeChangeCallback). */
	final void changeGrade() {
		// gradeId is read from the cached user, so the new grade must already be stored there
		// before this call. All other fields are sent back unchanged; the school name is always
		// the text null, and only schoolId carries the school.
		User user = UserInfoCache.getInstance(context).getUserInfo();
		String url = UrlUtils.buildUrl("http://app.example/service/user/userinfo/modifyUserInfo?userId=", "" + user.getMid(),
				"&relName=", user.getName(), "&sex=", "" + user.getSex(), "&grade=", "" + user.getGradeId(),
				"&school=null&birthday=", user.getBirthday(), "&schoolId=", "" + user.getSchoolId());
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.appendCommonParams(url, getApplicationContext()),
				new GradeChangeCallback(this));
	}

	private void loadUserInfo() {
		String url = UrlUtils.appendCommonParams("http://user.service.example/member/getUserinfo.do?", getApplicationContext());
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new UserInfoCallback(this));
	}

	/** Loads the subscribed teachers into the drawer; the timer shows the error if no answer comes. */
	final void loadPayInfo() {
		// Each call clears the flag and schedules its own timeout task below; earlier timeout
		// tasks are not cancelled.
		payInfoAnswered = false;
		// The loading text stays in the hint area until a callback or the timeout replaces it.
		menuHintText.setText(R.string.no_net_hint_loading);
		String url = UrlUtils.buildUrl(ApiUrls.USER_TEACHER_PAY_INFO_URL + "?userId=",
				"" + UserInfoCache.getInstance(context).getUserInfo().getUserId());
		// Expiry 0 makes the subscriptions come fresh from the server rather than from the GET
		// cache.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.appendCommonParams(url, getApplicationContext()),
				new PayInfoCallback(this));
		timer.schedule(new MainPollTimerTask(this), PAY_INFO_TIMEOUT);
	}

	/** The subscribed teachers of the reply, or an empty list when the server has none. */
	final List parseTeacherList(String result) throws JSONException, NetworkException, DataParseException {
		List<MyOrderEntity> list = new ArrayList<MyOrderEntity>();
		Option option = JsonUtils.parseResponse(result, getApplicationContext());
		// Any code other than 3000 yields an empty list rather than an exception.
		if (option.getCode() != 3000) {
			return list;
		}
		// The label carries the array as JSON text; a label that is not an array, or an element
		// that is not an object, throws JSONException. Missing fields fall back to 0 or an empty
		// string, so {"teacherId":12} gives stage 0 and photo "".
		JSONArray array = new JSONArray(option.getLabel());
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			MyOrderEntity entity = new MyOrderEntity();
			entity.setTeacherId(item.optInt("teacherId"));
			entity.setTeacherName(item.optString("teacherName"));
			entity.setPhoto(item.optString("photo"));
			// The subject comes from the subjectEn field.
			entity.setSubject(item.optString("subjectEn"));
			entity.setStage(item.optInt("stage"));
			entity.setEndtime(item.optString("endTime"));
			list.add(entity);
		}
		return list;
	}

	final void showTeacherList(List list) {
		// The unchecked cast relies on the list holding MyOrderEntity items, as parseTeacherList
		// builds it. The click listener gets the same list, so its positions match the adapter
		// rows.
		subscribeListView.setAdapter(new OrderAdapter2(this, (List<MyOrderEntity>) list));
		subscribeListView.setOnItemClickListener(new SubscribeItemClickListener(this, list));
	}

	final void showNoTeacherHint() {
		orderInfoLayout.setVisibility(View.GONE);
		menuHintLayout.setVisibility(View.VISIBLE);
		// After a logout the cache already reports logged out, so this shows the login prompt
		// instead of the none text.
		menuHintText.setText(UserInfoCache.getInstance(context).isLoggedIn()
				? R.string.main_subscriptions_none : R.string.main_subscriptions_login);
	}

	final void showNetworkError() {
		orderInfoLayout.setVisibility(View.GONE);
		menuHintLayout.setVisibility(View.VISIBLE);
		menuHintText.setText(R.string.main_subscriptions_error);
	}

	/** Asks for the count of new unpaid orders; an answer above 0 comes back as MessageHolder. */
	final void updateRedDot() {
		// Once the dot shows, no more counts are requested until a login or logout resets
		// redDotShown; logged-out users never ask.
		if (!redDotShown && UserInfoCache.getInstance(context).isLoggedIn()) {
			new OrderCountProvider().fetchOrderCount(getApplicationContext());
		}
	}

	public void onEventMainThread(MessageHolder holder) {
		// Any MessageHolder turns the dot on, and only the logout branch of the ContentHolder
		// handler hides it again.
		redDotShown = true;
		menuRedDot.setVisibility(View.VISIBLE);
	}

	final void showDiscountInfo(String info) {
		View dialogView = View.inflate(this, R.layout.dialog_discount_message, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
		((TextView) dialogView.findViewById(R.id.tv_title)).setText(Html.fromHtml(info));
		dialogView.findViewById(R.id.btn_toSubscription).setOnClickListener(new DismissDialogClickListener(this, dialog));
		UiUtils.showDialogSafely(dialog);
	}

	/** Logged in: refresh the drawer, ask for a discount and go on to the entry that waited for it. */
	public void onEventMainThread(EnabledHolder holder) {
		// A disabled holder is ignored entirely.
		if (!holder.isEnabled()) {
			return;
		}
		showUserInfo();
		loadPayInfo();
		// Reset before updateRedDot, so the new session's count is requested even if the dot was
		// shown in an earlier session.
		redDotShown = false;
		updateRedDot();
		String url = UrlUtils.buildUrl(ApiUrls.DISCOUNT_INFO_URL, "" + UserInfoCache.getInstance(context).getUserInfo().getUserId());
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.appendCommonParams(url, getApplicationContext()),
				new DiscountInfoCallback(this));
		// A waiting study-code entry with no bound phone gets the binding prompt here, and
		// pendingType stays set so FlaggedText can still resume it.
		if (pendingType == NAV_STUDY_CODE && !UserInfoCache.getInstance(context).isPhoneBound()) {
			JytAlertDialog.showDialog(this, getString(R.string.hite_no_bindPhone), null, null, new PhoneBindAlertCallback(this));
		} else if (pendingType != 0) {
			emitNavigationEvent(pendingType);
		}
	}

	/** A subscription was paid or a study code used: the drawer's list of subscribed teachers reloads. */
	public void onEventMainThread(OrderPayload payload) {
		loadPayInfo();
	}

	/** A phone was bound: go on to the entry that waited for it. */
	public void onEventMainThread(FlaggedText text) {
		// Only a true flag with a waiting entry goes on. emitNavigationEvent checks login and
		// phone again, so a phone that is still unbound brings the prompt back.
		if (text.isFlag() && pendingType != 0) {
			emitNavigationEvent(pendingType);
		}
	}

	/** "out" = logged out: the drawer shows the logged-out state. */
	public void onEventMainThread(ContentHolder holder) {
		// The header is refreshed for every content, not only for "out".
		showUserInfo();
		if ("out".equals(holder.getContent())) {
			// Drops the teacher list and resets the dot, so the next login fetches a fresh count.
			teacherList = null;
			redDotShown = false;
			menuRedDot.setVisibility(View.GONE);
			showNoTeacherHint();
		}
	}

	/** Points at the menu button once the home is shown (RefreshTimerTask). */
	final void showMenuTip() {
		// Skipped when the screen is closing or the drawer already covers the menu button the tip
		// points at.
		if (isFinishing() || drawerLayout.isDrawerOpen(Gravity.START)) {
			return;
		}
		// Replaces any earlier reference; onDestroy and showUserTip only close the popup held
		// here.
		popWinHW = showTip(R.string.main_menu_tip, menuButton);
		popWinHW.getContentView().setOnTouchListener(new PopupTouchDismissListener(this, popWinHW));
	}

	/** On opening the drawer while logged out, points at the avatar that logs in. */
	final void showUserTip() {
		// The drawer now covers the menu button, so its tip is closed first; only logged-out users
		// get the avatar tip.
		dismissPopup(popWinHW);
		if (!UserInfoCache.getInstance(context).isLoggedIn()) {
			quickWindow = showTip(R.string.main_user_tip, userImage);
			quickWindow.getContentView().setOnTouchListener(new PopupTouchDismissListener2(this, quickWindow));
		}
	}

	/**
	 * Builds a padded text bubble on the toast background and shows it just below anchor, marked
	 * outside-touchable; each caller adds its own touch listener to close it.
	 */
	private PopupWindow showTip(int textId, View anchor) {
		TextView tip = new TextView(this);
		tip.setText(textId);
		tip.setTextColor(getResources().getColor(R.color.white));
		tip.setBackgroundResource(R.drawable.toast_bg);
		int padding = UiUtils.dpToPx(this, 8f);
		tip.setPadding(padding, padding, padding, padding);
		PopupWindow window = new PopupWindow(tip, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
		return window;
	}

	private void dismissPopup(PopupWindow window) {
		// A popup that was never created, or has already closed, is left alone.
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}
}
