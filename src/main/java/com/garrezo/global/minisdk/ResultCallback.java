/*
 * Two-way result hook: onSucceed carries the value and onFailed carries nothing.
 */
package com.garrezo.global.minisdk;

/**
 * 结果回调
 */
public interface ResultCallback<T> {

    void onSucceed(T result);

    void onFailed();
}
