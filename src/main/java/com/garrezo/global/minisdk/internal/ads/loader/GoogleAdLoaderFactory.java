/*
 * Gives the ad framework a way to build GoogleAdLoader instances through AdLoader.LoaderFactory;
 * each create call returns a new loader that has not been initialized.
 */
package com.garrezo.global.minisdk.internal.ads.loader;

import com.garrezo.global.minisdk.internal.ads.AdLoader;

public class GoogleAdLoaderFactory implements AdLoader.LoaderFactory {

    public static GoogleAdLoaderFactory newInstance() {
        return new GoogleAdLoaderFactory();
    }

    @Override
    public AdLoader create() {
        // Each loader made here needs its own initialize call before it can load.
        return new GoogleAdLoader();
    }

}
