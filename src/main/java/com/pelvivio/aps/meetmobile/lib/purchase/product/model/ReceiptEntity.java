package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

import androidx.annotation.Keep;

/**
 * The body of a subscription receipt upload: the store's purchase token.
 */
@Keep
public class ReceiptEntity
{
    private String token;

    public ReceiptEntity(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }

    public ReceiptEntity() {
    }
}
