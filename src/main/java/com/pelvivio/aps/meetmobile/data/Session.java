/*
 * Holds one row of the Session table: a meet id, a number, a name, a start date, start and
 * check-in times, and a status string. The row moves between three forms. getContentValues turns
 * it into ContentValues for writing, setCursorValue reads it back from a Cursor one named column
 * at a time, and writeToParcel with the private Parcel constructor passes it between Android
 * components. The column keys in the first two methods must stay the same, and the field order in
 * the last two must match. The nested SessionStatus enum lists the known status strings, but the
 * entity itself keeps status as a plain String.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.Status;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISessionTable;

import app.valneria.SessionUri;

import java.util.Arrays;

public class Session extends BaseObject implements ISessionTable {

    /**
     * Each constant carries the lower-case string that getStatus returns; for example, IN_PROGRESS
     * gives "in_progress".
     */
    public enum SessionStatus implements Status {

        COMPLETED("completed"),
        IN_PROGRESS("in_progress"),
        NOT_STARTED("not_started"),
        PENDING_RESULT("pending_result"),
        ;

        private final String status;

        SessionStatus(String status) {
            this.status = status;
        }

        @Override
        public String getStatus() {
            return status;
        }

        /**
         * Finds the constant for a stored string by passing every constant and the string to
         * Status.findStatus, so the result for an unknown string is decided there.
         */
        public static SessionStatus asSessionStatus(String status) {
            return Status.findStatus(Arrays.asList(values()), status);
        }
    }

    private Long meetId;

    private Integer number;

    private String name;

    /**
     * This value is read from and written to the column keyed "startDate", not "startDateUtc", and
     * getStartDate returns it.
     */
    private Long startDateUtc;

    private String startTime;
    
    private String checkinTime;

    private String status;

    /**
     * Every field starts as null here and is filled later through the setters.
     */
    public Session() {}

    @SuppressWarnings("PMD.ExcessiveParameterList")
    public Session(Long id, Long meetId, Integer number, String name, Long startDateUtc, String startTime,
                   String checkinTime, String status) {
        super(id);
        this.meetId = meetId;
        this.number = number;
        this.name = name;
        this.startDateUtc = startDateUtc;
        this.startTime = startTime;
        this.checkinTime = checkinTime;
        this.status = status;
    }

    /**
     * Passes the cursor to the base class constructor and sets no field in this class.
     */
    public Session(Cursor cursor) {
        super(cursor);
    }

    @Override
    public String getTable() {
        return "Session";
    }

    @Override
    public Uri getContentUri() {
        return SessionUri.CONTENT_URI;
    }

    /**
     * Clears the given map first so no key from an earlier use remains, then puts the id and every
     * field under its column key; a null field is put as a null value.
     */
    @Override
    public void getContentValues(ContentValues values) {
        values.clear();
        values.put("_id", getId());
        values.put("meetId", getMeetId());
        values.put("number", getNumber());
        values.put("name", getName());
        values.put("startDate", getStartDate());
        values.put("startTime", getStartTime());
        values.put("checkinTime", getCheckinTime());
        values.put("status", getStatus());
    }

    /**
     * Sets only the field whose column name matches, reading it from the current row, so the name
     * passed must be a column the cursor holds. Any other name, including "_id", changes nothing
     * here.
     */
    @Override
    public void setCursorValue(String column, Cursor cursor) {
        if ("meetId".equals(column)) {
            setMeetId(cursor.getLong(cursor.getColumnIndex(column)));
        } else if ("name".equals(column)) {
            setName(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("number".equals(column)) {
            setNumber(cursor.getInt(cursor.getColumnIndex(column)));
        } else if ("startTime".equals(column)) {
            setStartTime(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("checkinTime".equals(column)) {
            setCheckinTime(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("status".equals(column)) {
            setStatus(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("startDate".equals(column)) {
            setStartDateUtc(cursor.getLong(cursor.getColumnIndex(column)));
        }
    }

    public Long getMeetId() {
        return meetId;
    }

    public void setMeetId(Long meetId) {
        this.meetId = meetId;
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

    public Long getStartDate() {
        return startDateUtc;
    }

    public void setStartDateUtc(Long start_date_millis) {
        this.startDateUtc = start_date_millis;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    
    public String getCheckinTime() {
        return checkinTime;
    }
    
    public void setCheckinTime(String checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Compares the seven data fields with null-aware equality. The id held by the base class is
     * not compared, so two rows with equal values but different ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Session session = (Session) o;

        if (checkinTime != null ? !checkinTime.equals(session.checkinTime) : session.checkinTime != null) return false;
        if (meetId != null ? !meetId.equals(session.meetId) : session.meetId != null) return false;
        if (name != null ? !name.equals(session.name) : session.name != null) return false;
        if (number != null ? !number.equals(session.number) : session.number != null) return false;
        if (startDateUtc != null ? !startDateUtc.equals(session.startDateUtc) : session.startDateUtc != null)
            return false;
        if (startTime != null ? !startTime.equals(session.startTime) : session.startTime != null) return false;
        if (status != null ? !status.equals(session.status) : session.status != null) return false;

        return true;
    }

    /**
     * Folds the same seven fields used by equals as result = 31 * result + hash, with a null
     * counting as 0. For example, a Session whose only non-null field is meetId 2 hashes to 2 *
     * 31^6 = 1775007362.
     */
    @Override
    public int hashCode() {
        int result = meetId != null ? meetId.hashCode() : 0;
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (startDateUtc != null ? startDateUtc.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (checkinTime != null ? checkinTime.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

    /**
     * Lists the fields, then appends the base class's own toString text.
     */
    @Override
    public String toString() {
        return "Session{"
                + "meetId=" + meetId
                + ", number=" + number
                + ", name='" + name + '\''
                + ", startDateUtc=" + startDateUtc
                + ", startTime='" + startTime + '\''
                + ", checkinTime='" + checkinTime + '\''
                + ", status='" + status + '\''
                + "} " + super.toString();
    }

    /**
     * No field is a file descriptor, so no special contents are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base class part first, then each field. Boxed numbers go through writeValue so a
     * null survives the trip, and this order must match the private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.meetId);
        dest.writeValue(this.number);
        dest.writeString(this.name);
        dest.writeValue(this.startDateUtc);
        dest.writeString(this.startTime);
        dest.writeString(this.checkinTime);
        dest.writeString(this.status);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Each readValue returns the boxed number
     * or null, which is then cast to the field's type.
     */
    private Session(Parcel in) {
        super(in);
        this.meetId = (Long) in.readValue(Long.class.getClassLoader());
        this.number = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.startDateUtc = (Long) in.readValue(Long.class.getClassLoader());
        this.startTime = in.readString();
        this.checkinTime = in.readString();
        this.status = in.readString();
    }

    /**
     * Android uses this static creator to rebuild a Session, or an empty array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        public Session createFromParcel(Parcel source) {return new Session(source);}

        public Session[] newArray(int size) {return new Session[size];}
    };
}
