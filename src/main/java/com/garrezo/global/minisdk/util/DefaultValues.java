package com.garrezo.global.minisdk.util;

/**
 * 默认值
 */
public class DefaultValues {

    /**
     * getDefaultValue always returns this same string.
     */
    public static final String DEFAULT_VALUE = "1";

    public static String getDefaultValue() {
        // 返回静态默认值
        return DEFAULT_VALUE;
    }
}
