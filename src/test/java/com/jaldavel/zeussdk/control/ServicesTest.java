/*
 * Drives ZeusSDK's service calls under Robolectric and checks their effects on the Freshchat,
 * FirebaseMessaging and server objects the tests can read. Each test starts with initSdk. Most
 * also call loginGuest first, because several calls answer status 0 until a login exists. Answers
 * arrive through Result callbacks: await blocks until the callback has run, after which status and
 * content are read. The checks treat status 1 as success and 0 as failure, and parse content as
 * JSON.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldavel.zeussdk.common.MCFirebaseMessagingService;
import com.jaldavel.zeussdk.utils.PrefsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import app.customerservice.CustomerServiceManager;
import testsupport.SdkTestBase;

/** Customer service, translation, FCM, role upload, review and configuration through ZeusSDK. */
public class ServicesTest extends SdkTestBase {

    @Test
    public void customerServiceKeepsUserTokenAndUnreadFlag() throws Exception {
        initSdk();
        loginGuest();
        ZeusSDK sdk = ZeusSDK.getInstance();
        // The array is read as key and value pairs, so lang maps to en. The vip entry has an empty
        // value, and the assertions below expect it to be left out of Freshchat's user properties.
        sdk.setCustomerServiceUserInfo(new String[]{"lang", "en", "vip", ""});
        sdk.setCustomerServicePushToken("push-token", 2);
        // Setting the flag to true makes getUnreadMsgFlag report unreadMsgFlag 1 until the chat is
        // opened.
        sdk.setUnreadMsgFlag(true, Collections.singletonMap("source", "freshchat_user"));
        Result unread = new Result();
        // The answer's JSON content carries unreadMsgFlag and currentUserId.
        sdk.getUnreadMsgFlag("", unread::onResult);
        unread.await();
        Freshchat freshchat = Freshchat.getInstance(activity);
        assertEquals("en", freshchat.userProperties.get("lang"));
        assertTrue(!freshchat.userProperties.containsKey("vip"));
        assertEquals("push-token", freshchat.pushToken);
        assertEquals(1, new JSONObject(unread.content).getInt("unreadMsgFlag"));

        // Opening the chat clears the unread flag, so the next query must report 0.
        sdk.showCustomerServiceChat();
        Result read = new Result();
        sdk.getUnreadMsgFlag("", read::onResult);
        // await returns the same Result, so waiting and reading the content chain into one
        // expression.
        assertEquals(0, new JSONObject(read.await().content).getInt("unreadMsgFlag"));
    }

    @Test
    public void customerServiceUserIsTheLoginsIdWithItsOwnConversation() throws Exception {
        initSdk();
        loginGuest();
        // The guest login saved user_id in PrefsStore, and customer service must report that same
        // id as its current user.
        String userId = PrefsStore.getString("user_id");
        Result unread = new Result();
        ZeusSDK.getInstance().getUnreadMsgFlag("", unread::onResult);
        assertEquals(userId, new JSONObject(unread.await().content).getString("currentUserId"));

        // a second account with no stored restore id does not take over the first one's
        Freshchat freshchat = Freshchat.getInstance(activity);
        // The first account's restore id is read before switching users so it can be compared
        // afterwards.
        String first = freshchat.getUser().getRestoreId();
        CustomerServiceManager.getInstance().identifyUser("other-" + userId, null);
        assertNotEquals(first, freshchat.getUser().getRestoreId());
    }

    @Test
    public void translation() {
        initSdk();
        Result hello = new Result();
        // The answer is expected to hold the text prefixed with the bracketed target language, so
        // hello with ja gives "[ja] hello".
        ZeusSDK.getInstance().translation("hello", "ja", hello);
        assertEquals(1, (int) hello.await().status);
        assertTrue(hello.content, hello.content.contains("[ja] hello"));
        Result empty = new Result();
        // Empty text still answers status 1, and the content holds the quoted prefix "[ja] " with
        // nothing after it.
        ZeusSDK.getInstance().translation("", "ja", empty);
        assertEquals(1, (int) empty.await().status);
        assertTrue(empty.content, empty.content.contains("\"[ja] \""));
    }

    @Test
    public void pushTokenNeedsLoginThenTopicsKept() throws Exception {
        initSdk();
        Result before = new Result();
        ZeusSDK.getInstance().getPushToken(before::onResult);
        // Before any login, getPushToken answers status 0.
        assertEquals(0, (int) before.await().status);

        loginGuest();
        Result token = new Result();
        ZeusSDK.getInstance().getPushToken(token::onResult);
        assertEquals(1, (int) token.await().status);
        assertTrue(!new JSONObject(token.content).getString("token").isEmpty());

        ZeusSDK.getInstance().subscribeFCMTopic("news");
        // The subscribed topics are read by reflection from the topics set on the shared
        // FirebaseMessaging instance.
        java.lang.reflect.Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<?>) topics.get(FirebaseMessaging.getInstance())).contains("news"));
    }

    @Test
    public void failedPushTokenFetchReachesTheCaller() {
        initSdk();
        loginGuest();
        // tokenFailure makes the token fetch fail with this IOException. The SDK must pass that on
        // as status 0, otherwise await would never return.
        FirebaseMessaging.getInstance().tokenFailure = new java.io.IOException("SERVICE_NOT_AVAILABLE");
        try {
            Result token = new Result();
            ZeusSDK.getInstance().getPushToken(token::onResult);
            assertEquals(0, (int) token.await().status);
        } finally {
            // Reset in finally so that later token fetches on the shared instance succeed even
            // when the assertion above fails.
            FirebaseMessaging.getInstance().tokenFailure = null;
        }
    }

    @Test
    public void firebaseServiceHandsOnTokenAndMessage() throws Exception {
        // The service is created and handed a token before initSdk. This checks that a token
        // arriving early is kept and later passed to Freshchat once the SDK is up and logged in.
        MCFirebaseMessagingService service = Robolectric.setupService(MCFirebaseMessagingService.class);
        service.onNewToken("early-token");
        initSdk();
        loginGuest();
        assertEquals("early-token", Freshchat.getInstance(activity).pushToken);

        Result message = new Result();
        // The callback is set before the message arrives, and the bundle's title extra must come
        // back in the callback's JSON content.
        ZeusSDK.getInstance().setFCMMsgCallback(message::onResult);
        Bundle extras = new Bundle();
        extras.putString("title", "Event starts");
        service.onMessageReceived(new RemoteMessage(extras));
        assertEquals("Event starts", new JSONObject(message.await().content).getString("title"));
    }

    @Test
    public void roleUploadNeedsLoginThenReachesServer() {
        initSdk();
        Result before = new Result();
        ZeusSDK.getInstance().uploadRole("s1", "r1", "Hero", "10", "2", "Server One", before::onResult);
        // Without a login, uploadRole answers status 0.
        assertEquals(0, (int) before.await().status);

        loginGuest();
        Result upload = new Result();
        ZeusSDK.getInstance().uploadRole("s1", "r1", "Hero", "10", "2", "Server One", upload::onResult);
        assertEquals(1, (int) upload.await().status);
        // The server keeps roles under the account saved at login, so the lookup uses PrefsStore's
        // account.
        String account = PrefsStore.getString("account");
        assertEquals("Server One", server.roles(account).get(0).get("server_name").getAsString());
        assertEquals("r1", server.roles(account).get(0).get("role_id").getAsString());
    }

    @Test
    public void storeAndInAppReview() {
        initSdk();
        Result store = new Result();
        ZeusSDK.getInstance().review(store);
        assertEquals(1, (int) store.await().status);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        Result inApp = new Result();
        ZeusSDK.getInstance().reviewInApp(inApp);
        // Only the callback status of reviewInApp is checked.
        assertEquals(1, (int) inApp.await().status);
    }

    @Test
    public void configurationPersistsParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_service_url", "http://127.0.0.1/terms");
        params.put("auto_agree", true);
        // configuration runs without initSdk and writes each param into PrefsStore, strings as
        // strings and the boolean as a boolean, as the two reads show.
        ZeusSDK.getInstance().configuration(activity, params);
        assertEquals("http://127.0.0.1/terms", PrefsStore.getString("user_service_url"));
        assertTrue(PrefsStore.getBoolean("auto_agree"));
    }
}
