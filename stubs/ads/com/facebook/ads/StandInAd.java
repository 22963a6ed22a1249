// Stand-in for the Audience Network SDK (an ad service, not rebuilt): what both ad kinds share. A
// load with a placement id fills at once, an empty one fails.
package com.facebook.ads;

public abstract class StandInAd implements Ad {

    public final String placementId;
    public boolean loaded;

    public StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void fill(AdListener listener) {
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

    public void destroy() {
        loaded = false;
    }
}
