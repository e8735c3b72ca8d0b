/*
 * One click listener class shared by the advanced swimmer search checkboxes. The kind passed to
 * the constructor picks which box the click selects and whether it goes to the fragment's
 * meet-date choice or its gender choice.
 */
package app.meet.ui;

import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.AdvancedSwimmersSearchFragment;

public final class SearchFieldClickListener implements View.OnClickListener {

    public final int kind;
    public final AdvancedSwimmersSearchFragment fragment;

    public SearchFieldClickListener(AdvancedSwimmersSearchFragment advancedswimmerssearchfragment, int i) {
        kind = i;
        fragment = advancedswimmerssearchfragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 3 pick a meet period: all, in progress, future, past. Kinds 4 and 5 pick both
        // genders or male. Any other kind, not only 6, selects the female box.
        switch (kind) {
        case 0: // '\0'
            AdvancedSwimmersSearchFragment.selectMeetDate(fragment, fragment.meetsInAllPeriodBox);
            return;

        case 1: // '\001'
            AdvancedSwimmersSearchFragment.selectMeetDate(fragment, fragment.meetsInProgressBox);
            return;

        case 2: // '\002'
            AdvancedSwimmersSearchFragment.selectMeetDate(fragment, fragment.futureMeetsBox);
            return;

        case 3: // '\003'
            AdvancedSwimmersSearchFragment.selectMeetDate(fragment, fragment.pastMeetsBox);
            return;

        case 4: // '\004'
            AdvancedSwimmersSearchFragment.selectGender(fragment, fragment.genderBothBox);
            return;

        case 5: // '\005'
            AdvancedSwimmersSearchFragment.selectGender(fragment, fragment.genderMaleBox);
            return;

        default:
            AdvancedSwimmersSearchFragment.selectGender(fragment, fragment.genderFemaleBox);
            break;
        }
    }
}
