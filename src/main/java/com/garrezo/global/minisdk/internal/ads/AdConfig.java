/*
 * Gson maps the reply's code_id field onto codeId, which is the ad unit a loader receives in load
 * calls.
 */
package com.garrezo.global.minisdk.internal.ads;

import com.google.gson.annotations.SerializedName;

/**
 * 广告配置，由 getAdvert 返回。
 */
public class AdConfig {

    @SerializedName("code_id")
    public String codeId;

    public String getCodeId() {
        return codeId;
    }
}
