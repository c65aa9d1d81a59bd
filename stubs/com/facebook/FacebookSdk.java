// Stand-in for the Facebook SDK's FacebookSdk: keeps the app id and client token and marks the SDK initialized.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static String applicationId;
    private static String clientToken;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static void fullyInitialize() {
        initialized = applicationId != null && clientToken != null;
    }

    public static void sdkInitialize(Context context) {
        sdkInitialize(context, null);
    }

    /**
     * Marks the SDK initialized with no app id check, while the real SDK throws when none is set.
     */
    public static void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
