/*
 * Resends selected report and user calls while the HTTP status is not 2xx, up to a fixed number of
 * extra attempts. The call is chosen by the last path segment of its URL, matched against a static
 * list.
 */
package com.garrezo.global.minisdk.internal.network;

import com.garrezo.global.minisdk.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public static final String TAG = "ReportRetryInterceptor";
    public static final int MAX_RETRIES = 3;

    public final int maxRetries;
    public static List<String> RETRY_PATHS = new ArrayList<>();

    static {
        RETRY_PATHS.add("adQuery");
        RETRY_PATHS.add("show");
        RETRY_PATHS.add("click");
        RETRY_PATHS.add("succ_show");
        RETRY_PATHS.add("getUniqueUser");
    }

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public static RetryInterceptor createDefault(){
        return create(MAX_RETRIES);
    }

    public static RetryInterceptor create(int maxRetries) {
        return new RetryInterceptor(maxRetries);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String fullPath = request.url().encodedPath();
        // For /Advert/succ_show the segment is succ_show. The list holds bare segments, so any
        // endpoint ending in one of them is retried, whatever its directory.
        String shortPath = fullPath.contains("/")? fullPath.substring(fullPath.lastIndexOf("/") + 1):fullPath;
        int tryCount = 0;

        Response response = chain.proceed(request);

        if(RETRY_PATHS.contains(shortPath)) {
            // With maxRetries 3 a failing call is sent up to four times. An IOException from
            // proceed is not caught here and ends the loop.
            while (!response.isSuccessful() && tryCount < maxRetries) {
                tryCount++;
                response.close();
                Logger.info(TAG, "intercept: retry count = " + tryCount);
                response = chain.proceed(request);
            }
        }

        return response;
    }
}
