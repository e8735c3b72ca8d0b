/*
 * Handles the outcome of a purchase flow for subscriptions only. It runs the same ordered checks
 * as BillingApi$10 (disposed helper, failed result, payload mismatch, product ID mismatch), and
 * each ends in onError. A SUBSCRIBE purchase passes a SubscriptionDetail to onSubscribed; nothing
 * is consumed and the server is not contacted.
 */
package com.pelvivio.aps.meetmobile.billing;

import android.util.Log;

import com.pelvivio.aps.meetmobile.billing.model.BillingError;
import com.pelvivio.aps.meetmobile.billing.model.SubscriptionDetail;

public final class BillingApi$9
        implements IabPurchaseListener
{
    final BillingApi billingApi;
    final BillingCallback callback;
    final String developerPayload;
    final Product product;
    final BillingApi$PurchaseType purchaseType;

    public BillingApi$9(BillingApi billingApi, BillingCallback callback, String developerPayload, Product product, BillingApi$PurchaseType purchaseType)
    {
        this.billingApi = billingApi;
        this.callback = callback;
        this.developerPayload = developerPayload;
        this.product = product;
        this.purchaseType = purchaseType;
    }

    @Override
    public final void onPurchaseFinished(IabResult result, Purchase purchase)
    {
        Log.w(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished " + billingApi.helper);
        // A null helper is reported with the result's response code before the result itself is
        // examined.
        if (billingApi.helper == null)
        {
            callback.onError(new BillingError(result.response, "Billing meets exceptions, please try again."));
            return;
        }
        if (result.isFailure())
        {
            Log.w(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished failed.");
            BillingApi.logError("Error purchasing: " + result);
            callback.onError(new BillingError(result.response, "Failed to purchase, please try later."));
            return;
        }
        // The payload must equal the prefixed payload given to the purchase flow. A null purchase
        // or a null stored payload also fails here with code 70001.
        if (!BillingApi.isPayloadMatch(purchase, developerPayload))
        {
            Log.e(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished purchase.payload=" + purchase.developerPayload + ", productPayload=" + developerPayload);
            Log.w(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished invalid payload");
            callback.onError(new BillingError(70001, "Wrong Payload for the purchase."));
            return;
        }
        // Example: asking for product "x" but receiving a purchase for "y" with the right payload
        // skips this block and yields error 70003.
        if ((purchase.productId.equals(product.productId)) && (BillingApi.isPayloadMatch(purchase, developerPayload)))
        {
            if (purchaseType == BillingApi$PurchaseType.SUBSCRIBE)
            {
                Log.w(BillingApi.TAG, "Purchase is subscribe-product. Starting subscribe.");
                SubscriptionDetail subscriptionDetail = new SubscriptionDetail();
                // 80002 is the same code BillingApi$3 uses for a matched subscription; the other
                // fields are copied straight from Google's purchase.
                subscriptionDetail.errorCode = 80002;
                subscriptionDetail.autoRenew = purchase.autoRenewing;
                subscriptionDetail.purchaseTime = purchase.purchaseTime;
                subscriptionDetail.productId = purchase.productId;
                subscriptionDetail.orderId = purchase.orderId;
                subscriptionDetail.signature = purchase.signature;
                subscriptionDetail.packageName = purchase.packageName;
                subscriptionDetail.payload = purchase.developerPayload;
                subscriptionDetail.token = purchase.token;
                callback.onSubscribed(subscriptionDetail);
                return;
            }
            // Both CONSUMBLE and NON_CONSUMBLE purchases end here with code 70002, and nothing is
            // consumed.
            callback.onError(new BillingError(70002, "We don't support the product."));
            Log.w(BillingApi.TAG, "We don't support non-consumble purchase. " + product.productId);
            return;
        }
        callback.onError(new BillingError(70003, "Purchase an invalidate product."));
        Log.w(BillingApi.TAG, "Purchased id is not match with " + product.productId);
    }
}
