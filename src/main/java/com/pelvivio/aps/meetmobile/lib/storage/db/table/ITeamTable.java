/*
 * Table name, column names and creation SQL for the Team table, which stores a team's name,
 * abbreviation, lsc and unattached flag under a meet, plus a tracked flag.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ITeamTable {

    public static final String TABLE_NAME = "Team";

    public static final String COLUMN_UNIQUE_TEAM_ID = "uniqueTeamId";
    public static final String COLUMN_MEET_ID = "meetId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ABBREVIATION = "abbreviation";
    public static final String COLUMN_LSC = "lsc";
    public static final String COLUMN_IS_UNATTACHED = "unattached";

    /**
     * Unlike most table clauses, this one uses IF NOT EXISTS, so running it again is harmless.
     * `meetId` is required, and `isTracked` uses BaseObject's shared column name.
     */
    public static final String CREATE_TEAM_TABLE_CLAUSE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_MEET_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_UNIQUE_TEAM_ID + "' INTEGER, "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + COLUMN_ABBREVIATION + "' VARCHAR, "
            + "'" + COLUMN_LSC + "' VARCHAR, "
            + "'" + COLUMN_IS_UNATTACHED + "' BOOL, "
            + "'" + BaseObject.COLUMN_IS_TRACKED + "' BOOL, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";

}
