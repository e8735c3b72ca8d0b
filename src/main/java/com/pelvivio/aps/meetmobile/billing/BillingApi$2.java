/*
 * Holds a queryPurchases call made before billing setup finished. BillingApi$1 runs execute once
 * setup succeeds, repeating the call with the same product IDs, payload and callback.
 */
package com.pelvivio.aps.meetmobile.billing;

final class BillingApi$2
        implements PendingTask
{
    final BillingApi billingApi;
    final String[] productIdArray;
    final String payload;
    final BillingCallback callback;

    BillingApi$2(BillingApi billingApi, String[] productIdArray, String payload, BillingCallback callback)
    {
        this.billingApi = billingApi;
        this.productIdArray = productIdArray;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void execute()
    {
        billingApi.queryPurchases(productIdArray, payload, callback);
    }
}
