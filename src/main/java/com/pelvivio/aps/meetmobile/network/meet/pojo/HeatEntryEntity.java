/*
 * Carries one heat entry from the service JSON: its id, event name, overall place, time,
 * improvement and type strings, round type and a diving flag.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HeatEntryEntity {

  private boolean isDiving;
  /**
   * Primitive fields stay at 0 or false when the JSON leaves them out, so a missing place reads as
   * 0 rather than null.
   */
  private long id;
  private String improvement;
  /**
   * Mapped from the JSON key eventName, while the getter and setter keep the shorter name.
   */
  @JsonProperty("eventName")
  private String name;
  private int overallPlace;
  private String roundType;
  private String time;
  private String type;

  public long getId() {
    return this.id;
  }

  public String getImprovement() {
    return this.improvement;
  }

  public String getName() {
    return this.name;
  }

  public int getOverallPlace() {
    return this.overallPlace;
  }

  public String getRoundType() {
    return this.roundType;
  }

  public String getTime() {
    return this.time;
  }

  public String getType() {
    return this.type;
  }

  public boolean isDiving() {
    return this.isDiving;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setImprovement(String improvement) {
    this.improvement = improvement;
  }

  public void setIsDiving(boolean isDiving) {
    this.isDiving = isDiving;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOverallPlace(int overallPlace) {
    this.overallPlace = overallPlace;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setType(String type) {
    this.type = type;
  }
}
