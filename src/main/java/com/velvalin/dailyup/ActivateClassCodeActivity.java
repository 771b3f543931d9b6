/*
 * Joins a class with a code the user types. A click on the join button trims the input, rejects an
 * empty code with a hint, and otherwise calls joinClass, which needs a network and posts the code
 * as tcId. The response is accepted only with error code 3000; its result field then picks the
 * toast: 1 joined, -2 already in the class, -3 class full, anything else failed. On a join the
 * activity posts JoinClassEvent and finishes; every parse or network failure shows the same
 * net-failure toast.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.event.JoinClassEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.utils.ApiConfig;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a class by the class code the teacher gave (from MyClassActivity's title button): the same
 * join request and answers as a scanned class code; a join posts JoinClassEvent and closes.
 */
public class ActivateClassCodeActivity extends BaseActivity2 {

    private EditText codeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_activate_class_code;
    }

    @Override
    protected void initViews(View rootView) {
        codeEdit = (EditText) rootView.findViewById(R.id.et_class_code);
        rootView.findViewById(R.id.tv_join_class).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showBackButton(true);
        showTitle(true, getString(R.string.class_title));
    }

    @Override
    protected void onViewClick(View v) {
        // The base class handles its own views first, such as the back button, before the join
        // button is checked.
        super.onViewClick(v);
        if (v.getId() == R.id.tv_join_class) {
            // Trimmed, so a code of only spaces counts as empty and gets the hint, not a request.
            String code = codeEdit.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                UiUtils.showToast(this, getString(R.string.class_code_hint));
            } else {
                joinClass(code);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    private void joinClass(String tcId) {
        // Checked before the loading state is shown, so no spinner is left when there is no
        // network.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UiUtils.showToast(this, R.string.net_fail);
            return;
        }
        // The code goes into the query as tcId, and buildUrl then adds the app's common
        // parameters.
        String url = UrlUtils.buildUrl(UrlUtils.concat(ApiConfig.getJoinClassUrl(), "tcId=" + tcId), getApplicationContext());
        showLoading(true);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response may arrive after the activity has been destroyed; nothing is shown
                // then, and the loading state is not touched.
                if (!UiUtils.isActivityAlive(ActivateClassCodeActivity.this)) {
                    return;
                }
                showLoading(false);
                try {
                    BaseJsonInfo info = JsonParser.parseJsonInfo(responseInfo.result, getApplicationContext());
                    // Any code other than 3000 is reported as class not found, whatever the server
                    // meant.
                    if (info.getErrorCode() != 3000) {
                        UiUtils.showToast(ActivateClassCodeActivity.this, R.string.class_not_found);
                        return;
                    }
                    // The class data is a JSON string inside the wrapper, so it is parsed a second
                    // time here.
                    JSONObject data = new JSONObject(info.getJsonData());
                    String teacherName = data.optJSONObject("trainingClass").optString("teacherName");
                    int result = data.optInt("result");
                    // Result 1 is the only success; -2 and -3 name the teacher in their messages,
                    // and any other value gets the generic failure toast.
                    if (result == 1) {
                        UiUtils.showToast(ActivateClassCodeActivity.this, getString(R.string.class_joined, teacherName, data.optString("tcName")));
                        // Sent before finish so that screens listening for the event can refresh
                        // their class list.
                        de.greenrobot.event.EventBus.getDefault().post(new JoinClassEvent("join_class_success"));
                        finish();
                    } else if (result == -2) {
                        UiUtils.showToast(ActivateClassCodeActivity.this, getString(R.string.class_already, teacherName));
                    } else if (result == -3) {
                        UiUtils.showToast(ActivateClassCodeActivity.this, getString(R.string.class_full, teacherName));
                    } else {
                        UiUtils.showToast(ActivateClassCodeActivity.this, R.string.class_failed);
                    }
                } catch (JSONException e) {
                    UiUtils.showToast(ActivateClassCodeActivity.this, R.string.net_fail);
                } catch (DataParseException e) {
                    UiUtils.showToast(ActivateClassCodeActivity.this, R.string.net_fail);
                } catch (NetworkException e) {
                    UiUtils.showToast(ActivateClassCodeActivity.this, R.string.net_fail);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Also guarded, so a failure after the user has left does not touch dismissed
                // views.
                if (UiUtils.isActivityAlive(ActivateClassCodeActivity.this)) {
                    showLoading(false);
                    UiUtils.showToast(ActivateClassCodeActivity.this, R.string.net_fail);
                }
            }
        });
    }
}
