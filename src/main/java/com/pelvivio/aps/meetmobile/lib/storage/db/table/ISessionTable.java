/*
 * Table name, column names and creation SQL for the Session table, whose rows belong to a meet
 * through `meetId`.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ISessionTable {

    public static final String TABLE_NAME = "Session";

    public static final String COLUMN_MEET_ID = "meetId";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_START_DATE = "startDate";
    public static final String COLUMN_START_TIME = "startTime";
    public static final String COLUMN_CHECK_IN_TIME = "checkinTime";
    public static final String COLUMN_STATUS = "status";

    /**
     * `meetId` is required and `number` and `startDate` are INTEGER. The start and check-in times
     * and the status are text, and `created_date` defaults to the local insertion time.
     */
    public static final String CREATE_SESSION_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_MEET_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_NUMBER + "' INTEGER, "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + COLUMN_START_DATE + "' INTEGER, "
            + "'" + COLUMN_START_TIME + "' VARCHAR, "
            + "'" + COLUMN_CHECK_IN_TIME + "' VARCHAR, "
            + "'" + COLUMN_STATUS + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";
}
