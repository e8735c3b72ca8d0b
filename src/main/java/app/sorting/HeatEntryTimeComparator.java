package app.sorting;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders a round's entries by category, then by swim time, fastest first; kind 0. Times are read
 * with the caller's formats ("mm:ss.SS" when there is a minute part, "ss.SS" otherwise); an entry
 * without a readable time goes after the timed ones.
 */
public final class HeatEntryTimeComparator implements Comparator {
    public final int kind;
    public SimpleDateFormat minuteFormat;
    public SimpleDateFormat secondFormat;

    public HeatEntryTimeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        HeatEntryWithDetailsData first = (HeatEntryWithDetailsData) a;
        HeatEntryWithDetailsData second = (HeatEntryWithDetailsData) b;
        long firstCategory = first.categoryIdValue == null ? -1L : first.categoryIdValue;
        long secondCategory = second.categoryIdValue == null ? -1L : second.categoryIdValue;
        if (firstCategory != secondCategory) {
            return Long.compare(firstCategory, secondCategory);
        }
        return Long.compare(millis(first.heatEntry.time), millis(second.heatEntry.time));
    }

    private long millis(String time) {
        if (time == null || time.isEmpty()) {
            return Long.MAX_VALUE;
        }
        try {
            Date date = (time.contains(":") ? minuteFormat : secondFormat).parse(time);
            return date == null ? Long.MAX_VALUE : date.getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }
}
