package sorting;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.util.Comparator;

/**
 * Orders a round's entries; kind says how. Kind 1: by heat number, highest first, so an entry with
 * a heat assigned comes before the ones still without (-1).
 */
public final class EntryComparator implements Comparator {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 1:
                return Integer.compare(((HeatEntryWithDetailsData) b).getHeatNumberValue(),
                        ((HeatEntryWithDetailsData) a).getHeatNumberValue());
            default:
                throw new IllegalStateException("EntryComparator kind " + kind);
        }
    }
}
