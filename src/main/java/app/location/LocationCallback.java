/*
 * Carries a location result to one of three receivers chosen by kind: an RxJava Emitter, a
 * SearchGeoLocationFragment handler, or a ShareFragment handler reached through a WeakReference.
 * ProviderListener and LastLocationTask both call deliverLocation, and null means no location was
 * found.
 */
package app.location;

import android.location.Location;
import android.os.Bundle;

import com.pelvivio.aps.meetmobile.fragments.SearchGeoLocationFragment;
import com.pelvivio.aps.meetmobile.fragments.ShareFragment;
import com.pelvivio.aps.meetmobile.location.LocationException;

import java.lang.ref.WeakReference;

import rx.Emitter;
import rx.Observer;

/**
 * LocationFinder.start keeps only a WeakReference to this object, so the caller must hold it
 * strongly until delivery or the result is dropped.
 */
public final class LocationCallback {
    public Object holder;
    public final int kind;

    /**
     * Kind 2 selects the ShareFragment branch, so holder must be set to a WeakReference before any
     * delivery.
     */
    public LocationCallback() {
        this.kind = 2;
    }

    public LocationCallback(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    // kind 0: holder is an Emitter; kind 1: a SearchGeoLocationFragment; otherwise a WeakReference to a ShareFragment
    public final void deliverLocation(Location location) {
        switch (this.kind) {
            case 0:
                Observer observer = (Emitter)this.holder;
                // A null location becomes a LocationException error, and onCompleted is called
                // afterwards in both cases.
                if(location == null) {
                    observer.onError(new LocationException("Get Location failed"));
                } else {
                    observer.onNext(location);
                }
                observer.onCompleted();
                break;
            case 1:
                // On success the message has what 1 and a Bundle with DATA_LAT and DATA_LON
                // doubles; on failure it has what 0 and no data.
                android.os.Message m = new android.os.Message();
                if(location == null){
                    m.what = 0;
                }else {
                    m.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putDouble("DATA_LAT",location.getLatitude());
                    bundle.putDouble("DATA_LON",location.getLongitude());
                    m.setData(bundle);
                }
                ((SearchGeoLocationFragment)this.holder).callback.sendMessage(m);
                break;
            default:
                ShareFragment fragment = (ShareFragment)((WeakReference)this.holder).get();
                android.os.Message msg=new android.os.Message();
                if(location == null) {
                    msg.what = 0;
                }else {
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putDouble("DATA_LAT",location.getLatitude());
                    bundle.putDouble("DATA_LON",location.getLongitude());
                    msg.setData(bundle);
                }
                // If the fragment has been collected, the message is built but never sent.
                if(fragment !=null)
                    fragment.fragmentHandler.sendMessage(msg);
                break;
        }

    }


}
