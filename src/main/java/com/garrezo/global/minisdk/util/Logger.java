/*
 * Thin pass-throughs to android.util.Log with the same tag and message; log writes at verbose
 * level, while debug, info and error map to their namesakes.
 */
package com.garrezo.global.minisdk.util;

import android.util.Log;

/**
 * 日志工具，输出到 android.util.Log。
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
