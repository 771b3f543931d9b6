/*
 * Handles taps in the share picker dialog of the web view screen. The first four buttons write a
 * share type from 1 to 4 into the activity's shareContent, share it through a fresh ShareHelper
 * and log a click event. The fifth button logs its event before calling shareToWeibo. Whatever was
 * tapped, the activity's isReady flag is then set and the dialog closes.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.view.View;

import com.velvalin.dailyup.dataprovider.ShareHelper;
import com.velvalin.dailyup.utils.UrlUtils;

class ShareDialogClickListener3  implements View.OnClickListener {

    final WebViewActivity activity;
    final AlertDialog dialog;

    ShareDialogClickListener3(WebViewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_text1:
                // setShareType changes shareContent in place, so later shares from this activity
                // keep the last chosen type unless they set it again.
                activity.shareContent.setShareType(1);
                new ShareHelper(activity, activity.shareContent).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_wx_click");
                break;
            case R.id.share_text2:
                activity.shareContent.setShareType(2);
                new ShareHelper(activity, activity.shareContent).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_pyq_click");
                break;
            case R.id.share_text3:
                activity.shareContent.setShareType(3);
                new ShareHelper(activity, activity.shareContent).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_qq_click");
                break;
            case R.id.share_text4:
                activity.shareContent.setShareType(4);
                new ShareHelper(activity, activity.shareContent).shareByType();
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_qzone_click");
                break;
            case R.id.share_text5:
                UrlUtils.trackEvent(activity.getApplicationContext(), "share_wb_click");
                activity.shareToWeibo();
                break;
            default:
                break;
        }
        // This is set even for an unrecognised id, because it sits outside the switch.
        activity.isReady = true;
        dialog.dismiss();
    }

}
