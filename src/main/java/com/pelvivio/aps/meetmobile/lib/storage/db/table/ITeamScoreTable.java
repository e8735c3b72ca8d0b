/*
 * Table name, column names, score types and creation SQL for the TeamScore table, which stores
 * team scores with rank, title, type, through-event and scoring system.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ITeamScoreTable {

    public static final String TABLE_NAME = "TeamScore";

    public static final String COLUMN_TEAM_ID = "teamId";
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_RANK = "rank";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_THROUGH_EVENT = "throughEvent";
    public static final String COLUMN_SCORE_SYSTEM = "scoreSystem";

    /**
     * Values meant for the `type` column, which itself accepts any text.
     */
    public static final String TYPE_COMBINED = "COMBINED";
    public static final String TYPE_MALE = "MALE";
    public static final String TYPE_FEMALE = "FEMALE";

    /**
     * Names are unquoted here, unlike most tables. One row exists per team, title and type, and a
     * repeat insert replaces it with a fresh AUTOINCREMENT id; `score` is REAL and `rank` INTEGER.
     */
    public static final String CREATE_TEAM_SCORE_TABLE_CLAUSE = "CREATE TABLE " + TABLE_NAME + " ("
            + BaseObject.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_TEAM_ID + " INTEGER NOT NULL, "
            + COLUMN_SCORE + " REAL, "
            + COLUMN_RANK + " INTEGER, "
            + COLUMN_TITLE + " VARCHAR, "
            + COLUMN_TYPE + " VARCHAR, "
            + COLUMN_THROUGH_EVENT + " VARCHAR, "
            + COLUMN_SCORE_SYSTEM + " VARCHAR, "
            + BaseObject.COLUMN_CREATED_DATE + " VARCHAR DEFAULT (datetime('now','localtime')), "
            + "UNIQUE(" + COLUMN_TEAM_ID + ", " + COLUMN_TITLE + ", "+COLUMN_TYPE+") ON CONFLICT REPLACE" + ")";

}
