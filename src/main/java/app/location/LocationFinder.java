/*
 * Starts a one-shot location request on the platform LocationManager, listening to the GPS and
 * network providers at once. The singleton INSTANCE holds the state that ProviderListener and
 * LastLocationTask read later: the manager, which providers are on, the weak callback reference
 * and the timeout Timer. Whichever comes first, a provider fix or the timer, delivers to the
 * callback and removes both listeners.
 */
package app.location;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Timer;

public final class LocationFinder {
    public final static LocationFinder INSTANCE;
    /**
     * Returns false without listening when neither provider is on or neither permission is
     * granted, and true once listeners are registered. Each call replaces listenerRef, so only the
     * latest callback is served.
     */
    public  static boolean start(Context c, LocationCallback listener, long timeLimit) {
        WeakReference listenerRef1 = new WeakReference(listener);
        INSTANCE.listenerRef = listenerRef1;
        if (INSTANCE.locationManager == null) {
            // "location" is the Context.LOCATION_SERVICE name; the manager is fetched once and
            // reused by later calls.
            Object object = c.getSystemService("location");
            INSTANCE.locationManager = (LocationManager) object;
        }

        // If isProviderEnabled throws, the flag keeps its value from the previous call, which is
        // false on the first call.
        try {
            INSTANCE.gpsEnabled = INSTANCE.locationManager.isProviderEnabled("gps");
        } catch (Exception e) {
        }
        try {
            INSTANCE.networkEnabled = INSTANCE.locationManager.isProviderEnabled("network");
        } catch (Exception e) {
        }

        if (!INSTANCE.gpsEnabled && !INSTANCE.networkEnabled) {
            return false;
        } else {
            if (ContextCompat.checkSelfPermission(c, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(c, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return false;
            } else {
                if (INSTANCE.gpsEnabled) {
                    // Zero minimum time and distance ask for the first fix as soon as possible,
                    // and that fix ends the request.
                    INSTANCE.locationManager.requestLocationUpdates("gps", 0L, (float) 0, INSTANCE.gpsListener);
                }

                if (INSTANCE.networkEnabled) {
                    INSTANCE.locationManager.requestLocationUpdates("network", 0L, (float) 0, INSTANCE.networkListener);
                }

                // Fall back to the last known location once the time limit runs out
                if (INSTANCE.timer != null) {
                    INSTANCE.timer.cancel();
                }
                // A cancelled Timer cannot be reused, so each call creates a new one; timeLimit is
                // in milliseconds.
                INSTANCE.timer = new Timer();
                INSTANCE.timer.schedule(new LastLocationTask(), timeLimit);
                return true;
            }
        }
    }



    public LocationManager locationManager;
    public WeakReference listenerRef;
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public Timer timer;
    public ProviderListener gpsListener;
    public ProviderListener networkListener;
    static {
        LocationFinder finder = new LocationFinder();
        finder.gpsEnabled = false;
        finder.networkEnabled = false;
        finder.gpsListener = new ProviderListener(finder, 0);
        finder.networkListener = new ProviderListener(finder, 1);
        INSTANCE = finder;
    }
}
