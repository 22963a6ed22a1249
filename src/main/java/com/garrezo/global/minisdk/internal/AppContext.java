/*
 * Keeps the application context rather than the one passed in, so this static field never holds an
 * Activity; it stays null until init.
 */
package com.garrezo.global.minisdk.internal;

import android.content.Context;

/**
 * 保存应用的 Context。
 */
public class AppContext {

    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
