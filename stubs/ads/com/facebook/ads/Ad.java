// Stand-in for the Audience Network SDK (an ad service, not rebuilt): what an ad callback names.
package com.facebook.ads;

/**
 * This interface is empty in the stub, whereas the real Ad declares loadAd, destroy and
 * getPlacementId.
 */
public interface Ad {
}
