/*
 * Pairs a swimmer id with a heat entry id plus an integer sequence and a stroke string, and
 * carries that record between Android parcels, ContentValues rows of the "SwimmerHeatEntry" table
 * under CacheTableTen's content URI, and cursor columns. The parcel constructor and writeToParcel
 * must keep the same field order after the base class's part, and equals and hashCode cover the
 * same four fields and leave the base id out.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISwimmerHeatEntryTable;

import app.valneria.CacheTableTen;

public class SwimmerHeatEntry extends BaseObject implements ISwimmerHeatEntryTable {
    private Long swimmerId;
    private Long heatEntryId;
    private Integer sequence;
    private String stroke;

    public SwimmerHeatEntry() {
    }

    public SwimmerHeatEntry(Long id, Long swimmerId, Long heatEntryId, Integer sequence, String stroke) {
        super(id);
        this.swimmerId = swimmerId;
        this.heatEntryId = heatEntryId;
        this.sequence = sequence;
        this.stroke = stroke;
    }

    public SwimmerHeatEntry(Cursor cursor) {
        super(cursor);
    }

    /**
     * Mirrors writeToParcel's order; readValue lets null ids and a null sequence survive the round
     * trip.
     */
    private SwimmerHeatEntry(Parcel in) {
        super(in);
        swimmerId = (Long) in.readValue(Long.class.getClassLoader());
        heatEntryId = (Long) in.readValue(Long.class.getClassLoader());
        sequence = (Integer) in.readValue(Integer.class.getClassLoader());
        stroke = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling; newArray returns an array
     * of nulls.
     */
    public static final Parcelable.Creator<SwimmerHeatEntry> CREATOR = new Parcelable.Creator<SwimmerHeatEntry>() {
        @Override
        public SwimmerHeatEntry createFromParcel(Parcel in) {
            return new SwimmerHeatEntry(in);
        }

        @Override
        public SwimmerHeatEntry[] newArray(int size) {
            return new SwimmerHeatEntry[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the read order in the parcel constructor; the Longs and
        // Integer go through writeValue so nulls are kept.
        super.writeToParcel(dest, flags);
        dest.writeValue(swimmerId);
        dest.writeValue(heatEntryId);
        dest.writeValue(sequence);
        dest.writeString(stroke);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The swimmerId
     */
    public Long getSwimmerId() {
        return swimmerId;
    }

    /**
     * @param swimmerId The SwimmerId
     */
    public void setSwimmerId(Long swimmerId) {
        this.swimmerId = swimmerId;
    }

    /**
     * @return The heatEntryId
     */
    public Long getHeatEntryId() {
        return heatEntryId;
    }

    /**
     * @param heatEntryId The HeatEntryId
     */
    public void setHeatEntryId(Long heatEntryId) {
        this.heatEntryId = heatEntryId;
    }

    /**
     * @return The sequence
     */
    public Integer getSequence() {
        return sequence;
    }

    /**
     * @param sequence The Sequence
     */
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * @return The stroke
     */
    public String getStroke() {
        return stroke;
    }

    /**
     * @param stroke The Stroke
     */
    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    @Override
    public Uri getContentUri() {
        return CacheTableTen.CONTENT_URI;
    }

    @Override
    public String getTable() {
        return "SwimmerHeatEntry";
    }

    @Override
    public void getContentValues(ContentValues values) {
        // Cleared so a reused ContentValues holds no stale keys; only these four columns are put,
        // and the base id is not among them.
        values.clear();
        values.put("swimmerId", getSwimmerId());
        values.put("heatEntryId", getHeatEntryId());
        values.put("sequence", getSequence());
        values.put("stroke", getStroke());
    }

    @Override
    public void setCursorValue(String columnName, Cursor cursor) {
        // Matching is exact and case-sensitive, unlike Swimmer's; an unmatched column name changes
        // nothing here.
        if ("swimmerId".equals(columnName)) {
            setSwimmerId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("heatEntryId".equals(columnName)) {
            setHeatEntryId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("sequence".equals(columnName)) {
            // getInt returns a primitive that is boxed, so a sequence read from a cursor is never
            // null, although the parcel path can yield null.
            setSequence(cursor.getInt(cursor.getColumnIndex(columnName)));
        } else if ("stroke".equals(columnName)) {
            setStroke(cursor.getString(cursor.getColumnIndex(columnName)));
        }
    }

    @Override
    public String toString() {
        return "SwimmerHeatEntry{" +
                "swimmerId=" + swimmerId +
                ", heatEntryId=" + heatEntryId +
                ", sequence=" + sequence +
                ", stroke='" + stroke + '\'' +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check keeps subclass instances unequal to this class; the base id is left
        // out, so entries are equal by content alone.
        if (o == null || getClass() != o.getClass()) return false;

        SwimmerHeatEntry that = (SwimmerHeatEntry) o;

        if (heatEntryId != null ? !heatEntryId.equals(that.heatEntryId) : that.heatEntryId != null)
            return false;
        if (sequence != null ? !sequence.equals(that.sequence) : that.sequence != null)
            return false;
        if (stroke != null ? !stroke.equals(that.stroke) : that.stroke != null) return false;
        if (swimmerId != null ? !swimmerId.equals(that.swimmerId) : that.swimmerId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the four fields equals compares with multiplier 31, nulls counting as 0; with
        // every field null the result is 0.
        int result = swimmerId != null ? swimmerId.hashCode() : 0;
        result = 31 * result + (heatEntryId != null ? heatEntryId.hashCode() : 0);
        result = 31 * result + (sequence != null ? sequence.hashCode() : 0);
        result = 31 * result + (stroke != null ? stroke.hashCode() : 0);
        return result;
    }
}
