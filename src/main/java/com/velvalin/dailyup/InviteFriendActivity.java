/*
 * Shows an invite screen with five share options and a QR image sized to half the screen width,
 * and shares invite text fetched from the server. initData creates an empty ShareEntity and
 * prefetches its title, content, image URL and link with requestShareInfo. Each option click sets
 * a share mode on that same entity. It then either shares at once, when shareInfoLoaded is true,
 * or requests the info first and shares from the response callback. Options one to four ask for
 * that share through startShareAlso, while option five uses the pendingShare flag instead;
 * shareEntity and the two flags are the state that clicks and callbacks share.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.dataprovider.ShareDataTask;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.ShareEntity;
import com.velvalin.dailyup.utils.ImageUrlUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 邀请好友界面
 */

public class InviteFriendActivity extends BaseActivity2 {

    private LinearLayout shareText1Layout, shareText2Layout, shareText3Layout,
            shareText4Layout,shareText5Layout;
    private ImageView qrImage;
    private SsoHandler ssoHandler;
    /**
     * Client taken from ImageUtils for the share-info request; send is asynchronous and reports
     * back through the callback passed to it.
     */
    HttpUtils shareHttpUtils = ImageUtils.getHttpUtils();
    /**
     * Created once in initData and reused for every share, so the mode set by the latest click and
     * the fields from the latest successful response travel together to ShareDataTask.
     */
    private ShareEntity shareEntity;
    private boolean shareInfoLoaded = false;//记录是否已经获取分享信息
    private boolean pendingShare = false; //用户点击分享按钮时分享信息尚未获取则为true, 获取分享信息后立即分享并重置为false

    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initViews(View view) {
        shareText1Layout = (LinearLayout) findViewById(R.id.share_text1);
        shareText2Layout = (LinearLayout) findViewById(R.id.share_text2);
        shareText3Layout = (LinearLayout) findViewById(R.id.share_text3);
        shareText4Layout = (LinearLayout) findViewById(R.id.share_text4);
        shareText5Layout = (LinearLayout) findViewById(R.id.share_text5);
        qrImage = (ImageView) findViewById(R.id.mImg_erWM);
        /**----------------------------------动态设置二维码宽度----------------------------------**/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        LinearLayout.LayoutParams mLayout = (LinearLayout.LayoutParams) qrImage
                .getLayoutParams();
        // The QR image is a square, half the screen width on each side; for example a 1080 px wide
        // display gives a 540 by 540 px image. The cast to LinearLayout.LayoutParams holds only
        // while the image's parent is a LinearLayout.
        mLayout.width = width / 2;
        mLayout.height = width / 2;
        qrImage.setLayoutParams(mLayout);
        // All five options route to this activity's onClick, which tells them apart by view id.
        shareText1Layout.setOnClickListener(this);
        shareText2Layout.setOnClickListener(this);
        shareText3Layout.setOnClickListener(this);
        shareText4Layout.setOnClickListener(this);
        shareText5Layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showBackButton(true);
        showTitle(true, "邀请好友");
        shareEntity = new ShareEntity();
        // Prefetch with startShareAlso false, so the info is usually ready by the first click;
        // this call shares nothing unless pendingShare has been set before its response arrives.
        requestShareInfo(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v != null) {
            switch (v.getId()) {
                case R.id.share_text1:
                    // Each option checks connectivity first and only shows the no-network toast
                    // when offline, leaving the mode and the flags untouched.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        UiUtils.showToast(this, R.string.no_net);
                    } else {
                        // The mode is stored before startShare, so a share deferred until the
                        // response arrives still carries it.
                        shareEntity.setmShareMode(1);
                        startShare();
                    }
                    break;
                case R.id.share_text2:
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        UiUtils.showToast(this, R.string.no_net);
                    } else {
                        shareEntity.setmShareMode(2);
                        startShare();
                    }
                    break;
                case R.id.share_text3:
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        UiUtils.showToast(this, R.string.no_net);
                    } else {
                        shareEntity.setmShareMode(3);
                        startShare();
                    }
                    break;
                case R.id.share_text4:
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        UiUtils.showToast(this, R.string.no_net);
                    } else {
                        shareEntity.setmShareMode(4);
                        startShare();
                    }
                    break;
                   case R.id.share_text5:
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        UiUtils.showToast(this, R.string.no_net);
                    } else {
                        // Option five does not go through startShare: when the info is missing it
                        // sets pendingShare and requests without startShareAlso, and the callback
                        // then sets mode 5 itself before sharing.
                        if (shareInfoLoaded) {
                            shareEntity.setmShareMode(5);
                            new ShareDataTask(InviteFriendActivity.this, shareEntity).share();
                        }else {
                            pendingShare = true;
                            requestShareInfo(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shares right away with the loaded info, or fetches it with startShareAlso true so the
     * callback shares once the fields are filled. The caller must already have set the mode on
     * shareEntity.
     */
    private void startShare() {
        if (shareInfoLoaded) {
            new ShareDataTask(InviteFriendActivity.this, shareEntity).share();
        }else {
            requestShareInfo(true);
        }
    }

    /**
     * 请求分享信息
     * @param startShareAlso 是否获取分享信息后立即开始分享操作
     */
    private void requestShareInfo(final boolean startShareAlso){
        // Connectivity is checked again because initData calls this directly; offline, nothing is
        // requested and pendingShare keeps its value.
        if (!NetworkUtils.isNetworkAvailable(InviteFriendActivity.this)) {
            UiUtils.showToast(InviteFriendActivity.this, R.string.no_net);
        } else {
            String url = UrlUtils.appendCommonParams("http://server.example/cms/share.do?", InviteFriendActivity.this);
            LogUtils.d("Log_getShareMess_URL:" + url);
            shareHttpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // A parse failure is only logged and leaves jsonInfo null, in which
                            // case no toast is shown and both flags stay as they were.
                            BaseJsonInfo jsonInfo = null;
                            try {
                                jsonInfo = JsonParser.parse(responseInfo.result, getApplicationContext());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (DataParseException e) {
                                e.printStackTrace();
                            } catch (NetworkException e) {
                                e.printStackTrace();
                            }
                            if (jsonInfo != null) {
                                // 3000 is the success code. The JSON data is read as an object
                                // whose shareTitle, shareContent, shareImage and shareUrl fields
                                // fill the entity, with shareImage passed through ImageUrlUtils
                                // before it is stored.
                                if (jsonInfo.getErrorCode() == 3000) {
                                    try {
                                        JSONObject obj = new JSONObject(jsonInfo.getJsonData());
                                        shareEntity.setmShareTitle(JsonParser.getString(obj, "shareTitle"));
                                        shareEntity.setmShareContent(JsonParser.getString(obj, "shareContent"));
                                        shareEntity.setmShareImageUrl(ImageUrlUtils.getImageUrl(JsonParser.getString(obj, "shareImage")));
                                        shareEntity.setmShareURl(JsonParser.getString(obj, "shareUrl"));
                                        // Set only after all four fields are copied; a
                                        // JSONException part way through leaves it false, so a
                                        // later click requests the info again.
                                        shareInfoLoaded = true;
                                        // The share uses whatever mode the entity holds when the
                                        // response arrives.
                                        if (startShareAlso){
                                            new ShareDataTask(InviteFriendActivity.this, shareEntity).share();
                                        }
                                        // pendingShare is cleared after its share, so a later
                                        // response does not share a second time.
                                        if (pendingShare){
                                            shareEntity.setmShareMode(5);
                                            new ShareDataTask(InviteFriendActivity.this, shareEntity).share();
                                            pendingShare = false;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    UiUtils.showToast(InviteFriendActivity.this,
                                            R.string.net_no_reason);
                                    // Any code other than 3000 leaves the info not loaded, since
                                    // no field was filled, so later clicks request it again.
                                    shareInfoLoaded = false;
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A transport failure leaves shareInfoLoaded false, so the next click
                            // sends the request again.
                            UiUtils.showToast(InviteFriendActivity.this,
                                    R.string.net_no_reason);
                        }
                    });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the toast shown through UiUtils, so a message raised by this screen is not left
        // showing after it closes.
        UiUtils.cancelToast();
    }
}
