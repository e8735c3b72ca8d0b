/*
 * Chooses how a purchase listener handles a finished purchase.
 */
package com.pelvivio.aps.meetmobile.billing;

public enum BillingApi$PurchaseType
{
    NON_CONSUMBLE,
    CONSUMBLE,
    SUBSCRIBE;
}
