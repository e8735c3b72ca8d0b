/*
 * On click, checks whether the swimmer details' heat sheet locked layout is clickable. Only then
 * does it ask the in-app purchase manager whether billing is supported, passing a
 * MultiActionCallback of kind 5 that wraps this listener.
 */
package app.meet.ui;

import android.view.View;

import app.passport.ui.MultiActionCallback;
import app.purchase.InAppPurchaseManager;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;

public final class SwimmerDetailsClickListener implements View.OnClickListener {
    public final SwimmerDetailsFragment fragment;

    public SwimmerDetailsClickListener(SwimmerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SwimmerDetailsFragment f = this.fragment;
        if (f.heatSheetLockedLayout.isClickable()) {
            InAppPurchaseManager.getInstance().isBillingSupported(new MultiActionCallback(this, 5));
        }
    }
}
