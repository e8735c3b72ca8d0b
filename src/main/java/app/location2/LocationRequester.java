/*
 * Produces the device's coarse location as a stream. obtainLocation either starts a fused-location
 * request at once or first asks the user for the permission. The result, a latitude/longitude pair
 * from LocationResolver or an error, arrives on locationSubject, so callers subscribe to that
 * subject rather than reading a return value.
 */
package app.location2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;

import io.reactivex.subjects.BehaviorSubject;

public final class LocationRequester {
    public final Context context;
    public final CancellationTokenSource cancellationSource = new CancellationTokenSource();
    /**
     * Replays its latest value or error to late subscribers. Once onError has been called it takes
     * no further locations, so one denial or failed fix ends this requester's stream.
     */
    public final BehaviorSubject locationSubject = BehaviorSubject.create();
    public final String permission = "android.permission.ACCESS_COARSE_LOCATION";
    public final ActivityResultLauncher<String> permissionLauncher;

    public LocationRequester(Context context, Fragment fragment, String tag) {
        this.context = context;
        // The activity result API requires registration while the fragment is being set up, so
        // this constructor has to run in the fragment's creation path.
        this.permissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                requestCurrentLocation();
            } else {
                locationSubject.onError(new IllegalArgumentException("ERROR_NO_PERMISSION"));
            }
        });
    }

    /**
     * Asks for the current location, first asking for the permission when it is not granted yet.
     */
    public void obtainLocation() {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            requestCurrentLocation();
            return;
        }
        permissionLauncher.launch(permission);
    }

    private void requestCurrentLocation() {
        // 102 is the balanced power accuracy priority. The request can be cancelled through
        // the cancellation token.
        LocationServices.getFusedLocationProviderClient(context)
                .getCurrentLocation(102, cancellationSource.getToken())
                .addOnCompleteListener(new LocationResolver(this));
    }
}
