/*
 * Accepts a round only when both its event id and its own id equal the stored pair; a mismatch in
 * either one rejects it.
 */
package app.filter;

import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;

import java.util.function.Predicate;

public final class RoundIdPairPredicate implements Predicate {
    public final long eventId;
    public final long roundId;

    public RoundIdPairPredicate(long eventId, long roundId) {
        this.eventId = eventId;
        this.roundId = roundId;
    }

    @Override
    public final boolean test(Object obj) {
        RoundEntity round = (RoundEntity) obj;
        return round.eventId == this.eventId && round.id == this.roundId;
    }
}
