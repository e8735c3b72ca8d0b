/*
 * Handles a tap on the team screen's subscribe banner by calling
 * SubscriptionGate.requireSubscription with a SubscribeResultCallback bound to this listener.
 */
package com.pelvivio.aps.meetmobile.v2.team;

import android.view.View;

import i2.SubscriptionGate;

public final class SubscribeBannerClickListener implements View.OnClickListener {
    public final TeamDetailsActviity activity;

    public SubscribeBannerClickListener(TeamDetailsActviity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SubscriptionGate.requireSubscription(new SubscribeResultCallback(this));
    }
}
