/*
 * Drives the message actions of a study task: a bottom reply popup with a text box, a small delete
 * popup that leads to a confirm dialog, and the two POST requests behind them. Both requests show
 * one shared progress dialog before sending and dismiss it in their callbacks. On success they
 * post a refresh_task_info event on the default EventBus for subscribers. The callbacks cast the
 * stored context to Activity and stop once it is no longer alive, so the provider must be built
 * with an Activity.
 */
package com.velvalin.dailyup.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.event.MessageEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMessageProvider {

    private Context context;

    /**
     * Created once in the constructor and shared by the send and delete requests. Touches outside
     * it do not cancel it, so it stays until a callback or release dismisses it.
     */
    private JytProgressDialog progressDialog = null;

    /**
     * Replaced by each showReplyPopup call, so only the latest reply popup can be closed through
     * this field.
     */
    private PopupWindow popupWindow;

    /**
     * Replaced by each showDeletePopup call; dismissDeletePopup and release close only the latest
     * one.
     */
    private PopupWindow deletePopupWindow;

    private AlertDialog alertDialog;
    
    private HttpUtils httpUtils;

    public ReplyMessageProvider(Context context) {
        this.context = context;
        progressDialog = new JytProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        httpUtils = ImageUtils.getHttpUtils();
    }

    /**
     * The context parameter shadows the field, so the send button validates and sends with the
     * caller's context. The text is checked for emptiness first and then against a 135-character
     * limit: 135 characters are sent, while 136 show the over-limit message and leave the popup
     * open for editing.
     */
    public void showReplyPopup(View view, Context context, final String taskId) {
        View contentView = View.inflate(context, R.layout.dialog_reply_message, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.et_message);
        TextView sendTextView = (TextView) contentView.findViewById(R.id.tv_send);
        sendTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = editText.getText().toString();
                if (!StringUtils.isEmpty(message)) {
                    if (message.length() > 135) {
                        UiUtils.showMessage(context, "内容超限，请重新编辑！");
                    } else {
                        sendReplyMessage(context, message, taskId);
                    }
                } else {
                    UiUtils.showMessage(context, "内容不能为空！");
                }
            }
        });
        // Focusable popup at full width and content height, so its text box can receive keyboard
        // input.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line above, so only ADJUST_RESIZE is in effect
        // and the popup is resized to sit above the keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing when no popup was ever shown or the popup is already closed.
     */
    public void dismissReplyPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void sendReplyMessage(final Context context, final String message, final String taskId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiUtils.showToast(context, "网络连接失败，请检查您的网络设置");
        }

        UiUtils.showDialog(progressDialog);
        RequestParams params = new RequestParams();
        UrlUtils.addCommonParams(params, context);
        // Message and task id go in the POST body, alongside the common parameters added by
        // UrlUtils.
        params.addBodyParameter("message", message);
        params.addBodyParameter("taskId", taskId);
        httpUtils.send(HttpMethod.POST, "http://user.app.example/user/base/studytask/addMessage.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply popup is closed before the liveness check, so it goes away even while
                // the screen is finishing; in that case the progress dialog is left for release to
                // close.
                dismissReplyPopup();
                // Requires the context to be an Activity; any other Context would fail this cast.
                if (!UiUtils.isActivityAlive((Activity) context)) {
                    return;
                }
                UiUtils.dismissDialog(progressDialog);
                BaseJsonInfo messageResultInfo;
                // All three parse failures collapse into a null result, so a single branch below
                // reports them as a network failure.
                try {
                    messageResultInfo = JsonParser.parse(responseInfo.result, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageResultInfo = null;
                } catch (DataParseException e) {
                    e.printStackTrace();
                    messageResultInfo = null;
                } catch (NetworkException e) {
                    e.printStackTrace();
                    messageResultInfo = null;
                }
                if (messageResultInfo == null) {
                    UiUtils.showToast(context, R.string.net_fail);
                    return;
                }
                if (messageResultInfo.getErrorCode() == 3000) {
                    // Success needs both code 3000 and a payload of exactly "1". Code 3000 with
                    // any other payload, an empty one included, shows the failure message, and any
                    // other code shows the network-failure toast.
                    if (!StringUtils.isEmpty(messageResultInfo.getJsonData()) && messageResultInfo.getJsonData().equals("1")) {
                        UiUtils.showMessage(context, "留言成功");
                        // Only a confirmed reply posts the refresh event.
                        EventBus.getDefault().post(new MessageEvent("refresh_task_info"));
                    } else {
                        UiUtils.showMessage(context, "留言失败");
                    }
                } else {
                    UiUtils.showToast(context, R.string.net_fail);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissReplyPopup();
                if (!UiUtils.isActivityAlive((Activity) context)) {
                    return;
                }
                UiUtils.dismissDialog(progressDialog);
                UiUtils.showToast(context, R.string.net_fail);
            }
        });
    }

    /**
     * Anchors a small popup to the pressed view. Its delete entry closes this popup and opens the
     * confirm dialog, and only that dialog starts the request.
     */
    public void showDeletePopup(View view, final String messageId) {
        View contentView = View.inflate(context, R.layout.dialog_delete_message, null);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDeletePopup();
                showDeleteDialog(messageId);
            }
        });
        deletePopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        deletePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The negative offset lifts the popup by twice the anchor's measured height. For a
        // 40-pixel row it moves 80 pixels up, which places it one row-height above the row's top
        // instead of below the row. An anchor that was never measured has height 0, so the popup
        // drops straight below it.
        deletePopupWindow.showAsDropDown(view, 0, -view.getMeasuredHeight() * 2);
    }

    private void dismissDeletePopup() {
        if (deletePopupWindow != null && deletePopupWindow.isShowing()) {
            deletePopupWindow.dismiss();
        }
    }

    /**
     * Private and reached only through the confirm dialog's OK button.
     */
    private void deleteMessage(final String messageId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiUtils.showToast(context, "网络连接失败，请检查您的网络设置");
        }

        UiUtils.showDialog(progressDialog);
        RequestParams params = new RequestParams();
        UrlUtils.addCommonParams(params, context);
        params.addBodyParameter("messageId", messageId);
        httpUtils.send(HttpMethod.POST, "http://user.app.example/user/base/studytask/delMessage.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // No popup needs closing here, so the liveness check comes first.
                if (!UiUtils.isActivityAlive((Activity) context)) {
                    return;
                }
                UiUtils.dismissDialog(progressDialog);
                BaseJsonInfo messageResultInfo;
                try {
                    messageResultInfo = JsonParser.parse(responseInfo.result, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageResultInfo = null;
                } catch (DataParseException e) {
                    e.printStackTrace();
                    messageResultInfo = null;
                } catch (NetworkException e) {
                    e.printStackTrace();
                    messageResultInfo = null;
                }
                if (messageResultInfo == null) {
                    UiUtils.showToast(context, R.string.net_fail);
                    return;
                }
                LogUtils.d("log==" + messageResultInfo.toString() + "==" + messageResultInfo.getJsonData());
                // With code 3000 the payload must be a JSON object whose success field is true. If
                // success is false or missing, or the payload is not an object, nothing is shown.
                // An empty payload shows the failure message.
                if (messageResultInfo.getErrorCode() == 3000) {
                    if (!StringUtils.isEmpty(messageResultInfo.getJsonData())) {
                        try {
                            JSONObject jsonObject = new JSONObject(messageResultInfo.getJsonData());
                            if (jsonObject.optBoolean("success")) {
                                UiUtils.showMessage(context, "删除成功");
                                EventBus.getDefault().post(new MessageEvent("refresh_task_info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        UiUtils.showMessage(context, "删除失败");
                    }
                } else {
                    UiUtils.showToast(context, R.string.net_fail);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!UiUtils.isActivityAlive((Activity) context)) {
                    return;
                }
                UiUtils.dismissDialog(progressDialog);
                UiUtils.showToast(context, R.string.net_fail);
            }
        });
    }

    public void showDeleteDialog(final String messageId) {
        // Each call inflates and stores a new dialog, so dismissDeleteDialog closes only the most
        // recent one.
        View view = View.inflate(context, R.layout.dialog_delete, null);
        LinearLayout ll_common_button = (LinearLayout) view.findViewById(R.id.ll_common_button);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tv_dialog_sure = (TextView) view.findViewById(R.id.tv_dialog_sure);
        TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_content.setText("确定删除吗？");
        tv_dialog_sure.setText("确定");
        tv_dialog_cancel.setText("取消");

        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, so a second tap on OK cannot
                // start another delete.
                dismissDeleteDialog();
                deleteMessage(messageId);
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDeleteDialog();
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void dismissDeleteDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Closes what the provider still shows when its screen goes away.
     */
    public void release() {
        // The reply popup is not closed here; it has its own public dismissReplyPopup.
        dismissDeletePopup();
        dismissDeleteDialog();
        UiUtils.dismissDialog(progressDialog);
    }

}
