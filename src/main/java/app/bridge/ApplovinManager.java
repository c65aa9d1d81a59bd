/*
 * Sets up the AppLovin SDK with MAX mediation and applies the user's age, consent and do-not-sell
 * choices both to AppLovin and to the Facebook ads data processing options. The flag setters only
 * record values, so they must be called before initialize(), which saves explicit choices to
 * PrefsStore or restores ones saved earlier. Reward ad preloading and showing go through
 * ApplovinMaxRewardModel and depend on the initialized flag set by the SDK's completion callback:
 * a preload requested too early is deferred, and a show requested too early fails at once.
 */
package app.bridge;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.DeviceInfoUtil;

import zeus.api.control.MCApiFactoryControl;

import app.init.ApplovinMaxRewardModel;
import app.init.AccountModel;
import app.error.AdErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApplovinManager 类为 Applovin SDK 提供了一些管理功能。它主要包括初始化和配置SDK的方法。
 * 主要功能包括:
 * 1. 提供单例模式来确保整个应用中只有一个实例存在。
 * 2. 配置和调整隐私设置，包括成人、同意、数据销售等方面的设置。
 * 3. 初始化和配置 Applovin SDK。
 * 4. 关闭 Applovin SDK 的创意调试工具和详细日志。
 * 5. 提供Applovin SDK中奖励广告的加载和展示功能，包括不需要关心广告位置的简便方法。
 * 6. 提供打开 Applovin SDK 中介调试工具的功能。
 * 7. 提供设置用户标识符的功能。
 */
public class ApplovinManager {
    private static String logTag = "d8.c";

    private static ApplovinManager instance;

    /**
     * Set by initialize; the debugger and user id calls use it only after initialisation has
     * finished.
     */
    private Context context;

    private boolean enabled = false;
    private boolean initialized = false;
    /**
     * Records that setAdLoadedCallback ran before the SDK finished starting, so that
     * onSdkInitialized performs the preload.
     */
    private boolean pendingAdLoad = false;

    /**
     * These defaults apply when neither a setter call nor a stored value exists; each *Set flag
     * marks that the matching value came from a setter during this run.
     */
    private boolean adultFlag = true;
    private boolean adultFlagSet = false;
    private boolean doNotSellFlag = false;
    private boolean doNotSellFlagSet = false;
    private boolean consentFlag = true;
    private boolean consentFlagSet = false;

    private ApplovinManager() {

    }

    private void clearDataProcessingOptions() {
        AdSettings.setDataProcessingOptions(new String[]{});
    }

    private void setDataProcessingLdu(int country, int state) {
        AdSettings.setDataProcessingOptions(new String[]{"LDU"}, country, state);
    }

    /**
     * getInstance : 为 Applovin SDK 提供了一些管理功能。
     * @return instance
     */
    public synchronized static ApplovinManager getInstance() {
        // synchronized, so concurrent first calls still share a single instance.
        if (instance == null) {
            instance = new ApplovinManager();
        }
        return instance;
    }

    /**
     * applyConsentSettings : 保存已设置的隐私标志，未设置时从本地存储读取。
     */
    private void applyConsentSettings() {
        // A value set during this run wins and is stored; otherwise a stored value from an earlier
        // run is restored, and failing both the default stays. Example: setConsentFlag(false) on
        // one launch saves false, so a later launch with no setter call still reads false.
        if (consentFlagSet) {
            PrefsStore.putBoolean("mcConsentSet", true);
            PrefsStore.putBoolean("mcConsent", consentFlag);
        } else if (PrefsStore.getBoolean("mcConsentSet")) {
            consentFlag = PrefsStore.getBoolean("mcConsent");
        }

        if (adultFlagSet) {
            PrefsStore.putBoolean("mcIsAdultSet", true);
            PrefsStore.putBoolean("mcIsAdult", adultFlag);
        } else if (PrefsStore.getBoolean("mcIsAdultSet")) {
            adultFlag = PrefsStore.getBoolean("mcIsAdult");
        }

        if (doNotSellFlagSet) {
            PrefsStore.putBoolean("mcDonotSellSet", true);
            PrefsStore.putBoolean("mcDonotSell", doNotSellFlag);
        } else if (PrefsStore.getBoolean("mcDonotSellSet")) {
            doNotSellFlag = PrefsStore.getBoolean("mcDonotSell");
        }
    }

    private void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        // The flag flips inside the SDK's completion callback, not when initialize returns.
        initialized = true;
        MCLogUtil.i(logTag, "AppLovin Init Success");
        if (pendingAdLoad) {
            ApplovinMaxRewardModel.getInstance().preloadAd();
        }
    }

    /**
     * buildTraceData : 为广告追踪构建并返回当前用户数据的 JSON 字符串。
     * @param adtag 广告标签
     * @return json 字符串
     */
    public String buildTraceData(String adtag) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Combines the factory user id, the account model user and the device id with the tag;
            // a JSONException yields null instead of a string.
            jsonObject.put("roleid", MCApiFactoryControl.getInstance().getUserId());
            jsonObject.put("sdkopenid", AccountModel.getInstance().userInfo.getUserId());
            jsonObject.put("deviceid", DeviceInfoUtil.getInstance().getDeviceId(MCApiFactoryControl.getInstance().getActivity()));
            jsonObject.put("adtag", adtag);
            return jsonObject.toString();
        } catch (JSONException e) {
            MCLogUtil.e(logTag, "max build trace data fail");
            return null;
        }
    }

    /**
     * initialize : 初始化方法。设置 AppLovin 的配置和隐私信息，并初始化 SDK。
     */
    public void initialize() {
        context = MCApiFactoryControl.getInstance().getContext();

        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(false);
        applyConsentSettings();

        // AppLovin takes an age-restricted flag, so the adult flag is inverted: adult true means
        // not restricted.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(!adultFlag, context);
        AppLovinPrivacySettings.setHasUserConsent(consentFlag, context);
        AppLovinPrivacySettings.setDoNotSell(doNotSellFlag, context);

        // Do-not-sell turns on the LDU data processing option for Facebook ads with the given
        // arguments; otherwise the options are cleared to an empty list.
        if (doNotSellFlag) {
            this.setDataProcessingLdu(1, 1000);
        } else {
            this.clearDataProcessingOptions();
        }

        // All settings and privacy values are applied before initializeSdk, so the SDK starts with
        // them in place.
        AppLovinSdk.getInstance(context).getSettings().setCreativeDebuggerEnabled(false);
        AppLovinSdk.getInstance(context).initializeSdk(configuration -> {
            onSdkInitialized(configuration);
        });
    }

    /**
     * openMediationDebugger : 打开 Applovin 的调试器，以便于排查问题。如果 SDK 已经初始化完成，它会显示 Applovin 的调试器界面；否则，它不会做任何事情。
     */
    public void openMediationDebugger() {
        MCLogUtil.startLog("openMaxDebugger");
        if (initialized) {
            AppLovinSdk.getInstance(context).showMediationDebugger();
        }
    }

    /**
     * setAdLoadedCallback : 设置广告已加载的回调接口
     * @param callback 广告已加载的回调接口。
     */
    public void setAdLoadedCallback(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setApplovinMAXADLoadedCallback(callback);
        // The callback is registered either way; before initialisation the preload is deferred to
        // onSdkInitialized.
        if (initialized) {
            ApplovinMaxRewardModel.getInstance().preloadAd();
        } else {
            pendingAdLoad = true;
        }
    }

    /**
     * setAdultFlag : 用于设置用户是否为成人的标志。
     * @param flag 是否成人
     */
    public void setAdultFlag(boolean flag) {
        MCLogUtil.startLog("setAdultFlag" + flag);
        adultFlagSet = true;
        adultFlag = flag;
    }

    /**
     * setConsentFlag : 设置用户是否同意隐私协议的标志。
     * @param flag 是否同意隐私协议
     */
    public void setConsentFlag(boolean flag) {
        MCLogUtil.startLog("setConsentFlag" + flag);
        consentFlagSet = true;
        consentFlag = flag;
    }

    /**
     * setDoNotSellFlag : 设置用户是否拒绝出售其数据的标志。
     * @param flag 是否拒绝出售数据
     */
    public void setDoNotSellFlag(boolean flag) {
        MCLogUtil.startLog("setDoNotSellFlag" + flag);
        doNotSellFlagSet = true;
        doNotSellFlag = flag;
    }

    /**
     * setUserIdentifier : 设置 Applovin 用户标识符。
     * @param userid 用户 id
     */
    public void setUserIdentifier(String userid) {
        // Before initialisation the id is ignored and not kept, so it must be set again once the
        // SDK is ready.
        if (initialized) {
            AppLovinSdk.getInstance(context).setUserIdentifier(userid);
        }
    }

    /**
     * showRewardAd : 展示奖励广告。
     * @param callback 奖励广告的回调接口
     */
    public void showRewardAd(MCCommonCallback callback) {
        MCLogUtil.v(logTag, "showApplovinMAXRewardAD");
        // Delegates with an empty placement string.
        showRewardAdForPlacement("", callback);
    }

    /**
     * showRewardAdForPlacement : 在给定广告位上展示奖励广告。
     * @param placement 广告位
     * @param callback 奖励广告的回调接口
     */
    public void showRewardAdForPlacement(String placement, MCCommonCallback callback) {
        MCLogUtil.v(logTag, "showApplovinMAXRewardAD&placement");
        // The callback is stored before branching, so it is registered even when the SDK is not
        // yet ready.
        MCCallbackBean.getInstance().setApplovinMAXADCallback(callback);
        if (initialized) {
            ApplovinMaxRewardModel.getInstance().showRewardAd(placement);
        } else {
            // Before initialisation, the call fails at once through notifyShowFail.
            ApplovinMaxRewardModel.notifyShowFail(AdErrorCode.AD_SDK_NOT_INIT.withMessage("AppLovinSdk isn't init"));
        }
    }
}
