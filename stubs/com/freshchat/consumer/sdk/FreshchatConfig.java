// Stands in for Freshchat's FreshchatConfig.
package com.freshchat.consumer.sdk;

/**
 * Holds the app id and key, plus an optional domain.
 */
public class FreshchatConfig {
    public final String appId;
    public final String appKey;
    public String domain;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public FreshchatConfig setDomain(String domain) {
        this.domain = domain;
        return this;
    }
}
