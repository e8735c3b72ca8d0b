/*
 * Carries upcoming meets and swimmer results deserialised by Jackson, which maps the JSON keys
 * upcomingMeets and swimmerResults onto the meets and swimmers fields.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HeadlineListEntity {
    @JsonProperty("upcomingMeets")
    private List<MeetResultEntity> meets;
    @JsonProperty("swimmerResults")
    private List<SwimmerResultEntity> swimmers;

    public List<MeetResultEntity> getMeets() {
        return meets;
    }

    public List<SwimmerResultEntity> getSwimmers() {
        return swimmers;
    }

    public void setMeets(List<MeetResultEntity> meets) {
        this.meets = meets;
    }

    public void setSwimmers(List<SwimmerResultEntity> swimmers) {
        this.swimmers = swimmers;
    }
}
