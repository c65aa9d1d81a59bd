/*
 * Robolectric tests of real-name verification and its limits, for China and Japan, driven through
 * ZeusSDK against the test base's server. The helper enter opens the dialog, clears the shared
 * verified Result and fills both fields. The helper verify also initializes, logs in as a guest
 * and submits. Other tests cover pay limits, remaining play time, input checks, closing dialogs
 * before late server answers, and a time-limit dialog requested while the game's state is saved.
 */
package realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldavel.authentication.cn.util.RealNameDialog;
import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.PrefsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.Await;
import testsupport.SdkTestBase;

public class RealNameTest extends SdkTestBase {
    private static final String ADULT_ID = "110101199001010015";
    private static final String CHILD_ID = "110101201506010029";

    /**
     * Some tests switch the country to Japan, so China is selected again after each test.
     */
    @After
    public void backToChina() {
        RealNameManager.selectCountry("CN");
    }

    private final Result verified = new Result();

    /**
     * Clears verified's status first, so a stale answer from an earlier call cannot satisfy a
     * later await.
     */
    private View enter(String name, String idNo) {
        verified.status = null;
        ZeusSDK.getInstance().realName(verified);
        Await.until(() -> RealNameDialog.instance.getView() != null);
        View dialog = RealNameDialog.instance.getView();
        ((EditText) dialog.findViewById(R.id.edit_text_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edit_text_id)).setText(idNo);
        return dialog;
    }

    private String verify(String name, String idNo) {
        initSdk();
        loginGuest();
        enter(name, idNo).findViewById(R.id.button_ok).performClick();
        return verified.await().content;
    }

    @Test
    public void verifiesAnAdultAndAChild() {
        assertTrue(verify("张三", ADULT_ID).contains("Adult"));
        // The stored "realname" value is emptied before the second entry, which reuses the same
        // session without a new init or login.
        PrefsStore.putString("realname", "");
        enter("李四", CHILD_ID).findViewById(R.id.button_ok).performClick();
        assertTrue(verified.await().content.contains("Child"));
    }

    @Test
    public void limitsAChildsPay() throws Exception {
        verify("李四", CHILD_ID);
        Result over = new Result();
        // For a verified child, a pay of 6000 is refused and one of 3000 is allowed.
        ZeusSDK.getInstance().payLimit(6000, over);
        assertFalse(new JSONObject(over.await().content).getBoolean("allow"));
        Result under = new Result();
        ZeusSDK.getInstance().payLimit(3000, under);
        assertTrue(new JSONObject(under.await().content).getBoolean("allow"));
    }

    @Test
    public void reportsAChildsRemainingTime() throws Exception {
        // Setting the server's play window from hour 0 to 24 covers the whole day, so the child's
        // remaining time must be positive.
        server.playFromHour = 0;
        server.playToHour = 24;
        assertTrue(verify("李四", CHILD_ID).contains("Child"));
        Result time = new Result();
        ZeusSDK.getInstance().getRemainingTime(time);
        JSONObject remaining = new JSONObject(time.await().content);
        assertEquals(1, remaining.getInt("restrict_type"));
        assertTrue(remaining.getLong("remain_time") > 0);
    }

    @Test
    public void dialogChecksNameAndIdNumber() {
        initSdk();
        loginGuest();
        View dialog = enter("", ADULT_ID);
        // With an empty name the OK button stays disabled.
        assertFalse(dialog.findViewById(R.id.button_ok).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit_text_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.edit_text_id)).setText("110101199001010016");
        dialog.findViewById(R.id.button_ok).performClick();
        Await.until(() -> true);
        assertTrue(((TextView) dialog.findViewById(R.id.textView_tips2)).getText().toString().contains("身份证号不符合要求"));
        assertEquals(null, verified.status);
    }

    @Test
    public void nameMismatchKeepsTheDialogOpen() throws Exception {
        initSdk();
        loginGuest();
        View dialog = enter("张三", ADULT_ID);
        // Feeds a failed result straight into the dialog; it must stay open with OK enabled and
        // give no answer.
        RealNameDialog.instance.onVerifyResult(new JSONObject("{\"result\":{\"Res\":false}}"));
        Await.until(() -> true);
        assertTrue(RealNameDialog.instance.isAdded());
        assertTrue(dialog.findViewById(R.id.button_ok).isEnabled());
        assertEquals(null, verified.status);
    }

    @Test
    public void timeLimitEndsWhenVerificationIsClosed() {
        initSdk();
        loginGuest();
        Result limit = new Result();
        ZeusSDK.getInstance().timeLimit(limit);
        Await.until(() -> RealNameDialog.instance.getView() != null);
        RealNameDialog.instance.getView().findViewById(R.id.button_close).performClick();
        // Closing verification opened by timeLimit answers the time-limit callback with 0.
        assertEquals(0, (int) limit.await().status);
    }

    @Test
    public void japanVerifiesTheBirthDate() throws Exception {
        initSdk();
        loginGuest();
        ZeusSDK.getInstance().selectCountry("JP");
        ZeusSDK.getInstance().realName(verified);
        Await.until(() -> com.jaldavel.authentication.jap.dialog.RealNameDialog.getInstance().getView() != null);
        // Submits the Japanese dialog without filling any field; it must verify, and a later pay
        // of 1000 is allowed.
        com.jaldavel.authentication.jap.dialog.RealNameDialog.getInstance().getView().findViewById(R.id.button_ok).performClick();
        assertEquals(1, (int) verified.await().status);
        Result pay = new Result();
        ZeusSDK.getInstance().payLimit(1000, pay);
        assertTrue(new JSONObject(pay.await().content).getBoolean("allow"));
    }

    @Test
    public void japanDialogClosedBeforeItsAnswersArrive() {
        initSdk();
        loginGuest();
        ZeusSDK.getInstance().selectCountry("JP");
        // The server holds back its "region_config" answer for 5000 ms, so the dialog is closed
        // before it arrives.
        server.late.put("region_config", 5000L);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected in a list, and the previous handler is
        // put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ZeusSDK.getInstance().realName(verified);
            Await.until(() -> com.jaldavel.authentication.jap.dialog.RealNameDialog.getInstance().getView() != null);
            // the submit fails too, after the close
            server.realNameRegions.remove("JP");
            server.late.put("verify_real_name", 1000L);
            com.jaldavel.authentication.jap.dialog.RealNameDialog.getInstance().getView().findViewById(R.id.button_ok).performClick();
            com.jaldavel.authentication.jap.dialog.RealNameDialog.getInstance().getView().findViewById(R.id.button_close).performClick();
            // Waiting 5.5 s outlasts both delays, so every late answer has arrived before the
            // crash list is checked.
            long end = System.currentTimeMillis() + 5500;
            Await.until(() -> System.currentTimeMillis() > end);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void timeLimitShownOnceTheGameResumesWhenItsStateIsSaved() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // The SDK works with this controllable activity, so the test can pause and stop it.
        activity = game.get();
        server.playFromHour = 0;
        // A play window from hour 0 to hour 0 leaves the child no time, so timeLimit has to show
        // its dialog.
        server.playToHour = 0;
        verify("李四", CHILD_ID);
        // After onSaveInstanceState and onStop, the dialog cannot be shown right away; timeLimit
        // answers 0 and marks it as pending.
        game.pause().saveInstanceState(new Bundle()).stop();
        Result limit = new Result();
        ZeusSDK.getInstance().timeLimit(limit);
        assertEquals(0, (int) limit.await().status);
        // showPending is static; it is read and reset before the assertion so that a failure does
        // not carry over into later tests.
        boolean pending = TimeLimitDialog.showPending;
        TimeLimitDialog.showPending = false;
        assertTrue(pending);
    }

    @Test
    public void realNameBeforeLoginFails() {
        initSdk();
        ZeusSDK.getInstance().realName(verified);
        // Without a login, realName answers 0.
        assertEquals(0, (int) verified.await().status);
    }
}
