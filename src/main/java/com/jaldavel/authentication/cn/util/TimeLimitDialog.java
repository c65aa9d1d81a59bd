/*
 * Asks the real-name manager how long the current player may still play and reports the outcome to
 * the SDK's time-limit callback under code 10034. It also puts up a blocking time-limit popup when
 * play must stop. queryRemainingTime drives everything: an unrestricted or still-allowed player
 * gets a success report, the latter with the popup timed for when the remaining seconds run out,
 * while a blocked player gets a failure report and the popup at once. showIfForeground shows a new
 * dialog on the SDK's current activity, or raises the static showPending flag when that activity
 * is going away or the show call throws. The popup is a non-cancelable dialog with a particle
 * background and two red stretches in its tip text.
 */
package com.jaldavel.authentication.cn.util;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldavel.authentication.Float.FloatBackground;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import realname.RealNameManager;

import callback.CallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

import login.LoginType;

import particle.CircleParticle;
import particle.DotParticle;
import particle.FloatingParticle;
import particle.TextParticle;

public class TimeLimitDialog extends DialogFragment {

    private static String logTag = "TimeLimitDialog";

    private static TimeLimitDialog instance;
    /**
     * Raised whenever showIfForeground could not show the popup; nothing in this class sets it
     * back to false.
     */
    public static boolean showPending;

    /**
     * remainTime is in seconds and becomes a delay in milliseconds, e.g. 600 becomes 600000 ms,
     * ten minutes; zero posts the show for the next pass of the looper, and a negative value is
     * logged and dropped.
     */
    private void scheduleDialog(long remainTime) {
        if (remainTime < 0) {
            MCLogUtil.e(logTag, "time cant smaller than 0");
            return;
        }
        try {
            // new Handler() binds to the Looper of the thread making this call; on a thread
            // without one the constructor throws, the catch prints it, and no popup is scheduled.
            new Handler().postDelayed(() -> showIfForeground(), remainTime * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Creates the shared instance on first call and returns that same object afterwards; it is
     * used here for reporting, while the popups shown in this class are separate objects built in
     * showIfForeground.
     */
    public static TimeLimitDialog getInstance() {
        if (instance == null) {
            instance = new TimeLimitDialog();
        }
        return instance;
    }

    /**
     * Builds a new dialog on every call and shows it with a null tag through the activity's
     * fragment manager; the isFinishing and isDestroyed checks keep it from committing a fragment
     * to an activity that is going away.
     */
    private static void showIfForeground() {
        if (!MCApiFactoryControl.getInstance().getActivity().isFinishing()
                && !MCApiFactoryControl.getInstance().getActivity().isDestroyed()) {
            try {
                new TimeLimitDialog()
                        .show(
                                MCApiFactoryControl.getInstance().getActivity().getFragmentManager(),
                                null);
            } catch (Exception e) {
                e.printStackTrace();
                showPending = true;
            }
        } else {
            Log.d("timmer", "not forground");
            showPending = true;
        }
    }

    /**
     * Expects data to be JSON with can_play, restrict_type and remain_time; code 1 means the
     * request went through, and any other code is handled as a network error.
     */
    public void queryRemainingTime() {
        RealNameManager.getInstance()
                .getRemainingTime(
                        new MCCommonCallback() {
                            @Override
                            public void onResult(int code, String msg, String data) {
                                // The order of checks matters: restrict_type 0 wins over can_play,
                                // so an unrestricted player never gets a popup scheduled even when
                                // can_play is false.
                                if (code == 1) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // getBoolean, getInt and getLong throw JSONException when
                                        // a key is missing or has the wrong type, which sends the
                                        // flow to the parse-error report below.
                                        boolean canPlay = jsonObject.getBoolean("can_play");
                                        int restrictType = jsonObject.getInt("restrict_type");
                                        long remainTime = jsonObject.getLong("remain_time");
                                        if (restrictType == 0) {
                                            TimeLimitDialog.getInstance()
                                                    .reportSuccess("child no restrict");
                                        } else if (canPlay) {
                                            TimeLimitDialog.getInstance()
                                                    .reportSuccess("child can play now");
                                            // Only the still-allowed case arms the timer, e.g.
                                            // remain_time 300 brings the popup up five minutes
                                            // later.
                                            scheduleDialog(remainTime);
                                        } else {
                                            // The whole server object goes out as the failure
                                            // payload.
                                            TimeLimitDialog.getInstance().reportFailure(jsonObject);
                                            // Shown at once; one that cannot be shown now is left
                                            // pending for the next resume.
                                            showIfForeground();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        TimeLimitDialog.getInstance()
                                                .reportFailure(
                                                        ResultCode.DATA_PARSE_ERROR.toJson(
                                                                ResultCode.DATA_PARSE_ERROR.message));
                                    }

                                } else {
                                    MCLogUtil.e(
                                            TimeLimitDialog.getLogTag(),
                                            "getRemainingTime fail" + data);
                                    // The player sees a short network toast on the SDK activity,
                                    // and the raw data string is then wrapped into a NETWORK_ERROR
                                    // failure result.
                                    Toast.makeText(
                                                    MCApiFactoryControl.getInstance().getActivity(),
                                                    R.string.XG_Public_Net_Error,
                                                    Toast.LENGTH_SHORT)
                                            .show();
                                    TimeLimitDialog.getInstance()
                                            .reportFailure(
                                                    ResultCode.NETWORK_ERROR.toJson(data));
                                }
                            }
                        });
    }

    /**
     * Sends json to the time-limit callback as a failure with code 10034, using its string form as
     * the message and the object itself inside a TIME_LIMIT result.
     */
    public void reportFailure(JSONObject json) {
        CallbackResult result = new CallbackResult(LoginType.TIME_LIMIT, json);
        MCCallbackBean.fail(
                MCCallbackBean.getInstance().getTimeLimitCallback(),
                10034,
                json.toString(),
                result);
    }

    /**
     * Counterpart of reportFailure: msg is both the callback message and the message set on the
     * TIME_LIMIT result.
     */
    public void reportSuccess(String msg) {
        CallbackResult result = new CallbackResult(LoginType.TIME_LIMIT);
        result.setMessage(msg);
        MCCallbackBean.success(
                MCCallbackBean.getInstance().getTimeLimitCallback(),
                10034,
                msg,
                result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_limit_popup, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        FloatBackground floatBackground = view.findViewById(R.id.float_bg);

        floatBackground.addParticle(new CircleParticle(0.2f, 0.9f, 170, 12));
        floatBackground.addParticle(new DotParticle(0.1f, 0.85f));
        floatBackground.addParticle(new DotParticle(0.7f, 0.7f));
        floatBackground.addParticle(new DotParticle(0.8f, 0.5f));
        floatBackground.addParticle(new DotParticle(0.9f, 0.97f));

        floatBackground.addParticle(new TextParticle(0.2f, 0.89f, "\uD83C\uDF31"));
        floatBackground.addParticle(new TextParticle(0.44f, 0.79f, "\uD83C\uDF31"));
        floatBackground.addParticle(new FloatingParticle(0.3f, 0.85f, 3, 14));
        floatBackground.addParticle(new FloatingParticle(0.2f, 0.94f, 4, 15));

        floatBackground.addParticle(new FloatingParticle(0.8f, 0.74f, 5, 12));
        floatBackground.addParticle(new FloatingParticle(0.69f, 0.4f, 6, 25));
        floatBackground.addParticle(new FloatingParticle(0.78f, 0.86f, 2, 34));

        floatBackground.resetParticles();

        TextView tips1 = view.findViewById(R.id.textView_tips1);

        // The tip text comes from the layout; the spans mark characters 4 to 8 and 132 to 135 in
        // red, end indexes being exclusive, so that text must be at least 136 characters long or
        // setSpan throws IndexOutOfBoundsException.
        SpannableString styledTips = new SpannableString(tips1.getText());
        ForegroundColorSpan firstSpan = new ForegroundColorSpan(Color.RED);
        styledTips.setSpan(firstSpan, 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan secondSpan = new ForegroundColorSpan(Color.RED);
        styledTips.setSpan(secondSpan, 132, 136, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips1.setText(styledTips);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart so that neither the back key nor a tap outside closes the popup.
        setCancelable(false);
    }
}
