/*
 * Holds the SQL that creates a team table with an integer key, a required NAME, and optional
 * abbreviation and LSC; IF NOT EXISTS makes repeated runs do nothing once the table exists.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

public interface IUniqueTeamTable {
    String TABLE_NAME = "UNIQUE_TEAM";

    // Table Create Statement
    String CREATE_UNIQUE_TEAMS_TABLE_CLAUSE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "'" +
            " ('_id' INTEGER PRIMARY KEY ," +
            "'NAME' TEXT NOT NULL ," +
            "'ABBREVIATION' TEXT," +
            "'LSC' TEXT)";
}
