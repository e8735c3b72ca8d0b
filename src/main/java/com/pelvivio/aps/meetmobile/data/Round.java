/*
 * Converts one round between the forms it travels in. setCursorValue fills the field for one named
 * column, getContentValues writes every field back under its column for the table at
 * CacheTableSix.CONTENT_URI, and writeToParcel and the private Parcel constructor move the same
 * fields in one fixed order, so the two must be changed together. getDisplayRoundName stands
 * apart: it turns a round type code into a label for the screens.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IRoundTable;

import app.valneria.CacheTableSix;

/**
 * Row model for the "Round" table: one round (prelims, semifinals or finals) of an event, held in
 * one session. status holds the RoundStatus strings.
 */
public class Round extends BaseObject implements IRoundTable {

    /**
     * Boxed types, so a field that was never set stays null and is written as null both to
     * ContentValues and to a Parcel.
     */
    private Long sessionId;
    private Long eventId;
    private String checkinTime;
    private String startTime;
    private Long startDate;
    private Integer number;
    private String name;
    private String status;
    private Integer sequence;
    private String roundType;

    public Round() {
    }

    /**
     * Hands the whole cursor to BaseObject.
     */
    public Round(Cursor cursor) {
        super(cursor);
    }

    @Override
    public String getTable() {
        return TABLE_NAME;
    }

    @Override
    public Uri getContentUri() {
        return CacheTableSix.CONTENT_URI;
    }

    @Override
    public void getContentValues(ContentValues values) {
        // The caller's ContentValues may be reused, so it is cleared first; without this, keys
        // left over from another object would be written along with this round.
        values.clear();
        // The row id comes from BaseObject, so an update writes the same key it was read with.
        values.put(COLUMN_ID, getId());
        values.put(COLUMN_SESSION_ID, getSessionId());
        values.put(COLUMN_EVENT_ID, getEventId());
        values.put(COLUMN_CHECKIN_TIME, getCheckinTime());
        values.put(COLUMN_START_TIME, getStartTime());
        values.put(COLUMN_START_DATE, getStartDate());
        values.put(COLUMN_NUMBER, getNumber());
        values.put(COLUMN_NAME, getName());
        values.put(COLUMN_STATUS, getStatus());
        values.put(COLUMN_SEQUENCE, getSequence());
        values.put(COLUMN_ROUND_TYPE, getRoundType());
    }

    @Override
    public void setCursorValue(String column, Cursor cursor) {
        // getColumnIndex gives -1 for a column the cursor does not hold, so column must be one of
        // the cursor's columns. A name matching none of the branches below, COLUMN_ID among them,
        // leaves this object unchanged.
        int index = cursor.getColumnIndex(column);
        if (COLUMN_SESSION_ID.equals(column)) {
            setSessionId(cursor.getLong(index));
        } else if (COLUMN_EVENT_ID.equals(column)) {
            setEventId(cursor.getLong(index));
        } else if (COLUMN_CHECKIN_TIME.equals(column)) {
            setCheckinTime(cursor.getString(index));
        } else if (COLUMN_START_TIME.equals(column)) {
            setStartTime(cursor.getString(index));
        } else if (COLUMN_START_DATE.equals(column)) {
            setStartDate(cursor.getLong(index));
        } else if (COLUMN_NUMBER.equals(column)) {
            setNumber(cursor.getInt(index));
        } else if (COLUMN_NAME.equals(column)) {
            setName(cursor.getString(index));
        } else if (COLUMN_STATUS.equals(column)) {
            setStatus(cursor.getString(index));
        } else if (COLUMN_SEQUENCE.equals(column)) {
            setSequence(cursor.getInt(index));
        } else if (COLUMN_ROUND_TYPE.equals(column)) {
            setRoundType(cursor.getString(index));
        }
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(String checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getRoundType() {
        return roundType;
    }

    public void setRoundType(String roundType) {
        this.roundType = roundType;
    }

    @Override
    public String toString() {
        // Leaves out the check-in and start times, the start date and the number, and ends with
        // BaseObject's own text.
        return "Round{sessionId=" + sessionId + ", eventId=" + eventId + ", name='" + name + "', status='" + status
                + "', sequence=" + sequence + ", roundType='" + roundType + "'} " + super.toString();
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same order as the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        // writeValue rather than writeLong or writeInt, so a null boxed field survives the trip;
        // writeString carries null as well.
        dest.writeValue(sessionId);
        dest.writeValue(eventId);
        dest.writeString(checkinTime);
        dest.writeString(startTime);
        dest.writeValue(startDate);
        dest.writeValue(number);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeValue(sequence);
        dest.writeString(roundType);
    }

    /**
     * Private, so only CREATOR builds a Round from a Parcel; super(in) must read first, because
     * writeToParcel writes BaseObject's fields first.
     */
    private Round(Parcel in) {
        super(in);
        // readValue gives back the Long or the null that writeValue wrote, so the casts hold as
        // long as the order matches.
        sessionId = (Long) in.readValue(Long.class.getClassLoader());
        eventId = (Long) in.readValue(Long.class.getClassLoader());
        checkinTime = in.readString();
        startTime = in.readString();
        startDate = (Long) in.readValue(Long.class.getClassLoader());
        number = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        status = in.readString();
        sequence = (Integer) in.readValue(Integer.class.getClassLoader());
        roundType = in.readString();
    }

    /**
     * Android finds this through the static field named exactly CREATOR when it rebuilds a Round
     * from a Parcel.
     */
    public static final Parcelable.Creator<Round> CREATOR = new Parcelable.Creator<Round>() {
        public Round createFromParcel(Parcel source) {
            return new Round(source);
        }

        public Round[] newArray(int size) {
            return new Round[size];
        }
    };

    // event part (called by the event, swim and meet screens): the label of a round, from its
    // type code (F, S, P) or, for any other value, the value itself
    public static String getDisplayRoundName(Context context, String round) {
        // The match ignores case, so "f" and "F" both give the finals label. A null round matches
        // none of the three and returns "", while any other value, say "Swim-off", comes back as
        // it is.
        if ("F".equalsIgnoreCase(round)) {
            return context.getString(com.pelvivio.aps.meetmobile.R.string.round_display_type_f);
        } else if ("S".equalsIgnoreCase(round)) {
            return context.getString(com.pelvivio.aps.meetmobile.R.string.round_display_type_s);
        } else if ("P".equalsIgnoreCase(round)) {
            return context.getString(com.pelvivio.aps.meetmobile.R.string.round_display_type_p);
        }
        return round == null ? "" : round;
    }
}
