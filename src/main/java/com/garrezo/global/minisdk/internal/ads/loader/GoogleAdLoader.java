/*
 * Offers the same BaseAdLoader contract as the Facebook loader, using the Google Mobile Ads
 * rewarded-video and interstitial APIs. Ad objects are created on the first load and reused after
 * that. The rewarded ad comes from MobileAds.getRewardedVideoAdInstance, and pause, resume and
 * destroy are forwarded to it with the stored Context. The listener fields pass SDK events to the
 * callbacks stored by the show methods, and impressions and clicks are also recorded through
 * AdEventLogger.
 */
package com.garrezo.global.minisdk.internal.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.garrezo.global.minisdk.internal.adevents.AdEventLogger;
import com.garrezo.global.minisdk.internal.ads.AdConfig;
import com.garrezo.global.minisdk.internal.ads.AdLoader;
import com.garrezo.global.minisdk.internal.ads.AdType;
import com.garrezo.global.minisdk.internal.ads.BaseAdLoader;
import com.garrezo.global.minisdk.internal.ads.InterstitialListener;
import com.garrezo.global.minisdk.internal.ads.RewardedListener;
import com.garrezo.global.minisdk.util.Logger;

/**
 * Loads and shows Google AdMob ads.
 */
public class GoogleAdLoader extends BaseAdLoader {

    public static final String TAG = "GoogleAdLoader";

    /**
     * Set by initialize and used to build ads and for rewarded-ad lifecycle calls, so initialize
     * must run before any load.
     */
    public Context context;
    public RewardedVideoAd rewardedVideoAd;
    public InterstitialAd interstitialAd;

    /**
     * Replaced by each showRewardVideo call and read when each event arrives.
     */
    public RewardedListener rewardCallback;
    public InterstitialListener interstitialCallback;

    @Override
    public void onDestroy() {
        if(rewardedVideoAd != null){
            // The reference is kept after destroy, so isReady and later loads still use this same
            // object.
            rewardedVideoAd.destroy(context);
        }
    }

    @Override
    public void onPause() {
        if(rewardedVideoAd != null){
            rewardedVideoAd.pause(context);
        }
    }

    @Override
    public void onResume() {
        if(rewardedVideoAd != null){
            rewardedVideoAd.resume(context);
        }
    }


    @Override
    public void loadRewardVideo(AdConfig adConfig) {
        if (rewardedVideoAd == null) {
            // The listener is attached only once, when the instance is first fetched. Later loads
            // reuse the instance but still pass the code id of each new AdConfig.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoListener);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedVideoAd.loadAd(adConfig.getCodeId(), adRequest);
    }

    @Override
    public boolean isReady() {
        // Covers only the rewarded ad; interstitial readiness is not reported here.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public void showRewardVideo(int gameLevel, RewardedListener rewardCallback) {
        // As in the Facebook loader, the callback is stored even when nothing is loaded, and in
        // that case no ad is shown and no callback fires.
        this.rewardCallback = rewardCallback;
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void initialize(Context context, final AdLoader.InitCallback callback) {
        this.context = context;
        // The callback gets onInitSucceed whenever setup completes; the status is not checked, so
        // onInitFailed is never called from this method.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                callback.onInitSucceed();
            }
        });
    }

    @Override
    public void showInterstitial(InterstitialListener callback) {
        this.interstitialCallback = callback;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void loadInterstitial(AdConfig adConfig) {
        // The ad unit id is set only when the interstitial is first created. Later calls reuse the
        // object and ignore the code id of the new AdConfig, only sending a new request.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adConfig.getCodeId());
            interstitialAd.setAdListener(interstitialListener);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Opening an ad is only logged; playback start is what sends onAdShown and the impression
     * event.
     */
    public final RewardedVideoAdListener rewardedVideoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Logger.log(TAG, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u52a0\u8f7d\u6210\u529f");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Logger.log(TAG, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u6210\u529f\u6253\u5f00");
        }

        @Override
        public void onRewardedVideoStarted() {
            Logger.log(TAG, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u5f00\u59cb\u64ad\u653e");
            if (rewardCallback != null) {
                rewardCallback.onAdShown();
            }
            AdEventLogger.logAdImpression(AdType.REWARDED);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Logger.log(TAG, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u5173\u95ed");
            if (rewardCallback != null) {
                rewardCallback.onAdClosed();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The reward comes from the SDK's onRewarded event, separate from
            // onRewardedVideoCompleted below, so callers may receive the two in either order.
            Logger.log(TAG, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u64ad\u653e\u5b8c\u6bd5\uff0c\u53d1\u653e\u5956\u52b1");
            if (rewardCallback != null) {
                rewardCallback.onRewarded();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the app is reported to the caller as a click and logged as a rewarded-ad
            // click.
            Logger.log(TAG, "\u79bb\u5f00\u6b64app");
            if (rewardCallback != null) {
                rewardCallback.onAdClicked();
            }
            AdEventLogger.logAdClick(AdType.REWARDED);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // Load failures are only logged along with the SDK error code; the callback is not
            // notified.
            Logger.log(TAG, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25 errorCode = " + errorCode);
        }

        @Override
        public void onRewardedVideoCompleted() {
            Logger.log(TAG, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u64ad\u653e\u5b8c\u6210");
            if (rewardCallback != null) {
                rewardCallback.onRewardedVideoCompleted();
            }
        }
    };


    /**
     * Serves the single reused InterstitialAd, passing events to interstitialCallback and logging
     * impressions and clicks.
     */
    public final AdListener interstitialListener = new AdListener(){

        @Override
        public void onAdLoaded() {
            Logger.log(TAG, "\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u6210\u529f");
        }

        @Override
        public void onAdOpened() {
            // Opening counts as shown, and it also records an interstitial impression.
            Logger.log(TAG, "\u63d2\u5c4f\u5e7f\u544a\u6210\u529f\u5c55\u793a");
            if (interstitialCallback != null) {
                interstitialCallback.onAdShown();
            }
            AdEventLogger.logAdImpression(AdType.INTERSTITIAL);
        }

        @Override
        public void onAdClicked() {
            Logger.log(TAG, "\u63d2\u5c4f\u5e7f\u544a\u70b9\u51fb");
            if (interstitialCallback != null) {
                interstitialCallback.onAdClicked();
            }
            AdEventLogger.logAdClick(AdType.INTERSTITIAL);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Failures are logged with the error code only.
            Logger.log(TAG, "\u63d2\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25 errorCode = " + errorCode);
        }

        @Override
        public void onAdClosed() {
            Logger.log(TAG, "\u63d2\u5c4f\u5e7f\u544a\u5173\u95ed");
            if (interstitialCallback != null) {
                interstitialCallback.onAdClosed();
            }
        }
    };


}
