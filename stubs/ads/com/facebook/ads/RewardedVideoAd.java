// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a load with a placement id
// fills at once, an empty one fails (StandInAd); show plays the video through, after which it is
// not loaded.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StandInAd {

    public RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        fill(listener);
    }

    /**
     * This stub always returns false, whereas the real ad returns true once a loaded ad has
     * expired.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
        loaded = false;
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public static class RewardedVideoLoadAdConfig {
        public RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withFailOnCacheFailureEnabled(boolean enabled) {
            return this;
        }

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
