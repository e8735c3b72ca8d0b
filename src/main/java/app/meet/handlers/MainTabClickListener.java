/*
 * Lets a tap on a bottom tab that is already current pop that tab's back stack in MainActivity.
 * Each listener is fixed to one tab index, and that index maps to a tab name. A tap calls
 * popCurrentTabStack only when the activity's currentTab equals that name, so a tap that switches
 * tabs does nothing here.
 */
package app.meet.handlers;

import android.view.View;

import com.pelvivio.aps.meetmobile.activities.MainActivity;

/**
 * Pops the back stack of a tab when that tab is tapped while it is already the current one.
 */
public final class MainTabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final MainActivity activity;

    public MainTabClickListener(MainActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 stands for Notification, 1 for Profile and 2 for Home; every other value stands
        // for Favor.
        switch (this.tabIndex) {
            case 0:
                MainActivity activity0 = this.activity;
                String curr = activity0.currentTab;

                // The literal is on the left, so a null currentTab simply fails the check.
                if ("Notification".equals(curr)) {
                    activity0.popCurrentTabStack();
                }
                return;
            case 1:
                MainActivity activity1 = this.activity;
                String pre = activity1.currentTab;

                if ("Profile".equals(pre)) {
                    activity1.popCurrentTabStack();
                }
                return;
            case 2:
                MainActivity activity2 = this.activity;
                String p = activity2.currentTab;

                if ("Home".equals(p)) {
                    activity2.popCurrentTabStack();
                }
                return;
            default:
                MainActivity activity3 = this.activity;
                String c = activity3.currentTab;

                if ("Favor".equals(c)) {
                    activity3.popCurrentTabStack();
                }
                return;
        }
    }
}
