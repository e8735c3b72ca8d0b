/*
 * Carries one feedback record for a connection: meet, event and round ids, a badge string, the
 * nested flag set, and who last changed the badge and the flags and when. It is the body sent by
 * addFeedbacks and updateFeedbacks, and the type returned by those calls and by getFeedbacks.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.Objects;

/**
 * NON_NULL on the class drops null strings and a null feedback from the JSON. The NON_DEFAULT rule
 * on id also drops an id of zero, so a record without an id is written with no id field. meetId,
 * eventId and roundId are always written, even when zero.
 */
@JsonInclude(Include.NON_NULL)
public class Feedbacks {

    /*
     * Model class for feedbacks.
     * */

    @JsonInclude(Include.NON_DEFAULT)
    private long id;
    private long meetId;
    private long eventId;
    private long roundId;
    /**
     * Holds the raw badge string. Badge.fromValue turns it into a constant, and null or unknown
     * text becomes UNDEFINED.
     */
    private String badge;
    /**
     * Starts as an empty Feedback, so getFeedback returns non-null unless setFeedback is passed
     * null.
     */
    private Feedback feedback = new Feedback();
    /**
     * The modify dates and authors are kept as the strings received. Nothing here parses or checks
     * them.
     */
    private String badgeModifyDate;
    private String badgeModifyBy;
    private String feedbackModifyDate;
    private String feedbackModifyBy;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMeetId() {
        return meetId;
    }

    public void setMeetId(long meetId) {
        this.meetId = meetId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getRoundId() {
        return roundId;
    }

    public void setRoundId(long roundId) {
        this.roundId = roundId;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public String getBadgeModifyDate() {
        return badgeModifyDate;
    }

    public void setBadgeModifyDate(String badgeModifyDate) {
        this.badgeModifyDate = badgeModifyDate;
    }

    public String getBadgeModifyBy() {
        return badgeModifyBy;
    }

    public void setBadgeModifyBy(String badgeModifyBy) {
        this.badgeModifyBy = badgeModifyBy;
    }

    public String getFeedbackModifyDate() {
        return feedbackModifyDate;
    }

    public void setFeedbackModifyDate(String feedbackModifyDate) {
        this.feedbackModifyDate = feedbackModifyDate;
    }

    public String getFeedbackModifyBy() {
        return feedbackModifyBy;
    }

    public void setFeedbackModifyBy(String feedbackModifyBy) {
        this.feedbackModifyBy = feedbackModifyBy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Feedbacks feedbacks = (Feedbacks) o;
        // Compares the ids, the badge and the nested flags but ignores the four modification
        // fields. Two copies that differ only in who changed them, or when, are therefore equal.
        return id == feedbacks.id &&
                meetId == feedbacks.meetId &&
                eventId == feedbacks.eventId &&
                roundId == feedbacks.roundId &&
                Objects.equals(badge, feedbacks.badge) &&
                Objects.equals(feedback, feedbacks.feedback);
    }

    @Override
    public int hashCode() {
        // Leaves out feedback and the modification fields. These are a subset of what equals
        // compares, so equal records still hash alike.
        return Objects.hash(id, meetId, eventId, roundId, badge);
    }
}
