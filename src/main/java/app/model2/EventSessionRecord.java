/*
 * Pairs an EventEntity with the id of its session. Built around an existing entity, it leaves the
 * mutable sessionId null until a caller sets it. Built from an EventForSession, it wraps that
 * event in a new EventEntity and copies the session id.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.memory.model.EventEntity;

public final class EventSessionRecord {
    public final EventEntity event;
    public Long sessionId;

    public EventSessionRecord(EventEntity eventEntity) {
        this.event = eventEntity;
    }

    public EventSessionRecord(EventForSession eventForSession) {
        this.event = new EventEntity(eventForSession.getEvent());
        eventForSession.getTrackedSwimmerCount();
        eventForSession.getTrackedTeamCount();
        eventForSession.getRoundId();
        eventForSession.getRoundName();
        eventForSession.getRoundType();
        eventForSession.getRoundStatus();
        eventForSession.getRoundSequence();
        eventForSession.getStartTime();
        this.sessionId = eventForSession.getSessionId();
    }
}
