/*
 * Base class for records that are built from a database cursor row and written back through
 * content values or a delete operation. The cursor constructor handles the created_date and _id
 * columns itself and passes every other column to the subclass through readColumn. equals and
 * hashCode use only the concrete class and rowId.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import java.text.SimpleDateFormat;

public abstract class MeetMobileObject implements Parcelable {
	
	/** used for debugging purposes **/
	private static final String TAG = MeetMobileObject.class.getSimpleName();

	protected long rowId;
	protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected String createdDate;
	
	/**
	 * Builds a MeetMobileObject from a received cursor
	 * @param cursor result cursor from query
	 */
	public MeetMobileObject(Cursor cursor) {
		
		// A null or closed cursor leaves rowId at 0 and createdDate null; a closed cursor also
		// logs a warning.
		if (cursor == null) {
			
		} else if (cursor.isClosed()) {
			Log.w(TAG, "Cursor is closed, cannot instanciate MeetMobileObject");
		} else {
			try {
				// Reads only the row the cursor currently points at. Column names are matched
				// without regard to case.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String columnName = cursor.getColumnName(i);
					if (columnName.equalsIgnoreCase("created_date")) {
						createdDate = cursor.getString(i);
					} else if (columnName.equalsIgnoreCase("_id")) {
						rowId = cursor.getLong(i);
					} else {
						readColumn(columnName, cursor);
					}
				}
			} catch (StaleDataException e) {
				// Fields read before the exception keep their values.
				Log.e(TAG,"Error while creating MeetMobileObject from cursor", e);
			}
		}
	}
	
	public MeetMobileObject() {
		
	}
	
	protected abstract void readColumn(String name, Cursor cursor);
	
	public abstract void fillContentValues(ContentValues cv);
	
	public abstract String getTableName();
	
	public abstract void setValue(String key, String value);
	
	public abstract Uri getContentUri();
	
	public boolean isTrackable() {
		return false;
	}
	
	public boolean isTracked() {
		return false;
	}
	
	/**
	 * The base class is not trackable, so this only logs.
	 */
	public void setTracked() {
		Log.e(TAG, "setIsTracked called for non-trackable object");
	}
	
	public final void setRowId(long rowId){
		this.rowId = rowId;
	}
	
	public final long getRowId() {
		return rowId;
	}
	
	public ContentProviderOperation buildDeleteOperation() {
		// Appends rowId to the subclass's content URI, so rowId 42 targets that URI followed by
		// "/42".
		return ContentProviderOperation.newDelete(ContentUris.withAppendedId(getContentUri(), rowId)).build();
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if (this == obj) {
			return true;
			
		} else if (obj == null) {
			return false;
			
		} else if (getClass() != obj.getClass()) {
			return false;
			
		} else {
			final MeetMobileObject other = (MeetMobileObject) obj;
			// Two unsaved objects of the same class both have rowId 0 and so compare equal.
			if (this.rowId != other.rowId) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int and adds 31, so rowId 5 gives 36.
		return 31 + (int) (rowId ^ (rowId >>> 32));
	}
}
