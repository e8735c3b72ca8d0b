/*
 * Matches records against an id plus one extra argument whose type depends on the mode. Mode 0
 * uses a round type string for rounds, mode 1 a HeatCache for swimmer heat entries, and other
 * modes a list of heat entry ids for swimmer heat entries.
 */
package app.filter;

import app.model2.SwimmerHeatEntryRecord;
import cache2.CacheStore;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public final class MultiKeyPredicate implements Predicate {
    public final int mode;
    public final long id;
    public final Object argument;

    /**
     * Shortcut constructor that always selects mode 1.
     */
    public MultiKeyPredicate(HeatCache cache, long heatId) {
        this.mode = (int) 1;
        this.argument = cache;
        this.id = heatId;
    }

    public MultiKeyPredicate(Object argument, int mode, long id) {
        this.mode = mode;
        this.id = id;
        this.argument = argument;
    }

    // The mode selects which kind of object is tested and what the argument holds.
    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0: {
                String roundType = (String) this.argument;
                RoundEntity round = (RoundEntity) obj;
                // Objects.equals lets a null round type match a null argument.
                return round.eventId == this.id && Objects.equals(round.roundType, roundType);
            }
            case 1: {
                HeatCache cache = (HeatCache) this.argument;
                SwimmerHeatEntryRecord entry = (SwimmerHeatEntryRecord) obj;
                // Keeps an entry with the given heat entry id only if its swimmer is a key in the
                // cache store's swimmersById map, dropping entries whose swimmer is unknown there.
                return entry.heatEntryId == this.id && ((CacheStore) cache.store).swimmersById.containsKey(entry.swimmerId);
            }
            default: {
                List list = (List) this.argument;
                SwimmerHeatEntryRecord entry = (SwimmerHeatEntryRecord) obj;
                // Here the id is a swimmer id and the list holds heat entry ids, unlike mode 1,
                // where the id is a heat entry id.
                return entry.swimmerId == this.id && list.contains(entry.heatEntryId);
            }
        }
    }
}
