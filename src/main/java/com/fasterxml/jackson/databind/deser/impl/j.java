package com.fasterxml.jackson.databind.deser.impl;

import java.util.ArrayList;
import java.util.List;

import app.billing2.PurchaseManager;
import billing.BillingCallback;
import favorite.FavoriteActions;
import rx.functions.Action1;

/**
 * The billing helper that SubscriptionManager ("subs") and InAppPurchaseManager ("inapp") share:
 * the PurchaseManager that talks to the store (c) and the product type the helper sells (d).
 */
public abstract class j {
    public final Object c;
    public final String d;

    protected j(PurchaseManager purchaseManager, String productType) {
        this.c = purchaseManager;
        this.d = productType;
    }

    /**
     * Calls back with TRUE once the store is connected and takes payments, FALSE otherwise. The
     * offers and purchase dialogs open only on TRUE.
     */
    public final void isBillingSupported(Action1 callback) {
        ((PurchaseManager) c).isBillingSupported(callback);
    }

    /**
     * The store's details of the products of this helper's type: one result per id, a
     * ProductResult with the price where the store lists it.
     */
    public final void queryProductDetails(List productIds, BillingCallback callback) {
        ((PurchaseManager) c).isBillingSupported(new FavoriteActions(c, new ArrayList(productIds), callback, d, 1));
    }
}
