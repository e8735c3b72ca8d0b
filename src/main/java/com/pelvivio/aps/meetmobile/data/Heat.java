/*
 * Holds one heat's fields and moves them between memory, ContentValues for the CacheTableThree
 * content uri, a Cursor read one column key at a time, and a Parcel. The done flag is a string in
 * memory but goes to storage as the boolean from evaluateIsDone and comes back as "Y" or "N", so a
 * database round trip turns any value other than "Y", null included, into "N". The parcel path
 * keeps the raw string. equals and hashCode compare only the five fields declared here, not the
 * BaseObject id.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IHeatTable;

import app.valneria.CacheTableThree;

public class Heat extends BaseObject implements IHeatTable {

    /**
     * Boxed fields let null mark a value that was never set.
     */
    private Long roundId;
    private Integer number;
    private String name;
    private String startTime;
    private String isDone;

    public Heat() {
    }

    /**
     * Creates the entity with data from the database.
     **/
    public Heat(Cursor cursor) {
        super(cursor);
    }

    /**
     * Creates the entity with all fields provided.
     **/
    public Heat(Long id, Long roundId, Integer number, String name, String startTime, String isDone) {
        super(id);
        this.roundId = roundId;
        this.number = number;
        this.name = name;
        this.startTime = startTime;
        this.isDone = isDone;
    }

    /**
     * Reads must follow writeToParcel's order: base fields, roundId, number, name, startTime,
     * isDone; changing one side means changing the other.
     */
    private Heat(Parcel in) {
        super(in);
        this.roundId = (Long) in.readValue(Long.class.getClassLoader());
        this.number = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.startTime = in.readString();
        this.isDone = in.readString();
    }

    public static final Parcelable.Creator<Heat> CREATOR = new Parcelable.Creator<Heat>() {
        @Override
        public Heat createFromParcel(Parcel in) {
            return new Heat(in);
        }

        @Override
        public Heat[] newArray(int size) {
            return new Heat[size];
        }
    };

    public Long getRoundId() {
        return roundId;
    }

    public void setRoundId(Long roundId) {
        this.roundId = roundId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }
    
    @Override
    public Uri getContentUri() {
        return CacheTableThree.CONTENT_URI;
    }

    /**
     * Sets values to contentValues, to insert into the database
     *
     * @param values ContentValues the values to be set
     */
    @Override
    public void getContentValues(ContentValues values) {
        // Clearing first lets one ContentValues be reused without keys left from an earlier
        // object.
        values.clear();
        values.put("_id", getId());
        values.put("roundId", getRoundId());
        values.put("number", getNumber());
        values.put("name", getName());
        values.put("startTime", getStartTime());
        // Stores true only for an exact "Y"; for example "Y" gives true while "N", "y" and null
        // all give false.
        values.put("isDone", evaluateIsDone());
    }

    /**
     * Sets only the field matching the key and ignores others, including _id. isDone reads any
     * positive int as "Y" and zero or below as "N", so a stored true comes back as "Y".
     */
    @Override
    public void setCursorValue(String key, Cursor cursor) {
        if ("roundId".equals(key)){
            setRoundId(cursor.getLong(cursor.getColumnIndex(key)));
        } else if ("number".equals(key)){
            setNumber(cursor.getInt(cursor.getColumnIndex(key)));
        } else if ("name".equals(key)){
            setName(cursor.getString(cursor.getColumnIndex(key)));
        } else if ("startTime".equals(key)){
            setStartTime(cursor.getString(cursor.getColumnIndex(key)));
        } else if ("isDone".equals(key)){
            setIsDone(cursor.getInt(cursor.getColumnIndex(key)) > 0 ? "Y" : "N");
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
        // Compares the five declared fields with null-aware checks, so heats with different ids
        // but equal values are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Heat heat = (Heat) o;
        if (isDone != null ? !isDone.equals(heat.isDone) : heat.isDone != null) return false;
        if (name != null ? !name.equals(heat.name) : heat.name != null) return false;
        if (number != null ? !number.equals(heat.number) : heat.number != null) return false;
        if (roundId != null ? !roundId.equals(heat.roundId) : heat.roundId != null) return false;
        if (startTime != null ? !startTime.equals(heat.startTime) : heat.startTime != null) return false;
        return true;
    }

    /**
     * Returns a hash code value for the object.
     */
    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the multiplier 31, keeping equal heats on
        // equal hash codes; a null field adds 0.
        int result = roundId != null ? roundId.hashCode() : 0;
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (isDone != null ? isDone.hashCode() : 0);
        return result;
    }

    /**
     * Calling equals on the constant makes a null isDone yield false instead of throwing.
     */
    public boolean evaluateIsDone() {
        return "Y".equals(isDone);
    }

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        // Lists the declared fields, then appends the base class text.
        return "Heat{" +
                "roundId=" + roundId +
                ", number=" + number +
                ", name='" + name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", isDone=" + isDone +
                "} " + super.toString();
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null for the boxed roundId and number, and writeString also carries
        // null strings; the order must match the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(roundId);
        dest.writeValue(number);
        dest.writeString(name);
        dest.writeString(startTime);
        dest.writeString(isDone);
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
        // Table name for this entity, used next to getContentUri.
        return "Heat";
    }
}
