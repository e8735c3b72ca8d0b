/*
 * Table name, column names and creation SQL for the Category table. It holds a name and an event
 * id under the shared `_id` key, and `created_date` defaults to the local time of insertion.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface ICategoryTable {

    public static final String TABLE_NAME = "Category";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_EVENT_ID = "eventId";

    public static final String CREATE_CATEGORY_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_EVENT_ID + "' INTEGER, "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";
}
