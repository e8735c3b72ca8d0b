/*
 * Carries one coach comment for a swimmer, tied to a meet, an event and a round. It is sent to and
 * returned from the coach-comment calls. The fields are public and also have getters and setters,
 * so they can be read or written either way.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.Objects;

/**
 * Only id carries the NON_DEFAULT rule, so an id of zero is left out when Jackson writes a new
 * note. The other ids and comment have no inclusion rule in this class.
 */
public class Notes {

    /*
     * Model class for notes.
     * */

    @JsonInclude(Include.NON_DEFAULT)
    public long id;
    public long uniqueSwimmerId;
    public long meetId;
    public long eventId;
    public long roundId;
    public String comment;

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUniqueSwimmerId() {
        return this.uniqueSwimmerId;
    }

    public void setUniqueSwimmerId(long uniqueSwimmerId) {
        this.uniqueSwimmerId = uniqueSwimmerId;
    }

    public long getMeetId() {
        return this.meetId;
    }

    public void setMeetId(long meetId) {
        this.meetId = meetId;
    }

    public long getEventId() {
        return this.eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getRoundId() {
        return this.roundId;
    }

    public void setRoundId(long roundId) {
        this.roundId = roundId;
    }

    /**
     * Compares all six fields, including comment. A note whose text has changed is no longer equal
     * to its earlier copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Notes notes = (Notes) o;
        return id == notes.id &&
                uniqueSwimmerId == notes.uniqueSwimmerId &&
                meetId == notes.meetId &&
                eventId == notes.eventId &&
                roundId == notes.roundId &&
                Objects.equals(comment, notes.comment);
    }

    /**
     * Hashes the same six fields as equals. The fields are public and mutable, so changing one
     * while the note is a hash key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, uniqueSwimmerId, meetId, eventId, roundId, comment);
    }
}
