/*
 * Generic envelope that Gson fills from each reply. getMessage returns the msg field, and data
 * stays null when the reply has none, as for Void calls.
 */
package com.garrezo.global.minisdk.internal.api;

/**
 * 服务器返回：{code, msg, data}，code 为 0 表示成功。
 */
public class ApiResponse<T> {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
