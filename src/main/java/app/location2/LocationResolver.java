/*
 * Turns a location fix into a city result. As the completion listener of LocationRequester's
 * fused-location task, it pushes a latitude/longitude Pair or an error into the requester's
 * subject. As an Rx Function, it reverse-geocodes such a Pair into a SearchCityResp.
 */
package app.location2;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Pair;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.util.List;

public final class LocationResolver implements OnCompleteListener, Function {
    public final LocationRequester requester;

    public LocationResolver(LocationRequester locationRequester) {
        this.requester = locationRequester;
    }

    @Override
    public final void onComplete(Task task) {
        BehaviorSubject subject = this.requester.locationSubject;
        if (task.isSuccessful() && task.getResult() != null) {
            Location location = (Location) task.getResult();
            subject.onNext(Pair.create(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())));
            return;
        }
        subject.onError(new IllegalArgumentException("ERROR_LOCATE_FAILED"));
    }

    @Override
    public Object apply(Object obj) {
        List list;
        Pair pair = (Pair) obj;
        LocationRequester locationRequester = this.requester;
        locationRequester.getClass();
        // A zero latitude or longitude counts as no fix: (0.0, 12.5) returns NULL_LOCATION without
        // asking the Geocoder.
        if (((Double) pair.first).doubleValue() == 0.0d || ((Double) pair.second).doubleValue() == 0.0d) {
            return SearchCityResp.NULL_LOCATION;
        }
        try {
            // Asks for at most one address. This Geocoder call is synchronous, so apply blocks its
            // thread until the lookup ends.
            list = new Geocoder(locationRequester.context).getFromLocation(((Double) pair.first).doubleValue(), ((Double) pair.second).doubleValue(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        // A lookup error, a null list and an empty list all give NULL_LOCATION rather than an
        // error in the stream.
        if (list == null || list.size() <= 0) {
            return SearchCityResp.NULL_LOCATION;
        }
        return SearchCityResp.create((Address) list.get(0));
    }
}
