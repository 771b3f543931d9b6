/*
 * Sends events to the stats server over HTTP and queues every request on a single-thread executor,
 * so requests run one at a time in the order they were submitted. configure must be called first,
 * because both send paths read the base URL and the device info it sets. uploadBatch posts a
 * cached JSONArray wrapped in the device fields. sendEvent issues one GET per event with each
 * field as its own query parameter, and fetchStrategy queues the task that reads the upload
 * strategy.
 */
package com.velvalin.eventbus;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velvalin.stats.model.DeviceInfo;
import com.velvalin.stats.model.StatsEvent;
import com.velvalin.net.common.Logger;

/**
 * 上传器
 */
public class EventUploader {

    private static EventUploader instance = null;

    private boolean configured = false;
    /**
     * Package-private so StrategyFetchTask can append strategyPath to it.
     */
    String baseUrl = "";
    private DeviceInfo deviceInfo;
    private Context context;

    private EventUploader() {
        // A single worker means strategy fetches, batch posts and single sends never overlap.
        executor = Executors.newSingleThreadExecutor();
    }

    public static EventUploader getInstance() {
        if (instance == null) {
            synchronized (EventUploader.class) {
                if(instance == null) {
                    instance = new EventUploader();
                }
            }
        }
        return instance;
    }

    public void configure(String baseUrl, DeviceInfo deviceInfo, Context context) {
        this.baseUrl = baseUrl;
        this.deviceInfo = deviceInfo;
        this.context = context ;
        this.configured = true ;
    }


    private ExecutorService executor = null;

    String strategyPath = "getStrategy.do";

    public void uploadBatch(JSONArray batchEvents) {

        // The device envelope carries empty uniqueCode, realTime and content; the cached events
        // themselves go under "params".
        JSONObject baseEvents = deviceInfo.toJson();

        try {
            baseEvents.put("params", batchEvents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = baseEvents.toString();
        try {
            // The whole JSON text is URL-encoded because it travels as the value of the jsonParams
            // form field.
            params = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        executor.submit(new HttpRequestTask(baseUrl, "jsonParams=" + params, HttpRequestTask.RequestMethod.POST));
    }

    public void sendEvent(StatsEvent event) {

        // Without a network the event is neither sent nor cached.
        if(Logger.isNetworkAvailable(context)) {

            StringBuilder params = new StringBuilder();
            try {
                // Every parameter starts with &, so the built string also begins with one. The
                // content value is the segmentation map as JSON, e.g. {"comeData":"Main"}.
                params.append("&uniqueCode=" + URLEncoder.encode(event.getEventId(), "UTF-8"))
                        .append("&sourceApp=" + URLEncoder.encode(deviceInfo.getSourceApp(), "UTF-8"))
                        .append("&source=" + URLEncoder.encode(String.valueOf(deviceInfo.getSource()), "UTF-8"))
                        .append("&channel=" + URLEncoder.encode(String.valueOf(deviceInfo.getChannel()), "UTF-8"))
                        .append("&versionCode=" + URLEncoder.encode(String.valueOf(deviceInfo.getVersionCode()), "UTF-8"))
                        .append("&deviceId=" + URLEncoder.encode(deviceInfo.getDeviceId(), "UTF-8"))
                        .append("&sysVersion=" + URLEncoder.encode(deviceInfo.getSysVersion(), "UTF-8"))
                        .append("&deviceName=" + URLEncoder.encode(deviceInfo.getDeviceName(), "UTF-8"))
                        .append("&netType=" + URLEncoder.encode(deviceInfo.getNetType(), "UTF-8"))
                        .append("&realTime=" + URLEncoder.encode(event.getTimeStamp(), "UTF-8"))
                        .append("&ip=" + URLEncoder.encode(deviceInfo.getIp(), "UTF-8"))
                        .append("&country=" + URLEncoder.encode(deviceInfo.getCountry(), "UTF-8"))
                        .append("&province=" + URLEncoder.encode(deviceInfo.getProvince(), "UTF-8"))
                        .append("&city=" + URLEncoder.encode(deviceInfo.getCity(), "UTF-8"))

                        .append("&content=" + URLEncoder.encode(new JSONObject(event.getSegmentations()).toString(), "UTF-8"));


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            executor.submit(new HttpRequestTask(baseUrl, params.toString(), HttpRequestTask.RequestMethod.GET));
        }
    }

    public void fetchStrategy() {
        executor.submit(new StrategyFetchTask(this));
    }
}
