/*
 * Table name, column names and creation SQL for the Event table, which stores one row per event
 * under a meet, keyed by the shared `_id` column.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface IEventTable {

    public static final String TABLE_NAME = "Event";

    public static final String COLUMN_MEET_ID = "meetId";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AGE_GROUP = "ageGroup";
    public static final String COLUMN_IS_MEDLEY = "isMedley";
    public static final String COLUMN_IS_RELAY = "isRelay";

    /**
     * `meetId` is the only required column besides `_id`. The medley and relay flags are declared
     * BOOL, which SQLite stores with numeric affinity, and `created_date` defaults to the local
     * insertion time.
     */
    public static final String CREATE_EVENT_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_MEET_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_NUMBER + "' VARCHAR, "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + COLUMN_AGE_GROUP + "' VARCHAR, "
            + "'" + COLUMN_IS_MEDLEY + "' BOOL, "
            + "'" + COLUMN_IS_RELAY + "' BOOL, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";
}
