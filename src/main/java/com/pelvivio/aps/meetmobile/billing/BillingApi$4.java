/*
 * Holds a getProductsInformation call made before setup finished. BillingApi$1 runs execute after
 * a successful setup, repeating the call with the same IDs and callback.
 */
package com.pelvivio.aps.meetmobile.billing;

final class BillingApi$4
        implements PendingTask
{
    final BillingApi billingApi;
    final String[] productIdArray;
    final BillingCallback callback;

    BillingApi$4(BillingApi billingApi, String[] productIdArray, BillingCallback callback)
    {
        this.billingApi = billingApi;
        this.productIdArray = productIdArray;
        this.callback = callback;
    }

    @Override
    public final void execute()
    {
        billingApi.getProductsInformation(productIdArray, callback);
    }
}
