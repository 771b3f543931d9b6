/*
 * Base class for cards: it wraps a subclass's content view in a shared frame with a
 * MultiStateView, looks up cached response text keyed by the request URL, and runs network loads
 * with a 15 second timeout. attachContent must be called first, because it creates the views and
 * the cache key that the other methods use. Loads start from refresh, from loadFromCache or from
 * an Observer update. BannerLoadCallback and LoadTimeoutTask then race through the canLoad flag to
 * end the loading state, and cancelLoad lets a subclass stop the timeout.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.cache.CacheData;
import com.velvalin.dailyup.cache.CacheManager;
import com.velvalin.dailyup.event.FlagHolder;
import com.velvalin.dailyup.event.ToggleHolder;
import com.velvalin.dailyup.utils.HttpCacheManager;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseCard implements Observer{
    public Activity activity;
    private View cardView;
    MultiStateView multiStateView;
    private LinearLayout contentLayout;
    private CacheManager cacheStore;
    private CacheData cacheKey;
    /**
     * True while a load waits for its first handled success; BannerLoadCallback or TimeoutUiTask
     * clears it.
     */
    boolean canLoad=true;
    /**
     * Set by cancelLoad; once it is true, LoadTimeoutTask does nothing.
     */
    boolean cancelled=false;

    HttpCacheManager httpHelper;

    public BaseCard(Activity activity){
        httpHelper=HttpCacheManager.getInstance(activity);
        this.activity=activity;
    }

    //重新获取数据
    public void refresh(){
        // A non-forced load: without a network connection it only shows the content.
        loadData(false);
    }

    //使用缓存数据
    public void loadFromCache(){
        // Empty cache text falls back to a network load; otherwise the cached text goes to the
        // subclass and no request is made.
        if(StringUtils.isEmpty(cachedData)){
            //当cachedData为空时使用网络数据
            loadData(false);
        }else{
            //当cachedData不为空时使用缓存
            onCacheLoaded(cachedData);
        }
    }

    /**
     * Replaced in attachContent by the cache lookup result; BannerLoadCallback compares fresh
     * responses with it.
     */
    String cachedData="";

    /**
     * Calls the subclass's getRequestUrl, so the subclass must be able to build its URL at this
     * point. The cache key is the URL cut before "&versionCode": for
     * "...getBannerList?a=1&versionCode=12&b=2" the key is "...getBannerList?a=1", so a change in
     * anything from that parameter onward keeps the same entry.
     */
    public void attachContent(View contentView){
        cardView = LayoutInflater.from(activity).inflate(R.layout.card_base, null, false);
        multiStateView=(MultiStateView)findViewInCard(R.id.multiStateView_baseCard);
        setCardSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout=(LinearLayout)findViewInCard(R.id.mLin_card_content);
        contentLayout.addView(contentView);
        cacheStore=CacheManager.getInstance(activity);
        cacheKey=new CacheData();
        String url=getRequestUrl();
        if(!StringUtils.isEmpty(url)){
            if(url.contains("&versionCode")){
                url=url.substring(0, url.indexOf("&versionCode"));
                LogUtils.d("get cache key:" + url);
            }
        }
        cacheKey.setKey(url);
        // The cast assumes the cache holds this entry as a String.
        cachedData=(String)cacheStore.get(cacheKey);
    }

    public View findViewInCard(int viewId) {
        return cardView.findViewById(viewId);
    }

    public void setViewState(ViewState state){
        multiStateView.setViewState(state);
    }

    public View getCardView(){
        return cardView;
    }

    /**
     * Marks the load as finished for LoadTimeoutTask and posts ToggleHolder(true) on the default
     * EventBus.
     */
    public void cancelLoad(){
        cancelled=true;
        de.greenrobot.event.EventBus.getDefault().post(new ToggleHolder(true));
    }


    //非强制加载且没有网络连接时直接显示内容
    private void loadData(boolean stale){
        if(!stale){
            if(!NetworkUtils.isConnected((Context) activity)){
                multiStateView.setViewState(ViewState.CONTENT);
                return;
            }
        }
        if(StringUtils.isEmpty(getRequestUrl())){
            //when url empty, hide the card
            setCardSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            multiStateView.setViewState(ViewState.CONTENT);
            de.greenrobot.event.EventBus.getDefault().post(new FlagHolder(false));
            hideCard();
        }else{
            canLoad=true;
            //超时后结束加载状态
            new Handler().postDelayed(new LoadTimeoutTask(this), 15000);
            httpHelper.loadCached(HttpRequest.HttpMethod.GET, getRequestUrl(), new BannerLoadCallback(this,stale), 1);
        }
    }

    /**
     * Only the MultiStateView's size changes, and the cast requires its parent to give it
     * LinearLayout.LayoutParams.
     */
    void setCardSize(int width, int height){
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)multiStateView.getLayoutParams();
        lp.height=height;
        lp.width=width;
        multiStateView.setLayoutParams(lp);
    }

    public abstract void onLoadSuccess(ResponseInfo<String> responseInfo, boolean isRefresh);

    public abstract void onLoadFailure(HttpException exception, String msg);

    public abstract void onCacheLoaded(String cache);

    public void saveCache(){
        // Passes this card's cache key to CacheManager.update.
        cacheStore.update(cacheKey);
    }

    public abstract String getRequestUrl();

    public abstract void hideCard();

    @Override
    public void update(Observable observable, Object data) {
        // An Observer notification, such as one from CardObservable.notifyCards, forces a reload
        // that skips the connectivity check.
        loadData(true);
    }

    //called when the loaded data differs from the cached data
    public abstract void onContentChanged();
}
