/*
 * Drives GoogleAdLoader through load and show using the test server's ad configs. It checks the
 * game callbacks and the AdImpression and AdClick events the loader logs. It also checks that
 * pause, resume and destroy reach the loaded rewarded ad.
 */
package com.garrezo.global.minisdk.internal.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrezo.global.minisdk.TestSdk;
import com.garrezo.global.minisdk.internal.adevents.AdEventLogger;
import com.garrezo.global.minisdk.internal.ads.RecordingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdLoaderTest {

    GoogleAdLoader loader;
    RecordingListener game = new RecordingListener();

    @Before
    public void initialize() throws Exception {
        Application application = TestSdk.start(TestSdk.APP_ID);
        // The cast gives access to the package-visible listeners and to the rewarded ad's paused
        // and destroyed flags.
        loader = (GoogleAdLoader) GoogleAdLoaderFactory.newInstance().create();
        loader.initialize(application, game);
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndLogsItsEvents() throws Exception {
        loader.loadRewardVideo(TestSdk.adConfig("reward_main"));
        assertTrue(loader.isReady());
        loader.showRewardVideo(1, game);
        // Leaving the app is the rewarded flow's click signal: it produces clicked for the game
        // and an AdClick entry in the log.
        loader.rewardedVideoListener.onRewardedVideoAdLeftApplication();
        assertEquals(List.of("init", "shown", "completed", "rewarded", "closed", "clicked"), game.events);
        assertFalse(loader.isReady());
        // Exactly two events are logged, the impression at show and the click, with nothing from
        // the load or the close.
        assertEquals(List.of("AdImpression", "AdClick"), AdEventLogger.logger.eventNames);
        // Index 1 is the click, tagged rewarded_video because it came from the rewarded ad.
        assertEquals("rewarded_video", AdEventLogger.logger.eventParams.get(1).getString("ad_type"));
    }

    @Test
    public void interstitialShowsAndClicksReachTheGameAndTheLog() throws Exception {
        loader.loadInterstitial(TestSdk.adConfig("inter_main"));
        loader.showInterstitial(game);
        loader.interstitialListener.onAdClicked();
        assertEquals(List.of("init", "shown", "closed", "clicked"), game.events);
        assertEquals(List.of("AdImpression", "AdClick"), AdEventLogger.logger.eventNames);
        // Index 0 is the impression logged when the interstitial was shown.
        assertEquals("interstitial", AdEventLogger.logger.eventParams.get(0).getString("ad_type"));
    }

    @Test
    public void lifecycleIsForwardedAndShowingBeforeALoadCallsNothing() throws Exception {
        loader.showRewardVideo(1, game);
        loader.showInterstitial(game);
        assertEquals(List.of("init"), game.events);

        loader.loadRewardVideo(TestSdk.adConfig("reward_main"));
        loader.onPause();
        assertTrue(loader.rewardedVideoAd.paused);
        loader.onResume();
        assertFalse(loader.rewardedVideoAd.paused);
        loader.onDestroy();
        // Destroy is passed on to the ad, and the loader then reports that it is not ready.
        assertTrue(loader.rewardedVideoAd.destroyed);
        assertFalse(loader.isReady());
    }
}
