package app.location2;

import app.callback.DispatchingCallback;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.x0_2;

import com.google.android.gms.tasks.CancellationTokenSource;

import contract.ActivityLauncher;

public final class LocationRequester {
    public final Context context;
    public final CancellationTokenSource cancellationSource = new CancellationTokenSource();
    /**
     * Receives a latitude/longitude Pair or an error from LocationResolver.onComplete.
     */
    public final io.reactivex.subjects.b_2 locationSubject = new io.reactivex.subjects.b_2();
    public final String permission = "android.permission.ACCESS_COARSE_LOCATION";
    public final ActivityLauncher permissionLauncher;

    public LocationRequester(Context context, Fragment fragment, String tag) {
        this.context = context;
        // AndroidX requires registerForActivityResult before the fragment is created, which is why
        // registration happens in the constructor.
        this.permissionLauncher = fragment.registerForActivityResult(new x0_2(3), new DispatchingCallback(17, this, tag));
    }
}
