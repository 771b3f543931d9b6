/*
 * Shows recommended schools as a scrolling list card with a fixed heading and a link to the full
 * school list. The URL always uses the default endpoint plus the user's grade. Network results,
 * taken only while the activity is alive, and cached text both go to renderSchools. That method
 * checks the response code, reparses the text with parseSchools and installs a new adapter. It
 * hides the card when the code differs, the list is empty or any item fails to parse.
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
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.SchoolSubscibeEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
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
 * It takes no card info, so neither the heading nor the endpoint can be overridden, unlike the
 * grid card.
 */
public class SchoolListCard extends BaseCard{
    private List<SchoolSubscibeEntity> schools = new ArrayList<SchoolSubscibeEntity>();

    private SchoolCardAdapter schoolAdapter;
    private View rootView;
    private ScrollListView listView;
    private TextView titleView;
    private ImageView arrowView;
    private TextView moreView;

    public SchoolListCard(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews(){
        // Inflated without a parent; the view joins the card only through attachContent at the end
        // of initViews.
        rootView = LayoutInflater.from(activity).inflate(R.layout.card_content_listview, null, false);
        listView = (ScrollListView) rootView.findViewById(R.id.mSchoolSubScibeListView);
        titleView = (TextView)rootView.findViewById(R.id.mTV_card_title);
        arrowView = (ImageView)rootView.findViewById(R.id.img_main_rightArrow);
        arrowView.setVisibility(View.VISIBLE);
        moreView = (TextView)rootView.findViewById(R.id.mTV_lookMore);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(new SchoolListCardClickListener(this));
        titleView.setText("名校推荐");

        attachContent(rootView);
    }

    @Override
    public void onContentChanged() {

    }

    @Override
    public String getRequestUrl() {

        // The grade is stringified by concatenation; if the result is blank, no URL is built and
        // null is returned.
        final String grade = UserInfoCache.getInstance(activity)
                .getUserInfo().getGrade()
                + "";
        if (StringUtils.isBlank(grade)) {
            LogUtils.d("Log_grideId不存在");
            return null;
        }

        // Always this endpoint; the grade is appended through buildUrl with a "?grade=" separator,
        // then common parameters are added.
        String requestUrl = "http://api.service.example/app/homepage/v13/getPrioritySchool";
        requestUrl = UrlUtils.buildUrl(requestUrl, "?grade=",
                UserInfoCache.getInstance(activity).getUserInfo().getGrade() + "");
        requestUrl = UrlUtils.appendCommonParams(requestUrl, activity);
        return requestUrl;
    }

    @Override
    public void onLoadSuccess(ResponseInfo<String> response, boolean isHit) {
        if (UiUtils.isActivityAlive(activity)) {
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
        // A new list is returned on each call, so renderSchools replaces its field rather than
        // filling it.
        List<SchoolSubscibeEntity> data = new ArrayList<SchoolSubscibeEntity>();
        Option rsp = JsonUtils.parseResponse(result, activity);

        // A null label yields an empty list, which hides the card.
        if (rsp.getLabel() != null) {
            JSONArray jsonProductArray = new JSONArray(rsp
                    .getLabel());
            for (int i = 0; i < jsonProductArray.length(); i++) {
                JSONObject object = jsonProductArray
                        .getJSONObject(i);
                SchoolSubscibeEntity school = new SchoolSubscibeEntity();
                // getString and getInt throw JSONException on a missing key, so one incomplete
                // item aborts the whole parse. For example, with items A and B where B lacks
                // "schoolImage", parseSchools throws. renderSchools then keeps the cleared list
                // and hides the card.
                school.setSchool(object.getString("school"));
                school.setSchoolId(object.getInt("schoolId"));
                school.setSchoolImage(object.getString("schoolImage"));
                // No description is set here, unlike the grid card.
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
                    if (schools != null) {
                        // Clearing first means a parse failure leaves this empty list in place, so
                        // the card is hidden below.
                        schools.clear();
                    }

                    try {
                        LogUtils.d("Log_getSchoolSubData:" + result);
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
                        // shown.
                        cancelLoad();
                    }

                    if (schoolAdapter != null) {
                        schoolAdapter = null;
                    }

                    // A fresh adapter wraps the newly parsed list on each successful render and
                    // replaces the list view's previous one.
                    schoolAdapter = new SchoolCardAdapter(activity, schools);
                    listView.setAdapter(schoolAdapter);
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }
}
