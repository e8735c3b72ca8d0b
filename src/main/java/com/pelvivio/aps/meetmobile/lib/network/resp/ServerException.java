/*
 * Checked exception that carries the error message of an unsuccessful server response.
 */
package com.pelvivio.aps.meetmobile.lib.network.resp;

public class ServerException extends Exception {

    public ServerException(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        // no stack trace is captured
        return this;
    }
}
