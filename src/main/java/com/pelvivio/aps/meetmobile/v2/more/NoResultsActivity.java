/*
 * Shows the no-results screen with a subscription offer embedded in it. onCreate builds a
 * SubscriptionFragment and a SubscriptionState that point to each other, and the state starts with
 * no product, purchase or pending purchase. The fragment is then placed into the
 * no_results_subscription container through the fragment transaction, and edge-to-edge insets
 * handling is attached to the main layout.
 */
package com.pelvivio.aps.meetmobile.v2.more;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.BillingActivity;

import h4.InsetsListener;

import l3.ActivityCallbacks;
import l3.SubscriptionFragment;
import l3.SubscriptionState;

public class NoResultsActivity extends BillingActivity {
    public static final int initialState;

    static {
        initialState = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_no_results);

        FragmentManager fragmentManager = getSupportFragmentManager();
        a_2 fragmentTransaction = new a_2(fragmentManager);
        // These callbacks belong to this activity and reach the fragment only through the state
        // object.
        ActivityCallbacks subscriptionCallbacks = new ActivityCallbacks(this, 15);
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
        SubscriptionState subscriptionState = new SubscriptionState();
        // The state starts empty. The selected product, purchase and pending purchase are all null
        // until the fragment fills them in.
        subscriptionState.selectedProduct = null;
        subscriptionState.purchase = null;
        subscriptionState.callbacks = subscriptionCallbacks;
        subscriptionState.pendingPurchase = null;
        // the fragment and its state refer to each other
        subscriptionState.fragment = subscriptionFragment;
        subscriptionFragment.subscriptionState = subscriptionState;
        // The fragment is added only after both links are set, so it can reach its state and
        // callbacks as soon as it is attached.
        fragmentTransaction.e(R.id.no_results_subscription, subscriptionFragment, null);
        fragmentTransaction.i(true, true);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new InsetsListener(this, 21));
    }
}
