/*
 * Handles one page of the paper list for PapersActivity. A LOADFIRST load replaces the adapter's
 * items, and a later page is appended. A 3000 response carries a JSON array in its label, and each
 * element becomes a PaperEntity. Code 3202 shows an empty view on a first load, or sets the
 * end-of-list load state on LOADMORE. Unparsable responses and HTTP failures switch the
 * MultiStateView to error and disable the subject filter.
 */
package com.velvalin.dailyup;

import android.util.Log;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.PaperEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PaperListCallback extends RequestCallBack<String> {
    final PapersActivity activity;
    final LoadState loadState;

    PaperListCallback(PapersActivity papersActivity, LoadState loadState) {
        this.activity = papersActivity;
        this.loadState = loadState;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Option resObject = null;
        try {
            resObject = JsonUtils.parseResponse(responseInfo.result, this.activity.getApplicationContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e2) {
            e2.printStackTrace();
        } catch (NetworkException e3) {
            e3.printStackTrace();
        }
        // Null means parseResponse threw. The page shows the error view, the filter is disabled,
        // and a network toast appears.
        if (resObject == null) {
            this.activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            this.activity.setFilterEnabled(false);
            UiUtils.showToastResource(this.activity.context, R.string.net_no_reason);
        } else if (resObject.getCode() == 3000) {
            // The content state is set before parsing, so a JSONException below still leaves the
            // content view showing.
            this.activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            try {
                Log.d("testapp", "jsonInfo=" + resObject.getLabel().toString());
                JSONArray jsonArray = new JSONArray(resObject.getLabel());
                List<PaperEntity> paperEntities = new ArrayList();
                int i;
                JSONObject jsonObject;
                PaperEntity entity;
                // new JSONArray never returns null, so only the length check decides this branch.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // A short first page means there is nothing more to load
                    if (this.loadState == LoadState.LOADFIRST && jsonArray.length() < 20) {
                        // A first page of fewer than 20 items, for example 12, replaces the items
                        // and returns without calling setLoadState.
                        this.activity.subjectAdapter.clearItems();
                        for (i = 0; i < jsonArray.length(); i++) {
                            jsonObject = (JSONObject) jsonArray.get(i);
                            entity = new PaperEntity();
                            // A missing key makes getString or getInt throw JSONException. That
                            // drops the whole page, and on this path it happens after clearItems
                            // has already run.
                            entity.setPaperLongName(jsonObject.getString("paperLongName"));
                            entity.setPaperShortName(jsonObject.getString("papaerShortName"));
                            entity.setPaperId(jsonObject.getInt("paperId"));
                            entity.setSubject(jsonObject.getString("subject"));
                            entity.setSubjectName(jsonObject.getString("subjectName"));
                            entity.setSubType(jsonObject.getInt("subType"));
                            entity.setPaperImage(jsonObject.getString("subjectImg"));
                            // The integer year is stored as text through setPaperUrl.
                            entity.setPaperUrl("" + jsonObject.getInt("year"));
                            paperEntities.add(entity);
                        }
                        if (paperEntities.size() > 0) {
                            this.activity.subjectAdapter.addItems(paperEntities);
                            return;
                        }
                        return;
                    } else if (this.loadState == LoadState.LOADFIRST) {
                        // A full first page of 20 or more items still clears the old items, then
                        // falls through to the shared loop.
                        this.activity.subjectAdapter.clearItems();
                    }
                    // This loop runs for full first pages and for every LOADMORE page. For
                    // example, a LOADMORE page of 5 items appends those 5 and calls
                    // setLoadState(true, true).
                    i = 0;
                    while (i < jsonArray.length()) {
                        jsonObject = (JSONObject) jsonArray.get(i);
                        entity = new PaperEntity();
                        entity.setPaperLongName(jsonObject.getString("paperLongName"));
                        entity.setPaperShortName(jsonObject.getString("papaerShortName"));
                        entity.setPaperId(jsonObject.getInt("paperId"));
                        entity.setSubject(jsonObject.getString("subject"));
                        entity.setSubjectName(jsonObject.getString("subjectName"));
                        entity.setSubType(jsonObject.getInt("subType"));
                        entity.setPaperImage(jsonObject.getString("subjectImg"));
                        entity.setPaperUrl("" + jsonObject.getInt("year"));
                        paperEntities.add(entity);
                        i++;
                    }
                    if (paperEntities.size() > 0) {
                        this.activity.subjectAdapter.addItems(paperEntities);
                        this.activity.subjectAdapter.setLoadState(true, true);
                    }
                } else if (this.activity.page == 1) {
                    this.activity.multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    this.activity.subjectAdapter.setLoadState(false, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resObject.getCode() == 3202) {
            switch (this.loadState) {
                case LOADMORE:
                    this.activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // If more than 20 items are already loaded, setLoadState(false, true) is
                    // called; otherwise setLoadState(false, false). For example, exactly 20 items
                    // takes the second branch.
                    if (this.activity.subjectAdapter.getItems().size() > 20) {
                        this.activity.subjectAdapter.setLoadState(false, true);
                        return;
                    } else {
                        this.activity.subjectAdapter.setLoadState(false, false);
                        return;
                    }
                case LOADFIRST:
                    this.activity.multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // An HTTP failure sets the error view and disables the filter, but unlike a null parse it
        // shows no toast.
        this.activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        this.activity.setFilterEnabled(false);
    }
}
