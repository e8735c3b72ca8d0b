/*
 * Acts as the timeout fallback for LocationFinder. A Timer thread runs it after the limit passed
 * to start, unless a ProviderListener has already cancelled that timer on a live fix. It reads the
 * shared LocationFinder.INSTANCE state: the manager, the provider flags and the weak callback
 * reference. It then hands at most one Location, or null, to the LocationCallback.
 */
package app.location;

import android.location.Location;

import androidx.core.content.ContextCompat;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;

import java.util.TimerTask;

// Runs when no update arrived in time: stops listening and reports the newest last known location
public final class LastLocationTask extends TimerTask {
    @Override
    public final void run() {
        final LocationFinder lf = LocationFinder.INSTANCE;
        // Both listeners are removed first, so a fix that arrives after the timeout cannot cause a
        // second delivery.
        lf.locationManager.removeUpdates(lf.gpsListener);
        lf.locationManager.removeUpdates(lf.networkListener);
        MeetMobileApplication context;
        context = MeetMobileApplication.instance;
        // A result of 0 is PackageManager.PERMISSION_GRANTED; without either location permission
        // nothing is delivered at all.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            Location netLocation;
            Location gpsLocation = null;
            if (lf.gpsEnabled) {
                gpsLocation = lf.locationManager.getLastKnownLocation("gps");
            }

            if (lf.networkEnabled) {
                netLocation = lf.locationManager.getLastKnownLocation("network");
            } else {
                netLocation = null;
            }

            // The callback is held only weakly; once it has been collected, get() returns null and
            // the location is dropped.
            if (lf.listenerRef != null) {
                if (gpsLocation != null && netLocation != null) {
                    // When both providers have a cached fix the later getTime wins, and an equal
                    // timestamp goes to the network fix.
                    if (gpsLocation.getTime() > netLocation.getTime()) {
                        LocationCallback lc = (LocationCallback) lf.listenerRef.get();
                        if (lc != null) {
                            lc.deliverLocation(gpsLocation);
                        }
                    } else {
                        LocationCallback lc = (LocationCallback) lf.listenerRef.get();
                        if (lc != null) {
                            lc.deliverLocation(netLocation);
                        }
                    }
                } else {
                    if (gpsLocation != null) {
                        LocationCallback lc = (LocationCallback) lf.listenerRef.get();
                        if (lc != null) {
                            lc.deliverLocation(gpsLocation);
                        }
                    } else {
                        if (netLocation != null) {
                            LocationCallback lc = (LocationCallback) lf.listenerRef.get();
                            if (lc != null) {
                                lc.deliverLocation(netLocation);
                            }
                        } else {
                            // With no cached fix from any enabled provider, null is delivered so
                            // the receiver reports failure.
                            LocationCallback lc = (LocationCallback) lf.listenerRef.get();
                            if (lc != null) {
                                lc.deliverLocation(null);
                            }
                        }
                    }
                }
            }
        }
    }
}
