/*
 * Reads the whole response body as text, decrypts it with CipherUtil, and parses the resulting
 * JSON with the type adapter for the target type.
 */
package com.garrezo.global.minisdk.internal.network.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.garrezo.global.minisdk.internal.AppConfig;
import com.garrezo.global.minisdk.util.CipherUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static final String TAG = "GsonResponseBodyConvert";
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the body fully and closes it, so the encrypted payload is decrypted as
        // one piece before parsing.
        String response = value.string();
        String decryptedResponse = CipherUtil.decrypt(response);
        // The decrypted text is logged only when AppConfig.initialized is set.
        if (AppConfig.initialized) {
            Log.d(TAG, "decrypt after : " + decryptedResponse);
        }
        return adapter.fromJson(decryptedResponse);
    }
}
