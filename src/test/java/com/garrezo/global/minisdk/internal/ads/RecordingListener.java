/*
 * Implements all three callback interfaces on one object. A test can pass it as both init callback
 * and show listener and then compare a single ordered list of event names.
 */
package com.garrezo.global.minisdk.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** The game's side of the ad callbacks: each call is kept in order. */
public class RecordingListener implements AdLoader.InitCallback, RewardedListener, InterstitialListener {

    /**
     * Init outcomes land here too, so every expected list in the tests begins with init.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    public void onInitSucceed() {
        events.add("init");
    }

    @Override
    public void onInitFailed(String message) {
        events.add("init failed");
    }

    @Override
    public void onAdShown() {
        events.add("shown");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onRewardedVideoCompleted() {
        events.add("completed");
    }

    @Override
    public void onRewarded() {
        events.add("rewarded");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }
}
