/*
 * Builds on BaseActivity2 to tie a screen to a download service. Setup runs in order: views,
 * adapter and list hooks, then binding in loadData, then registration and the request hooks once
 * the connection arrives. Service download events reach both the onDownload* and onTask* hook
 * families, so a subclass can override either. postEvent carries messages to the service and drops
 * them while no service messenger exists. releaseService unregisters and unbinds on destroy.
 */
package com.velvalin.dailyup.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.SpannableString;
import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.event.service.Event;
import com.velvalin.dailyup.servise.DownloadCallback;
import com.velvalin.dailyup.servise.SimpleDownloadCallback;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Screen of the download cache. After the content is set up it binds the cache service, registers
 * with it through a Messenger (message 1, with the reply messenger and a DownloadCallback) and asks
 * for the task list; the service's replies arrive in handleMessage and its download events in the
 * onDownload and onTask hooks.
 */
public abstract class BaseActivity5 extends BaseActivity2 {

    /** The loading dialog of the screen, the base progress dialog. */
    protected JytProgressDialog loadingDialog;
    /**
     * Wraps the inherited handler, so replies from the service are delivered to that handler; the
     * messenger is built when the activity object is constructed.
     */
    protected Messenger replyMessenger = new Messenger(handler);
    /**
     * Null until onServiceConnected, and again after a disconnect or releaseService; postEvent
     * checks it before sending.
     */
    protected Messenger serviceMessenger = null;
    /**
     * Records bindService's result, so releaseService unbinds only after a bind that succeeded.
     */
    private boolean serviceBound = false;

    /**
     * Each download event calls two hooks in a fixed order, onDownload* first and then onTask*. A
     * pause is reported to onDownloadPending and onTaskPaused.
     */
    private final DownloadCallback downloadCallback = new SimpleDownloadCallback() {

        @Override
        public void onStarted(BaseDownloadTask task) {
            onDownloadStarted(task);
            onTaskStarted(task);
        }

        @Override
        public void onPaused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            onDownloadPending(task, soFarBytes, totalBytes);
            onTaskPaused(task, soFarBytes, totalBytes);
        }

        @Override
        public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            onDownloadProgress(task, soFarBytes, totalBytes);
            onTaskProgress(task, soFarBytes, totalBytes);
        }

        @Override
        public void onError(BaseDownloadTask task, Throwable e) {
            onDownloadError(task, e);
            onTaskError(task, e);
        }

        @Override
        public void onCompleted(BaseDownloadTask task) {
            onDownloadCompleted(task);
            onTaskCompleted(task);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registration goes first as message 1 with the reply messenger and the callback
            // object. A plain object in msg.obj reaches the service only when it runs in this
            // process.
            serviceMessenger = new Messenger(service);
            Message msg = Message.obtain(null, 1);
            msg.replyTo = replyMessenger;
            msg.obj = downloadCallback;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                // A failed send leaves the screen unregistered, yet the request hooks below still
                // run.
                e.printStackTrace();
            }
            // These three hooks run after the registration send, so any messages they post reach
            // the service after message 1.
            requestTaskList();
            requestCacheList();
            requestRefresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the messenger is cleared. serviceBound stays true, so releaseService still
            // unbinds, though postEvent then sends nothing.
            serviceMessenger = null;
        }
    };

    @Override
    public void initTools() {
        super.initTools();
        // loadingDialog is the same object as the base class's progressDialog; dismissing either
        // dismisses both.
        loadingDialog = progressDialog;
    }

    @Override
    protected void initView() {
        super.initView();
        // initAdapter runs before setupList, so setupList can attach an adapter that already
        // exists.
        initAdapter();
        setupList();
    }

    /**
     * Runs last in onCreate: the service is bound once views and listeners are ready.
     */
    @Override
    protected void loadData() {
        super.loadData();
        // initService runs before startCacheService; both are empty here and are filled in by
        // subclasses.
        initService();
        startCacheService();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // One tap on right_layout calls all three right-click hooks in this order; a subclass
        // should override only one of them to avoid acting twice.
        if (v.getId() == R.id.right_layout) {
            onRightButtonClick(v);
            onRightLayoutClick(v);
            onToolbarRightClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters and unbinds after the base teardown has run.
        releaseService();
    }

    protected void initAdapter() {
    }

    protected void setupList() {
    }

    /** Subclasses bind the service here. */
    protected void initService() {
    }

    protected void startCacheService() {
    }

    /** Called once the service is connected; subclasses ask it for the tasks here. */
    protected void requestTaskList() {
    }

    protected void requestCacheList() {
    }

    protected void requestRefresh() {
    }

    /** Taps on the toolbar's right button. */
    protected void onRightButtonClick(View v) {
    }

    protected void onRightLayoutClick(View v) {
    }

    protected void onToolbarRightClick(View v) {
    }

    public void onDownloadStarted(BaseDownloadTask task) {
    }

    public void onDownloadPending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void onDownloadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void onDownloadError(BaseDownloadTask task, Throwable e) {
    }

    public void onDownloadCompleted(BaseDownloadTask task) {
    }

    public void onTaskStarted(BaseDownloadTask task) {
    }

    public void onTaskPaused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void onTaskProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    public void onTaskError(BaseDownloadTask task, Throwable e) {
    }

    public void onTaskCompleted(BaseDownloadTask task) {
    }

    /**
     * Binds the given service, creating it if needed; the connection registers this screen.
     */
    public void bindToService(Class<?> serviceClass) {
        serviceBound = bindService(new Intent(this, serviceClass), serviceConnection, BIND_AUTO_CREATE);
    }

    public void connectService(Class<?> serviceClass) {
        bindToService(serviceClass);
    }

    /**
     * Starts the service, so that its downloads go on after the screens unbind, and binds it.
     */
    public void startService(Class<?> serviceClass) {
        // This call takes an Intent, so it resolves to the platform's startService rather than
        // this Class overload. Starting the service and then binding it keeps the service alive
        // after unbinding.
        startService(new Intent(this, serviceClass));
        bindToService(serviceClass);
    }

    /**
     * Unregisters from the service (message 2) and unbinds; does nothing when not bound.
     */
    public void releaseService() {
        if (serviceBound) {
            // The unregister message must go out before the messenger is cleared below. It carries
            // no event, only the reply messenger, and is dropped if the service never connected.
            postEvent(null, 2);
            unbindService(serviceConnection);
            serviceBound = false;
            serviceMessenger = null;
        }
    }

    public void disconnectService() {
        releaseService();
    }

    /**
     * Sends the event to the service as message what (arg1 given); the reply messenger goes with it.
     * Nothing is sent before the service is connected.
     */
    public void postEvent(Event event, int what, int arg1) {
        // Events posted before the connection, or after release, are dropped, not queued.
        if (serviceMessenger == null) {
            return;
        }
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message msg = Message.obtain(null, what);
        msg.obj = event;
        msg.arg1 = arg1;
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void postEvent(Event event, int what) {
        postEvent(event, what, 0);
    }

    /**
     * Same as postEvent(event, what), with arg1 left at 0.
     */
    public void sendEvent(Event event, int what) {
        postEvent(event, what, 0);
    }

    public void setHomeEnabled(boolean visible) {
        showBackButton(visible);
    }

    /**
     * Sets the middle title and shows or hides it.
     */
    public void setTitleText(SpannableString title, boolean visible) {
        setMiddleTitle(title);
        // middleBarText is the base class's title view; its visibility is set after the text.
        middleBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarTitle(SpannableString title, boolean visible) {
        setTitleText(title, visible);
    }

    public void setRightButton(boolean visible, String content, int rightbarColor) {
        setRightBarWithBg(visible, content, rightbarColor);
    }

    public void setRightLayoutEnabled(boolean enabled) {
        rightLayout.setEnabled(enabled);
    }

    public void setEditEnabled(boolean enabled) {
        setRightLayoutEnabled(enabled);
    }

    public void startPage(Intent intent) {
        startActivityWithAnim(intent);
    }
}
