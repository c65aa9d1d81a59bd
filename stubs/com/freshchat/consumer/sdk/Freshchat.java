// Stands in for Freshchat's Freshchat: keeps the user, its properties, the push token and the unread count.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A push message is Freshchat's when it is a Map whose "source" is "freshchat_user"; each one
 * handled is an unread message until the conversations are shown.
 */
public class Freshchat {
    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    public final Map<String, String> userProperties = new HashMap<>();
    public String pushToken;
    private int unreadCount;

    private Freshchat(Context context) {
        this.context = context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat(context.getApplicationContext());
        }
        return instance;
    }

    public Freshchat init(FreshchatConfig config) {
        this.config = config;
        return this;
    }

    private void checkInit() throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("Freshchat is not initialized");
        }
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        checkInit();
        this.user = user;
    }

    /** Without a restore id a new one is issued and announced by a local broadcast. */
    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        checkInit();
        if (!externalId.equals(user.externalId)) {
            user = new FreshchatUser();
            userProperties.clear();
            unreadCount = 0;
        }
        user.externalId = externalId;
        if (restoreId != null && !restoreId.isEmpty()) {
            user.restoreId = restoreId;
        } else {
            user.restoreId = UUID.randomUUID().toString();
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));
        }
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        checkInit();
        userProperties.putAll(properties);
    }

    /**
     * Only stored; Freshchat registers the token with its servers.
     */
    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        int count = unreadCount;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count));
    }

    /**
     * Only logs and clears the unread count; Freshchat opens its conversation screen.
     */
    public static void showConversations(Context context) {
        Log.i("Freshchat", "showing conversations");
        getInstance(context).unreadCount = 0;
    }

    /**
     * Only logs; Freshchat opens its FAQ screen.
     */
    public static void showFAQs(Context context) {
        Log.i("Freshchat", "showing FAQs");
    }

    /**
     * No notification is shown here, unlike Freshchat, which displays one for the message.
     */
    public static void handleFcmMessage(Context context, Object message) {
        if (isFreshchatNotification(message)) {
            getInstance(context).unreadCount++;
        }
    }

    public static boolean isFreshchatNotification(Object message) {
        return message instanceof Map && "freshchat_user".equals(((Map<?, ?>) message).get("source"));
    }
}
