/*
 * Handles taps in the share picker dialog on the work room details screen. Each of the first four
 * buttons writes a share type from 1 to 4 onto the activity's shareInfo object, hands that object
 * to a new ShareHelper and logs a click event. The fifth button logs its event and then calls the
 * activity's initWeibo instead.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.view.View;

import com.velvalin.dailyup.dataprovider.ShareHelper;
import com.velvalin.dailyup.utils.UrlUtils;

class DetailsShareClickListener  implements View.OnClickListener  {

    final WorkRoomsDetailsActivity activity;
    final AlertDialog dialog;

    DetailsShareClickListener(WorkRoomsDetailsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_text1:
                // shareInfo is changed in place, so the type set here stays on the activity's
                // object after the dialog closes.
                activity.shareInfo.setShareType(1);
                new ShareHelper(activity, activity.shareInfo).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_wx_click");
                break;
            case R.id.share_text2:
                activity.shareInfo.setShareType(2);
                new ShareHelper(activity, activity.shareInfo).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_pyq_click");
                break;
            case R.id.share_text3:
                activity.shareInfo.setShareType(3);
                new ShareHelper(activity, activity.shareInfo).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_qq_click");
                break;
            case R.id.share_text4:
                activity.shareInfo.setShareType(4);
                new ShareHelper(activity, activity.shareInfo).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_qzone_click");
                break;
            case R.id.share_text5:
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_wb_click");
                activity.initWeibo();
                break;
            default:
                break;
        }
        // This runs for every tap, including unknown ids, so the dialog always closes.
        dialog.dismiss();
    }
}
