/*
 * Extends the domain Meet with a distance and with primitive start and end dates, and the
 * overridden getters return those dates.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

public class MeetEntity extends Meet {

  private double distance;
  private long endDate;
  private long startDate;

  public double getDistance() {
    return this.distance;
  }

  /**
   * Boxes the primitive field, so the result is never null and stays 0 until a value is set.
   */
  @Override
  public Long getEndDate() {
    return this.endDate;
  }

  @Override
  public Long getStartDate() {
    return this.startDate;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public void setEndDate(long endDate) {
    this.endDate = endDate;
  }

  public void setStartDate(long startDate) {
    this.startDate = startDate;
  }
}
