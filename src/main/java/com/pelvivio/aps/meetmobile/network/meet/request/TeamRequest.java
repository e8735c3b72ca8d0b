/*
 * Request body naming a device and a team id.
 */
package com.pelvivio.aps.meetmobile.network.meet.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TeamRequest {

  /**
   * Serialized under the JSON key deviceGuid.
   */
  @JsonProperty("deviceGuid")
  private String deviceId;
  private long uniqueTeamId;

  /**
   * There is no no-argument constructor, so each instance starts with both values supplied.
   */
  public TeamRequest(String deviceId, long teamId) {
    this.deviceId = deviceId;
    this.uniqueTeamId = teamId;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public long getUniqueTeamId() {
    return this.uniqueTeamId;
  }

  public void setDeviceId(String appId) {
    this.deviceId = appId;
  }

  public void setUniqueTeamId(long uniqueTeamId) {
    this.uniqueTeamId = uniqueTeamId;
  }
}
