/*
 * Shows a banner carousel card: banner text from the cache or from a network response is parsed
 * into PageQuery objects, and a SliderLayout is rebuilt with up to six slides, or the whole card
 * is hidden when the list is empty or unusable. BaseCard supplies the card frame, the cache lookup
 * and the request flow; this class supplies the URL and handles the parsed results. Both cached
 * and network text go through parseBanners, which clears and refills the banners list before
 * updateSlider reads it. The list therefore holds the entries of the latest text whose code was
 * 3000. A network body that differs from the cached text marks the card stale through
 * onContentChanged.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.daimajia.slider.sliderlibrary.Indicators.PagerIndicator;
import com.daimajia.slider.sliderlibrary.SliderLayout;
import com.daimajia.slider.sliderlibrary.SliderTypes.TextSliderView;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.PageQuery;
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

public class BannerCard extends BaseCard{
    private View bannerView;

    /**
     * Carousel inside bannerView; it is exposed through getSlider, and callers pause and resume it
     * through pauseSlider and resumeSlider.
     */
    SliderLayout slider;
    private RelativeLayout bannerLayout;
    /**
     * Set by onContentChanged when a network body differs from the cached text; because the field
     * is private, only setStale clears it, so it stays true until a caller resets it.
     */
    private boolean stale;
    /**
     * Parsed banners in server order; updateSlider shows at most the first six, while
     * getBannerCount reports the full size.
     */
    List<PageQuery> banners=new ArrayList<PageQuery>();

    public BannerCard(Activity activity) {
        super(activity);
        initViews();
    }

    /**
     * Inflates the banner layout and hands it to attachContent, which creates the multi-state view
     * and reads the cached text through getRequestUrl; any load needs that view, so this must run
     * before one starts.
     */
    private void initViews(){
        bannerView = LayoutInflater.from(activity).inflate(R.layout.card_content_banner, null, false);
        bannerLayout = (RelativeLayout) bannerView.findViewById(R.id.bannerLayout);
        slider=(SliderLayout)bannerView.findViewById(R.id.slider);
        attachContent(bannerView);
    }

    public SliderLayout getSlider() {
        return slider;
    }

    @Override
    public String getRequestUrl() {
        // Logs the same URL that is returned; both calls build it from the fixed path plus
        // whatever UrlUtils.buildUrl adds for this activity, and BaseCard cuts it at
        // "&versionCode" to form the cache key.
        LogUtils.d("Card_Banner" + UrlUtils.buildUrl("http://api.example/app/main/userinfo/getBannerList?", activity));
        return UrlUtils.buildUrl("http://api.example/app/main/userinfo/getBannerList?", activity);
    }

    @Override
    public void onLoadSuccess(ResponseInfo<String> responseInfo, boolean isRefresh) {
        // Responses arrive asynchronously, so parsing runs only while UiUtils.isActivityAlive
        // reports the activity alive; isRefresh is not used here.
        if(UiUtils.isActivityAlive(activity))
            parseBanners(responseInfo.result);
    }

    @Override
    public void onLoadFailure(HttpException exception, String msg) {

    }

    /**
     * Rebuilds the carousel from banners and shows the card when there is at least one entry,
     * hiding it otherwise. One slide turns off swiping, auto cycling and the indicator; two or
     * more turn them on and make bannerLayout visible.
     */
    void updateSlider() {
        //根据广告列表是否有广告显示view
        if (banners != null && banners.size() != 0) {
            getCardView().setVisibility(View.VISIBLE);
            int count;
            // Caps the slides at six: nine banners give a count of 6, four give a count of 4.
            if (banners.size() > 6) {
                count = 6;
            } else {
                count = banners.size();
            }
            // Old slides are cleared first; cache and network results both call this method, and
            // without the clear their slides would stack.
            slider.removeAllSliders();
            for (int i = 0; i < count; i++) {
                TextSliderView textSliderView = new TextSliderView(activity);
                // The description is the stage number kept in pageSize, turned into text, and the
                // image address is the fixed host with the banner's relative url, kept in keyword,
                // appended.
                textSliderView
                        .description("" + banners.get(i).getPageSize())
                        .image("http://api.example/" + banners.get(i).getKeyword())
                        .setScaleType(com.daimajia.slider.sliderlibrary.SliderTypes.BaseSliderView.ScaleType.Fit);

                // Each slide gets its own listener bound to this card.
                textSliderView.setOnSliderClickListener(new BannerClickListener(this));

               slider.getDescendantFocusability();

                slider.addSlider(textSliderView);
            }

            if (count == 1) {
                slider.setCanMove(false);
                slider.stopAutoCycle();
                slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            } else {
                bannerLayout.setVisibility(View.VISIBLE);

                slider.setCanMove(true);
                slider.startAutoCycle();
                slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            }
            slider.setCustomAnimation(new com.daimajia.slider.sliderlibrary.Animations.DescriptionAnimation());
            slider.setDuration(4000);

        } else {
            getCardView().setVisibility(View.GONE);
        }
    }

    public int getBannerCount(){
        return banners.size();
    }

    @Override
    public void hideCard() {
        getCardView().setVisibility(View.GONE);
    }

    @Override
    public void onCacheLoaded(String cache) {
        // Cached text uses the same parsing as a network response, but without the activity check.
        parseBanners(cache);
    }

    public void pauseSlider(){
        slider.stopAutoCycle();
    }

    /**
     * Turns swiping and cycling back on without checking how many slides exist.
     */
    public void resumeSlider() {
        slider.setCanMove(true);
        slider.startAutoCycle();
    }

    @Override
    public void onContentChanged() {
        stale=true;
    }

    public boolean isStale() {
        return stale;
    }

    public void setStale(boolean stale) {
        this.stale=stale;
    }

    /**
     * Does nothing when the text is empty or when JsonUtils.parseResponse throws, so the current
     * slides stay. With a parsed Option whose code is 3000, the label is read as a JSON array of
     * banner objects; any other code, or a JSONException while reading that array, hides the card.
     */
    private void parseBanners(String result){
        if(!StringUtils.isEmpty(result)){
            Option option=null;
            try {
                option = JsonUtils.parseResponse(result, activity);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }
            if(option!=null){
                // Only code 3000 replaces the list, and the clear comes first so that entries from
                // an earlier response do not mix with new ones.
                if(option.getCode()==3000){
                    banners.clear();
                    LogUtils.d("Card_Banner"+result);
                    JSONArray array= null;
                    try {
                        array = new JSONArray(option.getLabel());
                        for(int i=0;i<array.length();i++){
                            PageQuery banner=new PageQuery();
                            JSONObject jsonObject=array.getJSONObject(i);
                            // JSON keys map to PageQuery slots by position: id, stage, url,
                            // searcherCon, title, content, coustomId and weburl go to pageIndex,
                            // pageSize, keyword, filter, sortField, sortOrder, total and cursor. A
                            // missing key makes getInt or getString throw JSONException, which
                            // ends the loop.
                            banner.setPageIndex(jsonObject.getInt("id"));
                            banner.setPageSize(jsonObject.getInt("stage"));//为了固定位置，此处存储位置信息
                            banner.setKeyword(jsonObject.getString("url"));
                            banner.setFilter(jsonObject.getString("searcherCon"));
                            banner.setSortField(jsonObject.getString("title"));
                            banner.setSortOrder(jsonObject.getString("content"));
                            banner.setTotal(jsonObject.getInt("coustomId"));
                            banner.setCursor(jsonObject.getString("weburl"));
                            banners.add(banner);
                        }

                        // A non-empty list calls cancelLoad, which stops LoadTimeoutTask from
                        // acting and posts a ToggleHolder event; an empty array still reaches
                        // updateSlider, which then hides the card.
                        if (banners.size() > 0) {
                            //if banner exist,load over soon
                            cancelLoad();
                        }
                        updateSlider();
                        // Returning here skips the hide below, so the card is hidden only for
                        // other codes or a failed array parse.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getCardView().setVisibility(View.GONE);
            }
        }
    }

}
