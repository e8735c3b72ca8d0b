/*
 * Groups one swimmer with a meet and a list of heat entries. All three start null and are set one
 * by one, so a caller must check each before use.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import java.util.List;

public class SwimmerResultEntity {

  private List<HeatEntryEntity> heatEntries;
  private MeetEntity meet;
  private SwimmerEntity swimmer;

  public List<HeatEntryEntity> getHeatEntries() {
    return heatEntries;
  }

  public MeetEntity getMeet() {
    return meet;
  }

  public SwimmerEntity getSwimmer() {
    return swimmer;
  }

  public void setHeatEntries(List<HeatEntryEntity> heatEntries) {
    this.heatEntries = heatEntries;
  }

  public void setMeet(MeetEntity meet) {
    this.meet = meet;
  }

  public void setSwimmer(SwimmerEntity swimmer) {
    this.swimmer = swimmer;
  }
}
