/*
 * Two filters share this class, and the constructor picks one. The Long constructor (mode 0) keeps
 * heat entries in the listed heats, narrowed to one category when that value is non-null. The
 * two-list constructor (mode 1) keeps swimmer heat entry records whose swimmer id and heat entry
 * id both appear in their lists.
 */
package app.filter;

import app.model2.SwimmerHeatEntryRecord;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public final class ListFilterPredicate implements Predicate {
    public final int mode;
    public final Object filter;
    public final List ids;

    public ListFilterPredicate(Long eventId, List list) {
        this.mode = 0;
        this.filter = eventId;
        this.ids = list;
    }

    public ListFilterPredicate(List ids, List heatEntryIds) {
        this.mode = 1;
        this.ids = ids;
        // In this mode ids holds swimmer ids and filter holds heat entry ids; in mode 0, ids holds
        // heat ids and filter holds the category value.
        this.filter = heatEntryIds;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            default: {
                List heatEntryIds = (List) this.filter;
                SwimmerHeatEntryRecord entry = (SwimmerHeatEntryRecord) obj;
                Long swimmerId = entry.swimmerId;
                return this.ids.contains(swimmerId) && heatEntryIds.contains(entry.heatEntryId);
            }
            case 0: {
                Long eventFilter = (Long) this.filter;
                HeatEntryEntity entry = (HeatEntryEntity) obj;
                List heatIds = this.ids;
                // Example: a null filter accepts any entry whose heat is in heatIds, while a
                // filter of 4 also requires categoryId 4, compared by value.
                return eventFilter != null ? heatIds.contains(entry.heatId) && Objects.equals(entry.categoryId, eventFilter) : heatIds.contains(entry.heatId);
            }
        }
    }
}
