/*
 * Shows the paged list of student reviews for one work room inside WorkRoomsDetailsActivity, which
 * the host is cast to for the room id, course flag, teacher info and appraise button. onCreateView
 * wires the list and listeners and starts the first load. loadData builds the paged GET request,
 * and AppraiseResponseCallback parses the reply with parseAppraises, fills reviews and sets the
 * state view. Reviewer names are masked before display, and refreshEmptyView chooses the
 * empty-state hints after each first-page load.
 */
package com.velvalin.dailyup.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.adapter.AppraiseAdapter;
import com.velvalin.dailyup.model.Lesson;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.SpecListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkRoomAppraiseFragment extends OrderFragmentBase {

    private final int typeOne = 1;
    private final int typeZero = 0;
    private final int typeTwo = 2;

    private TeacherEntity workRoom;//老师信息

    /**
     * Package-visible, like reviews, page, pageSize, adapter and listView, because the callback
     * and listener classes read and change them directly.
     */
    MultiStateView stateView;//state布局
    private TextView emptyText;//空白text
    private TextView sessionText;//空白模版
    private ImageView emptyImage;//空白框图片

    HttpUtils http;

    /**
     * This list is the one handed to AppraiseAdapter, so the callback mutates it and then calls
     * notifyDataSetChanged.
     */
    List<Lesson> reviews = new ArrayList<Lesson>(); // 评价列表
    /**
     * One-based. loadData resets it to 1 for a first load and increments it before each load-more
     * request.
     */
    int page = 1; // 当前页
    int pageSize = 20; // 每页的数据量
    private String emptyHint = "去写首个评价吧";
    private String noStudentHint = "这个工作室还没有学生评价";
    private String noCourseHint = "这个工作室还没有课程，不能评价哦";

    AppraiseAdapter adapter;
    SpecListView listView;

    private int teacherId;
    private Context context;

    public WorkRoomAppraiseFragment() {
        http = ImageUtils.getBitmapUtils();
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup group, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflate.inflate(R.layout.fragment_workrooms_appraise, null);
        stateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        emptyText = (TextView) stateView.findViewById(R.id.textView3);
        emptyImage = (ImageView) stateView.findViewById(R.id.imageView4);
        sessionText = (TextView) stateView.findViewById(R.id.session);
        // The retry listener sits on a view inside the ERROR layout, so tapping it shows LOADING
        // and reloads page one.
        stateView.getViewForState(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new AppraiseRetryListener(this));
        listView = (SpecListView) rootView.findViewById(R.id.mSpecListView_workRoomAppraise);
        adapter = new AppraiseAdapter(context, reviews);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new AppraiseLoadMoreListener(this));
        // Requires the host to be WorkRoomsDetailsActivity, or the cast fails. teacherId must be
        // set here because loadData runs next.
        teacherId = ((WorkRoomsDetailsActivity) getActivity()).getWorkRoomId();
        loadData(LoadState.LOADFIRST);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        emptyText.setOnClickListener(new WorkRoomTitleClickListener(this));
    }

    public void setWorkRoom(TeacherEntity workRoom) {
        this.workRoom = workRoom;
    }

    //加载数据接口
    @Override
    public void loadOrders() {

    }

    public void loadData(final LoadState loadType) {
        // Without a connection the request is skipped and page is left unchanged.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            if (loadType == LoadState.LOADMORE) {
                // Advanced before sending, so the callback compares against the page just
                // requested. Any other load type keeps the current page.
                ++page;
            } else if (loadType == LoadState.LOADFIRST) {
                page = 1;
            }
            // Reset for every request. The callback turns it off again only for a short first page
            // or a 3202 load-more.
            listView.setHideFooterWhenEmpty(true);
            // For page 2, the query ends in page=2&size=20 after the teacherId parameter.
            String requestUrl = UrlUtils.joinParams("http://api.example/app/teacherinfo/getFamousComment",
                    "?teacherId=", "" + teacherId,
                    "&page=", "" + page,
                    "&size=", "" + pageSize);
            String url = UrlUtils.appendAccessToken(requestUrl,
                    getActivity());
            com.lidroid.xutils.util.LogUtils.d("Log_getWorkRoomAppraise_URL：" + requestUrl);
            http.send(HttpRequest.HttpMethod.GET, url, new AppraiseResponseCallback(this, loadType));
        }
    }

    List<Lesson> parseAppraises(String resp) throws JSONException {
        List<Lesson> lessons = new ArrayList<Lesson>();
        // The label must be a JSON array of review objects. getString and getInt throw
        // JSONException on a missing key, which ends the whole parse.
        JSONArray jArray = new JSONArray(resp);
        com.lidroid.xutils.util.LogUtils.d("shujufanhui:" + resp);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json = jArray.getJSONObject(i);
            Lesson lesson = new Lesson();
            lesson.setCount(JsonUtils.optInt(json, "umid")); //评价id
            lesson.setSummary(maskUserName(json.getString("user_name"))); //用户名
            String data = json.getString("create_time");
            if (!TextUtils.isEmpty(data)) {
                // Drops the last five characters, so a 19-character value keeps its first 14.
                data = data.substring(0, data.length() - 5);
                lesson.setCreateTime(data);
            }
            lesson.setImageUrl(json.getString("content")); //评价
            lesson.setPosition(json.getInt("star")); //几星
            lesson.setTitle(json.getString("user_photopath")); //头像path
            lessons.add(lesson);
        }
        return lessons;
    }

    //隐藏用户名中的邮箱或11位手机号
    public String maskUserName(String userName) {
        if (userName.contains("@")) {
            if (userName.startsWith("#")) {
                // Needs at least four characters so substring(1, 4) can take the three characters
                // after '#'.
                userName = userName.substring(1, 4) + "***" + userName.substring(userName.indexOf("@"));
            } else {
                userName = userName.substring(0, 3) + "***" + userName.substring(userName.indexOf("@"));
            }
        } else {
            if (userName.startsWith("#D")) {
                // After '#D' there must be 11 characters, but only the last 10 are checked as
                // digits. '#D12345678901' becomes '1***1', dropping the prefix.
                if (userName.substring(2).length() == 11 && isAllDigits(userName.substring(3))) {
                    userName = userName.substring(2, 3) + "***" + userName.substring(userName.length() - 1);
                }
            } else {
                if (userName.length() == 11 && isAllDigits(userName)) {
                    userName = userName.substring(0, 1) + "***" + userName.substring(userName.length() - 1);
                }
            }
        }
        return userName;
    }

    private boolean isAllDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty state for a room without courses. The hint is set but hidden with INVISIBLE, which
     * keeps its space in the layout, and the subtitle shows noCourseHint.
     */
    public void showNoAppraise() {
        stateView.setViewState(MultiStateView.ViewState.EMPTY);
        emptyImage.setBackgroundResource(R.mipmap.icon_no_appraise);
        emptyText.setText(emptyHint);
        emptyText.setVisibility(View.INVISIBLE);
        sessionText.setText(noCourseHint);
    }

    public void refreshEmptyView() {
        // Does nothing once detached, or before the activity has teacherInfo. The callback calls
        // it after every first-page load.
        if (getActivity() != null) {
            if (((WorkRoomsDetailsActivity) getActivity()).teacherInfo != null) {
                com.lidroid.xutils.util.LogUtils.d("Log_isHaveCourse:" + ((WorkRoomsDetailsActivity) getActivity()).hasCourses);
                com.lidroid.xutils.util.LogUtils.d("Log_isLogin:" + UserInfoCache.getInstance(getActivity()).isLoggedIn());
                com.lidroid.xutils.util.LogUtils.d("Log_mList.size:" + reviews.size());
                com.lidroid.xutils.util.LogUtils.d("Log_pay:" + ((WorkRoomsDetailsActivity) getActivity()).teacherInfo.getPay());
                int pay = ((WorkRoomsDetailsActivity) getActivity()).teacherInfo.getPay();
                boolean isHaveCourse = ((WorkRoomsDetailsActivity) getActivity()).hasCourses;
                boolean isLogin = UserInfoCache.getInstance(getActivity()).isLoggedIn();
                // With courses and no reviews, a logged-in user gets this empty view only when pay
                // is 1 or 2, while a logged-out user gets it for any pay. Without courses nothing
                // changes.
                if (isHaveCourse && isLogin && reviews.size() == 0) {
                    if (pay == typeOne || pay == typeTwo) {
                        stateView.setViewState(MultiStateView.ViewState.EMPTY);
                        emptyImage.setBackgroundResource(R.mipmap.icon_no_appraise);
                        emptyText.setText(emptyHint);
                        emptyText.setVisibility(View.VISIBLE);
                        sessionText.setText(noStudentHint);
                        // The activity's appraise button is hidden while this empty view is shown;
                        // its text forwards taps to onAppraiseClick instead.
                        ImageButton appraise = ((WorkRoomsDetailsActivity) getActivity()).getAppraiseButton();
                        if (appraise != null) {
                            appraise.setVisibility(View.GONE);
                        }
                    }
                } else if (isHaveCourse && !isLogin && reviews.size() == 0) {
                    stateView.setViewState(MultiStateView.ViewState.EMPTY);
                    emptyImage.setBackgroundResource(R.mipmap.icon_no_appraise);
                    emptyText.setText(emptyHint);
                    emptyText.setVisibility(View.VISIBLE);
                    sessionText.setText(noStudentHint);
                    ImageButton appraise = ((WorkRoomsDetailsActivity) getActivity()).getAppraiseButton();
                    if (appraise != null) {
                        appraise.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
