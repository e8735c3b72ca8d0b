/*
 * Predicate for stream filtering that keeps events whose id is in a given list and whose relay
 * flag equals the requested one.
 */
package app.filter;

import com.pelvivio.aps.meetmobile.memory.model.EventEntity;

import java.util.List;
import java.util.function.Predicate;

public final class EventFilterPredicate implements Predicate {
    public final List ids;
    public final boolean isRelay;

    public EventFilterPredicate(List ids, boolean isRelay) {
        this.ids = ids;
        this.isRelay = isRelay;
    }

    @Override
    public final boolean test(Object obj) {
        EventEntity event = (EventEntity) obj;
        Long eventId = event.eventId;
        // List.contains compares the boxed Long with equals, so ids match by value.
        return this.ids.contains(eventId) && event.isRelay == this.isRelay;
    }
}
