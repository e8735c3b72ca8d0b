/*
 * Holds one split time row: the swimmer and heat entry it belongs to, its sequence, stroke, unit
 * and distance, and the split and cumulative times kept as strings. The same eight fields travel
 * three ways: into ContentValues for storage, back from a Cursor one named column at a time, and
 * through a Parcel between Android components. The column keys in getContentValues and
 * setCursorValue must stay in step, as must the field order in writeToParcel and the private
 * Parcel constructor. equals and hashCode use only these eight fields.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISplitTimeTable;

import app.valneria.SplitTimeUri;

public class SplitTime extends BaseObject implements ISplitTimeTable {

    private Long swimmerId;

    private Long heatEntryId;

    private Integer sequence;

    private String stroke;

    private String unit;

    private Integer distance;

    private String time;

    private String cumulativeTime;

    /**
     * Every field starts as null here and is filled later through the setters.
     */
    public SplitTime() {}

    /**
     * Sets the base id and all eight fields exactly as given; no argument is checked, so any of
     * them may be null.
     */
    public SplitTime(Long id, Long swimmerId, Long heatEntryId, Integer sequence, String stroke,
                     String unit, Integer distance, String time, String cumulativeTime) {
        super(id);
        this.swimmerId = swimmerId;
        this.heatEntryId = heatEntryId;
        this.sequence = sequence;
        this.stroke = stroke;
        this.unit = unit;
        this.distance = distance;
        this.time = time;
        this.cumulativeTime = cumulativeTime;

    }

    /**
     * Passes the cursor to the base class constructor and sets no field in this class.
     */
    public SplitTime(Cursor cursor) {
        super(cursor);
    }

    @Override
    public String getTable() {
        return "SplitTime";
    }

    @Override
    public Uri getContentUri() {
        return SplitTimeUri.CONTENT_URI;
    }

    /**
     * Clears the map so no earlier key remains, then puts the eight fields under their column
     * keys. The id is not put, so the values hold only the data columns.
     */
    @Override
    public void getContentValues(ContentValues values) {
        values.clear();
        values.put("swimmerId", getSwimmerId());
        values.put("heatEntryId", getHeatEntryId());
        values.put("sequence", getSequence());
        values.put("stroke", getStroke());
        values.put("unit", getUnit());
        values.put("distance", getDistance());
        values.put("time", getTime());
        values.put("cumulativeTime", getCumulativeTime());
    }

    /**
     * Sets the one field whose column name matches, reading it from the current row. The ids are
     * read with getLong, sequence and distance with getInt, and the rest as strings; any other
     * column name, including "_id", is ignored.
     */
    @Override
    public void setCursorValue(String column, Cursor cursor) {
        if ("swimmerId".equals(column)) {
            setSwimmerId(cursor.getLong(cursor.getColumnIndex(column)));
        } else if ("heatEntryId".equals(column)) {
            setHeatEntryId(cursor.getLong(cursor.getColumnIndex(column)));
        } else if ("sequence".equals(column)) {
            setSequence(cursor.getInt(cursor.getColumnIndex(column)));
        } else if ("stroke".equals(column)) {
            setStroke(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("unit".equals(column)) {
            setUnit(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("distance".equals(column)) {
            setDistance(cursor.getInt(cursor.getColumnIndex(column)));
        } else if ("time".equals(column)) {
            setTime(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("cumulativeTime".equals(column)) {
            setCumulativeTime(cursor.getString(cursor.getColumnIndex(column)));
        }
    }

    public Long getSwimmerId() {
        return swimmerId;
    }

    public void setSwimmerId(Long swimmerId) {
        this.swimmerId = swimmerId;
    }

    public Long getHeatEntryId() {
        return heatEntryId;
    }

    public void setHeatEntryId(Long heatEntryId) {
        this.heatEntryId = heatEntryId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCumulativeTime() {
        return cumulativeTime;
    }

    public void setCumulativeTime(String cumulativeTime) {
        this.cumulativeTime = cumulativeTime;
    }

    /**
     * Compares the eight data fields with null-aware equality. The base class id is not compared,
     * so two splits with equal values but different ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SplitTime splitTime = (SplitTime) o;

        if (cumulativeTime != null ? !cumulativeTime.equals(splitTime.cumulativeTime) : splitTime.cumulativeTime != null)
            return false;
        if (distance != null ? !distance.equals(splitTime.distance) : splitTime.distance != null)
            return false;
        if (heatEntryId != null ? !heatEntryId.equals(splitTime.heatEntryId) : splitTime.heatEntryId != null)
            return false;
        if (sequence != null ? !sequence.equals(splitTime.sequence) : splitTime.sequence != null)
            return false;
        if (stroke != null ? !stroke.equals(splitTime.stroke) : splitTime.stroke != null) return false;
        if (swimmerId != null ? !swimmerId.equals(splitTime.swimmerId) : splitTime.swimmerId != null)
            return false;
        if (time != null ? !time.equals(splitTime.time) : splitTime.time != null) return false;
        if (unit != null ? !unit.equals(splitTime.unit) : splitTime.unit != null) return false;

        return true;
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + hash, with a null counting
     * as 0, and lets int arithmetic wrap. For example, a split whose only non-null field is
     * distance 100 hashes to 100 * 31 * 31 = 96100.
     */
    @Override
    public int hashCode() {
        int result = swimmerId != null ? swimmerId.hashCode() : 0;
        result = 31 * result + (heatEntryId != null ? heatEntryId.hashCode() : 0);
        result = 31 * result + (sequence != null ? sequence.hashCode() : 0);
        result = 31 * result + (stroke != null ? stroke.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (cumulativeTime != null ? cumulativeTime.hashCode() : 0);
        return result;
    }

    /**
     * Lists the fields, then appends the base class's own toString text.
     */
    @Override
    public String toString() {
        return "SplitTime{"
                + "swimmerId=" + swimmerId
                + ", heatEntryId=" + heatEntryId
                + ", sequence=" + sequence
                + ", stroke='" + stroke + '\''
                + ", unit='" + unit + '\''
                + ", distance=" + distance
                + ", time='" + time + '\''
                + ", cumulativeTime='" + cumulativeTime + '\''
                + "} " + super.toString();
    }


    // Parcelable here
    // ------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special contents are reported.
        return 0;
    }

    /**
     * Writes the base class part first, then the fields. The boxed ids, sequence and distance use
     * writeValue so a null survives, and this order must match the private Parcel constructor
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.swimmerId);
        dest.writeValue(this.heatEntryId);
        dest.writeValue(this.sequence);
        dest.writeString(this.stroke);
        dest.writeString(this.unit);
        dest.writeValue(this.distance);
        dest.writeString(this.time);
        dest.writeString(this.cumulativeTime);
    }

    /**
     * Reads fields back in the same order writeToParcel wrote them, casting each readValue result,
     * which may be null, to the field's boxed type.
     */
    private SplitTime(Parcel in) {
        super(in);
        this.swimmerId = (Long) in.readValue(Long.class.getClassLoader());
        this.heatEntryId = (Long) in.readValue(Long.class.getClassLoader());
        this.sequence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stroke = in.readString();
        this.unit = in.readString();
        this.distance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.time = in.readString();
        this.cumulativeTime = in.readString();
    }

    /**
     * Android uses this static creator to rebuild a SplitTime, or an empty array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<SplitTime> CREATOR = new Parcelable.Creator<SplitTime>() {
        public SplitTime createFromParcel(Parcel source) {return new SplitTime(source);}

        public SplitTime[] newArray(int size) {return new SplitTime[size];}
    };
}
