/*
 * Holds the outcome of one product purchase on top of the base billing result: a product id, the
 * billing library's Purchase, and consumed and purchased flags. These are plain fields, set and
 * read through accessors, with no checks between them.
 */
package com.pelvivio.aps.meetmobile.billing.resutls;

import com.android.billingclient.api.Purchase;

public class PurchaseResult extends BillingResult {
    private String productId;
    private boolean consumed;
    private Purchase purchase;
    private boolean purchased;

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
