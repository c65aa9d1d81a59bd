/*
 * Registry and dispatcher for SDK result listeners. A lazily created singleton keeps one listener
 * per operation: the game sets it and SDK code fetches it. Static success, fail and cancel helpers
 * deliver a result. Each helper runs its delivery step on the activity's UI thread when
 * MCApiFactoryControl has an activity, and otherwise on the caller's thread, then tracks the event
 * and hides the loading overlay. Delivery first asks isPay whether the code is a pay result; if
 * so, the stored pay listener gets it. Otherwise the result is logged, passed to the given
 * listener and sent through sendLog as JSON.
 */
package com.jaldavel.zeussdk.bean;

import android.app.Activity;

import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCTextLogCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import zeus.api.control.MCApiFactoryControl;
import callback.CallbackResult;
import tracking.EventTracker;
import ui.LoadingOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class MCCallbackBean {
    /**
     * Created on the first getInstance call and kept for the life of the process; isPay reads the
     * pay listener through it, so pay results reach whatever listener was last stored here.
     */
    private static MCCallbackBean instance;
    /**
     * Each listener slot below starts null and holds one listener at a time; a later set call
     * replaces the earlier one without notice.
     */
    private MCCommonCallback applovinMAXADCallback;
    private MCCommonCallback applovinMAXADLoadedCallback;
    private MCCommonCallback bindAccountCallback;
    private MCCommonCallback bindListCallback;
    private MCCommonCallback checkPayCallback;
    private MCCommonCallback deletaAccountCallback;
    private MCCommonCallback exitCallback;
    private MCCommonCallback exitObsvPerson;
    private MCCommonCallback facebookGetUserInfoCallback;
    private MCCommonCallback fcmMsgCallback;
    private MCCommonCallback fcmTokenCallback;
    private MCCommonCallback initApplovinCallback;
    private MCCommonCallback initCallback;
    /**
     * Of a different listener type from the other slots; its getter substitutes a do-nothing
     * listener when it is null.
     */
    private MCTextLogCallback logCallback;
    private MCCommonCallback loginCallback;
    private MCCommonCallback logoutCallback;
    private MCCommonCallback openSubscriptionCallback;
    private MCCommonCallback payCallback;
    private MCCommonCallback payInfoCallback;
    private MCCommonCallback productDetialCallback;
    private MCCommonCallback questionnireCallback;
    private MCCommonCallback realNameCallback;
    private MCCommonCallback registerCallback;
    private MCCommonCallback remainingTimeCallback;
    private MCCommonCallback reviewCallback;
    private MCCommonCallback shareCallback;
    private MCCommonCallback shareWithPlatformCallback;
    private MCCommonCallback subscriptionCallback;
    private MCCommonCallback timeLimitCallback;
    private MCCommonCallback translationCallback;
    private MCCommonCallback unreadMsgCallback;
    private MCCommonCallback uploadRoleCallback;
    private MCCommonCallback userCenterCallback;

    /**
     * Creates the instance with a plain null check on first use and returns that same object on
     * every later call.
     */
    public static MCCallbackBean getInstance() {
        if (instance == null) {
            instance = new MCCallbackBean();
        }
        return instance;
    }

    /**
     * This getter and the ones below return the stored listener as is, so they yield null until a
     * setter has run; success, fail and cancel accept a null listener and still log and send the
     * result.
     */
    public MCCommonCallback getInitCallback() {
        return this.initCallback;
    }

    public void setInitCallback(MCCommonCallback mCCommonCallback) {
        this.initCallback = mCCommonCallback;
    }

    public MCCommonCallback getFCMTokenCallback() {
        return this.fcmTokenCallback;
    }

    public void setFCMTokenCallback(MCCommonCallback mCCommonCallback) {
        this.fcmTokenCallback = mCCommonCallback;
    }

    public MCCommonCallback getFCMMsgCallback() {
        return this.fcmMsgCallback;
    }

    public void setFCMMsgCallback(MCCommonCallback mCCommonCallback) {
        this.fcmMsgCallback = mCCommonCallback;
    }

    public MCCommonCallback getLoginCallback() {
        return this.loginCallback;
    }

    public void setLoginCallback(MCCommonCallback mCCommonCallback) {
        this.loginCallback = mCCommonCallback;
    }

    public MCCommonCallback getUserCenterCallback() {
        return this.userCenterCallback;
    }

    public void setUserCenterCallback(MCCommonCallback mCCommonCallback) {
        this.userCenterCallback = mCCommonCallback;
    }

    public void setRegisterCallback(MCCommonCallback mCCommonCallback) {
        this.registerCallback = mCCommonCallback;
    }

    public void setQuestionnireCallback(MCCommonCallback mCCommonCallback) {
        this.questionnireCallback = mCCommonCallback;
    }

    public void setDeletaAccountCallback(MCCommonCallback mCCommonCallback) {
        this.deletaAccountCallback = mCCommonCallback;
    }

    public void setUploadRoleCallback(MCCommonCallback mCCommonCallback) {
        this.uploadRoleCallback = mCCommonCallback;
    }

    public MCCommonCallback getUploadRoleCallback() {
        return this.uploadRoleCallback;
    }

    public MCCommonCallback getRegisterCallback() {
        return this.registerCallback;
    }

    public MCCommonCallback getQuestionnireCallback() {
        return this.questionnireCallback;
    }

    public MCCommonCallback getDeletaAccountCallback() {
        return this.deletaAccountCallback;
    }

    public MCCommonCallback getLogoutCallback() {
        return this.logoutCallback;
    }

    public void setLogoutCallback(MCCommonCallback mCCommonCallback) {
        this.logoutCallback = mCCommonCallback;
    }

    public MCCommonCallback getShareCallback() {
        return this.shareCallback;
    }

    public void setShareCallback(MCCommonCallback mCCommonCallback) {
        this.shareCallback = mCCommonCallback;
    }

    /**
     * Never returns null: if nothing is stored, it stores and returns a listener whose onLogResult
     * does nothing, so callers may invoke it without a check.
     */
    public MCTextLogCallback getLogCallback() {
        if (this.logCallback == null) {
            this.logCallback = new MCTextLogCallback() {
                @Override
                public void onLogResult(String result, String errorCode, String errorMsg) {
                }
            };
        }
        return this.logCallback;
    }

    /**
     * Storing null here is allowed; the next getLogCallback call replaces it with the do-nothing
     * listener.
     */
    public void setLogCallback(MCTextLogCallback mCTextLogCallback) {
        this.logCallback = mCTextLogCallback;
    }

    public MCCommonCallback getCheckPayCallback() {
        return this.checkPayCallback;
    }

    public void setBindAccountCallback(MCCommonCallback mCCommonCallback) {
        this.bindAccountCallback = mCCommonCallback;
    }

    public MCCommonCallback getBindAccountCallback() {
        return this.bindAccountCallback;
    }

    public void setCheckPayCallback(MCCommonCallback mCCommonCallback) {
        this.checkPayCallback = mCCommonCallback;
    }

    public void setRemainingTimeCallback(MCCommonCallback mCCommonCallback) {
        this.remainingTimeCallback = mCCommonCallback;
    }

    public MCCommonCallback getRemainingTimeCallback() {
        return this.remainingTimeCallback;
    }

    public void setTranslationCallback(MCCommonCallback mCCommonCallback) {
        this.translationCallback = mCCommonCallback;
    }

    public MCCommonCallback getTranslationCallback() {
        return this.translationCallback;
    }

    public void setRealNameCallback(MCCommonCallback mCCommonCallback) {
        this.realNameCallback = mCCommonCallback;
    }

    public MCCommonCallback getRealNameCallback() {
        return this.realNameCallback;
    }

    public void setShareWithPlatformCallback(MCCommonCallback mCCommonCallback) {
        this.shareWithPlatformCallback = mCCommonCallback;
    }

    public MCCommonCallback getShareWithPlatformCallback() {
        return this.shareWithPlatformCallback;
    }

    public void setBindListCallback(MCCommonCallback mCCommonCallback) {
        this.bindListCallback = mCCommonCallback;
    }

    public MCCommonCallback getBindListCallback() {
        return this.bindListCallback;
    }

    public void setApplovinMAXADCallback(MCCommonCallback mCCommonCallback) {
        this.applovinMAXADCallback = mCCommonCallback;
    }

    public MCCommonCallback getApplovinMAXADCallback() {
        return this.applovinMAXADCallback;
    }

    public void setApplovinMAXADLoadedCallback(MCCommonCallback mCCommonCallback) {
        this.applovinMAXADLoadedCallback = mCCommonCallback;
    }

    public MCCommonCallback getApplovinMAXADLoadedCallback() {
        return this.applovinMAXADLoadedCallback;
    }

    public void setSubscriptionCallback(MCCommonCallback mCCommonCallback) {
        this.subscriptionCallback = mCCommonCallback;
    }

    public MCCommonCallback getSubscriptionCallback() {
        return this.subscriptionCallback;
    }

    public void setInitApplovinCallback(MCCommonCallback mCCommonCallback) {
        this.initApplovinCallback = mCCommonCallback;
    }

    public MCCommonCallback getInitApplovinCallback() {
        return this.initApplovinCallback;
    }

    public void setOpenSubscriptionCallback(MCCommonCallback mCCommonCallback) {
        this.openSubscriptionCallback = mCCommonCallback;
    }

    public MCCommonCallback getOpenSubscriptionCallback() {
        return this.openSubscriptionCallback;
    }

    public void setReviewCallback(MCCommonCallback mCCommonCallback) {
        this.reviewCallback = mCCommonCallback;
    }

    public MCCommonCallback getReviewCallback() {
        return this.reviewCallback;
    }

    public void setPayCallback(MCCommonCallback mCCommonCallback) {
        this.payCallback = mCCommonCallback;
    }

    public MCCommonCallback getPayCallback() {
        return this.payCallback;
    }

    public void setPayInfoCallback(MCCommonCallback mCCommonCallback) {
        this.payInfoCallback = mCCommonCallback;
    }

    public MCCommonCallback getPayInfoCallback() {
        return this.payInfoCallback;
    }

    public void setExitCallback(MCCommonCallback mCCommonCallback) {
        this.exitCallback = mCCommonCallback;
    }

    public MCCommonCallback getExitCallback() {
        return this.exitCallback;
    }

    public void setTimeLimitCallback(MCCommonCallback mCCommonCallback) {
        this.timeLimitCallback = mCCommonCallback;
    }

    public MCCommonCallback getTimeLimitCallback() {
        return this.timeLimitCallback;
    }

    public void setUnreadMsgCallback(MCCommonCallback mCCommonCallback) {
        this.unreadMsgCallback = mCCommonCallback;
    }

    public MCCommonCallback getUnreadMsgCallback() {
        return this.unreadMsgCallback;
    }

    public void setFacebookGetUserInfoCallback(MCCommonCallback mCCommonCallback) {
        this.facebookGetUserInfoCallback = mCCommonCallback;
    }

    public MCCommonCallback getFacebookGetUserInfoCallback() {
        return this.facebookGetUserInfoCallback;
    }

    public void setExitObsvPerson(MCCommonCallback mCCommonCallback) {
        this.exitObsvPerson = mCCommonCallback;
    }

    public MCCommonCallback getExitObsvPerson() {
        return this.exitObsvPerson;
    }

    public void setProductDetialCallback(MCCommonCallback mCCommonCallback) {
        this.productDetialCallback = mCCommonCallback;
    }

    public MCCommonCallback getProductDetialCallback() {
        return this.productDetialCallback;
    }

    /**
     * Same as the four-argument form with a null tracking result.
     */
    public static void success(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo) {
        success(mcCallback, cbCode, cbExtendInfo, null);
    }

    /**
     * The listener is reached through successCallback rather than directly, so pay codes can be
     * diverted; the caller gets no return value and cannot tell which listener received the
     * result.
     */
    public static void success(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo, CallbackResult eventTrack) {
        // The current activity decides the thread: with none, delivery happens synchronously on
        // the caller's thread before this method returns.
        Activity context = MCApiFactoryControl.getInstance().getActivity();
        if (context == null) {
            successCallback(mcCallback, cbCode, cbExtendInfo);
        } else {
            // runOnUiThread runs the task at once if already on the UI thread and otherwise queues
            // it; the captured parameters are effectively final, so the task sees the values
            // passed in.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MCCallbackBean.successCallback(mcCallback, cbCode, cbExtendInfo);
                }
            });
        }
        // These run right after scheduling, so when the task was queued, the event is tracked and
        // the overlay hidden before the listener is called.
        eventTrack(eventTrack);
        LoadingOverlay.getInstance().hide();
    }

    /**
     * Passes the result straight to the EventTracker singleton; the three-argument success, fail
     * and cancel forms pass null here.
     */
    public static void eventTrack(CallbackResult eventTrack) {
        EventTracker.getInstance().track(eventTrack);
    }

    /**
     * Order matters: the pay check comes first and returns early, so a pay code is never logged
     * with cbLog, never reaches mcCallback and never produces the generic sendLog entry.
     */
    private static void successCallback(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo) {
        if (isPay(0, mcCallback, cbCode, cbExtendInfo)) {
            return;
        }
        // The int code is turned into decimal text for the log; status 1 with message Success is
        // the fixed pair this path reports in the log, the listener call and sendLog.
        MCLogUtil.cbLog(cbCode + "", 1, "Success", cbExtendInfo);
        if (mcCallback != null) {
            mcCallback.onResult(1, "Success", cbExtendInfo);
        }
        // sendLog runs even when mcCallback is null, so every non-pay result is reported once
        // through MCApiFactoryControl.
        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(cbCode, 1, "Success", cbExtendInfo));
    }

    /**
     * Delegates with no tracking result.
     */
    public static void fail(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo) {
        fail(mcCallback, cbCode, cbExtendInfo, null);
    }

    /**
     * Mirrors success step for step, including the thread choice and the ordering of tracking and
     * overlay hiding, but delivers through failCallback.
     */
    public static void fail(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo, CallbackResult eventTrack) {
        Activity context = MCApiFactoryControl.getInstance().getActivity();
        if (context == null) {
            failCallback(mcCallback, cbCode, cbExtendInfo);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MCCallbackBean.failCallback(mcCallback, cbCode, cbExtendInfo);
                }
            });
        }
        eventTrack(eventTrack);
        LoadingOverlay.getInstance().hide();
    }

    /**
     * Reports status 0 with message Fail; isPay is called with type 1, which for pay codes sends
     * status 0 with the payResultMsg text instead of Fail.
     */
    private static void failCallback(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo) {
        if (isPay(1, mcCallback, cbCode, cbExtendInfo)) {
            return;
        }
        MCLogUtil.cbLog(cbCode + "", 0, "Fail", cbExtendInfo);
        if (mcCallback != null) {
            mcCallback.onResult(0, "Fail", cbExtendInfo);
        }
        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(cbCode, 0, "Fail", cbExtendInfo));
    }

    /**
     * Cancel form without a tracking result.
     */
    public static void cancel(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo) {
        cancel(mcCallback, cbCode, cbExtendInfo, null);
    }

    /**
     * Mirrors success and fail; only the delivery step, cancelCallback, differs.
     */
    public static void cancel(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo, CallbackResult eventTrack) {
        Activity context = MCApiFactoryControl.getInstance().getActivity();
        if (context == null) {
            cancelCallback(mcCallback, cbCode, cbExtendInfo);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MCCallbackBean.cancelCallback(mcCallback, cbCode, cbExtendInfo);
                }
            });
        }
        eventTrack(eventTrack);
        LoadingOverlay.getInstance().hide();
    }

    /**
     * Reports status 2 with message Cancel; isPay type 2 maps to the same status and message for
     * pay codes.
     */
    private static void cancelCallback(MCCommonCallback mcCallback, int cbCode, String cbExtendInfo) {
        if (isPay(2, mcCallback, cbCode, cbExtendInfo)) {
            return;
        }
        MCLogUtil.cbLog(cbCode + "", 2, "Cancel", cbExtendInfo);
        if (mcCallback != null) {
            mcCallback.onResult(2, "Cancel", cbExtendInfo);
        }
        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(cbCode, 2, "Cancel", cbExtendInfo));
    }

    // Pay result codes are routed to the pay callback; type is 0 success, 1 fail, 2 cancel.
    public static boolean isPay(int type, MCCommonCallback mcCallback, int cbCode, String cbExtendInfo) {
        // Only these three codes count as pay results, and for them the method always returns
        // true, which stops the caller's own log, listener call and sendLog; every other code
        // returns false and does nothing.
        if (cbCode == 10012 || cbCode == 10013 || cbCode == 10016) {
            // For these codes cbExtendInfo must be JSON object text; non-JSON text, or type 2
            // without payResultMsg, throws JSONException. A fail without payResultMsg reads Fail.
            try {
                if (type == 0) {
                    // Type 0 reads the extendInfo key (empty when the order had none); its value
                    // is used only in the sendLog branch, while the pay listener receives the
                    // whole cbExtendInfo.
                    String msg = new JSONObject(cbExtendInfo).optString("extendInfo");
                    // mcCallback is only tested for null here: whatever listener was given, the
                    // result goes to the stored pay listener, and a null mcCallback sends a log
                    // entry instead of notifying anyone.
                    if (mcCallback != null) {
                        getInstance().getPayCallback().onResult(1, "Success", cbExtendInfo);
                    } else {
                        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(cbCode, 1, "Success", msg));
                    }
                } else if (type == 1) {
                    // Type 1 takes its message from payResultMsg, e.g. cbCode 10013 with
                    // cbExtendInfo {"payResultMsg":"declined"} gives the pay listener onResult(0,
                    // "declined", cbExtendInfo).
                    String msg2 = new JSONObject(cbExtendInfo).optString("payResultMsg", "Fail");
                    if (mcCallback != null) {
                        getInstance().getPayCallback().onResult(0, msg2, cbExtendInfo);
                    } else {
                        // With no listener, the payResultMsg text fills both the message and the
                        // extend info of the logged JSON.
                        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(cbCode, 0, msg2, msg2));
                    }
                } else if (type == 2) {
                    // Type 2 still requires payResultMsg, but that text is used only in the log
                    // branch; the listener gets the fixed Cancel message.
                    String msg3 = new JSONObject(cbExtendInfo).getString("payResultMsg");
                    if (mcCallback != null) {
                        getInstance().getPayCallback().onResult(2, "Cancel", cbExtendInfo);
                    } else {
                        MCApiFactoryControl.getInstance().sendLog(StringUtil.buildResultJson(cbCode, 2, "Cancel", msg3));
                    }
                }
            } catch (JSONException e) {
                // A parse failure or missing key is only printed; the method still returns true
                // below, so that result reaches no listener and no sendLog.
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
