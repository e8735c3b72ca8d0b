/*
 * Stream consumer that turns each incoming value into heat entries through a HeatCache and appends
 * them to a list owned by the caller. Mode 0 takes rounds and adds every entry the cache finds for
 * the round id. Any other mode takes heat entry ids and adds the single entry built for each one.
 * The withDetails flag is passed to the cache on every call.
 */
package app.filter;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ResultCollector implements Consumer {
    public final int mode;
    public final HeatCache repository;
    public final boolean withDetails;
    /**
     * Shared with the caller, who reads it after the stream finishes; this class only appends to
     * it.
     */
    public final ArrayList results;

    public ResultCollector(HeatCache heatCache, boolean withDetails, ArrayList results, int i) {
        this.mode = i;
        this.repository = heatCache;
        this.withDetails = withDetails;
        this.results = results;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            default: {
                Long heatEntryId = (Long) obj;
                HeatCache cache = this.repository;
                HeatEntryWithDetailsData entry = cache.buildHeatEntry(heatEntryId, this.withDetails);
                // Ids for which the cache builds nothing are skipped, so no null is added.
                if (entry != null) {
                    this.results.add(entry);
                }
                break;
            }
            case 0: {
                RoundEntity round = (RoundEntity) obj;
                HeatCache cache = this.repository;
                ArrayList list = cache.findEntriesForSwimmer(round.id, null, this.withDetails);
                this.results.addAll(list);
            }
        }
    }
}
