/*
 * Sends callback strings to a Unity game when the host app contains the Unity player class,
 * calling it by reflection. getInstance lazily creates the single instance. detectUnity looks up
 * the class once and caches the answer in static fields. sendCallback then invokes
 * UnitySendMessage, targeting the object "ZeusSDKCanvas" and its "Callback" method; in a non-Unity
 * app it does nothing.
 */
package com.jaldavel.zeussdk.utils;

import java.lang.reflect.Method;

/***
 unity交互工具类
 */
public class UnityBridge {
    private static UnityBridge instance = null;
    private static Boolean checked = false;
    private static Boolean isUnity = false;

    private UnityBridge() {
    }

    public static synchronized UnityBridge getInstance()
    {
        if (null == instance){
            instance = new UnityBridge();
        }
        return instance;
    }

    private boolean detectUnity() {
        if (!checked) {
            checked = true;

            try {
                Class.forName("com.unity3d.player.UnityPlayer");
                isUnity = true;
                MCLogUtil.i("MCUnityInteractiveUtil", "IsUnityAPP");
            } catch (ClassNotFoundException exception) {
                MCLogUtil.i("MCUnityInteractiveUtil", "NotUnityAPP");
            }
        }
        return isUnity;
    }

    public void sendCallback(String str) {
        try {
            if (detectUnity()) {
                Class<?> player = Class.forName("com.unity3d.player.UnityPlayer");
                Method method = player.getMethod("UnitySendMessage", String.class, String.class, String.class);
                // UnitySendMessage is static, so invoke ignores the receiver argument.
                method.invoke(player, "ZeusSDKCanvas", "Callback", str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
