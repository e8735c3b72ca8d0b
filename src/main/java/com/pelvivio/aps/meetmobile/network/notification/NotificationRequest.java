/*
 * Body of the Android push-registration call: it carries the device registration id, the ausId, an
 * asset type and asset ids, plus a fixed app name and app version.
 */
package com.pelvivio.aps.meetmobile.network.notification;

import java.util.List;

/**
 * Request object for API for {@literal MeetMobile App Notification Services }.
 */
public class NotificationRequest {

  private String registrationId;

  private String ausId;
  private String assetType;
  private List<String> assetIdList;

  /**
   * appName and appVersion have no setters or constructor parameters, so every request carries
   * these defaults.
   */
  private String appName = "MeetMobile";
  private String appVersion = "5.2.1.2487";

  /**
   * regId is stored as registrationId, and the asset id list is kept by reference as passed, so
   * later changes to that list show in the request.
   */
  public NotificationRequest(String regId, String ausId, String assetType, List<String> assetIds) {
    this.registrationId = regId;
    this.ausId = ausId;
    this.assetType = assetType;
    this.assetIdList = assetIds;
  }

  public String getAppName() {
    return appName;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public List<String> getAssetIdList() {
    return assetIdList;
  }

  public String getAssetType() {
    return assetType;
  }

  public String getAusId() {
    return ausId;
  }

  public String getRegistrationId() {
    return registrationId;
  }

  public void setAssetIdList(List<String> assetIdList) {
    this.assetIdList = assetIdList;
  }

  public void setAssetType(String assetType) {
    this.assetType = assetType;
  }

  public void setAusId(String ausId) {
    this.ausId = ausId;
  }

  public void setRegistrationId(String registrationId) {
    this.registrationId = registrationId;
  }
}
