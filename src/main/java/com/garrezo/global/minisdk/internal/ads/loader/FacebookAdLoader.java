/*
 * Wraps Facebook Audience Network rewarded video and interstitial ads behind the BaseAdLoader
 * contract. initialize stores the Context and starts SDK setup, then reports the result to the
 * caller's InitCallback. Each load call destroys the previous ad object and builds a new one that
 * uses one of the two listener fields. Each show call stores the caller's listener and shows the
 * ad only if it has loaded. The listener fields then pass SDK events to whichever callback is
 * stored at that moment, and onDestroy releases both ads.
 */
package com.garrezo.global.minisdk.internal.ads.loader;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.garrezo.global.minisdk.internal.ads.AdConfig;
import com.garrezo.global.minisdk.internal.ads.AdLoader;
import com.garrezo.global.minisdk.internal.ads.BaseAdLoader;
import com.garrezo.global.minisdk.internal.ads.InterstitialListener;
import com.garrezo.global.minisdk.internal.ads.RewardedListener;
import com.garrezo.global.minisdk.util.Logger;

import java.util.EnumSet;

/**
 * Loads and shows Facebook Audience Network ads.
 */
public class FacebookAdLoader extends BaseAdLoader {

    /**
     * Log tag used by the two listener fields and the init listener.
     */
    public static final String TAG = "FacebookAdLoader";


    /**
     * Stays null until initialize runs, and both load methods pass it straight to the ad
     * constructors, so initialize must be called first.
     */
    public Context context;
    /**
     * Holds the current rewarded ad: it is replaced on every loadRewardVideo and set to null by
     * onDestroy.
     */
    public RewardedVideoAd rewardedVideoAd;
    public InterstitialAd interstitialAd;

    /**
     * Holds the listener from the latest showRewardVideo call; the listener fields read it when an
     * event arrives, not when the ad is loaded.
     */
    public RewardedListener rewardCallback;
    public InterstitialListener interstitialCallback;


    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Clearing the reference makes isReady return false and makes showRewardVideo do nothing
        // until a new load.
        rewardedVideoAd = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    @Override
    public void showRewardVideo(int gameLevel, RewardedListener rewardCallback) {
        // The callback is replaced even when the ad is not loaded, and in that case nothing is
        // shown and no callback fires.
        this.rewardCallback = rewardCallback;
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void initialize(Context context, final AdLoader.InitCallback callback) {
        this.context = context;
        // Setup runs asynchronously, so the InitCallback is called later from the SDK's listener,
        // not before initialize returns.
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        if (initResult.isSuccess()) {
                            Logger.log(TAG, "AudienceNetworkAds init success.");
                            callback.onInitSucceed();
                        } else {
                            // The SDK's message is passed on as the failure reason.
                            Logger.log(TAG, "AudienceNetworkAds init failed " + initResult.getMessage());
                            callback.onInitFailed(initResult.getMessage());
                        }
                    }
                })
                .initialize();

    }

    @Override
    public void showInterstitial(InterstitialListener callback) {
        this.interstitialCallback = callback;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void loadInterstitial(AdConfig adConfig) {
        // Destroys the earlier interstitial before making a new one, so only one interstitial
        // object is held at a time.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The AdConfig code id is used as the Audience Network placement id.
        interstitialAd = new InterstitialAd(context, adConfig.getCodeId());
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .withAdListener(interstitialListener)
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public void loadRewardVideo(AdConfig adConfig) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        rewardedVideoAd = new RewardedVideoAd(context, adConfig.getCodeId());
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd
                .buildLoadAdConfig()
                .withFailOnCacheFailureEnabled(true)
                .withAdListener(rewardedVideoListener)
                .build();
        rewardedVideoAd.loadAd(loadAdConfig);
    }

    @Override
    public boolean isReady() {
        // Reports only the rewarded ad. A loaded ad that the SDK has since invalidated counts as
        // not ready, so callers should check this before showRewardVideo.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    /**
     * One listener instance serves every RewardedVideoAd that loadRewardVideo creates. It checks
     * rewardCallback for null on each event because a load can finish before any show call.
     */
    public final RewardedVideoAdListener rewardedVideoListener = new RewardedVideoAdListener() {
        // Load errors are only logged; the stored RewardedListener is not told.
        @Override
        public void onError(Ad ad, AdError error) {
            // Rewarded video ad failed to load
            Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad is loaded and ready to be displayed
            Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Rewarded video ad clicked
            if (rewardCallback != null) {
                rewardCallback.onAdClicked();
            }
        }

        // The impression event is what the caller receives as onAdShown.
        @Override
        public void onLoggingImpression(Ad ad) {
            // Rewarded video ad impression
            if (rewardCallback != null) {
                rewardCallback.onAdShown();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            // The video has been played to the end; the reward is granted here
            if (rewardCallback != null) {
                // Completion fires onRewardedVideoCompleted and then onRewarded, in that order, to
                // the same callback.
                rewardCallback.onRewardedVideoCompleted();
                rewardCallback.onRewarded();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            // The rewarded video ad was closed
            if (rewardCallback != null) {
                rewardCallback.onAdClosed();
            }
        }
    };

    /**
     * Shared by every InterstitialAd that loadInterstitial creates, and passes events to
     * interstitialCallback as it stands when each event fires.
     */
    public final InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
            if (interstitialCallback != null) {
                // Display, not the impression log, is what drives onAdShown for interstitials.
                interstitialCallback.onAdShown();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            if (interstitialCallback != null) {
                interstitialCallback.onAdClosed();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            if (interstitialCallback != null) {
                interstitialCallback.onAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            Log.d(TAG, "Interstitial ad impression logged!");
        }
    };


}
