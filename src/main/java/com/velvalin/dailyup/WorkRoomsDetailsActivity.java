/*
 * A screen that shows one teacher's work room, identified by the "workRoomId" intent extra.
 * loadWorkRoomData fetches the teacher record and course list, and parseWorkRoomData fills the
 * header and hands the data to three fragments paged by a ViewPager, which stays in sync with a
 * radio-button tab row. Subscribe and appraise requests set pendingAction and go through
 * checkLoginAndBind, which may send the user to the login or phone-binding screen. The login and
 * binding results come back through the onEventMainThread callbacks, which use pendingLogin and
 * pendingBind to resume the action. The parsed share fields also feed the share dialog and the
 * Weibo message builders, and the title bar switches between transparent and green as the scroll
 * head hides or shows.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.FragmentListAdapter2;
import com.velvalin.dailyup.base.BaseActivity;
import com.velvalin.dailyup.dataprovider.DealProvider;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.event.TextHolder;
import com.velvalin.dailyup.order.CourseFragment;
import com.velvalin.dailyup.order.WorkRoomAppraiseFragment;
import com.velvalin.dailyup.order.WorkRoomDetailFragment;
import com.velvalin.dailyup.model.Catalog;
import com.velvalin.dailyup.model.ImageItem;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.AuthStore;
import com.velvalin.dailyup.utils.BitmapUtils2;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.JytScrollView;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkRoomsDetailsActivity extends BaseActivity {
    ViewPager contentPager;
    private RadioGroup indicatorGroup;
    private RadioButton introRadio, courseRadio, praiseRadio;

    private TextView payOrderText;
    private View workRoomsLine;

    private JytScrollView scrollView;
    RoundAngleImageView picImage;
    private TextView nameText, subjectText;
    ImageButton appraiseButton;
    private RatingBar ratingBar;
    private RelativeLayout orderInfoLayout, headLayout;
    private LinearLayout loadAllLayout, loadTipLayout;
    private ProgressBar loadProgress;
    private TextView loadText1, loadText2;
    private ImageView loadImage;
    private FragmentListAdapter2 fragmentListAdapter;
    private WorkRoomDetailFragment introFragment;
    private CourseFragment courseFragment;
    private WorkRoomAppraiseFragment praiseFragment;
    JytProgressDialog progressDialog;
    private View beforeIndicatorLine, afterIndicatorLine;
    private View tabIndicatorLines;// 内容标题（导航）指示线
    /**
     * TAB_COURSE is compared with the pager's current index, where index 1 is the course page (0
     * intro, 2 praise).
     */
    private final int TAB_INTRO = 1, TAB_COURSE = 2;

    /**
     * Filled from AuthStore or from the SSO callback, and checked with isSessionValid before any
     * Weibo share is sent.
     */
    public Oauth2AccessToken accessToken; // 微博用授权
    public TeacherEntity teacherInfo; // 工作室信息
    IWeiboShareAPI weiboApi; // 微博分享
    private SsoHandler ssoHandler; // 微博授权
    private AuthInfo authInfo; // 微博授权
    boolean weiboInstalled; // 微博是否安装

    List<Catalog> roomItems;
    /**
     * Set by parseWorkRoomData when the "data" course array has at least one element; it gates the
     * pay bar, the appraise button and the empty appraisal view.
     */
    public boolean hasCourses = false; // 是否有课程
    /**
     * shareImageUrl stays empty until parseWorkRoomData sets it, and buildImageObject uses the
     * launcher icon while it is empty; imageName is overwritten by each image builder with the
     * cached file's name.
     */
    private String shareTitle = "", shareText = "", shareImageUrl = "", imageName = ""; // 拼接成的分享内容
    /**
     * Set only when checkLoginAndBind opens the login screen, and cleared by the EnabledHolder
     * handler whatever the login outcome, so a later unrelated login event does not replay the
     * action.
     */
    private boolean pendingLogin = false; // 标记要去登陆和绑定
    /**
     * Set when the user accepts the bind-phone dialog; the FlaggedText handler clears it and runs
     * the pending action only when the event's flag is true.
     */
    boolean pendingBind = false;
    /**
     * Holds the server-provided share title, content and link; the Weibo text and webpage objects
     * read its title and subtitle, so sharing before the data loads sends empty fields.
     */
    ImageItem shareInfo = new ImageItem();
    /**
     * List order fixes the page indices used everywhere else: 0 intro, 1 course, 2 praise;
     * ContentPagerAdapter serves pages straight from this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int workRoomId = 0; // 工作室ID
    /**
     * Read only by doPendingAction, so it must be set before checkLoginAndBind is called; it is
     * never reset, and a later login event can replay the last value.
     */
    private int pendingAction = 0; // 0-无动作 1-订阅 2-评论

    /**
     * Read only in onAppraiseAction: 0 or 3 triggers loadTeacherInfo, 4 shows an error toast, and
     * any other value goes on to the subscription check.
     */
    int payStatus = 0;
    boolean pendingAppraise = false;
    /**
     * True after onHeadShown, when the title bar was made transparent, and false after
     * onHeadHidden; showContent reads it to restore the matching title style after a loading or
     * error screen.
     */
    boolean showTitleGreen = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_workrooms;
    }

    @Override
    protected void initView(View view) {
        scrollView = (JytScrollView) view.findViewById(R.id.mScollV_workRoom);

        int toolBarHeight = getToolBarHeight();
        Log.d("wll", "------------toolBarHeight =  " + toolBarHeight);
        // Passes the negated toolbar height to the scroll view, which uses this offset when it
        // decides to fire the head hidden and shown callbacks below.
        scrollView.setHeadModifiedValue(-toolBarHeight);
        // When the head scrolls away the title bar turns green so it stays readable over the
        // content; when the head returns it goes transparent again, and the flag records which
        // style is current.
        scrollView.setonScrollHeadListener(new JytScrollView.OnScrollHeadListener() {

            public void onHeadHidden() {
                setTitleGreen();
                showTitleGreen = false;
            }

            public void onHeadShown() {
                setTitleTransparent();
                showTitleGreen = true;
            }

            public void onDirectionChanged(boolean ifToTop) {
            }

        });

        headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);

        indicatorGroup = (RadioGroup) view.findViewById(R.id.rg_indicators);
        introRadio = (RadioButton) view.findViewById(R.id.tv_introduction);
        courseRadio = (RadioButton) view.findViewById(R.id.tv_course);
        praiseRadio = (RadioButton) view.findViewById(R.id.tv_praise);
        appraiseButton = (ImageButton) view
                .findViewById(R.id.mImgBtn_appraiseWorkRoom);
        payOrderText = (TextView) view.findViewById(R.id.textView_payOrder);
        beforeIndicatorLine = view
                .findViewById(R.id.before_viewTab_indicator_line);
        afterIndicatorLine = view
                .findViewById(R.id.after_viewTab_indicator_line);
        tabIndicatorLines = view.findViewById(R.id.view_tab_indicator_lines);
        workRoomsLine = view.findViewById(R.id.view_workRooms_line);
        contentPager = (ViewPager) view.findViewById(R.id.vp_content_container);

        scrollView = (JytScrollView) findViewById(R.id.mScollV_workRoom);
        picImage = (RoundAngleImageView) findViewById(R.id.mIV_workRoom_pic);
        nameText = (TextView) findViewById(R.id.mTV_workRoom_name);
        subjectText = (TextView) findViewById(R.id.mTV_workRoom_subject);
        orderInfoLayout = (RelativeLayout) findViewById(R.id.layout_orderInfo_workRoom);
        int h = UiUtils.dpToPx(this, 50F);
        // Height of the bottom tip in pixels, 50 dp converted for this screen; updatePayVisibility
        // turns the tip on or off from the pay state.
        scrollView.setBottomTipHeight(h);
        ratingBar = (RatingBar) findViewById(R.id.mRB_workRoom_startBar);
        loadAllLayout = (LinearLayout) findViewById(R.id.mLin_workRoomLoad_hite_all);
        loadTipLayout = (LinearLayout) findViewById(R.id.mLin_workRoomLoad_hite_tv);
        loadText1 = (TextView) findViewById(R.id.mTV_workRoomLoad_hite_tv1);
        loadText2 = (TextView) findViewById(R.id.mTV_workRoomLoad_hite_tv2);
        loadImage = (ImageView) findViewById(R.id.mImg_workRoomLoad_hite);
        loadTipLayout = (LinearLayout) findViewById(R.id.mLin_workRoomLoad_hite_tv);
        loadProgress = (ProgressBar) findViewById(R.id.mPro_workRoomLoad_hite);

        // 标题栏初始为透明
        titleLeftButton.setEnabled(false);
        titleBarLayout.setBackgroundDrawable(getResources().getDrawable(
                R.color.transpant));
        titleRightButton.setBackgroundDrawable(getResources().getDrawable(
                R.color.transpant));
        titleLeftButton.setBackgroundDrawable(getResources().getDrawable(
                R.color.transpant));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Schedules a RestartRefreshTask, built with this activity, 500 ms after the activity
        // returns from the stopped state.
        UrlUtils.postDelayed(500L, new RestartRefreshTask(this));
    }

    @Override
    protected void initData() {
        progressDialog = new JytProgressDialog(this);
        // Defaults to 0 when the extra is missing; the id goes into the load URL, the share link
        // and the order intent.
        workRoomId = getIntent().getIntExtra("workRoomId", 0);
        introFragment = new WorkRoomDetailFragment();
        courseFragment = new CourseFragment();
        praiseFragment = new WorkRoomAppraiseFragment();
        fragments.add(introFragment);
        fragments.add(courseFragment);
        fragments.add(praiseFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        ContentPagerAdapter pagerAdapter = new ContentPagerAdapter(
                fragmentManager);
        // A limit of 2 keeps all three pages alive from any position (from page 0, page 2 is two
        // away), so fragments are not destroyed and rebuilt while the user swipes.
        contentPager.setOffscreenPageLimit(2);
        contentPager.setAdapter(pagerAdapter);
        // Opens on the course page; the fragments receive data only after loadWorkRoomData's
        // response is parsed.
        contentPager.setCurrentItem(1);
        loadWorkRoomData();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        contentPager.setOnPageChangeListener(new PageChangeListener());
        // Maps each radio id to its page index; PageChangeListener checks the matching radio on
        // swipe, so tabs and pages stay in sync in both directions.
        indicatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.tv_introduction:
                    contentPager.setCurrentItem(0);
                    break;

                case R.id.tv_course:
                    contentPager.setCurrentItem(1);
                    break;

                case R.id.tv_praise:
                    contentPager.setCurrentItem(2);
                    break;
                }
            }
        });
        // These three views route to onClick below through this activity as the listener.
        loadTipLayout.setOnClickListener(this);
        appraiseButton.setOnClickListener(this);
        payOrderText.setOnClickListener(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Handles the title bar views: the left one finishes the screen, the right one opens the share
     * dialog, and rightbar_workRoom starts the subscribe flow with pendingAction 1.
     */
    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
        case R.id.mLeft_layout:
            UiUtils.finishActivity(this);
            break;

        case R.id.right_layouts:
            showShareDialog();
            break;
        case R.id.rightbar_workRoom: // 订阅（支付）
            pendingAction = 1;
            checkLoginAndBind();
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.textView_payOrder: // 支付
            pendingAction = 1;
            // Tells the intro fragment it is paused before the flow may leave this screen for
            // login, binding or ordering.
            introFragment.setPaused(true);
            checkLoginAndBind();
            break;

        case R.id.mLin_workRoomLoad_hite_tv: // 重新加载
            // The retry tip is shown after a network failure, so the activity data, the intro
            // fragment's teachers and the praise list are all reloaded from the start.
            loadWorkRoomData();
            introFragment.loadTeachers();
            praiseFragment.loadData(LoadState.LOADFIRST);
            break;

        case R.id.mImgBtn_appraiseWorkRoom: // 评论
            onAppraiseClick();
            break;

        default:
            break;
        }
    }

    /**
     * Marks the appraise action so that once login and phone binding are confirmed,
     * doPendingAction calls onAppraiseAction.
     */
    public void onAppraiseClick() {
        pendingAction = 2;
        checkLoginAndBind();
    }

    /**
     * The intro fragment's video view gets the key first and consumes it when handleKeyDown
     * returns true; otherwise default handling applies, such as Back closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 先让视频控件处理按键事件
        if (introFragment != null && introFragment.getVideoView() != null
                && introFragment.getVideoView().handleKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);// 正常处理，比如点击返回键退出。
        }
    }

    /**
     * Loading, error and empty states force the green title because the transparent header area is
     * hidden, and they hide the content behind the shared load layout.
     */
    private void showLoading() {
        setTitleGreen();
        scrollView.setVisibility(View.INVISIBLE);
        loadAllLayout.setVisibility(View.VISIBLE);
        loadTipLayout.setVisibility(View.GONE);
        loadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the retry tip layout, whose click runs the reload branch in onClick, with the
     * no-network icon and the second hint line visible.
     */
    final void showNetError() {
        setTitleGreen();
        loadImage.setImageResource(R.mipmap.icon_no_net);
        loadText1.setText("网络连接失败");
        loadText2.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
        loadAllLayout.setVisibility(View.VISIBLE);
        loadTipLayout.setVisibility(View.VISIBLE);
        loadProgress.setVisibility(View.GONE);
    }

    /**
     * Same layout as showNetError but with the no-content icon and without the second hint line;
     * the tip is still visible and clickable.
     */
    final void showNoContent() {
        setTitleGreen();
        loadImage.setImageResource(R.mipmap.icon_no_search);
        loadText1.setText("暂无内容");
        loadText2.setVisibility(View.GONE);
        scrollView.setVisibility(View.INVISIBLE);
        loadAllLayout.setVisibility(View.VISIBLE);
        loadTipLayout.setVisibility(View.VISIBLE);
        loadProgress.setVisibility(View.GONE);
    }

    /**
     * Restores the title style that matches the last head state instead of always making it
     * transparent, so a reload while scrolled down keeps the green bar.
     */
    final void showContent() {
        if (showTitleGreen) {
            setTitleTransparent();
        } else {
            setTitleGreen();
        }
        loadAllLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    final void setTitleGreen() {
        titleBarLayout.setBackgroundDrawable(getResources().getDrawable(
                R.color.title_green));
        titleRightButton
                .setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.back_btn_press_bg));
        titleLeftButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back_btn_press_bg));
    }

    final void setTitleTransparent() {
        titleBarLayout.setBackgroundDrawable(getResources().getDrawable(
                R.color.transpant));
        titleRightButton.setBackgroundDrawable(getResources().getDrawable(
                R.color.transpant));
        titleLeftButton.setBackgroundDrawable(getResources().getDrawable(
                R.color.transpant));
    }

    /**
     * 展示分享对话框
     */
    public void showShareDialog() {
        // 分享点击统计
        UrlUtils.onEvent(getApplicationContext(), "share_teacher_click");

        // Inflates the share layout and sizes the dialog window to 300 dp after show(), since the
        // window attributes apply to the window that show() creates.
        View dialogView = View.inflate(this, R.layout.dialog_share_teacher,
                null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(null)
                .setView(dialogView).show();
        WindowManager.LayoutParams params = alertDialog.getWindow()
                .getAttributes();
        params.width = UiUtils.dpToPx(this, 300F);
        alertDialog.getWindow().setAttributes(params);
        alertDialog.setCanceledOnTouchOutside(true);
        // One listener serves all five share options and holds the dialog so it can act on it.
        DetailsShareClickListener clickListener = new DetailsShareClickListener(this, alertDialog);
        dialogView.findViewById(R.id.share_text1).setOnClickListener(
                clickListener);
        dialogView.findViewById(R.id.share_text2).setOnClickListener(
                clickListener);
        dialogView.findViewById(R.id.share_text3).setOnClickListener(
                clickListener);
        dialogView.findViewById(R.id.share_text4).setOnClickListener(
                clickListener);
        dialogView.findViewById(R.id.share_text5).setOnClickListener(
                clickListener);
    }

    // =================================微博分享相关=================================
    /**
     * 微博初始化
     */
    public void initWeibo() {
        // 创建微博 SDK 接口实例
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // 快速授权
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);
        // 将应用注册到微博
        weiboApi.registerApp();
        // Checked before token handling, so no authorization is tried without the client app.
        weiboInstalled = weiboApi.isWeiboAppInstalled();
        if (!weiboInstalled) { // 判断是否安装微博客户端
            UiUtils.showToastText(this, "未安装微博客户端");
        } else {
            accessToken = AuthStore.readAccessToken(this); // 获取微博令牌
            if (accessToken.isSessionValid()) { // 如果令牌可用则直接分享
                shareToWeibo();
            } else { // 否则先授权获取微博令牌
                ssoHandler.authorize(new WeiboAuthCallback());
            }
        }
    }

    /**
     * 实现 WeiboAuthListener 接口及onComplete()返回微博令牌，保存令牌。
     */
    class WeiboAuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                AuthStore.writeAccessToken(WorkRoomsDetailsActivity.this, accessToken);
                shareToWeibo();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * 调用分享
     */
    private void shareToWeibo() {
        sendWeiboMessage();
    }

    /**
     * 发送一条包含文字、图片和网页链接的分享消息
     */
    private void sendWeiboMessage() {
        // Combines text, webpage and image objects built from shareInfo and the cached teacher
        // photo into one multi-message request.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
        weiboMessage.textObject = buildTextObject(); // 设置分享的文本对象
        weiboMessage.mediaObject = buildWebpageObject(); // 设置分享的网页对象
        weiboMessage.imageObject = buildImageObject(); // 设置分享的图片对象
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest(); // 初始化微博的分享请求
        // Uses the current time in milliseconds as the transaction id, giving each request a
        // distinct value.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // A second client check covering installed clients too old for this API; these get the
        // same toast.
        if (weiboApi.isWeiboAppSupportAPI()) {
            weiboApi.sendRequest(this, request);
        } else {
            UiUtils.showToastText(this, "未安装微博客户端");
        }
    }

    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject object = new TextObject();
        object.title = shareInfo.getTitle();
        object.text = shareInfo.getSubtitle();
        return object;
    }

    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject buildImageObject() {
        ImageObject object = new ImageObject();
        Bitmap bm = null;
        // shareImageUrl is empty only before parseWorkRoomData, and then the launcher icon is
        // used.
        if (TextUtils.isEmpty(shareImageUrl)) {
            bm = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
        } else {
            try {
                // Looks up the photo's cache file by URL and decodes it from IMG_CACHE_DIR,
                // compressed with a size argument of 50; any exception, for example when the photo
                // is not cached, falls back to the launcher icon.
                imageName = ImageUtils.getInstance(this).getCacheFile(shareImageUrl)
                        .getName();
                bm = BitmapUtils2.compressToSize(
                        BitmapUtils2.decodeSampledFile(AppConstants.IMG_CACHE_DIR
                                + imageName), 50);
            } catch (Exception e) {
                bm = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);
            }
        }
        object.setImageObject(bm);
        return object;
    }

    /**
     * 创建多媒体（网页）消息对象。
     * 
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject object = new WebpageObject();
        // A fresh GUID identifies each webpage object.
        object.identify = Utility.generateGUID();
        object.title = shareInfo.getTitle();
        object.description = shareInfo.getSubtitle();
        // 设置缩略图
        Bitmap bm = null;
        // Same cache lookup and launcher-icon fallback as buildImageObject, used here as the
        // thumbnail.
        try {
            imageName = ImageUtils.getInstance(this).getCacheFile(shareImageUrl)
                    .getName();
            bm = BitmapUtils2.compressToSize(
                    BitmapUtils2.decodeSampledFile(AppConstants.IMG_CACHE_DIR
                            + imageName), 50);
        } catch (Exception e) {
            bm = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
        }
        object.setThumbImage(bm);
        // The link opened from the share ends with the work room id.
        object.actionUrl = "http://share.school.example/" + workRoomId;
        object.defaultText = "Webpage 默认文案";
        return object;
    }

    // =================================微博分享END=========================================

    // ====================================登录、绑定、订阅与评价START=============================================
    private void checkLoginAndBind() {
        if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
            UiUtils.startActivityWithSlideRight(this, new Intent(this,
                    LoginActivity.class));
            pendingLogin = true; // 标志要登陆
        } else if (!UserInfoCache.getInstance(getApplicationContext()).isPhoneBound()) {
            JytAlertDialog.showTwoButtonDialog(this,
                    getResources().getString(R.string.hite_no_bindPhone), null,
                    null, new JytAlertDialog.DialogOnClickListener() {
                        @Override
                        public void onOkClick() {
                            Intent it = new Intent(
                                    WorkRoomsDetailsActivity.this,
                                    SetPhoneActivity.class);
                            UiUtils.startActivityWithSlideRight(
                                    WorkRoomsDetailsActivity.this, it);
                            pendingBind = true;
                        }

                        @Override
                        public void onCacelClick() {
                        }
                    });
        } else {
            doPendingAction();
        }
    }

    /**
     * 下单
     */
    final void startDealInfo() {
        // SINGLE_TOP reuses DealInfoActivity if it is already on top; teacherInfo must be parsed
        // first because the name and subject come from it.
        Intent intent = new Intent(this, DealInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("teacherID", String.valueOf(workRoomId));
        intent.putExtra("teacherName", teacherInfo.getTeacherName());
        intent.putExtra("teacherSubject", teacherInfo.getSubject());
        UiUtils.startActivityWithSlideRight(this, intent);
    }

    /**
     * 评价
     */
    final void startAppraise() {
        Intent it = new Intent(this, AppraiseActivity.class);
        // The key "theacherid" is what the appraisal screen receives, and its value is the parsed
        // teacher id rather than workRoomId.
        it.putExtra("theacherid", String.valueOf(teacherInfo.getTeacherId()));
        it.putExtra("teacherName", teacherInfo.getTeacherName());
        UiUtils.startActivityWithSlideRight(this, it);
        UrlUtils.onEvent(getApplicationContext(),
                "score_succeed");
        // Cleared after the appraisal screen opens so the appraise request is not repeated.
        pendingAppraise = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the divider line is green whenever the screen is visible.
        workRoomsLine.setBackgroundColor(getResources().getColor(
                R.color.title_green));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 事件EnabledHolder
    public void onEventMainThread(EnabledHolder event) {
        if (event.isEnabled()) {
            loadWorkRoomData();
        }
        // Only a login started from checkLoginAndBind is resumed; pendingLogin is cleared in each
        // branch so the dialog or action happens once.
        if (event.isEnabled() && pendingLogin
                && !UserInfoCache.getInstance(getApplicationContext()).isPhoneBound()) {
            pendingLogin = false;
            JytAlertDialog.showTwoButtonDialog(this,
                    getResources().getString(R.string.hite_no_bindPhone), null,
                    null, new JytAlertDialog.DialogOnClickListener() {
                        @Override
                        public void onOkClick() {
                            Intent it = new Intent(
                                    WorkRoomsDetailsActivity.this,
                                    SetPhoneActivity.class);
                            UiUtils.startActivityWithSlideRight(
                                    WorkRoomsDetailsActivity.this, it);
                            pendingBind = true;
                        }

                        @Override
                        public void onCacelClick() {
                        }
                    });
        } else if (event.isEnabled() && pendingLogin
                && UserInfoCache.getInstance(getApplicationContext()).isPhoneBound()) {
            pendingLogin = false;
            doPendingAction();
        } else if (!event.isEnabled() && pendingLogin) {
            pendingLogin = false;
        }
    }

    // 事件FlaggedText
    public void onEventMainThread(FlaggedText event) {
        // A true flag means binding succeeded and the stored action runs; a false flag drops it;
        // the flag is cleared either way.
        if (pendingBind && event.isFlag()) {
            pendingBind = false;
            doPendingAction();
        } else if (pendingBind && !event.isFlag()) {
            pendingBind = false;
        }
    }

    /**
     * Dispatches on pendingAction: 1 opens the order screen, 2 goes through the appraise checks,
     * and 0 does nothing.
     */
    private void doPendingAction() {
        if (pendingAction == 1) {
            startDealInfo();
        } else if (pendingAction == 2) {
            onAppraiseAction();
        }
    }

    /**
     * A paid event whose description equals this teacher's id as text, for example teacherId 12
     * with description "12", marks the room subscribed locally and swaps the order bar for the
     * subscribed title without a reload; any other event titled "2" reloads the whole screen.
     * teacherInfo must already be parsed.
     */
    public void onEvent(OrderPayload event) {
        LogUtils.d("Log_workRoomEn.getTeacherId():" + teacherInfo.getTeacherId());
        LogUtils.d("Log_event.mTeacherId:" + event.description);
        LogUtils.d("Log_event.isPay:" + event.paid);
        if (String.valueOf(teacherInfo.getTeacherId())
                .equals(event.description) && event.paid) {
            teacherInfo.setPay(1);
            subscribedTitleView.setVisibility(View.VISIBLE);
            scrollView.setEnableBottomTip(false);
            orderInfoLayout.setVisibility(View.GONE);
            // The appraise button appears at once only when the course page is showing; otherwise
            // onPageSelected decides later.
            if (contentPager.getCurrentItem() == TAB_COURSE) {
                appraiseButton.setVisibility(View.VISIBLE);
                praiseFragment.refreshEmptyView();
            }
        } else if ("2".equals(event.getTitle())) {
            loadWorkRoomData();
        }
    }

    // 收到该事件时重新加载评价列表
    public void onEvent(TextHolder event) {
        // Reloads the appraisal list from the first page whenever this event arrives.
        praiseFragment.loadData(LoadState.LOADFIRST);
    }

    // 获取该老师信息
    public void loadWorkRoomData() {
        // The loading view is shown first, so a failed network check replaces it with the retry
        // screen instead of leaving an empty page.
        showLoading();
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showNetError();
            return;
        }
        // Requests the teacher and course data by teacher id and the logged-in student's id;
        // buildUrl then adds its parameters using the application context.
        String url = UrlUtils.buildUrl(UrlUtils.joinStrings("http://api.school.example/app/teacherinfo/getTeacherAndSpecial?",
                "teacherId=", workRoomId + "", "&studentId=", UserInfoCache.getInstance(
                        getApplicationContext()).getUser().getUserId()
                        + ""), getApplicationContext());
        LogUtils.d("Log_getWorkRoomsURL:" + url);

        Log.d("wll", "" + url);

        // The HTTP response is handled by WorkRoomsDetailsCallback, which receives this activity.
        httpUtils.send(HttpMethod.GET, url, new WorkRoomsDetailsCallback(this));
    }

    /**
     * Expects an "object" holding the teacher fields and a "data" string that is a JSON array of
     * courses. getInt and getString throw on a missing or mistyped key, aborting the whole parse;
     * count and state are read with optInt so they may be absent. Callers must handle the thrown
     * exception.
     */
    void parseWorkRoomData(String json) throws Exception {
        JSONObject job = new JSONObject(json);
        JSONObject jo = job.getJSONObject("object");
        teacherInfo = new TeacherEntity();
        roomItems = new ArrayList<Catalog>();

        // 工作室信息
        teacherInfo.setAppraiseNum(jo.getInt("appraiseNum"));
        teacherInfo.setTeacherId(jo.getInt("teacherId")); // 老师id
        teacherInfo.setTeacherName(jo.getString("teacherName"));
        teacherInfo.setAttention(jo.getInt("attention"));
        teacherInfo.setAttentionMessage(jo.getString("attentionMessage"));
        teacherInfo.setPay(jo.getInt("pay"));
        teacherInfo.setPhoto(jo.getString("photo")); // 头像
        teacherInfo.setSchoolId(jo.getInt("schoolId"));
        teacherInfo.setSchool(jo.getString("school"));
        teacherInfo.setStar(jo.getInt("star"));
        teacherInfo.setStudy(jo.getInt("study"));
        teacherInfo.setTime(jo.getString("time"));

        teacherInfo.setRanks(jo.getString("ranks"));
        teacherInfo.setCategory(jo.getString("category"));
        teacherInfo.setSubject(jo.getString("subject"));
        teacherInfo.setCount(JsonUtils.optInt(jo, "count"));
        teacherInfo.setState(JsonUtils.optInt(jo, "state"));

        // Grade text comes from "educational": 2 gives 高中, and 1 or any other value gives 初中.
        if (jo.getInt("educational") == 2) {
            teacherInfo.setGrade("高中");
        } else if (jo.getInt("educational") == 1) {
            teacherInfo.setGrade("初中");
        } else {
            teacherInfo.setGrade("初中");
        }

        // 拼接数据
        shareTitle = UrlUtils.concat(teacherInfo.getTeacherName(), "(",
                teacherInfo.getGrade(), teacherInfo.getSubject(),
                teacherInfo.getRanks() + "教师)");
        shareText = UrlUtils.concat("我是", teacherInfo.getSchool(),
                teacherInfo.getGrade(), teacherInfo.getSubject(),
                teacherInfo.getRanks(), "教师" + teacherInfo.getTeacherName(),
                "老师,欢迎大家来天天象上跟我学习！");
        shareImageUrl = "http://api.school.example/"
                + teacherInfo.getPhoto();
        shareInfo.setTitle(jo.optString("shareTitle"));
        shareInfo.setSubtitle(jo.optString("shareContent"));
        shareInfo.setUrl("http://api.school.example/"
                + teacherInfo.getPhoto());
        shareInfo.setSelected(false);
        shareInfo.setHint(getResources().getString(R.string.app_name));
        shareInfo.setDescription(jo.optString("shareUrl"));

        // Order matters: the header and fragments get teacherInfo before the course list is
        // passed, and hasCourses is set before the appraise button and pay bar are updated.
        bindTeacherInfo(); // 绑定工作室信息
        refreshFragments();
        courseFragment.setCourseData(job.getString("data"));

        // The same "data" string is parsed again here only to count courses; a value that is not
        // an array throws.
        JSONArray courses = new JSONArray(job.getString("data"));
        if (courses == null || courses.length() == 0) {
            hasCourses = false;
        } else {
            hasCourses = true;
        }

        // The appraise button is shown only on the course page, with courses, for pay states 1 or
        // 2.
        if (contentPager.getCurrentItem() == TAB_COURSE && hasCourses
                && (teacherInfo.getPay() == 1 || teacherInfo.getPay() == 2)) {
            appraiseButton.setVisibility(View.VISIBLE);
        }
        updatePayVisibility();
        praiseFragment.refreshEmptyView();
    }

    /**
     * Builds the subject line: with subject 数学, category 奥数 and study 120 it reads "数学(奥数)  |  120
     * 人开始学习", and with an empty category "数学  |  120 人开始学习".
     */
    private void bindTeacherInfo() {
        nameText.setText(teacherInfo.getTeacherName());
        StringBuffer sb = new StringBuffer(teacherInfo.getSubject());
        if (!StringUtils.isEmpty(teacherInfo.getCategory())) {
            sb.append("(" + teacherInfo.getCategory() + ")"
                    + "  |  " + teacherInfo.getStudy() + " 人开始学习");
        } else {
            sb.append("  |  " + teacherInfo.getStudy() + " 人开始学习");
        }
        subjectText.setText(sb);
        // The integer star value is used directly as the rating.
        ratingBar.setRating(teacherInfo.getStar());

        // The photo path is appended to the API base URL, and WorkRoomsImageLoadCallback receives
        // the load result with this activity.
        bitmapUtils.display(picImage,
                "http://api.school.example/"
                        + teacherInfo.getPhoto(), new WorkRoomsImageLoadCallback(this));
    }

    /**
     * 刷新 Fragment 数据
     */
    private void refreshFragments() {
        introFragment.setWorkRoom(teacherInfo);// 工作室信息
        courseFragment.setTeacher(teacherInfo);// 课程信息
        praiseFragment.setWorkRoom(teacherInfo);// 评价信息
    }

    /**
     * 获取该老师（工作室）ID
     */
    public int getWorkRoomId() {
        return workRoomId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static buy type on DealProvider when this screen is destroyed.
        if (DealProvider.buyType != null) {
            DealProvider.buyType = null;
        }
    }

    // =============================评论================================
    /**
     * 评论相关
     */
    public void onAppraiseAction() {
        Intent intent = new Intent();
        if (!UserInfoCache.getInstance(this)
                .isLoggedIn()) {
            intent.setClass(this, LoginActivity.class);
            UiUtils.startActivityWithSlideRight(this,
                    intent);
            pendingAppraise = false;
            return;
        }

        if (payStatus == 0 || payStatus == 3) {
            loadTeacherInfo();
            return;
        } else if (payStatus == 4) {
            UiUtils.showToastText(this,
                    "访问数据出问题，稍后再试！");
            return;
        }

        if (teacherInfo.getPay() == 1) { // 已订阅
            startAppraise();
        } else {

            JytAlertDialog.showSubscriptionDialog(this, "订阅该工作室",
                    "才可以评论哦~~", "去订阅", true, true, new WorkRoomsBindPhoneListener(this));
            pendingAppraise = false;
        }
    }

    /**
     * 获取老师信息
     */
    private void loadTeacherInfo() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            UiUtils.showToastResource(this, R.string.no_net);
            return;
        }
        UiUtils.showDialogSafely(progressDialog);
        String urlString = UrlUtils.buildUrl(UrlUtils.joinStrings(
                "http://api.school.example/app/teacherinfo/getTeacherInfo",
                "?teacherId=", "" + teacherInfo.getTeacherId(), "&studentId=",
                "" + UserInfoCache.getInstance(getApplicationContext())
                        .getUser().getUserId()), getApplicationContext());
        LogUtils.d("log_访问URL：" + urlString);
        httpUtils.send(HttpMethod.GET, urlString, new SubscribeCheckCallback(this));
    }

    /**
     * ViewPager的适配器
     */
    class ContentPagerAdapter extends FragmentStatePagerAdapter {
        public ContentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }

    /**
     * ViewPager的页面改变时的监听事件
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int left = (int) (indicatorGroup.getWidth() / 3 * (position + positionOffset) + indicatorGroup
                    .getLeft());
            tabIndicatorLines.layout(left, tabIndicatorLines.getTop(), left
                    + tabIndicatorLines.getWidth(), tabIndicatorLines.getTop()
                    + tabIndicatorLines.getHeight());
        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) indicatorGroup.getChildAt(position)).setChecked(true);
            // Each page change scrolls the head away, which also turns the title green through
            // onHeadHidden.
            scrollView.animateToHeadHidden();
            // Pages 0 and 2 split the indicator spacers 6:22 and 22:6; page 1 leaves the weights
            // from the last page.
            if (position == 0) { // 课程详情
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) beforeIndicatorLine
                        .getLayoutParams();
                lp1.weight = 6;
                beforeIndicatorLine.setLayoutParams(lp1);
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) afterIndicatorLine
                        .getLayoutParams();
                lp2.weight = 22;
                afterIndicatorLine.setLayoutParams(lp2);
            }
            if (position == 2) { // 评论
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) beforeIndicatorLine
                        .getLayoutParams();
                lp1.weight = 22;
                beforeIndicatorLine.setLayoutParams(lp1);
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) afterIndicatorLine
                        .getLayoutParams();
                lp2.weight = 6;
                afterIndicatorLine.setLayoutParams(lp2);
            }

            // Same button condition as in parseWorkRoomData, applied on each page change, so
            // leaving the course page always hides it.
            if (hasCourses && position == TAB_COURSE
                    && (teacherInfo.getPay() == 1 || teacherInfo.getPay() == 2)) {
                appraiseButton.setVisibility(View.VISIBLE);
                praiseFragment.refreshEmptyView(); // 刷新状态
            } else {
                appraiseButton.setVisibility(View.GONE);
            }
            updatePayVisibility();

            // On the course page without courses, the praise fragment shows its no-appraisal
            // state.
            if (!hasCourses && position == TAB_COURSE) {
                praiseFragment.showNoAppraise(); // 显示暂未评价
            }

            // 切换页面时，如果视频正在播放，则暂停
            if (introFragment.getVideoView() != null
                    && introFragment.getVideoView().getIsPlaying()) {
                introFragment.getVideoView().pause();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * No courses hides the pay bar, bottom tip, subscribed title and appraise button. Pay 1 or 2
     * shows the subscribed title and hides the order bar. Pay 0 or any other value shows the order
     * bar and the bottom tip.
     */
    private void updatePayVisibility() {
        LogUtils.d("Log_workRoomEn:Pay:" + teacherInfo.getPay());
        if (!hasCourses) { // 没有课程，不显示支付
            subscribedTitleView.setVisibility(View.GONE);
            scrollView.setEnableBottomTip(false);
            orderInfoLayout.setVisibility(View.GONE);
            appraiseButton.setVisibility(View.GONE);
        } else if (teacherInfo != null && teacherInfo.getPay() == 0) { // 有课程，但未订阅
            subscribedTitleView.setVisibility(View.GONE);
            scrollView.setEnableBottomTip(true);
            orderInfoLayout.setVisibility(View.VISIBLE);
        } else if (teacherInfo.getPay() == 1) {
            subscribedTitleView.setVisibility(View.VISIBLE);
            scrollView.setEnableBottomTip(false);
            orderInfoLayout.setVisibility(View.GONE);
        } else if (teacherInfo.getPay() == 2) {
            subscribedTitleView.setVisibility(View.VISIBLE);
            scrollView.setEnableBottomTip(false);
            orderInfoLayout.setVisibility(View.GONE);
        } else {
            subscribedTitleView.setVisibility(View.GONE);
            scrollView.setEnableBottomTip(true);
            orderInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exposes the appraise button so code holding this activity can read or change its state.
     */
    public ImageButton getAppraiseButton() {
        return appraiseButton;
    }

}
