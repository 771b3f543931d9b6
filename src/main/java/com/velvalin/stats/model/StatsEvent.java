/*
 * Event value object holding an id, a timestamp from Logger taken at creation, and a string map of
 * segmentation values. toJsonString and fromJsonString convert it to and from the JSON text
 * EventStore caches, using the keys uniqueCode, realTime and content. The public constructors
 * always stamp the time; the private one leaves it for fromJsonString to fill in.
 */
package com.velvalin.stats.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.velvalin.net.common.Logger;

/**
 * 统计包装类
 */

public class StatsEvent {
    private String eventId;
    private String timeStamp;
    private HashMap<String, String> segmentations = null;

    private StatsEvent() {
        segmentations = new HashMap<String, String>();
    }


    public StatsEvent(String eventId) {
        this.eventId = eventId;
        segmentations = new HashMap<String, String>();
        initTimeStamp();
    }

    public StatsEvent(String eventId,
                      HashMap<String, String> segmentations) {
        this.eventId = eventId;
        // The caller's map is kept by reference, so changing it after construction also changes
        // this event.
        this.segmentations = segmentations;
        initTimeStamp();
    }


    private void initTimeStamp() {
        this.timeStamp = Logger.getTimeStamp();
    }

    public String toJsonString() {
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("uniqueCode", this.eventId)
                    .put("realTime", this.timeStamp);
            // Each map entry becomes a property, e.g. {userId=u1} yields
            // "content":{"userId":"u1"}.
            jsonEvent.put("content", new JSONObject(this.segmentations));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log("event-toJsonString : " + jsonEvent.toString());
        return jsonEvent.toString();
    }

    public static StatsEvent fromJsonString(String eventSttring) {
        StatsEvent event = new StatsEvent();

        try {
            JSONObject json = new JSONObject(eventSttring);
            event.eventId = json.optString("uniqueCode");
            event.timeStamp = json.optString("realTime");
            JSONObject content = json.optJSONObject("content");
            Iterator<String> keys = content.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into their text, and absent keys into an empty
                // string.
                String value = content.optString(key);
                event.segmentations.put(key, value);
            }

        } catch (JSONException e) {
            // A parse failure is only logged, and the partly filled event is still returned.
            e.printStackTrace();
        }

        return event;
    }

    @Override
    public String toString() {
        StringBuilder eventInfo = new StringBuilder();
        eventInfo.append("eventId = " + this.eventId + "\r\n")
                .append("timeStamp = " + this.timeStamp + "\r\n")
                .append("segmentations = " + new JSONObject(this.segmentations).toString());

        Logger.log(eventInfo.toString());
        return eventInfo.toString();
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public HashMap<String, String> getSegmentations() {
        return segmentations;
    }

    public void setSegmentations(HashMap<String, String> segmentations) {
        this.segmentations = segmentations;
    }


}
