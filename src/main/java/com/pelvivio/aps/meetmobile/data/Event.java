/*
 * Holds one event's fields and converts them to and from three forms: ContentValues for writes to
 * the CacheTableTwo content uri, a Cursor read one column key at a time, and a Parcel. The two
 * boolean flags are stored as 1 or 0, so a null flag is written as 0 and reads back as false,
 * while the parcel path keeps nulls. equals and hashCode compare only the six fields declared
 * here, not the id held by BaseObject.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IEventTable;

import app.valneria.CacheTableTwo;

public class Event extends BaseObject implements IEventTable {

    /**
     * All fields are boxed so that null can mark a value that was never set.
     */
    private Long meetId;
    private String number;
    private String name;
    private String ageGroup;
    private Boolean isMedley;
    private Boolean isRelay;

    public Event() {
    }

    /**
     * Creates the entity with data from the database.
     */
    public Event(Cursor cursor) {
        super(cursor);
    }

    /**
     * Creates the entity with all fields provided.
     */
    public Event(Long id, Long meetId, String number, String name, String ageGroup, Boolean isMedley, Boolean isRelay) {
        super(id);
        this.meetId = meetId;
        this.number = number;
        this.name = name;
        this.ageGroup = ageGroup;
        this.isMedley = isMedley;
        this.isRelay = isRelay;
    }

    /**
     * Reads must follow the exact order writeToParcel writes: base fields, meetId, number, name,
     * ageGroup, isMedley, isRelay; a change to one side has to be made on the other.
     */
    private Event(Parcel in) {
        super(in);
        this.meetId = (Long) in.readValue(Long.class.getClassLoader());
        this.number = in.readString();
        this.name = in.readString();
        this.ageGroup = in.readString();
        this.isMedley = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isRelay = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public Long getMeetId() {
        return meetId;
    }

    public void setMeetId(Long meetId) {
        this.meetId = meetId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    /**
     * Age group value that getAgeGroupForDisplay replaces with an empty string.
     */
    private static final String AGE_GROUP_OPEN = "0-109";

    /**
     * Returns an empty string when ageGroup equals AGE_GROUP_OPEN and the stored value otherwise,
     * null included; for example "0-109" gives "" and "11-12" gives "11-12".
     */
    public String getAgeGroupForDisplay() {
        return AGE_GROUP_OPEN.equals(ageGroup) ? "" : ageGroup;
    }

    public Boolean getIsMedley() {
        return isMedley;
    }

    public void setIsMedley(Boolean medley) {
        isMedley = medley;
    }

    public Boolean getIsRelay() {
        return isRelay;
    }

    public void setIsRelay(Boolean relay) {
        isRelay = relay;
    }

    @Override
    public Uri getContentUri() {
        return CacheTableTwo.CONTENT_URI;
    }

    /**
     * Sets values to contentValues, to insert into the database
     *
     * @param values ContentValues the values to be set
     */
    @Override
    public void getContentValues(ContentValues values) {
        // Clearing first lets callers reuse one ContentValues across entities without keeping keys
        // from an earlier object.
        values.clear();
        values.put("_id", getId());
        values.put("meetId", getMeetId());
        values.put("number", getNumber());
        values.put("name", getName());
        values.put("ageGroup", getAgeGroup());
        // Null and false both map to 0 and only true maps to 1, so the stored row cannot tell an
        // unset flag from false.
        values.put("isMedley", (getIsMedley() != null && getIsMedley()) ? 1 : 0);
        values.put("isRelay", (getIsRelay() != null && getIsRelay()) ? 1 : 0);
    }

    /**
     * Sets only the field matching the column key and ignores any other key, including _id. Flags
     * read as true for any positive int, so 1 gives true and 0 gives false.
     */
    @Override
    public void setCursorValue(String key, Cursor cursor) {
        if ("meetId".equals(key)) {
            setMeetId(cursor.getLong(cursor.getColumnIndex(key)));
        } else if ("number".equals(key)) {
            setNumber(cursor.getString(cursor.getColumnIndex(key)));
        } else if ("name".equals(key)) {
            setName(cursor.getString(cursor.getColumnIndex(key)));
        } else if ("ageGroup".equals(key)) {
            setAgeGroup(cursor.getString(cursor.getColumnIndex(key)));
        } else if ("isMedley".equals(key)) {
            setIsMedley((cursor.getInt(cursor.getColumnIndex(key))) > 0);
        } else if ("isRelay".equals(key)) {
            setIsRelay((cursor.getInt(cursor.getColumnIndex(key))) > 0);
        }
    }

    /**
     * Returns <code>true</code> if this object is the same as the obj argument.
     * It tests for equality by comparing the values of the fields declared in this class.
     *
     * @return <code>true</code> if this object is the same as the obj argument; <code>false</code> otherwise.
     * @param o Object
     */
    @Override
    public boolean equals(Object o) {
        // Equality covers the six declared fields with null-aware checks, so two events with
        // different ids but the same values are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Event event = (Event) o;
        if (ageGroup != null ? !ageGroup.equals(event.ageGroup) : event.ageGroup != null)
            return false;
        if (isMedley != null ? !isMedley.equals(event.isMedley) : event.isMedley != null)
            return false;
        if (isRelay != null ? !isRelay.equals(event.isRelay) : event.isRelay != null)
            return false;
        if (meetId != null ? !meetId.equals(event.meetId) : event.meetId != null) return false;
        if (name != null ? !name.equals(event.name) : event.name != null)
            return false;
        if (number != null ? !number.equals(event.number) : event.number != null)
            return false;
        return true;
    }

    /**
     * Returns a hash code value for the object.
     */
    @Override
    public int hashCode() {
        // Combines the same six fields as equals with the multiplier 31, so equal events get equal
        // hash codes; a null field adds 0.
        int result = meetId != null ? meetId.hashCode() : 0;
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (ageGroup != null ? ageGroup.hashCode() : 0);
        result = 31 * result + (isMedley != null ? isMedley.hashCode() : 0);
        result = 31 * result + (isRelay != null ? isRelay.hashCode() : 0);
        return result;
    }

    /**
     * Case-sensitive substring test on name against the listed markers; name must be non-null or
     * this throws NullPointerException. For example "Women 3 mtr Springboard" returns true, while
     * "Diving" with a capital D matches none of them and returns false.
     */
    public boolean isDiving() {
        return   name.indexOf("1 mtr") >=  0 ||
                name.indexOf("3 mtr") >= 0 ||
                name.indexOf("platform") >= 0 ||
                name.indexOf("diving") >= 0 ||
                name.indexOf("platform") >= 0;
    }
    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        // Lists the declared fields, then appends the base class text after the closing brace.
        return "Event{" +
                "meetId=" + meetId +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", ageGroup='" + ageGroup + '\'' +
                ", isMedley=" + isMedley +
                ", isRelay=" + isRelay +
                "} " + super.toString();
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Long and Booleans so null survives the parcel; the
        // field order must match the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(meetId);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(ageGroup);
        dest.writeValue(isMedley);
        dest.writeValue(isRelay);
    }

    /**
     * @see android.os.Parcelable#describeContents
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTable() {
        // Table name for this entity, used next to the content uri from getContentUri.
        return "Event";
    }
}
