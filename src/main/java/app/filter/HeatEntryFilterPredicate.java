/*
 * Selects heat entries that belong to one of the given heats and have exactly the given team
 * letter. When a positive category id is set, the entry's category must also match it.
 */
package app.filter;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public final class HeatEntryFilterPredicate implements Predicate {
    public final long categoryId;
    public final List heatIds;
    public final String teamLetter;

    public HeatEntryFilterPredicate(long categoryId, String teamLetter, List heatIds) {
        this.categoryId = categoryId;
        this.heatIds = heatIds;
        this.teamLetter = teamLetter;
    }

    // The category is only checked when one is given and the entry has one.
    @Override
    public final boolean test(Object obj) {
        HeatEntryEntity entry = (HeatEntryEntity) obj;
        long categoryId = this.categoryId;
        List heatIds = this.heatIds;
        String teamLetter = this.teamLetter;
        // Example: categoryId 0 ignores categories, while categoryId 5 accepts entries with
        // category 5 or null and rejects category 7; Objects.equals lets two null team letters
        // match.
        return ((categoryId <= 0 || entry.categoryId == null) ? (heatIds.contains(entry.heatId) && Objects.equals(entry.teamLetter, teamLetter)) : heatIds.contains(entry.heatId) && Objects.equals(entry.teamLetter, teamLetter) && entry.categoryId.longValue() == categoryId);
    }
}
