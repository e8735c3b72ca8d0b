/*
 * Holds one refresh record: an object id, a type string, a refresh date kept as text and a
 * hashcode string. It is built either from explicit values or from the current row of a Cursor.
 */
package com.pelvivio.aps.meetmobile.data;

import android.database.Cursor;

import com.pelvivio.aps.meetmobile.lib.storage.db.table.IUpdateTable;

public class Update implements IUpdateTable {

    /* -------------------------------------- Constants -------------------------------------*/

    private static final String TAG = "Update";


    /* ------------------------------------- Member Variables ------------------------------------*/

    private long objectId;
    /**
     * type, refreshDate and hashcode have getters and setters, while objectId has neither and is
     * set only by the constructors.
     */
    private String type;
    private String refreshDate;
    private String hashcode;


    /* ------------------------------------ Constructors ------------------------------------*/

    public Update(long objectId, String type, String refreshDate, String hashcode) {
        this.objectId = objectId;
        this.type = type;
        this.refreshDate = refreshDate;
        this.hashcode = hashcode;
    }


    //---------------------------------------------------------------------------------------------
    // Cursor Constructor
    //---------------------------------------------------------------------------------------------
    public Update(Cursor data) {
        // Reads all four columns by name from the cursor's current row, so the cursor must already
        // sit on a row carrying objectId, type, refreshDate and hashcode.
        objectId = data.getLong(data.getColumnIndex("objectId"));
        type = data.getString(data.getColumnIndex("type"));
        refreshDate = data.getString(data.getColumnIndex("refreshDate"));
        hashcode = data.getString(data.getColumnIndex("hashcode"));
    }

    /* ------------------------------------ Life Cycle Methods ------------------------------------*/

    @Override
    public String toString() {
        // Reports all four fields, including objectId.
        return "Update{" +
                "objectId=" + objectId +
                ", type='" + type + '\'' +
                ", refreshDate='" + refreshDate + '\'' +
                ", hashcode='" + hashcode + '\'' +
                '}';
    }


    /* ----------------------------------- Getters and Setters -----------------------------------*/

    public String getHashcode() {
        return hashcode;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public String getType() {
        return type;
    }

    public void setHashcode(String hashcode) {
        this.hashcode = hashcode;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public void setType(String type) {
        this.type = type;
    }

}
