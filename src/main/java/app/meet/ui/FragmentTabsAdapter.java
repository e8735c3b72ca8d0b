/*
 * Pager adapter for the team scores screen that reads all its state from a TeamScoresFragment. Its
 * pageTypes list sets the tab count, gives each position a title through
 * TeamScoresTabFragment.tabLabelResIds, and gives each position a new TeamScoresTabFragment that
 * carries the meet id and tab type as arguments. The kind value is stored, but each switch has
 * only a default branch, so the fragment passed in must be a TeamScoresFragment or the casts
 * throw.
 */
package app.meet.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelvivio.aps.meetmobile.fragments.BaseFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresTabFragment;

public final class FragmentTabsAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public final int kind;
    public final BaseFragment fragment;

    public FragmentTabsAdapter(BaseFragment fragment, androidx.fragment.app.FragmentManager fm, int i) {
        super(fm);
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            default:
                // A null pageTypes yields zero pages. The pager then asks for no titles or items,
                // so the other two methods can index the list without a null check.
                return ((TeamScoresFragment) this.fragment).pageTypes == null ? 0 : ((TeamScoresFragment) this.fragment).pageTypes.size();
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.kind) {
            default:
                // The page type value is used as an index into tabLabelResIds. For example, a type
                // of 2 takes the third label id.
                return ((TeamScoresFragment) this.fragment).getString(TeamScoresTabFragment.tabLabelResIds[((Integer) ((TeamScoresFragment) this.fragment).pageTypes.get(i)).intValue()]);
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.kind) {
            default:
                final TeamScoresFragment teamScoresFragment = (TeamScoresFragment) this.fragment;
                final long meetId = teamScoresFragment.meetId;
                final int intValue = (int) teamScoresFragment.pageTypes.get(i);
                final TeamScoresTabFragment teamScoresTabFragment = new TeamScoresTabFragment();
                final Bundle arguments = new Bundle();
                // Passing the meet id and tab type through the arguments Bundle keeps them when
                // the state adapter recreates the fragment from saved state.
                arguments.putLong("MEET_ID", meetId);
                arguments.putInt("TAB_TYPE", intValue);
                teamScoresTabFragment.setArguments(arguments);
                return teamScoresTabFragment;
        }
    }
}
