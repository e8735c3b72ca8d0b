/*
 * Checked exception that carries a numeric error code alongside the message, readable through
 * getErrorCode.
 */
package com.pelvivio.aps.meetmobile.network;

public class MeetApiException extends Exception {
    private long errorCode;

    public MeetApiException(String message, long errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
