// Stand-in for com.google.android.gms:play-services-location (Play services can't be had here).
package com.google.android.gms.location;

import android.content.Context;

/** Entry point of the location APIs. */
public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
