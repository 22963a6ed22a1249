// Stand-in for the Audience Network SDK (an ad service, not rebuilt).
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
