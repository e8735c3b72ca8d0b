/*
 * Turns an inventory query started by queryPurchasedProducts into one ProductResult per requested
 * ID, in array order. Each result tells whether that product is owned under the expected payload.
 */
package com.pelvivio.aps.meetmobile.billing;

import android.util.Log;

import com.pelvivio.aps.meetmobile.billing.model.BillingError;
import com.pelvivio.aps.meetmobile.billing.model.ProductResult;

import java.util.ArrayList;
import java.util.List;

final class BillingApi$7
        implements IabInventoryListener
{
    final BillingApi billingApi;
    final BillingCallback callback;
    final String[] productIdArray;
    final String developerPayload;

    BillingApi$7(BillingApi billingApi, BillingCallback callback, String[] productIdArray, String developerPayload)
    {
        this.billingApi = billingApi;
        this.callback = callback;
        this.productIdArray = productIdArray;
        this.developerPayload = developerPayload;
    }

    @Override
    public final void onQueryFinished(IabResult result, Inventory inventory)
    {
        // A failed query delivers no list; onError gets the response code.
        if (result.isFailure())
        {
            Log.e(BillingApi.TAG, BillingApi.TAG + " Failed to query: " + result);
            callback.onError(new BillingError(result.response));
            return;
        }
        List<BillingError> products = new ArrayList<>();
        for (String productId : productIdArray)
        {
            // The inventory was queried with a null ID list, so it holds all owned purchases, and
            // each requested ID is looked up in it.
            Purchase purchase = inventory.getPurchase(productId);
            ProductResult productResult = new ProductResult();
            productResult.productId = productId;
            if ((purchase != null) && (BillingApi.isPayloadMatch(purchase, developerPayload)))
            {
                Log.w(BillingApi.TAG, BillingApi.TAG + " queryPurchasedProduct successful.");
                productResult.purchased = true;
                productResult.consumed = false;
                productResult.purchase = purchase;
                productResult.errorCode = 80004;
            }
            else if (purchase != null)
            {
                Log.w(BillingApi.TAG, BillingApi.TAG + " queryPurchasedProducts***" + " " + productId + ", developerPayload=" + developerPayload + ", purchase=" + purchase.developerPayload);
                Log.w(BillingApi.TAG, BillingApi.TAG + " queryPurchasedProduct null");
                // Owned under a different payload: purchased is not set, and code 70001 carries
                // the same message a purchase flow gives for a payload mismatch.
                productResult.errorCode = 70001;
                productResult.errorMessage = "Wrong Payload for the purchase.";
            }
            else
            {
                // No purchase for this ID, so only productId and code 80005 are set.
                productResult.errorCode = 80005;
            }
            products.add(productResult);
        }
        callback.onResults(products);
    }
}
