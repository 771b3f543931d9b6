/*
 * Turns a reply text into BaseJsonInfo or JsonInfoBack. Envelope checks go to
 * JsonUtils.readEnvelope and the data text to JsonUtils.dataText, so every parser here fails the
 * same way on the same input. The Context parameters are accepted but never read. The remaining
 * static helpers wrap org.json lookups and return defaults instead of throwing.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.JsonInfoBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply envelope into BaseJsonInfo (code, data text) or JsonInfoBack (code, msg, data
 * text), with the same rules as JsonUtils.parseResponse, and plain JSON fields.
 */
public class JsonParser {

    public static BaseJsonInfo parseBaseJson(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        JSONObject envelope = JsonUtils.readEnvelope(json);
        // getInt throws JSONException when code is present but null or not a number; a numeric
        // string such as "200" is accepted by org.json.
        return new BaseJsonInfo(envelope.getInt(JsonUtils.KEY_CODE), JsonUtils.dataText(envelope));
    }

    public static BaseJsonInfo parse(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        return parseBaseJson(json, context);
    }

    public static BaseJsonInfo parseBaseInfo(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        return parseBaseJson(json, context);
    }

    public static BaseJsonInfo parseBaseJsonInfo(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        return parseBaseJson(json, context);
    }

    public static BaseJsonInfo parseJsonInfo(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        return parseBaseJson(json, context);
    }

    public static JsonInfoBack parseJsonInfoBack(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        JSONObject envelope = JsonUtils.readEnvelope(json);
        // optString gives "" when msg is absent; a JSON null msg comes back as the text "null",
        // unlike getString below.
        return new JsonInfoBack(envelope.getInt(JsonUtils.KEY_CODE), envelope.optString(JsonUtils.KEY_MSG),
                JsonUtils.dataText(envelope));
    }

    public static JsonInfoBack parseJsonBack(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        return parseJsonInfoBack(json, context);
    }

    /** Whether the text is a JSON object or array. */
    public static boolean isValidJson(String json) {
        // Only objects and arrays pass: "12" or "\"text\"" return false, since neither constructor
        // accepts a bare value.
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(json);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /** The text of a field; "" when it is absent or null. */
    public static String getString(JSONObject json, String key) {
        return JsonUtils.optString(json, key);
    }

    public static int getInt(JSONObject json, String key) {
        // 0 when the key is absent or its value cannot be read as a number.
        return json.optInt(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // false when absent; a text "true" also counts as true.
        return json.optBoolean(key);
    }
}
