package com.jaldavel.zeussdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.control.ZeusSDK;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Await;
import testsupport.SdkTestBase;

public class ThirdPartyLoginTest extends SdkTestBase {

    /** The screen the given one started, brought up. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The sign-in service's screen answers the request the given screen made. */
    private static void answer(Activity screen, int resultCode, Intent data) {
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void googleSignInLogsIn() throws Exception {
        initSdk();
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 6, login::onResult);
        answer(next(activity), Activity.RESULT_OK, new Intent().putExtra("authAccount", "ann@example.com"));
        login.await();
        assertEquals(login.content, 1, (int) login.status);
    }

    @Test
    public void cancelledFacebookSignInIsReportedAsCancel() throws Exception {
        initSdk();
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 1, login::onResult);
        answer(next(activity), Activity.RESULT_CANCELED, null);
        login.await();
        assertEquals(2, (int) login.status);
    }

    @Test
    public void bindScreenBindsAndUnbindsFacebook() throws Exception {
        initSdk();
        loginGuest();
        MCBindThirdAccountActivity screen = Robolectric.buildActivity(MCBindThirdAccountActivity.class).setup().get();
        TextView facebook = screen.findViewById(R.id.mch_bind_tv_facebook);
        Await.until(() -> screen.getString(R.string.XG_Bind_To_Bind).equals(facebook.getText().toString()));

        screen.findViewById(R.id.mch_bind_btn_facebook).performClick();
        answer(next(screen), Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-ann").putExtra("name", "Ann"));
        Await.until(() -> screen.getString(R.string.XG_Bind_To_UnBind).equals(facebook.getText().toString()));
    }

    @Test
    public void facebookUserInfoSignsInFirstAndAsksTheGraph() throws Exception {
        initSdk();
        loginGuest();
        Result info = new Result();
        ZeusSDK.getInstance().facebookGetUserInfo(info);
        answer(next(activity), Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-bob").putExtra("name", "Bob"));
        info.await();
        // the stand-in Graph knows no friends: the user's own record comes back as the failure content
        assertEquals(0, (int) info.status);
        assertTrue(info.content, info.content.contains("fb-bob"));
    }
}
