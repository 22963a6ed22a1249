/*
 * Game-side hooks that a loader calls as an interstitial is shown, clicked and closed.
 */
package com.garrezo.global.minisdk.internal.ads;

/**
 * 插屏广告回调，由游戏实现。
 */
public interface InterstitialListener {

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
