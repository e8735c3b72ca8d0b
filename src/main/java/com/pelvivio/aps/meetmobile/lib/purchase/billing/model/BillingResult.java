/*
 * Base outcome of a billing step: an int result code, an optional message and a failure flag. The
 * flag has no setter and can only be set through a constructor. It stays false unless one of the
 * constructors that take failure was used.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.billing.model;

public class BillingResult {
    private String message;
    private int resultCode;
    private boolean failure;

    public BillingResult() {
    }

    public BillingResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public BillingResult(int resultCode, boolean failure) {
        this(resultCode);
        this.failure = failure;
    }

    public BillingResult(int resultCode, String message) {
        this(resultCode);
        this.message = message;
    }

    public BillingResult(int resultCode, String message, boolean failure) {
        this(resultCode, message);
        this.failure = failure;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
