package com.google.android.gms.ads;

/**
 * Stands in for the Mobile Ads request of Play services (no ad server can be had): a request
 * carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
