/*
 * Searches for places matching a typed keyword off the main thread and hands the list back on it.
 * doInBackground blocks on the MeetApi city search, then asks the platform Geocoder for up to ten
 * matches of the same text and keeps only those that formatAddress can label. When the server
 * returns a named city, that city goes first, and addUniqueLocations appends the geocoder hits
 * that do not repeat an earlier entry. onPostExecute passes the list to the callback unless
 * cancelled is set; the list is null on bad input or any failure.
 */
package geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.location.GeoLocation;
import com.pelvivio.aps.meetmobile.network.meet.MeetApi;
import com.pelvivio.aps.meetmobile.network.meet.results.GeoLocationResults;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.NetworkHelpers;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import config.ApiConfig;
import text.StringUtils;

public final class GeoLocationSearchTask
  extends AsyncTask<String, Object, ArrayList<GeoLocation>> {

  public final MeetApi api;
  public final Context context;
  public final GeoLocationCallback callback;
  public boolean cancelled;

  /**
   * Builds the API client with 30 s connect and 40 s read timeouts, a Jackson converter given
   * FAIL_ON_UNKNOWN_PROPERTIES with false, and an RxJava call adapter.
   */
  public GeoLocationSearchTask(FragmentActivity activity, GeoLocationCallback callback) {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
      .connectTimeout(30000L, TimeUnit.MILLISECONDS)
      .readTimeout(40000L, TimeUnit.MILLISECONDS);
    Retrofit.Builder retrofitBuilder = NetworkHelpers.prepareRetrofitBuilder(new Retrofit.Builder());

    Retrofit.Builder withJackson = NetworkHelpers.withJacksonConverter(
        new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false,
        retrofitBuilder);

    Retrofit.Builder withRxJava = NetworkHelpers.withRxJavaIoAdapter(withJackson);

    OkHttpClient client = NetworkHelpers.withDebugInterceptor(clientBuilder);

    this.api = (MeetApi) NetworkHelpers.createRxJava2Service(ApiConfig.defaultConfig, withRxJava, client, MeetApi.class);
    this.context = activity;
    this.callback = callback;
    this.cancelled = false;
  }

  public static String formatAddress(Address address) {

    ActiveLog.w("b", " getActiveFriendlyLocation invoked with address == (\"" + address + "\")");
    // Only addresses whose country code is exactly "US" get a label. Any other address returns the
    // empty string, which geocodeAddress treats as no match.
    String country = address.getCountryCode();
    String result = "";

    boolean countryIsUs = !TextUtils.isEmpty(country) && country.equals("US");
    String part;
    if (countryIsUs) {

      if (!TextUtils.isEmpty(address.getLocality())) {
        part = address.getLocality();
        result = "" + part;
      }

      if (!TextUtils.isEmpty(address.getAdminArea())) {
        part = address.getAdminArea();
        if (!TextUtils.isEmpty(result)) {
          result = StringUtils.concatWith(result, ", ").append(part).toString();
        } else {
          result = NetworkHelpers.newBuilderFrom(result).append(part).toString();
        }
      }

      // In the US branch the country is never empty, so a US address always gets a non-empty label
      // that ends with the country.
      if (!TextUtils.isEmpty(country)) {
        if (!TextUtils.isEmpty(result)) {
          result = StringUtils.joinWith(result, ", ", country);
        } else {
          result = StringUtils.concat(result, country);
        }
      }

    }
    return result;
  }

  public static ArrayList<GeoLocation> geocodeAddress(Context context, String addressText) {
    if (!TextUtils.isEmpty(addressText)) {
      ArrayList<GeoLocation> locations = new ArrayList<>();
      try {
        Geocoder geocoder = new Geocoder(context);
        // At most ten candidates are requested. An IOException partway through returns the
        // locations gathered so far instead of failing.
        List<Address> addresses = geocoder.getFromLocationName(addressText, 10);
        Iterator<Address> iterator = addresses.iterator();
        while (iterator.hasNext()) {
          Address address = iterator.next();
          if (address != null) {
            String formattedAddress  = formatAddress(address);
            if (!TextUtils.isEmpty(formattedAddress)) {
              GeoLocation location = new GeoLocation(formattedAddress, address.getLatitude(), address.getLongitude());
              location.setCity(address.getLocality());
              location.setStateName(address.getAdminArea());
              location.setCountry(address.getCountryCode());
              locations.add(location);
            }
          }
        }
        return locations;
      } catch (IOException e) {
        ActiveLog.e("b", "Get geo location error",  e);
        return locations;
      }
    } else {
      // Returns null for empty or null text, unlike the empty list returned when nothing matches.
      return null;
    }
  }

  /**
   * Appends to uniqueLocations each location not already represented, and returns that same list.
   * Because the list grows as it goes, later entries are also checked against ones added earlier
   * in this call.
   */
  public static ArrayList<GeoLocation> addUniqueLocations(ArrayList<GeoLocation> uniqueLocations, ArrayList<GeoLocation> locations) {
    if (locations != null && locations.size() > 0) {

      for (GeoLocation location : locations) {
        boolean exists = false;
        if (location != null) {
          String formatted = formatLocation(location.getCity(), location.getStateName(), location.getCountry());

          for (GeoLocation existingLocation : uniqueLocations) {
            // An entry is a duplicate when its non-empty name equals an existing name, when both
            // names are null, or when its city, state and country key is non-empty and equals the
            // existing entry's key.
            if (TextUtils.isEmpty(location.getName()) || !location.getName() .equals(existingLocation.getName())) {
              if (location.getName() == null && existingLocation.getName() == null) {
                exists = true;
              } else {
                String existingFormatted =  formatLocation(existingLocation.getCity(), existingLocation.getStateName(), existingLocation.getCountry());
                if (!TextUtils.isEmpty(formatted) && formatted.equals(existingFormatted)) {
                  exists = true;
                }
              }
            } else {
              exists = true;
            }
          }
        }
        if (!exists) {
          uniqueLocations.add(location);
        }
      }
    }
    return uniqueLocations;
  }

  /**
   * Joins the non-empty parts through StringUtils.concat without passing a separator, so the
   * result serves as a comparison key. With all three parts empty it stays empty, which
   * addUniqueLocations never treats as a match.
   */
  public static String formatLocation(String city, String stateName, String country) {
    String result = "";

    if (!TextUtils.isEmpty(city)) {
      result = StringUtils.concat("", city);
    }

    if (!TextUtils.isEmpty(stateName)) {
      result = StringUtils.concat(result, stateName);
    }

    if (!TextUtils.isEmpty(country)) {
      result = StringUtils.concat(result, country);
    }
    return result;
  }

  @Override
  public final ArrayList<GeoLocation> doInBackground(String[] params) {

    // An empty key or a null context skips the search, and the method returns null.
    if (TextUtils.isEmpty(params[0])) {
      ActiveLog.d("b", "address search key error");
    } else {
      if (this.context != null) {
        try {
          String key = params[0];
          GeoLocationResults results = this.api.searchCityByKeyword(key).toBlocking().value();

          GeoLocation cityLocation = null;
          if (results != null) {
            cityLocation = results.getCity();
          }
          ArrayList<GeoLocation> geoLocations = geocodeAddress(this.context, key);
          // The server city is used only when it has a non-empty name; otherwise the geocoder list
          // is returned unchanged.
          if (cityLocation != null && !TextUtils.isEmpty(cityLocation.getName())) {

            ArrayList<GeoLocation> mergedLocations = new ArrayList<>();
            if (!TextUtils.isEmpty(cityLocation.getName())) {
              mergedLocations.add(cityLocation);
            }
            addUniqueLocations(mergedLocations, geoLocations);
            return mergedLocations;
          }
          return geoLocations;
        } catch (Exception exception) {
            ActiveLog.d("b", "search geolocation error", exception);
        }
      }
    }
    return null;

  }

  @Override
  public final void onPostExecute(ArrayList<GeoLocation> geolocations) {
    // cancelled is checked here on the main thread. onPreExecute clears it, so setting it before
    // execute has no effect.
    if (this.callback != null && !cancelled) {
        callback.onLocationsFound(geolocations);
    }
  }

  @Override
  public final void onPreExecute() {
    cancelled = false;
  }
}
