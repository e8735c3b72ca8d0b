/*
 * Finishes one of two billing calls, each reading the untyped slots in its own order. In both
 * kinds a nonzero store response code is logged to DbLogger and reported to the callback as a
 * failure before anything else is built. Otherwise kind 2 hands the callback one ProductResult per
 * requested id in one call, and kind 4 logs the consumed order and hands over a single
 * PurchaseResult. Any other kind throws.
 */
package androidx.work;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.ProductResult;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.PurchaseResult;
import com.pelvivio.dblogger.DbLogger;

import java.util.ArrayList;
import java.util.List;

import billing.BillingCallback;

/**
 * A billing answer handed on to the main thread; kind chooses which.
 * Kind 2 (PurchaseManager a): the store's answer (b) and product details (e) for the ids asked for (c)
 * go to the BillingCallback (d) as one result per id: a ProductResult, or the "missing" result
 * 70003.
 * Kind 4 (InAppPurchaseManager a): the consumption (c) of the in-app purchase (d) of product b ends;
 * the BillingCallback (e) gets the consumed PurchaseResult (80006) or the store's failure.
 */
public final class z_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final int kind;

    public z_2(Object a, Object b, Object c, Object d, Object e, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // Slot roles for kind 2: b is the store's result, c the requested ids, d the
                // callback and e the details.
                List<ProductDetails> details = (List<ProductDetails>) e;
                BillingResult billingResult = (BillingResult) b;
                List<String> productIds = (List<String>) c;
                BillingCallback callback = (BillingCallback) d;
                // 0 is the billing library's OK code; any other code ends the query with onError
                // carrying that code, and no product results are sent.
                if (billingResult.getResponseCode() != 0) {
                    DbLogger.logError("Billing", "[fetchProductListInformation] Product query failed — code: "
                            + billingResult.getResponseCode() + ", message: " + billingResult.getDebugMessage());
                    callback.onError(billingResult.getResponseCode());
                    return;
                }
                ArrayList results = new ArrayList();
                // The output follows the requested ids' order and count, not the details list: ids
                // [x, y] with details only for y give two results, the first built from null.
                for (String productId : productIds) {
                    ProductDetails found = null;
                    // There is no break, so if two details share an id the last one wins.
                    for (ProductDetails productDetails : details) {
                        if (productId.equals(productDetails.getProductId())) {
                            found = productDetails;
                        }
                    }
                    results.add(ProductResult.fromProductDetail(productId, found));
                }
                callback.onProductResults(results);
                return;
            }
            case 4: {
                // Slot roles for kind 4: b is the product id, c the store's result, d the purchase
                // and e the callback.
                String productId = (String) b;
                BillingResult billingResult = (BillingResult) c;
                Purchase purchase = (Purchase) d;
                BillingCallback callback = (BillingCallback) e;
                if (billingResult.getResponseCode() != 0) {
                    DbLogger.logError("InAppPurchase", "[consumeProduct] Consumption failed — code: "
                            + billingResult.getResponseCode() + ", productId=" + productId);
                    // The failure is sent as the library's own BillingResult model carrying the
                    // store's code and debug message.
                    callback.onBillingResult(new com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult(
                            billingResult.getResponseCode(), billingResult.getDebugMessage(), true));
                    return;
                }
                // The success path reads the order id, so the purchase in d must be non-null here.
                DbLogger.logDebug("InAppPurchase", "[consumeProduct] Consumed — productId=" + productId + ", orderId=" + purchase.getOrderId());
                PurchaseResult result = new PurchaseResult();
                result.setProductId(productId);
                result.setPurchase(purchase);
                result.setPurchased(true);
                result.setConsumed(true);
                // The result has both purchased and consumed set true, and code 80006 marks the
                // consumed case.
                result.setResultCode(80006);
                callback.onBillingResult(result);
                return;
            }
            default:
                // Any other kind throws, since the slots have meanings only for kinds 2 and 4.
                throw new IllegalStateException("z_2: no kind " + kind);
        }
    }
}
