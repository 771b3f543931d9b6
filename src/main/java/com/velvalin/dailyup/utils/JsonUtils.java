/*
 * Checks the API reply envelope and extracts its code and data text; JsonParser reuses
 * readEnvelope and dataText, so both classes follow one set of rules. The checks run in a fixed
 * order: emptiness first, then JSON syntax, then the code key.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply envelope of the API, {"code":int, "msg":text, "data":json value or null}, and
 * plain JSON fields.
 */
public class JsonUtils {

    static final String KEY_CODE = "code";
    static final String KEY_MSG = "msg";
    static final String KEY_DATA = "data";

    /**
     * The reply as an Option: its code, and the JSON text of data (the text "null" when data is
     * null or absent).
     *
     * @throws NetworkException an empty reply (nothing came back)
     * @throws JSONException the reply is not a JSON object, or its code is not a number
     * @throws DataParseException the reply has no code
     */
    public static Option parseResponse(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        JSONObject envelope = readEnvelope(json);
        return new Option(envelope.getInt(KEY_CODE), dataText(envelope));
    }

    public static Option parseResult(String json, Context context)
            throws JSONException, DataParseException, NetworkException {
        return parseResponse(json, context);
    }

    static JSONObject readEnvelope(String json) throws JSONException, DataParseException, NetworkException {
        if (TextUtils.isEmpty(json)) {
            throw new NetworkException("empty reply");
        }
        JSONObject envelope = new JSONObject(json);
        // has is true even for "code":null; such a reply passes here and fails later in getInt.
        if (!envelope.has(KEY_CODE)) {
            throw new DataParseException("reply without " + KEY_CODE + ": " + json);
        }
        return envelope;
    }

    static String dataText(JSONObject envelope) {
        // opt returns null for a missing key, and String.valueOf prints it as "null". An object
        // gives its JSON text, e.g. {"id":1}; a string gives its value without quotes, so data
        // "abc" yields abc.
        return String.valueOf(envelope.opt(KEY_DATA));
    }

    /** The text of a field; "" when it is absent or null. */
    public static String optString(JSONObject json, String key) {
        // isNull covers both an absent key and JSON null; plain optString would give "null" for
        // the latter.
        return json.isNull(key) ? "" : json.optString(key);
    }

    public static int optInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return json.optBoolean(key);
    }
}
