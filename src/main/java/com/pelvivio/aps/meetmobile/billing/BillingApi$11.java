/*
 * Takes the server's list of active subscriptions and adds their product IDs to the caller's
 * subscriptionIds list. It then asks Google which of those IDs are purchased under the
 * subscription payload.
 */
package com.pelvivio.aps.meetmobile.billing;

import com.pelvivio.aps.meetmobile.billing.model.BillingError;
import com.pelvivio.aps.meetmobile.network.purchase.results.SubscriptionProductsResults;
import com.pelvivio.aps.meetmobile.network.purchase.results.SubscriptionProductsResults$SubscriptionProduct;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BillingApi$11
        implements Callback
{
    final BillingApi billingApi;
    final List subscriptionIds;
    final BillingCallback callback;

    BillingApi$11(BillingApi billingApi, List subscriptionIds, BillingCallback callback)
    {
        this.billingApi = billingApi;
        this.subscriptionIds = subscriptionIds;
        this.callback = callback;
    }

    @Override
    public final void failure(RetrofitError error)
    {
        // A failed server call and an empty ID list both end with the same error code, 70005.
        callback.onError(new BillingError(70005));
    }

    @Override
    public final void success(Object o, Response response)
    {
        ArrayList<SubscriptionProductsResults$SubscriptionProduct> activeSubscription = ((SubscriptionProductsResults) o).getActiveSubscription();
        if (activeSubscription.size() > 0)
        {
            for (SubscriptionProductsResults$SubscriptionProduct subscriptionProduct : activeSubscription)
            {
                // The caller's list is changed in place, and IDs already in it are not removed as
                // duplicates.
                subscriptionIds.add(subscriptionProduct.getProductId());
            }
        }
        if (subscriptionIds.size() > 0)
        {
            String[] productIds = new String[subscriptionIds.size()];
            // The array is sized exactly, so toArray fills it. queryPurchases adds the payload
            // prefix through buildPayload.
            billingApi.queryPurchases((String[]) subscriptionIds.toArray(productIds), "SUBSCRIBE_PAYLOAD", callback);
            return;
        }
        callback.onError(new BillingError(70005));
    }
}
