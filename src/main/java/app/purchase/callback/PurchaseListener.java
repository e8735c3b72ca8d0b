package app.purchase.callback;

import com.android.billingclient.api.Purchase;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;

/**
 * The end of one purchase flow started by PurchaseManager: an acknowledged subscription, an
 * acknowledged in-app product, or the failure of the flow.
 */
public interface PurchaseListener {
    void onSubscribeResult(SubscribeResult subscribeResult);

    void onPurchase(Purchase purchase);

    void onBillingResult(BillingResult billingResult);
}
