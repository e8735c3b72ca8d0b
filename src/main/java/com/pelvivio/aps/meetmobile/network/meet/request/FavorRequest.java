/*
 * Request body for favoring swimmers, with a fixed app name and device type plus the app id,
 * device GUID and a string of swimmer ids.
 */
package com.pelvivio.aps.meetmobile.network.meet.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FavorRequest {

  private final String appName = "MEETMOBILE";
  private final String deviceType = "ANDROID";
  private String appId;
  @JsonProperty("deviceGuid")
  private String deviceId;
  private String swimmerIds;

  public FavorRequest() {

  }

  /**
   * The same appId value is sent as both appId and deviceGuid, and favoredSwimmerIds is one
   * string, not a list.
   */
  public FavorRequest(String appId, String favoredSwimmerIds) {
    this.appId = appId;
    this.deviceId = appId;
    this.swimmerIds = favoredSwimmerIds;
  }

  public String getAppId() {
    return this.appId;
  }

  public String getAppName() {
    return "MEETMOBILE";
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public String getDeviceType() {
    return "ANDROID";
  }

  public String getSwimmerIds() {
    return this.swimmerIds;
  }
}
