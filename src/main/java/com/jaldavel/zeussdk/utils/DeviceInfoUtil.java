package com.jaldavel.zeussdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jaldavel.zeussdk.bean.AppConfig;

/**
 * Device and channel facts the SDK sends with its requests.
 */
public class DeviceInfoUtil {
    private static DeviceInfoUtil instance;

    /**
     * When false, registering fetches the SDK info without forcing a new account.
     */
    public static boolean enabled = false;
    public static boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
            || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
            || Build.PRODUCT.contains("sdk");

    public static synchronized DeviceInfoUtil getInstance() {
        if (instance == null) {
            instance = new DeviceInfoUtil();
        }
        return instance;
    }

    // Brand, model and OS version, sent as mobile_info
    public String getDeviceToken(Activity activity) {
        return Build.BRAND + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE;
    }

    public String getDeviceId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // The device id a device-bound (guest) account is kept under
    public String getAccountId(Activity activity) {
        return getDeviceId(activity);
    }

    public String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getChannelInfo() {
        return AppConfig.getInstance().getChannelName();
    }

    public String getChannelId(Activity activity) {
        return AppConfig.getInstance().getChannelId();
    }
}
