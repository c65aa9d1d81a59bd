/*
 * Tests ZeusSDK's core calls on top of SdkTestBase: init against the server, refusals before init
 * or login, the init provider's event queue, saved prefs, lifecycle hooks, guest login, getters,
 * dialogs and the loading overlay. Most tests call initSdk first, which answers with the game
 * config. Refusals come back with status 0 and a code in the JSON content, which errorCode reads.
 * Several checks read static state directly, such as MCConstant flags, the QUEUE field of
 * EventQueueInfo through reflection, and WindowManagerGlobal's window list.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCZeusSDKInitProvider;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.view.MCLoginView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayDeque;

import event.EventData;
import event.EventQueueInfo;
import m8.StartupTimeHolder;
import testsupport.Await;
import testsupport.SdkTestBase;
import ui.LoadingOverlay;
import zeus.api.control.MCApiFactoryControl;

public class SdkCoreTest extends SdkTestBase {

    private static ZeusSDK sdk() {
        return ZeusSDK.getInstance();
    }

    /**
     * Codes seen below: 2 for a null or unusable argument, 8 before init, 9 before login.
     */
    private static int errorCode(Result result) throws Exception {
        return new JSONObject(result.content).getInt("code");
    }

    @Test
    public void initAnswersWithTheGameConfig() throws Exception {
        Result init = initSdk();
        assertEquals(1, (int) init.status);
        assertEquals("Stand-in game " + APP_ID, new JSONObject(init.content).getString("name"));
        assertTrue(MCConstant.isInit);
    }

    @Test
    public void initIsRefusedForANullContext() throws Exception {
        Result init = new Result();
        // A null context is refused with status 0 and code 2, and isInit stays false.
        sdk().init(null, APP_ID, SIGN_KEY, server.url(), false, init::onResult);
        assertEquals(0, (int) init.await().status);
        assertEquals(2, errorCode(init));
        assertFalse(MCConstant.isInit);
    }

    @Test
    public void initIsRefusedForAnApplicationContext() throws Exception {
        Result init = new Result();
        // An application context is refused the same way as a null one, with code 2.
        sdk().init(RuntimeEnvironment.getApplication(), APP_ID, SIGN_KEY, server.url(), false, init::onResult);
        assertEquals(2, errorCode(init.await()));
        assertFalse(MCConstant.isInit);
    }

    @Test
    public void initFailsWhenTheGameServerIsClosed() {
        // With the server closed, init fails with status 0, its content includes 10015, and isInit
        // stays false.
        server.closed = true;
        Result init = initSdk();
        assertEquals(0, (int) init.status);
        assertTrue(init.content, init.content.contains("10015"));
        assertFalse(MCConstant.isInit);
    }

    @Test
    public void callsBeforeInitAndBeforeLoginAreRefused() throws Exception {
        Result login = new Result();
        sdk().login(login);
        assertEquals(0, (int) login.await().status);
        assertEquals(8, errorCode(login));

        initSdk();
        Result bindList = new Result();
        sdk().getBindList(bindList::onResult);
        assertEquals(0, (int) bindList.await().status);
        assertEquals(9, errorCode(bindList));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void providerRecordsTheStartAndEveryActivityStep() throws Exception {
        // The init provider has already run before any test code and has set
        // StartupTimeHolder.startTime.
        assertTrue(StartupTimeHolder.startTime > 0);
        Field queue = EventQueueInfo.class.getDeclaredField("QUEUE");
        queue.setAccessible(true);
        // Starting a plain Activity must append onCreate, onStart and onResume events, in that
        // order, after the entries already queued, which include the launcher activity's name.
        Robolectric.buildActivity(Activity.class).setup();
        StringBuilder events = new StringBuilder();
        for (EventData data : (ArrayDeque<EventData>) queue.get(null)) {
            events.append(data.source).append(':').append(data.event).append(' ');
        }
        assertTrue(events.toString(), events.toString().contains("mainActivityName:example.ExampleGameActivity"));
        assertTrue(events.toString(), events.toString().endsWith("Activity:onCreate Activity:onStart Activity:onResume "));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void providerStartsWithoutALauncherAndNamesOneOutsideThePackage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // With the example launcher removed, the provider must still start; after a launcher
        // outside the SDK's package is added, a second provider start records that class name.
        packages.removeActivity(new ComponentName(app, "com.jaldavel.zeussdk.example.ExampleGameActivity"));
        Robolectric.setupContentProvider(MCZeusSDKInitProvider.class);
        ComponentName outside = new ComponentName(app.getPackageName(), "org.game.MainActivity");
        packages.addActivityIfNotPresent(outside);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(outside, launcher);
        Robolectric.setupContentProvider(MCZeusSDKInitProvider.class);
        Field queue = EventQueueInfo.class.getDeclaredField("QUEUE");
        queue.setAccessible(true);
        EventData last = null;
        for (EventData data : (ArrayDeque<EventData>) queue.get(null)) {
            // Keeps the last mainActivityName event, which comes from the second provider start.
            if (data.source.equals("mainActivityName")) last = data;
        }
        assertEquals("org.game.MainActivity", last.event);
    }

    @Test
    public void noSavedAccountsReadAsAnEmptyList() {
        // A store with no saved accounts yields a list of size 0.
        assertEquals(0, PrefsStore.getAccountList().size());
    }

    @Test
    public void lifecycleHooksKeepTheContextAndClearNotificationsOnResume() {
        Context app = RuntimeEnvironment.getApplication();
        // onApplicationInit hands the context to MCApiFactoryControl, which must keep that same
        // instance.
        sdk().onApplicationInit(app);
        assertSame(app, MCApiFactoryControl.getInstance().getContext());

        initSdk();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification());
        // The activity's Intent carries isNotif set to the string true, and with it onResume
        // clears the notification posted above.
        activity.setIntent(new Intent().putExtra("isNotif", "true"));
        sdk().onCreate();
        sdk().onStart();
        sdk().onResume();
        assertEquals(0, shadowOf(notifications).size());
        // The remaining hooks are called after the others only to show that they run without
        // throwing.
        sdk().onPause();
        sdk().onStop();
        sdk().onDestroy();
    }

    @Test
    public void guestLoginGivesTheDeviceItsAccountAgain() throws Exception {
        initSdk();
        Result first = loginGuest();
        assertEquals(1, (int) first.status);
        String account = new JSONObject(first.content).getJSONObject("result").getString("account");
        assertTrue(MCConstant.isLogin);
        // The guest account is saved under ykaccount1; after that entry is cleared, a second guest
        // login must still return the same account.
        assertEquals(account, PrefsStore.getString("ykaccount1"));

        PrefsStore.putString("ykaccount1", "");
        Result again = loginGuest();
        assertEquals(account, new JSONObject(again.content).getJSONObject("result").getString("account"));
    }

    @Test
    public void gettersReadTheDeviceAndTheAccountsAvatar() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertEquals("device-1", sdk().getDeviceID(activity));
        assertTrue(sdk().getDeviceInfo(activity).contains(android.os.Build.MODEL));

        initSdk();
        String account = new JSONObject(loginGuest().content).getJSONObject("result").getString("account");
        // googleAvatar holds an account and a URL joined by |:|. The URL is returned while the
        // account part matches the logged-in one; with another account, getAvatar(6) returns an
        // empty string.
        PrefsStore.putString("googleAvatar", account + "|:|https://avatar/1");
        assertEquals("https://avatar/1", sdk().getGoogleAvatar());
        PrefsStore.putString("googleAvatar", "other|:|https://avatar/2");
        assertEquals("", sdk().getAvatar(6));
    }

    @Test
    public void showDialogFollowsTheSdkDialogSwitch() {
        // While the SDK dialog switch is off, showDialog shows nothing; once it is on, title and
        // body appear joined by a newline.
        sdk().showDialog(activity, "Title", "Body");
        assertNull(ShadowDialog.getLatestDialog());
        sdk().sdkShowDialog(true);
        try {
            sdk().showDialog(activity, "Title", "Body");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Title\nBody", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        } finally {
            // The switch is shared state, so it is turned off in finally, and later tests see it
            // off even when an assert fails.
            sdk().sdkShowDialog(false);
        }
    }

    @Test
    public void loadingOverlayShowsUntilAResultArrives() {
        initSdk();
        // The window count is taken first, so showing the overlay must make it one higher and
        // hiding it must bring it back.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        LoadingOverlay.getInstance().show();
        Await.until(() -> WindowManagerGlobal.getInstance().getWindowViews().size() == windows + 1);
        // An SDK result, here the bind list's, must hide the overlay.
        sdk().getBindList(new Result()::onResult);
        Await.until(() -> WindowManagerGlobal.getInstance().getWindowViews().size() == windows);
    }

    @Test
    public void loadingOverlayFollowsTheLastCallFromAnotherThread() throws Exception {
        initSdk();
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        // Two shows from a background thread must add only one window, and a hide followed by a
        // show must leave it shown, so the overlay follows the last call.
        Thread twice = new Thread(() -> { LoadingOverlay.getInstance().show(); LoadingOverlay.getInstance().show(); });
        twice.start();
        twice.join();
        Await.until(() -> true);
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getWindowViews().size());
        Thread again = new Thread(() -> { LoadingOverlay.getInstance().hide(); LoadingOverlay.getInstance().show(); });
        again.start();
        again.join();
        Await.until(() -> true);
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getWindowViews().size());
    }

    @Test
    public void exitDialogConfirmAnswersTheCallbackAndTheObserver() {
        initSdk();
        sdk().sdkShowDialog(true);
        // The exit dialog's ok button must answer both the exit callback and the observer
        // registered before it, each with status 1.
        Result exit = new Result(), observer = new Result();
        sdk().setExitObsvPerson(observer::onResult);
        sdk().exitDialog(activity, exit::onResult);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        sdk().sdkShowDialog(false);
        assertEquals(1, (int) exit.await().status);
        assertEquals(1, (int) observer.await().status);
    }

    @Test
    public void loginViewDrawsItsIconsWhenTheLoginTypesArriveLate() {
        // HaveRequested is cleared and the account_support answer is delayed by 800 ms, so the
        // login types reach the view late; the wait passes once wx_icon is found in the view.
        MCConstant.HaveRequested = false;
        server.late.put("account_support", 800L);
        initSdk();
        sdk().loginView(null, null, new Result());
        Await.until(() -> MCLoginView.getInstance().getView() != null
                && MCLoginView.getInstance().getView().findViewById(R.id.wx_icon) != null);
    }
}
