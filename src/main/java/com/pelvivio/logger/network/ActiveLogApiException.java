package com.pelvivio.logger.network;

/**
 * A failure answer of the log server, with its error code.
 */
public class ActiveLogApiException extends Exception {
    private final int errorCode;

    public ActiveLogApiException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
