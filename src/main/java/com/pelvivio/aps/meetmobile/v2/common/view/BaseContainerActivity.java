package com.pelvivio.aps.meetmobile.v2.common.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.h1_2;
import androidx.fragment.app.p1_2;

import app.ads.AdHelperHolder;
import app.ads.InterstitialAdHelper;
import app.billing.subscription.SubscriptionManager;
import app.refresh.Refreshable;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.BillingActivity;
import com.pelvivio.logger.ActiveLog;

import java.util.Stack;

/**
 * Keeps a local Integer stack beside the fragment back stack, and checks for an interstitial ad by
 * screen name.
 */
public class BaseContainerActivity extends BillingActivity implements h1_2 {

    private static final String TAG = "BaseContainerActivity";

    public final Stack fragmentStack = new Stack();

    public com.pelvivio.aps.meetmobile.fragments.BaseFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // Added here and removed in onDestroy, so the collection never keeps this activity after
        // it is destroyed.
        fm.q.add(this);
    }

    @Override
    public void onDestroy() {
        FragmentManager fm = getSupportFragmentManager();
        fm.q.remove(this);

        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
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
                // Only the local stack is trimmed here; goBack then pops the back stack or
                // finishes the activity.
                popFragmentStack();
                // An IllegalStateException from goBack is logged instead of thrown, so it does not
                // crash the home press.
                try {
                    goBack();
                } catch (IllegalStateException e) {
                    ActiveLog.e(TAG, TAG + "Fragment Manager exception: " + e.getMessage());
                }
                break;
            default:
                break;
        }

        // Home still reaches super after the pop.
        return super.onOptionsItemSelected(item);
    }

    public final void goBack() {
        // Pop the back stack, or close the activity when only one entry is left.
        FragmentManager fm = k();
        // A count of one or less finishes the activity rather than popping.
        if (fm != null && fm.G() > 1) {
            FragmentManager supportFragmentManager = k();
            if (supportFragmentManager != null) {
                if (supportFragmentManager.G() >= 2) {
                    // Back stack entry that becomes visible after popping
                    int index = supportFragmentManager.G() - 2;
                    // With a count of 3 the index is 1: the entry under the top, shown once the
                    // top is popped.
                    p1_2 entry;
                    // An index equal to the size of d is taken from h instead, and a null h there
                    // throws IndexOutOfBoundsException.
                    if (index == supportFragmentManager.d.size()) {
                        entry = supportFragmentManager.h;
                        if (entry == null) {
                            throw new IndexOutOfBoundsException();
                        }
                    } else {
                        entry = (a_2) supportFragmentManager.d.get(index);
                    }
                    // The ad check runs before the pop is queued, using the revealed entry's i
                    // value as the name.
                    maybeShowAd(entry.i);
                }
                supportFragmentManager.x(new b1_2(supportFragmentManager, -1, 0), false);
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        ActiveLog.d(TAG, TAG + " onBackPressed by super");
        popFragmentStack();
        // A set currentFragment is refreshed instead of going back. It must implement Refreshable,
        // or the cast throws ClassCastException.
        if (currentFragment != null) {
            ((Refreshable) currentFragment).refresh();
        } else {
            goBack();
        }
    }

    public final void pushFragment(com.pelvivio.aps.meetmobile.fragments.BaseFragment fragment) {
        // A null fragment is ignored and no transaction is built.
        if (fragment == null) {
            return;
        }
        FragmentManager supportFragmentManager = k();
        a_2 ft = new a_2(supportFragmentManager);
        ft.c(null);

        ft.b = R.anim.enter;
        ft.c = R.anim.exit;
        ft.d = R.anim.pop_enter;
        ft.e = R.anim.pop_exit;

        String logTag = fragment.logTag;
        ft.e(R.id.main_fragment_container, fragment, logTag);
        ft.c(logTag);
        ft.i(true, true);
    }

    public final void popFragmentStack() {
        // The bottom entry is never popped: a stack of 1 stays at 1. Entries must be Integers, or
        // the cast throws ClassCastException.
        if (fragmentStack.size() > 1) {
            Integer integer = (Integer) fragmentStack.pop();
            ActiveLog.d(TAG, TAG + " pushFragment pop=" + integer.intValue());
        }
    }

    @Override
    public final void a(Fragment fragment) {
        maybeShowAd(fragment.getClass().getSimpleName());
    }

    /**
     * Shows an interstitial only for names listed in InterstitialAdHelper.activities, and never to
     * users with a valid subscription.
     */
    public final void maybeShowAd(String activityName) {
        if (InterstitialAdHelper.activities.contains(activityName)
                && !SubscriptionManager.getInstance().hasValidSubscription()) {
            AdHelperHolder.helper.showIfEligible(this);
        }
    }
}
