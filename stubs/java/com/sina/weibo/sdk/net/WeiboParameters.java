// Stand-in for the Weibo SDK's WeiboParameters: the named parameters of a Weibo open API request.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    /**
     * appKey is ignored here, though the SDK's class keeps it.
     */
    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }
}
