package com.pelvivio.aps.meetmobile.lib.purchase.billing;

/**
 * A store answer that is not OK, carrying the store's response code or the app's own code (-100: not
 * connected, 70005: no subscription products to look for).
 */
public class BillingException extends Exception {
    private final int code;

    public BillingException(int code) {
        super("Billing error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
