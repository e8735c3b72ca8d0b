package com.pelvivio.aps.meetmobile.lib.storage.db.table;

/**
 * Table to keep last update time for  meet sub information.
 */
public interface IUpdateTable {
    /**
     * Rows are keyed by objectId together with type, so one object keeps one row per type.
     * Inserting the same pair twice breaks the primary key.
     */
    String TABLE_NAME = "Updates";

    // Table Create Statement
    String CREATE_UPDATE_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'" +
            "('objectId' INTEGER NOT NULL, " +
            "'type' VARCHAR NOT NULL, " +
            "'refreshDate' VARCHAR, " +
            "'hashcode' VARCHAR, " +
            "PRIMARY KEY ('objectId', 'type'))";

    // Id of the object the row belongs to
    String COLUMN_OBJECT_ID = "objectId";

    // type of the object
    String COLUMN_TYPE = "type";

    // Date that the data was fetched
    String COLUMN_REFRESH_DATE = "refreshDate";

    // The hashcode of the data returned.
    String COLUMN_HASHCODE = "hashcode";

}
