/*
 * Mutable pair of an app id and a secret, accessed through unchecked getters and setters. Both
 * stay null until they are set.
 */
package com.velvalin.paylibrary;

/**
 * 支付需要配置信息
 */
public class PayConfig {

    /**
     * app对应的appid
     */
    private String appId;

    /**
     * app对应微信平台的secret
     */
    private String secret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
