/*
 * Drives one AppLovin MAX rewarded ad: it loads the ad on demand, shows it for a placement, and
 * forwards ad lifecycle events to the MAX ad callback as successes or failures with code 10029.
 * Finished loads that are not shown are reported to the loaded callback with code 10041. A lazily
 * built singleton holds preload, shown and pendingScene, and onAdLoaded reads these to decide
 * whether a finished load is shown or only reported. showRewardAd shows at once when an ad is
 * ready; otherwise it starts a load, and the resulting onAdLoaded does the show. Failed loads
 * retry on a Handler with growing delays, and the ad is reloaded after it is hidden or fails to
 * display.
 */
package app.init;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import zeus.api.control.MCApiFactoryControl;
import app.bridge.ApplovinManager;
import login.LoginType;
import app.config.ManifestConfig;
import callback.CallbackResult;
import app.status.AdEvent;
import result.ResultCode;

public class ApplovinMaxRewardModel implements MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Created lazily by getInstance; the constructor is private, so no other path builds the
     * class.
     */
    private static ApplovinMaxRewardModel instance;
    /**
     * Null until the first loadAd call, which builds it from the unit id in the manifest
     * meta-data; loadRewardedAd and the listener callbacks rely on that load having happened.
     */
    private static MaxRewardedAd rewardedAd;
    private final String rewardUnitId = "MAX_REWARD_UNIT_ID";
    /**
     * Number of consecutive load failures, reset to 0 in onAdLoaded; it sets the retry delay and
     * limits failure reporting to the first failure of a run.
     */
    private int retryCount = 0;
    /**
     * True when the current load came from preloadAd, so onAdLoaded reports the load instead of
     * showing the ad.
     */
    private boolean preload = false;
    /**
     * Placement given to showRewardAd, held until showAd uses it and then cleared.
     */
    private String pendingScene;
    /**
     * Set by showAd and cleared by showRewardAd before a fresh load, so a load started for a show
     * request shows the ad only once.
     */
    private boolean shown = false;

    private ApplovinMaxRewardModel() {
    }

    /**
     * Both notify methods send the same JSON twice: as the message string and wrapped in a
     * CallbackResult tagged as a reward-ad show, always under code 10029.
     */
    public static void notifyShowFail(JSONObject result) {
        MCCallbackBean.fail(MCCallbackBean.getInstance().getApplovinMAXADCallback(), 10029, result.toString(), new CallbackResult(LoginType.SHOW_APPLOVIN_MAX_REWARD_AD, result));
    }

    public static void notifyShowSuccess(JSONObject result) {
        MCCallbackBean.success(MCCallbackBean.getInstance().getApplovinMAXADCallback(), 10029, result.toString(), new CallbackResult(LoginType.SHOW_APPLOVIN_MAX_REWARD_AD, result));
    }

    /**
     * The ad instance is created, and this object registered as ad and revenue listener, only on
     * the first call; later calls just start another load on the same instance.
     */
    private void loadAd() {
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(ManifestConfig.getInstance().getMetaData(MCApiFactoryControl.getInstance().getActivity(), "MAX_REWARD_UNIT_ID"), MCApiFactoryControl.getInstance().getActivity());
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
        }
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====AppLovin start load AD=====");
        rewardedAd.loadAd();
    }

    /**
     * shown is set before showing, so an onAdLoaded that arrives later takes the report-only
     * branch instead of showing again.
     */
    private void showAd() {
        this.shown = true;
        rewardedAd.showAd(this.pendingScene, ApplovinManager.getInstance().buildTraceData(this.pendingScene));
        this.pendingScene = null;
    }

    public static ApplovinMaxRewardModel getInstance() {
        if (instance == null) {
            instance = new ApplovinMaxRewardModel();
        }
        return instance;
    }

    public void preloadAd() {
        this.preload = true;
        loadAd();
    }

    /**
     * If an ad is already loaded it is shown immediately. Otherwise preload and shown are cleared,
     * so the coming onAdLoaded shows the ad for this placement. Example: the first call with
     * nothing loaded runs loadAd, onAdLoaded then sees preload false and shown false, and it calls
     * showAd.
     */
    public void showRewardAd(String placement) {
        this.pendingScene = placement;
        MaxRewardedAd maxRewardedAd = rewardedAd;
        if (maxRewardedAd != null && maxRewardedAd.isReady()) {
            showAd();
            return;
        }
        this.preload = false;
        this.shown = false;
        loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onAdClicked=====");
        notifyShowSuccess(AdEvent.AD_CLICKED.buildJson(null));
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onAdDisplayFailed=====error:" + maxError.toString());
        // If adding the native error code fails, the payload is replaced by a data-parse error
        // that keeps both messages.
        JSONObject buildJson = AdEvent.AD_DISPLAY_FALI.buildJson(maxError.getMessage());
        try {
            buildJson.put("native_code", maxError.getCode());
        } catch (JSONException e) {
            buildJson = ResultCode.DATA_PARSE_ERROR.buildJson(e.getMessage() + " | " + maxError.getMessage());
        }
        notifyShowFail(buildJson);
        // Starts a new load after a failed display so that an ad can be ready for the next
        // request.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onAdDisplayed=====");
        notifyShowSuccess(AdEvent.AD_DISPLAYED.buildJson(null));
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onAdHidden=====");
        // Reloads as soon as the ad closes. shown is still true from the last display, so the
        // resulting onAdLoaded only reports the load.
        rewardedAd.loadAd();
        notifyShowSuccess(AdEvent.AD_HIDDEN.buildJson(null));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "MAX onAdLoadFailed|adUnitId:" + adUnitId + "|error:" + maxError.toString());
        JSONObject buildJson = AdEvent.AD_LOAD_FAILED.buildJson(maxError.getMessage());
        // Only the first failure of a run is reported; later retries that fail stay silent until a
        // successful load resets the count.
        if (this.retryCount == 0) {
            try {
                buildJson.put("native_code", maxError.getCode());
            } catch (JSONException e) {
                buildJson = ResultCode.DATA_PARSE_ERROR.buildJson(e.getMessage() + " | " + maxError.getMessage());
            }
            notifyShowFail(buildJson);
        }
        // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 or any later one waits 64 s.
        int attempt = ++this.retryCount;
        // Retry with exponential backoff, capped at 2^6 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                loadRewardedAd();
            }
        }, TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, Math.min(6, attempt))));
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====AppLovin AdLoaded=====");
        this.retryCount = 0;
        MCLogUtil.i("MCApplovinMAXRewardModel", "MAX onAdLoaded|isPreload:" + this.preload + "|showed:" + this.shown);
        // A preload only reports the load. A load started by showRewardAd shows the ad if it is
        // ready and not yet shown. Any other load, such as the reload after a hidden ad, is also
        // only reported.
        if (this.preload) {
            MCCallbackBean.success(MCCallbackBean.getInstance().getApplovinMAXADLoadedCallback(), 10041, ResultCode.SUCCESS.buildJson("AppLovin Max AD loaded").toString());
        } else if (rewardedAd.isReady() && !this.shown) {
            showAd();
        } else {
            MCCallbackBean.success(MCCallbackBean.getInstance().getApplovinMAXADLoadedCallback(), 10041, ResultCode.SUCCESS.buildJson("AppLovin Max AD loaded").toString());
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onAdRevenuePaid=====");
        // The message field of this event carries the ad unit id.
        notifyShowSuccess(AdEvent.AD_REVENUE_PAID.buildJson(maxAd.getAdUnitId()));
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onRewardedVideoCompleted=====");
        notifyShowSuccess(AdEvent.AD_REWARDED_VIDEO_COMPLETED.buildJson(null));
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onRewardedVideoStarted=====");
        notifyShowSuccess(AdEvent.AD_REWARDED_VIDEO_STARTED.buildJson(null));
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        MCLogUtil.i("MCApplovinMAXRewardModel", "=====onUserRewarded=====");
        // The reward amount is added to a success payload; if that put fails, the payload is sent
        // without the amount.
        JSONObject buildJson = ResultCode.SUCCESS.buildJson("onUserRewarded");
        try {
            buildJson.put("amount", maxReward.getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyShowSuccess(buildJson);
    }

    /**
     * Called only from the retry runnable, after a load has already created rewardedAd.
     */
    private static void loadRewardedAd() {
        rewardedAd.loadAd();
    }
}
