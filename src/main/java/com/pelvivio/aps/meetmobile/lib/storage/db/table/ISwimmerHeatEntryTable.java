/*
 * Table name, column names and creation SQL for the SwimmerHeatEntry table, which links swimmers
 * to heat entries with a sequence and a stroke.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ISwimmerHeatEntryTable {

    public static final String TABLE_NAME = "SwimmerHeatEntry";

    public static final String COLUMN_SWIMMER_ID = "swimmerId";
    public static final String COLUMN_HEAT_ENTRY_ID = "heatEntryId";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_STROKE = "stroke";

    /**
     * Uniqueness covers only the swimmer and the heat entry. Inserting the same pair with another
     * sequence or stroke replaces the old row rather than adding a second one.
     */
    public static final String CREATE_SWIMMER_HEAT_ENTRY_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "'" + COLUMN_SWIMMER_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_HEAT_ENTRY_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_SEQUENCE + "' INTEGER, "
            + "'" + COLUMN_STROKE + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime')), "
            + "UNIQUE(" + COLUMN_SWIMMER_ID + ", " + COLUMN_HEAT_ENTRY_ID + ") ON CONFLICT REPLACE"
            + ")";
}
