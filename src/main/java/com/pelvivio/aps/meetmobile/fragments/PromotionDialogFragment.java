/*
 * Shows a promotion dialog for one subscription product over a transparent window background.
 * onCreateDialog inflates the layout, keeps the price and subscribe views and wires the two
 * dismiss controls. onActivityCreated then reads the product id and duration from the arguments
 * and asks SubscriptionManager for that product's details, with PromotionBillingCallback holding
 * only a weak reference to the dialog. onDestroyView drops the view references and the
 * ActionHandler, so the fragment stops holding them once its view is gone.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelvivio.aps.meetmobile.R;

import app.subscription2.ActionHandler;
import app.billing.subscription.SubscriptionManager;
import app.meet.ui.PromotionBillingCallback;
import app.meet.ui.PromotionDismissClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PromotionDialogFragment extends DialogFragment {
    public ActionHandler callback;
    public String productId;
    public int durationInMonths;

    public View subscribeNowView;
    public TextView discountView;
    public TextView newPriceView;
    public TextView oldPriceView;
    public TextView priceTypeView;
    public TextView priceDescriptionView;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateDialog has already run, so getDialog returns the dialog built there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Bundle args = getArguments();
        if (args != null) {
            productId = args.getString("key_product_id");
            // -1 stands for a missing duration; without arguments productId stays null and a list
            // holding that null is still queried.
            durationInMonths = args.getInt("key_duration_in_months", -1);
        }

        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        // The weak reference lets the fragment be collected if the query answers after it is gone.
        WeakReference<PromotionDialogFragment> wrfDialog = new WeakReference<>(PromotionDialogFragment.this);
        SubscriptionManager.getInstance().queryProductDetails(productIds, new PromotionBillingCallback(wrfDialog));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_promotion, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);

        subscribeNowView = view.findViewById(R.id.subscribe_now);
        view.findViewById(R.id.promotion_close).setOnClickListener(new PromotionDismissClickListener(this, 0));
        view.findViewById(R.id.ignore).setOnClickListener(new PromotionDismissClickListener(this, 1));
        discountView = view.findViewById(R.id.discount);
        newPriceView = view.findViewById(R.id.new_price);
        oldPriceView = view.findViewById(R.id.old_price);
        // Draws the old price struck through, beside the new one.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceTypeView = view.findViewById(R.id.price_type);
        priceDescriptionView = view.findViewById(R.id.price_description);

        // Created with the views, so onDestroyView clears it together with them.
        callback = new ActionHandler(this, 15);

        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        discountView = null;
        newPriceView = null;
        oldPriceView = null;
        priceTypeView = null;
        priceDescriptionView = null;
        if (subscribeNowView != null) {
            // Its listener is removed before the reference is dropped.
            subscribeNowView.setOnClickListener(null);
            subscribeNowView = null;
        }

        callback = null;

        super.onDestroyView();
    }
}
