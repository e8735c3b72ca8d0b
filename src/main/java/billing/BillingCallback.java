package billing;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;

import java.util.ArrayList;

/**
 * Receives what a billing request answers: the result of a purchase or subscription, or the store's
 * details of the products asked for (one BillingResult per product id, a ProductResult where the
 * store lists it) or the error code of that query. Each receiver takes the answers it asked for.
 */
public interface BillingCallback {
    default void onBillingResult(BillingResult billingResult) {
    }

    default void onProductResults(ArrayList<?> results) {
    }

    default void onError(int code) {
    }
}
