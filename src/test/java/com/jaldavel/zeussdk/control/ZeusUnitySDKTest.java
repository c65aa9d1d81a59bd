package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Await;
import testsupport.SdkTestBase;

/**
 * Checks that ZeusUnitySDK reports init and login results to Unity, where each sent message is
 * recorded in UnityPlayer.sent as an array of game object, method and JSON text; messages are
 * matched by their code field, with resultCode 1 meaning success and 0 failure.
 */
public class ZeusUnitySDKTest extends SdkTestBase {

    @Before
    public void clearMessages() {
        // Clears sent messages so that codes from one test are not found by the next.
        UnityPlayer.sent.clear();
    }

    /** The first message to the ZeusSDKCanvas game object's Callback that carries the code. */
    private JSONObject sent(int code) throws JSONException {
        // Waits until some message carries the code, then takes the first match, which must be
        // addressed to ZeusSDKCanvas.Callback.
        Await.until(() -> UnityPlayer.sent.stream().anyMatch(m -> m[2].contains("\"code\":" + code)));
        for (String[] message : UnityPlayer.sent) {
            if (message[2].contains("\"code\":" + code)) {
                assertEquals("ZeusSDKCanvas.Callback", message[0] + "." + message[1]);
                return new JSONObject(message[2]);
            }
        }
        return null;
    }

    @Test
    public void initAndGuestLoginReachUnity() throws Exception {
        ZeusUnitySDK.getInstance().init(activity, APP_ID, SIGN_KEY, server.url(), true);
        // Init answers code 10000 with resultCode 1, and login then answers code 10003.
        assertEquals(1, sent(10000).getInt("resultCode"));
        ZeusUnitySDK.getInstance().login();
        assertEquals(1, sent(10003).getInt("resultCode"));
    }

    @Test
    public void initWithAnApplicationContextFails() throws Exception {
        // An application context instead of an activity fails init with code 10001 and resultCode
        // 0.
        ZeusUnitySDK.getInstance().init(RuntimeEnvironment.getApplication(), APP_ID, SIGN_KEY, server.url(), true);
        assertEquals(0, sent(10001).getInt("resultCode"));
    }

    @Test
    public void loginBeforeInitFails() throws Exception {
        // Login without init answers code 10004 with resultCode 0.
        ZeusUnitySDK.getInstance().login();
        assertEquals(0, sent(10004).getInt("resultCode"));
    }
}
