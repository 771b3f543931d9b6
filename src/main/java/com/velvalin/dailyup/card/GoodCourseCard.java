/*
 * A home-page card that shows a grid of featured courses. The constructor inflates the layout,
 * sets the title from cardInfo or a built-in default, wires the "more" button and leaves the card
 * hidden. Cached content and live network results both go through showCourses. showCourses checks
 * the response envelope, refills the shared courses list and makes the card visible only when the
 * code is 3000 and at least two courses were parsed.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.GoodCourseAdapter;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.model.Excerpt;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodCourseCard extends BaseCard {

    private View rootView;
    private GridView gridView;
    private TextView moreButton;
    private GoodCourseAdapter adapter;
    /**
     * The adapter is given this same list instance. So parseCourses clears and refills it in
     * place, and notifyDataSetChanged is enough to refresh the grid.
     */
    private List<ExcellentCourse> courses = new ArrayList<ExcellentCourse>();
    private Excerpt cardInfo;


    public GoodCourseCard(Activity activity, Excerpt cardInfo) {
        super(activity);
        this.cardInfo = cardInfo;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.card_goodcourse_layout, null, false);
        gridView = (GridView) rootView.findViewById(R.id.gridView_teacher);
        TextView title = (TextView) rootView.findViewById(R.id.mTV_card_title);
        ImageView arrow = (ImageView) rootView.findViewById(R.id.img_main_rightArrow);
        arrow.setVisibility(View.VISIBLE);
        if (cardInfo != null && !StringUtils.isEmpty(cardInfo.getTitle())) {
            title.setText(cardInfo.getTitle());
        } else {
            title.setText("精品课程");
        }
        moreButton = (TextView) rootView.findViewById(R.id.mTV_lookMore);
        moreButton.setVisibility(View.VISIBLE);
        // The card starts hidden, and only showCourses makes it visible after a usable response.
        rootView.setVisibility(View.GONE);

        moreButton.setOnClickListener(new MoreClickListener(this));
        attachContent(rootView);
    }

    @Override
    public void onContentChanged() {

    }

    @Override
    public String getRequestUrl() {

        String url;
        if (cardInfo != null && !StringUtils.isEmpty(cardInfo.getUrl())) {
            // A configured endpoint gets the same type=1 query as the built-in fallback below.
            url = cardInfo.getUrl()  + "?type=1";
        }else{
            url = "http://api.example/app/service/homepage/v13/getMicroSpecial?type=1";
        }

        return UrlUtils.buildRequestUrl(UrlUtils.buildUrl(new String[]{url}), activity);
    }

    @Override
    public void onCacheLoaded(String cacheContent) {
        // Cached content is shown without the isActivityAlive check that live results pass
        // through.
        showCourses(cacheContent);
    }

    @Override
    public void onLoadSuccess(ResponseInfo<String> response, boolean isCache) {

        // Views are only touched while isActivityAlive reports the activity is still alive.
        if (UiUtils.isActivityAlive(activity)) {
            showCourses(response.result);
        }


    }

    /**
     * A failed load leaves visibility as it was, hidden unless earlier content already showed the
     * card.
     */
    @Override
    public void onLoadFailure(HttpException error, String msg) {

    }

    @Override
    public void hideCard() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Parses the envelope again and reads its data as a JSON array. Each element must have id,
     * imagePath, url, info and title, because getInt and getString throw JSONException on a
     * missing key. That throw ends the loop early.
     */
    private void parseCourses(String result) throws DataParseException,
            JSONException, NetworkException {

        // The list is cleared first, so a parse that fails halfway leaves only the courses added
        // before the error.
        courses.clear();

        Option mOption = JsonUtils.parseResponse(
                result, this.activity);

        JSONArray usArray = new JSONArray(mOption.getData());
        if (usArray != null && usArray.length() > 0) {
            for (int i = 0; i < usArray.length(); i++) {
                JSONObject obj = (JSONObject) usArray.get(i);
                ExcellentCourse course = new ExcellentCourse();
                course.setId(obj.getInt("id"));
                course.setImagePath(obj.getString("imagePath"));
                course.setUrl(obj.getString("url"));
                course.setInfo(obj.getString("info"));
                course.setTitle(obj.getString("title"));
                courses.add(course);
            }
        }

    }

    /**
     * Parses the envelope once to read its code. If that parse throws, mOption stays null and
     * nothing about the card changes.
     */
    private void showCourses(String result) {

        if (!StringUtils.isEmpty(result)) {
            Option mOption = null;
            try {
                mOption = JsonUtils.parseResponse(
                        result, this.activity);
                LogUtils.d("Log_goodCourseReturn:" + result);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }

            if (mOption != null) {
                // Code 3000 is the only one treated as success; any other code hides the card.
                if (mOption.getCode() == 3000) {
                    try {
                        parseCourses(result);
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }
                    // The card is only shown with at least two courses
                    if (courses != null && courses.size() != 0
                            && courses.size() != 1) {

                            // The adapter is created on the first good response only; later
                            // responses reuse it, since it holds the same list.
                            if (adapter == null) {
                                adapter = new GoodCourseAdapter(activity, courses);
                                gridView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        rootView.setVisibility(View.VISIBLE);
                        // This test always passes here, because the branch requires at least two
                        // courses, so every visible result calls cancelLoad.
                        if (courses.size() > 0)
                            cancelLoad();
                    } else {
                        // Zero or one parsed course hides the card, for example after a response
                        // whose data array holds a single element.
                        rootView.setVisibility(View.GONE);

                    }
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }

        }
    }

}
