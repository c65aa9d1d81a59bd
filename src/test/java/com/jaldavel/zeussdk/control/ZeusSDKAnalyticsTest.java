package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import testsupport.SdkTestBase;

/**
 * Checks that ZeusSDKAnalytics forwards game events to Adjust, ThinkingData, Facebook app events
 * and Firebase Analytics, and that its init calls choose the Adjust environment from the release
 * flag; results are read back from the libraries' recorded config, events and properties, with the
 * last helper pulling the newest Bundle out of an events list by reflection.
 */
public class ZeusSDKAnalyticsTest extends SdkTestBase {

    @Test
    public void gameEventsReachEachService() throws Exception {
        initSdk();
        ZeusSDKAnalytics analytics = ZeusSDKAnalytics.getInstance();

        analytics.adjustAndThinkingInit(activity, "game-td", server.url(), "adjust-token", true);
        // Passing true as the release flag selects production, and the Adjust config also carries
        // the Facebook app id checked on the next line.
        assertEquals("production", Adjust.config.environment);
        assertEquals("1234567890", Adjust.config.fbAppId);
        analytics.adjustSDKEventSetRevenue("purchase", 1.99, "USD");
        // Only the newest recorded Adjust event is checked.
        AdjustEvent event = Adjust.events.get(Adjust.events.size() - 1);
        assertEquals("purchase", event.eventToken);
        assertEquals("USD", event.currency);

        // Properties and events are passed as JSON strings and parsed, so level 3 becomes an int
        // user property and stage appears under the tracked event's properties.
        analytics.thinkingSDKUser_set("{\"level\":3}");
        analytics.thinkingSDKTrack("level_up", "{\"stage\":\"forest\"}");
        // sharedInstance with the same app id and URL is expected to return the instance the
        // analytics class recorded into.
        ThinkingAnalyticsSDK td = ThinkingAnalyticsSDK.sharedInstance(activity, "game-td", server.url());
        assertEquals(3, td.userProperties.getInt("level"));
        JSONObject tracked = td.events.get(td.events.size() - 1);
        assertEquals("level_up", tracked.getString("#event_name"));
        assertEquals("forest", tracked.getJSONObject("properties").getString("stage"));

        analytics.facebookAnalyticsSDKLogPurchase("gems", "EUR", 2, "gem_pack", 4.99);
        // The events list on AppEventsLogger is static, so the owner is null. Firebase's list
        // belongs to an instance, so getInstance is passed as the owner below.
        Bundle purchase = last(AppEventsLogger.class, null);
        assertEquals("EUR", purchase.getString(AppEventsConstants.EVENT_PARAM_CURRENCY));
        assertEquals("gem_pack", purchase.getString(AppEventsConstants.EVENT_PARAM_CONTENT_ID));
        // Price 4.99 is logged as _valueToSum, while currency and content id go into their
        // standard Facebook params.
        assertEquals(4.99, purchase.getDouble("_valueToSum"), 0);

        analytics.googleAnalyticsSDKLogEvent("tutorial", "{\"step\":2}");
        Bundle firebase = last(FirebaseAnalytics.class, FirebaseAnalytics.getInstance(activity));
        assertEquals("tutorial", firebase.getString("_name"));
        assertEquals(2, firebase.getInt("step"));
    }

    @Test
    public void eachInitTakesAReleaseBuildAsRelease() {
        initSdk();
        ZeusSDKAnalytics analytics = ZeusSDKAnalytics.getInstance();
        analytics.adjustSDKInit("adjust-token", false);
        // false selects sandbox and true selects production.
        assertEquals("sandbox", Adjust.config.environment);
        analytics.adjustSDKInit("adjust-token", true);
        assertEquals("production", Adjust.config.environment);
        analytics.adjustAndThinkingInit(activity, "game-td", server.url(), "adjust-token", true);
        // adjustAndThinkingInit logs under the MCAnalyticsManager tag, and given true the line
        // ends with _isRelease:true.
        assertTrue(ShadowLog.getLogsForTag("MCAnalyticsManager").stream().anyMatch(log -> log.msg.endsWith("_isRelease:true")));
    }

    // the stand-ins keep their events in a package-private list
    @SuppressWarnings("unchecked")
    private static Bundle last(Class<?> type, Object owner) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field field = type.getDeclaredField("events");
        field.setAccessible(true);
        // A null owner works only when the field is static.
        List<Bundle> events = (List<Bundle>) field.get(owner);
        return events.get(events.size() - 1);
    }
}
