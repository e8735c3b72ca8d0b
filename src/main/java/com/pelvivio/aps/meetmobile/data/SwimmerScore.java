/*
 * Associates a swimmer id with a nullable Double score and moves the pair between Android parcels,
 * ContentValues rows of the "SwimmerScore" table under CacheTableEleven's content URI, and cursor
 * columns. Equality and hashing use only these two fields, never the base id.
 */
package com.pelvivio.aps.meetmobile.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.table.ISwimmerScoreTable;

import app.valneria.CacheTableEleven;

public class SwimmerScore extends BaseObject implements ISwimmerScoreTable {

    private Long swimmerId;
    private Double score;

    public SwimmerScore() {
    }

    public SwimmerScore(Long id, Long swimmerId, Double score) {
        super(id);
        this.swimmerId = swimmerId;
        this.score = score;
    }

    public SwimmerScore(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads in writeToParcel's order after the base part; readValue keeps a null score distinct
     * from 0.0.
     */
    private SwimmerScore(Parcel in) {
        super(in);
        swimmerId = (Long) in.readValue(Long.class.getClassLoader());
        score = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android locates this public static field by name when unparceling; newArray only allocates.
     */
    public static final Parcelable.Creator<SwimmerScore> CREATOR = new Parcelable.Creator<SwimmerScore>() {
        @Override
        public SwimmerScore createFromParcel(Parcel in) {
            return new SwimmerScore(in);
        }

        @Override
        public SwimmerScore[] newArray(int size) {
            return new SwimmerScore[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(swimmerId);
        dest.writeValue(score);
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
     * @return The score
     */
    public Double getScore() {
        return score;
    }

    /**
     * @param score The Score
     */
    public void setScore(Double score) {
        this.score = score;
    }

    @Override
    public Uri getContentUri() {
        return CacheTableEleven.CONTENT_URI;
    }

    @Override
    public String getTable() {
        return "SwimmerScore";
    }

    @Override
    public void getContentValues(ContentValues values) {
        // Clears any keys a reused ContentValues still holds before putting the two columns.
        values.clear();
        values.put("swimmerId", getSwimmerId());
        values.put("score", getScore());
    }

    @Override
    public void setCursorValue(String columnName, Cursor cursor) {
        // Exact-case matching; other column names set nothing here.
        if ("swimmerId".equals(columnName)) {
            setSwimmerId(cursor.getLong(cursor.getColumnIndex(columnName)));
        } else if ("score".equals(columnName)) {
            // getDouble yields a primitive, so a score read from a cursor is always boxed
            // non-null.
            setScore(cursor.getDouble(cursor.getColumnIndex(columnName)));
        }
    }

    @Override
    public String toString() {
        return "SwimmerScore{" +
                "swimmerId=" + swimmerId +
                ", score=" + score +
                "} " + super.toString();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwimmerScore that = (SwimmerScore) o;

        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        if (score != null ? !score.equals(that.score) : that.score != null) return false;
        if (swimmerId != null ? !swimmerId.equals(that.swimmerId) : that.swimmerId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: swimmerId 2 and a null score give 31 * 2 + 0 = 62.
        int result = swimmerId != null ? swimmerId.hashCode() : 0;
        result = 31 * result + (score != null ? score.hashCode() : 0);
        return result;
    }
}
