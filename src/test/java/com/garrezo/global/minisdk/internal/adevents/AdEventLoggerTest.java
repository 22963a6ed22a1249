/*
 * Checks that each logged ad event carries its name and an ad_type parameter taken from AdType.
 */
package com.garrezo.global.minisdk.internal.adevents;

import static org.junit.Assert.assertEquals;

import com.garrezo.global.minisdk.TestSdk;
import com.garrezo.global.minisdk.internal.ads.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventLoggerTest {

    @Test
    public void impressionsAndClicksAreLoggedWithTheirAdType() throws Exception {
        TestSdk.start(TestSdk.APP_ID);
        AdEventLogger.logAdImpression(AdType.REWARDED);
        AdEventLogger.logAdClick(AdType.INTERSTITIAL);
        // A null type still logs an AdClick, tagged interstitial, as the last assertion checks.
        AdEventLogger.logAdClick(null);

        // start replaces the logger, so only these three events appear.
        assertEquals(List.of("AdImpression", "AdClick", "AdClick"), AdEventLogger.logger.eventNames);
        assertEquals("rewarded_video", AdEventLogger.logger.eventParams.get(0).getString("ad_type"));
        assertEquals("interstitial", AdEventLogger.logger.eventParams.get(1).getString("ad_type"));
        assertEquals("interstitial", AdEventLogger.logger.eventParams.get(2).getString("ad_type"));
    }
}
