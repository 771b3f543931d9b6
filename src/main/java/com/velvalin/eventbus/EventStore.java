/*
 * Persists events in SharedPreferences and decides, from a server-supplied strategy, when the
 * cached events go out as one batch. Events are appended as JSON strings joined by a separator
 * under a single key, and the time of the first cached event is saved next to them so the interval
 * check can tell how long the cache has been filling. init must run before any other method,
 * because every read and write goes through prefs. init also starts the strategy fetch, whose
 * result comes back through applyStrategy. Every flush path drains the cache into a JSONArray and
 * hands it to EventUploader.uploadBatch.
 */
package com.velvalin.eventbus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velvalin.stats.model.StatsEvent;
import com.velvalin.net.common.Logger;

/**
 * 事件缓存
 */
public class EventStore {

    private static final String PREFS_NAME = "EVENTS_STORE";
    private static final String KEY_DEVICE_ID = "DEVICE_ID";
    private static final String KEY_STRATEGY = "DELAYED_EVENTS_STRATEGY";
    private static final String KEY_BEGIN_TIME = "BEGIN_TIME";
    private static final String KEY_EVENTS = "EVENTS";
    private static final String EVENT_SEPARATOR = ":::";

    /**
     * Codes as they appear in the server's "type" field: realtime flushes on launch, interval
     * uploads from the timer, batch flushes on exit, and mixed, sent as "1,3", flushes on both
     * launch and exit.
     */
    private static final int STRATEGY_REALTIME = 1;
    private static final int STRATEGY_INTERVAL = 2;
    private static final int STRATEGY_BATCH = 3;
    private static final int STRATEGY_MIXED = 4;

    private static EventStore instance = null;

    private int strategy = STRATEGY_REALTIME;

    private Timer timer;

    private long intervalMillis;
    private SharedPreferences prefs;
    private Context context = null;

    private boolean initialized = false;

    private EventStore(){
    }

    public static EventStore getInstance() {
        if(instance == null) {
            synchronized (EventStore.class) {
                if(instance == null) {
                    instance = new EventStore();
                }
            }
        }
        return instance;
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
    }

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, "");
    }

    /**
     * 当使用间隔上传时，启动定时器
     */
    public void startTimer() {
        // Runs FlushTask at once and then every 1000 ms on the Timer's own background thread, not
        // on the caller's thread.
        timer = new Timer();
        //每隔1秒检查事件缓存是否超过设置间隔
        timer.schedule(new FlushTask(this), 0, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 判断缓存是否到达设置的上传时间间隔
     */
    final void flushIfIntervalElapsed() {

        // -1 means no begin time has been saved; clearEvents stores an empty string instead, which
        // the next line also maps to -1.
        String beginTimeStr = prefs.getString(KEY_BEGIN_TIME, "-1");
        int beginTime = TextUtils.isEmpty(beginTimeStr) ? -1 : Integer.parseInt(beginTimeStr);
        // Example: with intervalMillis 60000, a begin time of 1000 and a current time of 61000,
        // the difference 60000 reaches the limit. The upload still needs the interval strategy and
        // a network; otherwise the events stay cached for a later tick.
        if(beginTime != -1 && Logger.getCurrentTime() - beginTime >= intervalMillis) {
            if(strategy == STRATEGY_INTERVAL) {
                if (Logger.isNetworkAvailable(context)) {
                    EventUploader.getInstance().uploadBatch(drainEvents());
                }
            }
        }
    }


    public void init(Context context) {
        this.context = context ;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The fetch runs on the uploader's executor and later calls applyStrategy on that thread,
        // so prefs must be set before this line.
        EventUploader.getInstance().fetchStrategy();
        initialized = true ;
    }

    public void applyStrategy(String respStrategy) {
        // A response without "type", including the empty text StrategyFetchTask passes after a
        // failed request, falls back to the last saved strategy. When none has been saved,
        // parseStrategy does nothing and realtime stays in force.
        if (!respStrategy.contains("type")) {
            // 使用存储的strategy
            String localStrategy = prefs.getString(KEY_STRATEGY, "");
            parseStrategy(localStrategy);
        } else {
            parseStrategy(respStrategy);
            // 保存strategy
            prefs.edit().putString(KEY_STRATEGY, respStrategy).commit();
        }
    }

    private void parseStrategy(String strategy) {
        try {
            if (!TextUtils.isEmpty(strategy)) {

                JSONObject jsonObject = new JSONObject(strategy);
                String typeStr=jsonObject.optString("type");
                String[] type=typeStr.split(",");
                int t=Integer.parseInt(type[0]);
                if(type.length == 1){
                    switch (t) {
                        case STRATEGY_REALTIME:
                            this.strategy = STRATEGY_REALTIME;
                            stopTimer();
                            break;
                        case STRATEGY_INTERVAL:
                            this.strategy = STRATEGY_INTERVAL;
                            // optInt gives 0 when "interval" is absent, so any cached event then
                            // counts as due on the next tick.
                            intervalMillis = jsonObject.optInt("interval");
                            startTimer();
                            break;
                        case STRATEGY_BATCH:
                            this.strategy = STRATEGY_BATCH;
                            stopTimer();
                            break;
                    }
                }else if(type[0].equalsIgnoreCase("1") && type[1].equalsIgnoreCase("3")){
                    this.strategy = STRATEGY_MIXED;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("setDelayedEventsStrategy 解析服务器数据 有问题 服务器返回strategy=" + strategy);
        }
    }

    /**
     * 事件缓存
     */
    public void storeEvent(String eventId, HashMap<String, String> eventSegmentation) {
        markBeginTime();

        StatsEvent event = new StatsEvent(eventId, eventSegmentation);

        String eventsString = prefs.getString(KEY_EVENTS, "");
        if(TextUtils.isEmpty(eventsString)) {
            eventsString = event.toJsonString();
        } else {
            eventsString += EVENT_SEPARATOR + event.toJsonString();
        }
        prefs.edit().putString(KEY_EVENTS, eventsString).commit();
    }

    /**
     * 记录首个缓存事件的时间
     */
    private void markBeginTime() {

        if(TextUtils.isEmpty(prefs.getString(KEY_BEGIN_TIME, ""))) {
            prefs.edit().putString(KEY_BEGIN_TIME, String.valueOf(Logger.getCurrentTime())).commit();
        }
    }

    /**
     * 取出全部缓存事件并清空缓存
     */
    public JSONArray drainEvents() {

        String allEvents = prefs.getString(KEY_EVENTS, "");
        // An empty cache splits into one empty element; parsing it fails and is only logged, so
        // the result is an empty array.
        String[] objArr = allEvents.split(EVENT_SEPARATOR);

        JSONArray batchEvents = new JSONArray();
        for(String obj : objArr) {

            StatsEvent.fromJsonString(obj);
            try {
                batchEvents.put(new JSONObject(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Clearing happens before the caller uploads, so from here on the returned array is the
        // only copy of these events.
        clearEvents();
        return batchEvents;
    }

    public void clearEvents() {
        prefs.edit().putString(KEY_EVENTS, "").commit();
        prefs.edit().putString(KEY_BEGIN_TIME, "").commit();
    }

    /**
     * 首页启动，检测到首页启动时事件上传
     */
    public void flushOnLaunch() {
        if(strategy == STRATEGY_REALTIME || strategy == STRATEGY_MIXED) {
            flushEvents();
        }
    }

    /**
     * 程序退出，检测到程序退出前事件上传
     */
    public void flushOnExit() {
        if (strategy == STRATEGY_BATCH || strategy == STRATEGY_MIXED) {
            flushEvents();
        }
    }

    public void flushEvents() {
        // Draining happens only when there is a network and something cached, so no empty batch is
        // posted and nothing is cleared while offline.
        if (Logger.isNetworkAvailable(context)
                && !TextUtils.isEmpty(prefs
                .getString(KEY_EVENTS, ""))) {
            EventUploader.getInstance().uploadBatch(
                    drainEvents());
        }
    }
}
