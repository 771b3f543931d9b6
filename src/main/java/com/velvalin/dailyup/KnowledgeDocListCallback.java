/*
 * Parses the knowledge list response and fills the activity's two lists: docs gets videos from the
 * data array, and videos gets documents from the object array. For each document it works out a
 * suffix and a file name, checks whether the file already exists locally, and registers a download
 * task with the activity's download manager and listener. It then sets the visibility of both
 * lists and the multi-state view, and refreshes both adapters. Non-success codes and HTTP failures
 * only change the multi-state view.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.github.snowdream.android.app.downloader.DownloadTask;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.KnowledgeDoc;
import com.velvalin.dailyup.model.KnowledgeVideo;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.FileUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LocalResourceManager;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KnowledgeDocListCallback extends RequestCallBack<Object> {
    final KnowledgeDocListActivity activity;

    KnowledgeDocListCallback(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> arg0) {

        try {
            com.lidroid.xutils.util.LogUtils.d("log_SubsicReturn:" + arg0.result.toString());
            // Exceptions from parsing are only printed in the catches below, so the views keep
            // whatever state they had.
            Option result = JsonUtils.parseResponse(arg0.result.toString(), activity.getApplicationContext());
            // Code 3000 is taken as success; any other code goes to the branch that only sets the
            // multi-state view.
            if (result.getCode() == 3000) {
                // The label is itself JSON text; its data and object entries are read as strings
                // and parsed again as arrays.
                JSONObject json = new JSONObject(result.getLabel());
                JSONArray vedioArray = new JSONArray(json.getString("data"));
                // The old videos are cleared only when the new array has entries, so an empty data
                // array leaves the previous list in place.
                if (vedioArray.length() > 0) {
                    activity.docs.clear();
                    for (int i = 0; i < vedioArray.length(); i++) {
                        JSONObject vedioObj = vedioArray.getJSONObject(i);
                        KnowledgeVideo video = new KnowledgeVideo();
                        video.setName(vedioObj.getString("vedioName"));
                        video.setPhoto(vedioObj.getString("vedioPhoto"));
                        video.setPath(vedioObj.getString("vedioPath"));
                        video.setId(vedioObj.getString("vedioId"));
                        video.setTime(vedioObj.getString("time"));
                        // A freeNumber of 1 sets the selected flag, which VideoItemClickListener
                        // reads to let unpaid users play that video.
                        video.setSelected(vedioObj.getInt("freeNumber") == 1);
                        activity.docs.add(video);
                    }
                }
                // A missing key throws JSONException, which is only printed, so the later
                // visibility and adapter steps are skipped.
                JSONArray jsonArray = new JSONArray(json.getString("object"));
                if (jsonArray.length() == 0) {
                    activity.docLayout.setVisibility(View.GONE);
                } else {
                    activity.docLayout.setVisibility(View.VISIBLE);
                }
                if (jsonArray != null) {

                    activity.videos.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        KnowledgeDoc doc = new KnowledgeDoc();
                        // The display name gets an id prefix, for example id 7 and name Notes give
                        // 7_Notes; this is separate from the doc name used for files.
                        doc.setId(obj.getInt("id"));
                        doc.setName(doc.getId() + "_" + obj.getString("name"));
                        String docUrl = obj.getString("url");
                        try {
                            // A failed resolve keeps the raw URL, so one bad entry does not stop
                            // the loop.
                            docUrl = LocalResourceManager.getInstance().resolveUrl(docUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        doc.setUrl(docUrl);
                        // A missing, empty or literal "null" suffix falls back to the text after
                        // the last dot of the URL's last segment, or empty if that segment has no
                        // dot. For example, "dir/a.pdf" gives "pdf".
                        if (obj.getString("suffix") == null ||
                                obj.getString("suffix").equals("null") || obj.getString("suffix").equals("")) {
                            int dot = docUrl.lastIndexOf('.');
                            doc.setSuffix(dot > docUrl.lastIndexOf('/') ? docUrl.substring(dot + 1) : "");
                        } else {
                            doc.setSuffix(obj.getString("suffix"));
                        }
                        // The doc name runs from the first occurrence of the last path segment.
                        // For example, "files/a.pdf" splits into two parts, and indexOf("a.pdf")
                        // is 6, giving "a.pdf".
                        int count = docUrl.split("/").length;
                        String name = doc.getUrl().substring(docUrl.indexOf(docUrl.split("/")[count - 1]));
                        doc.setDocName(name);
                        // The presence check uses the same id_name file name that the download
                        // task below writes to, so a finished download is recognized on the next
                        // load.
                        if (FileUtils.exists2(UrlUtils.joinPath(AppConstants.WORDFILE_DIR, doc.getId() + "_" + name))) {
                            doc.setLocalHave(true);
                        } else {
                            doc.setLocalHave(false);
                        }

                        // Each document gets a task keyed by its id, whose name and path match the
                        // local file checked above.
                        DownloadTask task = new DownloadTask(activity);
                        task.setUrl("http://files.example/" + doc.getUrl());
                        task.setName(doc.getId() + "_" + doc.getDocName());
                        task.setPath(AppConstants.WORDFILE_DIR + doc.getId() + "_" + doc.getDocName());
                        task.setId(doc.getId());
                        activity.downloadManager.add(task, activity.downloadListener);
                        activity.videos.add(doc);
                    }
                }
                // Each list is hidden when empty; EMPTY is shown only when both lists are empty.
                if (activity.docs.size() <= 0) {
                    activity.videoListView.setVisibility(View.GONE);
                } else {
                    activity.videoListView.setVisibility(View.VISIBLE);
                }
                if (activity.videos.size() <= 0) {
                    activity.docListView.setVisibility(View.GONE);
                } else {
                    activity.docListView.setVisibility(View.VISIBLE);
                }
                if (activity.docs.size() <= 0 && activity.videos.size() <= 0) {
                    activity.multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }

                // Both adapters are refreshed because both lists may have changed above.
                activity.videoAdapter.notifyDataSetChanged();
                activity.docAdapter.notifyDataSetChanged();
            } else {
                // Every branch below overrides this: 3201 shows ERROR plus a toast, 3202 shows
                // EMPTY, and any other code shows ERROR.
                activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (result.getCode() == 3201) {
                    activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    // The alive check keeps the toast from showing on an activity that is no
                    // longer alive.
                    if (UiUtils.isActivityAlive(activity)) {
                        UiUtils.showToastResource(activity, R.string.net_no_reason);
                    }


                } else if (result.getCode() == 3202) {
                    activity.multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException arg0, String msg) {
        // A transport failure leaves both lists as they were and only shows the error state.
        activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
