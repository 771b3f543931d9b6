/*
 * Collects a star rating and a short text review of a teacher and posts them to a server. onCreate
 * reads the teacher id and wires the views and listeners through initTitleBar. A click on submit
 * runs validateInput, which fills the shared fields appraiseText and starCount, before
 * submitAppraise reads those fields to build the request. The listener objects all receive this
 * activity, and the request's result goes to AppraiseCallback. MobclickAgent page tracking opens
 * in onResume and closes in onPause.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.KeyboardListenRelativeLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {
    JytProgressDialog progressDialog;
    private RatingBar ratingBar;
    EditText appraiseEdit;
    TextView sessionTextView;
    Button submitButton;
    /**
     * Constant one; no method in this class reads it.
     */
    private final int requestType = 1;
    private String teacherId;
    private KeyboardListenRelativeLayout keyboardLayout;
    String appraiseHint;
    Context context;
    /**
     * Handler bound to the main thread, shared with helper objects such as scrollRunnable.
     */
    final Handler handler = new Handler();
    LinearLayout contentLayout2;
    ScrollView scrollView;
    HttpUtils httpUtils = ImageUtils.getHttpUtils();
    /**
     * Holds the trimmed review text from the last validateInput call, so submitAppraise sends
     * exactly what was checked.
     */
    private String appraiseText = "";
    /**
     * Zero means no stars chosen, and validateInput rejects that; this class never assigns it, so
     * only outside code can change it.
     */
    int starCount = 0;
    /**
     * Built during field initialisation, so it holds this activity before onCreate runs.
     */
    Runnable scrollRunnable = new AppraiseScrollRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        context = this;
        Intent i = getIntent();
        // The extra key is spelled "theacherid", and the caller must put the id under that
        // spelling or teacherId stays null.
        teacherId = i.getStringExtra("theacherid");
        initTitleBar();
        progressDialog = new JytProgressDialog(this);
    }

    private void initTitleBar() {
        setLeftBar(true, "", R.mipmap.close);
        showTitle(true, getIntent().getStringExtra("teacherName"));
        submitButton = (Button) findViewById(R.id.mSubmitButton);
        // Submit starts disabled, so onClick can only receive it once other code enables it.
        submitButton.setEnabled(false);
        appraiseEdit = (EditText) findViewById(R.id.editText_appraiseEdit);
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
        sessionTextView = (TextView) findViewById(R.id.showSession);
        scrollView = (ScrollView) findViewById(R.id.sv_inAppraise);
        contentLayout2 = (LinearLayout) findViewById(R.id.linear_inAppraise);
        ratingBar = (RatingBar) findViewById(R.id.startBar);

        // Builds the remaining-characters hint as HTML with the count coloured, starting at 100.
        appraiseHint = UrlUtils.formatHtml("还可以输入", "<font color=#6897c6>", "100", "</a>个字");
        sessionTextView.setText(Html.fromHtml(appraiseHint));
        ratingBar.setOnRatingBarChangeListener(new AppraiseRatingListener(this));
        appraiseEdit.addTextChangedListener(new AppraiseTextWatcher(this));
        appraiseEdit.setOnClickListener(new AppraiseClickListener(this));
        // 监听键盘的显示与隐藏
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardVisibilityListener(this));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSubmitButton:
                // Validation runs first because it also stores the trimmed text that the request
                // sends.
                if (validateInput()) {
                    submitAppraise();
                }
                break;
            default:
                break;
        }
    }

    private boolean validateInput() {
        // Trimming means a review of only spaces counts as empty.
        appraiseText = appraiseEdit.getText().toString().trim();
        if (TextUtils.isEmpty(appraiseText)) {
            UiUtils.showToastText(this, context.getResources().getString(R.string.input_empty));
            // Clears whitespace-only input so the field shows as empty again.
            appraiseEdit.setText("");
        } else if (starCount == 0) {
            UiUtils.showToastText(this, "您尚未评星");

        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onTitleBarClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtils.cancelToast();
    }

    private void submitAppraise() {
        // With no network it shows a toast and returns before the progress dialog opens, so no
        // dialog is left showing.
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            UiUtils.showToastText(this, context.getResources().getString(R.string.no_net));
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("teacherId", teacherId);
        // Appending "" turns the cached user id into the string the query parameter needs.
        params.addQueryStringParameter("userId", UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId() + "");
        params.addQueryStringParameter("star", starCount + "");
        params.addQueryStringParameter("appraise", appraiseText);
        // Shared parameters are added after the review fields, on the same params object.
        UrlUtils.appendCommonParams(params, context);

        com.lidroid.xutils.util.LogUtils.d("Log_teacherId:" + teacherId);
        com.lidroid.xutils.util.LogUtils.d("Log_userId:" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId());
        com.lidroid.xutils.util.LogUtils.d("Log_star:" + starCount);
        com.lidroid.xutils.util.LogUtils.d("Log_appraise:" + appraiseText);
        com.lidroid.xutils.util.LogUtils.d("Log_AppraiseURL：http://api.studyapp.example/app/ttxs/teacherinfo/addFamousComment");

        // The dialog opens just before the asynchronous send, and the request outcome is handed to
        // AppraiseCallback.
        UiUtils.showDialogSafely(progressDialog);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.studyapp.example/app/ttxs/teacherinfo/addFamousComment", params, new AppraiseCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs an analytics event on every back press, then falls through to the default handling,
        // which still closes the activity.
        if (keyCode == event.KEYCODE_BACK) {
            UrlUtils.recordEvent(getApplicationContext(), "score_failed");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is keyed by the simple class name and must pair with onPageEnd in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
