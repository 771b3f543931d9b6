/*
 * Mutable holder for the device and app fields attached to every upload. StatsTracker fills one
 * instance at init and shares it with EventUploader, so later setters such as setChannel change
 * what the next sends carry. sendEvent reads the fields one by one as query parameters. toJson
 * builds the envelope for batch uploads, leaving the per-event fields blank because each cached
 * event carries its own.
 */
package com.velvalin.stats.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    private String sourceApp; // 应用标识
    /**
     * A primitive, so it reads 0 until setSource is called.
     */
    private int source;
    private String channel; // 渠道号
    /**
     * Kept as text; StatsTracker stores String.valueOf of the numeric version code.
     */
    private String versionCode; // 应用版本号

    private String deviceId; // 设备id
    private String sysVersion; // 系统版本号
    private String deviceName; // 设备名
    private String netType;// 网络类型

    private String ip; // 网络IP地址
    private String country;
    private String province; // 省
    private String city; // 市

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Keys match the GET parameter names of EventUploader.sendEvent, so the server sees
            // the same names in both formats. A field that is still null is left out, because
            // JSONObject.put with a null value removes the key.
            json.put("uniqueCode", "")
                    .put("sourceApp", sourceApp)
                    .put("source", source)
                    .put("channel", channel)
                    .put("versionCode", versionCode)
                    .put("deviceId", deviceId)
                    .put("sysVersion", sysVersion)
                    .put("deviceName", deviceName)
                    .put("netType", netType)
                    .put("realTime", "")
                    .put("ip", ip)
                    .put("country", country)
                    .put("province", province)
                    .put("city", city)
                    .put("content", "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public void setSourceApp(String sourceApp) {
        this.sourceApp = sourceApp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


}
