/*
 * Hosts a single fragment container whose screens are swapped with pushFragment and kept on the
 * FragmentManager back stack, each entry named by the fragment's logTag. Up and back navigation
 * pop that back stack or finish the activity once one entry or fewer remains. Interstitial ads are
 * offered in two places: when a fragment attaches (matched by its simple class name) and when
 * goBack is about to reveal an earlier entry (matched by that entry's name). In both cases this
 * happens only if the name is in InterstitialAdHelper.activities and the user has no valid
 * subscription. The activity registers itself as the attach listener in onCreate and unregisters
 * in onDestroy.
 */
package com.pelvivio.aps.meetmobile.v2.common.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdHelperHolder;
import app.ads.InterstitialAdHelper;
import app.billing.subscription.SubscriptionManager;
import app.refresh.Refreshable;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.BillingActivity;
import com.pelvivio.logger.ActiveLog;

import java.util.Stack;

public class BaseContainerActivity extends BillingActivity implements FragmentOnAttachListener {

    private static final String TAG = "BaseContainerActivity";

    /**
     * Holds Integer values, since popFragmentStack casts each popped element to Integer;
     * popFragmentStack never removes the bottom element.
     */
    public final Stack fragmentStack = new Stack();

    /**
     * When non-null, a back press refreshes this fragment instead of navigating, so whatever is
     * assigned here must implement Refreshable or the cast in onBackPressed fails.
     */
    public com.pelvivio.aps.meetmobile.fragments.BaseFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        fm.addFragmentOnAttachListener(this);
    }

    @Override
    public void onDestroy() {
        FragmentManager fm = getSupportFragmentManager();
        // Unregisters before super.onDestroy so this destroyed activity is not left as the
        // manager's attach listener.
        fm.removeFragmentOnAttachListener(this);

        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so a menu is displayed even though no items are inflated here.
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        ActiveLog.d(TAG, TAG + " onPrepareOptionsMenu");
        boolean result = super.onPrepareOptionsMenu(menu);
        ActiveLog.d(TAG, TAG + " onPrepareOptionsMenu completed");
        return result;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ActiveLog.d(TAG, TAG + " onOptionsItemSelected home");
                // Pops the Integer stack first, then the fragment back stack; popBackStack throws
                // IllegalStateException when called after the state has been saved, which is
                // logged here instead of crashing.
                popFragmentStack();
                try {
                    goBack();
                } catch (IllegalStateException e) {
                    ActiveLog.e(TAG, TAG + "Fragment Manager exception: " + e.getMessage());
                }
                break;
            default:
                break;
        }

        // Every item, including home, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public final void goBack() {
        // Pop the back stack, or close the activity when only one entry is left.
        FragmentManager fm = getCurrentFragmentManager();
        // Needs at least two back stack entries to pop; with one or none, or with no manager, the
        // activity finishes instead.
        if (fm != null && fm.getBackStackEntryCount() > 1) {
            FragmentManager supportFragmentManager = getCurrentFragmentManager();
            if (supportFragmentManager != null) {
                if (supportFragmentManager.getBackStackEntryCount() >= 2) {
                    // Back stack entry that becomes visible after popping
                    int index = supportFragmentManager.getBackStackEntryCount() - 2;
                    FragmentManager.BackStackEntry entry = supportFragmentManager.getBackStackEntryAt(index);
                    // The entry name is the logTag set in pushFragment, so this ad check matches
                    // logTags, while onAttachFragment matches class names.
                    maybeShowAd(entry.getName());
                }
                supportFragmentManager.popBackStack();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        ActiveLog.d(TAG, TAG + " onBackPressed by super");
        popFragmentStack();
        // While currentFragment is set, back never pops or finishes; only the fragment refreshes.
        if (currentFragment != null) {
            ((Refreshable) currentFragment).refresh();
        } else {
            goBack();
        }
    }

    public final void pushFragment(com.pelvivio.aps.meetmobile.fragments.BaseFragment fragment) {
        // A null fragment is ignored with no transaction started.
        if (fragment == null) {
            return;
        }
        FragmentManager supportFragmentManager = getCurrentFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        // The later addToBackStack(logTag) call replaces this null name, so the entry ends up
        // named by logTag.
        ft.addToBackStack(null);

        // Enter and exit animate forward navigation; pop_enter and pop_exit animate the reverse
        // when the entry is popped.
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        String logTag = fragment.logTag;
        // Replace removes whatever is in the container; popping this entry puts the previous
        // fragment back.
        ft.replace(R.id.main_fragment_container, fragment, logTag);
        ft.addToBackStack(logTag);
        ft.commit();
    }

    public final void popFragmentStack() {
        // Size 3 pops to 2, but size 1 or 0 leaves the stack untouched.
        if (fragmentStack.size() > 1) {
            Integer integer = (Integer) fragmentStack.pop();
            ActiveLog.d(TAG, TAG + " pushFragment pop=" + integer.intValue());
        }
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        // Fires for each fragment attached to the support FragmentManager, so pushFragment
        // triggers an ad check on every new screen.
        maybeShowAd(fragment.getClass().getSimpleName());
    }

    public final void maybeShowAd(String activityName) {
        // Both conditions must hold, and showIfEligible is still asked to decide whether the ad
        // actually appears.
        if (InterstitialAdHelper.activities.contains(activityName)
                && !SubscriptionManager.getInstance().hasValidSubscription()) {
            AdHelperHolder.helper.showIfEligible(this);
        }
    }
}
