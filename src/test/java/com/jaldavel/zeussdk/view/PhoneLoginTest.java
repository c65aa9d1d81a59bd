/*
 * Robolectric tests that drive the SDK's phone-number login and bind flows through the real dialog
 * views, against the server provided by SdkTestBase. The helper shown waits until a fragment of a
 * given class is attached with an inflated view, and find does the lookup in the activity's
 * fragment manager. The helper type delivers digits through the code view's input connection. The
 * first test goes from the area-code picker to a wrong and then a right SMS code. The second
 * reaches the phone screen from bindThird. The third checks that the three phone dialogs are
 * rebuilt by tag after the host activity is recreated.
 */
package com.jaldavel.zeussdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCSMSActivity;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.view.dialog.MCSMSVerifyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.SdkTestBase;

public class PhoneLoginTest extends SdkTestBase {

    /**
     * Polls through Await.until until find reports a match, then looks it up once more to return
     * it, so callers only ever get a fragment whose view already exists.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        Await.until(() -> find(type) != null);
        return find(type);
    }

    /**
     * Returns the first fragment of the requested class that is both added and has a view, or
     * null, so a fragment still being attached or already torn down is skipped.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /**
     * Commits the code one character at a time through the InputConnection the view itself
     * creates, the way a soft keyboard would, so the view's own input handling sees each digit
     * instead of a single setText.
     */
    private static void type(View verifyView, String code) {
        InputConnection input = verifyView.onCreateInputConnection(new EditorInfo());
        for (char c : code.toCharArray()) input.commitText(String.valueOf(c), 1);
    }

    @Test
    public void smsLoginSendsACodeAndLogsInWithIt() throws InterruptedException {
        initSdk();
        Result login = new Result();
        // Type 10 asks loginThird for the phone login, which the next line confirms by waiting for
        // the SMS login dialog.
        ZeusSDK.getInstance().loginThird(activity, 10, login::onResult);
        View phoneDialog = shown(com.jaldavel.zeussdk.view.dialog.MCSMSLoginDialog.class).getView();
        // the area codes come from the server into the picker
        ListView areas = phoneDialog.findViewById(R.id.area_code_list);
        // The area-code list is filled after a server reply, so the test waits for all three
        // entries before reading the selected code.
        Await.until(() -> areas.getAdapter().getCount() == 3);
        TextView area = phoneDialog.findViewById(R.id.area_code_txt);
        assertEquals("+81", area.getText().toString());

        // an empty phone field is refused on the spot
        phoneDialog.findViewById(R.id.btn_send).performClick();
        TextView tip = phoneDialog.findViewById(R.id.tv_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.XG_Phone_Number_Error), tip.getText().toString());

        Thread.sleep(2100); // the send button takes one tap in 2 s
        ((EditText) phoneDialog.findViewById(R.id.ed_phone_number)).setText("9012345678");
        phoneDialog.findViewById(R.id.btn_send).performClick();
        View verify = shown(MCSMSVerifyDialog.class).getView();
        // The server records codes under the area code joined to the number, so "+81" and
        // "9012345678" give the key "+819012345678".
        String code = server.lastCode("+819012345678");

        // a wrong code is refused and the cells are cleared
        type(verify.findViewById(R.id.codes), code.equals("0000") ? "1111" : "0000");
        // The wrong code above is "0000", or "1111" when the real code happens to be "0000", so it
        // always differs; the fail-verify toast shows it was refused.
        Await.until(() -> activity.getString(R.string.XG_fail_verify).equals(ShadowToast.getTextOfLatestToast()));

        // The real code is typed into the same view, which relies on the cells having been cleared
        // after the refusal.
        type(verify.findViewById(R.id.codes), code);
        login.await();
        // A status of 1 is what these tests treat as a successful login; the content must also
        // carry the account.
        assertEquals(1, (int) login.status);
        assertTrue(login.content, login.content.contains("account"));
    }

    @Test
    public void oneKeyBindOpensThePhoneScreenAndBindsTheNumber() {
        initSdk();
        loginGuest();
        Result bind = new Result();
        ZeusSDK.getInstance().bindThird(activity, 12, bind::onResult);
        // Robolectric records a started activity without launching it, so the test takes the
        // intent that bindThird fired and builds MCSMSActivity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCSMSActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MCSMSActivity.class, intent).setup();

        View phoneDialog = shown(MCSMSLoginDialog.class).getView();
        ((EditText) phoneDialog.findViewById(R.id.editTextPhone)).setText("13812345678");
        phoneDialog.findViewById(R.id.button_login).performClick();
        View codeDialog = shown(MCSMSLoginCodeDialog.class).getView();
        // On this screen the code is looked up under the bare number, without an area code.
        String code = server.lastCode("13812345678");
        // Each of the four cells gets one digit of the code; nothing is clicked afterwards, so
        // filling the last cell is what starts the bind request here.
        int[] cells = {R.id.editTextNumberPassword1, R.id.editTextNumberPassword2, R.id.editTextNumberPassword3, R.id.editTextNumberPassword4};
        for (int i = 0; i < 4; i++) {
            ((EditText) codeDialog.findViewById(cells[i])).setText(code.substring(i, i + 1));
        }
        bind.await();
        // The content is passed as the assertion message so that a failing bind shows the server's
        // reply.
        assertEquals(bind.content, 1, (int) bind.status);
        assertTrue(bind.content, bind.content.contains("\"status\":1"));
    }

    // the phone, agreement and code dialogs are rebuilt with the game's screen after a rotation
    @Test
    public void phoneDialogsComeBackAfterRecreation() {
        // A plain Activity stands in for the game, so these dialogs are shown outside any SDK
        // activity.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Activity host = game.get();
        new MCSMSLoginDialog.LoginDialogBuilder().setMessage("13812345678").show(host, host.getFragmentManager());
        new MCSMSLoginAgreementDialog.SMSLoginAgreementDialogBuilder().setMessage("privacy").show(host, host.getFragmentManager());
        new MCSMSLoginCodeDialog.LoginCodeDialogBuilder().setMessage("13812345678").show(host, host.getFragmentManager());
        // Idling the main looper commits the pending fragment transactions, so all three dialogs
        // exist before the recreation.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one; its fragment manager restores the
        // dialogs, which must rebuild their views from saved state.
        host = game.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View phone = host.getFragmentManager().findFragmentByTag("SMSLoginDialog").getView();
        assertEquals("13812345678", ((EditText) phone.findViewById(R.id.editTextPhone)).getText().toString());
        View privacy = host.getFragmentManager().findFragmentByTag("SMSLoginAgreementDialog").getView();
        // After the restore, the agreement list holds ten rows.
        assertEquals(10, ((ListView) privacy.findViewById(R.id.listView_agreement)).getAdapter().getCount());
        assertNotNull(host.getFragmentManager().findFragmentByTag("MCSMSLoginCodeDialog").getView());
    }
}
