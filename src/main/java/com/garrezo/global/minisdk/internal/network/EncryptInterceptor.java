/*
 * Rewrites each POST form request so the server receives a single encrypted field. The original
 * fields go to ParamsEncryptor for common parameters, signing and encryption, and the device user
 * agent is added to these rewritten requests. Any other request passes through unchanged.
 */
package com.garrezo.global.minisdk.internal.network;

import android.text.TextUtils;

import com.garrezo.global.minisdk.internal.AppContext;
import com.garrezo.global.minisdk.util.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EncryptInterceptor implements Interceptor {

    public static EncryptInterceptor create() {
        return new EncryptInterceptor();
    }

    private boolean containsNonAscii(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) return false;
        // OkHttp rejects header values with characters other than tab and printable ASCII, so a
        // user agent containing any is left unset rather than failing the request.
        Pattern nonAscii = Pattern.compile("[^\t\u0020-\u007e]");
        return nonAscii.matcher(userAgent).find();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // Only form-encoded POSTs are rewritten; GETs, JSON bodies and requests without a body go
        // through as they are.
        if (request.method().equals("POST") && body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            Map<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                // Names and values are taken in their URL-encoded form, and a repeated field name
                // keeps only its last value.
                paramsMap.put(formBody.encodedName(i), formBody.encodedValue(i));
            }
            String encryptedData = ParamsEncryptor.signAndEncrypt(paramsMap);
            // All original fields are replaced by one field, data, which holds the encrypted
            // string.
            FormBody newBody = new FormBody.Builder()
                    .add("data", encryptedData)
                    .build();
            Request.Builder builder = request.newBuilder()
                    .method(request.method(), newBody);

            String userAgent = DeviceInfo.getUserAgent(AppContext.getAppContext());
            if (!containsNonAscii(userAgent)) {
                builder.header("User-Agent", userAgent);
            }

            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }
}
