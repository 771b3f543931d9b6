/*
 * Builds a home-page card listing studio teachers, titled from the optional card info and linked
 * to the full studio list. getRequestUrl picks the card's path or a default endpoint, in both
 * cases with type=2, and adds common parameters. Network results, taken only while the activity is
 * alive, and cached text both reach renderTeachers. That method checks the response code and lets
 * parseTeachers refill the shared teachers list in place. It then installs a new adapter, or hides
 * the card when the code differs or no teacher was parsed.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.WorkRoomAdapter2;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Excerpt;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.TeacherSubscribeEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.ScrollListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作室模块
 *
 */
public class WorkRoomCard extends BaseCard{

    /**
     * Filled in place by parseTeachers rather than replaced, so the same list object is handed to
     * each new adapter.
     */
    private List<TeacherSubscribeEntity> teachers = new ArrayList<TeacherSubscribeEntity>();
    private WorkRoomAdapter2 teacherAdapter;
    private View rootView;

    private final String logTag = "Card_WorkRooms";

    private TextView titleView;
    private ImageView arrowView;
    private TextView moreView;

    /**
     * May be null; when present, a non-blank title replaces the default heading and a non-blank
     * path replaces the default endpoint.
     */
    private Excerpt cardInfo;

    private ScrollListView listView;

    public WorkRoomCard(Activity activity, Excerpt cardInfo) {
        super(activity);
        this.cardInfo = cardInfo;
        initViews();
    }

    private void initViews(){
        // Inflated without a parent; the view joins the card only through attachContent at the end
        // of initViews.
        rootView = LayoutInflater.from(activity).inflate(R.layout.card_work_rooms, null, false);
        titleView = (TextView)rootView.findViewById(R.id.mTV_card_title);
        arrowView = (ImageView)rootView.findViewById(R.id.img_main_rightArrow);
        arrowView.setVisibility(View.VISIBLE);
        moreView = (TextView)rootView.findViewById(R.id.mTV_lookMore);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(new WorkRoomCardClickListener(this));

        // A null card info or a blank title falls back to the fixed heading.
        if (cardInfo == null || StringUtils.isBlank(cardInfo.getTitle())) {
            titleView.setText("工作室");
        } else {
            titleView.setText(cardInfo.getTitle());
        }

        listView = (ScrollListView) rootView.findViewById(R.id.mWorkRoomsListView);
        attachContent(rootView);
    }

    @Override
    public void onContentChanged() {

    }

    @Override
    public String getRequestUrl() {
        // The default already carries type=2, and the path branch appends "?type=2" before
        // joinUrl, so both branches request type 2.
        String requestUrl = "http://api.service.example/app/homepage/v13/getPriorityTeacher?type=2";

        if (cardInfo != null && !StringUtils.isBlank(cardInfo.getPath())) {
            requestUrl = cardInfo.getPath();
            requestUrl = UrlUtils.joinUrl(new String[]{requestUrl + "?type=2"});

        } else {
            requestUrl = UrlUtils.joinUrl(new String[]{requestUrl});
        }

        // Common parameters are added after the type parameter, and the final URL is logged.
        requestUrl = UrlUtils.appendCommonParams(requestUrl, activity);
        LogUtils.d(logTag + requestUrl);
        return requestUrl;
    }

    @Override
    public void onLoadSuccess(final ResponseInfo<String> response, boolean isHit) {
        // Network results are rendered only while the activity is alive; cached text in
        // onCacheLoaded skips this check.
        if (UiUtils.isActivityAlive(activity)) {
            renderTeachers(response.result);
            LogUtils.d(logTag + "net"
                    + "Success" + response.result);
        }
    }

    @Override
    public void onCacheLoaded(String cache) {
        LogUtils.d(logTag + "cache" + cache);
        renderTeachers(cache);
    }

    @Override
    public void onLoadFailure(HttpException error, String msg) {

    }

    /**
     * Desc:解析老师数据
     */
    private void parseTeachers(String result) throws DataParseException, JSONException, NetworkException{
        // Cleared before parsing, so teachers from an earlier render never mix with the new ones.
        teachers.clear();
        Option rsp = JsonUtils.parseResponse(result, activity);
        LogUtils.d(logTag + "analysis" + result);
        // An exception here or inside the loop stops the parse; teachers added before it stay in
        // the list and renderTeachers still shows them.
        JSONArray jsonProductArray = new JSONArray(rsp
                .getLabel());
        for (int i = 0; i < jsonProductArray.length(); i++) {
            JSONObject object = jsonProductArray
                    .getJSONObject(i);
            TeacherSubscribeEntity teacher = new TeacherSubscribeEntity();
            // The opt getters give an empty string or 0 for missing keys instead of throwing, so
            // an incomplete item is still added.
            teacher.setTeacherName(object.optString("teacherName"));
            teacher.setTeacherId(object.optInt("teacherId"));
            teacher.setPhoto(object.optString("photo"));
            teacher.setRanks(object.optString("ranks"));
            teacher.setTeacherInfo(object.optString("teacherInfo"));
            teacher.setSchool(object.optString("school"));
            teacher.setSubject(object.optString("subject"));
            teacher.setSubjectId(object.optInt("subjectId"));
            teacher.setStar(object.optInt("star"));
            teacher.setVedioNum(object.optInt("vedioNum"));
            teacher.setStudy(object.optInt("study"));
            teacher.setTeaching(object.optString("teaching"));
            teachers.add(teacher);
        }
    }

    @Override
    public void hideCard() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Desc:转换Json
     */
    private void renderTeachers(String result) {
        // Blank input is ignored and leaves the card's visibility unchanged.
        if (!StringUtils.isBlank(result)) {
            Option rsp = null;
            try {
                rsp = JsonUtils.parseResponse(result, activity);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }

            if (rsp != null) {
                // Only code 3000 is rendered; any other code hides the card.
                if (rsp.getCode() == 3000) {
                    try {
                        parseTeachers(result);
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }


                    // An empty list, including one emptied by a parse that failed before its first
                    // item, hides the card.
                    if (teachers == null || teachers.size() == 0) {
                        rootView.setVisibility(View.GONE);
                        return;
                    }

                    if (teacherAdapter != null) {
                        teacherAdapter = null;
                    }

                    // A new adapter is built on each successful render and replaces the list
                    // view's previous one.
                    teacherAdapter = new WorkRoomAdapter2(activity, teachers);
                    listView.setAdapter(teacherAdapter);
                    rootView.setVisibility(View.VISIBLE);

                    // cancelLoad from BaseCard runs only after the adapter is installed and the
                    // card is shown, and only when at least one teacher exists.
                    if (teachers.size() > 0) {
                        cancelLoad();
                    }
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }
}
