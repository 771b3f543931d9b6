/*
 * Shows one teacher's profile header and a scrollable tree of that teacher's courses, chapters and
 * sections, plus subscription, purchase and Weibo sharing. onCreate reads the intent extras, shows
 * a tree holding only a header node, and sends the teacher request. parseTeacherInfo fills
 * teacherInfo and shareInfo, sets the bottom bar by pay status, then hands the "data" array to
 * parseCourseList, which builds courseList and per-course pixel heights and calls rebuildTree.
 * onTreeScrolled walks courseNodes with those heights to place a floating course title. The login,
 * phone-binding and payment steps are spread across calls, and the flags waitingBindPhone,
 * waitingPay and needReloadOnResume carry them into later EventBus events or onResume.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.adapter.HeadHolder;
import com.velvalin.dailyup.adapter.ProfileHolder;
import com.velvalin.dailyup.adapter.SelectableHeaderHolder;
import com.velvalin.dailyup.adapter.SelectableNodeViewHolder;
import com.velvalin.dailyup.adapter.TitleTreeItemHolder;
import com.velvalin.dailyup.dataprovider.DealProvider;
import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.model.Catalog;
import com.velvalin.dailyup.model.ImageItem;
import com.velvalin.dailyup.model.IntPair;
import com.velvalin.dailyup.model.ItemGroup;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.AuthStore;
import com.velvalin.dailyup.utils.BitmapUtils2;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.eventbus.StatsTracker;
import com.lidroid.xutils.util.LogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.TitleScrollView;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCourseShowActivity extends Activity implements View.OnClickListener, AndroidTreeView.NodeScrollListener {
	public static final int REQUEST_CODE = 203;
	/**
	 * Root of the displayed tree. onCreate, rebuildTree and onEvent(ContentHolder) each replace it
	 * with a fresh root whose first child is the header node.
	 */
	TreeNode rootNode;
	private RelativeLayout titleRoot;
	private FrameLayout leftLayout;
	private RelativeLayout leftBackLayout;
	private TextView leftBar, middleBar, rightBar;
	private FrameLayout rightLayout;
	private TextView refreshView, shareView;
	private RelativeLayout heightTreeList;
	private RelativeLayout treeList;
	LinearLayout emptyLayout;
	ImageView statusImage;
	TextView emptyText, retryText;// fail 重新加载的文字
	private LinearLayout orderInfoLayout;// 预约成功-对课程感兴趣
	private LinearLayout payLayout;// 购买
	private TextView orderSessionText;// '对课程感兴趣'字样
	private TextView payOrderText;// 订购
	TextView subscribeCountText;// 已有人预约
	Button subscribeButton;// 预约
	MultiStateView multiStateView;
	TeacherEntity teacherInfo;// 老师基本信息
	/**
	 * One Catalog per course, in response order. Index i here matches index i in courseNodes and
	 * the integer keys of sectionLastIndex and chapterEndInfos.
	 */
	List<Catalog> courseList;// 图书信息
	/** weibo Start **/
	IWeiboShareAPI weiboApi;
	/**
	 * Created fresh on every shareToWeibo call, together with ssoHandler. Until that call runs,
	 * ssoHandler is null, and onActivityResult checks for that.
	 */
	private AuthInfo authInfo;
	public Oauth2AccessToken accessToken;
	private SsoHandler ssoHandler;
	boolean weiboInstalled;
	/** weibo end **/
	int scrollY;
	AndroidTreeView treeView;
	/**
	 * Course-level tree nodes, parallel to courseList. Their heights are copied from courseHeights
	 * at the end of rebuildTree, and onTreeScrolled sums those heights.
	 */
	private ArrayList<TreeNode> courseNodes;// 图书节点
	private LinearLayout treeNodeLayout;
	private TextView nodeValueText;
	private TextView arrowIconText;
	/** 图书列表切换 Start **/
	LinearLayout bookTipContainer;
	private TextView bookTipText;
	private TextView bookTipArrow;
	TitleScrollView titleScrollView;
	/** 图书列表切换 End **/
	private int maxTreeWidth, treeTopOffset, sectionHeight, chapterHeight;
	/**
	 * onTreeScrolled recomputes the floating title only when the scroll position differs from this
	 * stored value.
	 */
	private int lastScrollY;
	private int pageIndex;
	private String imageFileName;
	private String shareBaseUrl = "http://www.site.example/";
	/**
	 * Read from the "isHave" extra. rebuildTree copies it into teacherInfo via setOnline, and
	 * hasTeacher via setVerified.
	 */
	private boolean hasOrder = false;
	boolean scrollPending;
	private boolean hasTeacher;
	/**
	 * Set when checkLoginAndPay sends the user to log in. The next EnabledHolder event clears it
	 * and either continues to the deal page or drops the request.
	 */
	private boolean waitingBindPhone;// 绑定手机号
	/**
	 * Consumed by onEventMainThread(FlaggedText): a true flag continues to the deal page, and
	 * either way the flag is cleared.
	 */
	boolean waitingPay;
	/**
	 * Set when subscribe is tapped while logged out. onResume retries the subscription once the
	 * user is logged in.
	 */
	private boolean needReloadOnResume;
	/**
	 * True after an offline load or an empty course list. rebuildTree passes it to the header
	 * holder's setExpanded.
	 */
	private boolean noCourse;
	JytProgressDialog progressDialog;
	/**
	 * Receives the MSG_NODE_CLICK messages that onNodeScroll posts with a 100 ms delay. Handling
	 * them is CourseShowHandler's job.
	 */
	Handler uiHandler = new CourseShowHandler(this);
	private final String logTag = "TeacherCourseShowActivity";
	private final int MSG_SCROLL = 200;
	private final int MSG_SHOW_TIP = 201;
	private final int MSG_NODE_CLICK = 202;
	/**
	 * ITEM_HEIGHT_DP is the dp height of a section row in parseCourseList's estimate. Course and
	 * chapter rows are counted as ITEM_HEIGHT_DP - 4, which is 40 dp.
	 */
	private final int MAX_SCROLL_OFFSET = 246;
	private final int ITEM_HEIGHT_DP = 44;
	boolean isScrolling = false;
	boolean isClicking = false;

	private Map<Integer, NodeClickMessage> nodeClickInfos = new HashMap<Integer, NodeClickMessage>();
	/**
	 * Estimated expanded pixel height of each course, keyed by the Catalog object that
	 * parseCourseList created. rebuildTree unboxes the value, so every Catalog in courseList needs
	 * an entry.
	 */
	private Map<Catalog, Integer> courseHeights = new HashMap<Catalog, Integer>();
	private boolean isLoaded = false;
	/**
	 * For course i, both maps hold chapters.length() + 1 + the running section count, rewritten at
	 * each chapter's last section. For 2 chapters with 3 and 2 sections, the value goes 2+1+3 = 6,
	 * then 2+1+5 = 8, so 8 remains.
	 */
	private Map<Integer, Integer> sectionLastIndex = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> chapterPositions = new HashMap<Integer, Integer>();
	private Map<Integer, IntPair> chapterEndInfos = new HashMap<Integer, IntPair>();
	/**
	 * Filled by parseTeacherInfo. The Weibo builders read its title, subtitle and url; description
	 * holds the server's share link.
	 */
	ImageItem shareInfo = new ImageItem();
	private boolean isRefreshing = false;



	/**
	 * Order matters here: views are found first, then the placeholder tree is attached to
	 * treeList, then the network load starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_teacher_course);
		DailyUpApplication.registerActivity(this);
		progressDialog = new JytProgressDialog(this);

		// 获取intent信息
		knowledgeId = getIntent().getIntExtra("knowedgeId", 0);
		// Missing extras default to 0 or false. knowledgeId marks the section to select, parentId
		// the course to expand, and a non-zero historyId together with knowledgeId triggers
		// scrollToTop.
		historyId = getIntent().getIntExtra("historyId", 0);
		parentId = getIntent().getIntExtra("parentId", 0);
		teacherId = getIntent().getIntExtra("teacherID", 0);
		hasOrder = getIntent().getBooleanExtra("isHave", false);
		hasTeacher = getIntent().getBooleanExtra("isHaveTeacher", false);

		// Registered before the load starts so that no order or reload events are missed.
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		initViews();
		rootNode = TreeNode.root();
		// Placeholder tree: only the header, with null teacher data, shown while the request runs.
		// rebuildTree replaces it after parsing.
		rootNode.addChildren(new TreeNode[]{new TreeNode(new TitleTreeItemHolder.TitleItem(0, teacherId, "112", null)).setViewHolder(new HeadHolder(this))});
		treeView = new AndroidTreeView(this, rootNode);
		treeList.addView(treeView.getView());
		treeList.setFocusable(false);
		treeList.setFocusableInTouchMode(false);
		// Taps on the floating course title go to RemoveNodeClickListener, built with this
		// activity.
		bookTipContainer.setOnClickListener(new RemoveNodeClickListener(this));
		loadTeacherInfo();

	}

	/**
	 * needToggle is true, so only the arrow changes: it follows the tip's current visibility, and
	 * the second argument is ignored.
	 */
	public void refreshBookTip() {
		updateBookTipArrow(true, true);
	}

	/**
	 * With needToggle true, the arrow mirrors the tip: up while it is VISIBLE, down otherwise,
	 * including when the container is null. With needToggle false, isFatherNotVisible sets both
	 * arrow and visibility: true shows the tip with the arrow up, false hides it with the arrow
	 * down.
	 */
	public void updateBookTipArrow(boolean needToggle, boolean isFatherNotVisible) {
		if (needToggle) {
			if (bookTipContainer != null && bookTipContainer.getVisibility() == View.VISIBLE) {
				bookTipArrow.setBackgroundResource(R.mipmap.arrows_up);
			}
			else {
				bookTipArrow.setBackgroundResource(R.mipmap.arrows_down);
			}
		}
		else {
			if (isFatherNotVisible) {
				bookTipArrow.setBackgroundResource(R.mipmap.arrows_up);
				bookTipContainer.setVisibility(View.VISIBLE);
			}
			else {
				bookTipArrow.setBackgroundResource(R.mipmap.arrows_down);
				bookTipContainer.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Besides page analytics, this finishes a subscription that was interrupted by login. The flag
	 * is cleared in both branches, so a cancelled login does not cause a later, unexpected retry.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		StatsTracker.getInstance().onPageResume(this);
		if (needReloadOnResume && UserInfoCache.getInstance(this).isLoggedIn()) {
			needReloadOnResume = false;
			subscribeTeacher();
		}
		else {
			needReloadOnResume = false;
		}
	}

	/**
	 * Must run before scrolling math, since the tree offsets are zero until set here. By pay
	 * status: 1 or 2 shows the right bar and hides the order panel with no tree margin. 0 or any
	 * other value hides the bar, shows the panel and reserves a 50 dp bottom margin. Nothing
	 * changes while teacherInfo is null.
	 */
	private void applyLayoutSizes() {
		maxTreeWidth = UiUtils.dpToPx(getApplicationContext(), 290);
		treeTopOffset = UiUtils.dpToPx(getApplicationContext(), 280);
		sectionHeight = UiUtils.dpToPx(getApplicationContext(), 44);
		chapterHeight = UiUtils.dpToPx(getApplicationContext(), 40);
		if (teacherInfo != null) {
			shareView.setVisibility(View.VISIBLE);
			if (teacherInfo != null && teacherInfo.getPay() == 0) {
				setTreeBottomMargin();
				rightBar.setVisibility(View.GONE);
				orderInfoLayout.setVisibility(View.VISIBLE);
			}
			else if (teacherInfo.getPay() == 1) {
				clearTreeMargin();
				rightBar.setVisibility(View.VISIBLE);
				orderInfoLayout.setVisibility(View.GONE);
			}
			else if (teacherInfo.getPay() == 2) {
				clearTreeMargin();
				rightBar.setVisibility(View.VISIBLE);
				orderInfoLayout.setVisibility(View.GONE);
			}
			else {// 订购按钮
				setTreeBottomMargin();
				rightBar.setVisibility(View.GONE);
				orderInfoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Gives the tree the full height when the bottom order panel is hidden.
	 */
	private void clearTreeMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)treeList.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		treeList.setLayoutParams(lp);
	}

	/**
	 * Keeps 50 dp free under the tree while the order panel is visible, so the panel does not
	 * cover the last rows.
	 */
	private void setTreeBottomMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)treeList.getLayoutParams();
		lp.setMargins(0, 0, 0, UiUtils.dpToPx(getApplicationContext(), 50));
		treeList.setLayoutParams(lp);
	}

	/**
	 * Looks up every view and routes clicks to onClick, then puts the screen into its loading
	 * state. statusImage's background must be an AnimationDrawable here, or the cast throws
	 * ClassCastException.
	 */
	private void initViews() {
		bookTipContainer = (LinearLayout)findViewById(R.id.ll_booktip_container);
		bookTipText = (TextView)findViewById(R.id.tv_booktip);

		bookTipArrow = (TextView)findViewById(R.id.booktip_arrow_icon);

		treeNodeLayout = (LinearLayout)findViewById(R.id.tree_node_layout);
		nodeValueText = (TextView)findViewById(R.id.node_value);
		arrowIconText = (TextView)findViewById(R.id.arrow_icon);
		subscribeButton = (Button)findViewById(R.id.textView_subscribe);
		subscribeCountText = (TextView)findViewById(R.id.subscribe_num);

		titleRoot = (RelativeLayout)findViewById(R.id.titleRoot);
		leftLayout = (FrameLayout)findViewById(R.id.left_layout);
		leftBackLayout = (RelativeLayout)findViewById(R.id.left_layout_teacher_back);
		leftBar = (TextView)findViewById(R.id.leftbar);
		middleBar = (TextView)findViewById(R.id.middlebar);
		rightBar = (TextView)findViewById(R.id.rightbar);
		rightLayout = (FrameLayout)findViewById(R.id.right_layout);
		refreshView = (TextView)findViewById(R.id.refresh);
		shareView = (TextView)findViewById(R.id.share);

		heightTreeList = (RelativeLayout)findViewById(R.id.height_treeList);
		treeList = (RelativeLayout)findViewById(R.id.treeList);
		emptyLayout = (LinearLayout)findViewById(R.id.empty);
		statusImage = (ImageView)findViewById(R.id.image);
		emptyText = (TextView)findViewById(R.id.mysession);
		retryText = (TextView)findViewById(R.id.textView);

		orderInfoLayout = (LinearLayout)findViewById(R.id.layout_orderInfo);
		orderSessionText = (TextView)findViewById(R.id.textView_orderSession);
		payOrderText = (TextView)findViewById(R.id.textView_payOrder);
		multiStateView = (MultiStateView)findViewById(R.id.multiStateView);

		leftBackLayout.setOnClickListener(this);
		rightBar.setOnClickListener(this);
		// Widens the small pay text's touch area by 150 on each side, so the whole order strip
		// responds.
		UiUtils.expandTouchArea(payOrderText, 150, 150, 150, 150);
		rightLayout.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		payOrderText.setOnClickListener(this);
		retryText.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		subscribeButton.setVisibility(View.GONE);

		multiStateView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		retryText.setVisibility(View.GONE);
		statusImage.setVisibility(View.VISIBLE);
		// Kept as a field so that the offline and empty-list paths can stop the animation later.
		loadingAnim = (AnimationDrawable)statusImage.getBackground();

		subscribeCountText.setText(getString(R.string.no_net_hint_loading));
		subscribeCountText.setVisibility(View.VISIBLE);
		loadingAnim.start();
	}

	AnimationDrawable loadingAnim = null;

	/** 获取老师信息，课程列表等信息 **/
	private void loadTeacherInfo() {
		// Offline: show the no-network icon with a retry link, hide the subscribe controls, set
		// noCourse and stop the animation. No request is sent. Online: GET with this teacherId and
		// the cached user's id plus the common parameters, handled by CourseInfoCallback.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			multiStateView.setVisibility(View.GONE);

			statusImage.setBackgroundResource(R.mipmap.icon_no_net);
			emptyText.setText(getString(R.string.net_content_fail));
			retryText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);

			subscribeButton.setVisibility(View.GONE);
			subscribeCountText.setVisibility(View.GONE);
			noCourse = true;
			if (loadingAnim.isRunning()) {
				loadingAnim.stop();
			}

		}
		else {
			String loadTeacherUrl = UrlUtils.concat("http://app.site.example/app/ttxs/teacherinfo/getTeacherAndSpecial?",
					"teacherId=", "" + teacherId, "&studentId=",
					"" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId());
			loadTeacherUrl = UrlUtils.appendCommonParams(loadTeacherUrl, getApplicationContext());
			LogUtils.d(TeacherCourseShowActivity.class.getSimpleName() + "---" + loadTeacherUrl);

			httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, loadTeacherUrl, new CourseInfoCallback(this));
		}

	}


	/** 解析老师基本信息 **/
	void parseTeacherInfo(String response) throws Exception {
		// Unlike the optX fields, which default to 0 or "", a missing "object", "educational" or
		// "data" throws JSONException to the caller. This must precede parseCourseList and
		// rebuildTree, which read teacherInfo's count, state and name.
		JSONObject obj = new JSONObject(response);
		JSONObject jsonObject = obj.getJSONObject("object");
		teacherInfo = new TeacherEntity();
		courseList = new ArrayList<Catalog>();

		// 教师基本信息
		teacherInfo.setAppraiseNum(jsonObject.optInt("appraiseNum"));
		teacherInfo.setTeacherId(jsonObject.optInt("teacherId"));
		teacherInfo.setTeacherName(jsonObject.optString("teacherName"));
		teacherInfo.setAttention(jsonObject.optInt("attention"));
		teacherInfo.setAttentionMessage(jsonObject.optString("attentionMessage"));
		teacherInfo.setPay(jsonObject.optInt("pay"));
		teacherInfo.setPhoto(jsonObject.optString("photo"));
		teacherInfo.setSchoolId(jsonObject.optInt("schoolId"));
		teacherInfo.setSchool(jsonObject.optString("school"));
		teacherInfo.setStar(jsonObject.optInt("star"));
		teacherInfo.setStudy(jsonObject.optInt("study"));
		teacherInfo.setTime(jsonObject.optString("time"));
		teacherInfo.setRanks(jsonObject.optString("ranks"));
		teacherInfo.setCategory(jsonObject.optString("category"));
		teacherInfo.setSubject(jsonObject.optString("subject"));
		// 获取工作室信息
		teacherInfo.setType(jsonObject.optInt("stduioId"));
		teacherInfo.setRemark(jsonObject.optString("stduioName"));
		teacherInfo.setCount(JsonUtils.optInt(jsonObject, "count"));
		teacherInfo.setState(JsonUtils.optInt(jsonObject, "state"));
		// educational 2 maps to 高中; 1 and every other value map to 初中.
		if (jsonObject.getInt("educational") == 2) {
			teacherInfo.setGrade("高中");
		}
		else if (jsonObject.getInt("educational") == 1) {
			teacherInfo.setGrade("初中");
		}
		else {
			teacherInfo.setGrade("初中");
		}
		shareInfo.setTitle(jsonObject.optString("shareTitle"));
		shareInfo.setSubtitle(jsonObject.optString("shareContent"));
		// The photo path is joined onto a fixed host. That full string later serves as the
		// disk-cache key in createImageObject and createWebpageObject.
		shareInfo.setUrl("http://app.site.example/" + teacherInfo.getPhoto());
		shareInfo.setSelected(false);
		shareInfo.setHint(getResources().getString(R.string.app_name));
		shareInfo.setDescription(jsonObject.optString("shareUrl"));
		// Converts the dp sizes and sets the bottom bar now that the pay status is known.
		applyLayoutSizes();
		orderSessionText.setText(teacherInfo.getAttentionMessage());

		// The course array arrives as a string under "data" and is parsed separately.
		parseCourseList(obj.getString("data"));
	}

	/** 解析图书信息 **/
	private void parseCourseList(String response) throws Exception {
		// Builds three levels: course, its "chapters", then each chapter's "sections". A missing
		// chapters or sections array throws. An empty array shows the no-course screen but still
		// reaches rebuildTree, leaving a tree with only the header.
		JSONArray array = new JSONArray(response);
		// 判断返回值知道该老师是否有图书
		if (null == array || array.length() == 0) {
			multiStateView.setVisibility(View.GONE);

			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			statusImage.setBackgroundResource(R.mipmap.icon_no_open);
			emptyText.setText(getString(R.string.teacher_no_course));
			retryText.setVisibility(View.GONE);
			subscribeButton.setVisibility(View.VISIBLE);
			subscribeCountText.setVisibility(View.VISIBLE);
			if (loadingAnim.isRunning()) {
				loadingAnim.stop();
			}

			// The reservation count and state come from teacherInfo. State 1 means already
			// reserved, so the button is disabled and relabelled; other states keep it tappable.
			subscribeCountText.setText("已有" + teacherInfo.getCount() + "人预约");
			if (teacherInfo.getState() == 1) {// 已预约
				subscribeButton.setEnabled(false);
				subscribeButton.setText("已预约");
				subscribeButton.setBackgroundResource(R.drawable.subscribe_default_bg);
			}
			orderInfoLayout.setVisibility(View.GONE);
			rightBar.setVisibility(View.GONE);
			noCourse = true;
		}
		if (null != array && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				int sectionCount = 0;// 每个大标题下的小标题
				// The height estimate starts with one 40 dp course row, adds 40 dp per chapter and
				// 44 dp per section. Example: chapters of 3 and 2 sections give 40 + 2×40 + 5×44 =
				// 340 dp, converted to pixels step by step.
				int height = UiUtils.dpToPx(getApplicationContext(), ITEM_HEIGHT_DP - 4);
				JSONObject object = array.getJSONObject(i);
				Catalog catalog = new Catalog();
				List<ItemGroup> groups = new ArrayList<ItemGroup>();
				if (object.has("id")) {
					catalog.setSortIndex(object.getInt("id"));
				}
				if (object.has("name")) {
					catalog.setName(object.getString("name"));
				}
				JSONArray chapters = object.getJSONArray("chapters");
				int size2 = chapters.length();
				for (int j = 0; j < size2; j++) {
					height += UiUtils.dpToPx(getApplicationContext(), ITEM_HEIGHT_DP - 4);
					JSONObject object2 = chapters.getJSONObject(j);
					ItemGroup group = new ItemGroup();
					List<Catalog> sections = new ArrayList<Catalog>();
					if (object2.has("id")) {
						group.setId(object2.getInt("id"));
					}
					if (object2.has("knowledge")) {
						group.setName(object2.getString("knowledge"));
					}

					JSONArray sections2 = object2.getJSONArray("sections");
					int size3 = sections2.length();
					sectionCount += size3;
					// 组装sections
					for (int k = 0; k < size3; k++) {
						height += UiUtils.dpToPx(getApplicationContext(), ITEM_HEIGHT_DP);
						JSONObject object3 = sections2.getJSONObject(k);
						if (k == size3 - 1) {
							// Rewritten at the last section of every chapter, so the final value
							// comes from the last chapter that has sections.
							sectionLastIndex.put(i, chapters.length() + 1 + sectionCount);
							IntPair intPair = new IntPair();
							intPair.setFirst(chapters.length() + 1 + sectionCount);// 课程结束位置
							intPair.setSecond(i);// 课程index
							chapterEndInfos.put(i, intPair);

						}
						Catalog item = new Catalog();
						if (object3.has("id")) {
							item.setSortIndex(object3.getInt("id"));
							int id = object3.getInt("id");
							// Records group, chapter and item indexes of the section matching
							// knowledgeId. A later match overwrites an earlier one; only
							// selectedGroup is read afterwards, in scrollToTop.
							if (id == knowledgeId) {
								selectedGroup = i;
								selectedChild = j;
								selectedItem = k;
							}
						}
						if (object3.has("acount")) {
							item.setCount(object3.getInt("acount"));
						}
						if (object3.has("name")) {
							item.setName(object3.getString("name"));
						}
						sections.add(item);
					}
					group.setItems(sections);
					groups.add(group);
				}
				catalog.setItems(groups);
				courseList.add(catalog);

				// Consumed by rebuildTree to size each course node.
				courseHeights.put(catalog, height);
			}
		}
		// Runs for both the empty and the non-empty case.
		rebuildTree();

	}

	/**
	 * Creates one leaf per section. Each holder gets teacherId, knowledgeId, the section id and
	 * its count, and each click listener gets the whole sibling list. The parent chapter is always
	 * expanded. With non-zero historyId and knowledgeId, scrollToTop runs once per chapter built.
	 */
	private void addCourseNodes(TreeNode parent, List<Catalog> courses) {
		for (int i = 0; i < courses.size(); i++) {
			TreeNode node = new TreeNode(courses.get(i).getName()).setViewHolder(new SelectableNodeViewHolder(this, teacherId, knowledgeId, courses.get(i).getSortIndex(), courses.get(i).getCount()));
			node.setClickListener(new KnowledgeNodeClickListener(this, courses));

			parent.addChildren(new TreeNode[]{node});
			parent.setExpanded(true);

		}
		if (historyId != 0 && knowledgeId != 0) {
			scrollToTop();
		}

	}

	/**
	 * Adds one chapter header per ItemGroup, each filled with its sections. The course node is
	 * expanded only when isExpandParent is true; with no groups it stays collapsed.
	 */
	private void addChapterNodes(TreeNode parent, List<ItemGroup> groups, boolean isExpandParent) {
		for (int i = 0; i < groups.size(); i++) {
			TreeNode chapterNode = new TreeNode(new TitleTreeItemHolder.TitleItem(teacherId, teacherId, groups.get(i).getName(), null)).setViewHolder(new SelectableHeaderHolder(this));

			addCourseNodes(chapterNode, groups.get(i).getItems());
			parent.addChildren(new TreeNode[]{chapterNode});
			if (isExpandParent) {
				parent.setExpanded(true);
			}
		}
	}

	/**
	 * Needs teacherInfo and courseList from parseTeacherInfo. It builds a new root, header and
	 * course nodes, then a new AndroidTreeView that replaces everything in treeList. Course i
	 * expands when its id equals parentId or when it is the only course. Per-course heights are
	 * applied last, after the nodes exist.
	 */
	void rebuildTree() {
		/** 构建课程树 **/
		teacherInfo.setOnline(hasOrder);
		teacherInfo.setVerified(hasTeacher);
		rootNode = TreeNode.root();
		HeadHolder headHolder = new HeadHolder(this);
		headHolder.setExpanded(noCourse);
		rootNode.addChildren(new TreeNode[]{new TreeNode(new TitleTreeItemHolder.TitleItem(0, teacherId, "112", teacherInfo)).setViewHolder(headHolder)});
		courseNodes = new ArrayList<TreeNode>();
		for (int i = 0; i < courseList.size(); i++) {
			TreeNode fatherNode = new TreeNode(new TitleTreeItemHolder.TitleItem(courseList.get(i).getSortIndex(), teacherId, courseList.get(i).getName(), null)).setViewHolder(new ProfileHolder(this));
			courseNodes.add(fatherNode);
			// 与parentId相同或只有一门课程时展开
			if (parentId == courseList.get(i).getSortIndex()) {
				isExpandParent = true;
			}
			else {
				if (courseList.size() == 1) {
					isExpandParent = true;
				}
				else {
					isExpandParent = false;
				}

			}
			addChapterNodes(fatherNode, courseList.get(i).getItems(), isExpandParent);
			fatherNode.setSelectable(false);

			// Course nodes are not selectable; selection happens at section level.
			rootNode.addChildren(new TreeNode[]{fatherNode});
		}

		treeView = new AndroidTreeView(this, rootNode);

		treeView.setNodeScrollListener(this);
		TitleScrollListener titleScrollListener = new TitleScrollListener(this);
		treeView.setTitleScrollListener(titleScrollListener);
		treeView.setDefaultAnimation(false);
		treeList.removeAllViews();

		// The cast relies on the tree view's root being a TitleScrollView, which onTreeScrolled's
		// title handling uses.
		titleScrollView = (TitleScrollView)treeView.getView();
		treeList.addView(titleScrollView);
		treeList.setFocusable(false);
		treeList.setFocusableInTouchMode(false);
		for (int i = 0; i < courseList.size(); i++) {
			Catalog course = courseList.get(i);
			int height = courseHeights.get(course);
			courseNodes.get(i).setHeight(height);
		}
	}

	/** 根据滚动位置切换标题栏样式，并显示当前所在图书的悬浮标题 **/
	public void onTreeScrolled(int scrollY, int maxScrollY) {
		// Past 145 dp the title bar turns opaque green and shows the teacher name. At or above
		// that point it turns transparent and the floating title is hidden. Tip placement is
		// recomputed only when scrollY changed and is past 145 dp. scrollX stores the maximum
		// scroll value.
		this.scrollY = scrollY;
		this.scrollX = maxScrollY;
		if (scrollY > UiUtils.dpToPx(getApplicationContext(), 145)) {
			middleBar.setText(teacherInfo.getTeacherName());
			titleRoot.setBackgroundColor(getResources().getColor(R.color.title_green));
			middleBar.setVisibility(View.VISIBLE);
			leftBackLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_btn_press_bg));
			rightLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_btn_press_bg));
		}
		else {// 透明
			titleRoot.setBackgroundColor(Color.TRANSPARENT);
			leftBackLayout.setBackgroundDrawable(getResources().getDrawable(R.color.transpant));
			rightLayout.setBackgroundDrawable(getResources().getDrawable(R.color.transpant));
			bookTipContainer.setVisibility(View.GONE);
			refreshBookTip();
			bookTipContainer.setPadding(0, 0, 0, 0);
			middleBar.setVisibility(View.GONE);
		}

		if (scrollY != lastScrollY) {
			lastScrollY = scrollY;
			if (lastScrollY > UiUtils.dpToPx(getApplicationContext(), 145)) {
			}
			else {
				return;
			}
			// Course spans are measured from treeTopOffset, 280 dp. The probe point offset sits
			// one section row plus one chapter row below the top edge.
			int currentHeight = treeTopOffset;
			int offset = scrollY + sectionHeight + chapterHeight;

			Integer currentIndex = 0;
			// At exactly the maximum scroll this block is skipped, so the tip keeps whatever state
			// it already had.
			if (scrollY != maxScrollY) {
				bookTipText.setTag(-1);
				bookTipContainer.setPadding(0, 0, 0, 0);
				// A node that passes the check below adds n.getHeight(); any other node adds one
				// chapterHeight row. The first course whose span holds offset names the tip. If
				// none does, the tag stays -1 and the tip is hidden after the loop.
				for (int i = 0; i < courseNodes.size(); i++) {// 所有的大标题
					TreeNode n = courseNodes.get(i);

					if (n != null && n.isExpanded()) {// n.isExpanded()
						int previousHeight = currentHeight;
						currentHeight += n.getHeight();

						if (scrollY < maxScrollY) {

							// With density 1 and an expanded first course of 340 px, its span is
							// 280 to 620. At scrollY 300, offset = 384 lies between 320 and 620,
							// so the tip shows course 0 with zero padding.
							if (offset <= currentHeight && offset >= previousHeight + chapterHeight) {
								bookTipContainer.setPadding(0, 0, 0, 0);
								String title = courseList.get(i).getName();
								bookTipText.setText(title);
								bookTipContainer.setVisibility(View.VISIBLE);
								bookTipContainer.setTag(n);
								refreshBookTip();
								bookTipText.setTag(i);
								break;
							}
							else if (offset > currentHeight && offset < currentHeight + chapterHeight) {
								String title = courseList.get(i).getName();
								bookTipText.setText(title);
								bookTipContainer.setVisibility(View.VISIBLE);
								bookTipContainer.setTag(n);
								refreshBookTip();
								bookTipText.setTag(i);
								// 悬浮标题随当前图书底部上移
								int paddingTop = currentHeight + sectionHeight - offset;
								int padding2Top = sectionHeight - paddingTop;
								bookTipContainer.setPadding(0, -padding2Top, 0, 0);
								break;
							}

						}
						else {
							if (offset <= currentHeight && offset >= previousHeight + chapterHeight) {
								bookTipContainer.setPadding(0, 0, 0, 0);
								String title = courseList.get(i).getName();
								bookTipText.setText(title);
								bookTipContainer.setVisibility(View.VISIBLE);
								bookTipContainer.setTag(n);
								refreshBookTip();
								bookTipText.setTag(i);
								break;
							}
							else if (offset > currentHeight && offset < currentHeight + chapterHeight) {
								String title = courseList.get(i).getName();
								bookTipText.setText(title);
								bookTipContainer.setVisibility(View.VISIBLE);
								bookTipContainer.setTag(n);
								refreshBookTip();
								// 悬浮标题随当前图书底部上移
								int paddingTop = offset - currentHeight;
								bookTipContainer.setPadding(0, -paddingTop, 0, 0);
								bookTipText.setTag(i);
								break;
							}
						}
					}
					else {
						currentHeight += chapterHeight;
					}
				}

				// The tag was reset to -1 before the loop, so -1 here means the probe fell in no
				// course's span.
				if (((Integer)bookTipText.getTag()).intValue() == -1) {
					bookTipContainer.setVisibility(View.GONE);
				}
			}

		}
	}

	private void setPendingIndex(int indexToJumpTo) {
	}

	private int scrollX = 0;
	private int historyId = 0;
	private int parentId = 0;
	private int knowledgeId = 0;
	private int teacherId;
	private int selectedGroup = 0;
	private int selectedChild = 0;
	private int selectedItem = 0;
	private boolean isExpandParent = false;

	private com.lidroid.xutils.HttpUtils httpUtils = ImageUtils.getHttpUtils();

	/**
	 * Only when the selected section lies in the first course does this scroll 44 dp down. It
	 * always returns 0.
	 */
	int scrollToTop() {
		if (selectedGroup == 0) {
			treeView.scrollToY(UiUtils.dpToPx(getApplicationContext(), 44));
		}

		return 0;

	}

	/**
	 * Passes the result to the Weibo SSO handler so that an authorization started in shareToWeibo
	 * can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Scrolls to 100 px below the last position recorded by onTreeScrolled and clears
	 * scrollPending.
	 */
	void scrollToCurrentPosition() {
		int target = scrollY + 100;
		LogUtils.i(TeacherCourseShowActivity.class.getSimpleName() + "---" + scrollY);
		LogUtils.i(TeacherCourseShowActivity.class.getSimpleName() + "---" + target);
		treeView.scrollToY(target);
		scrollPending = false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UiUtils.finishActivity(this);
	}

	/**
	 * Retry restarts the load. Subscribe needs a login first and flags a retry for onResume. Both
	 * the pay text and the right bar go through checkLoginAndPay. The right layout opens sharing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 加载按钮
			case R.id.textView:
				emptyLayout.setVisibility(View.VISIBLE);
				statusImage.setVisibility(View.VISIBLE);
				retryText.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				subscribeCountText.setText(getString(R.string.no_net_hint_loading));
				subscribeCountText.setVisibility(View.VISIBLE);
				// The offline path replaced the background with a static icon, so the animation
				// drawable is set again and re-read before start.
				statusImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.anim_book));
				loadingAnim = (AnimationDrawable)statusImage.getBackground();
				loadingAnim.start();
				loadTeacherInfo();
				break;
			// 预约老师按钮
			case R.id.textView_subscribe:
				if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
					needReloadOnResume = true;
					Intent intent = new Intent(this, LoginActivity.class);
					UiUtils.startActivityWithSlideRight(this, intent);
				}
				else {
					subscribeTeacher();
					UrlUtils.trackEvent(getApplicationContext(), "teacherhome_order_click");
				}
				break;
			// 购买课程
			case R.id.textView_payOrder:
				UrlUtils.trackEvent(getApplicationContext(), "teacherhome_subscription_click");
				checkLoginAndPay();
				break;
			case R.id.left_layout_teacher_back:
				UiUtils.finishActivity(this);
				break;
			case R.id.rightbar:
				checkLoginAndPay();
				break;
			case R.id.right_layout:
				showShareDialog();
				break;
		}
	}

	/**
	 * Shows a 300 dp wide share dialog. All five share entries use one ShareDialogClickListener2,
	 * which is also given the dialog.
	 */
	public void showShareDialog() {
		UrlUtils.trackEvent(getApplicationContext(), "share_teacher_click");
		View view = View.inflate(this, R.layout.dialog_share_teacher, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null).setView(view).show();
		WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		attrs.width = UiUtils.dpToPx(this, 300);
		dialog.getWindow().setAttributes(attrs);
		dialog.setCanceledOnTouchOutside(true);
		ShareDialogClickListener2 shareListener = new ShareDialogClickListener2(this, dialog);
		view.findViewById(R.id.share_text1).setOnClickListener(shareListener);
		view.findViewById(R.id.share_text2).setOnClickListener(shareListener);
		view.findViewById(R.id.share_text3).setOnClickListener(shareListener);
		view.findViewById(R.id.share_text4).setOnClickListener(shareListener);
		view.findViewById(R.id.share_text5).setOnClickListener(shareListener);
	}

	/**
	 * EventBus delivers plain onEvent on the posting thread, so these view changes expect a
	 * main-thread post. Title "1" marks the course paid and "2" reloads. Otherwise it marks the
	 * course paid only when description equals this teacher's id, for example "57" for teacher 57,
	 * and paid is set.
	 */
	public void onEvent(OrderPayload payload) {
		if ("1".equals(payload.getTitle())) {
			teacherInfo.setPay(1);
			rightBar.setVisibility(View.VISIBLE);
			orderInfoLayout.setVisibility(View.GONE);
			clearTreeMargin();
		}
		else if ("2".equals(payload.getTitle())) {
			loadTeacherInfo();
		}
		else {
			if (("" + teacherInfo.getTeacherId()).equals(payload.description) && payload.paid) {
				teacherInfo.setPay(1);
				rightBar.setVisibility(View.VISIBLE);
				orderInfoLayout.setVisibility(View.GONE);
				clearTreeMargin();
			}
		}

	}

	/**
	 * Resets to the placeholder header tree, hides both purchase controls until the new pay status
	 * arrives, then reloads.
	 */
	public void onEvent(ContentHolder holder) {
		treeList.removeAllViews();
		rootNode = TreeNode.root();
		rootNode.addChildren(new TreeNode[]{new TreeNode(new TitleTreeItemHolder.TitleItem(0, teacherId, "112", null)).setViewHolder(new HeadHolder(this))});
		treeView = new AndroidTreeView(this, rootNode);
		treeList.addView(treeView.getView());
		treeList.setFocusable(false);
		treeList.setFocusableInTouchMode(false);
		rightBar.setVisibility(View.GONE);
		orderInfoLayout.setVisibility(View.GONE);
		loadTeacherInfo();
	}

	/**
	 * Acts only while a login started from checkLoginAndPay is pending, and each branch clears the
	 * flag, so one event uses it up. Enabled with incomplete info asks for phone binding. Enabled
	 * with complete info opens the deal page. Disabled drops the request.
	 */
	public void onEventMainThread(EnabledHolder event) {

		if (event.isEnabled() && waitingBindPhone && !UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
			waitingBindPhone = false;
			JytAlertDialog.showTwoButtonDialog(this, getResources().getString(R.string.hite_no_bindPhone), null, null, new PhoneBindOkListener(this));
		}
		else if (event.isEnabled() && waitingBindPhone && UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
			waitingBindPhone = false;
			openDealInfo();
		}
		else if (!event.isEnabled() && waitingBindPhone) {
			waitingBindPhone = false;
		}

	}

	/**
	 * A true flag continues to the deal page and a false one abandons it. Either way the pending
	 * flag is cleared.
	 */
	public void onEventMainThread(FlaggedText event) {
		if (waitingPay && event.isFlag()) {
			waitingPay = false;
			openDealInfo();
		}
		else if (waitingPay && !event.isFlag()) {
			waitingPay = false;
		}

	}

	/**
	 * Three gates in order: not logged in starts login and waits for EnabledHolder; incomplete
	 * info asks for phone binding; otherwise the deal page opens at once.
	 */
	private void checkLoginAndPay() {
		if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity.class);
			UiUtils.startActivityWithSlideRight(this, intent);
			waitingBindPhone = true;
		}
		else if (!UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
			JytAlertDialog.showTwoButtonDialog(this, getResources().getString(R.string.hite_no_bindPhone), null, null, new PhoneBindCancelListener(this));
		}
		else {
			openDealInfo();
		}
	}

	/**
	 * SINGLE_TOP reuses a deal page already on top. The teacher id is sent as a string, together
	 * with the name and subject from teacherInfo.
	 */
	private void openDealInfo() {
		Intent intent = new Intent(this, DealInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("teacherID", "" + teacherId);
		intent.putExtra("teacherName", teacherInfo.getTeacherName());
		intent.putExtra("teacherSubject", teacherInfo.getSubject());
		UiUtils.startActivityWithSlideRight(this, intent);
	}

	/**
	 * 
	 * @Title: shareToWeibo
	 * @Description: 微博
	 * @return: void
	 */
	public void shareToWeibo() {
		// Without the Weibo client, only a toast is shown. With a stored, valid token it shares at
		// once; otherwise SSO authorization runs, and WeiboAuthCallback saves the new token before
		// sharing.
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this, authInfo);

		weiboApi.registerApp(); // 将应用注册到微博客户端

		weiboInstalled = weiboApi.isWeiboAppInstalled();
		if (!weiboInstalled) {
			UiUtils.showToastText(this, "未安装微博客户端");
		}
		else {
			accessToken = AuthStore.readAccessToken(this);
			if (accessToken.isSessionValid()) {
				shareAfterAuth();
			}
			else {
				ssoHandler.authorize(new WeiboAuthCallback());
			}
		}
	}

	/**
	 * The single path to sending, used by both the stored-token case and the authorization
	 * callback.
	 */
	private void shareAfterAuth() {
		sendWeiboMessage();
	}

	/**
	 * Text part of the Weibo message: the share title and subtitle.
	 */
	private TextObject createTextObject() {
		TextObject textObject = new TextObject();
		textObject.title = shareInfo.getTitle();
		textObject.text = shareInfo.getSubtitle();
		return textObject;
	}

	/**
	 * An empty share url uses the launcher icon. Otherwise it finds the cached file for that url,
	 * decodes it from IMG_CACHE_DIR and compresses it with limit 50. Any exception on that path
	 * falls back to the launcher icon.
	 */
	private ImageObject createImageObject() {
		ImageObject imageObject = new ImageObject();
		Bitmap b;
		if (TextUtils.isEmpty(shareInfo.getUrl())) {
			b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		}
		else {
			try {
				imageFileName = ImageUtils.getBitmapUtils(this).getBitmapFileFromDiskCache(shareInfo.getUrl()).getName();
				b = BitmapUtils2.decodeSampledFile(AppConstants.IMG_CACHE_DIR + imageFileName);
				b = BitmapUtils2.compressToSize(b, 50);
			}
			catch (Exception e) {
				b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			}
		}
		imageObject.setImageObject(b);
		return imageObject;
	}

	/**
	 * Same thumbnail lookup and fallback as createImageObject, but without the empty-url check. A
	 * fresh GUID identifies each object, and the action link ends with teacherId.
	 */
	private WebpageObject createWebpageObject() {
		WebpageObject webpageObject = new WebpageObject();
		webpageObject.identify = Utility.generateGUID();
		webpageObject.title = shareInfo.getTitle();
		webpageObject.description = shareInfo.getSubtitle();
		Bitmap b;
		try {
			imageFileName = ImageUtils.getBitmapUtils(this).getBitmapFileFromDiskCache(shareInfo.getUrl()).getName();
			b = BitmapUtils2.decodeSampledFile(AppConstants.IMG_CACHE_DIR + imageFileName);
			b = BitmapUtils2.compressToSize(b, 50);
		}
		catch (Exception e) {
			b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		}
		webpageObject.setThumbImage(b);
		webpageObject.actionUrl = "http://share.site.example/" + teacherId;
		webpageObject.defaultText = "Webpage 默认文案";
		return webpageObject;
	}

	/**
	 * Combines text, web page and image parts. The current time in milliseconds is the transaction
	 * id. Sending also needs the installed client to support this API.
	 */
	private void sendWeiboMessage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = createTextObject();
		weiboMessage.mediaObject = createWebpageObject();
		weiboMessage.imageObject = createImageObject();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		if (weiboApi.isWeiboAppSupportAPI()) {
			weiboApi.sendRequest(this, request);
		}
		else {
			UiUtils.showToastText(this, "未安装微博客户端");
		}
	}

	/** weibo End **/

	@Override
	protected void onPause() {
		// Closes the analytics page opened in onResume; each pair must stay balanced.
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		StatsTracker.getInstance().onPagePause(this);
	}

	/**
	 * Besides unregistering from EventBus, this clears the static DealProvider.buyType so it does
	 * not outlive this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DailyUpApplication.finishActivity(this);
		EventBus.getDefault().unregister(this);
		if (DealProvider.buyType != null) {
			DealProvider.buyType = null;
		}
		UiUtils.cancelToast();
	}

	/**
	 * Wraps the node and its view into a message for uiHandler. The 100 ms delay lets the tree
	 * settle before the handler acts.
	 */
	@Override
	public void onNodeScroll(TreeNode node, View view) {

		NodeClickMessage msg = new NodeClickMessage();
		msg.setNode(node);
		msg.setView(view);
		Message message = new Message();
		message.obj = msg;
		message.what = MSG_NODE_CLICK;
		uiHandler.sendMessageDelayed(message, 100);
	}

	/** 向服务器发起预约请求 **/
	private void subscribeTeacher() {
		// Offline shows a toast and sends nothing. Otherwise it shows the progress dialog and
		// POSTs userId and teacherId with the common parameters, handled by SubscribeCallback.
		// teacherInfo must already be parsed.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			UiUtils.showToastResource(this, R.string.no_net);
		}
		else {
			UiUtils.showDialogSafely(progressDialog);

			String subscribeUrl = "http://app.site.example/app/ttxs/teacherinfo/v12/addFamousReserve";

			// 普通参数
			LogUtils.d("subscribeUrl:" + subscribeUrl);
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			UrlUtils.addCommonParams(params, this);
			params.addBodyParameter("userId", "" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId());
			params.addBodyParameter("teacherId", "" + teacherInfo.getTeacherId());

			httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, subscribeUrl, params, new SubscribeCallback(this));
		}

	}

	/** weibo Start **/
	class WeiboAuthCallback implements WeiboAuthListener {

		/**
		 * Saves and uses the token only when the session is valid; an invalid token just ends the
		 * flow.
		 */
		@Override
		public void onComplete(Bundle values) {
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				// 保存 Token
				AuthStore.writeAccessToken(TeacherCourseShowActivity.this, accessToken);
				shareAfterAuth();
			}
		}

		/**
		 * Cancellation and SDK errors are ignored, so the user gets no message.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

	}


	/**
	 * Carries a tree node and its view through Message.obj from onNodeScroll to the handler. In
	 * this file only node and view are filled in; offset, text and position keep their defaults.
	 */
	class NodeClickMessage {

		private TreeNode node;
		private View view;
		private float offset;
		private String text;
		private int position;

		private NodeClickMessage() {
		}

		public TreeNode getNode() {
			return node;
		}

		public void setText(String string) {
			text = string;

		}

		public void setNode(TreeNode node) {
			this.node = node;
		}

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public float getOffset() {
			return offset;
		}

		public void setOffset(float offset) {
			this.offset = offset;
		}

		public String getText() {
			return text;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

}
