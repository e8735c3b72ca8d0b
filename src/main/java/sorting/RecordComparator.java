package sorting;

import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;

import java.util.Comparator;

/**
 * Orders cached records; kind says which. Kind 2: split times by their sequence in the race
 * (a split without one goes last).
 */
public final class RecordComparator implements Comparator {
    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 2: {
                Integer first = ((SplitTimeWithDetailsData) a).splitTime.sequence;
                Integer second = ((SplitTimeWithDetailsData) b).splitTime.sequence;
                return Comparator.nullsLast(Comparator.<Integer>naturalOrder()).compare(first, second);
            }
            default:
                throw new IllegalStateException("RecordComparator kind " + kind);
        }
    }
}
