/*
 * Request body for the mark-as-read calls of the notification API: a device GUID plus an optional
 * list of message ids, with plain getters and setters.
 */
package com.pelvivio.aps.meetmobile.network.notification;

import java.util.List;

/**
 * Request object for API for {@literal MeetMobile App Notification Services }.
 */
public class NotificationCenterRequest {

  private String deviceGuid;
  private List<Long> msgIdList;

  /**
   * Leaves msgIdList null, so getMsgIdList then returns null rather than an empty list.
   */
  public NotificationCenterRequest(String deviceGuid) {
    this(deviceGuid, null);
  }

  public NotificationCenterRequest(String deviceGuid, List<Long> msgIdList) {
    this.deviceGuid = deviceGuid;
    this.msgIdList = msgIdList;
  }

  public String getDeviceGuid() {
    return deviceGuid;
  }

  public List<Long>  getMsgIdList() {
    return msgIdList;
  }

  public void setDeviceGuid(String deviceGuid) {
    this.deviceGuid = deviceGuid;
  }

  public void setMsgIdList(List<Long> msgIdList) {
    this.msgIdList = msgIdList;
  }
}
