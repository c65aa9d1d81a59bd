/*
 * Static key-value store over two SharedPreferences files: "INTERACTIVE" is the current store and
 * "userInfo" holds older data. init must run first; until then getString returns "" and
 * getAccountList returns null, and the other methods use the fields without checking. Reads fall
 * back to the old file and move any value they find into the new one. Every putString also removes
 * the key from the old file, so each string key ends up only in the new file.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldavel.zeussdk.bean.UserAccount;

import java.util.LinkedList;

public class PrefsStore {
    /**
     * 交互存储区间
     */
    private static SharedPreferences interactivePrefs;
    /**
     * 个人信息存储区间，此处用于向上适配之前的用户数据。
     */
    private static SharedPreferences userInfoPrefs;

    public static Boolean getBoolean(String key) {
        return interactivePrefs.getBoolean(key, false);
    }

    public static String getString(String key) {
        if (interactivePrefs == null) return "";
        String data = interactivePrefs.getString(key, "");
        MCLogUtil.d("sp", "从INTERACTIVE key: " + key + " value: " + data);

        // An empty value or the text "null" counts as missing and triggers the fallback.
        if (StringUtil.isEmptyOrNull(data)) {
            // 此处是为了向上适配才会移动老数据到新的去，
            /* 将对用户个人信息的存储移动到interactivePrefs */
            data = userInfoPrefs.getString(key, "");
            MCLogUtil.d("sp", "从userInfo key: " + key + " value: " + data);
            if (!StringUtil.isEmptyOrNull(data)) {
                // Writes the value to the new file so the next read is served from there.
                putString(key, data);
                userInfoPrefs.edit().remove(key).apply();
                MCLogUtil.d("sp", "同步到INTERACTIVE key: " + key + " value: " + data);
            }
        }

        return data;
    }

    public static LinkedList<UserAccount> getAccountList() {

        LinkedList<UserAccount> mGuestAccountList = new LinkedList<>();
        if (interactivePrefs == null) return null;
        // Stored as a JSON array that Gson maps to UserAccount objects; a missing or empty entry
        // gives an empty list.
        String createAccountList = interactivePrefs.getString("MENGCHUANG_USERNAME", "");
        if (StringUtil.isEmptyOrNull(createAccountList)) {
            return mGuestAccountList;
        }

        mGuestAccountList = new Gson().fromJson(createAccountList, new TypeToken<LinkedList<UserAccount>>() {
        }.getType());

        return mGuestAccountList;
    }

    public static SharedPreferences init(Context context) {
        // Both files are opened in private mode; the new store is returned so callers can use it
        // directly.
        interactivePrefs = context.getSharedPreferences("INTERACTIVE", Context.MODE_PRIVATE);
        userInfoPrefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return interactivePrefs;
    }

    public static void putBoolean(String key, Boolean value) {
        final SharedPreferences.Editor editor = interactivePrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        MCLogUtil.d("sp", "写入INTERACTIVE key: " + key + " value: " + value);
        final SharedPreferences.Editor editor = interactivePrefs.edit();
        editor.putString(key, value);
        editor.apply();
        /* 将对用户个人信息的存储移动到interactivePrefs*/
        userInfoPrefs.edit().remove(key).apply();
    }

}
