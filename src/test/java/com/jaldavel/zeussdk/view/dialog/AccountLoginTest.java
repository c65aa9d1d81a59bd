/*
 * Robolectric tests of account and email login against the test base's server. They go through the
 * public ZeusSDK calls and through the SDK dialogs kept on MCBaseDialogView.dialogStack. The
 * helpers top and last read the newest entry of that static stack once its view exists. The helper
 * press clicks a control and runs the main looper. The helpers register, login and registerEmail
 * block on their callbacks, so each test reads like a script. Some tests build dialogs on a plain
 * Activity and recreate it, to check what a system-rebuilt dialog keeps.
 */
package com.jaldavel.zeussdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.view.MCLoginThirdDialog;
import com.jaldavel.zeussdk.view.MCLoginView;
import com.jaldavel.zeussdk.view.MCPlatformLoginDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.SdkTestBase;
import zeus.account.AccountApi;

/** Login I: account and email login, register, the login screens, logout and the user center. */
public class AccountLoginTest extends SdkTestBase {

    /**
     * dialogStack is static and outlives each test, so it is emptied after the SDK is initialized,
     * before every test.
     */
    @Before
    public void init() {
        initSdk();
        MCBaseDialogView.dialogStack.clear();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Waits until the stack has an entry whose view is inflated, then returns that entry as an
     * MCBaseDialogView; it throws ClassCastException if the newest entry is some other
     * DialogFragment.
     */
    private static MCBaseDialogView top() {
        Await.until(() -> !MCBaseDialogView.dialogStack.isEmpty() && last().getView() != null);
        return (MCBaseDialogView) last();
    }

    /**
     * The last element of dialogStack, which these tests treat as the dialog in front.
     */
    private static DialogFragment last() {
        return MCBaseDialogView.dialogStack.get(MCBaseDialogView.dialogStack.size() - 1);
    }

    /**
     * Clears the static clickTimes before clicking so that an earlier press does not count against
     * this one. Afterwards it idles the main looper so that work posted by the click runs before
     * the caller continues.
     */
    private static void press(DialogFragment dialog, int id) {
        MCBaseDialogView.clickTimes.clear();
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads result.account from the callback's JSON content; it throws JSONException if the
     * content has no such path.
     */
    private static String account(Result result) throws Exception {
        return new JSONObject(result.content).getJSONObject("result").getString("account");
    }

    /**
     * Maps each digit to its key code by offset from KEYCODE_0; the digit key codes are
     * contiguous, so '7' gives KEYCODE_0 + 7, which is KEYCODE_7. A character that is not a digit
     * would give some other key.
     */
    private static void typeCode(VerifyView view, String code) {
        for (char c : code.toCharArray()) {
            int key = KeyEvent.KEYCODE_0 + c - '0';
            view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    private void awaitToast(int text) {
        Await.until(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Creates the email account straight through AccountApi with an empty captcha. Only onSuccess2
     * sets the flag, so on failure the wait does not end through this flag.
     */
    private static void registerEmail(String email, String password) {
        boolean[] done = {false};
        AccountApi.loginEmailCaptcha(email, password, "", new AccountApi.ResultListener() {
            @Override
            public void onSuccess2(JSONObject result) {
                done[0] = true;
            }

            @Override
            public void onFailure2(int failTimes, JSONObject result) {
            }
        });
        Await.until(() -> done[0]);
    }

    /**
     * Registers through ZeusSDK with the fixed password "secret1", which the later login steps
     * rely on.
     */
    private static Result register(String email) {
        Result result = new Result();
        ZeusSDK.getInstance().register(email, "secret1", "", result);
        return result.await();
    }

    private static Result login(String email, String password) {
        Result result = new Result();
        ZeusSDK.getInstance().login(email, password, result::onResult);
        return result.await();
    }

    // J06 (account) and J05 (email + password through ZeusSDK), with a duplicate, an empty and a wrong password
    @Test
    public void registerThenPasswordLogin() throws Exception {
        // The first registration succeeds and the same email a second time gets status 0. An empty
        // password and a wrong one both fail and leave the SDK logged out. Only "secret1" logs in
        // and yields an account.
        assertEquals(1, (int) register("ann@mail.test").status);
        assertEquals(0, (int) register("ann@mail.test").status);
        assertEquals(0, (int) login("ann@mail.test", "").status);
        assertEquals(0, (int) login("ann@mail.test", "wrong12").status);
        assertFalse(ZeusSDK.getInstance().isLogin());
        Result done = login("ann@mail.test", "secret1");
        assertEquals(1, (int) done.status);
        assertFalse(account(done).isEmpty());
        assertTrue(ZeusSDK.getInstance().isLogin());
    }

    // J12 and J06 (email dialog): the login view's email icon, then register in the email dialogs
    @Test
    public void loginViewEmailRegister() {
        // Waits for MCConstant.HaveRequested before loginView, since the test only proceeds once
        // that flag is set.
        Await.until(() -> com.jaldavel.zeussdk.common.MCConstant.HaveRequested);
        Result login = new Result();
        ZeusSDK.getInstance().loginView(null, null, login);
        Await.until(() -> MCLoginView.getInstance().getView() != null);
        MCLoginView.getInstance().getView().findViewById(R.id.email_icon).performClick();
        press(top(), R.id.register);
        MCBaseDialogView register = top();
        // The address is split over two fields, a name and a domain part, here "bob" and
        // "@mail.test".
        type(register.getView(), R.id.email, "bob");
        type(register.getView(), R.id.email_format, "@mail.test");
        type(register.getView(), R.id.password, "secret1");
        type(register.getView(), R.id.password_, "secret1");
        press(register, R.id.send);
        // The register dialog answers the loginView callback, which is why the login Result
        // completes with 1.
        assertEquals(1, (int) login.await().status);
        assertTrue(ZeusSDK.getInstance().isLogin());
    }

    // J05 (email dialog): an empty email is refused, a wrong password toasts, the right one logs in
    @Test
    public void emailLoginDialog() {
        registerEmail("cay@mail.test", "secret1");
        Result login = new Result();
        // Type 11 opens the email login dialog.
        ZeusSDK.getInstance().loginThird(activity, 11, login::onResult);
        MCBaseDialogView dialog = top();
        // Sending with the fields still empty gives the right-email toast.
        press(dialog, R.id.send);
        awaitToast(R.string.XG_right_email);
        type(dialog.getView(), R.id.email, "cay@mail.test");
        type(dialog.getView(), R.id.password, "wrong12");
        press(dialog, R.id.send);
        awaitToast(R.string.XG_fail_login);
        type(dialog.getView(), R.id.password, "secret1");
        press(dialog, R.id.send);
        assertEquals(1, (int) login.await().status);
    }

    // C17: closing the email dialog opened to bind answers the bind callback, not the login one
    @Test
    public void emailBindCancel() {
        Result login = loginGuest();
        // Clearing the guest login's status makes any later write to the login callback visible in
        // the final assertion.
        login.status = null;
        Result bind = new Result();
        ZeusSDK.getInstance().bindThird(activity, 11, bind::onResult);
        press(top(), R.id.base_dialog_close);
        // Closing the dialog gives the bind callback the cancel status 2, while the login status
        // stays null.
        assertEquals(2, (int) bind.await().status);
        assertEquals(null, login.status);
    }

    // J06 (email code): reset the password with the emailed code typed into the code view
    @Test
    public void emailCodeReset() {
        registerEmail("dan@mail.test", "secret1");
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 11, login::onResult);
        // The email is filled in before find_password is pressed, so the reset dialog works on
        // that address.
        type(top().getView(), R.id.email, "dan@mail.test");
        press(top(), R.id.find_password);
        MCBaseDialogView reset = top();
        type(reset.getView(), R.id.password, "secret2");
        type(reset.getView(), R.id.password_, "secret2");
        press(reset, R.id.send);
        Await.until(() -> top() instanceof MCEmailRegisterVerifyDialog);
        VerifyView codes = top().getView().findViewById(R.id.codes);
        String code = server.lastCode("dan@mail.test");
        // Only the first digit is changed, to '0', or to '9' when the code starts with '9', so the
        // typed code always differs from the real one.
        typeCode(codes, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        awaitToast(R.string.XG_fail_verify);
        typeCode(codes, code);
        // A correct code leads back to the email login dialog, where the new password "secret2"
        // logs in.
        Await.until(() -> top() instanceof MCEmailLoginDialog);
        MCBaseDialogView dialog = top();
        type(dialog.getView(), R.id.password, "secret2");
        press(dialog, R.id.send);
        assertEquals(1, (int) login.await().status);
    }

    // The agreement row shows on a dialog opened over another SDK dialog; only the login view skips it
    @Test
    public void agreementOnStackedDialog() {
        // Terms links are stored before the dialogs open; the test then only checks that the
        // agreement row is visible.
        PrefsStore.putString("user_service_url", "https://terms.test/service");
        PrefsStore.putString("user_secret_url", "https://terms.test/secret");
        ZeusSDK.getInstance().loginThird(activity, 11, new Result()::onResult);
        // Waits for the email dialog first, so the SMS dialog opened next is stacked over it.
        top();
        ZeusSDK.getInstance().loginThird(activity, 10, new Result()::onResult);
        Await.until(() -> top() instanceof MCSMSLoginDialog);
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.agree_view).getVisibility());
    }

    // cancelDialog reports the cancel and takes the dialog off the stack
    @Test
    public void cancelDialogLeavesStack() {
        Result login = new Result();
        ZeusSDK.getInstance().loginThird(activity, 11, login::onResult);
        top().cancelDialog();
        assertEquals(2, (int) login.await().status);
        // cancelDialog must also pop the dialog, leaving the stack empty.
        assertTrue(MCBaseDialogView.dialogStack.isEmpty());
    }

    // A confirm dialog the system rebuilt after a rotation has no callback; Yes just closes it
    @Test
    public void confirmDialogRecreated() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        MCConfirmDialog dialog = new MCConfirmDialog();
        dialog.setTexts(R.string.XG_confirm_view_restart, R.string.XG_confirm_view_restart);
        // The callback is set on this instance only; the instance rebuilt by recreate does not
        // have it.
        dialog.setCallback(result -> { });
        dialog.showDialog(game.get());
        shadowOf(Looper.getMainLooper()).idle();
        game.recreate();
        DialogFragment rebuilt = (DialogFragment) game.get().getFragmentManager().findFragmentByTag("MCConfirmDialog");
        press(rebuilt, R.id.confirm_view_yes);
        // Pressing Yes on the rebuilt dialog has to close it even without a callback.
        assertFalse(rebuilt.isAdded());
    }

    // An email bind dialog the system rebuilt after a rotation keeps its host and its bind mode
    @Test
    public void emailBindDialogRecreated() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        MCEmailLoginDialog dialog = new MCEmailLoginDialog();
        Bundle args = new Bundle();
        // "type" 1 in the arguments selects bind mode, which survives recreation and shows in the
        // bind title.
        args.putInt("type", 1);
        dialog.setArgs(args);
        dialog.showDialog(game.get());
        shadowOf(Looper.getMainLooper()).idle();
        game.recreate();
        DialogFragment rebuilt = (DialogFragment) game.get().getFragmentManager().findFragmentByTag("MCEmailLoginDialog");
        assertEquals(game.get().getString(R.string.XG_email_bind_title),
                ((TextView) rebuilt.getView().findViewById(R.id.title)).getText().toString());
    }

    // J10: a touch outside the account chooser is a cancel; a tapped row logs in that account
    @Test
    public void accountChooser() throws Exception {
        String first = account(loginGuest());
        // The JSON imitates a list of saved users, with one entry for the guest account just
        // logged in, plus loginType 11 and a token.
        JSONObject user = new JSONObject().put("account", first).put("id", "1").put("token", "t").put("login_time", "0");
        JSONObject json = new JSONObject().put("result", new JSONArray().put(user)).put("loginType", 11).put("token", "t");
        Result login = new Result();
        // The chooser reports through MCCallbackBean's login callback, so the test installs its
        // own Result there.
        MCCallbackBean.getInstance().setLoginCallback(login);
        MCLoginThirdDialog chooser = MCLoginThirdDialog.getInstance(new Handler(), json);
        DialogUtil.showDialog(chooser, activity, "MCLoginThirdDialog");
        shadowOf(Looper.getMainLooper()).idle();
        View decor = chooser.getDialog().getWindow().getDecorView();
        // A down and up at (1,1) of the decor view counts as a touch outside the chooser and must
        // give the cancel status 2.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(2, (int) login.await().status);

        login = new Result();
        MCCallbackBean.getInstance().setLoginCallback(login);
        DialogUtil.showDialog(MCLoginThirdDialog.getInstance(new Handler(), json), activity, "MCLoginThirdDialog");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chooser.getView().findViewById(R.id.select_user_list);
        // Clicking the row view the adapter builds for position 0 selects that user and must log
        // in the same account.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(1, (int) login.await().status);
        assertEquals(first, account(login));
    }

    // J13: startlogin opens the old login screen; its back button cancels, account and password log in
    @Test
    public void startLoginScreen() {
        register("eve@mail.test");
        Result cancel = new Result();
        // startlogin starts MCTransparencyActivity, which platformDialog builds from the recorded
        // intent.
        ZeusSDK.getInstance().startlogin(activity, cancel::onResult);
        MCPlatformLoginDialog dialog = platformDialog();
        dialog.getView().findViewById(R.id.iv_mch_header_back).performClick();
        assertEquals(2, (int) cancel.await().status);

        Result login = new Result();
        ZeusSDK.getInstance().startlogin(activity, login::onResult);
        dialog = platformDialog();
        type(dialog.getView(), R.id.account, "eve@mail.test");
        type(dialog.getView(), R.id.password, "secret1");
        // In this flow the login starts from a long press on the password field, not from a
        // button.
        dialog.getView().findViewById(R.id.password).performLongClick();
        assertEquals(1, (int) login.await().status);
        // After a login the transparent host activity must finish.
        assertTrue(MCTransparencyActivity.instance.isFinishing());
    }

    /**
     * Builds the activity that startlogin requested from the intent recorded on the test activity.
     * It idles the looper so that the dialog tagged "PlatformLogin" is attached before it is
     * fetched.
     */
    private MCPlatformLoginDialog platformDialog() {
        MCTransparencyActivity screen = Robolectric.buildActivity(MCTransparencyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (MCPlatformLoginDialog) screen.getFragmentManager().findFragmentByTag("PlatformLogin");
    }

    // J14: delete an account; logout, then a call that needs login fails
    @Test
    public void logoutThenNeedsLogin() {
        loginGuest();
        Result deleted = new Result();
        // Deleting an account needs a logged-in user, so a guest login comes first; a second guest
        // login then sets up the logout.
        ZeusSDK.getInstance().deleteAccount(deleted);
        assertEquals(1, (int) deleted.await().status);

        loginGuest();
        Result logout = new Result();
        ZeusSDK.getInstance().logout(logout);
        assertEquals(1, (int) logout.await().status);
        assertFalse(ZeusSDK.getInstance().isLogin());
        Result refused = new Result();
        ZeusSDK.getInstance().deleteAccount(refused);
        // After logout, deleteAccount answers 0 instead of acting.
        assertEquals(0, (int) refused.await().status);
    }

    // J15: the user center shows the account and reports its exit; J14: its restart row logs in again
    @Test
    public void userCenter() throws Exception {
        Result guest = loginGuest();
        String account = account(guest);
        Result center = new Result();
        MCPersonalInfoActivity screen = userCenter(center);
        TextView accountText = screen.findViewById(R.id.txt_mch_float_account);
        // The account text ends with the account name, so only the suffix is compared.
        Await.until(() -> accountText.getText().toString().endsWith(account));
        screen.findViewById(R.id.btn_perifo_ext).performClick();
        assertEquals(1, (int) center.await().status);
        // The exit report carries currentUserId, which must equal the id from the guest login's
        // result.
        assertEquals(new JSONObject(guest.content).getJSONObject("result").getString("id"),
                new JSONObject(center.content).getString("currentUserId"));
        assertTrue(screen.isFinishing());

        MCPersonalInfoActivity restart = userCenter(new Result());
        View row = restart.findViewById(R.id.rl_mch_restart);
        // The restart row gets its click listener later, so the test waits for it before clicking.
        Await.until(row::hasOnClickListeners);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guest Result is still the registered login callback; clearing its status lets the
        // restart's new login show up.
        guest.status = null;
        press((DialogFragment) restart.getFragmentManager().findFragmentByTag("MCConfirmDialog"), R.id.confirm_view_yes);
        assertTrue(restart.isFinishing());
        assertEquals(1, (int) guest.await().status);
        // The login that the restart triggers is marked with reStartLogin 1.
        assertEquals(1, new JSONObject(guest.content).getInt("reStartLogin"));
    }

    /**
     * Shows the user center and builds MCPersonalInfoActivity from the intent it fired, because
     * Robolectric does not launch it on its own.
     */
    private MCPersonalInfoActivity userCenter(Result center) {
        ZeusSDK.getInstance().showUserInfo(activity, center::onResult);
        return Robolectric.buildActivity(MCPersonalInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }
}
