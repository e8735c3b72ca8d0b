/*
 * Adds counts from the HeatCache store into a shared Integer held in an AtomicReference, with the
 * mode choosing the level. Mode 0 takes a heat and fans out through
 * HeatCache.addSwimmerEntryCount, which creates a mode-2 consumer for each of that heat's entries.
 * Mode 1 adds a heat's entry count. Any other mode adds one entry's swimmer-entry count. Modes
 * other than 0 update through a HeatCacheCounter passed to updateAndGet.
 */
package app.filter;

import app.model2.HeatRecord;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class HeatCacheConsumer implements Consumer {
    public final int mode;
    public final HeatCache owner;
    public final AtomicReference reference;

    public HeatCacheConsumer(HeatCache heatCache, AtomicReference atomicReference, int i) {
        this.mode = i;
        this.owner = heatCache;
        this.reference = atomicReference;
    }

    // Adds per-heat or per-entry counts to the shared counter.
    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                {
                    AtomicReference atomicReference = this.reference;
                    HeatRecord heatRecord = (HeatRecord) obj;
                    HeatCache.addSwimmerEntryCount(owner, atomicReference, heatRecord);
                    return;
                }
            case 1:
                {
                    HeatRecord heatRecord = (HeatRecord) obj;
                    HeatCacheCounter counter = new HeatCacheCounter(owner, heatRecord, 0);
                    this.reference.updateAndGet(counter);
                    return;
                }
            default:
                {
                    HeatEntryEntity heatEntryEntity = (HeatEntryEntity) obj;
                    HeatCacheCounter counter = new HeatCacheCounter(owner, heatEntryEntity, 1);
                    this.reference.updateAndGet(counter);
                    return;
                }
        }
    }
}
