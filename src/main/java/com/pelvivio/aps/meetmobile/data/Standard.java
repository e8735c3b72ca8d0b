/*
 * Holds one row of the Standards table: a category id, a sequence, a name, a type and a time
 * string. The row goes into ContentValues through getContentValues, comes back from a Cursor one
 * named column at a time through setCursorValue, and crosses a Parcel through writeToParcel and
 * the private Parcel constructor. The column keys must match between the first two methods, and
 * the field order between the last two.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.IStandardTable;

import app.valneria.CacheTableEight;

public class Standard extends BaseObject implements IStandardTable {

    private Long categoryId;

    private Integer sequence;

    private String name;

    private String type;

    private String time;

    /**
     * Every field starts as null here and is filled later through the setters.
     */
    public Standard() {}

    /**
     * Sets the base id and the five fields exactly as given, with no checks.
     */
    public Standard(Long _id, Long categoryId, Integer sequence, String name, String type, String time) {
        super(_id);
        this.categoryId = categoryId;
        this.sequence = sequence;
        this.name = name;
        this.type = type;
        this.time = time;
    }

    /**
     * Passes the cursor to the base class constructor and sets no field in this class.
     */
    public Standard(Cursor cursor) {
        super(cursor);
    }

    /**
     * The table name is plural while the class name is singular, so any code that needs the table
     * must use this returned name.
     */
    @Override
    public String getTable() {
        return "Standards";
    }

    @Override
    public Uri getContentUri() {
        return CacheTableEight.CONTENT_URI;
    }

    /**
     * Clears the map, then puts the five data fields; the id is not included.
     */
    @Override
    public void getContentValues(ContentValues values) {
        values.clear();
        values.put("categoryId", getCategoryId());
        values.put("sequence", getSequence());
        values.put("name", getName());
        values.put("type", getType());
        values.put("time", getTime());
    }

    /**
     * Sets the one field whose column name matches, reading it from the current row; any other
     * name, including "_id", is ignored.
     */
    @Override
    public void setCursorValue(String column, Cursor cursor) {
        if ("categoryId".equals(column)) {
            setCategoryId(cursor.getLong(cursor.getColumnIndex(column)));
        } else if ("sequence".equals(column)) {
            setSequence(cursor.getInt(cursor.getColumnIndex(column)));
        } else if ("name".equals(column)) {
            setName(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("type".equals(column)) {
            setType(cursor.getString(cursor.getColumnIndex(column)));
        } else if ("time".equals(column)) {
            setTime(cursor.getString(cursor.getColumnIndex(column)));
        }
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Compares the five data fields with null-aware equality. The base class id is not compared,
     * so rows with equal values but different ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Standard standard = (Standard) o;

        if (categoryId != null ? !categoryId.equals(standard.categoryId) : standard.categoryId != null)
            return false;
        if (name != null ? !name.equals(standard.name) : standard.name != null) return false;
        if (sequence != null ? !sequence.equals(standard.sequence) : standard.sequence != null)
            return false;
        if (time != null ? !time.equals(standard.time) : standard.time != null) return false;
        if (type != null ? !type.equals(standard.type) : standard.type != null) return false;

        return true;
    }

    /**
     * Folds the fields as result = 31 * result + hash, with a null counting as 0. For example, a
     * Standard whose only non-null field is categoryId 5 hashes to 5 * 31^4 = 4617605.
     */
    @Override
    public int hashCode() {
        int result = categoryId != null ? categoryId.hashCode() : 0;
        result = 31 * result + (sequence != null ? sequence.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Standard{"
                + "categoryId=" + categoryId
                + ", sequence=" + sequence
                + ", name='" + name + '\''
                + ", type='" + type + '\''
                + ", time='" + time + '\''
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
     * Writes the base class part, then the boxed numbers through writeValue so a null survives,
     * then the strings. The private Parcel constructor must read them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.categoryId);
        dest.writeValue(this.sequence);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.time);
    }

    /**
     * Reads back in the order writeToParcel wrote, casting each readValue result, which may be
     * null, to the field's boxed type.
     */
    private Standard(Parcel in) {
        super(in);
        this.categoryId = (Long) in.readValue(Long.class.getClassLoader());
        this.sequence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.type = in.readString();
        this.time = in.readString();
    }

    /**
     * Android uses this static creator to rebuild a Standard, or an empty array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Standard> CREATOR = new Parcelable.Creator<Standard>() {
        public Standard createFromParcel(Parcel source) {return new Standard(source);}

        public Standard[] newArray(int size) {return new Standard[size];}
    };
}
