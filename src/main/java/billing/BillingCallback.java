package billing;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;

/**
 * Receives the result of a billing request: a purchase, a subscription or the failure of either.
 */
public interface BillingCallback {
    void onBillingResult(BillingResult billingResult);
}
