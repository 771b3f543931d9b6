/*
 * Runs a queue of file downloads, one at a time, inside a bound service whose clients talk to it
 * through a Messenger. Client requests, broadcast receivers, EventBus handlers and FileDownloader
 * callbacks all post numbered messages through sendToService to ServiceHandler, which runs on its
 * own HandlerThread and does most reads and writes of allTasks, uncompleteTasks and the
 * activeDownloader/currentTask slot. TaskStore saves each status change, and broadcastToClients
 * sends snapshots and notices back to every registered Messenger. Per-teacher subscription status
 * is fetched over HTTP, gathered in subscribeStatus, and applied to each task's vedioStatus flag
 * 16 once every reply is in.
 */
package com.velvalin.dailyup.servise;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.velvalin.dailyup.event.BindPhoneEvent2;
import com.velvalin.dailyup.event.LogoutEvent;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.event.service.AddFileToDownLoadEvent;
import com.velvalin.dailyup.event.service.AllTaskModelEvent;
import com.velvalin.dailyup.event.service.AllUncompleteTaskModelEvent;
import com.velvalin.dailyup.event.service.DeleteTaskModelEvent;
import com.velvalin.dailyup.event.service.Event;
import com.velvalin.dailyup.event.service.EventTypes;
import com.velvalin.dailyup.event.service.NetStateChangedEvent;
import com.velvalin.dailyup.event.service.UpdateTaskModelStateEvent;
import com.velvalin.dailyup.event.service.UpdateTaskModelVedioStatusEvent;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.KnowledgeVideoEntity;
import com.velvalin.dailyup.utils.AppContext;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.LogUtil;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StorageUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Clients register with message 1, passing their reply Messenger and a DownloadCallback, before
 * broadcasts or download callbacks can reach them; message 2 removes them again.
 */
public class CacheManagerService extends Service {
    /**
     * A shared store singleton. The EventBus handlers below assign its user and mid fields
     * directly, and every status change made here is written through it.
     */
    private TaskStore taskStore = TaskStore.INSTANCE;
    private HandlerThread downloadThread = null;
    private ServiceHandler serviceHandler = null;
    /**
     * The reply Messengers of registered clients. TaskDownloadListener is given this same list
     * instance, so registrations made by messages 1 and 2 show up there at once.
     */
    private volatile ArrayList<Messenger> clients = null;
    /**
     * Maps each client Messenger to the DownloadCallback sent at registration; the download
     * listener looks callbacks up here for every client in clients.
     */
    private HashMap<Messenger, DownloadCallback> clientListeners = null;

    /**
     * One listener instance is attached to every task built by createDownloadTask, so all
     * downloads report through the same object.
     */
    TaskDownloadListener downloadListener = null;

    /**
     * The FileDownloader task that holds the single download slot; scheduleNextDownload starts a
     * task only while this is null.
     */
    private volatile BaseDownloadTask activeDownloader = null;
    /**
     * The TaskModel that goes with activeDownloader. It can be non-null while activeDownloader is
     * null (updateTaskState action 4 sets it that way), and scheduleNextDownload then restarts
     * this task before looking at the queue.
     */
    private volatile TaskModel currentTask = null;//当前下载的任务。
    private Messenger messenger = null;

    private boolean started = true;

    /**
     * Registered in initService. The onEventMainThread methods run on the main thread and pass
     * their work to the handler thread through sendToService.
     */
    public de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
    /**
     * 1 when there is no network, 2 on Wi-Fi, 3 on any other connection. It is passed to
     * TaskStore.loadTasks and decides in addDownloadTasks whether new tasks get a status right
     * away.
     */
    private int networkType = 0;
    /**
     * Used only by requestSubscribeStatus for the per-teacher GET requests.
     */
    private HttpUtils httpClient = ImageUtils.getHttpUtils();

    /**
     * True from the start of a message 35 round until message 36 has applied it; a second 35 that
     * arrives in between returns early.
     */
    private boolean syncing = false;

    public LinkedHashMap<String, KnowledgeVideoEntity> entities = null;
    /**
     * Every known task, keyed by URL in insertion order, including tasks in status 1 that are no
     * longer queued.
     */
    public LinkedHashMap<String, TaskModel> allTasks = null;
    /**
     * teacherId to status. updateStatusMap seeds it with a task's vedioStatus, and message 36 then
     * overwrites each entry with the server's reply code.
     */
    public LinkedHashMap<String, Integer> statusMap = null;
    /**
     * Replies of the current subscription round. The round ends when its size equals the number of
     * teachers requested.
     */
    public LinkedHashMap<String, Integer> subscribeStatus = null;
    /**
     * Tasks that reloadTasks or addDownloadTasks queued because they were not in status 1.
     * scheduleNextDownload walks it in list order.
     */
    public ArrayList<TaskModel> uncompleteTasks = null;

    private NetworkChangeReceiver networkReceiver;
    private MediaMountReceiver mediaReceiver;

    public class MediaMountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            }
            // Both branches are empty, so any mount or unmount of file-scheme media just reloads
            // all tasks from the store through message 7.
            sendToService(Message.obtain(null, 7));
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Message built here carries only the NetStateChangedEvent to clients; its what
            // stays 0.
            Message message = Message.obtain();
            NetStateChangedEvent netStateChangedEvent;
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {// 判断网络是否连接
                if (NetworkUtils.isWifi(getApplicationContext())) {// 判断是否是无线连接
                    networkType = 2;
                    netStateChangedEvent = new NetStateChangedEvent(EventTypes.NetStateChangedEvent, 2);
                    // On Wi-Fi, message 32 with arg1 322 runs the non-forced resume path in
                    // ServiceHandler.
                    Message message2 = Message.obtain(null, 32);
                    message2.arg1 = 322;
                    sendToService(message2);
                } else {// 处理移动网络
                    UiUtils.show("已经切换到运营商网络~");
                    networkType = 3;
                    netStateChangedEvent = new NetStateChangedEvent(EventTypes.NetStateChangedEvent, 3);
                    // On a non-Wi-Fi connection, every queued task is paused through message 31
                    // with arg1 312, which sets status 1 on each task whose getStatusReplenished
                    // is not 3.
                    Message message2 = Message.obtain(null, 31);
                    message2.arg1 = 312;
                    sendToService(message2);
                }
            } else { // 处理断网
                UiUtils.show("无网络~");
                networkType = 1;
                netStateChangedEvent = new NetStateChangedEvent(EventTypes.NetStateChangedEvent, 1);
                // With no connection, the same pause path and arg1 are used as for a mobile
                // network.
                Message message2 = Message.obtain(null, 31);
                message2.arg1 = 312;
                sendToService(message2);
            }
            message.obj = netStateChangedEvent;
            broadcastToClients(message);
        }
    }

    public CacheManagerService() {
        syncing = false;
    }

    /**
     * A payment event clears flag 16 on every task of that teacher by way of message 34 on the
     * handler thread.
     */
    public void onEventMainThread(PayStatusEvent event) {
        notifyTeacherSubscribed(event.teacherId);
    }

    /**
     * 清除该老师所有任务的订阅标记
     */
    private void notifyTeacherSubscribed(String teacherId) {
        Message message = Message.obtain(null, 34);
        message.obj = teacherId;
        sendToService(message);
    }

    public void onEventMainThread(BindPhoneEvent2 event) {
        // After a successful bind, the cached user and mid are refreshed. Then message 31 with
        // arg1 313 sets status 3 on every queued task, and message 7 reloads them. The messenger
        // check skips the messages when no Messenger has been created yet.
        if (event.isSuccess()) {
            taskStore.user = UserInfoCache.getInstance(AppContext.getContext()).getUser();
            taskStore.mid = taskStore.user.getMid();
            if (messenger != null) {
                Message message = Message.obtain(null, 31);
                message.arg1 = 313;
                sendToService(message);
                sendToService(Message.obtain(null, 7));
            }
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        // Only the type "out" has an effect: the user is cleared, then the same pause-all (313)
        // and reload (7) pair is queued as after a phone bind.
        if (event.getType().equals("out")) {
            taskStore.user = null;
            if (messenger != null) {
                Message message = Message.obtain(null, 31);
                message.arg1 = 313;
                sendToService(message);
                sendToService(Message.obtain(null, 7));
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The messenger is created in initService during onCreate, which the system runs before
        // onBind.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before initService, because the messages 35 and 5 that initService may queue
        // lead to FileDownloader tasks being created.
        FileDownloader.setup(this);//初始化FileDownloader (needs the context, which a service has from onCreate on)
        initService();
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system restarts the service after it is killed; the start intent
        // itself is never read.
        return START_STICKY;
    }

    /** 服务端处理消息的Handler */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Event event = null;
            // An event message with a null obj is dropped before the lock is taken.
            if (msg.what == 3) {
                event = (Event) msg.obj;
                if (event == null) return;
            }

            synchronized (CacheServiceLock.class) {
                switch (msg.what) {
                    case 1: // 客户端请求注册
                        // This inner lock is the same one TaskDownloadListener holds while it
                        // iterates clients, so a client is never added or removed during a
                        // callback fan-out.
                        synchronized (CacheManagerService.class) {
                            clients.add(msg.replyTo);
                            if (!(msg.obj instanceof DownloadCallback)) {
                                throw new RuntimeException("每个注册到该服务上的客户端，都需要给一个FileDownloadListener默认监听");
                            }
                            clientListeners.put(msg.replyTo, (DownloadCallback) msg.obj);
                        }
                        break;
                    case 2: // 客户端请求取消注册
                        synchronized (CacheManagerService.class) {
                            clients.remove(msg.replyTo);
                            clientListeners.remove(msg.replyTo);
                        }
                        break;
                    case 3: // 客户端通过事件
                        handleEvent(msg);
                        break;
                    case 4: //服务器端通知客户端
                        // No break follows, so message 4 also runs case 33 and broadcasts a
                        // snapshot of allTasks after forwarding itself.
                        broadcastToClients(msg);
                    case 33:
                        if (allTasks != null) {
                            // clone copies the map but not the TaskModel objects, so clients get
                            // their own map that holds the same task instances.
                            LinkedHashMap<String, TaskModel> tasks = (LinkedHashMap<String, TaskModel>) allTasks.clone();
                            AllTaskModelEvent allTaskModelEvent = new AllTaskModelEvent(EventTypes.AllTaskModelEvent, tasks);
                            Message message = Message.obtain();
                            message.obj = allTaskModelEvent;
                            broadcastToClients(message);
                        }
                        break;
                    case 5://刷新通知服务
                        scheduleNextDownload();//拿下一条继续下载
                        break;
                    case 7:
                        reloadTasks();
                        break;
                    case 9:
                        // quit ends the looper, and messages still queued after this one are not
                        // handled. EventBus is also unregistered so no further events post here.
                        downloadThread.quit();
                        de.greenrobot.event.EventBus.getDefault().unregister(CacheManagerService.this);//取消EventBus的事件注册
                        break;
                    case 30:
                        if (uncompleteTasks != null) {
                            // A copy of the queue list is broadcast as an
                            // AllUncompleteTaskModelEvent.
                            ArrayList<TaskModel> tasks = (ArrayList<TaskModel>) uncompleteTasks.clone();
                            AllUncompleteTaskModelEvent allUncompleteTaskModelEvent = new AllUncompleteTaskModelEvent(EventTypes.AllUncompleteTaskModelEvent, tasks);
                            Message message = Message.obtain();
                            message.obj = allUncompleteTaskModelEvent;
                            broadcastToClients(message);
                        }
                        break;
                    case 31:
                        // Message 31 pauses the active task, the current task and then each queued
                        // task. arg1 picks the new status: 311 gives 2, 312 gives 1, 313 gives 3
                        // and 314 gives 4.
                        if (activeDownloader != null) {
                            FileDownloader.getImpl().pause(activeDownloader.getId());//取消已经链接成功的活动的正在下载的任务
                        }
                        if (currentTask != null) {
                            FileDownloader.getImpl().pause(currentTask.getId());//取消已经链接成功的非活动的正在下载的任务
                        }
                        if (uncompleteTasks != null) {
                            for (TaskModel taskModel : uncompleteTasks) {
                                if (taskModel == null) continue;
                                // When the task being paused holds the slot, the slot is cleared
                                // so that a later scheduleNextDownload can start something else.
                                if (currentTask != null && taskModel.getId() == currentTask.getId()) {
                                    currentTask = null;
                                    activeDownloader = null;
                                }
                                FileDownloader.getImpl().pause(taskModel.getId());
                                // Tasks whose getStatusReplenished is 3 keep their status for
                                // every arg1 except 313. For example, with arg1 312 such a task
                                // stays as it was while the others become 1.
                                boolean isSpecialCase = (taskModel.getStatusReplenished() == 3);
                                switch (msg.arg1) {
                                    case 311:
                                        if (!isSpecialCase)
                                            taskStore.setTaskStatus(taskModel, 2);
                                        break;
                                    case 312:
                                        if (!isSpecialCase)
                                            taskStore.setTaskStatus(taskModel, 1);
                                        break;
                                    case 313:
                                        taskStore.setTaskStatus(taskModel, 3);
                                        break;
                                    case 314:
                                        if (!isSpecialCase)
                                            taskStore.setTaskStatus(taskModel, 4);
                                        break;
                                }
                            }
                        }
                        // Clients first get the task snapshot (what 6) and then a bare message
                        // with what 311.
                        sendAllTasksToClients();
                        Message msg1 = Message.obtain(null, 311);
                        broadcastToClients(msg1);
                        break;
                    case 32:
                        // arg1 321 forces pauseTask on every queued task. Any other arg1 skips
                        // tasks in status 2 whose getStatusReplenished is 3.
                        boolean force = (msg.arg1 == 321);
                        if (uncompleteTasks != null) {
                            for (TaskModel taskModel : uncompleteTasks) {
                                if (force) {
                                    taskStore.pauseTask(taskModel);
                                } else {
                                    if (taskModel.getStatus() == 2 &&
                                            taskModel.getStatusReplenished() == 3) {
                                        continue;
                                    }
                                    taskStore.pauseTask(taskModel);
                                }
                            }
                        }
                        // If the slot still holds the current task, that task is restarted.
                        // Otherwise the slot is cleared, the next task is scheduled, and clients
                        // get a snapshot followed by what 321.
                        if (activeDownloader != null && currentTask != null && activeDownloader.getId() == currentTask.getId()) {
                            startDownload(currentTask);
                        } else {
                            activeDownloader = null;
                            currentTask = null;
                            scheduleNextDownload();
                            sendAllTasksToClients();
                            Message msg2 = Message.obtain(null, 321);
                            broadcastToClients(msg2);
                        }
                        break;
                    case 34:
                        String teacherid = (String) msg.obj;
                        Set<String> urls = allTasks.keySet();
                        for (String url : urls) {
                            TaskModel taskModel = allTasks.get(url);
                            if (taskModel.getTeacherId().equals(teacherid)) {
                                // The & ~16 keeps every bit except 16: vedioStatus 21 becomes 5,
                                // while 5 stays 5.
                                int newStatus = taskModel.getVedioStatus() & ~16;
                                taskStore.updateVedioStatus(taskModel, taskModel.getVedioStatus() & ~16);
                            }
                        }
                        sendAllTasksToClients();
                        break;
                    case 934:
                        // Unlike case 34, this clears flag 16 on every task, whatever its teacher,
                        // and logs each new value.
                        Set<String> urls2 = allTasks.keySet();
                        for (String url : urls2) {
                            TaskModel taskModel = allTasks.get(url);
                            LogUtil.d("dy", "重新订阅： " + (taskModel.getVedioStatus() & ~16) + "," + Integer.toBinaryString(~16) + "," + Integer.toBinaryString(16));
                            taskStore.updateVedioStatus(taskModel, taskModel.getVedioStatus() & ~16);
                        }
                        sendAllTasksToClients();
                        break;
                    case 35:
                        // 按老师逐个查询订阅状态，全部返回后处理消息36
                        if (syncing) return;
                        syncing = true;
                        // Gives statusMap one key per teacher, and its size is passed to every
                        // request as the number of replies to wait for. For example, three
                        // teachers mean three requests, each carrying size 3.
                        updateStatusMap();
                        // Replies from an earlier round are cleared so that the size count starts
                        // from zero.
                        subscribeStatus.clear();
                        Set<String> keys = statusMap.keySet();
                        for (String key : keys) {
                            requestSubscribeStatus(key, statusMap.size());
                        }
                        break;
                    case 36:
                        // Each teacher's reported status is mapped onto bit 16 of vedioStatus.
                        // Expired (1) and blacklisted (2) set the bit, subscribed (0) clears it,
                        // and statuses 3 and 4 keep the value. Every task also gets the current
                        // time saved. For example, vedioStatus 5 becomes 21 for status 1, and 21
                        // becomes 5 for status 0.
                        Set<String> keys1 = subscribeStatus.keySet();
                        for (String key : keys1) {
                            // The server reply replaces the vedioStatus value that updateStatusMap
                            // stored for that teacher.
                            Integer status = subscribeStatus.get(key);
                            statusMap.put(key, status);
                        }
                        Set<String> urls3 = allTasks.keySet();
                        // All tasks updated in this round are saved with one shared timestamp.
                        long now = System.currentTimeMillis();
                        for (String url : urls3) {
                            TaskModel taskModel = allTasks.get(url);
                            Integer status = statusMap.get(taskModel.getTeacherId());
                            if (status == 2 || status == 1) {
                                taskStore.saveVedioStatus(taskModel, taskModel.getVedioStatus() | 16, now);
                            } else if (status == 3) {
                                taskStore.saveVedioStatus(taskModel, taskModel.getVedioStatus(), now);
                            } else if (status == 0) {
                                taskStore.saveVedioStatus(taskModel, taskModel.getVedioStatus() & ~16, now);
                            } else if (status == 4) {
                                taskStore.saveVedioStatus(taskModel, taskModel.getVedioStatus(), now);
                            }
                        }
                        // subscribeStatus is cleared and syncing reset only after the snapshot is
                        // sent, which lets the next message 35 start a fresh round.
                        subscribeStatus.clear();
                        sendAllTasksToClients();
                        syncing = false;
                        break;
                }
            }
        }
    }

    /**
     * Sets up collections, the download listener, EventBus, the handler thread and the Messenger,
     * in an order where each piece exists before anything that uses it. It then loads tasks,
     * registers both receivers and, based on the current network, may queue a subscription sync
     * and the first download.
     */
    private void initService() {
        clients = new ArrayList<Messenger>();
        clientListeners = new HashMap<Messenger, DownloadCallback>();
        // A false third argument keeps insertion order, not access order, for each of these maps.
        entities = new LinkedHashMap<String, KnowledgeVideoEntity>(10, 0.75f, false);
        uncompleteTasks = new ArrayList<TaskModel>();
        allTasks = new LinkedHashMap<String, TaskModel>(10, 0.75f, false);
        statusMap = new LinkedHashMap<String, Integer>(10, 0.75f, false);
        subscribeStatus = new LinkedHashMap<String, Integer>(10, 0.75f, false);
        // 初始化下载的回调
        downloadListener = new TaskDownloadListener(clientListeners, clients);
        eventBus.register(this);
        //初始化服务端Handler
        downloadThread = new HandlerThread("CacheMangerService");
        // start must come before getLooper, which waits until the new thread has made its Looper.
        downloadThread.start();//为该线程创建Looper
        serviceHandler = new ServiceHandler(downloadThread.getLooper());
        messenger = new Messenger(serviceHandler);
        // networkType must be known before reloadTasks, because TaskStore.loadTasks receives it.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            if (NetworkUtils.isWifi(getApplicationContext())) {
                networkType = 2;
            } else {
                networkType = 3;
            }
        } else {
            networkType = 1;
        }
        //获取全部的任务列表
        ArrayList<TaskModel> tasks = reloadTasks();

        mediaReceiver = new MediaMountReceiver();
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount broadcasts carry a file: URI, so an IntentFilter with no data scheme would
        // not match them.
        mediaFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, mediaFilter);

        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);//注册 BroadcastReceiver

        Message message = Message.obtain();
        NetStateChangedEvent netStateChangedEvent;
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            if (NetworkUtils.isWifi(getApplicationContext())) {
                networkType = 2;
                netStateChangedEvent = new NetStateChangedEvent(EventTypes.NetStateChangedEvent, 2);
                // On Wi-Fi with any tasks loaded, a subscription sync (35) is queued ahead of the
                // first download (5), and the handler handles them in that order.
                if (allTasks.size() > 0) {
                    sendToService(Message.obtain(null, 35));
                    sendToService(Message.obtain(null, 5));
                }
            } else {
                networkType = 3;
                netStateChangedEvent = new NetStateChangedEvent(EventTypes.NetStateChangedEvent, 3);
                if (allTasks.size() > 0) {
                    TaskModel taskModel = tasks.get(0);
                    long last = System.currentTimeMillis();
                    // On a mobile network a sync runs only when the first loaded task was last
                    // pulled more than 12 hours ago, which is 43,200,000 ms. For example, a task
                    // pulled 13 hours ago triggers message 35.
                    if (last - taskModel.getLastPullSubscribeTime() > AlarmManager.INTERVAL_HOUR * 12) {
                        sendToService(Message.obtain(null, 35));
                    }
                }
            }
        } else {
            networkType = 1;
            netStateChangedEvent = new NetStateChangedEvent(EventTypes.NetStateChangedEvent, 1);
        }
        message.obj = netStateChangedEvent;
        broadcastToClients(message);
    }

    /**
     * Rebuilds both collections from the store. Status 1 tasks go only into allTasks, and all
     * others are also queued. If two loaded tasks share a URL, allTasks keeps the later one while
     * both can be queued. The download slot is not touched, and the raw loaded list is returned
     * for initService.
     */
    private ArrayList<TaskModel> reloadTasks() {
        allTasks.clear();
        uncompleteTasks.clear();
        ArrayList<TaskModel> tasks = taskStore.loadTasks(networkType);
        for (TaskModel taskModel : tasks) {
            allTasks.put(taskModel.getUrl(), taskModel);
            if (taskModel.getStatus() == 1) {//缓存过的不需要操作
                continue;
            } else {//未缓存过的添加到下载队列中
                uncompleteTasks.add(taskModel);
            }
        }
        sendAllTasksToClients();
        return tasks;
    }

    /**
     * Same snapshot as sendAllTasksToClients, but arg1 tags it. handleEvent passes 60 after a
     * state update.
     */
    public void sendAllTasks(int arg) {
        Message msg = Message.obtain();
        msg.arg1 = arg;
        msg.what = 6;
        LinkedHashMap<String, TaskModel> tasks = (LinkedHashMap<String, TaskModel>) allTasks.clone();
        AllTaskModelEvent taskModelEvent = new AllTaskModelEvent(EventTypes.AllTaskModelEvent, tasks);
        msg.obj = taskModelEvent;
        broadcastToClients(msg);
    }

    public void sendAllTasksToClients() {
        Message msg = Message.obtain();
        msg.what = 6;
        LinkedHashMap<String, TaskModel> tasks = (LinkedHashMap<String, TaskModel>) allTasks.clone();
        AllTaskModelEvent taskModelEvent = new AllTaskModelEvent(EventTypes.AllTaskModelEvent, tasks);
        msg.obj = taskModelEvent;
        broadcastToClients(msg);
    }

    /**
     * Sends one GET for a teacher and records exactly one subscribeStatus entry per reply. Any
     * outcome other than a known sub_status is stored as 4. The last reply to arrive posts message
     * 36. While offline no request is made and nothing is recorded.
     */
    private void requestSubscribeStatus(final String teacherId, final int size) {
        if (NetworkUtils.isNetworkConnected(CacheManagerService.this)) {
            StringBuffer buffer = new StringBuffer("http://api.example/order/getSubscribeData.do?");
            buffer.append("teacher_id=" + teacherId);
            String url = buffer.toString();
            // UrlUtils.buildUrl finishes the query URL with the app context before it is logged
            // and sent.
            url = UrlUtils.buildUrl(url, getApplicationContext());
            com.lidroid.xutils.util.LogUtils.d("getSubscribeRelationship_url:" + url);

            httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {

                    com.lidroid.xutils.util.LogUtils.d("getSubscribeRelationship_reslut:"
                            + arg0.result.toString());

                    BaseJsonInfo baseJsonInfo = null;
                    try {
                        baseJsonInfo = JsonParser.parseBaseInfo(arg0.result, getApplicationContext());
                        if (baseJsonInfo == null) {
                            // This return still runs the finally block below, which records 4 for
                            // the teacher.
                            return;
                        }
                        int code = baseJsonInfo.getErrorCode();
                        JSONObject jsonObject = null;
                        // Only error code 3000 is read further. Its sub_status values 0 to 3 are
                        // stored as they are, and any other code or value falls through to 4 in
                        // finally.
                        if (code == 3000) {
                            jsonObject = new JSONObject(baseJsonInfo.getJsonData());
                            int sub = JsonParser.getInt(jsonObject, "sub_status");
                            if (sub == 2) {//黑名单用户
                                subscribeStatus.put(teacherId, sub);
                            } else if (sub == 3) {//未订阅
                                subscribeStatus.put(teacherId, sub);
                            } else if (sub == 0) {//已经订阅
                                subscribeStatus.put(teacherId, sub);
                            } else if (sub == 1) {//过期
                                subscribeStatus.put(teacherId, sub);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // A JSON or parse failure counts as status 4, so the round can still
                        // complete.
                        subscribeStatus.put(teacherId, 4);
                    } finally {
                        // size is the number of teachers requested in this round. Every reply adds
                        // at most one key, so message 36 is posted only once the last distinct
                        // teacher has an entry; with 3 teachers, that is after the third reply.
                        // Parse exceptions and replies without a known status record 4, so they
                        // still count toward the total.
                        if (!subscribeStatus.containsKey(teacherId)) {
                            subscribeStatus.put(teacherId, 4);
                        }
                        if (subscribeStatus.size() == size) {
                            sendToService(Message.obtain(null, 36));
                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    try {
                        // A failed request also counts as one reply, with status 4.
                        subscribeStatus.put(teacherId, 4);
                    } finally {
                        if (subscribeStatus.size() == size) {
                            sendToService(Message.obtain(null, 36));
                        }
                    }

                }
            });
        }
    }

    /**
     * Copies each task's vedioStatus under its teacherId. When one teacher has several tasks, the
     * task iterated last decides: tasks with 5 and then 21 leave 21.
     */
    private void updateStatusMap() {
        Set<String> tasks = allTasks.keySet();
        for (String str : tasks) {
            TaskModel taskModel = allTasks.get(str);
            statusMap.put(taskModel.getTeacherId(), taskModel.getVedioStatus());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Message 31 with 311 (queued tasks go to status 2) is queued before 9 quits the thread,
        // and the handler takes them in order, so the pause runs first.
        Message msg = Message.obtain(null, 31);
        msg.arg1 = 311;
        sendToService(msg);
        sendToService(Message.obtain(null, 9));
        // Both receivers are unregistered on the main thread right away, while the pause and the
        // quit are still waiting in the handler queue.
        unregisterReceiver(networkReceiver);
        unregisterReceiver(mediaReceiver);
    }

    private void releaseResources() {

    }

    /**
     * 向服务端发送指定的Event
     */
    public void sendToService(Message message) {
        try {
            // Posts to this service's own handler. A RemoteException is only printed, so the
            // message is then lost without notice.
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向用户发送Event
     */
    public void broadcastToClients(Message message) {
        // Walking from the end keeps indexes valid when a client that failed is removed inside the
        // loop.
        for (int i = clients.size() - 1; i >= 0; i--) {
            // Each client gets its own copy because one Message object can sit in only one queue;
            // the original is never recycled here.
            Message msg = Message.obtain(message);
            msg.setTarget(null);
            Messenger messenger = clients.get(i);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                clients.remove(messenger);
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理需要操作下载Service的事件
     *
     * @param msg Event
     */
    private void handleEvent(Message msg) {
        // Dispatches an Event's type to the matching task change, then broadcasts the new task
        // state to clients.
        if (msg.obj == null || !(msg.obj instanceof Event)) return;
        Event event = (Event) msg.obj;
        switch (event.getEventType()) {
            case UpdateTaskModelStateEvent: {//{taskId ,state}
                int id = ((UpdateTaskModelStateEvent) event).taskId;
                int status = ((UpdateTaskModelStateEvent) event).state;
                // The task is found by id across allTasks. If none matches, nothing changes, but
                // the snapshot is still sent.
                TaskModel taskModel = findTaskById(id);
                if (taskModel != null)
                    updateTaskState(taskModel, status);
                sendAllTasks(60);
                break;
            }
            case UpdateTaskModelVedioStatusEvent: {
                int vedioStatus = ((UpdateTaskModelVedioStatusEvent) event).videoStatus;
                // The task is found again in allTasks by the URL of the event's taskModel, so the
                // stored instance is the one updated.
                TaskModel taskModel2 = allTasks.get(((UpdateTaskModelVedioStatusEvent) event).taskModel.getUrl());
                taskStore.updateVedioStatus(taskModel2, vedioStatus);
                sendAllTasksToClients();
                break;
            }
            case DeleteTaskModelEvent: {
                ArrayList<Integer> taskIds = ((DeleteTaskModelEvent) event).taskIds;
                int deleteMode = ((DeleteTaskModelEvent) event).deleteMode;
                int count = 0;
                // Mode 1 looks only at queued tasks, using a copy so removing from uncompleteTasks
                // during the loop is allowed. Any other mode scans a copy of allTasks and can
                // delete finished tasks too.
                ArrayList<TaskModel> listFair = (ArrayList<TaskModel>) uncompleteTasks.clone();
                if (deleteMode == 1) {
                    for (int i = 0; i < listFair.size(); i++) {
                        TaskModel taskModel2 = listFair.get(i);
                        // taskIds holds Integer values and getId is boxed for contains, which
                        // compares them with equals.
                        if (taskIds.contains(taskModel2.getId())) {
                            count++;
                            // Deleting the task in the slot frees the slot before its download is
                            // paused and its record removed.
                            if (currentTask != null && taskModel2.getId() == currentTask.getId()) {
                                activeDownloader = null;
                                currentTask = null;
                            }
                            FileDownloader.getImpl().pause(taskModel2.getId());
                            uncompleteTasks.remove(taskModel2);
                            allTasks.remove(taskModel2.getUrl());
                            taskStore.removeTask(taskModel2);
                        }
                    }
                } else {
                    LinkedHashMap<String, TaskModel> map = new LinkedHashMap<String, TaskModel>(allTasks);
                    Set<String> key = map.keySet();
                    for (String url : key) {
                        TaskModel taskModel2 = map.get(url);
                        if (taskModel2 == null) continue;
                        if (taskIds.contains(taskModel2.getId())) {
                            if (currentTask != null && taskModel2.getId() == currentTask.getId()) {
                                activeDownloader = null;
                                currentTask = null;
                            }
                            FileDownloader.getImpl().pause(taskModel2.getId());
                            uncompleteTasks.remove(taskModel2);
                            allTasks.remove(taskModel2.getUrl());
                            taskStore.removeTask(taskModel2);
                        }
                    }
                }
                // Clients get a bare message with what 41 and then a fresh snapshot.
                Message message = Message.obtain(null, 41);
                broadcastToClients(message);
                sendAllTasksToClients();
                break;
            }
            case AddFileToDownloadEvent://添加缓存任务
                addDownloadTasks((AddFileToDownLoadEvent) event);
                sendAllTasksToClients();
                break;
        }
    }

    /**
     * Creates a task for each URL not yet known and queues it. A URL that already exists only gets
     * paused, unless its status is 1. The queue is sorted and the next download is scheduled last.
     */
    private void addDownloadTasks(AddFileToDownLoadEvent event) {
        Set<String> urls = event.downLoadFiles.keySet();
        for (String url1 : urls) {
            if (!allTasks.containsKey(url1)) {
                KnowledgeVideoEntity entity = event.downLoadFiles.get(url1);
                // A null from createTask skips the URL, so it is neither queued nor added to
                // allTasks.
                TaskModel taskModel = taskStore.createTask(url1, TaskStore.buildPath(entity.getVedioPath()), entity);
                if (taskModel != null) {
                    // Off Wi-Fi, a new task is set to 3 if its status is 2 and
                    // getStatusReplenished is 3, and to 1 otherwise. On Wi-Fi it keeps the status
                    // createTask gave it.
                    if (networkType != 2) {
                        if (taskModel.getStatus() == 2 &&
                                taskModel.getStatusReplenished() == 3) {
                            taskStore.setTaskStatus(taskModel, 3);
                        } else {
                            taskStore.setTaskStatus(taskModel, 1);
                        }
                    }
                    uncompleteTasks.add(taskModel);
                    statusMap.put(taskModel.getTeacherId(), taskModel.getVedioStatus());
                    allTasks.put(url1, taskModel);
                }
            } else {
                TaskModel taskModel = allTasks.get(url1);
                if (taskModel.getStatus() != 1) {
                    taskStore.pauseTask(taskModel);
                }
            }
        }
        // Sorting matters because scheduleNextDownload starts the first status-3 task in list
        // order.
        Collections.sort(uncompleteTasks);
        scheduleNextDownload();
    }

    /**
     * Applies an action to one task, and any exception, including the one thrown below, is
     * swallowed. Tasks in status 1 are ignored.
     */
    private void updateTaskState(TaskModel taskModel, int actionType) {
        if (taskModel.getStatus() == 1) return;//已经下载完成的不再受你任何停止命令控制
        try {
            switch (actionType) {
                case 4:
                    // With the slot empty, the task is started directly; the id check below then
                    // matches and nothing else happens.
                    if (activeDownloader == null) {//活动任务未创建
                        startDownload(taskModel);
                    }
                    // Another task holds the slot. Example: task 7 is downloading and 9 is asked
                    // for, so 7 is paused and saved, the slot is emptied, currentTask becomes 9,
                    // and scheduleNextDownload starts 9.
                    if (activeDownloader.getId() != taskModel.getId()) {//当前要求恢复的任务不是正在下载的任务。
                        if (currentTask != null) {//暂停并保存正在下载任务
                            taskStore.pauseTask(currentTask);
                            FileDownloader.getImpl().pause(activeDownloader.getId());
                            activeDownloader = null;
                            currentTask = taskModel;
                        }
                        scheduleNextDownload();
                    }
                    break;
                case 2:
                    // Action 2 sets status 3, frees the download slot only when the task holds
                    // it, then schedules the next task.
                    if (activeDownloader != null && activeDownloader.getId() == taskModel.getId()) {
                        //当前要求暂停的任务是一个正在进行中的任务
                        FileDownloader.getImpl().pause(activeDownloader.getId());
                        taskStore.setTaskStatus(taskModel, 3);
                        activeDownloader = null;
                        currentTask = null;
                        scheduleNextDownload();//继续拿一条任务下载
                    } else {
                        taskStore.setTaskStatus(taskModel, 3);
                        FileDownloader.getImpl().pause(taskModel.getId());
                        if (currentTask != null && currentTask.getId() == taskModel.getId()) {
                            activeDownloader = null;
                            currentTask = null;
                        }
                        scheduleNextDownload();
                    }
                    break;
                case 5:
                    // Action 5 acts only when the task holds the slot: it cancels the task in the
                    // store, frees the slot and moves on. TaskDownloadListener.error posts this
                    // action.
                    if (activeDownloader != null && activeDownloader.getId() == taskModel.getId()) {
                        FileDownloader.getImpl().pause(activeDownloader.getId());
                        taskStore.cancelTask(taskModel);
                        activeDownloader = null;
                        currentTask = null;
                        scheduleNextDownload();//继续拿一条任务下载
                    }
                    break;
                case 1:
                    // Action 1 requires the task to match the active downloader, or no downloader
                    // to be active (a network change may have cleared it before the completion
                    // arrived). The task leaves the queue before the next one is scheduled.
                    if (activeDownloader == null || activeDownloader.getId() == taskModel.getId()) {
                        taskStore.completeTask(taskModel);
                        uncompleteTasks.remove(taskModel);
                        activeDownloader = null;
                        currentTask = null;
                        scheduleNextDownload();
                    } else {
                        throw new RuntimeException("当前要求更新成完成状态的任务不是正在下载的任务");
                    }
                    break;
            }
        } catch (Exception e) {
            // 状态切换失败时忽略
        }
    }

    private void removeFinishedTask(TaskModel taskModel) {
        // Only a task in status 1 is taken off the queue; other statuses leave it as it is.
        switch (taskModel.getStatus()) {
            case 1:
                uncompleteTasks.remove(taskModel);
                break;
        }
    }

    /**
     * Does nothing while a download holds the slot. Otherwise a waiting currentTask is restarted
     * first, and if there is none the first queued task in status 3 is started. For example,
     * queued statuses 2, 3, 3 start the second task.
     */
    private void scheduleNextDownload() {
        if (activeDownloader == null && currentTask != null) {
            startDownload(currentTask);
        } else if (activeDownloader == null && uncompleteTasks.size() > 0) {//当前无下载任务，但等待队列中有等待的任务则拿第一条开始下载
            for (int i = 0; i < uncompleteTasks.size(); i++) {
                TaskModel taskModel = uncompleteTasks.get(i);
                if (taskModel.getStatus() == 3) {
                    startDownload(taskModel);
                    return;
                }
            }
        }
    }

    public void startDownload(TaskModel taskModel) {
        // Both fields are set before markDownloading and start(), so any comparison of getId() against
        // currentTask's id already sees this task.
        activeDownloader = createDownloadTask(taskModel);
        currentTask = taskModel;
        taskStore.markDownloading(taskModel);
        activeDownloader.start();
    }

    /**
     * A linear scan of allTasks by id, synchronized on the service instance because both the
     * handler thread and the download listener call it. On an exception it reports through
     * AppContext and returns null.
     */
    public synchronized TaskModel findTaskById(int id) {
        try {
            TaskModel taskModel;
            Set<String> urls = allTasks.keySet();
            for (String url : urls) {
                taskModel = allTasks.get(url);
                if (taskModel.getId() == id) {
                    return taskModel;
                }
            }
        } catch (Exception e) {
            AppContext.handleException(e);
        }
        return null;
    }

    /**
     * 根据任务信息创建后台任务
     */
    private BaseDownloadTask createDownloadTask(TaskModel taskModel) {
        // Builds a FileDownloader task for the URL and path, with 20 progress callbacks, a speed
        // update at most once per 1000 ms, and the shared listener. A null model gives null.
        if (taskModel == null) return null;
        return FileDownloader.getImpl().create(taskModel.getUrl()).setPath(taskModel.getPath()).setCallbackProgressTimes(20).setMinIntervalUpdateSpeed(1000).setTag("").setListener(downloadListener);
    }

    /**
     * 用于操作的文件下载回调监听
     */
    public class TaskDownloadListener extends FileDownloadListener {
        private final HashMap<Messenger, DownloadCallback> listeners;
        private final ArrayList<Messenger> clients;
        /**
         * This listener's own field, separate from the service's currentTask. The code below
         * writes CacheManagerService.this.currentTask when it means the service's field.
         */
        private TaskModel currentTask = null;

        public TaskDownloadListener(HashMap<Messenger, DownloadCallback> listeners, ArrayList<Messenger> clients) {
            this.listeners = listeners;
            this.clients = clients;

        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onStarted(task);
                }
            }
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean resumed, int soFarBytes, int totalBytes) {
            super.connected(task, etag, resumed, soFarBytes, totalBytes);
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onConnected(task, etag, resumed, soFarBytes, totalBytes);
                }
                // When the reported size plus 2048 exceeds the available storage from
                // StorageUtils, every queued task is paused through 31 with 314. Example: a total
                // of 10,000 against 11,000 available pauses everything, because 12,048 is greater
                // than 11,000.
                if (totalBytes + 2048 > StorageUtils.getAvailableStorage()) {
                    Message message = Message.obtain(null, 31);
                    message.arg1 = 314;
                    sendToService(message);
                    UiUtils.show("hi 存储空间不够啦 ~ v ~");
                }
            }
        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int soFarBytes, int totalBytes) {
            super.retry(task, ex, soFarBytes, totalBytes);
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onRetry(task, ex, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) throws Throwable {
            super.blockComplete(task);
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onBlockComplete(task);
                }
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onPending(task, soFarBytes, totalBytes);
                }
            }
            // A pending task clears only the listener's own currentTask.
            currentTask = null;
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            synchronized (CacheManagerService.class) {
                // Progress figures are copied to the service's current task only when its id
                // matches the reporting task.
                if (CacheManagerService.this.currentTask != null && task.getId() == CacheManagerService.this.currentTask.getId()) {
                    CacheManagerService.this.currentTask.setSofar(soFarBytes);
                    CacheManagerService.this.currentTask.setTotal(totalBytes);
                    CacheManagerService.this.currentTask.speed = task.getSpeed();
                }
                if (currentTask == null) {
                    // The listener's own field is filled by an id lookup the first time progress
                    // arrives after it was cleared.
                    currentTask = findTaskById(task.getId());
                }

                for (int i = 0; i < clients.size(); i++) {
                    Messenger messenger = clients.get(i);
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onProgress(task, soFarBytes, totalBytes);
                }
            }
            // Logs the id, bytes, speed, URL and callback thread for every progress call.
            LogUtil.d("cacheService", "_" + task.getId() + "  :  soFarBytes = " + soFarBytes + ",totalBytes = " + totalBytes + "speed=" + task.getSpeed() + ",url = " + task.getUrl() + "-" + Thread.currentThread().getName());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable ex) {
            AppContext.handleException(ex);
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onError(task, ex);
                }
                // The failure goes to the handler as action 5 through message 3, so the cancel
                // runs on the handler thread.
                UpdateTaskModelStateEvent updateTaskModelStateEvent = new UpdateTaskModelStateEvent(EventTypes.UpdateTaskModelStateEvent,
                        task.getId(), 5);
                Message message = Message.obtain(null, 3);
                message.obj = updateTaskModelStateEvent;
                sendToService(message);
                // When the failed task is the service's current task and its status is 4, the task
                // is marked 5 and the slot is freed right here.
                if (CacheManagerService.this.currentTask != null && task.getId() == CacheManagerService.this.currentTask.getId()
                        && CacheManagerService.this.currentTask.getStatus() == 4) {
                    CacheManagerService.this.currentTask.setStatus(5);
                    activeDownloader = null;
                    CacheManagerService.this.currentTask = null;
                    currentTask = null;
                }
            }
            //清空当前下载的任务。
            currentTask = null;
            // Message 5 is queued after the action-5 event, so the handler looks for the next
            // download after handling the failure.
            sendRefresh();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            synchronized (CacheManagerService.class) {
                TaskModel model = findTaskById(task.getId());

                // A pause report for a task in status 5 returns early, with no client callback and
                // no refresh.
                if (model != null && model.getStatus() == 5) {
                    return;
                }

                // When the paused task is the service's current task in status 4, the model
                // becomes status 2 and the slot is freed before clients hear about it.
                if (CacheManagerService.this.currentTask != null && task.getId() == CacheManagerService.this.currentTask.getId()
                        && CacheManagerService.this.currentTask.getStatus() == 4) {
                    if (model != null && model.getStatus() == 4) {
                        model.setStatus(2);
                        activeDownloader = null;
                        CacheManagerService.this.currentTask = null;
                        currentTask = null;
                    }
                }
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onPaused(task, soFarBytes, totalBytes);
                }
            }
            sendRefresh();
        }

        /**
         * Queues message 5 so that scheduleNextDownload runs on the handler thread.
         */
        public void sendRefresh() {
            try {
                messenger.send(Message.obtain(null, 5));//刷新通知服务
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onCompleted(task);
                }
            }
            // Completion is sent to the handler as action 1; updateTaskState then completes the
            // task, takes it off the queue and schedules the next one, so no refresh is sent here.
            Message message = Message.obtain();
            message.obj = new UpdateTaskModelStateEvent(EventTypes.UpdateTaskModelStateEvent,
                    task.getId(), 1);
            message.what = 3;
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            //清空当前下载的任务。
            currentTask = null;
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            synchronized (CacheManagerService.class) {
                for (Messenger messenger : clients) {
                    DownloadCallback fileListener = listeners.get(messenger);
                    fileListener.onWarn(task);
                }
            }
            //清空当前下载的任务。
            currentTask = null;
            sendRefresh();
        }

    }
}
