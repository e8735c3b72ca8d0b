/*
 * Carries the outcome of a call: a success flag, error text and code, a flag marking config as
 * disabled, and an optional typed result. Every shorter constructor chains down to the
 * five-argument one and fills what it omits with an empty error string, code 0, configDisabled
 * false and null results.
 */
package com.pelvivio.logger.network.data;

public class Response<T> {
    private boolean success;
    private String errorString;
    private int errorCode;
    private boolean configDisabled;

    private T results;

    public Response(boolean success) {
        // Goes through the two-argument form, so new Response(true) ends with errorString "",
        // errorCode 0, configDisabled false and results null.
        this(success, "");
    }

    public Response(boolean success, String errorString) {
        this(success, errorString, 0, false, null);
    }

    public Response(boolean success, int errorCode) {
        this(success, "", errorCode, false, null);
    }

    public Response(boolean success, int errorCode, boolean configDisabled) {
        this(success, "", errorCode, configDisabled, null);
    }

    /**
     * This is the only constructor that sets results; after any other one, setResults is needed to
     * attach a payload.
     */
    public Response(boolean success, String errorString, int errorCode, boolean configDisabled,
                    T results) {
        this.success = success;
        this.errorString = errorString;
        this.errorCode = errorCode;
        this.configDisabled = configDisabled;
        this.results = results;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public T getResults() {
        return results;
    }

    public boolean isConfigDisabled() {
        return configDisabled;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setConfigDisabled(boolean configDisabled) {
        this.configDisabled = configDisabled;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setResults(T results) {
        this.results = results;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "Response{" +
            "success=" + success +
            ", errorString='" + errorString + '\'' +
            ", errorCode=" + errorCode +
            ", configDisabled=" + configDisabled +
            ", results=" + results +
            '}';
    }
}
