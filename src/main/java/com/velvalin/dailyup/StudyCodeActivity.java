/*
 * Lets the user type a study code and redeem it in two server steps: a check, then a use that the
 * user must confirm. Both requests go through send(), which posts the trimmed code with the common
 * parameters, shows the shared progress dialog and stores a Runnable that will post the same code
 * to the use address. handleCheckResult and handleSubmitResult are static and take the activity as
 * a parameter, so the callback classes can reach it. Codes other than 3000 go through showResult
 * for one shared toast mapping.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.utils.ApiUrls;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Study code (from the drawer): the code is checked first (StudyCodeCheckCallback); a valid one is
 * used after the user confirms (StudyCodeSubmitCallback), which subscribes the user to the code's
 * teacher.
 */
public class StudyCodeActivity extends BaseActivity2 {

    /** Shown while a request runs; the callbacks close it. */
    JytProgressDialog progressDialog;
    /**
     * Read on each tap of the submit view; the text is trimmed before it is checked or sent.
     */
    private EditText codeEdit;
    /** What the confirm button of the dialog runs: using the code that was checked. */
    private Runnable pendingAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_code;
    }

    @Override
    protected void initViews(View rootView) {
        // The screen's progress dialog, where the callbacks can reach it.
        progressDialog = super.progressDialog;
        codeEdit = (EditText) rootView.findViewById(R.id.et_study_code);
        // The activity itself is the listener, so taps arrive in onViewClick below.
        rootView.findViewById(R.id.tv_study_code_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showBackButton(true);
        showTitle(true, getString(R.string.study_code_title));
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.tv_study_code_submit) {
            // Only spaces, such as "   ", trim to empty and get the hint toast instead of a
            // request.
            String code = codeEdit.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                UiUtils.showToast(this, getString(R.string.study_code_hint));
            } else {
                send(ApiUrls.CHECK_STUDY_CODE_URL, code, new StudyCodeCheckCallback(this));
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    private void send(String url, final String code, com.lidroid.xutils.http.callback.RequestCallBack<String> callback) {
        // Without a network, nothing is sent and pendingAction keeps its earlier value.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UiUtils.showToastResource(this, R.string.net_fail);
            return;
        }
        // Built from the same code as the request being sent, so the confirm button later uses
        // exactly the code that was checked.
        pendingAction = new Runnable() {
            @Override
            public void run() {
                send(ApiUrls.USE_STUDY_CODE_URL, code, new StudyCodeSubmitCallback(StudyCodeActivity.this));
            }
        };
        RequestParams params = new RequestParams();
        UrlUtils.addCommonParams(params, getApplicationContext());
        params.addBodyParameter("code", code);
        // The dialog is shown before the request starts, so it is already up when a callback runs.
        UiUtils.showDialogSafely(progressDialog);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }

    /** Runs what the confirm dialog was shown for. */
    void runPendingAction() {
        // Stays null until send() has run once, so a confirm before any request does nothing.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /** The check: 3000 asks to confirm the use, 3201 unknown code, 3103 used code. */
    static void handleCheckResult(StudyCodeActivity activity, int code) {
        if (code == 3000) {
            // The confirm prompt reuses the layout of the delete dialog, with only its text
            // replaced.
            View view = View.inflate(activity, R.layout.dialog_delete, null);
            ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(R.string.study_code_confirm);
            AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            // The sure button goes to DismissAndRunListener, and the cancel button only closes the
            // dialog.
            view.findViewById(R.id.tv_dialog_sure).setOnClickListener(new DismissAndRunListener(activity, dialog));
            view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new DismissDialogListener(activity, dialog));
            dialog.show();
        } else {
            showResult(activity, code);
        }
    }

    /** The use: 3000 tells which teacher is now subscribed until when and closes the screen. */
    static void handleSubmitResult(StudyCodeActivity activity, int code, String label) {
        // Any code other than 3000 ends here with a toast, and the screen stays open so the user
        // can try another code.
        if (code != 3000) {
            showResult(activity, code);
            return;
        }
        try {
            // The label is parsed as a JSON object; if it does not parse, the stack trace is
            // printed, no toast or event is sent, and the screen still closes.
            JSONObject data = new JSONObject(label);
            UiUtils.showToast(activity, activity.getString(R.string.study_code_done, data.optString("teacherName"), data.optString("endTime")));
            EventBus.getDefault().post(new OrderPayload(true, data.optString("teacherId"))); // subscribed, as after a payment
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after success and after a parse failure alike.
        activity.finish();
    }

    private static void showResult(StudyCodeActivity activity, int code) {
        if (code == 3201) {
            UiUtils.showToastResource(activity, R.string.study_code_invalid);
        } else if (code == 3103) {
            UiUtils.showToastResource(activity, R.string.study_code_used);
        } else {
            // Every code other than 3201 and 3103, 3000 included, gets the network-failure toast.
            UiUtils.showToastResource(activity, R.string.net_fail);
        }
    }
}
