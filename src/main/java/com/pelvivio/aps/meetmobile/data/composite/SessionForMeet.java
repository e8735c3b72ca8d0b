/*
 * Pairs a session built from the current cursor row with that row's tracked swimmer and team
 * counts.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.data.Session;

import app.valneria.SessionForMeetUri;

public class SessionForMeet {

    private Session session;
    private int trackedSwimmerCount;
    private int trackedTeamCount;

    public SessionForMeet(Cursor c) {
        session = new Session(c);
        trackedSwimmerCount = c.getInt(c.getColumnIndex("trackedSwimmerCount"));
        trackedTeamCount = c.getInt(c.getColumnIndex("trackedTeamCount"));
    }

    /**
     * Returns the same static URI for every instance; it does not depend on the session held.
     */
    public Uri getContentUri() {
        return SessionForMeetUri.CONTENT_URI;
    }

    public Session getSession() {
        return session;
    }

    public int getTrackedSwimmerCount() {
        return trackedSwimmerCount;
    }

    public int getTrackedTeamCount() {
        return trackedTeamCount;
    }
}
