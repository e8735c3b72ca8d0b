/*
 * Matches a heat entry to a heat by comparing their heatId values with Objects.equals, so two null
 * ids also count as a match. Both modes perform the same test.
 */
package app.filter;

import app.model2.HeatRecord;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;

import java.util.Objects;
import java.util.function.Predicate;

public final class HeatCacheFilter implements Predicate {
    public final int mode;
    public final HeatRecord roundRecord;

    public HeatCacheFilter(HeatRecord heatRecord, int i) {
        this.mode = i;
        this.roundRecord = heatRecord;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.mode;
        HeatEntryEntity heatEntryEntity = (HeatEntryEntity) obj;
        switch (i) {
            case 0:
                return Objects.equals(heatEntryEntity.heatId, roundRecord.heatId);
            default:
                return Objects.equals(heatEntryEntity.heatId, roundRecord.heatId);
        }
    }
}
