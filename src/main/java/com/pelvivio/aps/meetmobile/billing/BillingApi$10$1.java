/*
 * Receives the server's reply to the purchase report that BillingApi$10 sends after a consumable
 * purchase.
 */
package com.pelvivio.aps.meetmobile.billing;

import com.pelvivio.aps.meetmobile.network.purchase.results.PurchaseProductResults;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BillingApi$10$1
        implements Callback
{
    final BillingApi$10 purchaseListener;

    BillingApi$10$1(BillingApi$10 purchaseListener)
    {
        this.purchaseListener = purchaseListener;
    }

    @Override
    public final void failure(RetrofitError error)
    {
    }

    @Override
    public final void success(Object o, Response response)
    {
        // The purchase detail goes to SubscriptionStatus.sendDetail only when the reply's success
        // flag is true and an activity is held.
        if ((((PurchaseProductResults) o).getSuccess()) && (purchaseListener.activity != null))
            SubscriptionStatus.sendDetail(purchaseListener.activity, purchaseListener.purchaseDetail);
    }
}
