/*
 * Tests sign-in and account binding through outside services. Numbered login types are passed to
 * loginThird and bindThird, the SDK starts a screen or an activity for result, and the test plays
 * back the service's answer. Facebook and Google go through an SDK screen, which signIn builds
 * from the started Intent and answers. WeChat and QQ are started from the game's activity, so
 * answer hands their result to ZeusSDK.onActivityResult as a game would. Status 1 means success
 * and 2 means cancel, and account details arrive in the JSON content.
 */
package com.jaldavel.zeussdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.PrefsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;
import testsupport.SdkTestBase;

public class ThirdPartyLoginTest extends SdkTestBase {

    /**
     * The sign-in screen the given one started gets the service's answer; once it finishes,
     * Android destroys it.
     */
    private static void signIn(Activity from, int resultCode, Intent data) throws ClassNotFoundException {
        // The screen's class is read from the Intent, so the helper works for whichever screen the
        // SDK started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // Once set up, the screen starts the service's activity for result; returning that
        // request's Intent with the given code and data plays the service's reply.
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, resultCode, data);
        // The screen is torn down only after it has passed the answer on and finished.
        Await.until(screen.get()::isFinishing);
        screen.pause().stop().destroy();
    }

    @Test
    public void googleSignInLogsIn() throws Exception {
        initSdk();
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 6, login::onResult);
        // Type 6, answered with an account name extra, must log in with status 1; the content
        // serves as the assert message, so a failure shows the SDK's answer.
        signIn(activity, Activity.RESULT_OK, new Intent().putExtra("authAccount", "ann@example.com"));
        login.await();
        assertEquals(login.content, 1, (int) login.status);
    }

    @Test
    public void cancelledFacebookSignInIsReportedAsCancel() throws Exception {
        initSdk();
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 1, login::onResult);
        // A cancelled result with no data must come back as status 2 and not as an error.
        signIn(activity, Activity.RESULT_CANCELED, null);
        login.await();
        assertEquals(2, (int) login.status);
    }

    @Test
    public void bindScreenBindsAndUnbindsFacebook() throws Exception {
        initSdk();
        loginGuest();
        MCBindThirdAccountActivity screen = Robolectric.buildActivity(MCBindThirdAccountActivity.class).setup().get();
        TextView facebook = screen.findViewById(R.id.mch_bind_tv_facebook);
        // The bind label is set once the bind list loads, so the test waits for it before tapping.
        Await.until(() -> screen.getString(R.string.XG_Bind_To_Bind).equals(facebook.getText().toString()));

        screen.findViewById(R.id.mch_bind_btn_facebook).performClick();
        signIn(screen, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-ann").putExtra("name", "Ann"));
        Await.until(() -> screen.getString(R.string.XG_Bind_To_UnBind).equals(facebook.getText().toString()));

        // a bound account asks before it unbinds
        Thread.sleep(600); // the buttons take one tap in 500 ms
        screen.findViewById(R.id.mch_bind_btn_facebook).performClick();
        // The unbind confirmation is a fragment dialog; its yes button starts sign-in again, and
        // that sign-in must be answered before the label turns back.
        Await.until(() -> screen.getFragmentManager().findFragmentByTag("MCConfirmDialog") != null);
        screen.getFragmentManager().findFragmentByTag("MCConfirmDialog").getView().findViewById(R.id.confirm_view_yes).performClick();
        signIn(screen, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-ann").putExtra("name", "Ann"));
        Await.until(() -> screen.getString(R.string.XG_Bind_To_Bind).equals(facebook.getText().toString()));
    }

    @Test
    public void bindScreenLeftWhileLoadingClosesItsProgress() {
        initSdk();
        server.late.put("bind_list", 3000L); // also the list login asks for, which answers the screen too
        loginGuest();
        ActivityController<MCBindThirdAccountActivity> screen = Robolectric.buildActivity(MCBindThirdAccountActivity.class).setup();
        // The latest dialog is the progress shown while the delayed bind list is loading.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        screen.get().finish(); // back pressed
        screen.pause().stop().destroy();
        // Destroying the screen must dismiss the progress dialog it opened.
        assertFalse(progress.isShowing());
    }

    @Test
    public void facebookUserInfoListsFriendsWithTheirGameAccounts() throws Exception {
        initSdk();
        Result ann = new Result();
        ZeusSDK.getInstance().loginThird(activity, 1, ann::onResult);
        signIn(activity, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-ann").putExtra("name", "Ann"));
        // The first login's result holds the game account that must later appear in the friend
        // entry's accounts.
        ann.await();
        // Bob asks on his own device, where no Facebook token is stored: he signs in first
        PrefsStore.putString("facebook_accessToken", "");
        Result info = new Result();
        ZeusSDK.getInstance().facebookGetUserInfo(info);
        // The info request first needs a sign-in, answered here as a second user whose friend list
        // then names the first.
        signIn(activity, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-bob").putExtra("name", "Bob"));
        info.await();
        assertEquals(info.content, 1, (int) info.status);
        JSONObject friend = new JSONObject(info.content).getJSONObject("friends").getJSONArray("data").getJSONObject(0);
        assertEquals("fb-ann", friend.getString("id"));
        assertTrue(friend.getString("accounts").contains(new JSONObject(ann.content).getJSONObject("result").getString("account")));
    }

    /** WeChat or QQ, opened by the game's activity, answers; the game hands the result to the SDK. */
    private void answer(int resultCode, Intent data) {
        // Takes the last activity the game's activity started for result, so the request code is
        // the one the SDK is waiting for.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        ZeusSDK.getInstance().onActivityResult(sent.requestCode, resultCode, data);
    }

    @Test
    public void weChatSignInLogsIn() throws Exception {
        initSdk();
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 9, login::onResult);
        // A login through this service must give a game account beginning with u.
        answer(Activity.RESULT_OK, new Intent().putExtra("user", "wx-ann"));
        login.await();
        assertEquals(login.content, 1, (int) login.status);
        assertTrue(login.content, new JSONObject(login.content).getJSONObject("result").getString("account").startsWith("u"));
    }

    @Test
    public void cancelledWeChatSignInIsReportedAsCancel() {
        initSdk();
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 9, login::onResult);
        // An OK result that carries err_code -2 still counts as a cancel, with status 2.
        answer(Activity.RESULT_OK, new Intent().putExtra("err_code", -2));
        assertEquals(2, (int) login.await().status);
    }

    @Test
    public void qqBindShowsInBindList() throws Exception {
        initSdk();
        loginGuest();
        Result bind = new Result();
        // Type 8 is bound after a guest login, and the bind list then holds only that type, as
        // [8].
        ZeusSDK.getInstance().bindThird(activity, 8, bind::onResult);
        answer(Activity.RESULT_OK, new Intent().putExtra("user", "qq-ann"));
        assertEquals(bind.content, 1, (int) bind.await().status);
        Result list = new Result();
        ZeusSDK.getInstance().getBindList(list::onResult);
        assertEquals("[8]", new JSONObject(list.await().content).getJSONArray("bindList").toString());
    }
}
