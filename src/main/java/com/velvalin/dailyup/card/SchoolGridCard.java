/*
 * Builds a home-page card that shows recommended schools in a three-column grid, titled from the
 * optional card info and linked to the full school list. getRequestUrl forms a grade-based URL.
 * Network results and cached text both go to renderSchools. That method checks the response code,
 * has parseSchools reparse the same text into school entities, and installs a fresh adapter. The
 * schools list and adapter fields are replaced on each successful render. The card hides itself
 * when the code differs, no school is parsed or parsing fails.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.SchoolCardAdapter;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Excerpt;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.SchoolSubscibeEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.LinearGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名校推荐模块
 */
public class SchoolGridCard extends BaseCard {

    /**
     * Holds the schools from the latest render; renderSchools clears it, then replaces it with the
     * list parseSchools returns.
     */
    private List<SchoolSubscibeEntity> schools = new ArrayList<SchoolSubscibeEntity>();
    private View rootView;
    private LinearGridView gridView;
    private SchoolCardAdapter schoolAdapter;

    private final String logTag = "Card_School";

    private TextView titleView;
    private ImageView arrowView;
    private TextView moreView;

    /**
     * May be null; when present, a non-blank title replaces the default heading and a non-blank
     * path replaces the default endpoint.
     */
    private Excerpt cardInfo;

    public SchoolGridCard(Activity activity, Excerpt cardInfo) {
        super(activity);
        this.cardInfo = cardInfo;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; the view joins the card only through attachContent at the end
        // of initViews.
        rootView = LayoutInflater.from(activity).inflate(R.layout.card_content_gridview_margin, null, false);
        gridView = (LinearGridView) rootView.findViewById(R.id.gridView_item);
        titleView = (TextView) rootView.findViewById(R.id.mTV_card_title);
        arrowView = (ImageView) rootView.findViewById(R.id.img_main_rightArrow);
        moreView = (TextView) rootView.findViewById(R.id.mTV_lookMore);

        // Three columns with 15 dp between them, converted to pixels for the current screen
        // density.
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(UiUtils.dpToPx(activity, 15.0F));
        arrowView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);

        // A null card info or a blank title both fall back to the fixed heading.
        if (cardInfo == null || StringUtils.isBlank(cardInfo.getTitle())) {
            titleView.setText("名校推荐");
        } else {
            titleView.setText(cardInfo.getTitle());
        }
        // The listener keeps a reference to this card so it can start the list screen from the
        // card's activity.
        moreView.setOnClickListener(new SchoolGridCardClickListener(this));
        attachContent(rootView);
    }

    @Override
    public void onContentChanged() {

    }

    @Override
    public String getRequestUrl() {

        // The grade is turned into a string by concatenation; a blank result makes the method
        // return null instead of a URL.
        final String gridId = UserInfoCache.getInstance(activity)
                .getUserInfo().getGrade()
                + "";
        if (StringUtils.isBlank(gridId)) {
            LogUtils.d("Log_grideId不存在");
            return null;
        }
        String requestUrl = "http://api.service.example/app/homepage/v13/getPrioritySchool";
        // A non-blank path from the card info replaces the default endpoint; both branches then
        // append the grade through buildUrl with the same "?grade=" separator.
        if (cardInfo != null && !StringUtils.isBlank(cardInfo.getPath())) {
            requestUrl = cardInfo.getPath();
            requestUrl = UrlUtils.buildUrl(requestUrl, "?grade=",
                    UserInfoCache.getInstance(activity).getUserInfo().getGrade() + "");
        } else {
            requestUrl = UrlUtils.buildUrl(requestUrl, "?grade=",
                    UserInfoCache.getInstance(activity).getUserInfo().getGrade() + "");
        }

        // Common parameters are added last, after the grade, whichever endpoint was chosen.
        requestUrl = UrlUtils.appendCommonParams(requestUrl, activity);
        return requestUrl;
    }

    @Override
    public void onLoadSuccess(ResponseInfo<String> response, boolean isHit) {
        // Network results are rendered only while the activity is still alive; cached text in
        // onCacheLoaded is rendered without that check.
        if (UiUtils.isActivityAlive(activity)) {
            LogUtils.d(logTag + response.result);
            renderSchools(response.result);
        }
    }

    @Override
    public void onCacheLoaded(String cache) {
        renderSchools(cache);
    }

    @Override
    public void onLoadFailure(HttpException error, String msg) {

    }

    /**
     * Desc:解析名校数据
     */
    private List<SchoolSubscibeEntity> parseSchools(String result)
            throws DataParseException, JSONException, NetworkException {
        // A new list is returned on each call, so the caller's field is replaced rather than
        // filled.
        List<SchoolSubscibeEntity> data = new ArrayList<SchoolSubscibeEntity>();
        // Parses the raw text again rather than reusing the Option from renderSchools; any
        // exception here propagates to the caller.
        Option rsp = JsonUtils.parseResponse(result, activity);

        // A null label yields an empty list, which makes renderSchools hide the card.
        if (rsp.getLabel() != null) {
            JSONArray jsonProductArray = new JSONArray(rsp.getLabel());
            for (int i = 0; i < jsonProductArray.length(); i++) {
                JSONObject object = jsonProductArray.getJSONObject(i);
                SchoolSubscibeEntity school = new SchoolSubscibeEntity();
                // The opt getters do not throw on a missing key: a missing name or image becomes
                // an empty string and a missing id becomes 0, so one incomplete item does not drop
                // the others.
                school.setSchool(object.optString("school"));
                school.setSchoolId(object.optInt("schoolId"));
                school.setSchoolImage(object.optString("schoolImage"));
                // The description field is filled from the teacherSize key.
                school.setSchoolDesc(object.optString("teacherSize"));
                data.add(school);
            }
        }
        return data;
    }

    @Override
    public void hideCard() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Desc:转换Json
     */
    private void renderSchools(String result) {
        // Blank input is ignored and leaves the card's visibility as it was.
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

            // If the first parse threw, rsp stays null and nothing on screen changes.
            if (rsp != null) {
                // Only code 3000 is rendered; any other code hides the card.
                if (rsp.getCode() == 3000) {
                    if (schools != null) {
                        // Clearing first means that if parseSchools throws, the field keeps this
                        // now empty list and the size check below hides the card.
                        schools.clear();
                    }
                    try {
                        LogUtils.d(logTag + result);
                        schools = parseSchools(result);
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }

                    if (schools == null || schools.size() == 0) {
                        rootView.setVisibility(View.GONE);
                        return;
                    }

                    if (schools.size() > 0) {
                        // cancelLoad from BaseCard is called only when at least one school will be
                        // shown, and before the adapter is set.
                        cancelLoad();
                    }

                    if (schoolAdapter != null) {
                        schoolAdapter = null;
                    }

                    // A new adapter is built from the freshly parsed list on every successful
                    // render and replaces the grid's previous one.
                    schoolAdapter = new SchoolCardAdapter(activity, schools);
                    gridView.setAdapter(schoolAdapter);
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }
}
