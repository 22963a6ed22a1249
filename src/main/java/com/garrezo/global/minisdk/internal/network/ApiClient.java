/*
 * Builds one shared OkHttp client and Retrofit instance and exposes the ApiService proxy created
 * from them. Outgoing POST forms are encrypted by EncryptInterceptor, optionally logged, and then
 * retried by RetryInterceptor. Replies are decrypted by the custom GsonConverterFactory.
 * getInstance creates the instance on first use, and every later call returns that same instance.
 */
package com.garrezo.global.minisdk.internal.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.garrezo.global.minisdk.internal.AppConfig;
import com.garrezo.global.minisdk.internal.network.converter.GsonConverterFactory;

import retrofit2.Retrofit;

public final class ApiClient {

    // The system property minisdk.base_url points the SDK at another server.
    public static final String BASE_URL = System.getProperty("minisdk.base_url", "https://api.sdk.example/");

    public static ApiClient instance;
    public final Retrofit retrofit;
    public final ApiService apiService;
    public final OkHttpClient okHttpClient;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(EncryptInterceptor.create());
                
        // Checked once, when the client is built. Because interceptors run in the order they are
        // added, the log shows the body after it has been encrypted.
        if (AppConfig.initialized) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        // Added after encryption, so a retry resends the same encrypted request without signing it
        // again.
        builder.addInterceptor(RetryInterceptor.createDefault());

        okHttpClient = builder.build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static ApiService getApiService() {
        return getInstance().apiService;
    }

    /**
     * Extra service interfaces share this client and converter, so they also get encryption,
     * retries and decryption.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
