package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

import androidx.annotation.Keep;

/**
 * Every field is boxed, so any of them may be null after mapping.
 */
@Keep
public class SubscriptionInfoEntity
{
    private Boolean autoRenewing;
    private Long expiryTimeMillis;
    private Integer paymentState;
    private String orderId;
    private String subscriptionId;
    private String subscriptionState;
    private Boolean internalFound;

    public Boolean getAutoRenewing()
    {
        return autoRenewing;
    }

    public Long getExpiryTimeMillis()
    {
        return expiryTimeMillis;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public Integer getPaymentState()
    {
        return paymentState;
    }

    public String getSubscriptionId()
    {
        return subscriptionId;
    }

    /**
     * Determine if account on hold based on the following conditions:
     * 1. Check if it is past expiration time. If it is, proceed to 2.
     * 2. Check if payment state is null. If it is not, proceed to 3.
     * 3. Check if the payment state is 0. If it is, the account is on hold.
     */
    public boolean isAccountOnHold()
    {
        // The null check must stay before getPaymentState() == 0, because that comparison unboxes
        // the Integer. With expiry 1000 and now 2000, paymentState 0 gives true, while 1 or null
        // gives false. An expiry equal to the current time does not count as past.
        return getExpiryTimeMillis() < System.currentTimeMillis()
            && paymentState != null
            && getPaymentState() == 0;
    }

    public void setAutoRenewing(Boolean autoRenewing)
    {
        this.autoRenewing = autoRenewing;
    }

    public void setExpiryTimeMillis(Long expiryTimeMillis)
    {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setPaymentState(Integer paymentState)
    {
        this.paymentState = paymentState;
    }

    public void setSubscriptionId(String subscriptionId)
    {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SubscriptionInfoEntity{");
        sb.append("autoRenewing=").append(autoRenewing);
        sb.append(", expiryTimeMillis=").append(expiryTimeMillis);
        sb.append(", paymentState=").append(paymentState);
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", subscriptionId='").append(subscriptionId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
