/*
 * Lists the subscription states, pairs each with the exact text that identifies it, and maps that
 * text back to a constant.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.product.model;

public enum SubscriptionState
{
    SUBSCRIPTION_STATE_UNSPECIFIED("SUBSCRIPTION_STATE_UNSPECIFIED"),
    SUBSCRIPTION_STATE_PENDING("SUBSCRIPTION_STATE_PENDING"),
    SUBSCRIPTION_STATE_ACTIVE("SUBSCRIPTION_STATE_ACTIVE"),
    SUBSCRIPTION_STATE_PAUSED("SUBSCRIPTION_STATE_PAUSED"),
    SUBSCRIPTION_STATE_IN_GRACE_PERIOD("SUBSCRIPTION_STATE_IN_GRACE_PERIOD"),
    SUBSCRIPTION_STATE_ON_HOLD("SUBSCRIPTION_STATE_ON_HOLD"),
    SUBSCRIPTION_STATE_CANCELED("SUBSCRIPTION_STATE_CANCELED"),
    SUBSCRIPTION_STATE_EXPIRED("SUBSCRIPTION_STATE_EXPIRED"),
    SUBSCRIPTION_STATE_PENDING_PURCHASE_CANCELED("SUBSCRIPTION_STATE_PENDING_PURCHASE_CANCELED"),;

    /**
     * Scans values() in order with a case-sensitive equals on the stored text. A null argument
     * matches no constant, so both null and unknown text end in IllegalArgumentException rather
     * than a null return.
     */
    public static SubscriptionState fromString(String stringValue)
    {
        for (SubscriptionState value : values())
        {
            if (value.stringValue.equals(stringValue))
            {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum constant with string value " + stringValue);
    }

    private final String stringValue;

    SubscriptionState(String value)
    {
        stringValue = value;
    }

    public String getStringValue()
    {
        return stringValue;
    }
}
