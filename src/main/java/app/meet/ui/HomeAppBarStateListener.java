/*
 * Tracks whether the home screen's app bar is expanded, collapsed or in between, from the offsets
 * the AppBarLayout reports while it scrolls. Each offset maps to a state, and only a change of
 * state reaches applyStateToFragment, which shows or hides the home list's top bar action layout.
 */
package app.meet.ui;

import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.HomeViewPagerListFragment;
import com.pelvivio.aps.meetmobile.fragments.OldHomeListFragment;
import com.pelvivio.aps.meetmobile.v2.home.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;

public final class HomeAppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    public final OldHomeListFragment fragment;
    /**
     * Holds the last state seen and starts as IDLE, so a first offset in the idle range makes no
     * call to applyStateToFragment.
     */
    public AppBarStateChangeListener.State state;

    public HomeAppBarStateListener(OldHomeListFragment fragment) {
        this.fragment = fragment;
        this.state = AppBarStateChangeListener.State.IDLE;
    }

    // The top bar action layout is only shown while the app bar is fully collapsed.
    public final void applyStateToFragment(AppBarStateChangeListener.State newState) {
        HomeViewPagerListFragment homeListFragment = this.fragment.homeListFragment;
        // The home list fragment may not be set yet; the new state is still recorded, but nothing
        // is shown or hidden.
        if (homeListFragment != null) {
            boolean collapsed = newState == AppBarStateChangeListener.State.COLLAPSED;
            homeListFragment.topBarActionLayout.setVisibility(collapsed ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (this.state != AppBarStateChangeListener.State.EXPANDED) {
                applyStateToFragment(AppBarStateChangeListener.State.EXPANDED);
            }
            this.state = AppBarStateChangeListener.State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (this.state != AppBarStateChangeListener.State.COLLAPSED) {
                applyStateToFragment(AppBarStateChangeListener.State.COLLAPSED);
            }
            this.state = AppBarStateChangeListener.State.COLLAPSED;
        } else {
            if (this.state != AppBarStateChangeListener.State.IDLE) {
                applyStateToFragment(AppBarStateChangeListener.State.IDLE);
            }
            this.state = AppBarStateChangeListener.State.IDLE;
        }
    }
}
