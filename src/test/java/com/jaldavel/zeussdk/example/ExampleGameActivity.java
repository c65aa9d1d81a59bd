package com.jaldavel.zeussdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.control.ZeusSDK;

import java.io.IOException;

import zeus.server.StandInServer;

/**
 * The example game: the host app's launcher activity. It starts the stand-in server, inits the SDK
 * against it, logs in as guest and prints each callback's status, msg and content.
 */
public class ExampleGameActivity extends Activity {
    public static final String APP_ID = "1001";
    public static final String SIGN_KEY = "example-sign-key";

    private StandInServer server;
    /** The login callback's status once it has answered. */
    public volatile Integer loginStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            server = new StandInServer(APP_ID, SIGN_KEY).start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ZeusSDK.getInstance().onApplicationInit(getApplicationContext());
        ZeusSDK.getInstance().init(this, APP_ID, SIGN_KEY, server.url(), false, (status, msg, content) -> {
            print("init", status, msg, content);
            if (status == 1) {
                ZeusSDK.getInstance().login(this, (loginStatus, loginMsg, loginContent) -> {
                    print("login", loginStatus, loginMsg, loginContent);
                    this.loginStatus = loginStatus;
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        server.stop();
        super.onDestroy();
    }

    private static void print(String call, int status, String msg, String content) {
        System.out.println(call + ": status=" + status + " msg=" + msg + " content=" + content);
    }
}
