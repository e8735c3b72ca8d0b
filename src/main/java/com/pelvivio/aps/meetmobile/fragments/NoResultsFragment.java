/*
 * Opens from the "not seeing your results" menu entry. newInstance returns a web page for
 * subscribers and this subscription page otherwise. The view embeds a SubscriptionFragment child
 * whose helper reports subscribe and restore results to a listener here. On success the listener
 * sets subscribed, asks the host to refresh subscription state, and navigates back if the fragment
 * is added; otherwise onResume navigates back later. onResume locks the drawer and onStop unlocks
 * it.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import b.w.l;

import com.pelvivio.aps.android.widget.SwipeRefreshLayoutOldStyle.SwipeRefreshLayout;
import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.ui.BaseFragment;
import com.pelvivio.aps.meetmobile.ui.SubscriptionFragment;
import com.pelvivio.aps.meetmobile.ui.SubscriptionHelper;
import com.pelvivio.logger.ActiveLog;

import java.util.Objects;

/**
 * This fragment is the subscription landing page for the No Results scope
 */
public class NoResultsFragment extends BaseFragment {

    public static final int FRAGMENT_TAG = 43;
    public static final String TAG = NoResultsFragment.class.getSimpleName();
    /**
     * Set by the subscription listener and read in onResume, which navigates back and clears it
     * when a success arrived while the fragment was not added.
     */
    public boolean subscribed;

    public NoResultsFragment() {

        // This logs fragmentTag before the assignment below, so it shows the value inherited from
        // BaseFragment.
        ActiveLog.d(TAG, TAG + " NoResultsFragment " + fragmentTag);
        screenName = "No Results Fragment";
        fragmentTag = FRAGMENT_TAG;
    }

    public static BaseFragment newInstance() {
        // Subscription state at creation time picks the fragment type. For example, a subscriber
        // gets a WebViewFragment showing no_results.html under the same tag, 43.
        return MeetMobileApplication.instance.isSubscribed()
                ? WebViewFragment.newInstance(R.string.v3_menu_not_seeing_your_results,
                "no_results.html", FRAGMENT_TAG) : new NoResultsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.v3_fragment_no_results, container, false);
        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();

        SubscriptionHelper.Listener subscriptionListener = new SubscriptionHelper.Listener() {
            @Override
            public void onRefreshLayoutReady(SwipeRefreshLayout swipeRefreshLayout) {
            }

            @Override
            public void onSubscribeResult(boolean isSubscribed) {

                // Also records a false result, which cancels any earlier success not yet consumed
                // by onResume.
                subscribed = isSubscribed;
                if (isSubscribed) {
                    l.a("SUBSCRIBE_SUCCESS_TEAM_SCORES", -1L);
                    getHostActivity().refreshSubscriptionState();
                }
                // Navigates back only while the fragment is added; otherwise the flag waits for
                // onResume.
                if (subscribed && isAdded()) {
                    navigateBack();
                }
            }

            @Override
            public void onRestoreResult(boolean isRestored) {

                subscribed = isRestored;
                if (isRestored) {
                    l.f("RESTORE_SUCCESS_TEAM_SCORES");
                    getHostActivity().refreshSubscriptionState();
                }
                if (subscribed && isAdded()) {
                    navigateBack();
                }
            }
        };

        // After a recreation the child manager may already hold the subscription child. It is
        // reused then, and a new one is added only when none exists.
        SubscriptionFragment subscription = (SubscriptionFragment) getChildFragmentManager()
                .findFragmentById(R.id.no_results_subscription);
        boolean childRestored = subscription != null;
        if (!childRestored) {
            subscription = new SubscriptionFragment();
        }
        // A new helper is built for every view creation and wired to the child, so a restored
        // child reports to this view's listener.
        SubscriptionHelper subscriptionHelper = new SubscriptionHelper();
        subscriptionHelper.listener = subscriptionListener;
        subscriptionHelper.callback = null;
        subscriptionHelper.fragment = subscription;
        subscription.helper = subscriptionHelper;
        if (!childRestored) {
            fragmentTransaction.a(R.id.no_results_subscription, subscription);
            fragmentTransaction.b();
        }

        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();

        showBackArrow();
        hideNavigationBar();
        setScreenTitle(R.string.v3_menu_not_seeing_your_results);
        lockDrawer();

        // The host must be present while the fragment is resumed
        Objects.requireNonNull(getHostActivity());
        // Consumes a success recorded while the fragment was away, then resets the flag so
        // navigation happens only once.
        if (subscribed && isAdded()) {
            navigateBack();
            subscribed = false;
        }

    }

    @Override
    public void onStart() {

        super.onStart();

        // The host must be present while the fragment is started
        Objects.requireNonNull(getHostActivity());

    }

    @Override
    public void onStop() {

        // Unlocks the drawer that onResume locked, before the base stop logic runs.
        unlockDrawer();
        super.onStop();
    }

}
