package com.pelvivio.aps.meetmobile.network.notification.results;

/**
 *   Response result object for API for {@literal MeetMobile App Notification Services }.
 */
public class UnreadStatus {

  /**
   * Defaults are 0 and false until set, so an unset status reads as not updated.
   */
  private int unreadCount;
  private boolean updated;

  public int getUnreadCount() {
    return unreadCount;
  }

  public boolean isUpdated() {
    return updated;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  public void setUpdated(boolean updated) {
    this.updated = updated;
  }
}
