/*
 * Hosts the app's main four-tab screen and keeps the download task lists that other screens read
 * through its public fields. It binds to CacheManagerService through a Messenger and registers a
 * reply messenger plus a download callback. The service's AllTaskModelEvent then flows through
 * handleMessage and handleEvent into taskMap, then refreshTaskLists and groupTasks, and finally
 * RefreshListener.onRefresh. On start it checks for app updates and refreshes the stored user
 * profile over HTTP. It reacts to EventBus events for tab switching, login and returning to the
 * foreground. initWidgets uses the tabHost assigned in initView, so initView must run first.
 */
package com.velvalin.dailyup;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velvalin.dailyup.base.BaseActivity3;
import com.velvalin.dailyup.database.dao.DatabaseManager;
import com.velvalin.dailyup.dataprovider.UserInfoParser;
import com.velvalin.dailyup.event.AppForegroundEvent;
import com.velvalin.dailyup.event.DiscoverTabEvent;
import com.velvalin.dailyup.event.MessageEvent;
import com.velvalin.dailyup.event.TabSwitchEvent;
import com.velvalin.dailyup.event.UserLoginEvent;
import com.velvalin.dailyup.event.service.AllTaskModelEvent;
import com.velvalin.dailyup.event.service.Event;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.fragment.ChannelFragment;
import com.velvalin.dailyup.fragment.DiscoverFragment;
import com.velvalin.dailyup.fragment.MineFragment;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.JsonInfoBack;
import com.velvalin.dailyup.order.MainFragment;
import com.velvalin.dailyup.servise.CacheManagerService;
import com.velvalin.dailyup.servise.DownloadCallback;
import com.velvalin.dailyup.servise.SimpleDownloadCallback;
import com.velvalin.dailyup.servise.TaskModel;
import com.velvalin.dailyup.update.ApkDownloadManager;
import com.velvalin.dailyup.utils.AppContext;
import com.velvalin.dailyup.utils.AppVersionUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.LogUtil;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.FragmentTabHost;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides hosting the tabs, it receives tab changes for analytics and ignores fragment interaction
 * callbacks.
 */
public class MainTabActivity extends BaseActivity3 implements TabHost.OnTabChangeListener,
        MainFragment.OnFragmentInteractionListener {
    private final String tag = "MainTabActivity";

    private FragmentTabHost tabHost;
    /**
     * xUtils client built with a 10000 ms timeout and shared by every request here, so settings
     * changed on it, such as the cache expiry in checkSubscriptionDiscount, carry over to later
     * requests.
     */
    com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils(10000);

    //创建fragment的种类
    public static final int TAB_HOME = 0;
    /**
     * These indexes line up with tabNames, tabIcons and tabFragments; the fourth tab has no
     * constant, so onTabChanged uses index 3 directly.
     */
    public static final int TAB_CHANNEL = 1;
    public static final int TAB_DISCOVER = 2;

    /**
     * Filled from a string array in initWidgets; each name is also the tab's tag, which is how
     * onTabChanged tells tabs apart. The array must not be longer than tabIcons or tabFragments,
     * because the same index reads all three.
     */
    private String[] tabNames;
    private int[] tabIcons = new int[]{
            R.drawable.tab_home_btn,
            R.drawable.tab_channel_btn,
            R.drawable.tab_discover_btn,
            R.drawable.tab_mine_btn};
    private Class[] tabFragments = new Class[]{MainFragment.class,
            ChannelFragment.class,
            DiscoverFragment.class,
            MineFragment.class};
    /**
     * Set by restartApp; onNewIntent finishes the activity when this extra is true.
     */
    private static final String EXTRA_EXIT = "exit";


    /**
     * Replaced as a whole by each AllTaskModelEvent; while it is still null, refreshTaskLists just
     * empties the lists.
     */
    private LinkedHashMap<String, TaskModel> taskMap;
    /**
     * Time in milliseconds of the back press that last showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long lastBackTime = 0;
    /**
     * Only one listener is held, so each call to the setter replaces the previous one.
     */
    private RefreshListener refreshListener;
    /**
     * These public collections are cleared and refilled in place, never reassigned, so references
     * held elsewhere stay current after a refresh.
     */
    public ArrayList<TaskModel> unfinishedTasks = new ArrayList<TaskModel>();   //未下载完成的列表
    public HashMap<String, ArrayList<TaskModel>> tasksByGroup = new HashMap<String, ArrayList<TaskModel>>();
    /**
     * Knowledge ids in the order they first appear in the sorted finished list, giving a stable
     * display order for tasksByGroup.
     */
    public ArrayList<String> groupKeys = new ArrayList<String>();
    public ArrayList<TaskModel> finishedTasks = new ArrayList<TaskModel>();  //完成下载的列表

    /**
     * Wraps the inherited handler, so anything the service sends back arrives in handleMessage on
     * that handler's thread.
     */
    protected Messenger replyMessenger = new Messenger(handler);
    protected Messenger serviceMessenger = null;
    /**
     * Keeps bindCacheService and unbindMessageService from binding or unbinding twice.
     */
    protected boolean isServiceBound = false;
    /**
     * Static count of forced update prompts; a new prompt is only shown while it is 0, and
     * onDestroy resets it.
     */
    public static int updateDialogCount = 0;

    /**
     * Sum of getTotal() per knowledge id, built by groupTasks; for example, finished tasks of 100
     * and 250 under one id give 350.
     */
    private HashMap<String, Long> totalSizes = new HashMap<String, Long>();

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Sent to the service inside the registration message. It forwards start, pause, progress and
     * completion to the hooks below and ignores warn, error and pending. Pauses go to
     * onDownloadUpdate.
     */
    private DownloadCallback downloadCallback = new SimpleDownloadCallback() {

        @Override
        public void onStarted(BaseDownloadTask downloadTask) {
            onDownloadStarted(downloadTask);
        }

        @Override
        public void onWarn(BaseDownloadTask downloadTask) {
        }

        @Override
        public void onPaused(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
            onDownloadUpdate(downloadTask, soFarBytes, totalBytes);
        }

        @Override
        public void onError(BaseDownloadTask downloadTask, Throwable e) {
        }

        @Override
        public void onCompleted(BaseDownloadTask downloadTask) {
            onDownloadCompleted(downloadTask);
        }

        @Override
        public void onPending(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
        }

        @Override
        public void onProgress(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
            onDownloadProgress(downloadTask, soFarBytes, totalBytes);
        }
    };

    /**
     * Empty hook kept public so other code can override it; progress does not touch the task
     * lists.
     */
    public void onDownloadProgress(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {

    }

    public void onDownloadStarted(BaseDownloadTask downloadTask) {

    }

    public void onDownloadUpdate(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {

    }

    /**
     * Only completion changes the lists, and it re-splits the taskMap already held here rather
     * than requesting a new one from the service.
     */
    public void onDownloadCompleted(BaseDownloadTask downloadTask) {
        refreshTaskLists();
    }

    @Override
    protected void handleMessage(Message msg) {
        handleEvent(msg);
    }

    /**
     * Sends event code 33 with no payload. If the service is not connected, sendEvent returns
     * false and the request is simply lost.
     */
    protected void requestTaskSync() {
        sendEvent(null, 33);
    }

    /**
     * A message with what 6 refreshes from the current map; an AllTaskModelEvent payload replaces
     * the map first. Both checks run independently, so one message can trigger two refreshes.
     */
    private void handleEvent(Message msg) {
        //消息参数msg中包含了event对象和message.what
        if (msg.what == 6) {
            refreshTaskLists();
        }
        if (msg.obj != null && msg.obj instanceof Event) {
            Event event = (Event) msg.obj;
            switch (event.getEventType()) {
                case AllTaskModelEvent:
                    AllTaskModelEvent taskEvent = (AllTaskModelEvent) event;
                    taskMap = taskEvent.taskModels;     //与任务同步时获取到Event赋值给taskmap下载集合
                    refreshTaskLists();
                    break;
            }
        }
    }


    //版本更新接口
    int latestVersionCode = 0;
    AlertDialog upgradeDialog = null;

    /**
     * Sends the installed version code to the upgrade endpoint and acts only when errorCode is
     * 3000 and the server's versionCode is higher. For example, with 12 installed, a reply of 15
     * with upgradeType 2 shows a forced dialog, type 1 an optional one, and type 0 or 12 nothing.
     * Parse errors are only printed and HTTP failures are ignored.
     */
    private void checkAppUpdate() {
        String url = "http://cm.service.example//ttxs/upgrade/getApkVersion.do?apkType=2&versionCode="
                + AppVersionUtils.getVersionCode(this);
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                UrlUtils.appendCommonParams(url, getApplicationContext()),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            BaseJsonInfo baseInfo = JsonParser.parseBaseJsonInfo(responseInfo.result.toString(), AppContext.getContext());
                            switch (baseInfo.getErrorCode()) {
                                case 3000:
                                    try {
                                        JSONObject jsonob = new JSONObject(baseInfo.getJsonData());
                                        // optInt yields 0 when the key is missing, which can never
                                        // exceed the installed code, so a reply without it shows
                                        // no dialog.
                                        latestVersionCode = jsonob.optInt("versionCode");
                                        String apkUrl = jsonob.optString("apkUrl");
                                        int upgradeType = jsonob.optInt("upgradeType");
                                        // only offer the apk when the server's version code is newer than the installed one
                                        if (latestVersionCode > AppVersionUtils.getVersionCode(MainTabActivity.this)) {
                                            String desc = jsonob.optString("desc");
                                            switch (upgradeType) {
                                                case 0:
                                                    // not a upgrade version
                                                    break;
                                                case 1:
                                                    showUpdateDialog(false, apkUrl, desc);
                                                    break;

                                                case 2:
                                                    showUpdateDialog(true, apkUrl, desc);
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DataParseException e) {
                            e.printStackTrace();
                        } catch (NetworkException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
    }

    /**
     * Builds the two-button layout by hiding the single OK button and showing the button row. desc
     * is rendered as HTML. Every call creates a new dialog and overwrites upgradeDialog, so
     * dismissUpdateDialog only reaches the latest one.
     */
    public void showUpdateDialog(final boolean isForce, final String apkUrl,
                                 String desc) {//显示升级对话框
        LinearLayout llContainer;
        TextView tvTitle, tvContent, tvCancel, tvSure, tvOk;

        View view = View.inflate(this, R.layout.dialog_user_common, null);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_common_button);
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        tvOk = (TextView) view.findViewById(R.id.tv_dialog_ok);
        tvSure = (TextView) view.findViewById(R.id.tv_dialog_sure);
        tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancle);

        tvOk.setVisibility(View.GONE);
        tvContent.setText(Html.fromHtml(desc));
        tvSure.setText("升级");
        tvTitle.setText("升级提示");
        llContainer.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the download starts, so it is no longer on screen
                // while the APK is fetched.
                dismissUpdateDialog();//主动接受升级，隐藏对话框
                ApkDownloadManager appDownloadManager = new ApkDownloadManager(
                        MainTabActivity.this, "", latestVersionCode);
                appDownloadManager.download(apkUrl);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissUpdateDialog();
                // Declining a forced upgrade closes this activity.
                if (isForce) {
                    finish();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        upgradeDialog = builder.create();
        // A forced dialog ignores back and outside taps, so only its two buttons close it.
        if (isForce) {
            tvSure.setText("强制升级");
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCancelable(false);
        }
        upgradeDialog.show();
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    public void dismissUpdateDialog() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
    }

    /**
     * When a user is logged in and a map is held, a task with status 1 goes to finishedTasks and
     * any other status goes to unfinishedTasks. Otherwise both lists end up empty. Either way the
     * groups are rebuilt and the listener is told afterwards, so it always sees consistent lists.
     */
    private void refreshTaskLists() {
        if (UserInfoCache.getInstance(AppContext.getContext()).isLogin() && taskMap != null) {
            finishedTasks.clear();
            unfinishedTasks.clear();
            for (String id : taskMap.keySet()) {
                TaskModel model = taskMap.get(id);
                if (model.getStatus() == 1) {
                    finishedTasks.add(model);      //下载结束的集合
                } else {
                    unfinishedTasks.add(model);    //未下载完成的集合
                }
            }
            groupTasks();
        } else {
            finishedTasks.clear();
            unfinishedTasks.clear();
            groupTasks();
        }
        if (refreshListener != null) refreshListener.onRefresh();
    }

    /**
     * Sorts finishedTasks by TaskModel's own ordering, then buckets them by knowledge id;
     * unfinished tasks are never grouped. For example, sorted A(k1, 100), B(k2, 50), C(k1, 30)
     * give groupKeys [k1, k2], k1 → [A, C] with total 130, and k2 → [B] with total 50.
     */
    private void groupTasks() {
        tasksByGroup.clear();
        groupKeys.clear();
        Collections.sort(finishedTasks);

        for (TaskModel model : finishedTasks) {
            //知识点的id
            if (!tasksByGroup.containsKey(model.getKnowledgeId())) {
                ArrayList<TaskModel> values = new ArrayList<TaskModel>();
                values.add(model);
                tasksByGroup.put(model.getKnowledgeId(), values);
                groupKeys.add(model.getKnowledgeId());
                // The first task of an id in each run overwrites any older total, so totals do not
                // pile up across refreshes.
                totalSizes.put(model.getKnowledgeId(), new Long(model.getTotal()));
            } else {
                tasksByGroup.get(model.getKnowledgeId()).add(model);
                Long total = totalSizes.get(model.getKnowledgeId()) + model.getTotal();
                totalSizes.put(model.getKnowledgeId(), total);
            }
        }
    }

    public MainTabActivity() {
        super();
    }

    /**
     * On connect, the client is registered before the sync is requested, so the service already
     * holds the reply messenger when the sync arrives.
     */
    protected ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);
            // 1: register the reply messenger and download callback with the service
            Message msg = Message.obtain(null, 1);
            msg.replyTo = replyMessenger;
            // A non-Parcelable obj can only travel through a Messenger within one process, so this
            // relies on the service running in the app's process.
            msg.obj = downloadCallback;

            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            requestTaskSync();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // isServiceBound stays true, so bindCacheService will not rebind. Until the system
            // reconnects, sendEvent returns false.
            serviceMessenger = null;
        }
    };

    /**
     * The flag is set as soon as bindService is called, before any connection exists.
     */
    public void bindCacheService(Class klass) {
        if (!isServiceBound) {
            Intent intent = new Intent(this, klass);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            isServiceBound = true;
        }
    }

    /**
     * The unregister message is sent only while connected, but the unbind and the flag reset
     * happen either way.
     */
    public void unbindMessageService() {
        if (isServiceBound) {
            // 2: unregister this client from the service
            Message msg = Message.obtain(null, 2);
            msg.replyTo = replyMessenger;

            try {
                if (serviceMessenger != null) {
                    serviceMessenger.send(msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            unbindService(serviceConnection);
            isServiceBound = false;
            serviceMessenger = null;
        }
    }

    /**
     * Returns true only when connected and the send did not throw. Nothing is queued, so events
     * sent before the connection are dropped.
     */
    public boolean sendEvent(Event event, int eventType) {
        boolean sent = false;

        if (serviceMessenger != null) {
            try {
                Message msg = Message.obtain(null, eventType);
                msg.obj = event;
                serviceMessenger.send(msg);
                //消息发送成功
                sent = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sent;
    }

    @Override
    protected void initData() {
        super.initData();
        bindCacheService(CacheManagerService.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    /**
     * Starts a Wi-Fi-only Umeng update check; any button on its dialog sets
     * SettingActivity.hasUpdate. The EventBus registration made here is undone in onDestroy. The
     * tab host is bound to the realtabcontent container before tabs are added in initWidgets. The
     * user info and app update requests then run in parallel.
     */
    @Override
    protected void initView(View view) {

        // 自动更新
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent
                .setDialogListener(new UmengDialogButtonListener() {

                    @Override
                    public void onClick(int status) {
                        SettingActivity.hasUpdate = true;
                    }
                });

        de.greenrobot.event.EventBus.getDefault().register(this);

        tabHost = (FragmentTabHost) view.findViewById(R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.setOnTabChangedListener(this);

        fetchUserInfo();
        checkAppUpdate();
    }

    /**
     * The default city is set before the tabs, so any tab fragment created here already sees a
     * city.
     */
    @Override
    protected void initWidgets() {
        initDefaultCity();

        tabNames = getResources().getStringArray(R.array.main_tab_names);
        int size = tabNames.length;

        for (int i = 0; i < size; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i])
                    .setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }

    /**
     * 创建Item View
     */
    private View createTabView(int index) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabNames[index]);
        return view;
    }

    /**
     * Besides unbinding, it resets the static prompt counter so a later instance can prompt again,
     * closes the database and persists the cached user.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateDialogCount = 0;
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        DatabaseManager.getInstance(this).close();
        UserInfoCache.getInstance(getApplicationContext()).saveUser(getApplicationContext());
        unbindMessageService();
    }

    /**
     * An intent carrying the exit extra that reaches this existing instance makes it finish.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            boolean extraExit = intent.getBooleanExtra(EXTRA_EXIT, false);
            if (extraExit) {
                finish();
            }
        }
    }

    /**
     * Back works as a double press within 2000 ms. For example, a press at 10000 with lastBackTime
     * 0 shows the hint and is consumed; a press at 11500 (a gap of 1500) restarts the app and logs
     * the exit. A press at 13000 instead (a gap of 3000) shows the hint again. Only the hint press
     * is marked handled; every other key, and the exit press, also goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentTime = System.currentTimeMillis();

                if (currentTime - lastBackTime > 2000) {
                    UiUtils.show(this, R.string.back_session);
                    lastBackTime = currentTime;
                    handled = true;
                } else {
                    restartApp();
                    UrlUtils.trackEvent(getApplicationContext(),
                            "off_ttxs_app");
                }

                break;
        }

        return handled ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs only when no city name is stored: it sets the name from resources, sets parent id, city
     * and the "sp_school_city_rank" preference to 1, and saves the user.
     */
    private void initDefaultCity() {
        if (StringUtils.isEmpty(UserInfoCache.getInstance(getApplicationContext()).getUser().getCityName())) {
            String defaultCity = getResources().getString(R.string.default_city);
            UserInfoCache.getInstance(getApplicationContext()).getUser().setCityName(defaultCity);
            UserInfoCache.getInstance(getApplicationContext()).getUser().setCityParentId(1);
            UserInfoCache.getInstance(getApplicationContext()).getUser().setCity(1);
            PreferencesUtils.putValue(getApplicationContext(), "sp_school_city_rank", 1);
            UserInfoCache.getInstance(getApplicationContext()).saveUser(getApplicationContext());

        }
    }

    /**
     * With greenrobot EventBus, onEvent runs on the posting thread, unlike the onEventMainThread
     * handlers. The null check skips events that arrive before initView has set tabHost.
     */
    public void onEvent(TabSwitchEvent event) {
        if (event != null && tabHost != null) {
            tabHost.setCurrentTab(event.getTabIndex());
        }

    }

    // 传送去发现界面
    public void onEventMainThread(DiscoverTabEvent event) {
        tabHost.setCurrentTab(TAB_DISCOVER);
    }

    /**
     * Runs only for a logged-in user. A stateCode of 3000 stores the parsed profile and then saves
     * the cache; the save happens even if the parser threw.
     */
    private void fetchUserInfo() {
        if (UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
            String url = "http://user.service.example/member/getUserinfo.do?";
            url = UrlUtils.appendCommonParams(UrlUtils.joinUrl(new String[]{url}), getApplicationContext());
            com.lidroid.xutils.util.LogUtils.d(tag + url);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    JsonInfoBack jib;
                    try {
                        jib = JsonParser.parseJsonInfoBack(arg0.result, getApplicationContext());
                        int stateCode = jib.getStateCode();
                        switch (stateCode) {
                            // 请求,数据解析,服务器返回处理成功
                            case 3000:
                                try {
                                    UserInfoParser.saveUserInfo(arg0.result, getApplicationContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (NetworkException e) {
                                    e.printStackTrace();
                                } catch (DataParseException e) {
                                    e.printStackTrace();
                                }
                                UserInfoCache.getInstance(getApplicationContext())
                                        .saveUser(getApplicationContext());
                                break;

                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                }
            });
        }
    }

    // 用户登录的时候去请求订购优惠信息
    private void checkSubscriptionDiscount() {

        if (NetworkUtils.isNetworkConnected(this)) {
            String url = UrlUtils.appendCommonParams(UrlUtils.joinUrl(new String[]{"http://operator-client.service.example/order/grantAccount.do?",
                    "" + UserInfoCache.getInstance(getApplicationContext()).getUser().getMid()}), getApplicationContext());
            com.lidroid.xutils.util.LogUtils.d("Subsic" + url);
            httpUtils.configCurrentHttpCacheExpiry(0L);
            httpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<Object>() {
                        @Override
                        public void onSuccess(ResponseInfo<Object> arg0) {
                            BaseJsonInfo baseInfo = null;
                            try {
                                baseInfo = JsonParser.parseBaseJsonInfo(arg0.result.toString(), getApplicationContext());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NetworkException e) {
                                e.printStackTrace();
                            } catch (DataParseException e) {
                                e.printStackTrace();
                            }
                            if (baseInfo != null) {
                                switch (baseInfo.getErrorCode()) {
                                    // 请求,数据解析,服务器返回处理成功
                                    case 3000:
                                        try {
                                            JSONObject jsonOb = new JSONObject(baseInfo.getJsonData());
                                            if (jsonOb.has("discountType")) {
                                                int discountType = jsonOb.optInt("discountType");
                                                switch (discountType) {
                                                    case 1:
                                                        String discountInfo = jsonOb.optString("discountInfo");
                                                        showDiscountDialog(discountInfo);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }
                    });
        }
    }

    // 显示Notification Dialog
    private void showDiscountDialog(String dialogMessage) {
        View dialogView = View.inflate(MainTabActivity.this,
                R.layout.dialog_discount_message, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
                this).setTitle(null).setView(dialogView).show();
        final WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = UiUtils.dip2px(this, 300.0F);
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        View btn_suscribe = dialogView.findViewById(R.id.btn_toSubscription);
        btn_suscribe.setOnClickListener(onClickListener);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        dialogMessage = StringUtils.isEmpty(dialogMessage) ? "天天象上"
                : dialogMessage;
        tvTitle.setText(Html.fromHtml(dialogMessage));

    }

    // 前台广播事件处理
    public void onEventMainThread(AppForegroundEvent event) {
        if (isAppOnTop()) {
            if (updateDialogCount == 0)
                showForceUpdateDialog();
        }
    }

    // 监听用户登录成功的消息
    public void onEventMainThread(UserLoginEvent event) {
        checkSubscriptionDiscount();
    }

    /**
     * Reads the top activity of the first running task and matches by substring, so any class
     * whose name contains "MainTabActivity" counts as on top.
     */
    private boolean isAppOnTop() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName taskInfo = manager.getRunningTasks(1).get(0).topActivity;
        boolean isTop = taskInfo.getClassName().contains("MainTabActivity");
        LogUtil.d(tag, "isTop = " + taskInfo.getClassName() + isTop);
        return isTop;
    }

    /**
     * The counter goes up before the check, so repeated foreground events cannot stack prompts.
     * This check allows any network, and its dialog listener replaces the one set in initView, so
     * any button restarts the app.
     */
    private void showForceUpdateDialog() {
        updateDialogCount++;
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent
                .setDialogListener(new UmengDialogButtonListener() {

                    @Override
                    public void onClick(int status) {
                        restartApp();
                    }
                });
    }

    /**
     * Starts this activity with the exit extra, then finishes the current instance unless it is
     * already finishing; an instance that receives the extra in onNewIntent finishes too.
     */
    private void restartApp() {
        Intent intent = new Intent(MainTabActivity.this, MainTabActivity.class);
        intent.putExtra(EXTRA_EXIT, true);
        startActivity(intent);
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Every switch posts MessageEvent 0 and then 1, then logs which tab was chosen by comparing
     * tabId with tabNames. Choosing the fourth tab also runs the task reminder check.
     */
    @Override
    public void onTabChanged(String tabId) {
        de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(0));
        de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(1));
        if (tabNames[TAB_HOME].equals(tabId)) {
            UrlUtils.trackEvent(getApplicationContext(), "tab_hometab_click");
        } else if (tabNames[TAB_CHANNEL].equals(tabId)) {
            UrlUtils.trackEvent(getApplicationContext(), "tab_channeltab_click");
        } else if (tabNames[TAB_DISCOVER].equals(tabId)) {
            UrlUtils.trackEvent(getApplicationContext(), "tab_findtab_click");
        } else if (tabNames[3].equals(tabId)) {
            UrlUtils.trackEvent(getApplicationContext(), "tab_mytab_click");
            checkTaskReminder();
        }
    }

    /**
     * Does nothing without grouped finished tasks or a network. On Wi-Fi it always sends event 35.
     * Otherwise it reads the last pull time of the first task in the first group and sends only if
     * that was more than 43,200,000 ms ago. For example, 13 hours ago sends and 2 hours ago skips.
     */
    private void checkTaskReminder() {
        if (tasksByGroup != null && tasksByGroup.size() > 0 && NetworkUtils.isNetworkConnected(getApplicationContext())) { //判断网络是否连接
            if (NetworkUtils.isWifiConnected(getApplicationContext())) {      //判断WiFi网络是否打开
                sendEvent(null, 35);
            } else {
                TaskModel tm = tasksByGroup.get(groupKeys.get(0)).get(0);
                // re-sync at most every 12 hours when not on wifi
                if (System.currentTimeMillis() - tm.getLastPullSubscribeTime() > 12 * 60 * 60 * 1000) {
                    sendEvent(null, 35);
                }
            }

        }
    }

    /**
     * Fragment interaction URIs are ignored.
     */
    @Override
    public void onFragmentInteraction(android.net.Uri uri) {
    }

    /**
     * Called at the end of every refreshTaskLists, after all lists and groups are rebuilt.
     */
    public static interface RefreshListener {
        public void onRefresh();
    }
}
