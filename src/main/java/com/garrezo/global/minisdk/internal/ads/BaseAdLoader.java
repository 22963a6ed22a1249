/*
 * Empty pause and resume handlers for backends that need none; all other methods stay abstract.
 */
package com.garrezo.global.minisdk.internal.ads;

/**
 * 广告加载器基类，生命周期方法默认不做处理。
 */
public abstract class BaseAdLoader implements AdLoader {

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
