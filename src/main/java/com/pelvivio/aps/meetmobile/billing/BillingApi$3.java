/*
 * Turns an inventory query started by BillingApi.queryPurchases into one SubscriptionDetail per
 * requested product ID, in the array's order. The query passes no ID list, so the inventory covers
 * every owned purchase, and this listener picks out only the requested IDs.
 */
package com.pelvivio.aps.meetmobile.billing;

import android.util.Log;

import com.pelvivio.aps.meetmobile.billing.model.BillingError;
import com.pelvivio.aps.meetmobile.billing.model.SubscriptionDetail;

import java.util.ArrayList;
import java.util.List;

final class BillingApi$3
        implements IabInventoryListener
{
    final BillingApi billingApi;
    final BillingCallback callback;
    final String[] productIdArray;
    final String developerPayload;

    BillingApi$3(BillingApi billingApi, BillingCallback callback, String[] productIdArray, String developerPayload)
    {
        this.billingApi = billingApi;
        this.callback = callback;
        this.productIdArray = productIdArray;
        this.developerPayload = developerPayload;
    }

    @Override
    public final void onQueryFinished(IabResult result, Inventory inventory)
    {
        // On failure no list is delivered; only onError is called, with the query's response code.
        if (result.isFailure())
        {
            Log.e(BillingApi.TAG, BillingApi.TAG + " Failed to query: " + result);
            callback.onError(new BillingError(result.response));
            return;
        }
        List<BillingError> subscriptions = new ArrayList<>();
        for (String productId : productIdArray)
        {
            Purchase purchase = inventory.getPurchase(productId);
            // A purchase whose payload differs from the prefixed payload counts as not subscribed,
            // the same as no purchase at all.
            if ((purchase != null) && (BillingApi.isPayloadMatch(purchase, developerPayload)))
            {
                // A match copies all purchase fields, including purchasedState, and sets errorCode
                // 80002.
                SubscriptionDetail subscriptionDetail = new SubscriptionDetail();
                subscriptionDetail.subscribed = true;
                subscriptionDetail.errorCode = 80002;
                subscriptionDetail.productId = purchase.productId;
                subscriptionDetail.packageName = purchase.packageName;
                subscriptionDetail.signature = purchase.signature;
                subscriptionDetail.payload = purchase.developerPayload;
                subscriptionDetail.orderId = purchase.orderId;
                subscriptionDetail.purchasedState = purchase.purchaseState;
                subscriptionDetail.purchaseTime = purchase.purchaseTime;
                subscriptionDetail.autoRenew = purchase.autoRenewing;
                subscriptionDetail.token = purchase.token;
                subscriptions.add(subscriptionDetail);
                Log.w(BillingApi.TAG, BillingApi.TAG + " queryPurchasedProduct successful.");
            }
            else
            {
                // For a miss only productId, subscribed=false and errorCode 80003 are set. For
                // example, IDs [a, b] with only b owned under the right payload give [a: 80003, b:
                // 80002].
                SubscriptionDetail subscriptionDetail = new SubscriptionDetail();
                subscriptionDetail.subscribed = false;
                subscriptionDetail.errorCode = 80003;
                subscriptionDetail.productId = productId;
                subscriptions.add(subscriptionDetail);
                Log.w(BillingApi.TAG, BillingApi.TAG + " queryPurchasedProduct successful, unsubscribe.");
            }
        }
        // Called once with the full list, even when no ID matched.
        callback.onResults(subscriptions);
    }
}
