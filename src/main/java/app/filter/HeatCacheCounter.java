/*
 * Update function for AtomicReference.updateAndGet that adds a count from the HeatCache's
 * CacheStore to the current Integer total. Mode 0 counts heat entries whose heatId matches the
 * source heat. Any other mode counts the swimmer entries FilterPredicate mode 6 accepts for the
 * source entry.
 */
package app.filter;

import app.meet.handlers.FilterPredicate;
import app.model2.HeatRecord;
import cache2.CacheStore;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;

import java.util.ArrayList;
import java.util.function.UnaryOperator;

public final class HeatCacheCounter implements UnaryOperator {
    public final int mode;
    public final HeatCache owner;
    public final Object source;

    public HeatCacheCounter(HeatCache heatCache, Object obj, int i) {
        this.mode = i;
        this.owner = heatCache;
        this.source = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // updateAndGet may call apply again when another thread changes the value first, so apply
        // only reads the store and returns a new total.
        switch (mode) {
            case 0:
                {
                    HeatRecord heatRecord = (HeatRecord) this.source;
                    return ((Integer) obj).intValue()
                            + (int) new ArrayList<>(((CacheStore) owner.store).heatEntries.values()).stream()
                            .filter(new HeatCacheFilter(heatRecord, 1)).count();
                }
            default:
                {
                    HeatEntryEntity heatEntryEntity = (HeatEntryEntity) this.source;
                    return ((Integer) obj).intValue()
                            + (int) new ArrayList<>(((CacheStore) owner.store).swimmerHeatEntries).stream()
                            .filter(new FilterPredicate(heatEntryEntity, 6)).count();
                }
        }
    }
}
