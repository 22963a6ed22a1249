// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a load with a placement id
// fills at once, an empty one fails; show plays the video through, after which it is not loaded.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    public final String placementId;
    public RewardedVideoAdListener listener;
    public boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        loaded = placementId != null && !placementId.isEmpty();
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError("empty placement id"));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
        loaded = false;
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public void destroy() {
        loaded = false;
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
