/*
 * Creation SQL for the TrackingFilter table, which holds swimmer and team filter flags per meet.
 * It has no `_id` column, and a repeat insert for the same meet replaces the earlier row.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

public interface ITrackingFilterTable {

    public static final String TABLE_NAME = "TrackingFilter";

    public static final String COLUMN_MEET_ID = "meetId";
    public static final String COLUMN_SWIMMER_FILTER = "swimmerFilterEnabled";
    public static final String COLUMN_TEAM_FILTER = "teamFilterEnabled";

    public static final String CREATE_TRACKING_FILTER_TABLE_CLAUSE = "CREATE TABLE " + TABLE_NAME + " ("
            + COLUMN_MEET_ID + " INTEGER NOT NULL, "
            + COLUMN_SWIMMER_FILTER + " BOOL, "
            + COLUMN_TEAM_FILTER + " BOOL, "
            + "UNIQUE(" + COLUMN_MEET_ID + ") ON CONFLICT REPLACE" + ")";

}
