/*
 * Supplies device identifiers and descriptions through a cache in two layers: a static field
 * first, then the SharedPreferences file named by PREFS_NAME, and only then the system source.
 * Values read from the system are written back to preferences, so later process starts skip the
 * lookup. The IMEI lookup chooses by API level between TelephonyManager.getImei, a reflective call
 * and getDeviceId, and swallows any exception. getImei returns DEFAULT_IMEI when nothing is found.
 */
package com.garrezo.global.minisdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Method;

public final class DeviceInfo {
    public static final String PREFS_NAME = "hk_device_info";
    public static final String IMEI_KEY = "IMEI";
    public static final String ANDROID_ID_KEY = "ANDROID_ID";
    public static final String USER_AGENT_KEY = "UA";
    public static final String DEFAULT_IMEI = "000000000000000";

    public static String cachedImei;
    public static String cachedAndroidId;
    public static String cachedUserAgent;

    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String androidId = prefs.getString(ANDROID_ID_KEY, null);
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID is not stored, so a later call queries the system again.
            if (!TextUtils.isEmpty(androidId)) {
                prefs.edit().putString(ANDROID_ID_KEY, androidId).apply();
            }
        }

        // An empty result is cached too, but the isEmpty check at the top ignores it, so the next
        // call repeats the lookup.
        cachedAndroidId = androidId;
        return androidId;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String imei = prefs.getString(IMEI_KEY, null);
        if (TextUtils.isEmpty(imei)) {
            imei = fetchImei(context);
            // A fetched value goes into memory and preferences only when it is non-null. A value
            // read from preferences is returned without filling cachedImei, so each call reads
            // preferences again.
            if (imei != null) {
                cachedImei = imei;
                prefs.edit().putString(IMEI_KEY, imei).apply();
            }
        }

        // Covers both a null and an empty result from the system, so callers never receive null
        // from this method.
        if (TextUtils.isEmpty(imei)) {
            imei = DEFAULT_IMEI;
        }

        return imei;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModelAndVersion() {
        // Model followed by the Android release in parentheses: model X1 on release 13 gives
        // X1(13).
        return Build.MODEL + "(" + Build.VERSION.RELEASE + ")";
    }

    /**
     * Synchronized so that two threads that miss the cache at once do not each create a WebView.
     */
    public static synchronized String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(cachedUserAgent)) {
            return cachedUserAgent;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String ua = prefs.getString(USER_AGENT_KEY, null);
        if (TextUtils.isEmpty(ua)) {
            // The WebView exists only to read its default user agent string and is destroyed right
            // after.
            WebView webView = new WebView(context);
            ua = webView.getSettings().getUserAgentString();
            prefs.edit().putString(USER_AGENT_KEY, ua).apply();
            webView.destroy();
        }

        cachedUserAgent = ua;
        return ua;
    }

    public static String fetchImei(Context context) {
        return getImeiFromTelephony(context);
    }

    public static String getImeiReflect(TelephonyManager manager) {
        try {
            // Resolves the runtime implementation class, so getImei(int) is looked up on the
            // object's actual type and invoked for slot 0.
            Class<?> clazz = Class.forName(manager.getClass().getName());
            Method method = clazz.getMethod("getImei", int.class);
            Object result = method.invoke(manager, 0);
            if (result != null) {
                // A result that is not a String throws ClassCastException, which the catch below
                // turns into null.
                return (String) result;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Fills both caches the way getImei does, but with no DEFAULT_IMEI fallback; a null lookup
     * changes nothing.
     */
    public static void cacheImei(Context context) {
        String imei = fetchImei(context);
        if (imei != null) {
            cachedImei = imei;
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().putString(IMEI_KEY, imei).apply();
        }
    }

    public static String getImeiFromTelephony(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String imei;
                // API 26 and above use the public getImei(0), API 21 to 25 go through reflection,
                // and older releases use getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = manager.getImei(0);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imei = getImeiReflect(manager);
                } else {
                    imei = manager.getDeviceId();
                }
                return imei;
            }
        } catch (Exception ignored) {
        }
        // Null when there is no TelephonyManager or any call throws, for example a
        // SecurityException when the phone-state permission is missing.
        return null;
    }
}
