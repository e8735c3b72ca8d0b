/*
 * Table name, column names and creation SQL for the Heat table, whose rows belong to a round
 * through `roundId`.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface IHeatTable {

    public static final String TABLE_NAME = "Heat";

    public static final String COLUMN_ROUND_ID = "roundId";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_START_TIME = "startTime";
    public static final String COLUMN_IS_DONE = "isDone";

    /**
     * `roundId` is required. `number` is INTEGER while `startTime` is text, `isDone` is a BOOL
     * flag, and `created_date` defaults to the local insertion time.
     */
    public static final String CREATE_HEAT_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_ROUND_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_NUMBER + "' INTEGER, "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + COLUMN_START_TIME + "' VARCHAR,"
            + "'" + COLUMN_IS_DONE + "' BOOL, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";
}
