/*
 * Drives FacebookAdLoader through init, load and show using the test server's ad configs, checking
 * the order of game callbacks and the ready flag.
 */
package com.garrezo.global.minisdk.internal.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrezo.global.minisdk.TestSdk;
import com.garrezo.global.minisdk.internal.ads.RecordingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdLoaderTest {

    FacebookAdLoader loader;
    RecordingListener game = new RecordingListener();

    @Before
    public void initialize() throws Exception {
        Application application = TestSdk.start(TestSdk.APP_ID);
        // The cast gives access to the package-visible fields interstitialListener, interstitialAd
        // and rewardedVideoAd.
        loader = (FacebookAdLoader) FacebookAdLoaderFactory.newInstance().create();
        loader.initialize(application, game);
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        loader.loadRewardVideo(TestSdk.adConfig("reward_main"));
        // No waiting separates the load from this check, so the load is expected to finish within
        // the call.
        assertTrue(loader.isReady());
        loader.showRewardVideo(1, game);
        assertEquals(List.of("init", "shown", "completed", "rewarded", "closed"), game.events);
        // Showing uses up the loaded ad, so another show would need a new load.
        assertFalse(loader.isReady());
    }

    @Test
    public void interstitialShowsAndClicksReachTheGame() throws Exception {
        loader.loadInterstitial(TestSdk.adConfig("inter_main"));
        loader.showInterstitial(game);
        // The click is fired through the loader's own listener with its ad object, so it lands
        // after closed.
        loader.interstitialListener.onAdClicked(loader.interstitialAd);
        assertEquals(List.of("init", "shown", "closed", "clicked"), game.events);
    }

    @Test
    public void showingBeforeALoadCallsNothingAndDestroyReleasesTheRewardedAd() throws Exception {
        loader.showRewardVideo(1, game);
        loader.showInterstitial(game);
        // Only init was recorded: with nothing loaded, neither show reaches the listener.
        assertEquals(List.of("init"), game.events);

        loader.loadRewardVideo(TestSdk.adConfig("reward_main"));
        loader.onDestroy();
        assertNull(loader.rewardedVideoAd);
        assertFalse(loader.isReady());
    }
}
