/*
 * Sends two custom app events, AdImpression and AdClick, through one AppEventsLogger held in a
 * static field and created on first use. Each log method calls ensureLogger first, then tags the
 * event with an ad_type parameter: rewarded_video for AdType.REWARDED and interstitial for any
 * other value, null included.
 */
package com.garrezo.global.minisdk.internal.adevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.garrezo.global.minisdk.internal.AppContext;
import com.garrezo.global.minisdk.internal.ads.AdType;

/**
 * Facebook 自定义事件上报：AdImpression / AdClick。
 */
public class AdEventLogger {

    public static AppEventsLogger logger = null;

    /**
     * Does nothing; the logger is created lazily by ensureLogger instead.
     */
    public static void initialize(Context context) {
    }

    /** 确保 FB 上报就绪。 */
    public static void ensureLogger() {
        if (logger != null) return;
        // Built from the application context held by AppContext, not a caller's context, and only
        // once, since later calls return at the null check.
        logger = AppEventsLogger.newLogger(AppContext.getAppContext());
    }

    /** 上报广告展示事件。 */
    public static void logAdImpression(AdType adType) {
        ensureLogger();
        if (logger == null) return;
        String adTypeStr = (adType == AdType.REWARDED) ? "rewarded_video" : "interstitial";
        Bundle params = new Bundle();
        params.putString("ad_type", adTypeStr);
        logger.logEvent("AdImpression", params);
    }

    /** 上报广告点击事件。 */
    public static void logAdClick(AdType adType) {
        ensureLogger();
        if (logger == null) return;
        String adTypeStr = (adType == AdType.REWARDED) ? "rewarded_video" : "interstitial";
        Bundle params = new Bundle();
        params.putString("ad_type", adTypeStr);
        logger.logEvent("AdClick", params);
    }

}
