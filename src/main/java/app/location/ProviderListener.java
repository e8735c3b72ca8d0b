/*
 * Receives updates from one location provider for LocationFinder, with flag 0 for GPS and any
 * other value for network. The first fix from either listener cancels the timeout timer, goes to
 * the callback and unregisters both listeners, so each request yields one result. Provider and
 * status events go to private methods with empty bodies.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class ProviderListener implements LocationListener {
    public ProviderListener(final LocationFinder locationFinder, int mNetworkOrGpsFlage) {
        this.mNetworkOrGpsFlage = mNetworkOrGpsFlage;
        lf = locationFinder;
    }

    public final LocationFinder lf;
    public final int mNetworkOrGpsFlage;

    /**
     * Cancelling the timer before delivery stops LastLocationTask from delivering a second result;
     * this needs start to have set timer and listenerRef.
     */
    @Override
    public void onLocationChanged(Location location) {
       switch  (mNetworkOrGpsFlage){
           case  0: {
               final LocationFinder locationFinder = this.lf;
               locationFinder.timer.cancel();
               LocationCallback lc = (LocationCallback) locationFinder.listenerRef.get();
               if(lc != null) {
                   lc.deliverLocation(location);
               }

               // Removing this listener and the other one means later fixes from either provider
               // are ignored.
               locationFinder.locationManager.removeUpdates(this);
               locationFinder.locationManager.removeUpdates(locationFinder.networkListener);
           }
           break;
           default: {
               final LocationFinder locationFinder = this.lf;
               locationFinder.timer.cancel();
               LocationCallback lc = (LocationCallback) locationFinder.listenerRef.get();
               if(lc != null) {
                   lc.deliverLocation(location);
               }

               locationFinder.locationManager.removeUpdates(this);
               locationFinder.locationManager.removeUpdates(locationFinder.gpsListener);
           }
           break;
       }
    }

    /**
     * Provider and status events only reach empty methods, so they do not change a running
     * request.
     */
    @Override
    public void onProviderDisabled(String provider) {
        switch  (mNetworkOrGpsFlage){
            case  0: {
                logProviderDisabled(provider);
            }
            break;
            case  1: {
                logProviderDisabled(provider);
            }
            break;
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        switch  (mNetworkOrGpsFlage){
            case  0: {
                logProviderEnabled(provider);
            }
            break;
            case  1: {
                logProviderEnabled(provider);
            }
            break;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch  (mNetworkOrGpsFlage){
            case  0: {
                logStatusChanged(provider, status, extras);
            }
            break;
            case  1: {
                logStatusChanged(provider, status, extras);
            }
            break;
        }
    }

    private final void logProviderEnabled(String provider) {
    }

    private final void logProviderDisabled(String provider) {
    }

    private final void logProviderError(String provider) {
    }

    private final void logProviderName(String provider) {
    }

    private final void logStatusChanged(String provider, int status, Bundle extras) {
    }

    private final void logStatusUpdate(String provider, int status, Bundle extras) {
    }
}
