package com.google.android.gms.location;

import android.content.Context;

/** Stands in for Play services' LocationServices: the fused client is Android's LocationManager. */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
