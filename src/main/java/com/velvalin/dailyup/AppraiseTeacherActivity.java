/*
 * Shows one teacher's paged student reviews and gates the title-bar "write a review" button on
 * login and subscription state. onCreate reads the teacher's id, name, subject and pay flag from
 * the launching Intent, then initTitleBar builds the list and starts the first page load.
 * Responses arrive through callback objects built with this activity. EventBus events can reload
 * the list, mark the teacher as paid, refetch teacher info or open DealInfoActivity. The
 * isClickPending, loginState and payStatus fields carry state between the click handler, the
 * network callbacks and the events.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.adapter.AppraiseRecyclerAdapter;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.event.TextHolder;
import com.velvalin.dailyup.model.Lesson;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.recycleviewstyle.HorizontalDividerItemDecoration;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseTeacherActivity extends BaseActivity {
    private final String tag = "AppraiseTeacherActivity";
    Context context;

    MultiStateView multiStateView;
    ImageView emptyImageView;
    TextView emptyTitleView;
    TextView emptySessionView;

    HttpUtils httpUtils = ImageUtils.getHttpUtils();
    AppraiseRecyclerAdapter adapter;
    RecyclerView recyclerView;

    private RecycleViewCommonRefresh refreshLayout;
    RecyclerRefreshHelper refreshHelper;

    Intent intent = new Intent();
    /**
     * One-based page number sent to the server; loadComments moves it before each request.
     */
    int page = 1;
    int pageSize = 10;
    String writeFirstHint = "去写首个评价";
    String noCommentsHint = "这个老师还没有学生评价";

    boolean isLoaded = false;
    /**
     * Stops repeated title-bar taps from starting a second appraise flow; every branch of
     * onAppraiseClick that finishes at once clears it again.
     */
    boolean isClickPending = false;
    JytProgressDialog progressDialog;
    /**
     * Set to 1 when the user has paid for this teacher; it is -2 when the Intent carries no
     * "ispay" extra.
     */
    int payStatus;
    /**
     * Only 0 and 1 are assigned here, from login status; onAppraiseClick also branches on 3 and 4.
     */
    int loginState = 0;
    List<Lesson> comments = new ArrayList<Lesson>();
    String teacherId = "14401";
    String teacherName;
    private String teacherSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_teacher);

        // getStringExtra returns null when the extra is absent, so the field's initial value only
        // survives until this line.
        teacherId = getIntent().getStringExtra("teacherID");
        teacherName = getIntent().getStringExtra("teacherName");
        teacherSubject = getIntent().getStringExtra("teacherSubject");
        payStatus = getIntent().getIntExtra("ispay", -2);
        boolean loginStatus = UserInfoCache.getInstance(context).isLoggedIn();
        loginState = loginStatus ? 1 : 0;
        progressDialog = new JytProgressDialog(this);
        context = this;
        initTitleBar();
        // Registration must be paired with the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onTitleBarClick(View v) {
        switch (v.getId()) {
            case R.id.right_layout:
                // The flag is set before the call so that a second tap arriving during the
                // teacher-info request is ignored.
                if (!isClickPending) {
                    isClickPending = true;
                    onAppraiseClick();
                }
                break;
        }
    }

    private void initTitleBar() {
        setLeftButton(true, "", R.mipmap.search_back);
        showMiddleTitle(true, "学生评价");
        setTitleText("");
        // The 22dp size is applied before setRightButton installs the icon.
        titleBarViews.rightBar.setWidth(UiUtils.dpToPx(context, 22.0F));
        titleBarViews.rightBar.setHeight(UiUtils.dpToPx(context, 22.0F));
        setRightButton(true, "", R.drawable.teacher_appraise_bg);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        emptyImageView = (ImageView) multiStateView.findViewById(R.id.imageView4);
        emptyTitleView = (TextView) multiStateView.findViewById(R.id.textView3);
        emptySessionView = (TextView) multiStateView.findViewById(R.id.session);

        View errorView = multiStateView.getView(MultiStateView.ViewState.ERROR);
        View errorText = errorView.findViewById(R.id.textView);
        // Tapping the error text runs the reload listener, which is the retry path after
        // loadComments shows ERROR for lack of network.
        errorText.setOnClickListener(new AppraiseReloadClickListener(this));

        refreshLayout = (RecycleViewCommonRefresh) findViewById(R.id.custom_recycleview_layout);
        refreshHelper = new RecyclerRefreshHelper(refreshLayout, new LinearLayoutManager(this), new AppraiseRefreshListener(this), new AppraiseLoadMoreListener(this));
        refreshHelper.setup();
        // Only load-more is active; a fresh first page comes from loadComments(LOADFIRST), called
        // here or on a TextHolder event.
        refreshHelper.getRefreshView().setPullToRefreshEnabled(false);
        recyclerView = refreshHelper.getRecyclerView();

        /**设置虚线样式*/
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.grey_light));
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));/**第一个25是虚线长度，第二个是虚线间隔*/

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).paint(paint).showLastDivider().build());
        // The adapter starts with no data; the list callback fills it once the first page arrives.
        adapter = new AppraiseRecyclerAdapter(this, null);
        refreshHelper.bindAdapter(adapter);
        adapter.setFooterEnabled(true);
        recyclerView.setAdapter(adapter);
        // The first page is requested only after the adapter is attached, so the callback always
        // has a list to fill.
        loadComments(LoadState.LOADFIRST);
    }

    /**
     * Without network, only the multi-state view changes and page is left as it was. Otherwise
     * LOADMORE increments page before the request and LOADFIRST resets it to 1; any other state
     * resends the current page. For example, after two load-mores the request carries
     * page=3&size=10.
     */
    void loadComments(LoadState load_state) {
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            if (load_state == LoadState.LOADMORE)
                page++;
            else if (load_state == LoadState.LOADFIRST)
                page = 1;
            String url = UrlUtils.concat("http://api.example/app/ttxs/teacherinfo/getFamousComment", "?teacherId=",
                    teacherId, "&page=", "" + page, "&size=", "" + pageSize);
            url = UrlUtils.buildUrl(url, getApplicationContext());
            LogUtils.d("访问URL：" + url);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new AppraiseListCallback(this, load_state));
        }
    }

    /**
     * Each JSON array element becomes a Lesson with its fields reused. umid goes to count, the
     * masked user_name to summary, content to imageUrl, star to position and user_photopath to
     * title. A malformed array makes the JSONArray constructor throw JSONException to the caller.
     */
    List<Lesson> parseComments(String responseContent) throws JSONException {
        List<Lesson> comments = new ArrayList<Lesson>();
        JSONArray responseArray = new JSONArray(responseContent);
        LogUtils.d("AppraiseTeacherActivityshujufanhui:" + responseContent);
        for (int i = 0; i < responseArray.length(); i++) {
            JSONObject comment = responseArray.getJSONObject(i);
            Lesson teacher = new Lesson();
            teacher.setCount(JsonUtils.optInt(comment, "umid"));
            String nickName = comment.optString("user_name");
            teacher.setSummary(maskPhone(nickName));
            String dateString = comment.optString("create_time");
            if (!TextUtils.isEmpty(dateString)) {
                // The last five characters of a non-empty create_time are dropped; a 12-character
                // value keeps its first 7. An empty time leaves createTime unset.
                dateString = dateString.substring(0, dateString.length() - 5);
                teacher.setCreateTime(dateString);
            }
            teacher.setImageUrl(comment.optString("content"));
            teacher.setPosition(comment.optInt("star"));
            teacher.setTitle(comment.optString("user_photopath"));
            comments.add(teacher);

        }
        return comments;
    }

    /**
     * onEvent runs on the posting thread; any TextHolder event reloads from page 1.
     */
    public void onEvent(TextHolder holder) {
        loadComments(LoadState.LOADFIRST);
    }

    /**
     * 购买状态改变
     */
    public void onEvent(OrderPayload payload) {
        // Only a paid order whose description equals this teacher's id unlocks reviewing;
        // payStatus is never set back here.
        if (teacherId.equals(payload.description) && payload.paid) {
            payStatus = 1;
        }
    }

    /**
     * onEventMainThread handlers run on the UI thread, so the progress dialog shown by
     * loadTeacherInfo can be touched directly.
     */
    public void onEventMainThread(EnabledHolder holder) {
        if (holder.isEnabled()) {
            loadTeacherInfo();
        }
    }


    public void onEventMainThread(FlaggedText flagged) {
        if (flagged.isFlag()) {
            goToDealInfo();
        }
    }

    final void goToDealInfo() {
        Intent dealIntent = new Intent(this, DealInfoActivity.class);
        // Appending "" turns a null teacherId into the string "null" rather than passing null.
        dealIntent.putExtra("teacherID", teacherId + "");
        dealIntent.putExtra("teacherName", teacherName);
        dealIntent.putExtra("teacherSubject", teacherSubject);
        UiUtils.startActivityWithSlideRight(this, dealIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UiUtils.cancelToast();
    }

    /*
     * 对用户名中的邮箱和手机号进行掩码处理
     */

    public static String maskPhone(String nickName) {
        int index;
        if (nickName.contains("@")) {
            if (nickName.startsWith("#")) {
                index = nickName.indexOf("@");
                nickName = nickName.substring(1, 4) + "***" + nickName.substring(index);
            } else {
                index = nickName.indexOf("@");
                nickName = nickName.substring(0, 3) + "***" + nickName.substring(index);
            }
        } else if (nickName.startsWith("#D")) {
            if (nickName.substring(2).length() == 11 && isAllDigits(nickName.substring(3))) {
                nickName = nickName.substring(2, 3) + "***" + nickName.substring(nickName.length() - 1);
            }
        } else if (nickName.length() == 11 && isAllDigits(nickName)) {
            nickName = nickName.substring(0, 1) + "***" + nickName.substring(nickName.length() - 1);
        }
        return nickName;
    }

    private static boolean isAllDigits(String str) {
        boolean isAllDigits = true;
        for (int i = 0; i < str.length(); i++) {
            // The flag is overwritten with each character's result and the loop stops at the first
            // non-digit, so the value returned is false for "12a4" and true only if every
            // character is a digit.
            isAllDigits = Character.isDigit(str.charAt(i));
            if (isAllDigits) {
                continue;
            } else {
                break;
            }
        }
        return isAllDigits;
    }

    final void onAppraiseClick() {
        // Login is re-read on every tap, because the user may have returned from LoginActivity
        // since onCreate.
        boolean loginStatus = UserInfoCache.getInstance(context).isLoggedIn();
        if (!loginStatus) {
            intent.setClass(context, LoginActivity.class);
            UiUtils.startActivityWithSlideRight(this, intent);
            isClickPending = false;
            return;
        } else if (loginState == 0 || loginState == 3) {
            // Fetches teacher info first; isClickPending stays set on this path unless
            // loadTeacherInfo finds no network.
            loadTeacherInfo();
        } else if (loginState == 4) {
            UiUtils.showToastText(this, "访问数据出问题，稍后再试！");
            isClickPending = false;
        } else {
            if (payStatus == 1) {
                intent.setClass(context, AppraiseActivity.class);
                intent.putExtra("theacherid", teacherId);
                intent.putExtra("teacherName", teacherName);
                UiUtils.startActivityWithSlideRight(this, intent);
                UrlUtils.reportEvent(getApplicationContext(), "score_succeed");
                isClickPending = false;
            } else {
                // An unpaid user gets a subscription prompt instead of the review screen.
                JytAlertDialog.showSubscriptionDialog(this, "订阅该老师", "才可以评论呦~~", "去订阅", true, true, new BindPhoneDialogListener2(this));
                isClickPending = false;
            }
        }

    }

    private void loadTeacherInfo() {
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            UiUtils.showToastResource(this, R.string.no_net);
            isClickPending = false;
        } else {
            // The dialog is shown before sending; AppraiseTeacherCallback receives the response.
            UiUtils.showDialogSafely(progressDialog);
            String url = UrlUtils.concat("http://api.example/app/ttxs/teacherinfo/getTeacherInfo",
                    "?teacherId=", teacherId, "&studentId=", "" + UserInfoCache.getInstance(context).getUserInfo().getUserId());
            String realUrl = UrlUtils.buildUrl(url, getApplicationContext());
            LogUtils.d("log_访问URL：" + realUrl);
            httpUtils.send(HttpRequest.HttpMethod.GET, realUrl, new AppraiseTeacherCallback(this));
        }
    }
}
