/*
 * Contract that each ad backend fulfils. initialize reports through InitCallback, the load methods
 * take the server's AdConfig, and the show methods pass events to the game's listener. isReady
 * tells whether a loaded ad is waiting, and LoaderFactory builds a backend.
 */
package com.garrezo.global.minisdk.internal.ads;

import android.content.Context;

/**
 * 广告加载器：初始化、加载与展示激励视频和插屏广告。
 */
public interface AdLoader {

    void initialize(Context context, InitCallback callback);

    void loadRewardVideo(AdConfig adConfig);

    void showRewardVideo(int gameLevel, RewardedListener rewardCallback);

    void loadInterstitial(AdConfig adConfig);

    void showInterstitial(InterstitialListener callback);

    boolean isReady();

    void onPause();

    void onResume();

    void onDestroy();

    interface InitCallback {

        void onInitSucceed();

        void onInitFailed(String message);
    }

    interface LoaderFactory {

        AdLoader create();
    }
}
