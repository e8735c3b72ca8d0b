package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

/**
 * The store's receipt of a subscription purchase, as it is sent to the server: the purchase token.
 */
public class ReceiptEntity {
    private String token;

    public ReceiptEntity() {
    }

    public ReceiptEntity(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
