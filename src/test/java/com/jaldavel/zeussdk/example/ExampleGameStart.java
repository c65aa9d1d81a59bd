/*
 * Launches ExampleGameActivity through the package's launch Intent with Robolectric and waits
 * until its init callback has chained into a guest login answering status 1.
 */
package com.jaldavel.zeussdk.example;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Await;
import testsupport.ProviderTestRunner;

/** Starts the example game as the launcher would and waits for its guest login. */
@RunWith(ProviderTestRunner.class)
public class ExampleGameStart {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class, launch).setup().get();
        // loginStatus is set only inside the login callback, which runs only after init answered
        // 1, so this wait covers both steps.
        Await.until(() -> game.loginStatus != null);
        assertEquals(1, (int) game.loginStatus);
    }
}
