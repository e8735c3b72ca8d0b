package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ICategoryTable;

import app.valneria.CacheTableOne;

/**
 * Cached Category row: its id lives in BaseObject, and this class adds eventId and name.
 */
public class Category extends BaseObject implements ICategoryTable {

    private Long eventId;
    private String name;

    public Category() {
    }

    /**
     * Creates the entity with data from the database.
     **/
    public Category(Cursor cursor) {
        super(cursor);
    }

    /**
     * Creates the entity with all fields provided.
     **/
    public Category(Long id, Long eventId, String name) {
        super(id);
        this.eventId = eventId;
        this.name = name;
    }

    /**
     * Fields must be read in the exact order writeToParcel writes them: base fields, then eventId,
     * then name.
     */
    private Category(Parcel in) {
        super(in);
        // readValue keeps a null eventId as null, which a primitive read could not do.
        this.eventId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Uri getContentUri() {
        return CacheTableOne.CONTENT_URI;
    }

    /**
     * Sets values to contentValues, to insert into the database
     *
     * @param values ContentValues the values to be set
     */
    @Override
    public void getContentValues(ContentValues values) {
        // Cleared first so keys left over from a previous use of the same ContentValues are not
        // written along with this row.
        values.clear();
        values.put("_id", getId());
        values.put("eventId", getEventId());
        values.put("name", getName());
    }

    @Override
    public void setCursorValue(String key, Cursor cursor) {
        // The key must name a column in the cursor, because getColumnIndex returns -1 for an
        // absent column. Keys other than these two are ignored here.
        if ("name".equals(key)){
            setName(cursor.getString(cursor.getColumnIndex(key)));
        } else if ("eventId".equals(key)){
            setEventId(cursor.getLong(cursor.getColumnIndex(key)));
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
        // The id is not compared, so two rows with different ids but the same eventId and name are
        // equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;
        if (eventId != null ? !eventId.equals(category.eventId) : category.eventId != null) return false;
        if (name != null ? !name.equals(category.name) : category.name != null) return false;
        return true;
    }

    /**
     * Returns a hash code value for the object.
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike.
        int result = eventId != null ? eventId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        return "Category{" +
                "eventId=" + eventId +
                ", name='" + name + '\'' +
                "} " + super.toString();
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(eventId);
        dest.writeString(name);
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
        return "Category";
    }
}
