package com.velvalin.paylibrary;

/**
 * 支付结果回调接口
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     */
    void onFailure();

    /**
     * 支付取消
     */
    void onCancel();

    /**
     * 未知错误
     */
    void onUnknown();
}
