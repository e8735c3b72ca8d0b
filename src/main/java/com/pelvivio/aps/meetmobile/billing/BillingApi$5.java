/*
 * Turns the inventory query started by getProductsInformation into one product detail per
 * requested ID, keeping the array's order.
 */
package com.pelvivio.aps.meetmobile.billing;

import android.util.Log;

import com.pelvivio.aps.meetmobile.billing.model.BillingError;

import java.util.ArrayList;
import java.util.List;

final class BillingApi$5
        implements IabInventoryListener
{
    final BillingApi billingApi;
    final BillingCallback callback;
    final String[] productIdArray;

    BillingApi$5(BillingApi billingApi, BillingCallback callback, String[] productIdArray)
    {
        this.billingApi = billingApi;
        this.callback = callback;
        this.productIdArray = productIdArray;
    }

    @Override
    public final void onQueryFinished(IabResult result, Inventory inventory)
    {
        Log.w(BillingApi.TAG, BillingApi.TAG + " query inventory finished. listener=" + callback);
        // A failed query reports only the response code and delivers no list.
        if (result.isFailure())
        {
            Log.e(BillingApi.TAG, BillingApi.TAG + " Failed to query: " + result);
            callback.onError(new BillingError(result.response));
            return;
        }
        Log.w(BillingApi.TAG, BillingApi.TAG + " query inventory was successful." + inventory);
        List<BillingError> productDetails = new ArrayList<>();
        for (String productId : productIdArray)
        {
            // An ID that Google returned no SKU details for still gets an entry.
            // buildProductDetail marks it with errorCode 70003 instead of 80001 and leaves out
            // price and title.
            productDetails.add(BillingApi.buildProductDetail(productId, inventory.skuDetailsMap.get(productId)));
        }
        // When callback is null the results are dropped.
        if (callback != null)
            callback.onResults(productDetails);
    }
}
