/*
 * Holds a Session's id and start date, read once when the record is built.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.Session;

public final class SessionRecord {
    public final Long sessionId;
    public final Long startDate;

    public SessionRecord(Session session) {
        this.sessionId = session.getId();
        session.getMeetId();
        session.getName();
        this.startDate = session.getStartDate();
        session.getStatus();
    }
}
