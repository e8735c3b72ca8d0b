/*
 * Reads sessions and each session's event list through the content resolver that BaseLocalSource
 * holds, mapping cursor rows into Session and EventForSession objects. Both lookups address the
 * session by appending its decimal id to SessionUri.CONTENT_URI.
 */
package com.pelvivio.aps.meetmobile.data.source.session;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;

import app.valneria.SessionUri;


import com.pelvivio.aps.meetmobile.data.source.BaseLocalSource;

import query.QueryBuilder2;

import java.util.List;

public class LocalSessionSource
extends BaseLocalSource {
    public LocalSessionSource() {
        super(MeetMobileApplication.instance.getContentResolver());
    }

    public List<EventForSession> getEventsForSession(long sessionId, boolean swimmersOnly, boolean teamsOnly) {
        QueryBuilder2 queryBuilder = new QueryBuilder2();
        String id = Long.toString(sessionId);
        // Event rows come from a child path of the session URI rather than from a filter on a
        // shared table; for example, id 12 gives .../12/events_for_session.
        queryBuilder.reset(SessionUri.CONTENT_URI.buildUpon().appendPath(id).appendPath("events_for_session").build());
        if (swimmersOnly) {
            queryBuilder.addSelection("trackedSwimmerCount > 0", true);
        }
        if (teamsOnly) {
            // The flag passed here is the inverse of swimmersOnly, so it is true only when this is
            // the first selection added; with both filters on, this second call gets false.
            queryBuilder.addSelection("trackedTeamCount > 0", swimmersOnly ^ true);
        }
        return this.parseCursor(this.query(queryBuilder), EventForSession::new);
    }

    public Session getSessionById(long sessionId) {
        String id = String.valueOf(sessionId);
        // Same id-in-path addressing as above, but the result is a single Session built by
        // parseCursorFirst.
        return (Session) this.parseCursorFirst(this.query(SessionUri.CONTENT_URI.buildUpon().appendPath(id).build()), Session::new);
    }
}
