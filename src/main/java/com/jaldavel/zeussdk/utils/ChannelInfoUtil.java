package com.jaldavel.zeussdk.utils;

import android.content.Context;

import app.meta.ManifestMetaReader;
import zeus.api.control.MCApiFactoryControl;

/**
 * Channel and game ids the host app packs into its manifest meta-data (CHANNEL_ID, CHANNEL_NAME,
 * GAME_ID, GAME_NAME, GAME_APP_ID). Empty when absent; AppConfig then falls back to SdkConfig.
 */
public class ChannelInfoUtil {
    private final Context context = MCApiFactoryControl.getInstance().getContext();

    public String getChannelId() {
        return read("CHANNEL_ID");
    }

    public String getChannelName() {
        return read("CHANNEL_NAME");
    }

    public String getGameId() {
        return read("GAME_ID");
    }

    public String getGameName() {
        return read("GAME_NAME");
    }

    public String getGameAppId() {
        return read("GAME_APP_ID");
    }

    private String read(String key) {
        return context == null ? "" : ManifestMetaReader.getInstance().getMetaValue(context, key);
    }
}
