/*
 * Handles taps on the fragment's locked heat sheet layout by starting a billing support check.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.view.View;

import app.eventdetails.callbacks.CallbackDispatcher;
import app.purchase.InAppPurchaseManager;

public final class SwimDetailsClickListener2 implements View.OnClickListener {
    public final SwimDetailsFragment fragment;

    public SwimDetailsClickListener2(SwimDetailsFragment swimDetailsFragment) {
        this.fragment = swimDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SwimDetailsFragment swimDetailsFragment = this.fragment;
        // Taps are ignored unless the locked layout is currently clickable.
        if (swimDetailsFragment.heatSheetLockedLayout.isClickable()) {
            // The check's result goes to a dispatcher built from this listener with kind 7.
            InAppPurchaseManager.getInstance().isBillingSupported(new CallbackDispatcher(this, 7));
        }
    }
}
