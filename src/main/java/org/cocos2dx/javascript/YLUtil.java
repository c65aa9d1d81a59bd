/*
 * Bridges the game's JavaScript and the ZeusSDK. Each static method takes plain strings or ints,
 * and most of them hop to the Android UI thread with runOnUiThread before calling the SDK. SDK
 * callbacks turn their code, msg and content into a call on window.YoulePlatformVo, built as a
 * source string, and hand it to Cocos2dxJavascriptJavaBridge.evalString on the GL thread through
 * runOnGLThread. Wherever a method reports a boolean, a code of 1 is read as success. The only
 * shared state is the activity and the sdkAddress setting, and every string value placed inside a
 * quoted JavaScript literal passes through escapeJs first.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCPayCallback;
import com.jaldavel.zeussdk.callback.MCQuestionnireCallback;
import com.jaldavel.zeussdk.callback.MCSDKInitCallback;
import com.jaldavel.zeussdk.callback.MCUnreadMsgCallback;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.control.ZeusSDKAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YLUtil {

    /**
     * Read once, when the class is first used, from the Cocos2d-x context and cast to AppActivity;
     * if that context is not an AppActivity, the class fails to initialise. Every UI-thread and
     * GL-thread hop below goes through this one activity.
     */
    final static AppActivity appActivity = (AppActivity) Cocos2dxActivity.getContext();
    final static String TAG = YLUtil.class.getSimpleName();
    // The backend address init passes; a setting, so a run can point it at another server.
    public static String sdkAddress = "https://sdk.example/";

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null value stays null, and string concatenation then writes the four letters null
        // between the quotes, for example watchVideoAdCallback('null').
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. For example, it's becomes it\'s and a\b becomes a\\b. Only these four
        // characters are rewritten.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Runs on the calling thread with no UI-thread hop and sends no result back to JavaScript. The
     * same holds for the other analytics methods, selectCountry and setCustomerServiceUserInfo.
     */
    static public void AFtrackEvent(String eventName) {
        ZeusSDKAnalytics.getInstance().adjustSDKTrackEvent(eventName);
    }

    static public void AFtrackRevenueEvent(String eventName,String price, String currencyName) {
        // price is parsed with Double.parseDouble, so "0.99" becomes 0.99. Text that is not a
        // number throws NumberFormatException to the caller before the SDK is reached.
        ZeusSDKAnalytics.getInstance().adjustSDKEventSetRevenue(eventName,Double.parseDouble(price),currencyName);
    }

    /**
     * Asks the SDK whether the user has unread support messages and calls customerCallback() in
     * JavaScript only when there are; any other answer sends nothing back.
     */
    static public void addCustomerServiceListener(String userId) {
        Log.i(TAG, "addCustomerServiceListener call:" + userId);
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ZeusSDK.getInstance().getUnreadMsgFlag(userId, new MCUnreadMsgCallback() {
                    @Override
                    public void onUnreadMsgResult(int code, String msg, String content) {
                        Log.e("payLimit result", code + "\n" + msg + "\n" + content);
                        try {
                            // optString gives an empty string for a missing unreadMsgFlag, so only
                            // the exact text 1 triggers the callback. Content that is not JSON
                            // only prints a stack trace.
                            JSONObject jsonObject = new JSONObject(content);
                            String unreadMsgFlag = jsonObject.optString("unreadMsgFlag");
                            if (unreadMsgFlag.equals("1")) {
                                String jsCallBack = "window.YoulePlatformVo.customerCallback()";
                                Log.i(TAG, "payLimit result:" + code + ",call back:" + jsCallBack);
                                // evalString is run on the GL thread, where the Cocos2d-x
                                // JavaScript engine runs, rather than on the SDK callback's
                                // thread.
                                appActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * parameters is handed to the SDK's analytics log as it is, without parsing;
     * firebaseTrackEvent below sends only the event name, with null for both other arguments.
     */
    static public void firebaseRevenueEvent(String eventName, String parameters) {
        ZeusSDKAnalytics.getInstance().googleAnalyticsSDKLogEvent(eventName,parameters);
    }

    static public void firebaseTrackEvent(String eventName) {
        ZeusSDKAnalytics.getInstance().googleAnalyticsSDKLogEvent(eventName,null,null);
    }

    static public void getInAPPSkuDetail(String skuStr) {
        Log.i(TAG, "call getInAPPSkuDetail:" + skuStr);
        // Splits on commas with no trimming, so "a, b" gives a and " b", and a trailing comma adds
        // nothing. An empty skuStr yields a one-element array holding an empty string.
        String[] skuList = skuStr.split(",");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZeusSDK.getInstance().getInAPPSkuDetail(skuList, new MCCommonCallback() {
                    @Override
                    public void onResult(int code, String msg, String result) {
                        // Only code 1 is handled; any other code leaves JavaScript without a
                        // callback.
                        switch (code) {
                            case 1:
                                try {
                                    // result must be a JSON array; if it is not, the
                                    // RuntimeException thrown below escapes the SDK callback.
                                    JSONArray skuDetail = new JSONArray(result);
                                    Log.i(TAG, "on getInAPPSkuDetail Result:" + code + "," + msg + "," + result);
                                    appActivity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each array element produces its own
                                            // onGetInAPPSkuDetail call, in array order, all from
                                            // one GL-thread task; an empty array produces none. A
                                            // JSONException here stops the remaining elements.
                                            for (int i = 0; i < skuDetail.length(); i++) {
                                                try {
                                                    String jsCallBack = "window.YoulePlatformVo.onGetInAPPSkuDetail('" + escapeJs(skuDetail.getString(i)) + "')";
                                                    Log.i(TAG, "onGetInAPPSkuDetail " +i + ":" + code + ",call back:" + jsCallBack);
                                                    Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                                                } catch (JSONException e) {
                                                    throw new RuntimeException(e);
                                                }
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }

                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Initialises the SDK on the UI thread and reports the outcome to JavaScript: onInitEnd(true)
     * for code 1, onInitEnd(false) for any other code.
     */
    static public void initSDK() {

        Log.i(TAG, "call initSDK");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.i(TAG, "ui thread call initSDK");
                // sdkAddress is read when this UI-thread task runs, so a new value must be set
                // before then for it to take effect.
                ZeusSDK.getInstance().init(appActivity, "YOUR_APP_ID", "YOUR_APP_KEY",
                        sdkAddress, true, new MCSDKInitCallback() {
                            @Override
                            public void onInitFinishResult(int code, String msg, String content) {
                                String jsCallBack = "";
                                boolean isSuccess = false;
                                Log.i(TAG, "onInitFinishResult:" + code + "," + msg + "," + content);

                                if (code == 1) {
                                    isSuccess = true;
                                }

                                jsCallBack = "window.YoulePlatformVo.onInitEnd(" + isSuccess + ")";
                                Log.i(TAG, "onInitFinishResult:" + isSuccess + ",call back:" + jsCallBack);

                                // These follow-up SDK calls run for every result code, failure
                                // included, and all of them finish before the JavaScript callback
                                // is queued. The flags are fixed here rather than taken from the
                                // game.
                                ZeusSDKAnalytics.getInstance().adjustSDKInit("YOUR_ADJUST_APP_TOKEN", true);

                                ZeusSDKAnalytics.getInstance().googleAnalyticsSDKInit();

                                ZeusSDK.getInstance().setAdultFlag(true);
                                ZeusSDK.getInstance().setConsentFlag(true);
                                ZeusSDK.getInstance().setDoNotSellFlag(false);
                                ZeusSDK.getInstance().doAppLovinInit();
                                ZeusSDK.getInstance().recover();

                                // jsCallBack is assigned twice, so the anonymous Runnable cannot
                                // capture it; it reads this effectively final copy instead.
                                String finalJsCallBack = jsCallBack;
                                appActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(finalJsCallBack);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Starts the SDK login on the UI thread and reports onLoginEnd to JavaScript with the success
     * flag, the numeric user id and the token.
     */
    static public void login() {
        Log.i(TAG, "call login");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "ui thread call login");
                ZeusSDK.getInstance().login(new MCCommonCallback() {
                    @Override
                    public void onResult(int code, String msg, String result) {
                        Log.i(TAG, "on login Result:" + code + "," + msg);
                        boolean isSuccess = false;
                        if (code == 1) {
                            isSuccess = true;
                        }
                        JSONObject userInfo = null;
                        // result is parsed for every code, so a failed login must still return
                        // JSON text. Text that is not JSON throws a RuntimeException out of the
                        // callback, and no onLoginEnd is sent.
                        try {
                            // A login's "result" object holds the numeric id and the token; a
                            // failed login has none and ends as onLoginEnd(false,0,'').
                            userInfo = new JSONObject(result).optJSONObject("result");
                            if (userInfo == null) userInfo = new JSONObject();
                            // optInt gives 0 for a missing or non-numeric id, and optString gives
                            // an empty token. The token is escaped because it sits inside a
                            // single-quoted literal; for example, id 42 and token ab give
                            // onLoginEnd(true,42,'ab').
                            String jsCallBack = "window.YoulePlatformVo.onLoginEnd(" + isSuccess + "," + userInfo.optInt("id") + ",'" + escapeJs(userInfo.optString("token")) + "')";
                            // Logs only the function name, which keeps the id and token out of the
                            // log.
                            Log.i(TAG, "on login Result:" + isSuccess + ",call back:window.YoulePlatformVo.onLoginEnd");
                            appActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                                }
                            });
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });
    }

    static public void openQuestionnaire(String key) {
        Log.i(TAG, "call openQuestionnaire:" + key);
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZeusSDK.getInstance().questionnaire(key, new MCQuestionnireCallback() {
                    @Override
                    public void onResult(int code, String msg, String content) {

                        Log.e("questionnireResult", code + "\n" + msg + "\n" + content);
                        // The SDK's result code is passed as a bare number with no success
                        // mapping, for example questionnaireCallback(1); msg and content are only
                        // logged.
                        String jsCallBack = "window.YoulePlatformVo.questionnaireCallback(" + code + ")";
                        Log.i(TAG, "questionnireResult:" + code + ",call back:" + jsCallBack);
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                            }
                        });
                    }
                });
            }
        });
    }

    static public void pay(String orderInfo) {
        Log.i(TAG, "call pay:" + orderInfo);
        // orderInfo is parsed on the calling thread before any hop. It needs productID, price,
        // gameOrderId, roleId, roleName and payNotifyUrl. A missing key, or a price that getInt
        // cannot turn into an int, throws a RuntimeException to the caller, and no SDK call is
        // made.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(orderInfo);
            MCOrderInfoBean mcOrderInfoBean = new MCOrderInfoBean();
            mcOrderInfoBean.setProductID(jsonObject.getString("productID"));
            // Every order is sent as a non-subscription.
            mcOrderInfoBean.setIsSubscription("0");
            mcOrderInfoBean.setPrice(jsonObject.getInt("price"));
            // The game's own order id travels to the SDK in the extend-info field.
            mcOrderInfoBean.setExtendInfo(jsonObject.getString("gameOrderId"));
            mcOrderInfoBean.setRoleId(jsonObject.getString("roleId"));
            mcOrderInfoBean.setRoleName(jsonObject.getString("roleName"));
            mcOrderInfoBean.setPayNotifyUrl(jsonObject.getString("payNotifyUrl"));
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZeusSDK.getInstance().pay(appActivity, mcOrderInfoBean, new MCPayCallback() {
                        @Override
                        public void onPayResult(int code, String msg, String content) {
                            Log.i(TAG, "onPayResult:" + code + "," + msg + "," + content);
                            boolean isSuccess = false;
                            if (code == 1) {
                                isSuccess = true;
                            }
                            // Only code 1 becomes onPayEnd(true); every other code gives
                            // onPayEnd(false).
                            String jsCallBack = "window.YoulePlatformVo.onPayEnd(" + isSuccess + ")";
                            Log.i(TAG, "onPayResult:" + isSuccess + ",call back:" + jsCallBack);
                            appActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                                }
                            });
                        }
                    });
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks the SDK whether a purchase of the given type is allowed and answers with
     * payLimitCallback(true) or payLimitCallback(false).
     */
    static public void payLimit(int type) {
        Log.i(TAG, "payLimit call:" + type);
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZeusSDK.getInstance().payLimit(type, new MCCommonCallback() {
                    @Override
                    public void onResult(int code, String msg, String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Concatenation prints this boxed Boolean as true or false. For
                            // example, code 1 with allow true gives payLimitCallback(true), and
                            // code 1 with allow false gives payLimitCallback(false).
                            Boolean isSuccess = false;
                            // Success needs code 1 and allow true. content must parse as JSON for every
                            // code, and with code 1 a missing "allow" throws.
                            if (code == 1) {
                                if (jsonObject.getBoolean("allow")) {
                                    isSuccess = true;
                                }
                            }
                            Log.e("payLimit result", code + "\n" + msg + "\n" + content);
                            String jsCallBack = "window.YoulePlatformVo.payLimitCallback(" + isSuccess + ")";
                            Log.i(TAG, "payLimit result:" + code + ",call back:" + jsCallBack);
                            appActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                                }
                            });
                        } catch (JSONException e) {
                            // A parse failure, or a missing allow, escapes the SDK callback here,
                            // so JavaScript gets no payLimitCallback at all.
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Preloads a rewarded video ad and calls onPreloadVideoAdCallback() with no arguments for
     * every result code, so JavaScript learns only that the preload finished, not whether it
     * worked.
     */
    static public void preloadVideoAd() {
        Log.i(TAG, "call preloadVideoAd");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ZeusSDK.getInstance().preloadApplovinAD(new MCCommonCallback() {
                    @Override
                    public void onResult(int code, String msg, String content) {
                        Log.i("TAG", "=========preloadAD:resultCode:" + code + "|msg:" + msg + "|result:" + content);
                        String jsCallBack = "window.YoulePlatformVo.onPreloadVideoAdCallback()";
                        Log.i(TAG, "on onPreloadVideoAdCallback call back:" + jsCallBack);
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                            }
                        });
                    }
                });
            }
        });
    }

    static public void selectCountry(String countryName) {
        ZeusSDK.getInstance().selectCountry(countryName);
    }

    /**
     * Sends the given id under cf_user_id and a fixed app name under cf_app, in a new map built on
     * each call.
     */
    static public void setCustomerServiceUserInfo(String id) {
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("cf_user_id", id);
        userInfo.put("cf_app", "拜托啦村长");
        ZeusSDK.getInstance().setCustomerServiceUserInfo(userInfo);
    }

    /**
     * Opens the support chat on the UI thread; nothing is reported back to JavaScript.
     */
    static public void showCustomerServiceChat() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZeusSDK.getInstance().showCustomerServiceChat();
            }
        });
    }

    static public void showVideoAd(String label) {
        Log.i(TAG, "call showVideoAd:" + label);

        // Built once, before the thread hop. Whatever the code, it passes the SDK's result text,
        // escaped, to watchVideoAdCallback, so JavaScript must read the outcome from that text.
        MCCommonCallback callback = new MCCommonCallback() {
            @Override
            public void onResult(int code, String msg, String result) {
                Log.i(TAG, "on showVideoAd Result:" + code + "," + msg + "," + result);

                String jsCallBack = "window.YoulePlatformVo.watchVideoAdCallback('" + escapeJs(result) + "')";
                Log.i(TAG, "watchVideoAdCallback:" + code + ",call back:" + jsCallBack);
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallBack);
                    }
                });
            }
        };

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an empty label uses the overload without a label; a null label is not equal
                // to "" and goes to the labelled one.
                if ("".equals(label)) {
                    ZeusSDK.getInstance().showApplovinMaxRewardAD(callback);
                } else {
                    ZeusSDK.getInstance().showApplovinMaxRewardAD(label, callback);
                }
            }
        });

    }

}
