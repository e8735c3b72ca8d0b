package androidx.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvivio.aps.meetmobile.fragments.SearchGeoLocationFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;

import app.delegate.DelegatingHandler;
import geo.GeoLocationSearchTask;

/**
 * A main-thread Handler whose work is chosen by kind. This part's kind: 5, any message refreshes
 * the team scores (sent when the subscribe pop-up or its billing notice is cancelled). Kind 4 (meet2
 * part), the location search: what 1 carries the device's DATA_LAT/DATA_LON, which are looked up
 * as a place; what 2 says that place is the current location, which the header row then offers;
 * what 0 (no location) leaves the row disabled.
 */
public final class m_2 extends Handler {
    public final Object target;
    public final int kind;

    public m_2(Object target, int kind) {
        super(Looper.getMainLooper());
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 5:
                ((TeamScoresFragment) target).refreshData();
                return;
            case 4: {
                SearchGeoLocationFragment fragment = (SearchGeoLocationFragment) target;
                if (!fragment.isAdded()) {
                    return;
                }
                if (msg.what == 1) {
                    android.os.Bundle data = msg.getData();
                    fragment.lookupTask = new GeoLocationSearchTask(fragment.getActivity(), new DelegatingHandler(fragment));
                    fragment.lookupTask.execute(data.getDouble("DATA_LAT") + "," + data.getDouble("DATA_LON"));
                } else if (msg.what == 2 && fragment.currentLocation != null) {
                    fragment.currentLocationView.setText("Current: " + fragment.currentLocation.getName());
                    fragment.currentLocationView.setEnabled(true);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("m_2 kind " + kind);
        }
    }
}
