/*
 * Base request callback that owns an optional progress dialog. Setting the dialog shows it at
 * once, and the success, failure and parse-error paths each dismiss it first. Subclasses supply
 * handleResult. onParseError is an extra hook beside the library's two callbacks, and it also
 * shows a toast when a context is present.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class MyCallBack extends RequestCallBack {

    private Context context;

    private JytProgressDialog progressDialog;

    public MyCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // 加载成功，对话框消失
        UiUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // 加载不成功，对话框消失
        UiUtils.dismissDialog(progressDialog);
    }

    public void onParseError(ResponseInfo responseInfo, Exception e) {
        // 加载成功数据解析异常，对话框消失
        UiUtils.dismissDialog(progressDialog);
        // The context may be null; the dialog is still dismissed, but no toast appears.
        if (context != null) {
            Toast.makeText(context, "数据解析异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void handleResult(ResponseInfo resInfo);

    public JytProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * The dialog is shown as soon as it is stored, so a dialog set before sending is the same one
     * the later callbacks dismiss.
     */
    public void setProgressDialog(JytProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        UiUtils.showDialog(progressDialog);
    }

}
