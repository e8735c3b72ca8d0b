/*
 * ViewPager2 adapter for the home screen's tabs, where each tab is a fresh fragment from that tab
 * class's newInstance factory.
 */
package app.meet.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvivio.aps.meetmobile.fragments.HomeTabFavoriteMeetsFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabLastVisitedFragment;
import com.pelvivio.aps.meetmobile.fragments.HomeTabMeetsNearMeFragment;
import com.pelvivio.logger.ActiveLog;

/** Three-tab pager for home screen (last visited / near me / favorites). */
public final class HomePagerAdapter extends FragmentStateAdapter {
    public HomePagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three. createFragment maps positions 0 and 1 explicitly and sends
        // every other position to the favorites tab, so raising this count alone would repeat that
        // tab.
        return 3;
    }

    @Override
    public Fragment createFragment(int position) {
        // Logs each fragment creation with its position.
        ActiveLog.d("HomeViewPagerListFragment", "HomeViewPagerListFragment TabbedPagerAdapter getItem " + position);
        if (position == 0) {
            return HomeTabLastVisitedFragment.newInstance();
        }
        if (position == 1) {
            return HomeTabMeetsNearMeFragment.newInstance();
        }
        return HomeTabFavoriteMeetsFragment.newInstance();
    }
}
