package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Await;
import testsupport.SdkTestBase;
import zeus.server.StandInServer;

public class YLUtilTest extends SdkTestBase {

    @Test
    public void initEndsInTheScript() throws Exception {
        StandInServer game = new StandInServer("YOUR_APP_ID", "YOUR_APP_KEY").start();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            YLUtil.sdkAddress = game.url();
            YLUtil.initSDK();
            Await.until(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("window.YoulePlatformVo.onInitEnd(true)"));
        } finally {
            game.stop();
        }
    }
}
