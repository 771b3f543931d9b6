/*
 * Waits secondsLeft seconds, then reads the splash settings from the JSON string in the field
 * "object" and turns them into messages for SplashActivity.handler, using the codes
 * SplashMessageHandler handles. stage sets the ad's clickability and the countdown layout, seconds
 * sets the countdown, url names the image and webUrl the click target. A positive countdown starts
 * the activity's CountDownThread once.
 */
package com.velvalin.dailyup;

import android.os.Message;

import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SplashDataRunnable implements Runnable {
    final SplashActivity activity;
    final JSONObject data;

    SplashDataRunnable(SplashActivity activity, JSONObject data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // secondsLeft is multiplied as an int, so 2 sleeps 2000 ms; an interrupt skips all
            // parsing.
            Thread.sleep(activity.secondsLeft * 1000);
            if (data.has("object")) {
                String object = data.getString("object");
                if (!StringUtils.isEmpty(object)) {
                    JSONObject datas = new JSONObject(object);
                    if (datas.has("stage")) {
                        int stage = datas.getInt("stage");
                        // Stage 2 while the onestart preference is true (true when unset) sends 6
                        // then 4 and returns, so seconds, url and webUrl are not read on that
                        // path.
                        if (stage == 2
                                && (Boolean) PreferencesUtils.getValue(activity.getApplicationContext(),
                                "onestart", true)) {
                            activity.handler.sendEmptyMessage(6);
                            activity.handler.sendEmptyMessage(4);
                            return;
                        }
                        if (stage == 3) {
                            activity.handler.sendEmptyMessage(7);
                        }
                        // Stage 2 ends up sending 8 then 9, and stage 3 sends 7 then 8; message 8
                        // carries the stage as its obj, and other stage values send nothing.
                        if (stage == 2 || stage == 3) {
                            Message msg = new Message();
                            msg.obj = stage;
                            msg.what = 8;
                            activity.handler.sendMessage(msg);
                        }
                        if (stage == 2) {
                            activity.handler.sendEmptyMessage(9);
                        }
                    }
                    if (datas.has("seconds")) {
                        activity.countdown = datas.getInt("seconds");
                        // Only a positive value updates the label here and later starts
                        // CountDownThread; 0 or a negative value does neither.
                        if (activity.countdown > 0) {
                            if (activity.handler != null) {
                                activity.handler.sendEmptyMessage(5);
                            }
                        }
                    }
                    if (datas.has("url")) {
                        // The relative url is appended to a fixed base prefix and sent as message
                        // 3 for display.
                        String url = "http://media.example/" + datas.getString("url");
                        Message msg = new Message();
                        msg.obj = url;
                        msg.what = 3;
                        activity.handler.sendMessage(msg);
                    }
                    if (datas.has("webUrl")) {
                        activity.adUrl = datas.getString("webUrl");
                    }

                    // The null check keeps a second thread from being created if one already
                    // exists.
                    if (activity.countdown > 0 && activity.countDownThread == null) {
                        activity.countDownThread = activity.new CountDownThread();
                        activity.countDownThread.start();
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
