/*
 * Drives the teachers' message list from a view holding a MultiStateView and a ListView. The
 * constructor wires the error-retry tap and row taps, then loads at once. loadMessages fetches and
 * parses the list and picks the loading, content, empty or error state. openTask launches the
 * tapped message's task screen with the row position and source 1.
 */
package com.velvalin.dailyup.dataprovider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvalin.dailyup.MissionVDActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.TaskInfoActivity;
import com.velvalin.dailyup.base.adapter.BaseListAdapter;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.MessageBean;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest messages of the teachers (MessageActivity): loads them into the screen's list and opens
 * the task of a tapped message, a video task (taskType 1) in MissionVDActivity, the others in
 * TaskInfoActivity, with source 1.
 */
public class MessageListProvider {

    /** The source a task opened from the messages reports back in its TaskEvent. */
    public static final int SOURCE_MESSAGES = 1;

    private final Activity activity;
    private final MultiStateView stateView;
    private final MessageAdapter adapter;
    /**
     * The HttpUtils instance comes from ImageUtils rather than being created here.
     */
    private final HttpUtils httpUtils = ImageUtils.getHttpUtils();
    private final BitmapUtils bitmapUtils;

    public MessageListProvider(Activity activity, View view) {
        this.activity = activity;
        bitmapUtils = ImageUtils.getBitmapUtils(activity);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        // Tapping the text in the error state retries the whole load, including the network check.
        stateView.getView(ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessages();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The row position is passed on as the task index.
                openTask(adapter.getItem(position), position);
            }
        });
        // Loading starts during construction, so the views must already be inflated when this
        // object is built.
        loadMessages();
    }

    private void loadMessages() {
        // Without a network the error state shows and no request is made.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            stateView.setViewState(ViewState.ERROR);
            return;
        }
        stateView.setViewState(ViewState.LOADING);
        String url = UrlUtils.appendCommonParams("http://user.app.example/user/base/studytask/getNewMessageList.do?", activity.getApplicationContext());
        // An expiry of 0 turns off reuse of cached replies for this request, so each load fetches
        // fresh data.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseJsonInfo info;
                try {
                    // A JSON, data or network exception from JsonParser all become null and end in
                    // the error state.
                    info = JsonParser.parse(responseInfo.result, activity);
                } catch (JSONException e) {
                    info = null;
                } catch (DataParseException e) {
                    info = null;
                } catch (NetworkException e) {
                    info = null;
                }
                if (info == null) {
                    stateView.setViewState(ViewState.ERROR);
                } else if (info.getErrorCode() == 3000) {
                    List<MessageBean> messages = new Gson().fromJson(info.getJsonData(), new TypeToken<ArrayList<MessageBean>>() {
                    }.getType());
                    // A null list from Gson becomes an empty list in BaseListAdapter.setData, and
                    // the check below then picks EMPTY.
                    adapter.setData(messages);
                    stateView.setViewState(messages == null || messages.isEmpty() ? ViewState.EMPTY : ViewState.CONTENT);
                } else if (info.getErrorCode() == 3202) {
                    stateView.setViewState(ViewState.EMPTY);
                } else {
                    stateView.setViewState(ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stateView.setViewState(ViewState.ERROR);
            }
        });
    }

    private void openTask(MessageBean message, int position) {
        // Type 1 goes to the video task screen with the raw task id string; any other type parses
        // the id as an int.
        if (message.getTaskType() == 1) {
            MissionVDActivity.launch(activity, "", message.getVideoPath(), message.getTaskId(), message.getTaskStatus(),
                    message.getTaskStudentId(), position, SOURCE_MESSAGES);
        } else {
            // Integer.parseInt throws NumberFormatException when taskId is not a decimal integer.
            activity.startActivity(new Intent(activity, TaskInfoActivity.class).putExtra("taskId", Integer.parseInt(message.getTaskId()))
                    .putExtra("taskIndex", position).putExtra("source", SOURCE_MESSAGES));
        }
    }

    private class MessageAdapter extends BaseListAdapter<MessageBean> {

        MessageAdapter() {
            super(activity, R.layout.item_message, null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; every field is set again below, so no old content
            // stays.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            MessageBean message = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_teacher_name)).setText(message.getTeacherName() + "老师 " + message.getSubjectName());
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(message.getMessage());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(message.getCreateTime());
            // bitmapUtils loads the teacher photo into the row with the display config built from
            // the default teacher head resource.
            bitmapUtils.display((ImageView) convertView.findViewById(R.id.iv_teacher), message.getTeacherPhotoPath(),
                    ImageUtils.getDisplayConfig(activity, R.mipmap.defaut_head_teacher));
            return convertView;
        }
    }
}
