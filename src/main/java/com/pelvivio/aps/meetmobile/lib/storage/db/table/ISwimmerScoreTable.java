/*
 * Table name, column names and creation SQL for the SwimmerScore table, which keeps at most one
 * row per swimmer.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ISwimmerScoreTable {

    public static final String TABLE_NAME = "SwimmerScore";

    public static final String COLUMN_SWIMMER_ID = "swimmerId";
    public static final String COLUMN_SCORE = "score";

    /**
     * The score is stored as VARCHAR text, and a new score for a swimmer replaces the old row.
     */
    public static final String CREATE_SWIMMER_SCORE_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "'" + COLUMN_SWIMMER_ID + "' INTEGER NOT NULL UNIQUE, "
            + "'" + COLUMN_SCORE + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime')), "
            + "UNIQUE(" + COLUMN_SWIMMER_ID + ") ON CONFLICT REPLACE"
            + ")";

}
