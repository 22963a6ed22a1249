/*
 * Turns a request's form fields into one encrypted string. signAndEncrypt drops empty values,
 * merges in the app, channel, device and user identifiers, signs the result, and then encrypts it.
 * The order matters because the signature covers every field added before it and is itself
 * included in the encrypted query.
 */
package com.garrezo.global.minisdk.internal.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrezo.global.minisdk.internal.AppConfig;
import com.garrezo.global.minisdk.internal.AppContext;
import com.garrezo.global.minisdk.internal.user.UserService;
import com.garrezo.global.minisdk.util.CipherUtil;
import com.garrezo.global.minisdk.util.DefaultValues;
import com.garrezo.global.minisdk.util.DeviceInfo;
import com.garrezo.global.minisdk.util.HashUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ParamsEncryptor {
    public static final String TAG = "ParamsEncrypted";

    public static void addCommonParams(Map<String,String> params) {
        Context appContext = AppContext.getAppContext();
        params.put("appId", String.valueOf(AppConfig.getAppId()));
        params.put("channel_id", DefaultValues.getDefaultChannelId());
        params.put("imei", DeviceInfo.getImei(appContext));
        if (!TextUtils.isEmpty(DeviceInfo.getAndroidId(appContext))) {
            params.put("android_id", DeviceInfo.getAndroidId(appContext));
        }
        // A userid already in the request, such as the one login sends, is kept. Otherwise the
        // current user's id is added when one exists.
        if (!params.containsKey("userid")) {
            String userId = UserService.getCurrentUserId();
            if (userId != null) {
                params.put("userid", userId);
            }
        }
    }


    public static String encrypt(Map<String,String> params) {
        String paramsStr = buildSortedQuery(params);
        if (AppConfig.initialized) {
            Log.d(TAG, "encrypt before : " + paramsStr);
        }
        return CipherUtil.encrypt(paramsStr);
    }

    public static String signAndEncrypt(Map<String,String> params) {
        removeEmptyValues(params);
        addCommonParams(params);
        params.put("sign", computeSignature(params));
        return encrypt(params);
    }

    public static String computeSignature(Map<String,String> params) {
        // The signature is a hash of the sorted query with the app key appended, then lower-cased.
        // For {b=2, a=1} it hashes a=1&b=2 followed by the key.
        return HashUtil.hash(buildSortedQuery(params)+AppConfig.getAppKey()).toLowerCase();
    }

    public static String buildSortedQuery(Map<String,String> params) {
        TreeMap<String, String> treeMap = new TreeMap<>(params);
        StringBuilder paramsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            paramsBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Removes the trailing ampersand. An empty map would make this index -1 and throw, which
        // cannot happen from signAndEncrypt because appId, channel_id and imei are always added.
        paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        return paramsBuilder.toString();
    }

    public static void removeEmptyValues(Map<String,String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next().getValue())) {
                iterator.remove();
            }
        }
    }
}
