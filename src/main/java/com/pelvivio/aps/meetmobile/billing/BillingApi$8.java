/*
 * Reports the end of a consume started by BillingApi.consumeProduct back to the caller as a
 * ProductResult.
 */
package com.pelvivio.aps.meetmobile.billing;

import android.util.Log;

import com.pelvivio.aps.meetmobile.billing.model.ProductResult;

final class BillingApi$8
        implements IabConsumeListener
{
    final BillingApi billingApi;
    final String productId;
    final BillingCallback callback;

    BillingApi$8(BillingApi billingApi, String productId, BillingCallback callback)
    {
        this.billingApi = billingApi;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void onConsumeFinished(IabResult result)
    {
        // When the helper is gone nothing is reported, not even to the callback.
        if (billingApi.helper != null)
        {
            ProductResult productResult = new ProductResult();
            productResult.productId = productId;
            // purchased is true and errorCode is 80006 in both outcomes; only consumed tells
            // success from failure.
            productResult.purchased = true;
            productResult.errorCode = 80006;
            if (result.isSuccess())
            {
                productResult.consumed = true;
                Log.w(BillingApi.TAG, BillingApi.TAG + " Consume the product successful.");
            }
            else
            {
                productResult.consumed = false;
                Log.w(BillingApi.TAG, BillingApi.TAG + " Consume the product failed.");
            }
            // With a null callback the outcome is only logged.
            if (callback != null)
                callback.onConsumed(productResult);
        }
    }
}
