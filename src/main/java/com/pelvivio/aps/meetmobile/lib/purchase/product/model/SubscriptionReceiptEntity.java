package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

/**
 * A subscription the store reported bought, kept until the server has its receipt: the
 * subscription's product id and the purchase token.
 */
public class SubscriptionReceiptEntity {
    private String productId;
    private String token;

    public SubscriptionReceiptEntity() {
    }

    public SubscriptionReceiptEntity(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }
}
