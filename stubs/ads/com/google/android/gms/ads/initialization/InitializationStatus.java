// Stand-in for Google Mobile Ads (an ad service, not rebuilt): a completed initialization.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
