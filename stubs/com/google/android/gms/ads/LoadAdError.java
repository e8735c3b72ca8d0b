package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads load error of Play services.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
