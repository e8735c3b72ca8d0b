/*
 * Serves as an abstract base for parcelable records stored through a content provider and keyed by
 * the _id column. Subclasses supply the table, the collection URI, their column values and
 * per-column parsing. The base builds full ContentValues, the per-row URI and insert or delete
 * operations from those. The Cursor constructor walks every column of the cursor's current row: it
 * handles created_date and _id itself and hands every other column to setCursorValue. Only id
 * travels through a Parcel.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.logger.ActiveLog;

public abstract class BaseObject implements Parcelable {
    public static final String TAG = "BaseObject";
    public static final String COLUMN_CREATED_DATE = "created_date";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_IS_TRACKED = "isTracked";

    public Long id;
    public String createdDate;

    public BaseObject() {
    }

    public BaseObject(Long mId) {

        this.id = mId;
    }

    public BaseObject(Parcel in) {

        id = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Subclasses put their columns into the map they are given. The no-argument overload below
     * wraps this call in a fresh map.
     */
    public abstract void getContentValues(ContentValues contentValues);

    public ContentValues getContentValues() {

        ContentValues contentValues = new ContentValues();
        getContentValues(contentValues);
        return contentValues;
    }

    public abstract String getTable();

    public abstract Uri getContentUri();

    public Uri getInstanceUri() {

        // Requires id to be set, because withAppendedId takes a primitive long and a null id fails
        // on unboxing. For example, id 42 yields the content URI followed by /42.
        return ContentUris.withAppendedId(getContentUri(), id);
    }

    /**
     * Called for each column other than created_date and _id, with the cursor already on the row;
     * key is the column name as the cursor reports it.
     */
    public abstract void setCursorValue(String key, Cursor cursor);

    public Long getId() {

        return id;
    }

    public void setId(Long id) {

        this.id = id;
    }

    public String getCreatedDate() {

        return createdDate;
    }

    public void setCreatedDate(String createdDate) {

        this.createdDate = createdDate;
    }

    public long zeroIfNullLong(Long l) {

        // For example, null gives 0 and 7 gives 7.
        return l == null ? 0 : l;
    }

    @Override
    public String toString() {

        return "BaseObject{" +
                "id=" + id +
                '}';
    }

    public ContentProviderOperation getOperationForInsert() {

        return ContentProviderOperation.newInsert(getContentUri()).withValues(getContentValues())
                .build();
    }

    public ContentProviderOperation getOperationForDelete() {

        return ContentProviderOperation.newDelete(getInstanceUri())
                .build();
    }

    /**
     * By default a record is not trackable and reads as untracked, and the setter discards its
     * argument; subclasses override all three to support tracking.
     */
    public boolean isTrackable() {

        return false;
    }

    public boolean getIsTracked() {

        return false;
    }

    public void setIsTracked(boolean isTracked) {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Writes only id, matching the Parcel constructor, which reads only id. Subclasses that
        // add fields must read them back in the same order they write them.
        out.writeValue(id);
    }

    /**
     * This runs inside the base constructor, so subclass field initializers run after it and
     * replace any value setCursorValue gave a field that has an initializer.
     */
    public BaseObject(Cursor cursor) {

        // A null or closed cursor leaves every field null.
        if (cursor == null) {
            ActiveLog.w(TAG, "constructor called with null Cursor");
            return;
        }
        if (cursor.isClosed()) {
            ActiveLog.w(TAG, "Cursor is closed, cannot instanciate MeetMobileObject");
            return;
        }

        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String key = cursor.getColumnName(i);
                // Column names are matched without regard to case, so "_ID" is handled like "_id".
                if (key.equalsIgnoreCase(COLUMN_CREATED_DATE)) {
                    setCreatedDate(cursor.getString(i));
                } else if (key.equalsIgnoreCase(COLUMN_ID)) {
                    setId(cursor.getLong(i));
                } else {
                    setCursorValue(key, cursor);
                }
            }
        } catch (StaleDataException staleDataException) {
            // A StaleDataException ends the loop early; columns read before it keep their values.
            ActiveLog.e(TAG, "Error while creating MeetMobileObject from cursor", staleDataException);
        }
    }
}
