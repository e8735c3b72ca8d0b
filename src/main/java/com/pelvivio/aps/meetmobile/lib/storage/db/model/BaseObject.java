/*
 * Base class for model objects that map to a database row. Each subclass supplies its content URI,
 * table name, ContentValues and the handling of its own cursor columns. This class reads `_id` and
 * `created_date` from a Cursor and sends every other column to `setCursorValue`. It builds insert
 * operations from `getContentValues` and delete operations from the id-based instance URI, and it
 * parcels only the id. Tracking hooks default to not trackable and untracked.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.model;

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

    private static final String TAG = "BaseObject";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CREATED_DATE = "created_date";
    public static final String COLUMN_IS_TRACKED = "isTracked";

    /**
     * Filled from the `created_date` column; the table schemas default that column to local
     * date-time text.
     */
    protected String createdDate;
    private Long id;

    public BaseObject() {
    }

    public BaseObject(Long id) {
        this.id = id;
    }

    public abstract Uri getContentUri();

    public abstract String getTable();

    /**
     * Passes a fresh ContentValues to the subclass overload, so subclasses only add their own
     * columns; `getOperationForInsert` relies on this.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        getContentValues(values);
        return values;
    }

    public abstract void getContentValues(ContentValues values);

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. On a null or
     * closed cursor it logs a warning and leaves every field unset.
     */
    public BaseObject(Cursor cursor) {
        if (cursor == null) {
            ActiveLog.w(TAG, "constructor called with null Cursor");
            return;
        }

        if (cursor.isClosed()) {
            ActiveLog.w(TAG, "Cursor is closed, cannot instanciate MeetMobileObject");
            return;
        }

        try {
            // Names match ignoring case, so `_ID` also sets id. `setCursorValue` runs before the
            // subclass's field initialisers, so a subclass field with an initialiser would
            // overwrite what was stored here.
            for(int i = 0; i < cursor.getColumnCount(); i++) {
                String columnName = cursor.getColumnName(i);
                if(columnName.equalsIgnoreCase(COLUMN_CREATED_DATE)) {
                    setCreatedDate(cursor.getString(i));
                } else if (columnName.equalsIgnoreCase(COLUMN_ID)) {
                    setId(cursor.getLong(i));
                } else {
                    setCursorValue(columnName, cursor);
                }
            }

        } catch (StaleDataException e) {
            // A StaleDataException ends the loop; fields read before it keep their values and the
            // rest stay unset.
            ActiveLog.e(TAG, "Error while creating MeetMobileObject from cursor", e);
        }
    }

    public abstract void setCursorValue(String columnName, Cursor cursor);

    /**
     * Subclasses that store `isTracked` must override these three methods; by default
     * `setIsTracked` ignores its argument.
     */
    public boolean isTrackable() {
        return false;
    }

    public boolean getIsTracked() {
        return false;
    }

    public void setIsTracked(boolean isTracked) {

    }

    /**
     * Id 42 gives the content URI with `/42` appended. The id must be set, because unboxing a null
     * Long throws NullPointerException.
     */
    public Uri getInstanceUri() {
        return ContentUris.withAppendedId(getContentUri(), id);
    }

    public ContentProviderOperation getOperationForDelete() {
        return ContentProviderOperation.newDelete(getInstanceUri()).build();
    }

    /**
     * Inserts into the collection URI with whatever columns the subclass writes.
     */
    public ContentProviderOperation getOperationForInsert() {

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(getContentUri());
        builder.withValues(getContentValues());
        return builder.build();
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Reads only the id, matching `writeToParcel`; subclasses read their own fields after this, in
     * the order they write them after the super call.
     */
    public BaseObject(Parcel source) {
        id = (Long) source.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // `writeValue` tags the type, so a null id comes back as null.
        dest.writeValue(id);
    }

    @Override
    public String toString() {
        return "BaseObject{" +
                "id=" + id +
                '}';
    }

    /**
     * For example, null gives 0 and `7L` gives 7.
     */
    public long zeroIfNullLong(Long longObject) {
        if (longObject == null) {
            return 0;
        }
        return longObject;
    }

}
