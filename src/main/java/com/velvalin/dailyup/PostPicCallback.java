/*
 * Handles the server reply to a head image upload from the personal center. A code of 3000 with a
 * non-empty imgpath in the label JSON updates the cached head image, shows the new image and a
 * success toast; any other code, or a transport failure, shows a failure toast.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PostPicCallback extends RequestCallBack<String> {
    final MyPersonalCenterActivity activity;

    PostPicCallback(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String s) {
        // Logs the error message before telling the user.
        com.lidroid.xutils.util.LogUtils.d((new StringBuilder()).append("返回失败结果:").append(s)
                .toString());
        UiUtils.showToastResource(activity, R.string.changed_failed);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        com.lidroid.xutils.util.LogUtils.d((new StringBuilder()).append("log_返回结果postPic:")
                .append(responseInfo.result).toString());
        try {
            Option option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
            if (option.getCode() == 3000) {
                // imgpath is read from the label, which is itself a JSON string inside the parsed
                // reply.
                String s = JsonUtils.optString(new JSONObject(option.getLabel()), "imgpath");
                // An empty path gives no toast and no event, even though the code was 3000.
                if (!StringUtils.isEmpty(s)) {
                    UserInfoCache.getInstance(
                            activity.getApplicationContext()).getUserInfo().setHeadImage(s);
                    // The image address is a fixed static host prefix followed by the returned
                    // path, loaded into headImage through bitmapUtils.
                    activity.bitmapUtils.display(activity.headImage, (new StringBuilder())
                            .append("http://static.example/").append(s).toString());
                    UiUtils.showToastResource(activity, R.string.changed_success);
                    UrlUtils.onEvent(activity.getApplicationContext(),
                            "personaldata_photo_succeed");
                }
            } else {
                UiUtils.showToastResource(activity, R.string.changed_failed);
                UrlUtils.onEvent(activity.getApplicationContext(),
                        "personaldata_photo_failed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }

}
