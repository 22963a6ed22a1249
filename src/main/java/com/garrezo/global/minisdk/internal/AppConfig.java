/*
 * Static holder for the app id and key passed to MiniSdk.init. Before init, getAppId gives 0,
 * getAppKey gives null and initialized stays false.
 */
package com.garrezo.global.minisdk.internal;

/**
 * 应用的 appId 与 appKey，由 MiniSdk.init 设置。
 */
public class AppConfig {

    public static boolean initialized = false;
    public static int appId;
    public static String appKey;

    public static void init(int id, String key) {
        appId = id;
        appKey = key;
        initialized = true;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
