/*
 * Carries a subscription status as received, keeping the state as raw text and converting it to
 * SubscriptionState only when asked.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

import androidx.annotation.Keep;

@Keep
public class SubscriptionEntity
{
    private Boolean autoRenewing;
    private String expiryTimeMillis;
    private Integer paymentState;
    private String orderId;
    private String productId;
    private String subscriptionState;
    private Boolean internalFound;

    public Boolean getInternalFound()
    {
        return internalFound;
    }

    public String getProductId()
    {
        return productId;
    }

    /**
     * Parses on every call and does not cache the result. A null or unrecognised subscriptionState
     * makes SubscriptionState.fromString throw IllegalArgumentException, so callers reading an
     * incomplete response must expect that.
     */
    public SubscriptionState getSubscriptionState()
    {
        return SubscriptionState.fromString(subscriptionState);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SubscriptionEntity{");
        sb.append("autoRenewing=").append(autoRenewing);
        sb.append(", expiryTimeMillis=").append(expiryTimeMillis);
        sb.append(", paymentState=").append(paymentState);
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", productId='").append(productId).append('\'');
        sb.append(", subscriptionState='").append(subscriptionState).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
