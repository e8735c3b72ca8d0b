/*
 * Table name, column names and creation SQL for the SplitTime table, which holds the split times
 * per swimmer and heat entry, ordered by sequence.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ISplitTimeTable {
    public static final String TABLE_NAME = "SplitTime";

    public static final String COLUMN_SWIMMER_ID = "swimmerId";
    public static final String COLUMN_HEAT_ENTRY_ID = "heatEntryId";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_STROKE = "stroke";
    public static final String COLUMN_UNIT = "unit";
    public static final String COLUMN_DISTANCE = "distance";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_CUMULATIVE_TIME = "cumulativeTime";

    /**
     * The UNIQUE clause with ON CONFLICT REPLACE turns a second insert of swimmer 5, entry 9,
     * sequence 2 into a delete of the old row plus an insert. The new row gets a fresh
     * AUTOINCREMENT `_id`, so stored ids of replaced splits go stale.
     */
    public static final String CREATE_SPLIT_TIME_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "'" + COLUMN_SWIMMER_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_HEAT_ENTRY_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_SEQUENCE + "' INTEGER, "
            + "'" + COLUMN_STROKE + "' VARCHAR, "
            + "'" + COLUMN_UNIT + "' VARCHAR, "
            + "'" + COLUMN_DISTANCE + "' INTEGER, "
            + "'" + COLUMN_TIME + "' VARCHAR, "
            + "'" + COLUMN_CUMULATIVE_TIME + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime')), "
            + "UNIQUE(" + COLUMN_SWIMMER_ID + "," + COLUMN_HEAT_ENTRY_ID + "," + COLUMN_SEQUENCE + ") ON CONFLICT REPLACE"
            + ")";
}
