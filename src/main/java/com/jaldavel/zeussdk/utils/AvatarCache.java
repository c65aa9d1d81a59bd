/*
 * Caches one avatar URL per login platform in the preference store, tagged with the account it
 * belongs to. saveAvatar takes the URL from the matching login activity and writes "account|:|url"
 * under that platform's key. getAvatar and deleteAvatar split the stored value back apart and act
 * only when its tag equals the account currently stored under "ykaccount1". currentAccount is
 * separate state: setCurrentAccount sets it and only isCurrentAccount reads it.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;
import com.jaldavel.zeussdk.activity.MCLineLoginActivity;
import com.jaldavel.zeussdk.activity.MCTwitterLoginActivity;

import java.util.HashMap;

public class AvatarCache {
    /**
     * Only platform ids 2, 6 and 3 have keys; for any other id the avatar methods return early or
     * return "".
     */
    private final static HashMap<Integer, String> platformKeys= new HashMap();
    private static String currentAccount;
    static {
        platformKeys.put(2, "twitterAvatar");
        platformKeys.put(6, "googleAvatar");
        platformKeys.put(3, "lineAvatar");
        currentAccount = "";
    }

    public static void setCurrentAccount(String currentAccount) {
        AvatarCache.currentAccount = currentAccount;
    }

    public static void deleteAvatar(int platform){
        MCLogUtil.i("MCThirdPartyUtil", "deleteAvatar " + platform);
        String key = platformKeys.get(platform);
        if (StringUtil.isEmptyOrNull(key)){
            return;
        }

        String data = PrefsStore.getString(key);
        // split takes a regex, so the pipes in the separator are escaped. An empty value gives one
        // part and is left alone, and so is a value that contains the separator twice (three
        // parts).
        String[] datas = data.split("\\|:\\|");
        if (datas.length == 2){
            // Clears the entry only when its tag matches the current account, so an avatar saved
            // under another account is kept.
            if (PrefsStore.getString("ykaccount1").equals(datas[0])){
                PrefsStore.putString(key, "");
            }
        }
    }

    public static String getAvatar(int platform){
        MCLogUtil.i("MCThirdPartyUtil", "getAvatar");
        String key = platformKeys.get(platform);
        if (StringUtil.isEmptyOrNull(key)){
            return "";
        }

        String data = PrefsStore.getString(key);
        String[] datas = data.split("\\|:\\|");
        // For example, "u1|:|pic" with "u1" stored as the account returns "pic"; with "u2" stored
        // it returns "".
        if (datas.length == 2){
            if (PrefsStore.getString("ykaccount1").equals(datas[0])){
                return datas[1];
            }
        }
        return "";
    }

    public static void saveAvatar(int platform){
        MCLogUtil.v("MCThirdPartyUtil", "start save avatar " + platform);
        String avatarUrl = "";
        switch (platform){
            case 2:
                avatarUrl = MCTwitterLoginActivity.getAvatarUrl();
                break;
            case 6:
                avatarUrl = MCGoogleLoginActivity.getAvatarUrl();
                break;
            case 3:
                avatarUrl = MCLineLoginActivity.getAvatarUrl();
                break;
        }
        if (StringUtil.isEmptyOrNull(avatarUrl)){
            return;
        }
        String key = platformKeys.get(platform);
        if (StringUtil.isEmptyOrNull(key)){
            return;
        }

        // The tag is the account stored at save time; a later account change makes getAvatar
        // return "" for this entry.
        String saveData = PrefsStore.getString("ykaccount1") +"|:|"+ avatarUrl;
        MCLogUtil.d("MCThirdPartyUtil", saveData);
        PrefsStore.putString(key, saveData);
        MCLogUtil.v("MCThirdPartyUtil", "save avatar " + platform + " over");
    }

    public static boolean isCurrentAccount(String saveKey){
        if (StringUtil.isEmptyOrNull(saveKey)){
            return false;
        }

        // Both values must be non-empty and not the text "null" before they are compared.
        if (StringUtil.isEmptyOrNull(currentAccount)){
            return false;
        }

        if (saveKey.equals(currentAccount)){
            return true;
        }
        return false;
    }
}
