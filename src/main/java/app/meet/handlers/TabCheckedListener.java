/*
 * Reacts to a checked radio button in one of three tab bars, with the bar chosen by kind and owner
 * cast to the screen that holds it. Kind 0 maps MainActivity's bottom buttons to tab names for
 * selectTab. Kind 1 switches SwimmersActivity between its linked and pending lists. Any other kind
 * moves HomeViewPagerListFragment's pager to the page that matches the button.
 */
package app.meet.handlers;

import android.widget.RadioGroup;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.fragments.HomeViewPagerListFragment;

public final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    /**
     * The owner is MainActivity for kind 0, SwimmersActivity for 1 and HomeViewPagerListFragment
     * otherwise; a mismatch throws ClassCastException.
     */
    public final Object owner;

    public TabCheckedListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) owner;
                int i = MainActivity.DEFAULT_REQUEST_CODE;

                // An id outside the four tab buttons changes nothing.
                if (id == R.id.tab_home) {
                    activity.selectTab("Home");
                } else if (id == R.id.tab_fav) {
                    activity.selectTab("Favor");
                } else if (id == R.id.tab_notification) {
                    activity.selectTab("Notification");
                } else if (id == R.id.tab_profile) {
                    activity.selectTab("Profile");
                } else {
                    activity.getClass();
                }
                return;

            }
            case 1: {
                SwimmersActivity activity = (SwimmersActivity) owner;

                // Both tabs are reset first, so that afterwards only the checked one is set
                // selected.
                activity.setTabUnselected(R.id.radio_linked);
                activity.setTabUnselected(R.id.radio_pending);

                // The linked tab asks the view model to connect, and the pending tab asks it for
                // pending items.
                if (id == R.id.radio_linked) {
                    activity.setTabSelected(R.id.radio_linked);
                    activity.viewModel.connect(false);
                } else if (id == R.id.radio_pending) {
                    activity.setTabSelected(R.id.radio_pending);
                    activity.viewModel.requestPending(false);
                }

                // This runs for any id, even one that matched neither tab.
                activity.onTabChanged();
                return;

            }
            default: {
                HomeViewPagerListFragment fragment = (HomeViewPagerListFragment) owner;

                // The buttons map to pages 0, 1 and 2; any other id leaves the pager where it is.
                if (id == R.id.last_visited) {
                    fragment.viewPager.setCurrentItem(0);
                } else if (id == R.id.near_me) {
                    fragment.viewPager.setCurrentItem(1);
                } else if (id == R.id.fav) {
                    fragment.viewPager.setCurrentItem(2);
                } else {
                    fragment.getClass();
                }
            }
        }
    }
}
