/*
 * Handles a download request raised from a page's JavaScript bridge, acting only while the web
 * view still shows the host the activity was opened with. Depending on the activity's state and
 * whether the companion package is installed, it sends a numeric code to the activity's handler or
 * enqueues an APK download with the system DownloadManager. It shares state with the activity:
 * installPending blocks a second download, and downloadReceiver and receiverRegistered record the
 * completion receiver registered here.
 */
package com.velvalin.dailyup;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class  DownloadRunnable implements Runnable {

    /**
     * Every piece of state and every service run uses is reached through this bridge's activity.
     */
    final WebViewActivity.DownLoadJsInteface jsInterface;
    final String url;

    DownloadRunnable(WebViewActivity.DownLoadJsInteface jsInterface, String url){
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        // Only a page on the host that this screen opened may start the download, not a page
        // navigated to from it.
        if (!TextUtils.equals(Uri.parse(jsInterface.activity.url).getHost(),
                Uri.parse(String.valueOf(jsInterface.activity.webView.getUrl())).getHost())) {
            // String.valueOf turns a null current URL into the text null, which has no host.
            return;
        }
        //如果已经在下载中
        if (jsInterface.activity.installPending) {
            // An earlier download is still pending, so only code 1 is sent.
            jsInterface.activity.handler.sendEmptyMessage(1);
            return;
        }
        //如果已经安装成功
        if (UrlUtils.isPackageInstalled(jsInterface.activity.getApplicationContext(), "com.velvalin.scanissue")) {
            // The package is already there, so code 2 is sent and nothing is downloaded.
            jsInterface.activity.handler.sendEmptyMessage(2);
        } else {
            // Set before enqueuing so a repeat call stops at the pending check.
            jsInterface.activity.installPending = true;
            //开始下载
            DownloadManager downloadManager = (DownloadManager) jsInterface.activity.getSystemService(
                    jsInterface.activity.DOWNLOAD_SERVICE);
            if(downloadManager != null){
                Uri downloadUri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // The MIME type comes from the URL's extension, for example apk; an unknown
                // extension gives null.
                String mimeString = mimeTypeMap
                        .getMimeTypeFromExtension(MimeTypeMap
                                .getFileExtensionFromUrl(url));
                request.setMimeType(mimeString);

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setVisibleInDownloadsUi(true);
                request.setDestinationInExternalPublicDir("/Download/","daydays_sweep_topic.apk");
                request.setTitle("天天扫题");
                long downloadId = downloadManager.enqueue(request);
                // The receiver gets the enqueue id and the same Download path passed to the
                // request above.
                jsInterface.activity.downloadReceiver = jsInterface.activity.new DownloadReceiver(downloadManager, downloadId, AppConstants.SDCARD_ROOT + "/Download/daydays_sweep_topic.apk");
                IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                jsInterface.activity.registerReceiver(jsInterface.activity.downloadReceiver, intentFilter);
                jsInterface.activity.receiverRegistered = true;
            }else {
                // Without a DownloadManager, launches the package if an activity resolves,
                // otherwise sends code 3.
                Intent intent = UrlUtils.getLaunchIntent(jsInterface.activity.getApplicationContext(), "com.velvalin.scanissue");
                if(UrlUtils.canResolveIntent(jsInterface.activity.getApplicationContext(), intent)){
                    UiUtils.startActivityWithSlideRight(jsInterface.activity, intent);
                }else{
                    jsInterface.activity.handler.sendEmptyMessage(3);
                }
            }
        }
    }
}
