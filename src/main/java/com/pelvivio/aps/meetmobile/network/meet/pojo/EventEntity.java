/*
 * Holds one event row read from the meet service's JSON, with the ids that tie it to its meet and
 * round, a display name, an event number and a start time. Jackson fills it through the setters
 * and exposes it through the getters.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EventEntity {

  private Long id;
  private Long meetId;
  private String name;
  /**
   * Jackson reads and writes this property under the JSON key eventNumber, while the getter and
   * setter keep the name number.
   */
  @JsonProperty("eventNumber")
  private String number;
  private Long roundId;
  private String roundType;
  private Long startTime;

  public Long getId() {
    return this.id;
  }

  public Long getMeetId() {
    return this.meetId;
  }

  public String getName() {
    return this.name;
  }

  public String getNumber() {
    return this.number;
  }

  public Long getRoundId() {
    return this.roundId;
  }

  public String getRoundType() {
    return this.roundType;
  }

  public Long getStartTime() {
    return this.startTime;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setMeetId(Long meetId) {
    this.meetId = meetId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public void setRoundId(Long roundId) {
    this.roundId = roundId;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }
}
