/*
 * Lazily created singleton holding channel and game identifiers. The private constructor reads all
 * five once from a new ChannelInfoUtil. Each getter then checks its value and, if it is empty or
 * null, copies the matching SdkConfig value into the field and returns it.
 */
package com.jaldavel.zeussdk.bean;

import com.jaldavel.zeussdk.utils.ChannelInfoUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import app.config.SdkConfig;

public class AppConfig {
    private static AppConfig instance;
    private String channelId;
    private String channelName;
    private String gameAppId;
    private String gameId;
    private String gameName;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
        // The constructor is private, so getInstance is the only way to obtain an instance; these
        // values are read once and never re-read.
        ChannelInfoUtil info = new ChannelInfoUtil();
        this.channelId = info.getChannelId();
        this.channelName = info.getChannelName();
        this.gameId = info.getGameId();
        this.gameName = info.getGameName();
        this.gameAppId = info.getGameAppId();
    }

    // Empty values fall back to the SDK configuration.
    public String getChannelId() {
        if (StringUtil.isEmptyOrNull(this.channelId)) {
            // The fallback is stored, so once SdkConfig supplies a non-empty value it is not asked
            // again for this field; if it too returns empty, it is asked again on the next call.
            this.channelId = SdkConfig.getInstance().getChannelId();
        }
        return this.channelId;
    }

    public String getChannelName() {
        if (StringUtil.isEmptyOrNull(this.channelName)) {
            this.channelName = SdkConfig.getInstance().getChannelName();
        }
        return this.channelName;
    }

    public String getGameId() {
        if (StringUtil.isEmptyOrNull(this.gameId)) {
            this.gameId = SdkConfig.getInstance().getGameId();
        }
        return this.gameId;
    }

    public String getGameName() {
        if (StringUtil.isEmptyOrNull(this.gameName)) {
            this.gameName = SdkConfig.getInstance().getGameName();
        }
        return this.gameName;
    }

    public String getAppId() {
        if (StringUtil.isEmptyOrNull(this.gameAppId)) {
            this.gameAppId = SdkConfig.getInstance().getGameAppId();
        }
        return this.gameAppId;
    }

    /**
     * Goes through the getters, so printing the object can trigger and store the SdkConfig
     * fallbacks.
     */
    public String toString() {
        return "MCChannelGameInfoBean{channelId='" + getChannelId() + "', channelName='" + getChannelName() + "', gameId='" + getGameId() + "', gameName='" + getGameName() + "', gameAppId='" + getAppId() + "'}";
    }
}
