/*
 * Runs a StandInServer as the game's backend and checks that YLUtil reports its results to the
 * script side. The report is read from the text recorded by Cocos2dxJavascriptJavaBridge. An init
 * ends with onInitEnd(true), and a login without a prior init ends as a failed onLoginEnd.
 */
package org.cocos2dx.javascript;

import com.jaldavel.zeussdk.bean.AppConfig;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import testsupport.Await;
import testsupport.SdkTestBase;
import zeus.server.StandInServer;

public class YLUtilTest extends SdkTestBase {
    private final StandInServer game = new StandInServer("YOUR_APP_ID", "YOUR_APP_KEY");

    /** AppConfig keeps the app id of the first request; the next test's game has another. */
    @After
    public void stopGame() throws Exception {
        game.stop();
        // The AppConfig instance field is private and static, so it is opened by reflection and
        // cleared with a null target.
        Field config = AppConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void initEndsInTheScript() throws Exception {
        // AppActivity is set up before any YLUtil call, and sdkAddress is pointed at the server
        // just started.
        Robolectric.buildActivity(AppActivity.class).setup();
        YLUtil.sdkAddress = game.start().url();
        YLUtil.initSDK();
        // The bridge records each evaluated script line; the test waits until the init callback
        // appears there.
        Await.until(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("window.YoulePlatformVo.onInitEnd(true)"));
    }

    @Test
    public void loginBeforeInitEndsInTheScriptAsFailed() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        YLUtil.sdkAddress = game.start().url();
        YLUtil.login();
        // With no init, login must still answer the script, with false, 0 and an empty string.
        Await.until(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("window.YoulePlatformVo.onLoginEnd(false,0,'')"));
    }
}
