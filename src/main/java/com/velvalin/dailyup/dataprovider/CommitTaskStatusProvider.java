/*
 * Marks a study task as finished by sending a POST that carries the task id and status=1 in the
 * query string, with the shared common parameters appended after them. The response body is parsed
 * into a BaseJsonInfo, and a short message appears only when its error code is 3000. Parse
 * exceptions are only printed, and finishTask returns nothing, so the caller never learns how the
 * request ended.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;

public class CommitTaskStatusProvider {

    private HttpUtils httpUtils;

    private Context context;

    public CommitTaskStatusProvider(Context context) {
        this.context = context;
        // Reuses the HttpUtils instance handed out by ImageUtils instead of building a new client
        // for each provider.
        httpUtils = ImageUtils.getHttpUtils();
    }

    public void finishTask(String taskId) {
        // The empty-string prefix turns taskId into text, so a null id is sent as the literal
        // "null" in the query.
        String finishTaskUrl = UrlUtils.join("http://user.app.example/user/base/studytask/finishStudyTask.do?", "id=",
                "" + taskId, "&status=1");
        finishTaskUrl = UrlUtils.appendCommonParams(finishTaskUrl, context.getApplicationContext());
        httpUtils.send(HttpMethod.POST, finishTaskUrl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseJsonInfo info = null;
                try {
                    info = JsonParser.parse(responseInfo.result, context.getApplicationContext());
                    if (info != null) {
                        // Only code 3000 shows the completion message; a null info, any other code
                        // or a thrown parse exception ends with nothing shown.
                        if (info.getErrorCode() == 3000) {
                            UiUtils.showMessage(context, "任务完成");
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
            public void onFailure(HttpException error, String msg) {
            }
        });
    }
}
