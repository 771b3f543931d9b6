// Stand-in for the Weibo SDK's WeiboShareSDK: no Weibo app is present.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

/** Its IWeiboShareAPI reports Weibo as not installed and sends nothing. */
public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // Every answer is a fixed false whatever the device holds, whereas the SDK's object checks
        // for an installed Weibo app.
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }
        };
    }
}
