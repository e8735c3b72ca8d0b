/*
 * Wraps the service reply listing the swimmers favored on a device, an inner result holding a
 * UniqueSwimmer array. Reads and writes of that array go through the inner class's static
 * swimmersOf and assignSwimmers. getFavoredSwimmers and getResult return that same array, and
 * getAllObjects passes it on.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class FavoredSwimmersResults extends BaseResults {

  private GetFavoredSwimmersForDeviceResult getFavoredSwimmersForDeviceResult;

  /**
   * Starts with an inner result whose array is null, so setResult can be called right away.
   */
  public FavoredSwimmersResults() {
    this(new GetFavoredSwimmersForDeviceResult());
  }

  public FavoredSwimmersResults(
      GetFavoredSwimmersForDeviceResult getFavoredSwimmersForDeviceResult) {
    this.getFavoredSwimmersForDeviceResult = getFavoredSwimmersForDeviceResult;
  }

  /**
   * Returns null only when the inner result itself is null. A null swimmer array is still passed
   * on.
   */
  @Override
  public ArrayList<BaseObject> getAllObjects() {
    // The swimmer array is passed as a single element, not spread as varargs
    return getFavoredSwimmersForDeviceResult == null ? null
        : com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result
            .concatenateObjects(new Object[]{GetFavoredSwimmersForDeviceResult
                .swimmersOf(getFavoredSwimmersForDeviceResult)});
  }

  /**
   * Same value as getResult.
   */
  public UniqueSwimmer[] getFavoredSwimmers() {
    return getResult();
  }

  public GetFavoredSwimmersForDeviceResult getFavoredSwimmersResult() {
    return getFavoredSwimmersForDeviceResult;
  }

  /**
   * Needs a non-null inner result, unlike getAllObjects, which checks for null first. Returns the
   * stored array itself.
   */
  public UniqueSwimmer[] getResult() {
    return com.pelvivio.aps.meetmobile.network.meet.results.FavoredSwimmersResults.GetFavoredSwimmersForDeviceResult
        .swimmersOf(this.getFavoredSwimmersForDeviceResult);
  }

  public void setGetFavoredSwimmersForDeviceResult(
      GetFavoredSwimmersForDeviceResult getFavoredSwimmersForDeviceResult) {
    this.getFavoredSwimmersForDeviceResult = getFavoredSwimmersForDeviceResult;
  }

  /**
   * Replaces the array inside the current inner result, not the result itself, so that inner
   * object must not be null.
   */
  public void setResult(UniqueSwimmer[] swimmers) {
    com.pelvivio.aps.meetmobile.network.meet.results.FavoredSwimmersResults.GetFavoredSwimmersForDeviceResult
        .assignSwimmers(this.getFavoredSwimmersForDeviceResult, swimmers);
  }

  @Override
  public String toString() {
    return "FavoredSwimmersResults{"
        + "swimmersResult="
        + getFavoredSwimmersForDeviceResult
        + "} "
        + super.toString();
  }

  /**
   * Holds only the swimmer array. Its constructors are private, so code outside
   * FavoredSwimmersResults cannot call them directly.
   */
  public static class GetFavoredSwimmersForDeviceResult {

    private UniqueSwimmer[] swimmers;

    private GetFavoredSwimmersForDeviceResult() {
    }

    private GetFavoredSwimmersForDeviceResult(UniqueSwimmer[] swimmers) {
      this.swimmers = swimmers;
    }

    /**
     * Static counterpart of getSwimmers, and sr must not be null.
     */
    public static UniqueSwimmer[] swimmersOf(



        GetFavoredSwimmersForDeviceResult sr) {
      return sr.swimmers;
    }

    /**
     * Static counterpart of setSwimmers, and sr must not be null.
     */
    public static void assignSwimmers(




        GetFavoredSwimmersForDeviceResult sr, UniqueSwimmer[] swimmers) {
      sr.swimmers = swimmers;
    }

    public UniqueSwimmer[] getSwimmers() {
      return this.swimmers;
    }

    public void setSwimmers(UniqueSwimmer[] swimmers) {
      this.swimmers = swimmers;
    }

    @Override
    public String toString() {
      return "GetFavoredSwimmersForDeviceResult" + "{" + "swimmers=" + Arrays
          .toString(this.swimmers) + "}";
    }
  }
}
