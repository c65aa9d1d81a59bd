/*
 * These are static checks the public API runs before acting. The format checks use whole-string
 * regex matches. The state checks log an error and return true when the call should stop. The
 * share and config checks report a problem as a reason string or a warning, without throwing.
 */
package com.jaldavel.zeussdk.utils;

import android.app.Activity;

import com.jaldavel.zeussdk.common.MCConstant;

/**
 * Input and state checks of the public API.
 */
public class ValidationUtil {
    private static final String TAG = "ValidationUtil";

    /**
     * 0 = neither, 1 = phone number, 2 = email address.
     */
    public static int checkAccountType(String account) {
        if (account == null) {
            return 0;
        }
        // The phone rule is checked first and allows only 5 to 15 digits. For example, "+8613800"
        // fails it because of the plus sign, and it then fails the email rule too, so it returns
        // 0.
        if (account.matches("\\d{5,15}")) {
            return 1;
        }
        if (account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return 2;
        }
        return 0;
    }

    // 6 to 20 characters without spaces
    public static boolean isValidPassword(String password) {
        // Any non-whitespace character counts toward the length, including symbols.
        return password != null && password.matches("\\S{6,20}");
    }

    // 6 to 20 letters or digits
    public static boolean isValidUserName(String name) {
        return name != null && name.matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * This returns true on failure, so callers return early when it is true.
     */
    public static boolean isNull(Activity activity) {
        if (activity == null) {
            MCLogUtil.e(TAG, "activity is null");
            return true;
        }
        return false;
    }

    public static boolean isNotInitialized() {
        if (!MCConstant.isInit) {
            MCLogUtil.e(TAG, "please init first");
            return true;
        }
        return false;
    }

    /**
     * Empty when MCShareActivity can share to the platform, else the reason.
     */
    public static String checkSharePlatform(String shareType) {
        // Matching is exact and case-sensitive. For example, "Facebook" fails, and null gives
        // "unsupported share type: null".
        if ("facebook".equals(shareType) || "twitter".equals(shareType)
                || "line".equals(shareType) || "all".equals(shareType)) {
            return "";
        }
        return "unsupported share type: " + shareType;
    }

    public static void warnIncompleteConfig(String module, String... values) {
        for (String value : values) {
            // The method warns at most once per call, at the first empty value. With no values it
            // says nothing.
            if (StringUtil.isEmptyOrNull(value)) {
                MCLogUtil.w(TAG, module + " config is incomplete");
                return;
            }
        }
    }
}
