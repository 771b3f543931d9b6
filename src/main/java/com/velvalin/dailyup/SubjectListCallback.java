/*
 * Fills the subject filter for PapersActivity from a 3000 response whose label is a JSON array.
 * Each element becomes a SubjectEntity appended to paperList, and the grid adapter is notified.
 * The filter label is set to "全部" and hasLoaded is set. An empty array or a null parse disables
 * the filter, and only an HTTP failure also switches the page to its error view.
 */
package com.velvalin.dailyup;

import android.util.Log;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.SubjectEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubjectListCallback extends RequestCallBack<String> {
    final PapersActivity activity;

    SubjectListCallback(PapersActivity papersActivity) {
        this.activity = papersActivity;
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
        // A null result disables the filter and shows a network toast. Codes other than 3000 do
        // nothing.
        if (resObject == null) {
            this.activity.setFilterEnabled(false);
            UiUtils.showToastResource(this.activity.context, R.string.net_no_reason);
        } else if (resObject.getCode() == 3000) {
            try {
                Log.d("testapp", "jsonInfo=" + resObject.getLabel().toString());
                JSONArray jsonArray = new JSONArray(resObject.getLabel());
                // new JSONArray never returns null, so an empty array alone leads here and leaves
                // the filter disabled.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    this.activity.setFilterEnabled(false);
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // If a key is missing midway, the entries added so far stay in paperList, but
                    // the adapter is not notified and hasLoaded stays unset.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    SubjectEntity entity = new SubjectEntity();
                    entity.setName(jsonObject.getString("subjectName"));
                    entity.setEname(jsonObject.getString("subject"));
                    entity.setType(jsonObject.getInt("subType"));
                    // Entries are appended without clearing paperList, so each successful response
                    // adds to what is already there. CollapseAnimationListener reads these same
                    // indexes.
                    this.activity.paperList.add(entity);
                }
                this.activity.paperAdapter.notifyDataSetChanged();
                this.activity.setFilterText(true, "全部");
                // hasLoaded is set only after every element has been parsed and the grid
                // refreshed.
                this.activity.hasLoaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // An HTTP failure also switches the whole page to its error view, which the null-parse
        // branch does not do.
        this.activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        this.activity.setFilterEnabled(false);
    }
}
