/*
 * Exercises the AppLovin MAX reward ad flow, platform sharing, WeChat share and the SurveyMonkey
 * questionnaire through ZeusSDK under Robolectric. Before each test, static singletons of the ad
 * classes are cleared by reflection so that each test builds its ad state fresh. The share and
 * survey tests follow the started Intent: they take the next activity the game started and build
 * it with Robolectric. They then drive it with a result, a click or a back key, and await the
 * caller's Result.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.jaldavel.questionnaire.surveymonkey.SurveyMonkeyQuestionnaire;
import com.jaldavel.zeussdk.activity.MCShareActivity;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.bridge.ApplovinManager;
import app.init.ApplovinMaxRewardModel;
import app.share.WeChatShareInfo;
import testsupport.SdkTestBase;

/** Reward ads, share, WeChat share and questionnaire through ZeusSDK. */
public class ShareAdSurveyTest extends SdkTestBase {

    @Before
    public void resetAds() throws Exception {
        // Nulls the static instance and the cached rewardedAd of ApplovinMaxRewardModel, then
        // ApplovinManager's instance, so that a loaded ad or an initialised manager does not carry
        // over between tests.
        for (String field : new String[]{"instance", "rewardedAd"}) {
            java.lang.reflect.Field f = ApplovinMaxRewardModel.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field f = ApplovinManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void rewardAdLoadedShownAndRewarded() {
        initSdk();
        // Application init and doAppLovinInit both run before preloading, and preloadApplovinAD
        // answers 1 once an ad has loaded.
        ZeusSDK.getInstance().onApplicationInit(activity.getApplication());
        ZeusSDK.getInstance().doAppLovinInit();
        Result loaded = new Result();
        ZeusSDK.getInstance().preloadApplovinAD(loaded);
        assertEquals(1, (int) loaded.await().status);

        List<String> events = new ArrayList<>();
        // Each answer is recorded as its status followed by its content, so a reward becomes a
        // string starting with 1 that contains "amount":1.
        ZeusSDK.getInstance().showApplovinMaxRewardAD("level_end", (status, msg, content) -> events.add(status + content));
        // The show flow answers several times. After at least six events arrive, one of them must
        // be status 1 with amount 1.
        testsupport.Await.until(() -> events.size() >= 6);
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("1") && e.contains("\"amount\":1")));
    }

    @Test
    public void rewardAdLoadFailureReported() throws Exception {
        // An empty MAX_REWARD_UNIT_ID is written into the package's meta-data before initSdk, so
        // the SDK reads an empty ad unit id.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("MAX_REWARD_UNIT_ID", "");
        initSdk();
        ZeusSDK.getInstance().onApplicationInit(activity.getApplication());
        ZeusSDK.getInstance().doAppLovinInit();
        // Runs queued main-looper work so the AppLovin init has finished before the show call.
        shadowOf(Looper.getMainLooper()).idle();
        Result shown = new Result();
        ZeusSDK.getInstance().showApplovinMaxRewardAD(shown);
        // The load failure reaches the show caller as status 0, carrying the error text.
        assertEquals(0, (int) shown.await().status);
        assertTrue(shown.content, shown.content.contains("Invalid ad unit id"));
    }

    @Test
    public void rewardAdBeforeInitIsAnsweredNotInit() {
        // Neither initSdk nor doAppLovinInit runs here, and the static instances were cleared, so
        // the show call must answer status 0 with the not-init message.
        Result shown = new Result();
        ZeusSDK.getInstance().showApplovinMaxRewardAD("level_end", shown);
        assertEquals(0, (int) shown.await().status);
        assertTrue(shown.content, shown.content.contains("AppLovinSdk isn't init"));
    }

    /**
     * Builds a fresh share bean for each call, with title, text and URL set.
     */
    private static MCShareInfoBean info() {
        MCShareInfoBean info = new MCShareInfoBean();
        info.setTitle("Title");
        info.setText("Come and play");
        info.setUrl("http://127.0.0.1/game");
        return info;
    }

    @Test
    public void shareToEachPlatformReported() {
        initSdk();
        loginGuest();
        for (String platform : new String[]{"facebook", "twitter", "line"}) {
            Result result = new Result();
            ZeusSDK.getInstance().shareWithPlatform(activity, platform, info(), result::onResult);
            // shareWithPlatform starts MCShareActivity, and the test builds that activity from the
            // Intent it was started with.
            Intent start = shadowOf(activity).getNextStartedActivity();
            Activity share = Robolectric.buildActivity(MCShareActivity.class, start).setup().get();
            // The share activity starts a platform activity for a result. Returning RESULT_OK to
            // it must end in status 1 with the platform name as type in the content.
            ShadowActivity.IntentForResult sent = shadowOf(share).getNextStartedActivityForResult();
            shadowOf(share).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
            assertEquals(platform, 1, (int) result.await().status);
            assertTrue(result.content, result.content.contains("\"type\":\"" + platform + "\""));
        }
    }

    @Test
    public void shareBeforeLoginAndUnknownPlatformFail() {
        initSdk();
        Result before = new Result();
        ZeusSDK.getInstance().shareWithPlatform(activity, "facebook", info(), before::onResult);
        // Before login, sharing answers status 0.
        assertEquals(0, (int) before.await().status);

        loginGuest();
        Result unknown = new Result();
        // An unsupported platform name answers status 0, and the name appears in the error
        // content.
        ZeusSDK.getInstance().shareWithPlatform(activity, "weibo", info(), unknown::onResult);
        assertEquals(0, (int) unknown.await().status);
        assertTrue(unknown.content, unknown.content.contains("weibo"));
    }

    @Test
    public void weChatShareSendsTheGamesLink() {
        initSdk();
        WeChatShareInfo info = new WeChatShareInfo();
        info.setTitle("Title");
        info.setText("Come and play");
        info.setUrl("http://127.0.0.1/game");
        ZeusSDK.getInstance().shareWithWeChat(info);
        // shareWithWeChat takes no callback, so the check is on the Intent started for result. Its
        // appid is expected to be "wechat_appid-" followed by APP_ID.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("wechat_appid-" + APP_ID, sent.getStringExtra("appid"));
        // The title, description and webpage_url extras are joined with | so that one assertion
        // covers all three.
        assertEquals("Title|Come and play|http://127.0.0.1/game",
                sent.getStringExtra("title") + "|" + sent.getStringExtra("description") + "|" + sent.getStringExtra("webpage_url"));
    }

    @Test
    public void questionnaireAnswered() {
        initSdk();
        Result result = new Result();
        ZeusSDK.getInstance().questionnaire("https://127.0.0.1/r/HASH42", result::onResult);
        Intent start = shadowOf(activity).getNextStartedActivity();
        // The questionnaire opens SurveyMonkeyQuestionnaire, and the started component is matched
        // by class name.
        assertEquals(SurveyMonkeyQuestionnaire.class.getName(), start.getComponent().getClassName());
        Activity survey = Robolectric.buildActivity(SurveyMonkeyQuestionnaire.class, start).setup().get();
        ((ViewGroup) survey.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the first child of the content view answers status 1. The content holds HASH42,
        // the last segment of the survey URL, and the activity finishes.
        assertEquals(1, (int) result.await().status);
        assertTrue(result.content, result.content.contains("HASH42"));
        assertTrue(survey.isFinishing());
    }

    @Test
    public void questionnaireLeftByBackCloses() {
        initSdk();
        Result result = new Result();
        ZeusSDK.getInstance().questionnaire("https://127.0.0.1/r/HASH42", result::onResult);
        Activity survey = Robolectric.buildActivity(SurveyMonkeyQuestionnaire.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // A back key press answers the callback, whose status is not checked, and finishes the
        // survey.
        survey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        result.await();
        assertTrue(survey.isFinishing());
    }
}
