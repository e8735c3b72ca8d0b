/*
 * Holds nine optional yes/no flags that make up the detail part of a Feedbacks record. Each flag
 * is a Boolean, so it can be true, false or unset.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.Objects;

/**
 * With NON_NULL, unset flags are left out of the JSON that Jackson writes, so a body carries only
 * the flags that were set. A new instance with no flags set writes as an empty object.
 */
@JsonInclude(Include.NON_NULL)
public class Feedback {

    /*
    * Model class for feedback.
    * */
    public Boolean start;
    public Boolean turns;
    public Boolean underWaters;
    public Boolean technique;
    public Boolean headPosition;
    public Boolean kick;
    public Boolean pacing;
    public Boolean tempo;
    public Boolean finish;

    /**
     * Two instances are equal only when all nine flags match, and null is equal only to null. The
     * comparison order differs from the one in hashCode, but the fields are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Feedback feedback = (Feedback) o;
        return Objects.equals(start, feedback.start) &&
                Objects.equals(turns, feedback.turns) &&
                Objects.equals(underWaters, feedback.underWaters) &&
                Objects.equals(technique, feedback.technique) &&
                Objects.equals(headPosition, feedback.headPosition) &&
                Objects.equals(kick, feedback.kick) &&
                Objects.equals(tempo, feedback.tempo) &&
                Objects.equals(finish, feedback.finish) &&
                Objects.equals(pacing, feedback.pacing);
    }

    /**
     * Hashes the same nine fields that equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {

        return Objects.hash(start, turns, underWaters, technique, headPosition, kick, pacing, tempo, finish);
    }
}
