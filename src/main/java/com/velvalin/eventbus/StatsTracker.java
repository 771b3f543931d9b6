/*
 * Public entry point of the statistics SDK: a singleton the host app configures once and then
 * notifies of events, page changes and lifecycle points. init resolves the server URL, builds the
 * DeviceInfo, configures EventUploader, initializes EventStore and obtains the EventDispatcher, in
 * that order. trackEvent sends at once, while trackImmediateEvent caches the event for the
 * strategy to upload. The launch, exit, page and activity hooks send fixed event ids through the
 * dispatcher. Only the two track methods check that init has run; the other hooks use
 * eventDispatcher directly, so they need init to have run first.
 */
package com.velvalin.eventbus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import com.velvalin.stats.model.DeviceInfo;
import com.velvalin.net.common.Logger;

/**
 * 统计
 */
public class StatsTracker {
    /**
     * Equals ENV_LOCAL, so resolveServerUrl before init returns the local server URL.
     */
    public static final int ENV_DEFAULT = 1;

    public static final String TAG = "Counter";

    /**
     * 本地环境
     */
    public static final int ENV_LOCAL = 0x01;

    /**
     * Product
     */
    public static final int ENV_PRODUCT = ENV_LOCAL << 1;

    /**
     * Test
     */
    public static final int ENV_TEST = ENV_LOCAL << 2;


    private int env = ENV_DEFAULT;
    private boolean enabled = false;
    private boolean initialized = false;
    private Context context;
    private String baseUrl;
    /**
     * 用户行为统计SDK实例
     */
    private static StatsTracker instance = null;

    private int resumedCount = 0;
    private long pauseTime = 0;

    /**
     * 事件分发器
     */
    private EventDispatcher eventDispatcher;
    /**
     * 应用标识
     */
    private String appKey;
    /**
     * 用户ID
     */
    private String userId;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 获取统计服务的URL
     */
    public String resolveServerUrl() {
        String url = "";
        // Any other value, including a combination such as ENV_LOCAL | ENV_TEST (5), leaves the
        // URL empty.
        switch (env) {
            case ENV_LOCAL:
                url = "http://172.16.32.7:8081/actionDetail/";
                break;
            case ENV_PRODUCT:
                url = "http://data.analytics.example/actionDetail/";
                break;
            case ENV_TEST:
                url = "http://tdata.analytics.example/actionDetail/";
                break;
            default:
                break;
        }

        return url;
    }

    private String ip = "";
    private String province = "";
    private String country = "";

    /**
     * 设备基本信息
     */
    private DeviceInfo deviceInfo;


    private StatsTracker() {
    }

    /**
     * 获取用户行为统计SDK对象的实例（全局单例）
     */
    public static StatsTracker getInstance() {
        if (instance == null) {
            synchronized (StatsTracker.class) {
                if (instance == null) {
                    instance = new StatsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否开启统计上传，默认关闭上传
     */
    public StatsTracker setEnabled(boolean enable) {
        this.enabled = enable;
        return this;
    }

    /**
     * 是否开启统计，默认关闭
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 统计上传服务初始化
     */
    public synchronized StatsTracker init(Context context, int env, String appKey, String deviceId, String userId) {

        this.context = context;
        this.env = env;
        this.baseUrl = resolveServerUrl();
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.userId = userId;
        //生成设备基本数据
        deviceInfo = buildDeviceInfo();

        // The uploader is configured before EventStore.init, because init queues the strategy
        // fetch, which reads uploader.baseUrl.
        EventUploader.getInstance().configure(baseUrl, deviceInfo, this.context);

        EventStore.getInstance().init(this.context);

        this.eventDispatcher = EventDispatcher.getInstance();

        // Set last, so the track methods stay no-ops until every collaborator exists.
        this.initialized = true;

        return this;
    }


    /**
     * 设置用户id
     */
    public StatsTracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 渠道
     */
    public StatsTracker setChannel(String channel) {
        // Changes the DeviceInfo shared with EventUploader, so later sends carry the new channel.
        // deviceInfo exists only after init.
        deviceInfo.setChannel(channel);
        return this;
    }

    /**
     * 地理位置
     */
    public StatsTracker setLocation(String ip, String province, String country) {
        this.ip = ip;
        this.province = province;
        this.country = country;
        deviceInfo.setProvince(this.province);
        deviceInfo.setCity(this.ip);
        deviceInfo.setCountry(this.country);
        return this;
    }

    /**
     * 创建设备基本信息
     */
    private DeviceInfo buildDeviceInfo() {

        DeviceInfo info = new DeviceInfo();
        // Values come from Logger helpers and from the fields init stored just before: appKey
        // becomes sourceApp, and deviceId the id sent with every event.
        info.setChannel(Logger.getChannel(this.context));
        info.setCity(this.ip);
        info.setProvince(this.province);
        info.setCountry(Logger.getCountry());
        info.setDeviceId(this.deviceId);
        info.setDeviceName(Logger.getDeviceName());
        info.setIp(Logger.getIpAddress());

        info.setNetType(String.valueOf(Logger.getNetType(context)));

        info.setSource(Logger.getSource());
        info.setSourceApp(this.appKey);
        info.setSysVersion(Logger.getSysVersion());
        info.setVersionCode(String.valueOf(Logger.getVersionCode(this.context)));

        return info;
    }

    /**
     * 事件触发或页面统计触发
     */
    public void trackEvent(String eventId, HashMap<String, String> event) {
        if (isInitialized()) {
            //分发事件
            this.eventDispatcher.dispatchEvent(eventId, event);
        }
    }

    /**
     * 缓存事件，按上传策略发送
     */
    public void trackImmediateEvent(String eventId, HashMap<String, String> event) {
        if (isInitialized()) {
            //事件保存
            this.eventDispatcher.saveEvent(eventId, event);
        }
    }

    private boolean isInitialized() {
        return this.initialized;
    }

    /**
     * 启动应用时调用
     */
    public void onAppLaunch() {

        // An empty stored id marks the first launch on this install. The first-launch event is
        // sent once and the id is saved, so later launches skip it.
        if (TextUtils.isEmpty(EventStore.getInstance().getDeviceId())) {
            //首次启动应用
            eventDispatcher.dispatchEvent("tj9016", new HashMap<String, String>());
            // Saves the id given to init; an empty deviceId would make every launch count as the
            // first.
            EventStore.getInstance().setDeviceId(deviceId);
        }
        EventStore.getInstance().flushOnLaunch();
    }

    /**
     * 退出应用时调用
     */
    public void onAppExit() {
        // The exit event is sent directly and never cached, before the strategy-dependent flush.
        eventDispatcher.dispatchEvent("tj9010", new HashMap<String, String>());
        EventStore.getInstance().flushOnExit();

    }

    public void onSessionStart() {
    }

    public void onSessionEnd() {
    }

    /**
     * 公共方法--页面进入
     */
    public void onPageResumeByName(String viewName) {

        HashMap<String, String> segmentation = new HashMap<String, String>();

        segmentation.put("userId", userId);
        // Resume events fill comeData and leave leaveData empty; pause events do the reverse, all
        // under the same event id.
        segmentation.put("comeData", viewName);
        segmentation.put("leaveData", "");
        Logger.log("onPageResume task run " + viewName);
        eventDispatcher.dispatchEvent("tj9010", segmentation);
    }

    /**
     * 页面进入
     */
    public void onPageResume(Activity activity) {

        HashMap<String, String> segmentation = new HashMap<String, String>();

        segmentation.put("userId", userId);
        // The simple class name serves as the page name, so same-named activities in different
        // packages are reported alike.
        String viewName = activity.getClass().getSimpleName();
        segmentation.put("comeData", viewName);
        segmentation.put("leaveData", "");
        Logger.log("onPageResume task run " + viewName);
        eventDispatcher.dispatchEvent("tj9010", segmentation);
    }

    /**
     * 公共方法--页面离开
     */
    public void onPagePauseByName(String viewName) {

        HashMap<String, String> segmentation = new HashMap<String, String>();

        segmentation.put("userId", userId);
        segmentation.put("comeData", "");
        segmentation.put("leaveData", viewName);
        Logger.log("onPagePause task run " + viewName);
        eventDispatcher.dispatchEvent("tj9010", segmentation);
    }

    /**
     * 页面离开
     */
    public void onPagePause(Activity activity) {

        HashMap<String, String> segmentation = new HashMap<String, String>();

        segmentation.put("userId", userId);
        String viewName = activity.getClass().getSimpleName();
        segmentation.put("comeData", "");
        segmentation.put("leaveData", viewName);
        Logger.log("onPagePause task run " + viewName);
        eventDispatcher.dispatchEvent("tj9010", segmentation);
    }

    /**
     * 活动程序恢复时调用
     */
    public void onActivityResumed() {

        if (pauseTime != 0) {
            long diffTime = Logger.getCurrentTime() - pauseTime;

            // Example: a pause at 1000 and a resume at 1040 give 40, which is above 35, so the
            // return is reported and pauseTime is reset. A resume at 1020 gives 20, which keeps
            // pauseTime, so a later resume is still measured from the same pause.
            if (diffTime > 35L) {
                //暂停超过35后发送事件并重置暂停时间
                eventDispatcher.dispatchEvent("tj9010", new HashMap<String, String>());
                pauseTime = 0;
            }
        }
        resumedCount++;
    }

    /**
     * 活动程序暂停时调用
     */
    public void onActivityPaused() {

        resumedCount--;
        if (resumedCount == 0) {

            // Only the pause that brings the count to zero stores a time, which onActivityResumed
            // later compares with the current time.
            pauseTime = Logger.getCurrentTime();
        }
    }

    public void flushEvents() {
        EventStore.getInstance().flushEvents();
    }

}
