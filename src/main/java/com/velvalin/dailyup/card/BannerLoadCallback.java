/*
 * Receives the HTTP result of a card load and takes the card out of its loading state. A success
 * is handled only while card.canLoad is true: the card parses the body first, and then the body is
 * parsed again to check its code and to compare it with the cached text. Both success and failure
 * end by posting a FlagHolder event on the default EventBus, true after a handled success and
 * false after a failure.
 */
package com.velvalin.dailyup.card;

import android.view.ViewGroup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.event.FlagHolder;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

class BannerLoadCallback extends RequestCallBack<String>{
    final BaseCard card;
    /**
     * Passed to the card as isRefresh; it is true when the load came from an Observer update.
     */
    final boolean forceRefresh;

    BannerLoadCallback(BaseCard bannerCard, boolean forceRefresh) {
        this.card = bannerCard;
        this.forceRefresh=forceRefresh;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.d("Log_IsCanload:" + card.canLoad);
        // canLoad is cleared before any work, so only the first handled success counts, and a
        // response that arrives after TimeoutUiTask has cleared the flag is ignored.
        if(card.canLoad){
            card.canLoad=false;
            card.onLoadSuccess(responseInfo, forceRefresh);
            try {

                Option option= JsonUtils.parseResponse(responseInfo.result,card.activity);
                if (option.getCode() == 3000) {
                    card.setCardSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    card.multiStateView.setViewState(ViewState.CONTENT);
                    LogUtils.d("Bannernet:" + option.getLabel());
                    LogUtils.d("Banner:" + card.cachedData);
                    // The whole response body is compared with the text read from the cache, so a
                    // difference anywhere in the body, not only in the label, counts as changed.
                    if (!responseInfo.result.equals(card.cachedData)) {
                        //card数据与缓存不匹配时通知更新
                        card.onContentChanged();
                    }
                } else if (option.getCode() == 3202) {
                    // Code 3202 and every other code get the same resizing and content state as
                    // 3000, only without the cache comparison.
                    card.setCardSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    card.multiStateView.setViewState(ViewState.CONTENT);
                } else {
                    card.setCardSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    card.multiStateView.setViewState(ViewState.CONTENT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }
            de.greenrobot.event.EventBus.getDefault().post(new FlagHolder(true));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        card.onLoadFailure(error, msg);
        card.setCardSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        card.multiStateView.setViewState(ViewState.CONTENT);
        de.greenrobot.event.EventBus.getDefault().post(new FlagHolder(false));
    }
}
