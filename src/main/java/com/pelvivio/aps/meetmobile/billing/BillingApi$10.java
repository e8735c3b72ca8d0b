/*
 * Handles the outcome of a purchase flow launched by BillingApi.purchaseProduct. Checks run in a
 * fixed order: disposed helper, failed result, payload mismatch, then product ID mismatch, and
 * each ends in callback.onError. A consumable purchase saves its detail, reports it to the server
 * through InAppPurchaseApi and is then consumed. A subscription reaches the callback as a
 * SubscriptionDetail, and any other purchase type is refused.
 */
package com.pelvivio.aps.meetmobile.billing;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.billing.model.BillingError;
import com.pelvivio.aps.meetmobile.billing.model.SubscriptionDetail;
import com.pelvivio.aps.meetmobile.network.RestClientFactory;
import com.pelvivio.aps.meetmobile.network.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.network.purchase.results.PurchasedProductDetailsResults$ProductPurchaseDetail;
import com.crashlytics.android.Crashlytics;

final class BillingApi$10
        implements IabPurchaseListener
{
    final BillingApi billingApi;
    final BillingCallback callback;
    final String developerPayload;
    final Product product;
    final BillingApi$PurchaseType purchaseType;
    final PurchasedProductDetailsResults$ProductPurchaseDetail purchaseDetail;
    final Activity activity;

    BillingApi$10(BillingApi billingApi, BillingCallback callback, String developerPayload, Product product,
                  BillingApi$PurchaseType purchaseType,
                  PurchasedProductDetailsResults$ProductPurchaseDetail purchaseDetail, Activity activity)
    {
        this.billingApi = billingApi;
        this.callback = callback;
        this.developerPayload = developerPayload;
        this.product = product;
        this.purchaseType = purchaseType;
        this.purchaseDetail = purchaseDetail;
        this.activity = activity;
    }

    @Override
    public final void onPurchaseFinished(IabResult result, Purchase purchase)
    {
        Log.w(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished " + billingApi.helper);
        if (billingApi.helper == null)
        {
            callback.onError(new BillingError(result.response, "Billing meets exceptions, please try again."));
            return;
        }
        // On failure the result's response code is put into the BillingError, so the caller sees
        // the billing service's own code.
        if (result.isFailure())
        {
            Log.w(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished failed.");
            BillingApi.logError("Error purchasing: " + result);
            callback.onError(new BillingError(result.response, "Failed to purchase, please try later."));
            return;
        }
        // isPayloadMatch is false when the purchase or its stored payload is null, so a purchase
        // without a payload is also rejected here with code 70001.
        if (!BillingApi.isPayloadMatch(purchase, developerPayload))
        {
            Log.e(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished purchase.payload=" + purchase.developerPayload + ", productPayload=" + developerPayload);
            Log.w(BillingApi.TAG, BillingApi.TAG + " onIabPurchaseFinished invalid payload");
            callback.onError(new BillingError(70001, "Wrong Payload for the purchase."));
            return;
        }
        // Only the product that was asked for is accepted; a purchase for another product ID falls
        // through to error 70003 below.
        if ((purchase.productId.equals(product.productId)) && (BillingApi.isPayloadMatch(purchase, developerPayload)))
        {
            if (purchaseType == BillingApi$PurchaseType.CONSUMBLE)
            {
                //Store purchase detail to SharePreference
                if (purchaseDetail != null)
                {
                    // The order ID from Google is written into the detail before it is saved and
                    // sent, so both the stored copy and the server request carry it.
                    purchaseDetail.setOrderId(purchase.orderId);
                    SubscriptionStatus.saveDetail(activity, purchaseDetail);
                    InAppPurchaseApi inAppPurchaseApi = RestClientFactory.create(InAppPurchaseApi.class);
                    Log.w(BillingApi.TAG, BillingApi.TAG + " inAppPurchaseApi=" + inAppPurchaseApi);
                    if (inAppPurchaseApi != null)
                    {
                        String productId = purchaseDetail.getProductId();
                        // Strips a trailing ".v3" before reporting. For example "abc.v3" is sent
                        // as "abc", while "abc" or an empty ID is sent unchanged.
                        if ((!TextUtils.isEmpty(productId)) && (productId.endsWith(".v3")))
                            productId = productId.substring(0, productId.length() - ".v3".length());
                        // The report is asynchronous: its reply goes to BillingApi$10$1, and
                        // consumption below starts without waiting for it. The device is
                        // identified by the Settings.Secure android_id value.
                        inAppPurchaseApi.purchaseProduct(Settings.Secure.getString(activity.getContentResolver(), "android_id"), String.valueOf(purchaseDetail.getMeetId()), productId, purchaseDetail.getOrderId(), new BillingApi$10$1(this));
                    }
                    else
                    {
                        // When no REST client is available the user sees a short toast and the
                        // error goes to Crashlytics; consumption still goes ahead.
                        Log.e(BillingApi.TAG, BillingApi.TAG + " InAppPurchaseApi createRestApi returns Null instance.");
                        Toast.makeText(activity, "InAppPurchaseApi createRestApi returns Null instance.", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException(new Exception("InAppPurchaseApi is null!!!"));
                    }
                }
                Log.w(BillingApi.TAG, "Purchase is consumble-product. Starting consumption.");
                // The consume outcome reaches the caller through callback.onConsumed via
                // BillingApi$8, not through this listener.
                billingApi.consumeProduct(product.productId, purchase, callback);
                return;
            }
            if (purchaseType == BillingApi$PurchaseType.SUBSCRIBE)
            {
                Log.w(BillingApi.TAG, "Purchase is subscribe-product. Starting subscribe.");
                SubscriptionDetail subscriptionDetail = new SubscriptionDetail();
                // 80002 is the same code BillingApi$3 sets for a matched subscription.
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
            // Reached for NON_CONSUMBLE purchases, which this listener does not handle.
            callback.onError(new BillingError(70002, "We don't support the product."));
            Log.w(BillingApi.TAG, "We don't support non-consumble purchase. " + product.productId);
            return;
        }
        callback.onError(new BillingError(70003, "Purchase an invalidate product."));
        Log.w(BillingApi.TAG, "Purchased id is not match with " + product.productId);
    }
}
