package com.pelvivio.aps.meetmobile.network.otherapps;

import com.pelvivio.aps.meetmobile.network.otherapps.results.OtherAppsResults;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * API for {@literal MeetMobile Misc Services }.
 */
public interface MiscApi {

  /**
   * Provides information about other android apps.
   */
  @GET("/misc?action=getActiveAndroidAppData")
  Call<OtherAppsResults> getActiveAndroidAppData();
}
