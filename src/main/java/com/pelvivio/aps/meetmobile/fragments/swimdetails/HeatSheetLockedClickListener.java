package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.purchase.InAppPurchaseManager;

import com.pelvivio.aps.meetmobile.fragments.PurchaseFragment;

import rx.functions.Action1;

/**
 * The heat-sheet lock on a swim's details: a tap asks whether the store's billing can be used and
 * then offers the meet's heat-sheet purchase, or says that billing is unavailable.
 */
public final class HeatSheetLockedClickListener implements View.OnClickListener, Action1<Boolean> {
    public final SwimDetailsFragment fragment;

    public HeatSheetLockedClickListener(SwimDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.heatSheetLockedLayout != null && fragment.heatSheetLockedLayout.isClickable()) {
            InAppPurchaseManager.getInstance().isBillingSupported(this);
        }
    }

    @Override
    public void call(Boolean billingAvailable) {
        if (fragment.isUnavailable()) {
            return;
        }
        if (!Boolean.TRUE.equals(billingAvailable)) {
            fragment.showBillingUnavailableDialog();
            return;
        }
        DialogFragment purchase = PurchaseFragment.createForProduct(fragment.getActivity(), fragment.meetProducts,
                fragment.meetId, fragment);
        if (purchase != null) {
            purchase.show(fragment.getParentFragmentManager(), "Purchase");
        }
    }
}
