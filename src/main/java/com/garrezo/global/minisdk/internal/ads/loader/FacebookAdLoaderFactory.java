/*
 * Gives the ad framework a way to build FacebookAdLoader instances through AdLoader.LoaderFactory;
 * every create call returns a new loader that has not been initialized.
 */
package com.garrezo.global.minisdk.internal.ads.loader;

import com.garrezo.global.minisdk.internal.ads.AdLoader;

public class FacebookAdLoaderFactory implements AdLoader.LoaderFactory {

    public static FacebookAdLoaderFactory newInstance() {
        return new FacebookAdLoaderFactory();
    }

    @Override
    public AdLoader create() {
        // No state is shared between loaders made by the same factory.
        return new FacebookAdLoader();
    }

}
