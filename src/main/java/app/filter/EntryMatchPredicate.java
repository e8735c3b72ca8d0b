package app.filter;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A cached heat entry in one of the given heats, of the given category and with the given relay
 * team letter (null for a swimmer's own entry).
 */
public final class EntryMatchPredicate implements Predicate {
    public final long categoryId;
    public final String teamLetter;
    public final List heatIds;

    public EntryMatchPredicate(long categoryId, String teamLetter, List heatIds) {
        this.categoryId = categoryId;
        this.teamLetter = teamLetter;
        this.heatIds = heatIds;
    }

    @Override
    public boolean test(Object obj) {
        HeatEntryEntity entry = (HeatEntryEntity) obj;
        return this.heatIds.contains(entry.heatId)
                && entry.categoryId != null && entry.categoryId == this.categoryId
                && Objects.equals(entry.teamLetter, this.teamLetter);
    }
}
