/*
 * Brings up the SDK in two stages. doInit prepares tracking, clears per-user state, loads stored
 * preferences and modules, then asks AccountApi for the announcement with initHandler as the reply
 * target. When the reply comes back as a message with what 5, the handler copies the config JSON
 * into static MCConstant fields, calls initThirdParty so the Facebook, analytics and
 * customer-service setups can read those fields, and then reports the outcome through the init
 * callback that MCCallbackBean holds. Replies 6 and 10015 only report failure.
 */
package app.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldavel.zeussdk.bean.AppConfig;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.JsonUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.jaldavel.zeussdk.utils.ValidationUtil;
import com.jaldavel.zeussdk.view.MCLoginView;

import org.json.JSONException;
import org.json.JSONObject;

import zeus.api.control.MCApiFactoryControl;
import app.customerservice.CustomerServiceManager;
import app.thinkinganalytics.ThinkingSdkManager;
import app.thinkinganalytics.ThinkingTracker;
import callback.CallbackResult;
import login.LoginType;
import core.ModuleManager;
import event.EventData;
import event.EventQueueInfo;
import report.ReportTask;
import result.ResultCode;
import zeus.account.AccountApi;

public class InitModel {
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static InitModel model;

    /**
     * One-shot listener that is fired from the Facebook SDK's initialize callback inside
     * initThirdParty.
     */
    public interface InitCallback {
        void onInitialized();
    }

    /**
     * Stored in a static field, so a listener set before any instance exists is still seen later.
     * It replaces any earlier listener.
     */
    public static void setInitCallback(InitCallback initCallback) {
        InitModel.initCallback = initCallback;
    }

    /**
     * Cleared right after it fires. A listener must be set again to hear a later Facebook
     * initialization, and nothing fires it when the Facebook branch of initThirdParty is skipped.
     */
    private static InitCallback initCallback;

    public static void clearInitCallback() {
        InitModel.initCallback = null;
    }

    /**
     * The first call also builds initHandler. Handler() binds to the looper of the calling thread,
     * so the first call must come from a thread that has one.
     */
    public static synchronized InitModel getInstance() {
        if (model == null) {
            model = new InitModel();
        }
        return model;
    }

    /**
     * Completes only the local part of initialization. The config-dependent work runs later in
     * initHandler, after AccountApi posts its reply, so callers cannot rely on MCConstant config
     * fields being filled when this method returns.
     */
    public void doInit(Context context) {
        ThinkingTracker.getInstance().init(context);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        MCLogUtil.i("MCInitModel", "init model do init start");
        // Resets the per-user globals so a second init does not keep the unread flag or user id
        // from an earlier session.
        MCConstant.isUnreadMsgFlag = false;
        MCConstant.currentUserId = "";
        // Preferences must be ready before module setup and before the Facebook values are written
        // in initThirdParty.
        PrefsStore.init(context);

        ModuleManager.getInstance().init(context);
        AppConfig.getInstance();
        EventQueueInfo.enqueue(new EventData("MCInitModel","doInit"));
        // Passes initHandler as the reply target, so the rest of initialization continues in
        // handleMessage.
        AccountApi.fetchAnnouncement(initHandler);
        MCLogUtil.w("MCInitModel", "init model do init end." + AppConfig.getInstance().toString());

    }

    /**
     * Freshdesk（CustomerService）
     */
    public void initFreshdesk() {
        // These values are only filled by the case-5 branch of initHandler, and only when the
        // default customer-service type is the supported one. Before that they keep whatever they
        // held.
        String customerAppId = MCConstant.CUSTOMER_APPID;
        String customerAppKey = MCConstant.CUSTOMER_APPKEY;
        String customerDomain = MCConstant.CUSTOMER_DOMAIN;
        // If any of the three values is blank, customer service is skipped silently with no log or
        // callback.
        if(StringUtil.isBlank(customerAppId)
                || StringUtil.isBlank(customerAppKey)
                ||StringUtil.isBlank(customerDomain)){
            return;
        }
        CustomerServiceManager.getInstance().initialize(customerAppId,customerAppKey,customerDomain);
        // Registers the game name as the user's name, with empty strings for the other two fields.
        CustomerServiceManager.getInstance().updateUserInfo(MCConstant.GAME_NAME, "", "");
    }

    /**
     * 各模块初始化
     */
    public void initThirdParty() {
        try {
            // The report is wrapped on its own so a failure there still lets the Facebook,
            // analytics and customer-service setup below run.
            ReportTask.create(12, MCApiFactoryControl.getInstance().getActivity()).report();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only when both Facebook values were present in the config and the SDK was not
        // already initialized. A second initThirdParty call therefore does not re-register the app
        // id or re-fire initCallback.
        if ((!MCConstant.FB_APPID.isEmpty()) && (!MCConstant.FB_CLIENT_TOKEN.isEmpty()) && (!FacebookSdk.isInitialized())) {
            FacebookSdk.setApplicationId(MCConstant.FB_APPID);
            FacebookSdk.setClientToken(MCConstant.FB_CLIENT_TOKEN);
            FacebookSdk.fullyInitialize();
            EventQueueInfo.enqueue(new EventData("MCInitModel","do meta init"));
            // The callback clears initCallback after calling it, so the listener runs at most once
            // per registration.
            FacebookSdk.sdkInitialize(MCApiFactoryControl.getInstance().getActivity(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    if (initCallback != null) {
                        initCallback.onInitialized();
                        initCallback = null;
                    }
                }
            });
            // Keeps the Facebook values in preferences so they can be read without the server
            // config.
            PrefsStore.putString("fb_appid", MCConstant.FB_APPID);
            PrefsStore.putString("fb_client_token", MCConstant.FB_CLIENT_TOKEN);

        }

        initThinkingData();
        // Turns the fractional rate into a whole percentage by truncation: a rate of 0.25 becomes
        // 25, and a missing rate parsed as 0.0 becomes 0.
        ThinkingTracker.getInstance().applySampling((int) (MCConstant.SAMPLING_RATE * 100));
        initFreshdesk();
    }

    /**
     * Thinking_data
     */
    public void initThinkingData() {
        try {
            String thinkingAppId = MCConstant.THINKING_ID;
            String thinkingHost = MCConstant.THINKING_HOST;
            String thinkingGameName = MCConstant.GAME_NAME;

            // Needs GAME_NAME as well as the two analytics keys, so it only works after the
            // handler has stored the config's name field.
            if (StringUtil.isBlank(thinkingAppId)
                    || StringUtil.isBlank(thinkingHost)
                    || StringUtil.isBlank(thinkingGameName)) {

                return;
            }

            // Any exception from setup is printed and swallowed, so initThirdParty always goes on
            // to sampling and customer service.
            ThinkingSdkManager.getInstance().init(MCApiFactoryControl.getInstance().getActivity(), thinkingAppId, thinkingHost, thinkingGameName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String configJson;

    @SuppressLint("HandlerLeak")
    private Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    try {
                        // Only a malformed JSON string throws the JSONException that leads to the
                        // fail callback below. Missing keys make optString return an empty string
                        // and optInt return 0, which shows up as blank keys and false payment
                        // flags.
                        configJson = msg.obj.toString();
                        JSONObject json = new JSONObject(msg.obj.toString());
                    //Thinkingdata
                    MCConstant.THINKING_ID = json.optString("shushu_appid");
                    MCConstant.THINKING_HOST = json.optString("shushu_host");
                    ValidationUtil.warnIncompleteConfig("Thinkingdata",
                            MCConstant.THINKING_ID,
                            MCConstant.THINKING_HOST);

                    //TWITTER
                    MCConstant.TWITTER_KEY = json.optString("twitter_key");
                    MCConstant.TWITTER_SECRET = json.optString("twitter_secret");
                    ValidationUtil.warnIncompleteConfig("Twitter",
                            MCConstant.TWITTER_KEY,
                            MCConstant.TWITTER_SECRET);

                    //Wechat
                    MCConstant.WXAPPID = json.optString("wechat_appid");
                    ValidationUtil.warnIncompleteConfig("Wechat",
                            MCConstant.WXAPPID);

                    //QQ
                    MCConstant.QQAPPID = json.optString("qq_appid");
                    ValidationUtil.warnIncompleteConfig("QQ",
                            MCConstant.QQAPPID);

                    //line
                    MCConstant.LINEAPPID = json.optString("line_appid");
                    ValidationUtil.warnIncompleteConfig("Line",
                            MCConstant.LINEAPPID);

                    //facebook
                    MCConstant.FB_APPID = json.optString("fb_appid");
                    MCConstant.FB_CLIENT_TOKEN = json.optString("fb_client_token");
                    ValidationUtil.warnIncompleteConfig("Facebook",
                            MCConstant.FB_APPID,
                            MCConstant.FB_CLIENT_TOKEN);

                    //Google
                        MCConstant.GOOGLE_CLIENT_ID = json.optString("google_client_id");
                        ValidationUtil.warnIncompleteConfig("Google",MCConstant.GOOGLE_CLIENT_ID);
                    //Freshdesk
                    if(CustomerServiceManager.defaultType== CustomerServiceManager.supportedType) {
                        MCConstant.CUSTOMER_APPID = json.optString("freshdesk_appid");
                        MCConstant.CUSTOMER_APPKEY = json.optString("freshdesk_appkey");
                        MCConstant.CUSTOMER_DOMAIN = json.optString("freshdesk_domain");
                        ValidationUtil.warnIncompleteConfig("Freshdesk",
                                MCConstant.CUSTOMER_APPID,
                                MCConstant.CUSTOMER_APPKEY,
                                MCConstant.CUSTOMER_DOMAIN);
                    }
                    // An empty or missing sampling_rate falls back to "0.0". For example, "0.5"
                    // parses to 0.5f.
                    MCConstant.SAMPLING_RATE = Float.parseFloat(json.optString("sampling_rate").isEmpty() ? "0.0" : json.optString("sampling_rate"));
                    MCConstant.GAME_ID = json.optString("id");
                    MCConstant.GAME = json.optString("game");
                    MCConstant.GAME_NAME = json.optString("name");
                    MCConstant.SERVICE_MAIL = json.optString("service_mail");

                    //PAY_STATUS
                    MCConstant.PAY_STATUS_XSOLLA = json.optInt("is_xsolla_payment_open") == 1;
                    MCConstant.PAY_STATUS_ALI = json.optInt("is_ali_payment_open") == 1;
                    MCConstant.PAY_STATUS_IOS = json.optInt("is_ios_payment_open") == 1;
                    MCConstant.PAY_STATUS_RECHARGE = json.optInt("is_recharge_open") == 1;
                    MCConstant.PAY_STATUS_WECHAT = json.optInt("is_wechat_payment_open") == 1;
                    MCConstant.PAY_STATUS_GOOGLE = json.optInt("is_google_payment_open") == 1;

                    MCConstant.BUSINESS_ID = json.optString("number_verify_business_id");

                    // Mirrors the game id, name and service mail into the factory's SDK params
                    // under separate keys.
                    MCApiFactoryControl.getInstance().putSdkParam("paysdk_gameid", json.optString("id"));
                    MCApiFactoryControl.getInstance().putSdkParam("paysdk_gamename", json.optString("name"));
                    MCApiFactoryControl.getInstance().putSdkParam("paysdk_service_mail", json.optString("service_mail"));

                    // Must run after every MCConstant assignment above, because the Facebook,
                    // analytics and customer-service setups read those fields.
                    initThirdParty();
                    AccountApi.fetchAccountSupport(MCLoginView.getInstance().messageHandler);

                    MCLogUtil.cbLog("init", 1, "Success", msg.obj.toString());
                    // isInit is set only on this success path, after third-party setup has been
                    // started.
                    MCConstant.isInit = true;
                    // The raw JSON goes both as a safe string for the message and as the result's
                    // data.
                    MCCallbackBean.success(MCCallbackBean.getInstance().getInitCallback(),
                            10000,
                            JsonUtil.toSafeString(json),
                            new CallbackResult(LoginType.INIT).withData(json.toString()));
                    }catch (JSONException je){
                        // Builds the error payload from the parse exception's message. isInit
                        // stays unchanged.
                        JSONObject errorJson = ResultCode.ZEUS_SDK_FAIL.toJson(je.getMessage());
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(),
                                10001,
                                errorJson.toString(), new CallbackResult(LoginType.INIT, errorJson));
                        je.printStackTrace();
                    }

                    break;
                case 6:
                    // The cast assumes AccountApi posts a JSONObject for what 6. The error is
                    // logged with status 0, then passed to the init callback as a failure.
                    JSONObject initError = (JSONObject) msg.obj;
                    {
                        MCLogUtil.cbLog("init", 0, "Fail", msg.obj.toString());
                        CallbackResult initRet = new CallbackResult(LoginType.INIT, initError);
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(), 10001, JsonUtil.toSafeString(initError), initRet);
                    }
                    break;
                case 10015:
                    // Also casts obj to JSONObject. The callback gets failure code 10015 with the
                    // object's string form.
                    CallbackResult serverClosedResult = new CallbackResult(LoginType.INIT, (JSONObject) msg.obj);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(), 10015, msg.obj.toString(), serverClosedResult);
                    MCLogUtil.cbLog("init", 1, "Success", msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
}
