/*
 * Returns the most recently saved locations first, up to a requested count, and passes saves on to
 * the preference-backed local source.
 */
package com.pelvivio.aps.meetmobile.data.source.location;

import android.content.Context;

import com.pelvivio.aps.meetmobile.data.source.BaseRepository;
import com.pelvivio.aps.meetmobile.location.GeoLocation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocationRepository extends BaseRepository {

  private LocalLocationSource mLocalSource;

  public LocationRepository(final Context context) {
    super(context);

    mLocalSource = new LocalLocationSource();
  }

  public List<GeoLocation> getLocations(int numberOfLocations) {
    if (numberOfLocations <= 0) {
      return Collections.emptyList();
    }

    List<GeoLocation> geoLocations = mLocalSource.getLocations();

    if (geoLocations == null || geoLocations.isEmpty()) {
      return Collections.emptyList();
    }

    if (geoLocations.size() > 1) {
      // The stored order is oldest first, so reversing it puts the newest first: stored [A, C, B]
      // with a count of 2 returns [B, C].
      Collections.reverse(geoLocations);
    }

    // The result is a view over the reversed list, not a copy.
    return geoLocations.subList(0, Math.min(numberOfLocations, geoLocations.size()));
  }

  public void saveLocation(final GeoLocation... createInputs) {
    // A call with no arguments gives an empty list, which the local source ignores.
    mLocalSource.saveLocation(Arrays.asList(createInputs));
  }

  public void saveLocation(final List<GeoLocation> createInputs) {
    mLocalSource.saveLocation(createInputs);
  }
}
