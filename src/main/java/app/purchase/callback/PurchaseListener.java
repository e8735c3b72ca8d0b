package app.purchase.callback;

import com.android.billingclient.api.Purchase;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;

/**
 * The end of one purchase flow started by PurchaseManager: an acknowledged subscription, an
 * acknowledged in-app product, or the failure of the flow.
 */
public interface PurchaseListener {
    void onSubscribed(SubscribeResult subscribeResult);

    void onPurchaseSuccess(Purchase purchase);

    void onPurchaseFailed(BillingResult billingResult);
}
