/*
 * Holds, for one meet, whether the team and swimmer tracking filters are on. It is read from a
 * cursor row and exposes the content URI for its table, but it has no ContentValues or Parcel
 * methods.
 */
package com.pelvivio.aps.meetmobile.data;

import android.database.Cursor;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.lib.storage.db.table.ITrackingFilterTable;

import app.valneria.CacheTableSixteen;

public class TrackingFilter implements ITrackingFilterTable {
    private long meetId;
    private boolean teamFilterEnabled;
    private boolean swimmerFilterEnabled;

    public TrackingFilter() {}

    public TrackingFilter(Cursor cursor) {
        // Reads the three columns by name from the cursor's current row. Each flag is stored as an
        // integer, where any nonzero value means enabled.
        meetId = cursor.getLong(cursor.getColumnIndex("meetId"));
        swimmerFilterEnabled = cursor.getInt(cursor.getColumnIndex("swimmerFilterEnabled")) != 0;
        teamFilterEnabled = cursor.getInt(cursor.getColumnIndex("teamFilterEnabled")) != 0;
    }

    public long getMeetId() {
        return meetId;
    }

    public void setMeetId(long meetId) {
        this.meetId = meetId;
    }

    public boolean isTeamFilterEnabled() {
        return teamFilterEnabled;
    }

    public void setTeamFilterEnabled(boolean teamFilterEnabled) {
        this.teamFilterEnabled = teamFilterEnabled;
    }

    public boolean isSwimmerFilterEnabled() {
        return swimmerFilterEnabled;
    }

    public void setSwimmerFilterEnabled(boolean swimmerFilterEnabled) {
        this.swimmerFilterEnabled = swimmerFilterEnabled;
    }

    public Uri getContentUri() {
        return CacheTableSixteen.CONTENT_URI;
    }
}
