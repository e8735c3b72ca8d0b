package androidx.room.util;

import app.model2.CategoryRecord;
import app.model2.StandardWithCategoryRecord;

import com.pelvivio.aps.meetmobile.data.composite.EventForSwimmer;
import com.pelvivio.aps.meetmobile.data.source.SortingComparator;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.util.NaturalOrderComparator;

import java.util.Comparator;

/**
 * Multi-role comparator (a merged name in room's package that room itself lacks); kind says what
 * it orders. Kind 4: psych sheet rows by seed rank. Kind 12: an event's categories by name. Kind 13: standards by standard name, then by
 * category name, so equal pairs stay adjacent. Kind 17: connections by the swimmer's last name, then first name (SortingComparator kind 5).
 * Kind 21: a swimmer's events in the order the meet swims them: session start date, then start time, then event number ("9" before "10").
 */
public final class c_2 implements Comparator {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 4: {
                // psych sheet rows by seed rank; an entry without a rank goes last
                Integer first = ((ChildItem) a).heatEntry.heatEntry.seedRank;
                Integer second = ((ChildItem) b).heatEntry.heatEntry.seedRank;
                return Integer.compare(first == null || first <= 0 ? Integer.MAX_VALUE : first,
                        second == null || second <= 0 ? Integer.MAX_VALUE : second);
            }
            case 12:
                return String.valueOf(((CategoryRecord) a).name).compareTo(String.valueOf(((CategoryRecord) b).name));
            case 13: {
                StandardWithCategoryRecord first = (StandardWithCategoryRecord) a;
                StandardWithCategoryRecord second = (StandardWithCategoryRecord) b;
                int byStandard = String.valueOf(first.standard.name).compareTo(String.valueOf(second.standard.name));
                return byStandard != 0 ? byStandard
                        : String.valueOf(first.categoryName).compareTo(String.valueOf(second.categoryName));
            }
            case 17:
                return new SortingComparator(5).compare(a, b);
            case 21: {
                EventForSwimmer first = (EventForSwimmer) a;
                EventForSwimmer second = (EventForSwimmer) b;
                int byDate = Long.compare(first.getSessionStartDate(), second.getSessionStartDate());
                int byTime = String.valueOf(first.getSessionStartTime()).compareTo(String.valueOf(second.getSessionStartTime()));
                return byDate != 0 ? byDate : byTime != 0 ? byTime
                        : new NaturalOrderComparator().compare(String.valueOf(first.getEvent().getNumber()), String.valueOf(second.getEvent().getNumber()));
            }
            default:
                throw new IllegalStateException("c_2 kind " + kind);
        }
    }
}
