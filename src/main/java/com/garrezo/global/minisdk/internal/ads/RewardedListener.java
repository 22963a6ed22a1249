/*
 * Game-side hooks for a rewarded video; the tests expect shown, completed, rewarded and closed, in
 * that order.
 */
package com.garrezo.global.minisdk.internal.ads;

/**
 * 激励视频回调，由游戏实现。
 */
public interface RewardedListener {

    void onAdShown();

    void onAdClicked();

    void onRewardedVideoCompleted();

    void onRewarded();

    void onAdClosed();
}
