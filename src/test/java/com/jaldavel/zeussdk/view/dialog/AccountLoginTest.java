package com.jaldavel.zeussdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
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
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.view.MCLoginThirdDialog;
import com.jaldavel.zeussdk.view.MCLoginView;
import com.jaldavel.zeussdk.view.MCPlatformLoginDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.SdkTestBase;
import zeus.account.AccountApi;

/** Login I: account and email login, register, the login screens, logout and the user center. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends SdkTestBase {

    static class Result implements MCCommonCallback {
        Integer status;
        String content;

        @Override
        public void onResult(int status, String msg, String content) {
            this.status = status;
            this.content = content;
        }

        int await() {
            Await.until(() -> status != null);
            int s = status;
            status = null;
            return s;
        }
    }

    private final Result login = new Result();

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static MCBaseDialogView top() {
        Await.until(() -> !MCBaseDialogView.dialogStack.isEmpty()
                && MCBaseDialogView.dialogStack.get(MCBaseDialogView.dialogStack.size() - 1).getView() != null);
        return (MCBaseDialogView) MCBaseDialogView.dialogStack.get(MCBaseDialogView.dialogStack.size() - 1);
    }

    private static void press(DialogFragment dialog, int id) {
        MCBaseDialogView.clickTimes.clear();
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String account(String content) throws Exception {
        return new JSONObject(content).getJSONObject("result").getString("account");
    }

    private void registerEmail(String email, String password) {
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

    // J06 (account) and J05 (email + password through ZeusSDK), with a duplicate, a wrong and an empty password
    @Test
    public void registerThenPasswordLogin() throws Exception {
        Result reg = new Result();
        ZeusSDK.getInstance().register("ann@mail.test", "secret1", "", reg);
        assertEquals(1, reg.await());
        ZeusSDK.getInstance().register("ann@mail.test", "secret1", "", reg);
        assertEquals(0, reg.await());

        ZeusSDK.getInstance().login("ann@mail.test", "", login::onResult);
        assertEquals(0, login.await());
        ZeusSDK.getInstance().login("ann@mail.test", "wrong12", login::onResult);
        assertEquals(0, login.await());
        assertFalse(ZeusSDK.getInstance().isLogin());
        ZeusSDK.getInstance().login("ann@mail.test", "secret1", login::onResult);
        assertEquals(1, login.await());
        assertFalse(account(login.content).isEmpty());
        assertTrue(ZeusSDK.getInstance().isLogin());
    }

    // J12 and J06 (email dialog): the login view's email icon, then register in the email dialogs
    @Test
    public void loginViewEmailRegister() throws Exception {
        ZeusSDK.getInstance().loginView(null, null, login);
        Await.until(() -> MCLoginView.getInstance().getView() != null);
        MCLoginView.getInstance().getView().findViewById(R.id.email_icon).performClick();
        press(top(), R.id.register);
        MCBaseDialogView register = top();
        assertTrue(register instanceof MCEmailRegisterDialog);
        type(register.getView(), R.id.email, "bob");
        type(register.getView(), R.id.email_format, "@mail.test");
        type(register.getView(), R.id.password, "secret1");
        type(register.getView(), R.id.password_, "secret1");
        press(register, R.id.send);
        assertEquals(1, login.await());
        assertTrue(ZeusSDK.getInstance().isLogin());
    }

    // J05 (email dialog): an empty email is refused, a wrong password toasts, the right one logs in
    @Test
    public void emailLoginDialog() {
        registerEmail("cay@mail.test", "secret1");
        ZeusSDK.getInstance().loginThird(activity, 11, login::onResult);
        MCBaseDialogView dialog = top();
        press(dialog, R.id.send);
        assertEquals(activity.getString(R.string.XG_right_email), ShadowToast.getTextOfLatestToast());
        type(dialog.getView(), R.id.email, "cay@mail.test");
        type(dialog.getView(), R.id.password, "wrong12");
        press(dialog, R.id.send);
        Await.until(() -> activity.getString(R.string.XG_fail_login).equals(ShadowToast.getTextOfLatestToast()));
        type(dialog.getView(), R.id.password, "secret1");
        press(dialog, R.id.send);
        assertEquals(1, login.await());
    }

    // J06 (email code): reset the password with the emailed code typed into the code view
    @Test
    public void emailCodeReset() {
        registerEmail("dan@mail.test", "secret1");
        ZeusSDK.getInstance().loginThird(activity, 11, login::onResult);
        type(top().getView(), R.id.email, "dan@mail.test");
        press(top(), R.id.find_password);
        MCBaseDialogView reset = top();
        type(reset.getView(), R.id.password, "secret2");
        type(reset.getView(), R.id.password_, "secret2");
        press(reset, R.id.send);
        Await.until(() -> top() instanceof MCEmailRegisterVerifyDialog && server.lastCode("dan@mail.test") != null);
        VerifyView codes = top().getView().findViewById(R.id.codes);
        String code = server.lastCode("dan@mail.test");
        typeCode(codes, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        Await.until(() -> activity.getString(R.string.XG_fail_verify).equals(ShadowToast.getTextOfLatestToast()));
        typeCode(codes, code);
        Await.until(() -> top() instanceof MCEmailLoginDialog);
        MCBaseDialogView dialog = top();
        type(dialog.getView(), R.id.password, "secret2");
        press(dialog, R.id.send);
        assertEquals(1, login.await());
    }

    private static void typeCode(VerifyView view, String code) {
        for (char c : code.toCharArray()) {
            int key = KeyEvent.KEYCODE_0 + c - '0';
            view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J10: the account chooser logs in the tapped account; a touch outside is a cancel
    @Test
    public void accountChooser() throws Exception {
        String first = account(loginGuest().content);
        JSONObject user = new JSONObject().put("account", first).put("id", "1").put("token", "t").put("login_time", "0");
        JSONObject json = new JSONObject().put("result", new JSONArray().put(user)).put("loginType", 11).put("token", "t");
        MCCallbackBean.getInstance().setLoginCallback(login);
        MCLoginThirdDialog chooser = MCLoginThirdDialog.getInstance(new Handler(), json);
        DialogUtil.showDialog(chooser, activity, "MCLoginThirdDialog");
        shadowOf(Looper.getMainLooper()).idle();
        View decor = chooser.getDialog().getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(2, login.await());

        DialogUtil.showDialog(MCLoginThirdDialog.getInstance(new Handler(), json), activity, "MCLoginThirdDialog");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chooser.getView().findViewById(R.id.select_user_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(1, login.await());
        assertEquals(first, account(login.content));
    }

    // J13: startlogin opens the old login screen; account and password log in, the back key cancels
    @Test
    public void startLoginScreen() {
        Result reg = new Result();
        ZeusSDK.getInstance().register("eve@mail.test", "secret1", "", reg);
        assertEquals(1, reg.await());
        ZeusSDK.getInstance().startlogin(activity, login::onResult);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MCTransparencyActivity screen = Robolectric.buildActivity(MCTransparencyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MCPlatformLoginDialog dialog = (MCPlatformLoginDialog) screen.getFragmentManager().findFragmentByTag("PlatformLogin");
        dialog.onKey(null, KeyEvent.KEYCODE_BACK, null);
        assertEquals(2, login.await());

        ZeusSDK.getInstance().startlogin(activity, login::onResult);
        screen = Robolectric.buildActivity(MCTransparencyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (MCPlatformLoginDialog) screen.getFragmentManager().findFragmentByTag("PlatformLogin");
        type(dialog.getView(), R.id.account, "eve@mail.test");
        type(dialog.getView(), R.id.password, "secret1");
        dialog.getView().findViewById(R.id.password).performLongClick();
        assertEquals(1, login.await());
        assertTrue(screen.isFinishing());
    }

    // J14: delete account, logout, then a call that needs login fails
    @Test
    public void logoutThenNeedsLogin() {
        loginGuest();
        Result result = new Result();
        ZeusSDK.getInstance().logout(result);
        assertEquals(1, result.await());
        assertFalse(ZeusSDK.getInstance().isLogin());
        ZeusSDK.getInstance().deleteAccount(result);
        assertEquals(0, result.await());
        assertTrue(result.content.contains("login"));

        loginGuest();
        ZeusSDK.getInstance().deleteAccount(result);
        assertEquals(1, result.await());
    }

    // J15: the user center shows the account and reports its exit
    @Test
    public void userCenter() throws Exception {
        String account = account(loginGuest().content);
        Result center = new Result();
        ZeusSDK.getInstance().showUserInfo(activity, center::onResult);
        MCPersonalInfoActivity screen = Robolectric.buildActivity(MCPersonalInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView accountText = screen.findViewById(R.id.txt_mch_float_account);
        Await.until(() -> accountText.getText().toString().endsWith(account));
        screen.findViewById(R.id.btn_perifo_ext).performClick();
        assertEquals(1, center.await());
        assertTrue(center.content.contains(account));
        assertTrue(screen.isFinishing());
    }
}
