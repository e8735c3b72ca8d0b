/*
 * Holds one headline from the meet API: a meet, its upcoming events and the related swimmers,
 * deserialised with Jackson. The JSON key upcomingEvents is mapped onto the events field, so
 * renaming the field keeps the mapping. Getters hand back the stored lists themselves.
 */
package com.pelvivio.aps.meetmobile.network.meet.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HeadlineEntity {
    private MeetEntity meet;
    @JsonProperty("upcomingEvents")
    private List<EventEntity> events;
    private List<SwimmerEntity> swimmers;

    public List<EventEntity> getEvents() {
        return events;
    }

    public MeetEntity getMeet() {
        return meet;
    }

    public List<SwimmerEntity> getSwimmers() {
        return swimmers;
    }

    public void setEvents(List<EventEntity> events) {
        this.events = events;
    }

    public void setMeet(MeetEntity meet) {
        this.meet = meet;
    }

    public void setSwimmers(List<SwimmerEntity> swimmers) {
        this.swimmers = swimmers;
    }

    @Override
    public String toString() {
        return "HeadlineEntity{" +
                "meet=" + meet +
                ", events=" + events +
                ", swimmers=" + swimmers +
                '}';
    }
}
