/*
 * Generic envelope for API replies, filled by Jackson. The payload arrives under the JSON key
 * "results" and lands in result, while success and errorString use their own names. isError simply
 * negates success, so a reply that lacks success reads as an error, because the boolean defaults
 * to false.
 */
package com.pelvivio.aps.meetmobile.network;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Response<T> {
    @JsonProperty("results")
    private T result;

    private boolean success;

    private String errorString;

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return !isSuccess();
    }

    public String getErrorString() {
        return errorString;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }
}
