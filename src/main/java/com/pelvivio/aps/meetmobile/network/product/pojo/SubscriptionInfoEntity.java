/*
 * Data holder for the subscription details that submitSubscriptionReceipt in ProductApi returns
 * inside a Result. Every field is a boxed type or a String, so a field the response leaves out
 * stays null and can be told apart from false or 0. toString lists all five fields.
 */
package com.pelvivio.aps.meetmobile.network.product.pojo;

public class SubscriptionInfoEntity {
    private Boolean autoRenewing;
    private Long expiryTimeMillis;
    private Integer paymentState;
    private String orderId;
    private String subscriptionId;

    /**
     * Returns null, not false, when no value was set; unboxing it straight into a boolean would
     * then throw NullPointerException.
     */
    public Boolean getAutoRenewing() {
        return autoRenewing;
    }

    public Long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getPaymentState() {
        return paymentState;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setAutoRenewing(Boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setExpiryTimeMillis(Long expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentState(Integer paymentState) {
        this.paymentState = paymentState;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public String toString() {
        return "SubscriptionInfoEntity{" +
                "autoRenewing=" + autoRenewing +
                ", expiryTimeMillis=" + expiryTimeMillis +
                ", paymentState=" + paymentState +
                ", orderId='" + orderId + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                '}';
    }
}
