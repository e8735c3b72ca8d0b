/*
 * Billing outcome for one Purchase checked against a wanted product id, built by fromPurchase,
 * which also logs a warning on a match. The purchased and consumed flags, the product id and the
 * Purchase are plain fields with setters, so callers can change them after construction.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.billing.model;

import com.pelvivio.logger.ActiveLog;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseResult extends BillingResult {

    private static final String LOG_TAG = "LOG_TAG";
    private String productId;
    private boolean consumed;
    private boolean purchased;
    private Purchase purchase;

    /**
     * Marks the result purchased, not consumed, with code 80004 only if value.getProducts() contains
     * productId. Otherwise only code 80005 is set, leaving productId and purchase null.
     */
    public static PurchaseResult fromPurchase(Purchase value, String productId) {
        PurchaseResult productResult = new PurchaseResult();
        // getProducts may list several product ids for one purchase, so the check tests membership
        // rather than equality.
        List<String> skuList = value.getProducts();

        if (skuList.contains(productId)) {
            productResult.setProductId(productId);
            productResult.setPurchased(true);
            productResult.setConsumed(false);
            productResult.setPurchase(value);
            productResult.setResultCode(80004);
            ActiveLog.w(LOG_TAG, "LOG_TAG queryPurchasedProduct successful.");
        } else {
            productResult.setResultCode(80005);
        }

        return productResult;
    }

    public String getProductId() {
        return productId;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
