/*
 * Search result for a geographic lookup, holding one GeoLocation city inside a nested Result.
 * create parses a JSONObject into this class with Gson. getCity and getResult read the city and
 * return null when there is no Result, while setResult writes the city into the existing Result.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.location.GeoLocation;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class GeoLocationResults extends BaseSearchResults<GeoLocationResults.Result> {

  public GeoLocationResults() {
    this(new Result());
  }

  public GeoLocationResults(Result result) {
    super(result);
  }

  /**
   * Returns null for a null object or an empty string form. Otherwise Gson builds the instance
   * through the no-argument constructor and fills fields by their Java names, so the JSON must
   * carry the city under searchResult.city.
   */
  public static GeoLocationResults create(JSONObject jsonObject) {
    if (jsonObject != null) {
      String json = jsonObject.toString();
      if (!TextUtils.isEmpty(json)) {
        return new Gson().fromJson(json, GeoLocationResults.class);
      }
    }
    return null;
  }

  @Override
  public ArrayList<BaseObject> getAllObjects() {
    return searchResult == null ? null
        : com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result
            .concatenateObjects(com.pelvivio.aps.meetmobile.network.meet.results.GeoLocationResults.Result
                .cityOf(this.searchResult));
  }

  public GeoLocation getCity() {
    return searchResult == null ? null
        : this.searchResult.getCity();
  }

  public GeoLocation getResult() {
    return getCity();
  }

  /**
   * Needs a non-null searchResult, because assignCity dereferences it, whereas getCity returns
   * null in that case.
   */
  public void setResult(GeoLocation city) {
    com.pelvivio.aps.meetmobile.network.meet.results.GeoLocationResults.Result.assignCity(this.searchResult, city);
  }

  @Override
  public String toString() {
    return "GeoLocationResults{"
        + "searchResult="
        + searchResult
        + "}";
  }

  public static class Result {

    private GeoLocation city;

    /**
     * Delegates with null, so a new Result has no city.
     */
    public Result() {
      this(null);
    }

    public Result(GeoLocation city) {
      this.city = city;
    }

    public static GeoLocation cityOf(Result r) {
      return r.city;
    }

    public static void assignCity(Result r, GeoLocation city) {
      r.city = city;
    }

    public GeoLocation getCity() {
      return city;
    }

    public void setCity(GeoLocation city) {
      this.city = city;
    }

    @Override
    public String toString() {
      return "Result{"
          + "city="
          + city
          + '}';
    }
  }
}
