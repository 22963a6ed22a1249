/*
 * Adapts Retrofit's two callbacks into onSuccess or onError for calls whose body is an ApiResponse
 * wrapper. For any call that is not cancelled, exactly one of the two abstract methods runs.
 * Transport failures and non-2xx HTTP replies map to fixed messages, while a 2xx reply is judged
 * by the wrapper's code field.
 */
package com.garrezo.global.minisdk.internal.network;

import com.garrezo.global.minisdk.internal.api.ApiResponse;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API回调工具类，处理网络错误、服务错误等通用逻辑
 */
public abstract class ApiCallback<T> implements Callback<ApiResponse<T>> {

    public static final String TIMEOUT_MESSAGE = "网络连接超时";
    public static final String NETWORK_ERROR_MESSAGE = "网络连接失败";
    public static final String SERVER_ERROR_MESSAGE = "服务器不稳定";

    /**
     * 成功回调
     *
     * @param t 返回数据
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     *
     * @param errorMessage 错误描述
     */
    public abstract void onError(String errorMessage);

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        t.printStackTrace();

        // A cancelled call reports nothing to either abstract method.
        if (call.isCanceled()) {
            return;
        }

        // Only a SocketTimeoutException gets the timeout text; every other throwable is reported
        // as a network failure.
        String errorMessage = (t instanceof SocketTimeoutException) ? TIMEOUT_MESSAGE
                : NETWORK_ERROR_MESSAGE;
        this.onError(errorMessage);
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        if (call.isCanceled()) {
            return;
        }

        String errorMessage;
        if (response.isSuccessful()) {
            ApiResponse<T> apiResponse = response.body();
            if (apiResponse == null) {
                errorMessage = NETWORK_ERROR_MESSAGE;
            } else if (apiResponse.getCode() == 0) {
                this.onSuccess(apiResponse.getData());
                return;
            } else {
                errorMessage = apiResponse.getMessage();
            }
        } else {
            errorMessage = SERVER_ERROR_MESSAGE;
        }
        this.onError(errorMessage);
    }
}
