package com.garrezo.global.minisdk.util;

/**
 * 默认值
 */
public class DefaultValues {

    /**
     * getDefaultChannelId always returns this same channel id.
     */
    public static final String DEFAULT_CHANNEL_ID = "1";

    public static String getDefaultChannelId() {
        // 返回静态默认值
        return DEFAULT_CHANNEL_ID;
    }
}
