package com.velvalin.dailyup.dataprovider;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博连接 API
 *
 */
public class WeiboApi {

    public static final String BASE_URL = "https://api.weibo.com/2";

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    private static final String USERS_URL = BASE_URL + "/users";
    private static final String STATUSES_URL = BASE_URL + "/statuses";
    private static final String ACCOUNT_URL = BASE_URL + "/account";

    private Oauth2AccessToken accessTokenInfo;

    private String accessToken;

    /**
     * With a null token object, accessToken stays null and is still put as "access_token" later.
     */
    public WeiboApi(Oauth2AccessToken accessTokenInfo) {
        this.accessTokenInfo = accessTokenInfo;
        if (this.accessTokenInfo != null)
            accessToken = this.accessTokenInfo.getToken();
    }

    // 只添加 access_token，不发送请求
    private void addAccessToken(String url, WeiboParameters params, String httpMethod,
            RequestListener requestListener) {
        params.put("access_token", accessToken);
        
    }

    /**
     * The uid is put as a long, not as text.
     */
    public void getUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters("");
        params.put("uid", uid);
        addAccessToken(USERS_URL + "/show.json", params, METHOD_GET, listener);
    }

    /**
     * 发布一条微博
     */
    public void updateStatus(String content, String latitude, String longitude,
            RequestListener listener) {
        WeiboParameters params = new WeiboParameters("");
        params.put("status", content);
        // Coordinates are added only when non-empty, so a post without location sends just
        // "status" and the token.
        if (!TextUtils.isEmpty(longitude)) {
            params.put("long", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("lat", latitude);
        }
        addAccessToken(STATUSES_URL + "/update.json", params, METHOD_POST, listener);
    }

    /**
     * 发布带图片的微博
     */
    public void uploadStatusWithPic(String status, String picName, String latitude,
            String longitude, RequestListener listener) {
        WeiboParameters params = new WeiboParameters("");
        params.put("status", status);
        // The picture is given by name here, while uploadStatusWithUrl passes a URL under "url".
        params.put("pic", picName);
        if (!TextUtils.isEmpty(longitude)) {
            params.put("long", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("lat", latitude);
        }
        addAccessToken(STATUSES_URL + "/upload.json", params, METHOD_POST, listener);
    }

    /**
     * 发布一条微博 “https://api.weibo.com/2/statuses/upload_url_text.json”
     */
    public void uploadStatusWithUrl(String status, String picUrl, RequestListener listener) {
        WeiboParameters params = new WeiboParameters("");
        params.put("status", status);
        params.put("url", picUrl);
        addAccessToken(STATUSES_URL + "/upload_url_text.json", params, METHOD_POST,
                listener);
    }

    /**
     * 结束当前的session，销毁cookie
     */
    public void endSession(RequestListener listener) {
        WeiboParameters params = new WeiboParameters("");
        // Ending the session sends no fields besides the token.
        addAccessToken(ACCOUNT_URL + "/end_session.json", params, METHOD_POST, listener);
    }
}
