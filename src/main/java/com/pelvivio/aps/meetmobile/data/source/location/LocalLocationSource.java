/*
 * Keeps a list of GeoLocation values as a single Gson-serialized entry in the default shared
 * preferences, accessed through RxSharedPreferences. saveLocation moves entries that are saved
 * again to the end of the list, so the stored order runs from oldest to most recently saved.
 */
package com.pelvivio.aps.meetmobile.data.source.location;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.location.GeoLocation;
import com.facebook.internal.Utility;

import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;
import com.pelvivio.aps.meetmobile.data.source.GsonAdapter;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class LocalLocationSource extends BaseLocalSource {

  private static final String KEY_CITY_LOCATIONS = "key_city_locations";

  private final RxSharedPreferences mSharedPreferences;

  public LocalLocationSource() {
    super(MeetMobileApplication.f.getContentResolver());

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MeetMobileApplication.f);

    // Fails during construction rather than on the first read when no default preferences are
    // available.
    if (sp == null) {
      throw new NullPointerException("preferences == null");
    }
    mSharedPreferences = RxSharedPreferences.create(sp);
  }

  private Preference<List<GeoLocation>> getPreference() {
    GsonAdapter<List<GeoLocation>> handler = new GsonAdapter<>(new TypeToken<List<GeoLocation>>() {
    }.getType());
    // A missing key yields a new empty list rather than null.
    return mSharedPreferences.getObject(KEY_CITY_LOCATIONS, new ArrayList<GeoLocation>(), handler);
  }

  private static boolean locationNotNull(GeoLocation location) {
    return location != null;
  }

  public List<GeoLocation> getLocations() {
    return getPreference().get();
  }

  public void saveLocation(List<GeoLocation> createInputs) {
    if (createInputs == null || createInputs.isEmpty()) {
      return;
    }

    // Removing through the iterator needs the list returned by getLocations to support removal.
    List<GeoLocation> currentFavorMatchLocations = getLocations();

    // Drop stored entries that are about to be added again
    Iterator<GeoLocation> iterator = currentFavorMatchLocations.iterator();

    while (iterator.hasNext()) {
      GeoLocation match = iterator.next();

      if (match == null) {
        continue;
      }

      for (GeoLocation createInput : createInputs) {
        if (match.equals(createInput)) {
          iterator.remove();
          break;
        }
      }
    }


    // Null entries, which the duplicate pass skipped, are dropped here, and a null result from the
    // filter becomes an empty list. Example: stored [A, null, B, C] saved with [B] gives [A, C,
    // B].
    List<GeoLocation> filtered = Utility.filter(currentFavorMatchLocations,
        candidate -> locationNotNull(candidate));

    if (filtered == null) {
      filtered = new ArrayList<>();
    }

    filtered.addAll(createInputs);

    getPreference().set(filtered);
  }
}
