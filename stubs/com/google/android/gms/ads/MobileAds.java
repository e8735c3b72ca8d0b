package com.google.android.gms.ads;

import android.content.Context;

/** Stands in for the Mobile Ads SDK's start-up. There is no ad server here: it only records the start. */
public class MobileAds {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
