/*
 * Builds the three gender filter options (all, male and female), each a Selectable with a
 * localized label and a code. An option is marked selected when its code equals the passed value,
 * and the all option is also selected for a null or empty value. Any other value, such as "X",
 * leaves all three unselected.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.local;

import android.content.res.Resources;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.search.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSwimmerFilterGender extends Selectable<String> {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private static final String MALE = "M";
    private static final String FEMALE = "F";
    private static final String BOTH = "";

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public static List<SearchSwimmerFilterGender> buildFilterList(Resources resource, String selectedValue) {
        // TextUtils.equals treats two nulls as equal and does not throw on null, so a null
        // selectedValue reaches only the all option's isEmpty test.
        SearchSwimmerFilterGender both =
                new SearchSwimmerFilterGender(resource.getString(R.string.search_filter_swimmer_gender_all), BOTH, TextUtils.isEmpty(selectedValue) || TextUtils.equals(selectedValue, BOTH));
        SearchSwimmerFilterGender male =
                new SearchSwimmerFilterGender(resource.getString(R.string.search_filter_swimmer_gender_male), MALE, TextUtils.equals(selectedValue, MALE));
        SearchSwimmerFilterGender female =
                new SearchSwimmerFilterGender(resource.getString(R.string.search_filter_swimmer_gender_female), FEMALE, TextUtils.equals(selectedValue, FEMALE));

        // The list order is always all, male, female, whichever option is selected.
        List<SearchSwimmerFilterGender> filterList = new ArrayList<>();
        filterList.add(both);
        filterList.add(male);
        filterList.add(female);

        return filterList;
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public SearchSwimmerFilterGender(String label, String value, boolean selected) {
        super(label, value, selected);
    }
}
