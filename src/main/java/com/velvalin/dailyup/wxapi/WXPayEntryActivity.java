/*
 * Receives WeChat payment results and passes them to the PayCallback that PayManager holds when
 * the activity is created. onCreate shows a result layout, stores that callback in a static field,
 * builds an API with PayManager's app id and dispatches the launching intent. onNewIntent
 * dispatches later intents the same way. onResp reports only responses of type 5, maps the error
 * code to onSuccess, onFailure or onCancel, and then finishes. onDestroy drops the static
 * reference so the callback does not outlive the activity.
 */
package com.velvalin.dailyup.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvalin.paylibrary.PayCallback;
import com.velvalin.paylibrary.PayManager;
import com.velvalin.paylibrary.ResourceIds;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    // 结果状态
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = -1;
    /**
     * These values are compared against resp.errCode, and any other code falls to the default
     * branch, where it is reported as a failure.
     */
    private static final int RESULT_CANCEL = -2;

    // 支付结果回调接口
    private static PayCallback payCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutRes.pay_result_layout);

        // The field is static, so a later instance's onCreate replaces the callback for every
        // instance. If PayManager supplies null, results are not reported at all.
        payCallback = PayManager.getPayCallback();
        api = WXAPIFactory.createWXAPI(this, PayManager.getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付的响应类型
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case RESULT_OK:
                    if (payCallback != null) {
                        payCallback.onSuccess();
                    }
                    finish();
                    break;
                case RESULT_ERROR:
                    if (payCallback != null) {
                        payCallback.onFailure();
                    }
                    finish();
                    break;
                case RESULT_CANCEL:
                    if (payCallback != null) {
                        payCallback.onCancel();
                    }
                    finish();
                    break;
                default:
                    if (payCallback != null) {
                        payCallback.onFailure();
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payCallback != null) {
            payCallback = null;
        }
    }

}
