/*
 * Opens a tapped document from local storage with an external app, or shows a toast when the file
 * has not been downloaded.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.FileIntentUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

import java.util.List;

class DocItemClickListener implements AdapterView.OnItemClickListener {
    final KnowledgeDocListActivity activity;

    DocItemClickListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.videos.get(position).getLocalHave()) {
            UiUtils.showToastResource(activity, R.string.no_download_file);

        } else {
            // The path must match the one KnowledgeDocListCallback gives each download task:
            // WORDFILE_DIR, then id, underscore and doc name. For example, id 7 and a.pdf give
            // WORDFILE_DIR + "7_a.pdf".
            Intent intent = FileIntentUtils.getOpenFileIntent(AppConstants.WORDFILE_DIR + activity.videos.get(position).getId() + "_" + activity.videos.get(position).getDocName());
            List<ResolveInfo> list = activity.queryActivities(activity, intent);
            // An empty query result means no installed app can open this file type, so the user is
            // offered an app install instead.
            if (list.size() > 0) {
                UiUtils.startActivityWithSlideRight(activity, intent);
            } else {
                activity.showInstallAppDialog();
            }
            // The analytics event is sent only for documents marked as present locally, not for
            // the toast case.
            UrlUtils.onEvent(activity.getApplicationContext(), "videolist_data_click");
        }
    }
}
