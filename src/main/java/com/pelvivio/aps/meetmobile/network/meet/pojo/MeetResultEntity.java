/*
 * Pairs one meet with the list of swimmers returned alongside it, and stores the list as given
 * without copying it.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import java.util.List;

public class MeetResultEntity {

  private MeetEntity meet;
  private List<SwimmerEntity> swimmers;

  public MeetEntity getMeet() {
    return this.meet;
  }

  public List<SwimmerEntity> getSwimmers() {
    return this.swimmers;
  }

  public void setMeet(MeetEntity meet) {
    this.meet = meet;
  }

  public void setSwimmers(List<SwimmerEntity> swimmers) {
    this.swimmers = swimmers;
  }

  /**
   * Leaves both fields null until the setters fill them.
   */
  public MeetResultEntity() {
  }

  public MeetResultEntity(MeetEntity meet, List<SwimmerEntity> swimmers) {
    this.meet = meet;
    this.swimmers = swimmers;
  }
}
