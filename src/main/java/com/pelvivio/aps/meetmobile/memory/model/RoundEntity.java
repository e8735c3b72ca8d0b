/*
 * Holds an immutable snapshot of one round, built either from a data-layer Round or from a Parcel
 * so it can travel through Android's Parcel-based channels. writeToParcel and the Parcel
 * constructor must stay in step: both use the same field order, and both write each nullable
 * number as a presence byte (0 for null, 1 for present) followed by its value. Strings are written
 * without a presence byte. equals and hashCode compare every field except id, so two rounds with
 * different ids but identical content count as equal.
 */
package com.pelvivio.aps.meetmobile.memory.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.eventdetails.keys.CreatorFactory;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.Round;

import java.util.Objects;

public class RoundEntity implements Parcelable {

    public final Long id;

    public final Long sessionId;

    public final Long eventId;

    public final String checkinTime;

    public final String startTime;

    public final Long startDate;

    public final Integer number;

    public final String name;

    public final String status;

    public final Integer sequence;

    public final String roundType;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A flag byte of 0 means the
     * value was null and no payload follows, so reading a payload anyway would shift every later
     * field. For example, a null sessionId takes one byte here instead of one plus eight.
     */
    public RoundEntity(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            sessionId = null;
        } else {
            sessionId = in.readLong();
        }
        if (in.readByte() == 0) {
            eventId = null;
        } else {
            eventId = in.readLong();
        }
        // Strings need no flag byte because writeString records null and readString returns it.
        checkinTime = in.readString();
        startTime = in.readString();
        if (in.readByte() == 0) {
            startDate = null;
        } else {
            startDate = in.readLong();
        }
        if (in.readByte() == 0) {
            number = null;
        } else {
            number = in.readInt();
        }
        name = in.readString();
        status = in.readString();
        if (in.readByte() == 0) {
            sequence = null;
        } else {
            sequence = in.readInt();
        }
        roundType = in.readString();
    }

    /**
     * Copies each Round getter one to one, so round must not be null.
     */
    public RoundEntity(Round round) {
        this.id = round.getId();
        this.sessionId = round.getSessionId();
        this.eventId = round.getEventId();
        this.checkinTime = round.getCheckinTime();
        this.startTime = round.getStartTime();
        this.startDate = round.getStartDate();
        this.number = round.getNumber();
        this.name = round.getName();
        this.status = round.getStatus();
        this.sequence = round.getSequence();
        this.roundType = round.getRoundType();
    }

    public static final Creator<RoundEntity> CREATOR =
            new CreatorFactory(13);

    /**
     * Gets the round type label resource.
     *
     * @return the round type label resource
     */
    public final int getRoundTypeLabelRes() {
        // The literal is the receiver, which keeps the checks case-insensitive and null-safe. For
        // example, "p" yields the P label, while null, "" or "X" fall through to the unknown
        // label.
        final String roundType = this.roundType;

        // Check round type for value and select the string
        if ("F".equalsIgnoreCase(roundType)) {
            return R.string.round_display_type_f;
        } else if ("S".equalsIgnoreCase(roundType)) {
            return R.string.round_display_type_s;
        } else if ("P".equalsIgnoreCase(roundType)) {
            return R.string.round_display_type_p;
        } else {
            return R.string.round_display_type_unknown;
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Field order and flag bytes here define the layout the Parcel constructor expects, so both
     * must change together.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The marker byte lets the reader tell null apart from 0. Writing the boxed value directly
        // would throw on unboxing null.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        if (sessionId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(sessionId);
        }
        if (eventId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(eventId);
        }
        dest.writeString(checkinTime);
        dest.writeString(startTime);
        if (startDate == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(startDate);
        }
        if (number == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(number);
        }
        dest.writeString(name);
        dest.writeString(status);
        if (sequence == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(sequence);
        }
        dest.writeString(roundType);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison, rather than instanceof, means an instance of a subclass never
        // equals a plain RoundEntity.
        if (o == null || getClass() != o.getClass()) return false;
        RoundEntity that = (RoundEntity) o;
        return Objects.equals(checkinTime, that.checkinTime) &&
                Objects.equals(eventId, that.eventId) &&
                Objects.equals(name, that.name) &&
                Objects.equals(number, that.number) &&
                Objects.equals(roundType, that.roundType) &&
                Objects.equals(sequence, that.sequence) &&
                Objects.equals(sessionId, that.sessionId) &&
                Objects.equals(startTime, that.startTime) &&
                Objects.equals(startDate, that.startDate) &&
                Objects.equals(status, that.status);
    }

    @Override
    public final int hashCode() {
        // Starts from sessionId because id is left out, just as in equals, so equal objects hash
        // equally. Each step multiplies by 31 and adds the next hash, with null counting as 0. For
        // example, sessionId 1 and eventId 2 give 31*1+2 = 33 before the remaining fields.
        int result = sessionId != null ? sessionId.hashCode() : 0;
        result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
        result = 31 * result + (checkinTime != null ? checkinTime.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (sequence != null ? sequence.hashCode() : 0);
        result = 31 * result + (roundType != null ? roundType.hashCode() : 0);
        return result;
    }
}
