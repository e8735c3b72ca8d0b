/*
 * Builds the fixed list of meet-level filter options, each a Selectable that pairs a localized
 * label with a one-letter code. The current filter arrives as one string of concatenated codes,
 * and each option is marked selected when its letter appears anywhere in that string. The list
 * order follows the order of the add calls, whatever the selection.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.local;

import android.content.res.Resources;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.search.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMeetFilterMeetType extends Selectable<String> {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private static final String AGE_GROUP = "A";
    /**
     * Each code is a single distinct letter, which keeps the contains test in buildFilterList from
     * matching one option's code inside another's.
     */
    private static final String SENIOR = "O";
    private static final String HIGH_SCHOOL = "H";
    private static final String COLLEGE = "C";
    private static final String YMCA = "Y";
    private static final String MASTER = "M";
    private static final String DISABLED = "D";

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public static List<SearchMeetFilterMeetType> buildFilterList(Resources resource, String value) {
        List<SearchMeetFilterMeetType> filterList = new ArrayList<>();

        // A null or empty value leaves every option unselected, and this check also keeps the
        // contains calls below from running on a null string.
        boolean noValue = TextUtils.isEmpty(value);
        // Selection is a substring test, so the order of letters in value does not matter. For
        // value "HM", only the high school and masters options come out selected, and the other
        // five stay unselected.
        filterList.add(new SearchMeetFilterMeetType(resource.getString(R.string.search_filter_meet_level_age_group), AGE_GROUP, !noValue && value.contains(AGE_GROUP)));
        filterList.add(new SearchMeetFilterMeetType(resource.getString(R.string.search_filter_meet_level_senior_open), SENIOR, !noValue && value.contains(SENIOR)));
        filterList.add(new SearchMeetFilterMeetType(resource.getString(R.string.search_filter_meet_level_high_school), HIGH_SCHOOL, !noValue && value.contains(HIGH_SCHOOL)));
        filterList.add(new SearchMeetFilterMeetType(resource.getString(R.string.search_filter_meet_level_college), COLLEGE, !noValue && value.contains(COLLEGE)));
        filterList.add(new SearchMeetFilterMeetType(resource.getString(R.string.search_filter_meet_level_ymca), YMCA, !noValue && value.contains(YMCA)));
        filterList.add(new SearchMeetFilterMeetType(resource.getString(R.string.search_filter_meet_level_masters), MASTER, !noValue && value.contains(MASTER)));
        filterList.add(new SearchMeetFilterMeetType(resource.getString(R.string.search_filter_meet_level_disabled), DISABLED, !noValue && value.contains(DISABLED)));

        return filterList;
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public SearchMeetFilterMeetType(String label, String value, boolean selected) {
        super(label, value, selected);
    }
}
