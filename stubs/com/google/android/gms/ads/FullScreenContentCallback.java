package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads full-screen callback of Play services.
 */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
