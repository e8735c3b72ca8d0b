/*
 * Table name, column names and creation SQL for the Swimmer table. It stores each swimmer's names,
 * class level, age and gender under a meet and team, together with a tracked flag.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ISwimmerTable {

    public static final String TABLE_NAME = "Swimmer";

    /**
     * Held separately from `_id`, which is the row key.
     */
    public static final String COLUMN_UNIQUE_SWIMMER_RECORD_ID = "uniqueSwimmerRecordId";
    public static final String COLUMN_MEET_ID = "meetId";
    public static final String COLUMN_TEAM_ID = "teamId";
    public static final String COLUMN_FIRST_NAME = "firstName";
    public static final String COLUMN_LAST_NAME = "lastName";
    public static final String COLUMN_CLASS_LEVEL = "classLevel";
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_GENDER = "gender";

    /**
     * Both `meetId` and `teamId` are required, and `age` is stored as text. The `isTracked` column
     * uses BaseObject's shared name, so a model class must override BaseObject's tracking methods
     * to read or write it.
     */
    public static final String CREATE_SWIMMER_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_UNIQUE_SWIMMER_RECORD_ID + "' INTEGER, "
            + "'" + COLUMN_MEET_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_TEAM_ID + "' INTEGER NOT NULL,"
            + "'" + COLUMN_FIRST_NAME + "' VARCHAR,"
            + "'" + COLUMN_LAST_NAME + "' VARCHAR,"
            + "'" + COLUMN_CLASS_LEVEL + "' VARCHAR,"
            + "'" + COLUMN_AGE + "' VARCHAR,"
            + "'" + COLUMN_GENDER + "' VARCHAR,"
            + "'" + BaseObject.COLUMN_IS_TRACKED + "' BOOL, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";
}
