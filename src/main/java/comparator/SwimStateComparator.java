package comparator;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.util.Comparator;

/**
 * Orders one list of the in-progress view: entries with a place by that place; the others (still
 * to swim) by heat and lane. Between two placeless entries with points, a diving event puts the
 * higher score first.
 */
public final class SwimStateComparator implements Comparator<HeatEntryWithDetailsData> {
    public final boolean diving;

    public SwimStateComparator(boolean diving) {
        this.diving = diving;
    }

    @Override
    public int compare(HeatEntryWithDetailsData a, HeatEntryWithDetailsData b) {
        int byPlace = Integer.compare(place(a.heatEntry), place(b.heatEntry));
        if (byPlace != 0) {
            return byPlace;
        }
        if (diving && a.heatEntry.points != null && b.heatEntry.points != null) {
            int byPoints = Double.compare(b.heatEntry.points, a.heatEntry.points);
            if (byPoints != 0) {
                return byPoints;
            }
        }
        int byHeat = Integer.compare(a.getHeatNumberValue(), b.getHeatNumberValue());
        return byHeat != 0 ? byHeat : Integer.compare(HeatEntryComparator.lane(a.heatEntry), HeatEntryComparator.lane(b.heatEntry));
    }

    private static int place(HeatEntryEntity entry) {
        Integer place = entry.sortPlace != null && entry.sortPlace > 0 ? entry.sortPlace : entry.heatPlace;
        return place == null || place <= 0 ? Integer.MAX_VALUE : place;
    }
}
