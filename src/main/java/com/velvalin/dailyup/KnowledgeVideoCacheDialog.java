/*
 * Shows a pick list of the knowledge point's videos and sends the chosen ones to the download
 * service. offer opens the list only for a paid user and shows the subscribe dialog otherwise. On
 * create the dialog starts CacheManagerService and binds to it; the Messenger stays null until the
 * connection arrives and is released in onStop. Taps toggle positions in the selected set, and
 * each change redraws the list and both button labels. Confirming builds one
 * AddFileToDownLoadEvent with an entity per chosen video, keyed by path, and sends it as message
 * 3.
 */
package com.velvalin.dailyup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvalin.dailyup.event.service.AddFileToDownLoadEvent;
import com.velvalin.dailyup.event.service.EventTypes;
import com.velvalin.dailyup.model.KnowledgeVideo;
import com.velvalin.dailyup.model.KnowledgeVideoEntity;
import com.velvalin.dailyup.servise.CacheManagerService;
import com.velvalin.dailyup.widget.JytPopUpListViewDialog;

import java.util.HashSet;

/**
 * The cache dialog of a knowledge point's video list (KnowledgeDocListActivity's title-bar "缓存"):
 * the user picks videos and confirms, and they go to CacheManagerService (message 3) as an
 * AddFileToDownLoadEvent keyed by video URL. Only a subscriber caches; others get the subscribe
 * dialog of the list.
 */
class KnowledgeVideoCacheDialog extends JytPopUpListViewDialog implements JytPopUpListViewDialog.ActionListener {

    private final KnowledgeDocListActivity activity;
    /**
     * Holds positions in activity.docs, not ids, so the set is only valid while that list keeps
     * its order.
     */
    private final HashSet<Integer> selected = new HashSet<Integer>();
    /**
     * null until onServiceConnected runs and again after a disconnect; onConfirmAll does nothing
     * while it is null.
     */
    private Messenger service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = new Messenger(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    static void offer(KnowledgeDocListActivity activity) {
        // Unpaid users never see the list; they get the subscribe dialog instead.
        if (!activity.isPaid) {
            activity.showSubscribeDialog();
        } else {
            new KnowledgeVideoCacheDialog(activity).show();
        }
    }

    private KnowledgeVideoCacheDialog(KnowledgeDocListActivity activity) {
        super(activity);
        this.activity = activity;
        setActionListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the download service keeps running after the dialog goes
        Intent intent = new Intent(activity, CacheManagerService.class);
        // Started as well as bound, so the service keeps downloading after onStop unbinds it.
        activity.startService(intent);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds in onStop, paired with the bind made in onCreate.
        activity.unbindService(connection);
    }

    @Override
    public BaseAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads activity.docs on every call, so the list follows the activity's current
                // videos.
                return activity.docs.size();
            }

            @Override
            public Object getItem(int position) {
                return activity.docs.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cache_video_choice, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(activity.docs.get(position).getName());
                ((RadioButton) convertView.findViewById(R.id.rb_select_bt)).setChecked(selected.contains(position));
                return convertView;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // remove returns false when the position was not selected, so one call toggles it: off if
        // it was on, on otherwise.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        refresh();
    }

    @Override
    public void onSelectAll() {
        // Acts as a toggle: when every video is already chosen it clears the set, otherwise it
        // adds every position.
        if (selected.size() == activity.docs.size()) {
            selected.clear();
        } else {
            for (int i = 0; i < activity.docs.size(); i++) {
                selected.add(i);
            }
        }
        refresh();
    }

    @Override
    public void onConfirmAll() {
        // With nothing chosen or no service connection yet, the tap has no effect and the dialog
        // stays open.
        if (selected.isEmpty() || service == null) {
            return;
        }
        Intent intent = activity.getIntent();
        AddFileToDownLoadEvent event = new AddFileToDownLoadEvent(EventTypes.AddFileToDownloadEvent);
        // Walks docs in order and keeps only the selected positions, so entities are built in list
        // order.
        for (int i = 0; i < activity.docs.size(); i++) {
            if (!selected.contains(i)) {
                continue;
            }
            KnowledgeVideo video = activity.docs.get(i);
            KnowledgeVideoEntity entity = new KnowledgeVideoEntity();
            entity.setVedioId(video.getId());
            entity.setVedioName(video.getName());
            entity.setVedioPhoto(video.getPhoto());
            entity.setVedioPath(video.getPath());
            entity.setTime(video.getTime());
            // isFree is taken from the video's selected field.
            entity.setIsFree(video.getSelected());
            entity.setKnowledgeId(activity.knowledgeId);
            // Course, teacher name and subject come from the activity's launch intent, not from
            // the video.
            entity.setKnowledgeTitle(intent.getStringExtra("courseName"));
            entity.setTeacherId(activity.teacherId);
            entity.setTeacherName(intent.getStringExtra("teacherName"));
            entity.setTeacherSubject(intent.getStringExtra("teacherSubject"));
            // Keyed by path, so two videos with the same path end up as a single download.
            event.downLoadFiles.put(video.getPath(), entity);
        }
        Message msg = Message.obtain(null, 3);
        msg.obj = event;
        try {
            // A RemoteException is only logged; the dialog is dismissed either way.
            service.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        dismiss();
    }

    private void refresh() {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        // Labels follow the selection: with 3 of 5 chosen the buttons read "全选" and "确认缓存(3)";
        // with all 5 chosen the first reads "取消全选".
        boolean all = selected.size() == activity.docs.size();
        setButtonTexts(new SpannableString(all ? "取消全选" : "全选"),
                new SpannableString(selected.isEmpty() ? "确认缓存" : "确认缓存(" + selected.size() + ")"));
    }
}
