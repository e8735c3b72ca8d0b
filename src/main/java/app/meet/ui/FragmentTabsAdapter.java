package app.meet.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelvivio.aps.meetmobile.fragments.BaseFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabSearchMeetFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabSearchSwimmerFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeViewPagerSearchFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresTabFragment;
import com.pelvivio.logger.ActiveLog;

/**
 * Kind 0 needs a HomeViewPagerSearchFragment and gives two search tabs. Any other kind needs a
 * TeamScoresFragment and gives one tab per pageTypes entry. A host of the wrong type fails on the
 * casts.
 */
public final class FragmentTabsAdapter extends androidx.fragment.app.i1_2 {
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
                // Null pageTypes gives zero pages.
                return ((TeamScoresFragment) this.fragment).pageTypes == null ? 0 : ((TeamScoresFragment) this.fragment).pageTypes.size();
            case 0:
                return 2;
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.kind) {
            default:
                // Each pageTypes entry indexes tabLabelResIds and must be in range.
                return ((TeamScoresFragment) this.fragment).getString(TeamScoresTabFragment.tabLabelResIds[((Integer) ((TeamScoresFragment) this.fragment).pageTypes.get(i)).intValue()]);
            case 0:
                return ((HomeViewPagerSearchFragment) this.fragment).getString(HomeViewPagerSearchFragment.tabTitleIds[i]);
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.kind) {
            case 0:
                final HomeViewPagerSearchFragment homeViewPagerSearchFragment = (HomeViewPagerSearchFragment) this.fragment;
                ActiveLog.d("HomeViewPagerSearchFragment", "HomeViewPagerSearchFragment MenuItemsAdapter getItem " + i);
                if (i == 0) {
                    // Child fragments are cached on the host, so repeated calls return the same
                    // instance. Positions other than 0 and 1 return null.
                    if (homeViewPagerSearchFragment.meetFragment == null) {
                        homeViewPagerSearchFragment.meetFragment = HomeTabSearchMeetFragment.newInstance();
                    }
                    return homeViewPagerSearchFragment.meetFragment;
                }
                else {
                    if (i == 1) {
                        if (homeViewPagerSearchFragment.swimmerFragment == null) {
                            homeViewPagerSearchFragment.swimmerFragment = HomeTabSearchSwimmerFragment.newInstance();
                        }
                        return homeViewPagerSearchFragment.swimmerFragment;
                    }
                    return null;
                }
            default:
                final TeamScoresFragment teamScoresFragment = (TeamScoresFragment) this.fragment;
                final long meetId = teamScoresFragment.meetId;
                final int intValue = (int) teamScoresFragment.pageTypes.get(i);
                // A new tab is created on every call. Meet id and tab type go into the arguments
                // under MEET_ID and TAB_TYPE, so they survive recreation.
                final TeamScoresTabFragment teamScoresTabFragment = new TeamScoresTabFragment();
                final Bundle arguments = new Bundle();
                arguments.putLong("MEET_ID", meetId);
                arguments.putInt("TAB_TYPE", intValue);
                teamScoresTabFragment.setArguments(arguments);
                return teamScoresTabFragment;
        }
    }
}
