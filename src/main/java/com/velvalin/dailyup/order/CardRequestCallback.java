/*
 * Handles the reply to the first-page request sent by MainFragment.requestCardData and turns it
 * into the fragment's card layout. Every path first ends the pull-to-refresh animation. It then
 * does one of three things: refresh the cards already on screen, rebuild them from the reply's
 * label, or fall back to the cached page's label or to the default card set. The fragment's
 * cacheString and cardModel, filled by requestCardData before the request is sent, decide which
 * fallback applies.
 */
package com.velvalin.dailyup.order;

import org.json.JSONException;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;

/**
 * Keeps the fragment so the reply can reach its views and its cache state; requestCardData creates
 * one instance per request.
 */
class CardRequestCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final MainFragment fragment;
    CardRequestCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // When getActivity() returns null nothing is touched, so a response arriving late changes no views.
        if (this.fragment.getActivity() != null) {
            this.fragment.refreshScrollView.onRefreshComplete();
            // A null reply is handled like a failed request: the cards are built from the cached
            // label when hasCachedCards holds, otherwise the default layout is used.
            if (responseInfo == null) {
                if (this.fragment.hasCachedCards()) {
                    try {
                        this.fragment.buildCardsFromJson(this.fragment.cardModel.getLabel());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    this.fragment.refreshCards();
                }
            } else {
                try {
                    // parseResponse may throw JSON, parse or network exceptions; each one is only
                    // printed, so the cards already shown stay as they are.
                    Option result = JsonUtils.parseResponse(responseInfo.result, this.fragment.context.getApplicationContext());
                    // Only code 3000 is taken as a usable page; any other code falls back to the
                    // cached copy when one exists, else to the default cards.
                    if (result.getCode() == 3000) {
                        // Unchanged from the cached copy: only refresh the existing cards
                        if (responseInfo.result.equals(this.fragment.cacheString)) {
                            com.lidroid.xutils.util.LogUtils.d("MainFragmentanalysisCMS======更新========="+this.fragment.headerCard.isStale());
                            this.fragment.refreshData();
                        } else {
                            com.lidroid.xutils.util.LogUtils.d("MainFragmentanalysisCMS======生成=========");
                            // A changed page replaces every card, and the cards are built from the
                            // reply's label rather than the cached one.
                            this.fragment.buildCardsFromJson(result.getLabel());
                        }
                    } else if (this.fragment.hasCachedCards()) {
                        this.fragment.buildCardsFromJson(this.fragment.cardModel.getLabel());
                    } else {
                        this.fragment.refreshCards();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (DataParseException e2) {
                    e2.printStackTrace();
                } catch (NetworkException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        if (this.fragment.getActivity() != null) {
            this.fragment.refreshScrollView.onRefreshComplete();
            // Uses the same fallback as a null reply: the cached label when hasCachedCards holds,
            // else the default cards.
            if (this.fragment.hasCachedCards()) {
                try {
                    this.fragment.buildCardsFromJson(this.fragment.cardModel.getLabel());
                } catch (JSONException e1) {
                    error.printStackTrace();
                }
            } else {
                this.fragment.refreshCards();
            }
        }
    }
}
