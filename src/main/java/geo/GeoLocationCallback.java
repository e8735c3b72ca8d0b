/*
 * Receives the list of places found by a location search.
 */
package geo;

import com.pelvivio.aps.meetmobile.location.GeoLocation;

import java.util.ArrayList;

public interface GeoLocationCallback {
  void onLocationsFound(ArrayList<GeoLocation> locations);
}
