/*
 * Starts the SDK from the game's Application. It first puts the application context and the app
 * credentials into static holders. It then caches device info and hooks activity lifecycle events
 * to the foreground monitor. Last, it brings up ad-event logging, the user session and the
 * play-time service.
 */
package com.garrezo.global.minisdk;

import android.app.Application;

import com.garrezo.global.minisdk.internal.AppConfig;
import com.garrezo.global.minisdk.internal.AppContext;
import com.garrezo.global.minisdk.internal.AppStateMonitor;
import com.garrezo.global.minisdk.internal.adevents.AdEventLogger;
import com.garrezo.global.minisdk.internal.stats.PlayDurationStatsService;
import com.garrezo.global.minisdk.internal.user.UserService;
import com.garrezo.global.minisdk.util.DeviceInfo;

/**
 * SDK 入口：在游戏 Application.onCreate 中调用 init。
 */
public class MiniSdk {

    public static void init(Application application, int appId, String appKey) {
        // The context goes in first because Prefs reads it through AppContext, so nothing may
        // touch stored values before this line.
        AppContext.init(application);
        AppConfig.init(appId, appKey);
        // WebView must be used on the main thread, so the user agent is cached here for the
        // network thread.
        DeviceInfo.getUserAgent(application);
        application.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        AdEventLogger.initialize(application);
        UserService.getInstance().init();
        PlayDurationStatsService.start(application);
    }
}
