// Stand-in for Google Mobile Ads (an ad service, not rebuilt): a load with an ad unit id fills at
// once, an empty one fails; show plays the ad through, after which it is not loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public String adUnitId;
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad fills or fails before this method returns, whereas the real ad requests over the
     * network and calls back later.
     */
    public void loadAd(AdRequest request) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
