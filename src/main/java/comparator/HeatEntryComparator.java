package comparator;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.util.Comparator;

/**
 * Orders an event's entries for a list view; kind says which. Kind 0 (psych sheet, in progress):
 * by age group (category), then by seed rank, entries without a rank last. Kind 1 (heat sheet): by
 * heat, then by lane.
 */
public final class HeatEntryComparator implements Comparator<HeatEntryWithDetailsData> {
    public final int kind;

    public HeatEntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(HeatEntryWithDetailsData a, HeatEntryWithDetailsData b) {
        if (kind == 1) {
            int byHeat = Integer.compare(a.getHeatNumberValue(), b.getHeatNumberValue());
            return byHeat != 0 ? byHeat : Integer.compare(lane(a.heatEntry), lane(b.heatEntry));
        }
        String categoryA = a.categoryName == null ? "" : a.categoryName;
        String categoryB = b.categoryName == null ? "" : b.categoryName;
        int byCategory = categoryA.compareTo(categoryB);
        return byCategory != 0 ? byCategory : Integer.compare(seedRank(a.heatEntry), seedRank(b.heatEntry));
    }

    static int seedRank(HeatEntryEntity entry) {
        return entry.hasNoSeedRank() ? Integer.MAX_VALUE : entry.seedRank;
    }

    static int lane(HeatEntryEntity entry) {
        return entry.laneNumber == null ? Integer.MAX_VALUE : entry.laneNumber;
    }
}
