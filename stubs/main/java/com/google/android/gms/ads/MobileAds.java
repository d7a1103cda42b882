/*
 * Stand-in for Google Mobile Ads (AdMob; play-services-ads does not resolve whole from the registry).
 * A plain ad service with just the members the app calls: it keeps the request configuration and
 * the initialized state; interstitial ads come from InterstitialAd.load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    static volatile boolean initialized;

    private MobileAds() {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
