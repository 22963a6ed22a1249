/*
 * String storage in one private preferences file. Every call reaches the file through AppContext,
 * so MiniSdk.init must have run first.
 */
package com.garrezo.global.minisdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrezo.global.minisdk.internal.AppContext;

/**
 * SDK 的 SharedPreferences 存取。
 */
public class Prefs {

    public static final String PREFS_NAME = "minisdk_prefs";

    public static SharedPreferences getPrefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A key that was never written gives null.
        return getPrefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        getPrefs().edit().putString(key, value).apply();
    }
}
