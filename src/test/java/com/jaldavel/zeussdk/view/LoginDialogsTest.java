package com.jaldavel.zeussdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.utils.DialogUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTestBase;

/**
 * Checks the SDK's login dialog fragments on plain Robolectric activities: closing through the
 * back arrow, surviving or closing after the activity is recreated, and running confirm listeners
 * while dimming the window. The idle helper runs queued main-looper work so that fragment
 * transactions and posted UI changes take effect before each check.
 */
public class LoginDialogsTest extends SdkTestBase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the old login screen: its back arrow closes it without a key listener; after a rotation it
    // comes back with its account
    @Test
    public void platformLoginDialog() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // The builder holds the account, and show adds the fragment under the PlatformLogin tag.
        MCPlatformLoginDialog.PlatformLoginDialogBuilder builder = new MCPlatformLoginDialog.PlatformLoginDialogBuilder().setAccount("eve@mail.test");
        MCPlatformLoginDialog dialog = builder.show(game.get(), game.get().getFragmentManager());
        idle();
        // Clicking the header back view must remove the fragment.
        dialog.getView().findViewById(R.id.iv_mch_header_back).performClick();
        idle();
        assertNull(game.get().getFragmentManager().findFragmentByTag("PlatformLogin"));

        builder.show(game.get(), game.get().getFragmentManager());
        idle();
        // recreate rebuilds the activity as a rotation would, and the restored fragment must still
        // hold the account in its account field.
        Activity host = game.recreate().get();
        idle();
        View view = host.getFragmentManager().findFragmentByTag("PlatformLogin").getView();
        assertEquals("eve@mail.test", ((EditText) view.findViewById(R.id.account)).getText().toString());
    }

    // the account chooser rebuilt after a rotation has no accounts to list, so it closes
    @Test
    public void accountChooserClosesWhenRebuilt() throws Exception {
        // The chooser is kept in a static instance, so it is nulled first to make getInstance
        // build a new one with this user list.
        java.lang.reflect.Field shared = MCLoginThirdDialog.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
        // A single user with account, id, token and login_time, wrapped in a result array, forms
        // the list the chooser receives.
        JSONObject user = new JSONObject().put("account", "g1").put("id", "1").put("token", "t").put("login_time", "0");
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        DialogUtil.showDialog(MCLoginThirdDialog.getInstance(new Handler(), new JSONObject().put("result", new JSONArray().put(user))),
                game.get(), "MCLoginThirdDialog");
        idle();
        Activity host = game.recreate().get();
        idle();
        assertNull(host.getFragmentManager().findFragmentByTag("MCLoginThirdDialog"));
    }

    // both unbind tips dim the screen while shown and run their confirm listener
    @Test
    public void unbindTipsConfirm() {
        List<View> confirmed = new ArrayList<>();
        MCUnBindTipDialog tip = new MCUnBindTipDialog();
        // Each tip gets an empty argument Bundle before it is shown.
        tip.setArguments(new Bundle());
        tip.setConfirmListener(confirmed::add);
        MCUnBindWarningTipDialog warning = new MCUnBindWarningTipDialog();
        warning.setArguments(new Bundle());
        warning.setConfirmListener(confirmed::add);
        tip.show(activity.getFragmentManager(), "tip");
        warning.show(activity.getFragmentManager(), "warning");
        idle();
        // While both tips are shown, the window alpha is 0.5.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        tip.getView().findViewById(R.id.btn_mch_update_ok).performClick();
        warning.getView().findViewById(R.id.btn_mch_update_ok).performClick();
        idle();
        // Each confirm button calls its listener once, which gives two views, and the window alpha
        // is back to 1.
        assertEquals(2, confirmed.size());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
