/*
 * Defines the SQL create statement and column names for a swimmer table. It has an integer _id,
 * text columns for name, age, gender and team, and a created_date that SQLite fills with the local
 * time on insert.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

public interface IUniqueSwimmerTable {
    /**
     * The create statement has no IF NOT EXISTS, so running it when this table already exists
     * raises an SQLite error.
     */
    String TABLE_NAME = "FavoriteSwimmer";

    // Table Create Statement
    String CREATE_UNIQUE_SWIMMER_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'(" +
            "'_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE ," +
            " 'firstName' VARCHAR," +
            "'lastName' VARCHAR," +
            "'ageBirthOrSchoolYear' VARCHAR," +
            "'gender' VARCHAR," +
            "'teamName' VARCHAR," +
            "'teamAbbrv' VARCHAR," +
            "'teamLsc' VARCHAR," +
            "'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ";

    // Entry Table Columns
    String COLUMN_FIRST_NAME = "firstName";
    String COLUMN_LAST_NAME = "lastName";
    String COLUMN_AGE_BIRTH_OR_SCHOOL_YEAR = "ageBirthOrSchoolYear";
    String COLUMN_GENDER = "gender";
    String COLUMN_TEAM_NAME = "teamName";
    String COLUMN_TEAM_ABBRV = "teamAbbrv";
    String COLUMN_TEAM_LSC = "teamLsc";

}
