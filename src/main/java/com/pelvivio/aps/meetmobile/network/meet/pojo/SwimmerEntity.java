/*
 * Extends Swimmer with the swimmer's upcoming event, heat entries and team as they arrive in the
 * service JSON.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.Team;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SwimmerEntity extends Swimmer {

  /**
   * Jackson binds this field to the JSON key upcomingEvent, while the accessors keep the name
   * event.
   */
  @JsonProperty("upcomingEvent")
  private EventEntity event;
  /**
   * Stays null if the JSON has no heatEntries key and is an empty list if the key holds an empty
   * array.
   */
  private List<HeatEntryEntity> heatEntries;
  private Team team;

  public EventEntity getEvent() {
    return event;
  }

  public List<HeatEntryEntity> getHeatEntries() {
    return heatEntries;
  }

  public Team getTeam() {
    return team;
  }

  public void setEvent(EventEntity event) {
    this.event = event;
  }

  public void setHeatEntries(List<HeatEntryEntity> heatEntries) {
    this.heatEntries = heatEntries;
  }

  public void setTeam(Team team) {
    this.team = team;
  }
}
