/*
 * The two ad formats; the event logger records them as rewarded_video and interstitial.
 */
package com.garrezo.global.minisdk.internal.ads;

public enum AdType {
    REWARDED,
    INTERSTITIAL
}
