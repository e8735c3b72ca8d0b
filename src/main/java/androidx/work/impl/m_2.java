/*
 * Runs one of three Rx callbacks chosen by kind, each casting target and the argument to the types
 * its kind expects. Kind 2 starts a location search with the target context, passing 3000L, and
 * fails the emitter at once if the finder does not start. Kind 3 emits the newest last-known
 * location across the enabled providers and then completes, or errors when there is no fix. Any
 * other kind throws.
 */
package androidx.work.impl;

import android.content.Context;

import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;

import rx.functions.Action1;
import android.location.Location;
import android.location.LocationManager;
import androidx.core.content.ContextCompat;
import com.pelvivio.aps.meetmobile.location.LocationException;
import app.location.LocationCallback;
import app.location.LocationFinder;
import rx.Emitter;

/**
 * One callback per kind. Kind 1 (SplashActivity's restore by device id): each restored meet id queues
 * the get-meet-by-id sync, so the meet bought earlier is stored again.
 */
public final class m_2 implements Action1 {
    public final Object target;
    public final int kind;

    public m_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 1: {
                Context context = (Context) this.target;
                Long meetId = (Long) obj;
                SyncServiceCommand.execute(context, null, SyncServiceCommand.getMeetByIdCommand(meetId));
                return;
            }
            case 2: {
                Emitter emitter = (Emitter) obj;
                // A false return fails the emitter here; on true, the emitter is left to the
                // LocationCallback that wraps it.
                if (!LocationFinder.start((Context) target, new LocationCallback(emitter, 0), 3000L)) {
                    emitter.onError(new LocationException("Location not available"));
                }
                return;
            }
            case 3: {
                Context context = (Context) this.target;
                Emitter emitter = (Emitter) obj;
                Location newest = null;
                // 0 is PERMISSION_GRANTED; either fine or coarse is enough.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                        || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // getProviders(true) lists only enabled providers, and each may have no cached
                    // fix, hence the null check below.
                    for (String provider : manager.getProviders(true)) {
                        Location location = manager.getLastKnownLocation(provider);
                        // Keeps the fix with the largest getTime(): fixes at times 1000 and 5000
                        // leave the 5000 one, and on equal times the first provider's fix stays.
                        if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                            newest = location;
                        }
                    }
                }
                // Also reached when neither permission is granted, so a missing permission errors
                // the same way as having no fix.
                if (newest == null) {
                    emitter.onError(new LocationException("Location not available"));
                } else {
                    emitter.onNext(newest);
                    emitter.onCompleted();
                }
                return;
            }
            default:
                // Unknown kinds throw, since each kind casts target and obj to different types.
                throw new IllegalStateException("m_2: no kind " + this.kind);
        }
    }
}
