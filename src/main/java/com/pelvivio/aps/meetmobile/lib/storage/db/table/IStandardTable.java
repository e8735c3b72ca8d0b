/*
 * Table name, column names and creation SQL for the Standards table, which lists named standards
 * with a type and a time per category.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface IStandardTable {

    public static final String TABLE_NAME = "Standards";

    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_TIME = "time";

    /**
     * A row is unique per category, type, name and sequence together. Inserting the same four
     * values again replaces the old row and gives it a new `_id`; `time` is text.
     */
    public static final String CREATE_STANDARD_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "'" + COLUMN_CATEGORY_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_SEQUENCE + "' INTEGER, "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + COLUMN_TYPE + "' VARCHAR, "
            + "'" + COLUMN_TIME + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime')) , "
            + "UNIQUE(" + COLUMN_CATEGORY_ID + "," + COLUMN_TYPE + "," + COLUMN_NAME + "," + COLUMN_SEQUENCE + ") ON CONFLICT REPLACE"
            + ")";
}
