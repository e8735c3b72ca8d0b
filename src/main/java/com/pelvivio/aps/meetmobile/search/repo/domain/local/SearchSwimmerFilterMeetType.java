/*
 * Builds the four meet-timing filter options for a swimmer search (all, in progress, future and
 * past), each a Selectable with a localized label and an Integer code. The passed value selects
 * the option whose code it equals, compared with equals, so the boxed Integer is matched by value.
 * A null value or -1 selects all, and any other value, such as 5, selects none.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.local;

import android.content.res.Resources;

import com.pelvivio.aps.meetmobile.search.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchSwimmerFilterMeetType extends Selectable<Integer> {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private static final Integer NONE = -1;
    /**
     * -1 means no timing filter, and 0, 1 and 2 are the in-progress, future and past options.
     * These are the values matched against selectedValue below.
     */
    private static final Integer IN_PROGRESS = 0;
    private static final Integer IN_FUTURE = 1;
    private static final Integer IN_PAST = 2;

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public static List<SearchSwimmerFilterMeetType> buildMeetTypeList(
            Resources resources,
            Integer selectedValue
    ) {
        // A null selection is treated the same as -1, so a missing value leaves the all option
        // selected.
        SearchSwimmerFilterMeetType all =
                new SearchSwimmerFilterMeetType(
                        resources.getString(R.string.search_filter_swimmer_meet_type_all),
                        NONE,
                        selectedValue == null || NONE.equals(selectedValue)
                );
        SearchSwimmerFilterMeetType inProgress =
                new SearchSwimmerFilterMeetType(
                        resources.getString(R.string.search_filter_swimmer_meet_type_in_progress),
                        IN_PROGRESS,
                        IN_PROGRESS.equals(selectedValue)
                );
        SearchSwimmerFilterMeetType upComing =
                new SearchSwimmerFilterMeetType(
                        resources.getString(R.string.search_filter_swimmer_meet_type_future),
                        IN_FUTURE,
                        IN_FUTURE.equals(selectedValue)
                );
        SearchSwimmerFilterMeetType past =
                new SearchSwimmerFilterMeetType(
                        resources.getString(R.string.search_filter_swimmer_meet_type_past),
                        IN_PAST,
                        IN_PAST.equals(selectedValue)
                );

        List<SearchSwimmerFilterMeetType> meetTypeList = new ArrayList<>();
        meetTypeList.add(all);
        meetTypeList.add(inProgress);
        meetTypeList.add(upComing);
        meetTypeList.add(past);


        return meetTypeList;
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    private SearchSwimmerFilterMeetType(String label, Integer value, boolean selected) {
        // Instances are made only by buildMeetTypeList, because this constructor is private and
        // the class is final.
        super(label, value, selected);
    }
}
