package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

import androidx.annotation.Keep;

/**
 * A subscription receipt waiting to be sent to the server: the subscription's product id and the
 * store's purchase token.
 */
@Keep
public class SubscriptionReceiptEntity
{
    private String productId;
    private String token;

    public SubscriptionReceiptEntity(String productId, String token)
    {
        this.productId = productId;
        this.token = token;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getToken()
    {
        return token;
    }

    public SubscriptionReceiptEntity() {
    }
}
