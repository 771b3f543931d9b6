/*
 * A home-page card that lists exam papers for the user's grade in a grid. The request URL carries
 * year=2015 and the grade from UserInfoCache, using cardInfo's URL when it has one. Cached and
 * live responses both go through showPapers. showPapers checks the envelope code, refills the
 * papers list and shows the inner layout only when at least two papers were parsed. The papers
 * list is package-visible so PaperItemClickListener can look up the tapped paper by its grid
 * position.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.SubjectCardAdapter;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.model.Excerpt;
import com.velvalin.dailyup.model.Option;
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

public class ItemBankCard extends BaseCard {
    private final String logTag = "Card_ItemBank";
    private LinearGridView gridView;
    private LinearLayout layout;
    /**
     * PaperItemClickListener reads this list by grid position, so it must keep the order the
     * adapter was built with.
     */
    List<HomeCustom> papers = new ArrayList<HomeCustom>();
    SubjectCardAdapter adapter;
    private View rootView;
    private TextView titleView;
    private ImageView arrowView;
    private TextView moreButton;
    private Excerpt cardInfo;

    public ItemBankCard(Activity activity, Excerpt cardInfo) {
        super(activity);
        this.cardInfo = cardInfo;
        initView();
    }

    private void initView() {
        // Unlike GoodCourseCard, rootView itself is never hidden here; showPapers toggles the
        // inner layout instead.
        rootView = LayoutInflater.from(activity).inflate(R.layout.card_content_gridview, null, false);
        layout = (LinearLayout) rootView.findViewById(R.id.mSchoolSubScibeLayout);
        gridView = (LinearGridView) rootView.findViewById(R.id.gridView_item);
        titleView = (TextView) rootView.findViewById(R.id.mTV_card_title);
        arrowView = (ImageView) rootView.findViewById(R.id.img_main_rightArrow);
        arrowView.setVisibility(View.VISIBLE);
        moreButton = (TextView) rootView.findViewById(R.id.mTV_lookMore);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new PapersClickListener(this));


        if (cardInfo != null && !StringUtils.isEmpty(cardInfo.getTitle())) {
            titleView.setText(cardInfo.getTitle());
        } else {
            // The default title is used when cardInfo is null or has an empty title.
            titleView.setText("2015高考真题视频解析");
        }
        attachContent(rootView);
    }

    @Override
    public void onContentChanged() {

    }

    @Override
    public String getRequestUrl() {
        String url;
        if (cardInfo != null && !StringUtils.isEmpty(cardInfo.getUrl())) {
            // A configured URL goes through buildUrl before buildRequestUrl, while the fallback
            // goes straight to buildRequestUrl. Both read the grade from cached user info, so that
            // info must already be loaded.
            url = UrlUtils.buildUrl(new String[]{cardInfo.getUrl() + "?year=2015&grade=" + UserInfoCache.getInstance(activity).getUserInfo().getGrade()});
        }else{
            url = "http://api.example/app/service/homepage/v15/getPaper?year=2015&grade=" + UserInfoCache.getInstance(activity).getUserInfo().getGrade();
        }

        // The request URL is built twice, once for this log line and once for the return value.
        LogUtils.d(logTag + UrlUtils.buildRequestUrl(url, activity));
        return UrlUtils.buildRequestUrl(url, activity);
    }

    @Override
    public void onCacheLoaded(String cacheContent) {
        showPapers(cacheContent);
    }

    @Override
    public void onLoadSuccess(ResponseInfo<String> response, boolean isCache) {

        if (UiUtils.isActivityAlive(activity)) {
            // Live results only update views while isActivityAlive reports the activity alive;
            // cached content skips this check.
            showPapers(response.result);
        }


    }

    /**
     * Failures are ignored, so whatever was last shown stays on screen.
     */
    @Override
    public void onLoadFailure(HttpException error, String msg) {

    }

    /**
     * Hiding does nothing here, so the card keeps its last visibility.
     */
    @Override
    public void hideCard() {
    }

    /**
     * Reads every field with optInt or optString, so a missing key gives 0 or an empty string
     * instead of throwing, unlike GoodCourseCard. The subject id comes from the key "subject", and
     * the display name comes from "subjectName".
     */
    private void parsePapers(String result) throws DataParseException, JSONException, NetworkException {

        // The list is cleared before parsing, so a failed parse leaves only the papers read before
        // the error.
        papers.clear();

        LogUtils.d(logTag + result);

        Option mOption = JsonUtils.parseResponse(result, this.activity);
        JSONArray usArray = new JSONArray(mOption.getData());

        if (usArray != null && usArray.length() > 0) {
            for (int i = 0; i < usArray.length(); i++) {
                JSONObject obj = (JSONObject) usArray.get(i);
                HomeCustom crouse = new HomeCustom();
                crouse.setPaperId(obj.optInt("paperId"));
                // The paper name is read from the key papaerShortName exactly as spelled, and is
                // empty when that key is absent.
                crouse.setPaperName(obj.optString("papaerShortName"));
                crouse.setSubject(obj.optString("subjectName"));
                crouse.setSubjectId(obj.optString("subject"));
                crouse.setType(obj.optInt("subType"));
                crouse.setSubjectImg(obj.optString("subjectImg"));
                LogUtils.d(logTag + crouse.toString());
                papers.add(crouse);
            }
            LogUtils.d(logTag + papers.size());

        }
    }

    /**
     * Parses the envelope once to check its code. If that parse throws, mOption stays null and the
     * layout's visibility is left unchanged.
     */
    private void showPapers(String result) {

        if (!StringUtils.isEmpty(result)) {
            Option mOption = null;
            try {
                LogUtils.d(logTag + result);
                mOption = JsonUtils.parseResponse(result, this.activity);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }

            if (mOption != null) {
                // Code 3000 is the only success code; any other code hides the layout.
                if (mOption.getCode() == 3000) {
                    try {
                        parsePapers(result);
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }
                    // The card is only shown with at least two papers
                    if (papers != null && papers.size() != 0
                            && papers.size() != 1) {

                        // Unlike GoodCourseCard, a new adapter and a new item listener are
                        // attached on every successful show.
                        adapter = new SubjectCardAdapter(activity, papers);
                        gridView.setAdapter(adapter);
                        gridView.setHorizontalSpacing(1);
                        gridView.setVerticalSpacing(1);
                        gridView.setBackgroundColor(activity.getResources().getColor(R.color.color_divider_eaeaea));

                        gridView.setOnItemClickListener(new PaperItemClickListener(this));

                        layout.setVisibility(View.VISIBLE);
                        // This is always true inside the branch, which needs at least two papers,
                        // so every visible result calls cancelLoad.
                        if (papers.size() > 0)
                            cancelLoad();
                    } else {
                        // Zero or one paper hides the layout.
                        layout.setVisibility(View.GONE);

                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
            }


        }


    }

}
