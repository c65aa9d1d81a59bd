// Stands in for AppLovin MAX's MaxRewardedAd: loads and shows a rewarded ad, answering on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A load succeeds for any non-blank ad unit id; a show plays the loaded ad through to its reward
 * and closes it.
 */
public class MaxRewardedAd implements MaxAd {
    private static final Map<String, MaxRewardedAd> ads = new HashMap<>();

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The activity goes unused here, while the AppLovin SDK uses it to show the ad.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = ads.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ads.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                listener.onAdLoadFailed(adUnitId, error(-5001, "Invalid ad unit id"));
                return;
            }
            ready = true;
            listener.onAdLoaded(this);
        });
    }

    /**
     * Placement and custom data are ignored here, though AppLovin reports them with the
     * impression, and the reward's amount is always 1.
     */
    public void showAd(String placement, String customData) {
        handler.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this, error(-24, "Ad not ready"));
                return;
            }
            ready = false;
            listener.onAdDisplayed(this);
            listener.onRewardedVideoStarted(this);
            listener.onRewardedVideoCompleted(this);
            listener.onUserRewarded(this, () -> 1);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(this);
            }
            listener.onAdHidden(this);
        });
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }
}
