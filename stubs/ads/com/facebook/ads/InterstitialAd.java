// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a load with a placement id
// fills at once, an empty one fails (StandInAd); show plays the ad through, after which it is
// not loaded.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd extends StandInAd {

    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    /**
     * The ad fills or fails before this method returns, and the cache flags are ignored, whereas
     * the real ad loads over the network and calls back later.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        fill(listener);
    }

    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }

    public static class InterstitialLoadAdConfig {
        public InterstitialAdListener listener;

        public InterstitialLoadAdConfig withCacheFlags(EnumSet<CacheFlag> flags) {
            return this;
        }

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
