// Stand-in for Google Mobile Ads (an ad service, not rebuilt): a load with an ad unit id fills at
// once, an empty one fails; show plays the video through, after which it is not loaded; pause,
// resume and destroy are kept in its state.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public RewardedVideoAdListener listener;
    public boolean loaded;
    public boolean paused;
    public boolean destroyed;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
        if (loaded) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Every playback callback, the reward included, runs in one synchronous pass, whereas the real
     * show plays the video and calls back as playback proceeds.
     */
    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void destroy(Context context) {
        loaded = false;
        destroyed = true;
    }
}
