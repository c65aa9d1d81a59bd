// Stands in for Unity's UnityPlayer: records and logs the messages sent to the game.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> sent = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
        sent.add(new String[]{gameObject, method, message});
    }
}
