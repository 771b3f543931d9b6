/*
 * Shows one teacher's detail screen. The top has a header with the photo, name, subject and
 * verification badge. Below it is a three-page pager of profile, course and comment fragments,
 * with an order bar for buying a subscription. initData reads the teacher id from the launching
 * intent, builds the fragments and sends two independent GET requests. The teacher response fills
 * the shared teacher and shareEntity objects, updates the header and hands the teacher to every
 * fragment; for a logged-in user it then chains into loadSubscribeState. Buying goes through
 * checkBuyState, which may detour through login or phone binding; waitingLogin, waitingBindPhone
 * and pendingAction let the event handlers resume with goToDealInfo when the matching event
 * arrives.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.base.BaseActivity;
import com.velvalin.dailyup.dataprovider.ShareDataTask;
import com.velvalin.dailyup.event.BindPhoneEvent;
import com.velvalin.dailyup.event.BindPhoneEvent2;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.fragment.TeacherCommentFragment;
import com.velvalin.dailyup.fragment.TeacherCourseFragment;
import com.velvalin.dailyup.fragment.TeacherProfileFragment2;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.JsonInfoBack;
import com.velvalin.dailyup.model.ShareEntity;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ApiConfig;
import com.velvalin.dailyup.utils.AppContext;
import com.velvalin.dailyup.utils.ImageUrlUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.TeacherTypeUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.JytScrollView;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.velvalin.dailyup.widget.SimpleRadioGroupIndicator4ViewPager;
import com.velvalin.dailyup.widget.SpecViewPager;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and helpers used below but not declared here (titleLayout, backLayout, reSubLayout,
 * rightLayout, fragment_title, httpUtils, bitmapUtils) are inherited from BaseActivity, as are the
 * lifecycle hooks getLayoutId, initViews, initData, initListeners, handleMessage and handleClick
 * that this class overrides.
 */
public class TeacherDetailsActivity extends BaseActivity {

	private RelativeLayout headLayout;
	private RoundAngleImageView headImage;
	private TextView nameText;
	private TextView ranksText;
	private TextView subjectText;

	private SpecViewPager viewPager;
	private SimpleRadioGroupIndicator4ViewPager indicator;
	private JytScrollView scrollView;

	private final int constantOne = 1;
	private LinearLayout loadAllLayout;
	private LinearLayout loadTipLayout;
	private TextView loadText1;
	private TextView loadText2;
	private ImageView loadImage;
	private ProgressBar loadProgress;
	private TextView payOrderText;
	private RelativeLayout orderInfoLayout;
	private TextView sessionText;

	private FrameLayout contentContainer;

	private TeacherProfileFragment2 profileFragment;
	private TeacherCourseFragment courseFragment;
	private TeacherCommentFragment commentFragment;

	private JytProgressDialog progressDialog;

	private TextView authText;
	private ImageView authImage;
	public boolean clickedWorkRoomReturn;
	public boolean clickedSchoolReturn;
	/** 教师是否有视频 */
	public boolean hasVideos = false;

	/** 教师信息 */
	public TeacherEntity teacher = new TeacherEntity();

	/** 登陆标记 */
	private boolean waitingLogin = false;

	/** 绑定手机标记 **/
	private boolean waitingBindPhone = false;

	/** 分享参数 */
	private ShareEntity shareEntity = new ShareEntity();

	/** 支付ui可点击标识 */
	public boolean payUiEnabled = true;

	/**
	 * Shared by reference with TeacherPagerAdapter, which hands out these exact instances instead
	 * of creating fragments itself, so the fields profileFragment, courseFragment and
	 * commentFragment always point at the pages actually shown.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/** 上个页面传递过来的教师id */
	private int teacherId = 0;
	/** 0:无 1去购买 */
	private int pendingAction = 0;
	/** 订阅关系 0：未请求，2：已获取，3：无网络，4：接口异常*/
	private int subscribeState = 0;

	/** 下拉标记 */
	private boolean scrollDownFlag = true;

	private final String logTag = "TeacherDetailsActivity";
	private boolean subscribeLoaded = false;
	/**
	 * Cleared each time a teacher request is sent and set once a response has been handled or the
	 * request failed. onSuccess reapplies updatePayState from teacher.getPay() only when it is
	 * already true, which can only happen when another overlapping loadTeacherInfo callback
	 * finished after this request was sent.
	 */
	private boolean infoLoaded = false;

	private SsoHandler ssoHandler;

	public JytScrollView getScrollView() {
		return scrollView;
	}

	public SpecViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_teacherdetails;
	}

	@Override
	protected void initViews(View view) {
		scrollView = (JytScrollView) view.findViewById(R.id.mScollV_workRoom);
		indicator = (SimpleRadioGroupIndicator4ViewPager) view
				.findViewById(R.id.srg_indicator);
		// The status bar height is passed as a negative head offset, so a 72-pixel status bar
		// gives -72 to the scroll view's head calculation.
		int statusHeight = getStatusBarHeight();
		scrollView.setHeadModifiedValue(-statusHeight);
		scrollView.setonScrollHeadListener(new JytScrollView.OnScrollHeadListener() {

			@Override
			public void onScrollHead(int scrollY, int oldScrollY) {
				// A smaller scrollY than before means the content moved back toward the top, so
				// the title bar turns transparent; a larger one gives it the solid background. The
				// flag keeps the last direction so showContent can restore the matching look after
				// a reload.
				if (scrollY < oldScrollY) {
					scrollDownFlag = true;
					hideTitleBar();
				} else {
					scrollDownFlag = false;
					showTitleBar();
				}
			}

		});
		headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
		headLayout.setOnClickListener(this);
		payOrderText = (TextView) view.findViewById(R.id.textView_payOrder);
		viewPager = (SpecViewPager) view.findViewById(R.id.vp_content_container);
		indicator.setViewPager(viewPager);

		// The overload without arguments finds the remaining views by id on the activity itself
		// rather than on the passed view, and finishes the title bar setup.
		initViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After returning to this activity, waits 500 ms and then asks the pager to lay itself out
		// again; the work is posted with runOnUiThread because the view call must run on the UI
		// thread.
		UrlUtils.delay(500L, new UrlUtils.DelayCallback() {

			@Override
			public void onTimeout() {
				TeacherDetailsActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						viewPager.requestLayout();
					}
				});
			}

		});

	}

	private void initViews() {
		scrollView = (JytScrollView) findViewById(R.id.mScollV_workRoom);
		headImage = (RoundAngleImageView) findViewById(R.id.mIV_workRoom_pic);
		nameText = (TextView) findViewById(R.id.mTV_workRoom_name);
		ranksText = (TextView) findViewById(R.id.tv_teacher_ranks);
		subjectText = (TextView) findViewById(R.id.mTV_workRoom_subject);
		orderInfoLayout = (RelativeLayout) findViewById(R.id.layout_orderInfo_workRoom);
		sessionText = (TextView) findViewById(R.id.textView_orderSession);

		authText = (TextView) findViewById(R.id.tv_authentication);
		authImage = (ImageView) findViewById(R.id.iv_authentication);

		// 50 dp converted to pixels, for example 150 px on a screen with density 3, tells the
		// scroll view how tall the bottom tip area is.
		int bottomTipHeight = UiUtils.dp2px(this, 50.0F);
		scrollView.setBottomTipHeight(bottomTipHeight);

		loadAllLayout = (LinearLayout) findViewById(R.id.mLin_workRoomLoad_hite_all);
		loadTipLayout = (LinearLayout) findViewById(R.id.mLin_workRoomLoad_hite_tv);
		loadText1 = (TextView) findViewById(R.id.mTV_workRoomLoad_hite_tv1);
		loadText2 = (TextView) findViewById(R.id.mTV_workRoomLoad_hite_tv2);
		loadImage = (ImageView) findViewById(R.id.mImg_workRoomLoad_hite);
		loadProgress = (ProgressBar) findViewById(R.id.mPro_workRoomLoad_hite);

		// 初始化控件
		reSubLayout.setEnabled(false);
		// The subscribe and share buttons stay disabled until a teacher response arrives, and
		// loadTeacherInfo enables them. The title bar starts transparent, the same state
		// hideTitleBar produces, because the screen opens scrolled to the top.
		rightLayout.setEnabled(false);
		titleLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));
		fragment_title.setVisibility(View.INVISIBLE);
		backLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));
		reSubLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));
		rightLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));

		contentContainer = (FrameLayout) findViewById(R.id.fl_content_container);
		// When the fragment container's bottom edge moves after a real earlier layout, the scroll
		// view is asked to measure again so its scroll range follows the new content height. An
		// oldBottom of 0 marks the first layout and is ignored.
		contentContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View view, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if (bottom > oldBottom && oldBottom != 0) {
					scrollView.requestLayout();
				} else if (bottom < oldBottom && oldBottom != 0) {
					scrollView.requestLayout();
				}
			}

		});
	}

	@Override
	protected void initData() {
		// 创建ProgressDialog
		progressDialog = new JytProgressDialog(TeacherDetailsActivity.this);
		clickedWorkRoomReturn = getIntent().getBooleanExtra(
				"clickWorkRoomReturn", false);
		clickedSchoolReturn = getIntent().getBooleanExtra("clickSchoolReturn",
				false);

		teacherId = getIntent().getIntExtra("teacherId", 0);
		// The id may arrive under either key; "teacherID" is tried only when "teacherId" gave 0,
		// and if neither key is present the id stays 0.
		if (teacherId == 0) {
			teacherId = getIntent().getIntExtra("teacherID", 0);
		}
		LogUtils.d(logTag + "teacherId" + teacherId);

		// Profile and course fragments receive the id at construction; the comment fragment gets
		// only the teacher object later, through notifyFragments.
		profileFragment = new TeacherProfileFragment2();
		profileFragment.setTeacherId(teacherId);
		courseFragment = new TeacherCourseFragment();
		courseFragment.setTeacherId(teacherId);
		commentFragment = new TeacherCommentFragment();

		// The order of these adds fixes the pager indices: 0 is profile, 1 is course and 2 is
		// comment.
		fragments.add(profileFragment);
		fragments.add(courseFragment);
		fragments.add(commentFragment);

		FragmentManager fragmentManager = getSupportFragmentManager();
		TeacherPagerAdapter pagerAdapter = new TeacherPagerAdapter(
				fragmentManager);
		// With three pages, any page has at most two others, so a limit of 3 keeps every fragment
		// created while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		// The screen opens on the course page (index 1), not the first page.
		viewPager.setCurrentItem(1);

		fragment_title.setText("教师");

		// Both requests go through the asynchronous httpUtils, so their callbacks may finish in
		// either order; each one only touches its own views.
		loadTeacherInfo();
		loadPrice();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// The listener is attached to the indicator rather than the pager, because initViews
		// handed the pager to the indicator with setViewPager.
		indicator.setOnPageChangeListener(new PageChangeListener());

		// The tip layout acts as the retry button for the error and no-content states; the price
		// text starts the buy flow.
		loadTipLayout.setOnClickListener(this);
		payOrderText.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	protected void handleClick(View v) {
		// Title-bar actions: back closes the screen, the subscribe button starts the buy flow, and
		// the right button opens sharing.
		switch (v.getId()) {
		case R.id.mLeft_layout:
			UiUtils.finishActivity(this);
			break;
		case R.id.frameL_reSub:
			// pendingAction must be set before checkBuyState because onLoginContinue reads it,
			// possibly much later, after a login or phone-binding event.
			pendingAction = 1;
			checkBuyState();
			break;
		case R.id.right_layouts:
			showShareDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the cases here cover the header, the retry tip and
		// the price text registered in this class.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_head:
			Intent intent = new Intent(TeacherDetailsActivity.this,
					TeacherInfoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The id is sent as a string, although this activity itself reads it as an int extra.
			// teacherStatus is 1 when TeacherTypeUtils treats the teacher type as authenticated
			// and 0 otherwise.
			intent.putExtra("teacherId", teacherId + "");
			intent.putExtra("isPay", teacher.getPay());
			if (TeacherTypeUtils.isAuthenticated(teacher.getType())) {
				intent.putExtra("teacherStatus", 1);
			} else {
				intent.putExtra("teacherStatus", 0);
			}

			UiUtils.startActivity(TeacherDetailsActivity.this, intent);
			break;
		// The retry tip is visible only after showNetError or showNoContent, so this reloads both
		// requests and also refreshes the profile page.
		case R.id.mLin_workRoomLoad_hite_tv:
			// 加载教师信息
			loadTeacherInfo();
			// 加载教师价格
			loadPrice();
			profileFragment.refresh();
			break;
		case R.id.textView_payOrder:
			// 跳转购买
			pendingAction = 1;
			checkBuyState();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/** 加载 */
	private void showLoading() {
		// 显示标题
		showTitleBar();
		// INVISIBLE rather than GONE keeps the scroll view's size during loading. The retry tip is
		// hidden so it cannot be tapped while a request is running.
		scrollView.setVisibility(View.INVISIBLE);
		loadAllLayout.setVisibility(View.VISIBLE);
		loadTipLayout.setVisibility(View.GONE);
		loadProgress.setVisibility(View.VISIBLE);
	}

	/** 网络错误 */
	private void showNetError() {
		// 显示标题
		showTitleBar();
		// Same layout as the no-content state, except that the second tip line is shown only for
		// network errors.
		loadImage.setImageResource(R.mipmap.icon_no_net);
		loadText1.setText("网络连接失败");
		loadText2.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.INVISIBLE);
		loadAllLayout.setVisibility(View.VISIBLE);
		loadTipLayout.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.GONE);
	}

	/** 暂无内容 */
	private void showNoContent() {
		// 显示标题
		showTitleBar();
		loadImage.setImageResource(R.mipmap.icon_no_search);
		loadText1.setText("暂无内容");
		loadText2.setVisibility(View.GONE);
		scrollView.setVisibility(View.INVISIBLE);
		loadAllLayout.setVisibility(View.VISIBLE);
		loadTipLayout.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.GONE);
	}

	/** 加载完成，显示内容 */
	private void showContent() {
		// scrollDownFlag starts true, so content that appears before any scrolling gets the
		// transparent title bar used at the top of the page.
		if (scrollDownFlag) {
			hideTitleBar();
		} else {
			showTitleBar();
		}
		loadAllLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}

	private void showTitleBar() {
		// Solid background and visible title, used whenever the loading or error overlay is shown
		// or the user scrolls down.
		titleLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.title_green));
		fragment_title.setVisibility(View.VISIBLE);
		backLayout.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.back_btn_press_bg));
		reSubLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_btn_press_bg));
		rightLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_btn_press_bg));
	}

	private void hideTitleBar() {
		// The exact reverse of showTitleBar, with every title bar part made transparent and the
		// title text hidden.
		titleLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));
		fragment_title.setVisibility(View.INVISIBLE);
		backLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));
		reSubLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));
		rightLayout.setBackgroundDrawable(getResources().getDrawable(
				R.color.transpant));
	}

	/**
	 * 分享
	 */
	public void showShareDialog() {
		// shareEntity is filled only by parseTeacherInfo; the share button stays disabled until a
		// teacher response arrives, so this dialog normally opens with loaded share data.
		UrlUtils
				.trackEvent(getApplicationContext(), "share_teacher_click");
		View shareView = View
				.inflate(this, R.layout.dialog_share_teacher, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null)
				.setView(shareView).show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog window is fixed at 300 dp wide, which converts to pixels by screen density.
		lp.width = UiUtils.dp2px(this, 300.0F);
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		// Each of the five buttons stores its share mode, 1 to 5, on the shared shareEntity, runs
		// a new ShareDataTask with it and logs its own event. Every click, including an unknown
		// id, then dismisses the dialog.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.share_text1:// 微信好友
					shareEntity.setmShareMode(1);
					new ShareDataTask(TeacherDetailsActivity.this,
							shareEntity).share();
					UrlUtils.trackEvent(
							getApplicationContext(),
							"share_wx_click");
					break;
				case R.id.share_text2:// 朋友圈
					shareEntity.setmShareMode(2);
					new ShareDataTask(TeacherDetailsActivity.this,
							shareEntity).share();
					UrlUtils.trackEvent(
							getApplicationContext(),
							"share_pyq_click");
					break;
				case R.id.share_text3:// QQ好友
					shareEntity.setmShareMode(3);
					new ShareDataTask(TeacherDetailsActivity.this,
							shareEntity).share();
					UrlUtils
							.trackEvent(getApplicationContext(),
									"share_qq_click");
					break;
				case R.id.share_text4:// QQ空间
					shareEntity.setmShareMode(4);
					new ShareDataTask(TeacherDetailsActivity.this,
							shareEntity).share();
					UrlUtils.trackEvent(
							getApplicationContext(),
							"share_qzone_click");
					break;
				case R.id.share_text5:
					UrlUtils.trackEvent(getApplicationContext(),
							"share_wb_click");
					shareEntity.setmShareMode(5);
					new ShareDataTask(TeacherDetailsActivity.this,
							shareEntity).share();
					break;
				default:
					break;
				}

				dialog.dismiss();
			}

		};
		shareView.findViewById(R.id.share_text1).setOnClickListener(listener);
		shareView.findViewById(R.id.share_text2).setOnClickListener(listener);
		shareView.findViewById(R.id.share_text3).setOnClickListener(listener);
		shareView.findViewById(R.id.share_text4).setOnClickListener(listener);
		shareView.findViewById(R.id.share_text5).setOnClickListener(listener);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}


	/**
	 * The gates run in order. Without a login, the login screen opens and waitingLogin lets the
	 * BindPhoneEvent2 handler resume. With a login but no bound phone, a dialog asks to bind, and
	 * a confirmed choice sets waitingBindPhone for the BindPhoneEvent handler. Otherwise the
	 * pending action runs at once.
	 */
	private void checkBuyState() {
		if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
			Intent loginIntent = new Intent(
					TeacherDetailsActivity.this,
					LoginActivity.class);
			UiUtils.startActivity(TeacherDetailsActivity.this,
					loginIntent);
			waitingLogin = true;
		} else if (!UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
			// 弹出dialog提示没有绑定手机号
			JytAlertDialog
					.show(TeacherDetailsActivity.this,
							getResources().getString(
									R.string.hite_no_bindPhone),
							null, null,
							new JytAlertDialog.OnResultListener() {

								@Override
								public void onResult(boolean isClickConfirmButton) {
									if (isClickConfirmButton) {
										UiUtils
												.startActivity(TeacherDetailsActivity.this,
														new Intent(
																TeacherDetailsActivity.this,
																SetPhoneActivity.class));
										waitingBindPhone = true;
									} else {
										waitingBindPhone = false;
									}
								}

							});
		} else {
			onLoginContinue();
		}
	}

	/** 去购买 */
	private void goToDealInfo() {
		// Both teacherID and productID carry this screen's teacher id as strings, the same id
		// loadPrice sends as product_id.
		Intent intent = new Intent(TeacherDetailsActivity.this,
				DealInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("teacherID", teacherId + "");
		intent.putExtra("productID", teacherId + "");
		intent.putExtra("teacherName", teacher.getTeacherName());
		intent.putExtra("teacherSubject", teacher.getSubject());
		UiUtils.startActivity(TeacherDetailsActivity.this, intent);
	}

	/** 去评价 */
	private void goToAppraise() {
		Intent intent = new Intent(TeacherDetailsActivity.this,
				AppraiseActivity.class);
		// The id is taken from the parsed teacher, not from teacherId, so this relies on
		// parseTeacherInfo having run.
		intent.putExtra("theacherid", teacher.getTeacherId() + "");
		UiUtils.startActivity(TeacherDetailsActivity.this, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onEventMainThread(BindPhoneEvent2 bindPhoneEvent) {
		// Any successful login reloads the teacher info, so the pay state reflects the new user
		// even without a pending purchase.
		if (bindPhoneEvent.isLoginSuccess()) {
			loadTeacherInfo();
		}
		
		// The branches below act only when this screen started the login. Without a bound phone it
		// asks to bind, as checkBuyState does; with one it resumes the pending action; a failed
		// login just drops the wait. Each branch clears waitingLogin, so later login events from
		// elsewhere do not resume anything.
		if (bindPhoneEvent.isLoginSuccess() && waitingLogin
				&& !UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
			waitingLogin = false;
			// 弹出dialog提示没有绑定手机号
			JytAlertDialog
					.show(TeacherDetailsActivity.this,
							getResources().getString(
									R.string.hite_no_bindPhone),
							null, null,
							new JytAlertDialog.OnResultListener() {

								@Override
								public void onResult(boolean isClickConfirmButton) {
									if (isClickConfirmButton) {
										UiUtils
												.startActivity(TeacherDetailsActivity.this,
														new Intent(
																TeacherDetailsActivity.this,
																SetPhoneActivity.class));
										waitingBindPhone = true;
									} else {
										waitingBindPhone = false;
									}
								}

							});
		} else if (bindPhoneEvent.isLoginSuccess() && waitingLogin
				&& UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
			waitingLogin = false;
			onLoginContinue();
		} else if (!bindPhoneEvent.isLoginSuccess() && waitingLogin) {
			waitingLogin = false;
		}
	}

	public void onEventMainThread(BindPhoneEvent bindPhoneEvent) {
		// Acts only when this screen opened the phone binding; success resumes the pending action,
		// and failure just ends the wait.
		if (waitingBindPhone && bindPhoneEvent.isBindSuccess()) {
			waitingBindPhone = false;
			onLoginContinue();
		} else if (waitingBindPhone && !bindPhoneEvent.isBindSuccess()) {
			waitingBindPhone = false;
		}
	}

	public void onEvent(PayStatusEvent payStatusEvent) {
		LogUtils.d(logTag + "mTeacherId:"
				+ payStatusEvent.teacherId);
		LogUtils.d(logTag + "isPay:"
				+ payStatusEvent.isPay);
		// The match compares the parsed teacher id as text, for example teacher 42 matches only
		// "42". A paid match sets pay to 1 and hides the order bar and bottom tip directly,
		// without checking payUiEnabled; otherwise an event with state "2" reloads everything.
		if (String.valueOf(teacher.getTeacherId()).equals(payStatusEvent.teacherId)
				&& payStatusEvent.isPay) {
			// 更新标识、隐藏订阅栏
			teacher.setPay(1);
			reSubLayout.setVisibility(View.VISIBLE);
			scrollView.setEnableBottomTip(false);
			orderInfoLayout.setVisibility(View.GONE);
			if (viewPager.getCurrentItem() == 2) {
			}
		} else if ("2".equals(payStatusEvent.getState())) {
			loadTeacherInfo();
		}

	}

	private void loadSubscribeState() {
		// With no network this only shows a toast and leaves the pay UI unchanged.
		if (!NetworkUtils.isNetworkAvailable(TeacherDetailsActivity.this)) {
			UiUtils.showToast(TeacherDetailsActivity.this, R.string.tip_no_network);
		} else {
			String url = new StringBuffer(ApiConfig.getSubscribeRelationshipUrl())
					.append("&teacherId=" + teacher.getTeacherId()).toString();
			url = UrlUtils.buildUrl(url, getApplicationContext());
			LogUtils.d("getSubscribeRelationship_url:" + url);
			subscribeLoaded = false;
			httpUtils.send(HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								BaseJsonInfo json = JsonParser.parseBaseJson(
										responseInfo.result,
										getApplicationContext());
								// A null parse result returns early, but the finally block still
								// marks subscribeLoaded.
								if (json == null) {
									return;
								}
								// Only error code 3000 leads to reading rightToWatchVideo, which
								// becomes the teacher's pay value and drives updatePayState; any
								// other code shows the unpaid layout (0).
								if (json.getErrorCode() == 3000) {
									JSONObject object = new JSONObject(
											json.getJsonData());
									int pay = JsonParser.getInt(
											object, "rightToWatchVideo");
									if (teacher != null)
										teacher.setPay(pay);
									updatePayState(pay);
									// This runs after updatePayState(1) has hidden the subscribe
									// button, so a non-empty rightExpireDate shows it again while
									// an empty one keeps it hidden.
									if (pay == 1) {
										String endTime = JsonParser
												.getString(object,
														"rightExpireDate");
										if (StringUtils
												.isEmpty(endTime)) {
											reSubLayout.setVisibility(View.GONE);
										} else {
											reSubLayout.setVisibility(View.VISIBLE);
										}
									} else {
										reSubLayout.setVisibility(View.GONE);
									}
								} else {
									updatePayState(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
								AppContext.reportException(e);
							} finally {
								subscribeLoaded = true;
							}
						}

						@Override
						public void onFailure(
								HttpException error,
								String msg) {
							// A failed request shows a message and falls back to the unpaid
							// layout, so the order bar remains available.
							UiUtils.showMessage(TeacherDetailsActivity.this,
									"网络异常");
							LogUtils.d("getSubscribeRelationship_error:"
									+ error.getExceptionCode());
							subscribeLoaded = true;
							updatePayState(0);
						}
					});
		}
	}

	/** 获取教师信息 */
	public void loadTeacherInfo() {
		// The loading overlay goes up first; with no network the error tip replaces it at once and
		// no request is sent.
		showLoading();
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			showNetError();
		} else {
			String baseUrl = "http://cm.api.example/a/teacher/getTeacherInfoByTeacherId.do?";
			String urlS = UrlUtils.buildUrl(UrlUtils.concat(baseUrl, "teacherId=",
					teacherId + ""), getApplicationContext());
			LogUtils.d(logTag + "url:" + urlS);
			infoLoaded = false;
			httpUtils.send(HttpMethod.GET, urlS,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// The share and subscribe buttons are enabled on any response and
							// disabled again below when the code is neither 3000 nor a parse
							// failure.
							reSubLayout.setEnabled(true);
							rightLayout.setEnabled(true);
							LogUtils.d(logTag + "json:"
									+ responseInfo.result.toString());
							// An empty body is handled like a network failure, showing the retry
							// tip.
							if (StringUtils.isEmpty(responseInfo.result
									.toString())) {
								showNetError();
							} else {
								// Content becomes visible before the code is checked; the 3202 and
								// other branches below replace it with the no-content or error
								// tip.
								showContent();
								BaseJsonInfo json = null;
								// If parsing throws, json stays null, the branch below is skipped
								// and infoLoaded is not set.
								try {
									json = JsonParser.parseBaseJson(
											responseInfo.result,
											TeacherDetailsActivity.this);
								} catch (JSONException e2) {
									e2.printStackTrace();
								} catch (DataParseException e) {
									e.printStackTrace();
								} catch (NetworkException e) {
									e.printStackTrace();
								}

								if (json != null) {
									if (json.getErrorCode() == 3000) {
										try {
											parseTeacherInfo(json
													.getJsonData());
											hasVideos = true;
											if (infoLoaded) {
												updatePayState(teacher.getPay());
											}
											// 获取老师信息后，判断是否为已订阅
											if (UserInfoCache
													.getInstance(getApplicationContext())
													.isLogin()) {
												loadSubscribeState();
											} else {
												updatePayState(0);
											}
										} catch (Exception e) {
											e.printStackTrace();
											AppContext.reportException(e);
										}
									} else if (json
											.getErrorCode() == 3202) {
										reSubLayout.setEnabled(false);
										rightLayout.setEnabled(false);
										showNoContent();
									} else {
										reSubLayout.setEnabled(false);
										rightLayout.setEnabled(false);
										showNetError();
									}
									infoLoaded = true;
								}
							}
						}

						@Override
						public void onFailure(
								HttpException error,
								String msg) {
							showNetError();
							infoLoaded = true;
						}
					});
		}
	}

	/**
	 * Copies the response into the shared teacher object and refreshes views. Most keys use opt*
	 * reads, so a missing key gives 0 or an empty string. star, subjectName and type use
	 * get/getInt and throw when missing, which stops the method before the header, share data and
	 * fragments are updated; loadTeacherInfo catches and reports that.
	 */
	private void parseTeacherInfo(String jsonData) throws Exception {
		JSONObject data = new JSONObject(jsonData);
		teacher.setAppraiseNum(data.optInt("appraiseNum"));
		teacher.setTeacherId(data.optInt("teacherId"));
		teacher.setTeacherName(data.optString("teacherName"));
		teacher.setAttention(data.optInt("attention"));
		teacher.setAttentionMessage(data.optString("attentionMessage"));
		// pay defaults to 0 when the key is missing, which updatePayState treats as unpaid.
		teacher.setPay(data.optInt("pay", 0));
		teacher.setPhotopath(data.optString("photopath"));
		teacher.setSchoolId(data.optInt("schoolId"));
		teacher.setSchool(data.optString("school"));
		// star is parsed from its text form, so both 4.5 and "4.5" give 4.5f; a non-numeric value
		// throws NumberFormatException.
		teacher.setStar(Float.parseFloat(data.get("star").toString()));
		teacher.setStudy(data.optInt("studentNum"));
		teacher.setTime(data.optString("time"));
		teacher.setRanks(data.optString("teachNical"));
		teacher.setCategory(data.optString("schoolBookName"));
		teacher.setSubject(data.optString("subjectName"));
		teacher.setCount(JsonParser.getInt(data, "count"));
		teacher.setState(JsonParser.getInt(data, "state"));
		sessionText.setText(teacher.getAttentionMessage());
		teacher.setGrade(data.getString("subjectName"));
		teacher.setType(data.getInt("type"));

		// A rank is shown only when non-empty, with a suffix appended, for example "X" becomes
		// "X教师".
		if (!StringUtils.isEmpty(teacher.getRanks())) {
			ranksText.setText(teacher.getRanks() + "教师");
		}

		// 认证
		if (teacher.getType() == 8 || teacher.getType() == 3
				|| teacher.getType() == 6) {
			authText.setText("已认证");
			authImage.setImageResource(R.mipmap.big_v);
		} else {
			authText.setText("未认证");
			authImage.setImageResource(R.mipmap.big_no_v);
		}

		// 初始化分享数据
		shareEntity.setmShareTitle(data.optString("shareTitle"));
		shareEntity.setmShareContent(data.optString("shareContent"));
		shareEntity.setmShareImageUrl(ImageUrlUtils.getImageUrl(teacher
				.getPhotopath()));
		shareEntity.setBigImage(false);
		shareEntity
				.setmShareAPP(getResources().getString(R.string.app_name));
		shareEntity.setmShareURl(data.optString("teacherH5Url"));

		// The header is filled first, then all three fragments receive the teacher, and the course
		// fragment is told separately that loading finished.
		updateHeader();
		notifyFragments();

		courseFragment.onTeacherLoaded(teacher);
		String videoList = "data";
		if (StringUtils.isEmpty(videoList)) {
			hasVideos = false;
		} else {
			// hasVideos ends up false when videoNum is 0 or missing and true otherwise.
			if (data.optInt("videoNum") == 0) {
				hasVideos = false;
			} else {
				hasVideos = true;
			}
		}
		if (viewPager.getCurrentItem() == 2 && hasVideos && teacher.getPay() != 1
				&& teacher.getPay() == 2) {
		}
	}

	private void updateHeader() {
		nameText.setText(teacher.getTeacherName());
		// The title bar text changes from the initial "教师" to the teacher's name.
		fragment_title.setText(teacher.getTeacherName());

		// The category is appended in parentheses only when present, for example subject "Math"
		// with category "A" gives "Math(A)".
		StringBuffer subjectBuffer = new StringBuffer(teacher.getSubject());
		if (!StringUtils.isEmpty(teacher.getCategory())) {
			subjectBuffer.append("(" + teacher.getCategory() + ")");
		}
		subjectText.setText(subjectBuffer);

		// Both the loaded bitmap and the default picture are set as the view's background rather
		// than its image, with the default shown while loading and on failure.
		bitmapUtils.display(headImage,
				ImageUrlUtils.getImageUrl(teacher.getPhotopath()),
				new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView view, String url,
							Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
						headImage.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
					}

					@Override
					public void onLoadFailed(ImageView view, String url,
							Drawable drawable) {
						headImage
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.mipmap.img_default_workroom_school));
					}

					@Override
					public void onLoading(ImageView view, String url,
							BitmapDisplayConfig config, long total, long current) {
						super.onLoading(view, url, config, total, current);
						headImage
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.mipmap.img_default_workroom_school));
					}

				});
	}

	private void loadPrice() {
		// No network check and no failure handling: if the request fails or returns no price, the
		// price text keeps whatever the layout gave it.
		String baseUrl = "http://user.api.example/order/getPrice.do?";
		String urlS = UrlUtils.buildUrl(UrlUtils.concat(baseUrl, "type=DY", "&product_id="
				+ teacherId), getApplicationContext());
		LogUtils.d(logTag + "url单价" + urlS);
		httpUtils.send(HttpMethod.GET, urlS,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						LogUtils.d(logTag + "json"
								+ responseInfo.result.toString());
						try {
							BaseJsonInfo json = JsonParser.parseBaseJson(
									responseInfo.result,
									getApplicationContext());
							if (json == null) {
								return;
							}
							if (json.getErrorCode() == 3000) {
								String data = json.getJsonData();
								if (StringUtils.isEmpty(data)) {
									return;
								}
								JSONObject object = new JSONObject(data);
								String price = JsonParser.getString(
										object, "price");
								if (!StringUtils.isEmpty(price)) {
									// The label is the price, a fixed word and the unit, for
									// example price "30" and unit "U" give "30象芽/U".
									payOrderText.setText(price + "象芽/"
											+ JsonParser.getString(object,
													"unit"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (DataParseException e) {
							e.printStackTrace();
						} catch (NetworkException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/** 更新profile,course,comment */
	private void notifyFragments() {
		// The same teacher instance goes to all three pages, so later field changes (such as
		// setPay in onEvent) are visible to them without another call.
		profileFragment.setTeacher(teacher);
		courseFragment.setTeacher(teacher);
		commentFragment.setTeacher(teacher);
	}

	public int getTeacherId() {
		return this.teacherId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Decides where a comment tap leads based on subscribeState. States 0 and 3 fetch the
	 * directory first, which calls back into this method with state 2. State 4 shows an error
	 * message. State 2 opens the appraise screen when paid, otherwise offers a subscription after
	 * checking the phone binding. Guests are sent to login with no waiting flag, so nothing
	 * resumes afterwards.
	 */
	public void handleCommentOrSubscribe() {
		Intent intent = new Intent();
		if (UserInfoCache.getInstance(this).isLogin()) {
			if (subscribeState == 0 || subscribeState == 3) {
				loadDirectory();
			} else if (subscribeState == 4) {
				UiUtils.showMessage(this, "访问数据出问题，稍后再试！");
			} else {
				if (teacher.getPay() == 1) {
					goToAppraise();
				} else {
					JytAlertDialog.showConfirm(TeacherDetailsActivity.this, "订阅该教师",
							"才可以评论呦~~", "去订阅", true, true, new JytAlertDialog.OnConfirmListener() {

								@Override
								public void onConfirm() {
									// 检查是否绑定手机号
									if (!UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
										// 弹出dialog提示没有绑定手机号
										JytAlertDialog.show(TeacherDetailsActivity.this,
												getResources().getString(R.string.hite_no_bindPhone), null,
												null, new JytAlertDialog.OnResultListener() {

													@Override
													public void onResult(boolean isClickConfirmButton) {
														if (isClickConfirmButton) {
															UiUtils
																	.startActivity(TeacherDetailsActivity.this, new Intent(
																			TeacherDetailsActivity.this,
																			SetPhoneActivity.class));
														}
													}

												});
									} else {
										// Goes straight to purchase without using pendingAction,
										// because login and phone binding are both already
										// confirmed here.
										goToDealInfo();
									}
								}

							});
				}
			}
		} else {
			intent.setClass(this, LoginActivity.class);
			UiUtils.startActivity(this, intent);
		}
	}

	/** 加载目录，去评论 or 去订阅 */
	private void loadDirectory() {
		// 获取student mid
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// Without a network only a toast appears and subscribeState is unchanged, so the next
			// tap tries again.
			UiUtils.showToast(TeacherDetailsActivity.this, R.string.no_net);
		} else {
			UiUtils.showDialog(progressDialog);
			// The student id is the logged-in user's mid; callers reach this only after checking
			// isLogin.
			String url = UrlUtils.buildUrl(UrlUtils.concat(
					"http://cm.api.example/teach/teacherInfoDirectory.do?",
					"teacherId=", "" + teacher.getTeacherId(),
					"&studentId=",
					"" + UserInfoCache.getInstance(getApplicationContext())
							.getUser().getMid()),
					getApplicationContext());
			LogUtils.d(logTag + "url：" + url);
			httpUtils.send(HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							UiUtils
									.dismissDialog(progressDialog);
							JsonInfoBack json = null;
							try {
								json = JsonParser.parseJsonBack(
										responseInfo.result,
										getApplicationContext());
								// 加载成功(判断pay)
								if (json.getStateCode() == 3000) {
									JSONObject jsonObject = new JSONObject(
											json.getData());
									JSONObject directoryObject = new JSONObject(
											jsonObject.getString("object"));
									if (directoryObject.has("pay")) {
										subscribeState = 2;
										if (teacher.getPay() == 1) {
											goToAppraise();
										} else {
											handleCommentOrSubscribe();
										}
									}
								} else {
									// Any other code sets state 4, after which
									// handleCommentOrSubscribe only shows the error message and no
									// longer calls this method.
									subscribeState = 4;
									if (json.getStateCode() != 3201 && json.getStateCode() == 3202) {
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (NetworkException e) {
								e.printStackTrace();
							} catch (DataParseException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(
								HttpException error,
								String msg) {
							UiUtils
									.dismissDialog(progressDialog);
							// A failed request sets state 3, so the next comment tap tries the
							// directory again.
							subscribeState = 3;
						}
					});
		}
	}

	private void onLoginContinue() {
		// Only action 1 (buy) exists here; pendingAction is not reset afterwards.
		if (pendingAction == 1) {
			// 跳转手机购买选课
			goToDealInfo();
		}
	}

	/**
	 * Maps a pay value to the order UI. 1 hides the subscribe button, the order bar and the bottom
	 * tip. 2 shows all three. Any other value, such as 0, hides the subscribe button but shows the
	 * order bar and the tip. Nothing changes while payUiEnabled is false.
	 */
	public void updatePayState(int pay) {
		// 支付ui可更新状态
		if (payUiEnabled) {
			if (pay == 1) {
				reSubLayout.setVisibility(View.GONE);
				scrollView.setEnableBottomTip(false);
				orderInfoLayout.setVisibility(View.GONE);
			} else if (pay == 2) {
				reSubLayout.setVisibility(View.VISIBLE);
				scrollView.setEnableBottomTip(true);
				orderInfoLayout.setVisibility(View.VISIBLE);
			} else {
				reSubLayout.setVisibility(View.GONE);
				scrollView.setEnableBottomTip(true);
				orderInfoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * getItem hands out the prebuilt fragments by index; FragmentPagerAdapter asks for an item
	 * only when the FragmentManager does not already hold that page. The other overrides just pass
	 * through to the base class.
	 */
	class TeacherPagerAdapter extends FragmentPagerAdapter {
		public TeacherPagerAdapter(
				FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return super.isViewFromObject(arg0, arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int selectIndex) {
			// Every page change resets the scroll position and refreshes the course fragment,
			// whichever page was selected.
			scrollView.resetScroll();
			if (courseFragment != null) {
				courseFragment.refresh();
			}
		}

	}

}
